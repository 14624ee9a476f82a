/*
 * Binds MyBillBean items to bill rows. Each row shows the amount with a yuan suffix, a category
 * label chosen from orderRes, and the pay time converted by Tools.stampToDate. Row views are
 * recycled, with their TextViews cached in a ViewHolder stored as the view's tag.
 */
package com.app.property.modules.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.mine.bean.MyBillBean;
import com.app.property.toolbox.Tools;

import java.util.List;

/**
 * 账单列表适配器
 * 
 */
public class MyBillListAdapter extends ArrayAdapter<MyBillBean> {

	public MyBillListAdapter(Context context, List<MyBillBean> data) {
		super(context, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The layout is inflated only when no recycled view is given, so findViewById runs once
		// per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_bill_item_layout, null);
			holder = new ViewHolder();
			holder.text_amout = (TextView) convertView.findViewById(R.id.text_amout);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyBillBean item = getItem(position);
		holder.text_amout.setText(item.getPayAmount() + "元");
		String type = "";
		// orderRes 1, 2 and 3 map to their own labels; any other value, including an unset 0,
		// falls back to the same label as 1.
		switch (item.getOrderRes()) {
		case 1:
			type = "生活服务";
			break;
		case 2:
			type = "物业费";
			break;
		case 3:
			type = "车辆管理费";
			break;
		default:
			type = "生活服务";
			break;
		}
		holder.text_type.setText(type);

		String time=item.getPayTime();
		// An empty or null time skips stampToDate and clears the text, which also wipes a value
		// left over in a recycled row.
		if (TextUtils.isEmpty(time)) {
			holder.text_time.setText("");
		}else{
			holder.text_time.setText(Tools.stampToDate(item.getPayTime()));
		}
		return convertView;
	}

	/**
	 * Holds a row's three TextViews so recycled rows skip the view lookups.
	 */
	static class ViewHolder {
		public TextView text_amout, text_type, text_time;

	}

}
