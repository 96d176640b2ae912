/*
 * Binds a list of account log entries to RecyclerView rows, one row per entry, each showing a
 * time, an entry kind and a signed amount. onCreateViewHolder inflates the row layout, and
 * ViewHolder looks up the three text views once, so onBindViewHolder only has to fill them. The
 * list passed to the constructor is held by reference and read directly by both getItemCount and
 * onBindViewHolder.
 */
package com.garrofen.tfbclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.AccountLog;

import java.util.List;

public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Kept as given, so the row count and each bound row come from this same list, and the list
     * must stay in step with what the RecyclerView was last told.
     */
    private List<AccountLog.Data> listData = null;
    private Context mContext;

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mYear;
        public TextView mType;
        public TextView mMoney;

        public ViewHolder(View view) {
            super(view);
            mYear = (TextView) view.findViewById(R.id.year);
            mType = (TextView) view.findViewById(R.id.type);
            mMoney = (TextView) view.findViewById(R.id.money);
        }
    }

    public AccountDetailAdapter(List<AccountLog.Data> datas,Context context) {
        listData = datas;
        mContext = context;
    }

    @Override
    public AccountDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_accountdetailitem, viewGroup,false);
        AccountDetailAdapter.ViewHolder vh = new AccountDetailAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final AccountDetailAdapter.ViewHolder viewHolder, int position) {
        final AccountLog.Data data = listData.get(position);


        viewHolder.mYear.setText(data.create_time);
        // Type "1" marks income, shown with a leading plus, and "2" marks expense, shown with a
        // minus; for example amnt "12.50" of type "2" reads "-12.50". Any other type leaves the
        // kind and money views as they were last set on this recycled row.
        if(data.type.equals("1")){
            viewHolder.mType.setTextColor(Color.parseColor("#fc5f28"));
            viewHolder.mType.setText("收入");
            viewHolder.mMoney.setText("+"+data.amnt);
        }else if(data.type.equals("2")){
            viewHolder.mType.setTextColor(Color.parseColor("#30b672"));
            viewHolder.mType.setText("支出");
            viewHolder.mMoney.setText("-"+data.amnt);
        }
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
