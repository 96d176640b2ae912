/*
 * Binds mall goods entries to RecyclerView rows showing a name, a points figure and a picture.
 * onBindViewHolder fills the text views from the entry's getters and asks
 * PictureLoading.GlideLoading to load the picture from a fixed base address joined with the
 * entry's getPic path. Each row is tagged with the entry's getId value, which the optional
 * item-click listener receives as a String when the row is tapped. That listener is attached only
 * to rows bound after setOnItemClickListener is called.
 */
package com.garrofen.tfbclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.IntegralMalllist;
import com.garrofen.tfbclient.request.imageview.PictureLoading;

import java.util.List;

public class ShoppingmallAdapter extends RecyclerView.Adapter<ShoppingmallAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<IntegralMalllist.DataBean.GoodsListBean> listData = null;
    private Context mContext;

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mshoppingmalltext;//商品名称
        public ImageView mshoppingmallimg;//商品图片
        public TextView mshoppingmallrecord;//所需积分

        public ViewHolder(View view) {
            super(view);
            mshoppingmallimg = (ImageView) view.findViewById(R.id.shaoppingmallimg);
            mshoppingmalltext = (TextView) view.findViewById(R.id.shoppingmalltext);
            mshoppingmallrecord = (TextView) view.findViewById(R.id.shoppingmallrecord);
        }
    }

    public ShoppingmallAdapter(List<IntegralMalllist.DataBean.GoodsListBean> datas,Context context) {
        listData = datas;
        mContext = context;
    }

    @Override
    public ShoppingmallAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_shoppingmallitem, viewGroup,false);
        ShoppingmallAdapter.ViewHolder vh = new ShoppingmallAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ShoppingmallAdapter.ViewHolder viewHolder, int position) {
        final IntegralMalllist.DataBean.GoodsListBean data = listData.get(position);

        viewHolder.mshoppingmalltext.setText(data.getName());//商品名称
        viewHolder.mshoppingmallrecord.setText(data.getIntegral());
        // The path is appended straight after the base, which already ends in a slash, so a path
        // such as img/a.png gives the full image address.
        PictureLoading.GlideLoading(mContext,"http://www.shop.example/"+data.getPic(),viewHolder.mshoppingmallimg);
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is cast to String at click time, so getId must return a String or
                    // the click throws ClassCastException.
                    mOnItemClickListener.onItemClick(viewHolder.itemView, (String) v.getTag());
                }
            });
        }
        viewHolder.itemView.setTag(data.getId());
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
