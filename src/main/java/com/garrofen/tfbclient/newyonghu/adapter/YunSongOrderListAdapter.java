/*
 * Binds a list of delivery orders to RecyclerView, using one row layout for every item. Each bind
 * fills the order number, a status text and color, the first good's image, name and weight, the
 * amount and create_time. It also wires a button that opens OrderDetailsActivity with the
 * order_id. An optional OnRecyclerViewItemClickListener receives row taps, with the order_id read
 * back from the row's tag.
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
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.RecoveryOrdersList;
import com.garrofen.tfbclient.newyonghu.activity.OrderDetailsActivity;
import com.garrofen.tfbclient.newyonghu.net.glide.PictureLoading;

import java.util.List;

public class YunSongOrderListAdapter extends RecyclerView.Adapter<YunSongOrderListAdapter.ViewHolder> {

	/**
	 * Held as the caller's list and not copied; changes to it need an adapter notify before the
	 * next layout.
	 */
	private List<RecoveryOrdersList.DataBean> listData = null;
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	private Context mContext;
	public LayoutInflater mInflater;
	public YunSongOrderListAdapter(List<RecoveryOrdersList.DataBean> item, Context context) {
		this.listData = item;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yunsong_xrecycleview_layout_orderlist, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;

	}


	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // RecyclerView reuses holders, so every field that another order could have set is written
        // again here.
        final RecoveryOrdersList.DataBean data= listData.get(i);
		viewHolder.text_danhao.setText("单号："+data.order_id);
        // Only "3", "2", "1" and "0" set the status. Other values keep the previous text and color
        // of a recycled holder.
        switch (data.status){
			case "3":
				viewHolder.text_status.setText("已完成");
				viewHolder.text_status.setTextColor(Color.parseColor("#ffda33"));
				break;
			case "2":
				viewHolder.text_status.setText("已取消");
				viewHolder.text_status.setTextColor(Color.parseColor("#999999"));
				break;
			case "1":
				viewHolder.text_status.setText("进行中");
				viewHolder.text_status.setTextColor(Color.parseColor("#999999"));
				break;
			case "0":
				viewHolder.text_status.setText("未接单");
				viewHolder.text_status.setTextColor(Color.parseColor("#999999"));
				break;
		}
		// Reads goods.get(0) for the image, name and weight, so every order must have at least one
		// good. The image address is a fixed base address followed by the good's stored path.
		PictureLoading.GlideLoading(mContext,"http://api.shop.example/"+ data.goods.get(0).img_link,viewHolder.tupian);
		viewHolder.mingzi.setText(data.goods.get(0).name);

		viewHolder.text_money.setText(data.amnt+"元");
		viewHolder.text_yuyueshijian.setText(data.create_time);
		viewHolder.zhongliang.setText("净重："+data.goods.get(0).num+data.goods.get(0).unit);
		// Replaced on each bind so the tap carries this row's current order_id.
		viewHolder.chakanxiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailsActivity.class);
				intent.putExtra("order_id", data.order_id);
				mContext.startActivity(intent);
			}
		});
		//give itemView a click listener if you have
		if (mOnItemClickListener != null) viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is read when the tap happens, not when the listener is made, so it
				// returns the order_id set by the latest bind even though setTag runs after this
				// block.
				mOnItemClickListener.onItemClick(viewHolder.itemView, (String) view.getTag());
			}
		});

		//set tag to itemView, so, when you click item, you can get data quickly
		viewHolder.itemView.setTag(data.order_id);
	}

	@Override
	public int getItemCount() {
		return listData.size();
	}

	/**
	 * Holds the row's views, looked up once when the holder is created so binds can set them
	 * directly.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView text_status;
		public TextView text_danhao;
		public TextView text_yuyueshijian;
		public TextView text_money;
		public TextView chakanxiangqing;
		public TextView zhongliang;
		public ImageView tupian;
		public TextView mingzi;

		public ViewHolder(View itemView) {
			super(itemView);
			text_status=(TextView)itemView.findViewById(R.id.text_status);
			text_danhao=(TextView)itemView.findViewById(R.id.text_danhao);
			text_yuyueshijian=(TextView)itemView.findViewById(R.id.text_yuyueshijian);
			text_money=(TextView)itemView.findViewById(R.id.text_money);
			chakanxiangqing=(TextView)itemView.findViewById(R.id.chakanxiangqing);
			zhongliang=(TextView)itemView.findViewById(R.id.zhongliang);
			tupian=(ImageView)itemView.findViewById(R.id.tupian);
			mingzi=(TextView)itemView.findViewById(R.id.mingzi);
		}
	}
	//define interface
	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view , String data);
	}
	/**
	 * Call this before the list is bound, since onBindViewHolder reads mOnItemClickListener only
	 * while binding each row.
	 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}
