/*
 * Fills for-sale listing rows from LifeBean items. Picture and title come from the bean, and the
 * layout, area, facing, floor, community, total price, unit price and labels come from its
 * ProSellValue. Rows are recycled through a ViewHolder held in the view tag, and every view is
 * rewritten on each getView call so no earlier item's data remains. The thumbnail goes through
 * Picasso at a fixed square size, with a default drawable for missing URLs, while loading and on
 * failure.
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
import com.app.property.modules.life.bean.ProSellValue;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.taglist.SellTagListView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class SellListAdapter extends ArrayAdapter<LifeBean> {
	private Picasso picasso;
	private int width = 0;
	
	public SellListAdapter(Context context, List<LifeBean> lifeList) {
		super(context, 0, lifeList);
		picasso = Picasso.with(context);
		// Pixel size for both thumbnail dimensions, from DeviceAttribute.dip2px for 60.
		width = DeviceAttribute.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
        	// Runs only for a new row, and the ViewHolder set as its tag carries the found views
        	// into later calls for recycled rows.
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.house_sell_item_layout, null);
        	viewHolder = new ViewHolder();
        	viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
        	viewHolder.text_title= (TextView) convertView.findViewById(R.id.text_title);
        	viewHolder.text_plot = (TextView) convertView.findViewById(R.id.text_plot);
        	viewHolder.text_total_price = (TextView) convertView.findViewById(R.id.text_total_price);
        	viewHolder.text_single_price = (TextView) convertView.findViewById(R.id.text_single_price);
        	viewHolder.text_description = (TextView) convertView.findViewById(R.id.text_description);
        	viewHolder.tagListView = (SellTagListView) convertView.findViewById(R.id.tagListView);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		LifeBean lifeBean = getItem(position);
		// Every item given to this adapter must hold a ProSellValue, because its fields are read
		// below without a check.
		ProSellValue itemSell = lifeBean.getProSell();
		// For a missing URL the pending request on this image view is cancelled first, so an older
		// load cannot land on a recycled row after the placeholder.
		if(!TextUtils.isEmpty(lifeBean.getLifePicUrl())) {
			picasso.load(lifeBean.getLifePicUrl()).placeholder(R.drawable.moren_img).resize(width, width).centerCrop().error(R.drawable.moren_img).into(viewHolder.imageView);
		} else {
			picasso.cancelRequest(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.moren_img);
		}
		viewHolder.text_title.setText(lifeBean.getLifeTitle());
		// Joins layout, area, facing and floor with slashes; for example, "3室", "120", "东" and
		// "中层" give "3室/120/东/中层".
		viewHolder.text_description.setText(
				new StringBuilder()
				.append(itemSell.getHouseType()).append("/")//户型
				.append(itemSell.getAreas()).append("/")//面积
				.append(itemSell.getFaceType()).append("/")//朝向
				.append(itemSell.getFloorType()).toString());//楼层
		viewHolder.text_plot.setText(itemSell.getComunity());//小区
		// Total price and unit price go into separate views, each set to the string ProSellValue
		// returns.
		viewHolder.text_total_price.setText(itemSell.getSellPrice());//总价
		viewHolder.text_single_price.setText(itemSell.getSinglePrice());//单价
		
		String label = itemSell.getLabel();
		// A null or empty label hides the tag view. Otherwise the label is split on commas into
		// tags, with trailing empty pieces dropped by String.split, so "a,b," yields two tags.
		if(TextUtils.isEmpty(label)){
			viewHolder.tagListView.setVisibility(View.GONE);
		}else{
			viewHolder.tagListView.setVisibility(View.VISIBLE);
			String[] sourceStrArray = label.split(",");
			List<String> tags = Arrays.asList(sourceStrArray);
			// The container is cleared before setTags so that a recycled row starts without its
			// previous tags.
			viewHolder.tagListView.removeAllViews();
			viewHolder.tagListView.setTags(tags);
		}
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView imageView;
		public TextView text_title;
		public TextView text_plot;
		public TextView text_description;
		public TextView text_total_price;
		public TextView text_single_price;
		public SellTagListView tagListView;
	}
}
