/*
 * Shows picked photos as square grid cells with a delete button. An item with an empty path is
 * drawn as an "add" tile with the delete button hidden. Any other item has its file loaded by
 * Picasso. Tapping delete passes the cell's position to the DeleteClick given at construction. The
 * adapter itself removes nothing, so the callback must change the list and refresh the grid.
 */
package com.app.property.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.property.R;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends ArrayAdapter<PhotoItem>
{
	private DeleteClick deleteClick;
	private Picasso picasso;
	private int width = 0;

	public ImageGridAdapter(Context context, List<PhotoItem> photoList, DeleteClick deleteClick)
	{
		super(context, 0, photoList);
		picasso = Picasso.with(context);
		// Cell side is a third of the screen width less 75dp; if 75dp is 225px on a 1080px screen,
		// each cell is (1080 - 225) / 3 = 285px.
		width = (DeviceAttribute.getScreenWidth(getContext()) - DeviceAttribute.dip2px(getContext(), 75)) / 3;
		this.deleteClick = deleteClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.image_item_layout, null);
			holder = new ViewHolder();
			holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
			holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoItem item = getItem(position);
		String path = item.getPath();
		// The delete button is hidden here and shown in the other branch on every bind, because a
		// recycled cell keeps whatever visibility it had last.
		if (TextUtils.isEmpty(path))
		{
			RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(width, width);
			holder.image_pic.setLayoutParams(lyp);
			holder.image_pic.setImageDrawable(getContext().getResources().getDrawable(R.drawable.add_image));
			holder.image_delete.setVisibility(View.GONE);
		} else
		{
			holder.image_delete.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(width, width);
			holder.image_pic.setLayoutParams(lyp);
			picasso.load(new File(path)).placeholder(R.drawable.photo_moren).resize(width, width).centerCrop().error(R.drawable.photo_moren).into(holder.image_pic);
		}

		// A new listener is set on each bind so that a recycled cell reports its current position,
		// not the one it was first built for.
		holder.image_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteClick.onDelete(position);
			}
		});

		return convertView;
	}

	static class ViewHolder
	{
		public ImageView image_pic;
		public ImageView image_delete;
	}

	/**
	 * Implemented by the owner, which receives the adapter position of the cell whose delete
	 * button was tapped.
	 */
	public interface DeleteClick
	{
		public void onDelete(int position);
	}
}
