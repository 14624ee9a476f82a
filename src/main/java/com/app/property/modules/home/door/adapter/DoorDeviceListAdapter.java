/*
 * ArrayAdapter for door device rows. Each row shows a device's des text and an open button that
 * hands the device's did to the OpenClick callback supplied by the activity. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.app.property.modules.home.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.door.bean.DoorDeviceBean;

import java.util.List;

public class DoorDeviceListAdapter extends ArrayAdapter<DoorDeviceBean> {
	private OpenClick openClick;

	public DoorDeviceListAdapter(Context context, List<DoorDeviceBean> deviceList, OpenClick openClick) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, deviceList);
		this.openClick = openClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.door_open_list_item_layout, null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.button_open = (Button) convertView.findViewById(R.id.button_open);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DoorDeviceBean item = getItem(position);
		holder.text_name.setText(item.getDes());
		// The click listener is set on every bind, not only when a row is inflated. A recycled row
		// therefore opens the device now at its position, not the one it first showed.
		holder.button_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openClick.onOpen(item.getDid());
			}
		});
		return convertView;
	}

	public interface OpenClick {
		void onOpen(String deviceId);
	}

	static class ViewHolder {
		public TextView text_name;
		public Button button_open;
	}

}
