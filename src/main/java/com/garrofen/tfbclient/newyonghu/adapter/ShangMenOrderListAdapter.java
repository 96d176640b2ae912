/*
 * Renders one RecyclerView list that mixes two order row layouts, chosen per item by its type
 * field. getItemViewType turns the type string into an ITEM_TYPE ordinal. onCreateViewHolder
 * inflates the matching layout and wraps it in ViewHolder or YSViewHolder, and onBindViewHolder
 * tells the two apart with instanceof before filling them. Because RecyclerView reuses holders
 * between orders, each bind resets visibility and replaces click listeners rather than relying on
 * what an earlier bind left. Taps start OrderDetailsActivity or CancelOrderActivity with the
 * order's order_id as the "order_id" extra.
 */
package com.garrofen.tfbclient.newyonghu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.CancelOrderActivity;
import com.garrofen.tfbclient.bean.RecoveryOrdersList;
import com.garrofen.tfbclient.newyonghu.activity.OrderDetailsActivity;
import com.garrofen.tfbclient.newyonghu.net.glide.PictureLoading;

import java.util.ArrayList;
import java.util.List;

public class ShangMenOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller's list and never copied here, so getItemCount and every bind read the
     * caller's current contents; callers must notify the adapter after changing it.
     */
    private List<RecoveryOrdersList.DataBean> listData = null;
    private Context mContext;
    public LayoutInflater mInflater;
    /**
     * Scratch list of image paths, rebuilt in every bind that takes status "3". It is one list
     * shared by all holders, so it only ever holds the paths of the most recent such bind.
     */
    private List<String> mImgs = new ArrayList<>();
    private RecyclerView.ViewHolder mViewHolder;
    private int mPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;


    public ShangMenOrderListAdapter(List<RecoveryOrdersList.DataBean> item, Context context) {
        this.listData = item;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type "2" gives ITEM_TYPE_SM (0) and "1" gives ITEM_TYPE_YS (1). Any other string keeps 0
        // and so gets the on-site layout. A null type would make the String switch throw, so type
        // must be set.
        int Type = 0;
        switch (listData.get(position).type) {
            case "2":
                Type = ITEM_TYPE.ITEM_TYPE_SM.ordinal();
                break;
            case "1":
                Type = ITEM_TYPE.ITEM_TYPE_YS.ordinal();
                break;
        }
        return Type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        // Only ITEM_TYPE_SM's ordinal selects the on-site layout; every other view type gets the
        // delivery layout and YSViewHolder.
        if (viewType == ITEM_TYPE.ITEM_TYPE_SM.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shangmen_xrecycleview_layout_orderlist, viewGroup, false);
             mViewHolder = new ShangMenOrderListAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yunsong_xrecycleview_layout_orderlist, viewGroup, false);
            mViewHolder = new YSViewHolder(view);
        }
        return mViewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RecoveryOrdersList.DataBean data = listData.get(position);
        // The holder class, fixed in onCreateViewHolder by the view type, decides which branch
        // fills the row.
        if (viewHolder instanceof ShangMenOrderListAdapter.ViewHolder) {
            ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).rl_cancletext.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).ll_waiting.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).rl_detail.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).rlgoods.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).ll_address.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).rl_dingdantype.setVisibility(View.VISIBLE);
//      设置预约时间
            ((ViewHolder) viewHolder).text_yuyueshijian.setText("预约时间: " + data.book_time);
//      设置订单的类型
            ((ViewHolder) viewHolder).dingdantypetext.setText("上门");
//          根据不同的状态，展现不同的内容
            int num = -1;
            // Before this switch the seven sections are all made visible, so a recycled holder
            // starts from the same state. Status then maps to a display case: "0" to 0, "1" to 1,
            // "3" to 2 and "2" to 3. Any other string leaves num at -1, and the default branch
            // runs.
            switch (data.status) {
                case "0":
                    num = 0;
                    break;
                case "1":
                    num = 1;
                    break;
                case "2":
                    num = 3;
                    break;
                case "3":
                    num = 2;
                    break;
            }
            switch (num) {
                // Shows the address section and the cancel row. The waiting, detail and goods
                // sections and rl_cancletext are hidden, and phone, name and area plus address are
                // filled in.
                case 0:

//          显示地址
                    ((ViewHolder) viewHolder).ll_address.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).ll_waiting.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rl_detail.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rlgoods.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rl_cancletext.setVisibility(View.GONE);
//                     设置手机号,姓名,地址
                    ((ViewHolder) viewHolder).text_shoujihao.setText(data.ship_phone);
                    ((ViewHolder) viewHolder).text_name.setText(data.ship_name);
                    ((ViewHolder) viewHolder).text_dizhi.setText(data.ship_area + data.ship_address);
                    break;
                // Shows the waiting and detail sections with the driver's name and plate. The
                // cancel rows, the goods strip and the address are hidden.
                case 1:
                    ((ViewHolder) viewHolder).ll_waiting.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rl_cancletext.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rlgoods.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).ll_address.setVisibility(View.GONE);
