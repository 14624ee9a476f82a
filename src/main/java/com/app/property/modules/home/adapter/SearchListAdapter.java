/*
 * Creates search result rows by inflating a layout and caching its name TextView in a ViewHolder
 * on the view tag. getView returns the inflated or recycled row.
 */
package com.app.property.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.bean.SearchBean;

import java.util.List;

/**
 * 搜索结果列表适配器；SearchBean 暂无字段，行内容尚不绑定
 */
public class SearchListAdapter extends ArrayAdapter<SearchBean> {

	public SearchListAdapter(Context context, List<SearchBean> searchList) {
		super(context, 0, searchList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflation happens only when convertView is null; a recycled row must already carry
			// the ViewHolder tag set here.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_list_item_layout, null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView text_name;
	}
}
