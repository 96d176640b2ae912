/*
 * Interface a wheel view calls to get its item count, build or reuse a View per index or for an
 * empty slot, and register change observers.
 */
package com.garrofen.tfbclient.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	void registerDataSetObserver(DataSetObserver observer);

	// 得到view
	View getItem(int index, View convertView, ViewGroup parent);

	void unregisterDataSetObserver(DataSetObserver observer);

	// 显示为空的项目
	View getEmptyItem(View convertView, ViewGroup parent);

}