//                     设置司机的信息
                    ((ViewHolder) viewHolder).text_sijiinfo.setText("司机：" + data.driver_name + " " + data.plate_num);
                    break;
                // Shows the detail and goods sections and builds a thumbnail strip from the
                // order's goods. The cancel rows, the waiting section and the address are hidden.
                case 2:
                    ((ViewHolder) viewHolder).rlgoods.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rl_cancletext.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).ll_waiting.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).ll_address.setVisibility(View.GONE);
//                     设置司机的信息
                    ((ViewHolder) viewHolder).text_sijiinfo.setText("司机：" + data.driver_name + " " + data.plate_num);
//                设置图片信息
                    mImgs.clear();
                    ((ViewHolder) viewHolder).number.setText("共" + data.goods.size() + "件");
                    // Caps the strip at four images. For example, 3 goods add 3 paths, while 7
                    // goods show "共7件" and add only the first 4 paths.
                    if (data.goods.size() < 5) {
                        for (int i = 0; i < data.goods.size(); i++) {
                            mImgs.add(data.goods.get(i).img_link);
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            mImgs.add(data.goods.get(i).img_link);
                        }
                    }
                    ((ViewHolder) viewHolder).llcontent.removeAllViews();
                    if (mImgs != null) {
                        ((ViewHolder) viewHolder).llcontent.removeAllViews();
                        // Inflates one view_imageitem per path and loads the image by appending
                        // the stored path to a fixed base address, then appends the item to the
                        // strip in goods order.
                        for (int i = 0; i < mImgs.size(); i++) {
                            View view = mInflater.inflate(R.layout.view_imageitem, null);
                            final ImageView img = (ImageView) view.findViewById(R.id.ing_data_id);
                            if (mImgs != null) {
                                PictureLoading.GlideLoading(mContext, "http://api.shop.example/" + mImgs.get(i), img);
                            }
                            ((ViewHolder) viewHolder).llcontent.addView(view);
                        }
                    }
                    break;
                // Shows the address section and ends with rl_cancle hidden, while the waiting,
                // detail and goods sections are hidden. rl_cancletext is not touched here, so it
                // keeps the VISIBLE set by the reset, unlike case 0. Phone, name and address are
                // filled in as in case 0.
                case 3:
                    ((ViewHolder) viewHolder).ll_address.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).rl_cancle.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).ll_waiting.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rl_detail.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).rlgoods.setVisibility(View.GONE);
