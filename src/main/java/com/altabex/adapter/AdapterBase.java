/*
 * Base list adapter that owns the row list: appendToList, appendToTopList and clear change it and
 * call notifyDataSetChanged, while getView fires onReachBottom for the last position before
 * handing drawing to the subclass's getExView.
 */
package com.altabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据集合，子类只需实现getExView画出一行
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	private final List<T> mList = new ArrayList<T>();

	public List<T> getList() {
		// The live list is returned, so a caller that edits it directly must call
		// notifyDataSetChanged itself.
		return mList;
	}

	/** 追加到末尾；null（请求失败）时什么也不做 */
	public void appendToList(List<T> list) {
		if (list == null) {
			return;
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** 插入到最前面 */
	public void appendToTopList(List<T> list) {
		if (list == null) {
			return;
		}
		mList.addAll(0, list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/** 超出数据的位置（如子类多出的“添加”格）返回null */
	@Override
	public Object getItem(int position) {
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after appendToTopList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 画到最后一行时通知子类
		if (position == getCount() - 1) {
			// Runs on every getView call for the last position, not just once, so subclasses must
			// allow repeats.
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
