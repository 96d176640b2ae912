/*
 * Binds order entries to RecyclerView rows showing the order's trade kind, time, total, item names
 * and the action buttons its status allows. onBindViewHolder resets button visibility, opens
 * buttons by status and payment type, and wires each button to start a screen with the order's id
 * as the "order_id" extra. Each row's tag holds the order id, and the optional item-click listener
 * reads it back at click time. The listener must be set before rows are bound, since binding
 * attaches the row click handler only when one is present.
 */
package com.garrofen.tfbclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.AssessmentActivity;
import com.garrofen.tfbclient.activity.CancelOrderActivity;
import com.garrofen.tfbclient.activity.SurePayActivity;
import com.garrofen.tfbclient.base.MyApplication;
import com.garrofen.tfbclient.bean.OrdersLists;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<OrdersLists.Data> listData = null;
    private Context mContext;

    /**
     * Holds the row's views, found once per inflated row.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mDealtext;//交易类型
        public ImageView mDealim;//交易类型图片
        public TextView mDealtime;//交易时间
        public TextView mOrdermoney;//订单金额
        public TextView mOrdername;//订单名称
        public TextView mSureorder;//确认付款
        public TextView mCancelorder;//取消订单
        public TextView mAssessment;//评价
        public TextView mAgain;//再来一单

        public ViewHolder(View view) {
            super(view);
            mDealim = (ImageView) view.findViewById(R.id.dealim);
            mDealtext = (TextView) view.findViewById(R.id.dealtext);
            mDealtime = (TextView) view.findViewById(R.id.dealtime);
            mOrdername = (TextView) view.findViewById(R.id.ordername);
            mOrdermoney = (TextView) view.findViewById(R.id.ordermoney);
            mAssessment = (TextView) view.findViewById(R.id.assessment);
            mCancelorder = (TextView) view.findViewById(R.id.cancelorder);
            mSureorder= (TextView) view.findViewById(R.id.sureorder);
            mAgain= (TextView) view.findViewById(R.id.again);
        }
    }

    public MyAdapter(List<OrdersLists.Data> datas,Context context) {
        listData = datas;
        mContext = context;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_myorderitem, viewGroup,false);
        MyAdapter.ViewHolder vh = new MyAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyAdapter.ViewHolder viewHolder, int position) {
        final OrdersLists.Data data = listData.get(position);

        //订单状态
        // A recycled row starts again from the layout's buttons: only 评价 shown.
        viewHolder.mCancelorder.setVisibility(View.GONE);
        viewHolder.mSureorder.setVisibility(View.GONE);
        viewHolder.mAssessment.setVisibility(View.VISIBLE);
        // Status "0" and "1" show cancel instead of review, and "2" shows neither. "3" or any
        // other value keeps the reset state with only review visible. With status "1" and pay_type
        // "4", confirm-payment is shown as well.
        switch (data.status){
            case "0" :
                viewHolder.mCancelorder.setVisibility(View.VISIBLE);
                viewHolder.mAssessment.setVisibility(View.GONE);
                break;
            case "1" :
                viewHolder.mCancelorder.setVisibility(View.VISIBLE);
                viewHolder.mAssessment.setVisibility(View.GONE);
                if(data.pay_type.equals("4")){
                    viewHolder.mSureorder.setVisibility(View.VISIBLE);
                }
                break;
            case "2" :
                viewHolder.mAssessment.setVisibility(View.GONE);
                break;
            case "3" :
                break;
        }

        // Only the exact text "0.00" falls back to amnt, so amnt "30.00" with pay_amnt "0.00"
        // shows 合计 : ¥30.00, while any other text, such as "0", is shown as is.
        if(data.pay_amnt.equals("0.00")){
            viewHolder.mOrdermoney.setText("合计 : ¥"+data.amnt);
        }else {
            viewHolder.mOrdermoney.setText("合计 : ¥"+data.pay_amnt);
        }

        viewHolder.mDealtime.setText(data.create_time);//时间
        // Type "1" picks the real-time label and icon, and "2" picks the booked ones. Other types
        // keep the row's previous label and icon.
        if(data.type.equals("1")){
            viewHolder.mDealtext.setText("实时交易");
            viewHolder.mDealim.setImageResource(R.mipmap.shishiorder);
        }else if(data.type.equals("2")){
            viewHolder.mDealtext.setText("预约交易");
            viewHolder.mDealim.setImageResource(R.mipmap.yuyuejiaoyi);
        }

        //订单名称和件数
        if(data.goods.size()>=2){
            // With two or more goods, the name lists the first two and the total count; for
            // example goods A, B and C give A、B等3件商品.
            viewHolder.mOrdername.setText(data.goods.get(0).name+"、"+data.goods.get(1).name+"等"+data.goods.size()+"件商品");
        }else {
            // A single item shows just its name; goods must not be empty here, since index 0 is
            // read.
            viewHolder.mOrdername.setText(data.goods.get(0).name);
        }


        //确认付款
        viewHolder.mSureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button's intent is built from the application context but started through
                // the adapter's context, carrying this row's order_id. Listeners are replaced on
                // every bind, so a recycled row opens the order it now shows.
                Intent intent = new Intent(MyApplication.context, SurePayActivity.class);
                intent.putExtra("order_id",data.order_id);
                mContext.startActivity(intent);

            }
        });

        //取消订单
        viewHolder.mCancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyApplication.context, CancelOrderActivity.class);
                intent.putExtra("order_id",data.order_id);
                mContext.startActivity(intent);

            }
        });

        //评价
        viewHolder.mAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyApplication.context, AssessmentActivity.class);
                intent.putExtra("order_id",data.order_id);
                mContext.startActivity(intent);

            }
        });

        //再来一单
        viewHolder.mAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The handler reads the row's tag when clicked instead of capturing data, so it reports
        // the order id from the latest bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, (String) v.getTag());
                }
            });
        }
        // Set on every bind so the tag always matches the entry now shown.
        viewHolder.itemView.setTag(data.order_id);
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }



    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener  {
        void onItemClick(View view, String data);
    }
}