//                     设置手机号,姓名,地址
                    ((ViewHolder) viewHolder).text_shoujihao.setText(data.ship_phone);
                    ((ViewHolder) viewHolder).text_name.setText(data.ship_name);
                    ((ViewHolder) viewHolder).text_dizhi.setText(data.ship_area + data.ship_address);
                    break;
                // Reached only for num -1, i.e. any status outside "0" to "3". All sections stay
                // visible from the reset, and their texts keep whatever a recycled holder last
                // showed.
                default:
                    System.out.println("smde");
                    break;
            }
            //        产看详情点击事件
            ((ViewHolder) viewHolder).chakanxiangqing.setOnClickListener(new View.OnClickListener() {
                // The listener is replaced on every bind and captures this bind's data, so a tap
                // opens the order currently shown in the row.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("order_id", data.order_id);
                    mContext.startActivity(intent);
                }
            });
            ((ViewHolder) viewHolder).quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                // Like the detail listener, this is rebound per row and sends the current order_id
                // to CancelOrderActivity.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CancelOrderActivity.class);
                    intent.putExtra("order_id", data.order_id);
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof YSViewHolder) {

            ((YSViewHolder) viewHolder).text_danhao.setText("单号：" + data.order_id);
            ((YSViewHolder) viewHolder).dingdantypetext.setText("运送");
            // Only "3", "2", "1" and "0" set the status text. Any other status keeps the previous
            // text and color of a recycled holder.
            switch (data.status) {
                // Status "3" gets the highlight color; "2", "1" and "0" share the grey.
                case "3":
                    ((YSViewHolder) viewHolder).text_status.setText("已完成");
                    ((YSViewHolder) viewHolder).text_status.setTextColor(Color.parseColor("#ffda33"));
                    break;
                case "2":
                    ((YSViewHolder) viewHolder).text_status.setText("已取消");
                    ((YSViewHolder) viewHolder).text_status.setTextColor(Color.parseColor("#999999"));
                    break;
                case "1":
                    ((YSViewHolder) viewHolder).text_status.setText("进行中");
                    ((YSViewHolder) viewHolder).text_status.setTextColor(Color.parseColor("#999999"));
                    break;
                case "0":
                    ((YSViewHolder) viewHolder).text_status.setText("未接单");
                    ((YSViewHolder) viewHolder).text_status.setTextColor(Color.parseColor("#999999"));
                    break;
            }
            // Prints the first good's image path to standard output.
            System.out.println(data.goods.get(0).img_link + "img");
            // Reads goods.get(0) here and in the lines below, so every delivery order must have at
            // least one good; only that first good's image, name, num and unit are shown.
            PictureLoading.GlideLoading(mContext, "http://api.shop.example/" + data.goods.get(0).img_link, ((YSViewHolder) viewHolder).tupian);
            ((YSViewHolder) viewHolder).mingzi.setText(data.goods.get(0).name);
            ((YSViewHolder) viewHolder).text_money.setText(data.amnt + "元");
            ((YSViewHolder) viewHolder).text_yuyueshijian.setText(data.create_time);
            ((YSViewHolder) viewHolder).zhongliang.setText("净重：" + data.goods.get(0).num + data.goods.get(0).unit);
            ((YSViewHolder) viewHolder).chakanxiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("order_id", data.order_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts straight from the caller's list, which must match what RecyclerView was last notified
     * of.
     */
    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Holds the on-site layout's views, looked up once when the holder is created so that each
     * bind can set them directly. The fields are public because onBindViewHolder writes them from
     * outside the class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_sijiinfo;
        public LinearLayout ll_address;
        public TextView text_yuyueshijian;
        //        上门的内容
        public LinearLayout llcontent;
        public TextView chakanxiangqing;
        //        取消订单的内容
        public TextView quxiaodingdan;
        //    设置手机号,姓名,地址
        public TextView text_shoujihao;
        public TextView text_name;
        public TextView text_dizhi;
        public LinearLayout ll_waiting;
        public RelativeLayout rl_cancle;
        public RelativeLayout rl_detail;
        public RelativeLayout rlgoods;
        public TextView number;
        public TextView dingdantypetext;
        public RelativeLayout rl_cancletext;
        public RelativeLayout rl_dingdantype;



        public ViewHolder(View itemView) {
            super(itemView);
            text_yuyueshijian = (TextView) itemView.findViewById(R.id.text_yuyueshijian);
            llcontent = (LinearLayout) itemView.findViewById(R.id.llcontent);
            ll_waiting = (LinearLayout) itemView.findViewById(R.id.ll_waiting);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            rl_detail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
            rl_cancle = (RelativeLayout) itemView.findViewById(R.id.rl_cancle);
            rlgoods = (RelativeLayout) itemView.findViewById(R.id.rlgoods);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            text_sijiinfo = (TextView) itemView.findViewById(R.id.text_sijiinfo);
            chakanxiangqing = (TextView) itemView.findViewById(R.id.chakanxiangqing);
            quxiaodingdan = (TextView) itemView.findViewById(R.id.quxiaodingdan);
//        设置手机号,姓名,地址
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_shoujihao = (TextView) itemView.findViewById(R.id.text_shoujihao);
            text_dizhi = (TextView) itemView.findViewById(R.id.text_dizhi);
//        图片旁边的数字
            number = (TextView) itemView.findViewById(R.id.number);
            //        订单的type
            dingdantypetext = (TextView) itemView.findViewById(R.id.dingdantypetext);
            rl_cancletext = (RelativeLayout) itemView.findViewById(R.id.rl_cancletext);
            //        订单的type这个父布局
            rl_dingdantype = (RelativeLayout) itemView.findViewById(R.id.rl_dingdantype);
        }
    }
    /**
     * Holds the delivery layout's views. It looks up the same view ids that
     * YunSongOrderListAdapter's holder uses, plus dingdantypetext and its parent layout.
     */
    public static class YSViewHolder extends RecyclerView.ViewHolder {
        public TextView text_status;
        public TextView text_danhao;
        public TextView text_yuyueshijian;
        public TextView text_money;
        public TextView chakanxiangqing;
        public TextView zhongliang;
        public ImageView tupian;
        public TextView mingzi;
        public TextView dingdantypetext;
        public RelativeLayout rl_dingdantype;

        public YSViewHolder(View itemView) {
            super(itemView);
            text_status = (TextView) itemView.findViewById(R.id.text_status);
            text_danhao = (TextView) itemView.findViewById(R.id.text_danhao);
            text_yuyueshijian = (TextView) itemView.findViewById(R.id.text_yuyueshijian);
            text_money = (TextView) itemView.findViewById(R.id.text_money);
            chakanxiangqing = (TextView) itemView.findViewById(R.id.chakanxiangqing);
            zhongliang = (TextView) itemView.findViewById(R.id.zhongliang);
            tupian = (ImageView) itemView.findViewById(R.id.tupian);
            mingzi = (TextView) itemView.findViewById(R.id.mingzi);
            //        订单的type
            dingdantypetext = (TextView) itemView.findViewById(R.id.dingdantypetext);
            //        订单的type这个父布局
            rl_dingdantype = (RelativeLayout) itemView.findViewById(R.id.rl_dingdantype);
        }
    }

    /**
     * The ordinals are used as the view type ints: ITEM_TYPE_SM is 0 and ITEM_TYPE_YS is 1. Since
     * 0 is also getItemViewType's fallback, reordering the constants would change which layout
     * unknown types get.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_SM,
        ITEM_TYPE_YS
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , String data);
    }
    /**
     * Stores the listener in mOnItemClickListener, replacing any earlier one.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
