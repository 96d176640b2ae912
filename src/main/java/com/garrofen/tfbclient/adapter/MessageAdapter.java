/*
 * Binds notification entries to RecyclerView rows, each showing the entry's content, its creation
 * time and a label chosen by its type. Rows are inflated in onCreateViewHolder, their views are
 * found once in ViewHolder, and they are filled in onBindViewHolder from the list given to the
 * constructor, which is kept by reference and also gives the row count.
 */
package com.garrofen.tfbclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.NotifyLists;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<NotifyLists.Data> listData = null;
    private Context mContext;

    /**
     * Caches the row's three text views so binding does not search the layout again.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mType;
        public TextView mTime;

        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mType = (TextView) view.findViewById(R.id.type);
            mTime = (TextView) view.findViewById(R.id.time);
        }
    }

    public MessageAdapter(List<NotifyLists.Data> datas,Context context) {
        listData = datas;
        mContext = context;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_messageitem, viewGroup,false);
        MessageAdapter.ViewHolder vh = new MessageAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder viewHolder, int position) {
        final NotifyLists.Data data = listData.get(position);

        viewHolder.mTime.setText(data.create_time);
        viewHolder.mTitle.setText(data.content);
        // Type "0" shows a system-notice label and "1" a fixed slogan label; for any other type no
        // case matches and the label view keeps its earlier text.
        switch (data.type){
            case "0" :
                viewHolder.mType.setText("系统通知");
                break;
            case "1" :
                viewHolder.mType.setText("爱你所淘,变废为宝");
                break;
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
