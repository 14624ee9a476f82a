/*
 * Binds each MonthDetail to a row of three text views showing, in order, the account-type name,
 * the value of getFee and the value of getLfree. Row views are recycled through a holder kept in
 * the view tag, so each bind must overwrite all three texts.
 */
package com.app.property.modules.home.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.bill.bean.MonthDetail;

import java.util.List;

public class PropertyBillListAdapter extends ArrayAdapter<MonthDetail> {
	public PropertyBillListAdapter(Context context,
			List<MonthDetail> monthList) {
		super(context, 0, monthList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is inflated with a null parent, so the layout_ attributes on the root of
			// the item layout are not applied when the row is created.
			convertView = LayoutInflater.from(getContext()).inflate( R.layout.property_fee_item_layout, null);
			holder = new ViewHolder();
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_amount_one = (TextView) convertView.findViewById(R.id.text_amount_one);
			holder.text_amount_two = (TextView) convertView.findViewById(R.id.text_amount_two);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem reads from the list passed to the constructor, so changes to that list appear
		// after the adapter is notified.
		MonthDetail item = getItem(position);
		holder.text_time.setText(item.getAcctTypeName());
		holder.text_amount_one.setText(item.getFee());
		holder.text_amount_two.setText(item.getLfree());
		return convertView;
	}

	/**
	 * Caches the three text views found when a row is inflated.
	 */
	static class ViewHolder {
		public TextView text_time;
		public TextView text_amount_one;
		public TextView text_amount_two;
	}
}
