/*
 * Binds each CategoryGoodsList entry into one row. The holder looks up the image, name and price
 * views once per row view, and onBindViewHolder fills them for each position.
 */
package com.garrofen.tfbclient.newyonghu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.CategoryGoodsList;
import com.garrofen.tfbclient.newyonghu.net.glide.PictureLoading;

import java.util.List;

/**
 * 商品价格列表：图片、名称、价格/单位。The list is kept by reference, so clearing it and notifying
 * empties the rows.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private List<CategoryGoodsList.DataBean> listData;
    private Context mContext;

    public GoodsListAdapter(List<CategoryGoodsList.DataBean> list, Context context) {
        this.listData = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goodslist, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CategoryGoodsList.DataBean data = listData.get(position);
        viewHolder.name.setText(data.name);
        // 最高价和最低价相等时只显示一个价格，否则显示范围
        String price = data.min_price;
        // A null max_price skips the range. Example: min 10 and max 12 give ¥10-12/unit, while min
        // 10 and max 10.0 compare equal as numbers and give ¥10/unit.
        if (data.max_price != null && !samePrice(data.min_price, data.max_price)) {
            price = data.min_price + "-" + data.max_price;
        }
        viewHolder.price.setText("¥" + price + "/" + data.unit);
        // img_link is appended to a fixed base address, so it must be a relative path.
        PictureLoading.GlideLoading(mContext, "http://api.shop.example/" + data.img_link, viewHolder.img);
    }

    private boolean samePrice(String min, String max) {
        try {
            // Compares as numbers so that 10 and 10.0 match; if either side fails to parse, null
            // included, it falls back to exact text equality, and max is non-null here because the
            // caller checks it first.
            return Double.parseDouble(min) == Double.parseDouble(max);
        } catch (RuntimeException e) {
            return max.equals(min);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so the caller must notify the adapter after changing it.
        return listData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_goods_img);
            name = (TextView) itemView.findViewById(R.id.item_goods_name);
            price = (TextView) itemView.findViewById(R.id.item_goods_price);
        }
    }
}
