/*
 * Fills rental-listing rows from LifeBean items. Picture and title come from the bean itself, and
 * the listing details come from its ProRentValue. getView reuses rows through a ViewHolder kept in
 * the view tag and loads a square Picasso thumbnail, falling back to a default drawable. It also
 * turns a comma-separated label string into tags on a RendTagListView. It mirrors SellListAdapter
 * apart from the layout, the detail object it reads and having a single price view.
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
import com.app.property.modules.life.bean.ProRentValue;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.taglist.RendTagListView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

/**
 * 房屋出租列表适配器
 */
public class RendListAdapter extends ArrayAdapter<LifeBean> {
	private Picasso picasso;
	private int width;
	
	public RendListAdapter(Context context, List<LifeBean> lifeList) {
		super(context, 0, lifeList);
		picasso = Picasso.with(context);
		// Thumbnail side in pixels, taken from DeviceAttribute.dip2px for 60 and used for both
		// resize dimensions.
		width = DeviceAttribute.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.house_rend_item_layout, null);
        	viewHolder = new ViewHolder();
        	viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
        	viewHolder.text_title= (TextView) convertView.findViewById(R.id.text_title);
        	viewHolder.text_plot = (TextView) convertView.findViewById(R.id.text_plot);
        	viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
        	viewHolder.text_description = (TextView) convertView.findViewById(R.id.text_description);
        	viewHolder.tagListView = (RendTagListView) convertView.findViewById(R.id.tagListView);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		LifeBean lifeBean = getItem(position);
		// Every item must carry a ProRentValue, because its getters below are called without a
		// null check.
		ProRentValue itemRent = lifeBean.getProRent();
		// An empty or null URL cancels any load still aimed at this recycled image view before the
		// placeholder is set, so a late result cannot replace it.
		if(!TextUtils.isEmpty(lifeBean.getLifePicUrl())) {
			picasso.load(lifeBean.getLifePicUrl()).placeholder(R.drawable.moren_img).resize(width, width).centerCrop().error(R.drawable.moren_img).into(viewHolder.imageView);
		} else {
			picasso.cancelRequest(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.moren_img);
		}
		viewHolder.text_title.setText(lifeBean.getLifeTitle());
		// Joins four detail values with slashes; for example, "2室", "90", "南" and "高层" give
		// "2室/90/南/高层".
		viewHolder.text_description.setText(
				new StringBuilder()
				.append(itemRent.getHouseType()).append("/")
				.append(itemRent.getAreas()).append("/")
				.append(itemRent.getFaceType()).append("/")//朝向
				.append(itemRent.getFloorType()).toString());//楼层
		viewHolder.text_plot.setText(itemRent.getComunity());//小区
		viewHolder.text_price.setText(itemRent.getRentPrice());//价格
		String label = itemRent.getLabel();
		// An empty or null label hides the tag row. Otherwise the label is split on commas, so
		// "近地铁,精装" gives two tags; String.split drops trailing empty pieces, so "a,b," also gives
		// two.
		if(TextUtils.isEmpty(label)){
			viewHolder.tagListView.setVisibility(View.GONE);
		}else{
			viewHolder.tagListView.setVisibility(View.VISIBLE);
			String[] sourceStrArray = label.split(",");
			List<String> tags = Arrays.asList(sourceStrArray);
			// The recycled tag container is emptied first, so tags from the row it showed before
			// do not sit beside the new ones.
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
		public TextView text_price;
		public RendTagListView tagListView;
	}
}
