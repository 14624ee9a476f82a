/*
 * Supplies rows for a plot-selection list from SelectPlotBean items. Each row holds an image and a
 * label, which are looked up once when the row is inflated and then cached in a holder in the
 * view's tag.
 */
package com.app.property.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.bean.SelectPlotBean;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectPlotListAdapter extends ArrayAdapter<SelectPlotBean>
{
	private int width = 0;
	private Picasso picasso;

	public SelectPlotListAdapter(Context context, List<SelectPlotBean> plotList)
	{
		super(context, 0, plotList);
		picasso = Picasso.with(context);
		// 50dp is converted to pixels once at construction.
		width = DeviceAttribute.dip2px(getContext(), 50);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only new rows are inflated and searched for their child views; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.select_plot_item_layout, null);
			holder = new ViewHolder();
			holder.image_plot = (ImageView) convertView.findViewById(R.id.image_plot);
			holder.text_plot = (TextView) convertView.findViewById(R.id.text_plot);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SelectPlotBean item = getItem(position);
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	static class ViewHolder
	{
		public ImageView image_plot;
		public TextView text_plot;
	}
}
