/*
 * Lists DoorPlotBean entries as single-line rows showing vname. getView inflates the row layout
 * only when nothing is recycled and caches its TextView in a ViewHolder in the view tag. It
 * rebinds the name on every call, so recycled rows never keep a previous plot's text.
 */
package com.app.property.modules.home.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.door.bean.DoorPlotBean;

import java.util.List;

/**
 * 门禁小区列表适配器
 */
public class DoorPlotListAdapter extends ArrayAdapter<DoorPlotBean> {

	public DoorPlotListAdapter(Context context, List<DoorPlotBean> plotList) {
		super(context, 0, plotList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.door_plot_item_layout, null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoorPlotBean item = getItem(position);
		// A null vname clears the TextView, since setText shows null as empty.
		holder.text_name.setText(item.getVname());
		return convertView;
	}

	static class ViewHolder {
		public TextView text_name;
	}
}
