/*
 * Shows each ConfirmBean as a row with name, mobile phone and a member-type label. getView caches
 * the three TextViews in a ViewHolder on the view tag and picks the label from the confirmation
 * level on every call.
 */
package com.app.property.modules.mine.confirm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.mine.confirm.bean.ConfirmBean;

import java.util.List;

/**
 * 认证成员列表适配器
 */
public class ConfirmListAdapter extends ArrayAdapter<ConfirmBean> {

	public ConfirmListAdapter(Context context, List<ConfirmBean> confirmList) {
		super(context, 0, confirmList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_list_item_layout, null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_tel = (TextView) convertView.findViewById(R.id.text_tel);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConfirmBean item = getItem(position);
		holder.text_name.setText(item.getName());
		holder.text_tel.setText(item.getMobilePhone());
		// The label starts empty, so any level other than 1 or 2, for example 0 or 3, leaves the
		// type column blank; the break in each case stops fall-through into the next label.
		String type = "";
		switch (item.getConfirmLevel()) {
		case 1:
			type = "家庭成员";
			break;
		case 2:
			type = "租赁成员";
			break;
		default:
			break;
		}
		holder.text_type.setText(type);
		return convertView;
	}

	static class ViewHolder {
		public TextView text_name, text_tel, text_type;
	}
}
