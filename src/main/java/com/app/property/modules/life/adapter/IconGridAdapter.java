/*
 * Fills a grid with IconBean cells, each showing an icon image and a name. The constructor sets up
 * the Picasso loader and a square pixel size once. getView recycles cells through a ViewHolder in
 * the view tag and reloads both the image and the text on every call.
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
import com.app.property.modules.life.bean.IconBean;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 生活服务图标网格，getItem 返回 IconBean
 */
public class IconGridAdapter extends ArrayAdapter<IconBean> {
	private Picasso picasso;
	/**
	 * Pixel edge passed to resize for both dimensions of every icon.
	 */
	private int width = 0;

	public IconGridAdapter(Context context, List<IconBean> iconList) {
		super(context, 0, iconList);
		picasso = Picasso.with(context);
		// 与布局中 45dp 的图标一致
		width = DeviceAttribute.dip2px(getContext(), 45);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.icon_grid_item_layout, null);
			holder = new ViewHolder();
			holder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IconBean item = getItem(position);
		String iconUrl = item.getIconUrl();
		// Null or empty icon addresses show the default image directly, which keeps empty strings
		// away from Picasso.load.
		if (TextUtils.isEmpty(iconUrl)) {
			holder.image_icon.setImageResource(R.drawable.moren_img);
		} else {
			// centerInside scales the whole icon to fit inside the square without cropping, unlike
			// the centerCrop that the circle adapters use, so a non-square icon leaves blank
			// margins.
			picasso.load(iconUrl).placeholder(R.drawable.moren_img).resize(width, width).centerInside().error(R.drawable.moren_img).into(holder.image_icon);
		}
		holder.text_name.setText(item.getName());
		return convertView;
	}

	static class ViewHolder {
		public ImageView image_icon;
		public TextView text_name;
	}
}
