/*
 * Binds a list of LifeBean items to list rows. Each row inflates life_list_item_layout once, and
 * its child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. Every getView call sets the thumbnail through Picasso, then the name, address and
 * phone, and shows the price only for bookable items. Every view is written on every call, so a
 * reused row never keeps data from the item it showed before.
 */
package com.app.property.modules.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.life.bean.LifeBean;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LifeListAdapter extends ArrayAdapter<LifeBean> {
	private Picasso picasso;
	/**
	 * Side length in pixels of the square thumbnail. It is computed once from
	 * DeviceAttribute.dip2px for 50 and reused for every row.
	 */
	private int width = 0;
	
	public LifeListAdapter(Context context, List<LifeBean> lifeList) {
		super(context, 0, lifeList);
		picasso = Picasso.with(context);
		width = DeviceAttribute.dip2px(getContext(), 50);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // Only a fresh row inflates and looks up its children. A recycled row recovers them from
        // the tag that setTag stores below.
        if (convertView == null) {
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.life_list_item_layout, null);
        	viewHolder = new ViewHolder();
        	viewHolder.item_image= (ImageView) convertView.findViewById(R.id.item_image);
        	viewHolder.item_name= (TextView) convertView.findViewById(R.id.item_name);
        	viewHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);
        	viewHolder.item_tel = (TextView) convertView.findViewById(R.id.item_tel);
        	viewHolder.item_price = (TextView) convertView.findViewById(R.id.item_price);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		LifeBean item = getItem(position);
		// A null or empty URL cancels a pending load and shows the placeholder, as the row may be recycled.
		if(!TextUtils.isEmpty(item.getLifePicUrl())) {
			// The image is resized to width by width and then center-cropped, so it fills the
			// square. The same default drawable shows while loading and after a failed load.
			picasso.load(item.getLifePicUrl()).placeholder(R.drawable.moren_img).resize(width, width).centerCrop().error(R.drawable.moren_img).into(viewHolder.item_image);
		} else {
			picasso.cancelRequest(viewHolder.item_image);
			viewHolder.item_image.setImageResource(R.drawable.moren_img);
		}
		
		int canBook = item.getCanBook();
		// A canBook of 0 hides the price, and any other value shows it; for example, a
		// servicePrice of "80" becomes "80元". Both branches set visibility because a recycled row
		// may still carry the other state.
		if(canBook==0){
			viewHolder.item_price.setVisibility(View.GONE);
		}else{
			viewHolder.item_price.setVisibility(View.VISIBLE);
			viewHolder.item_price.setText(new StringBuilder().append(item.getServicePrice()).append("元").toString());
		}
		viewHolder.item_name.setText(item.getLifeTitle());
		viewHolder.item_address.setText(new StringBuilder().append("地址：").append(item.getDetailAddress()).toString());
		viewHolder.item_tel.setText(new StringBuilder().append("联系电话：").append(item.getPhone()).toString());
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView item_image;
		public TextView item_name;
		public TextView item_address;
		public TextView item_tel;
		public TextView item_price;
	}
}
