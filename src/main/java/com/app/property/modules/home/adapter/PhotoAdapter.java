/*
 * Renders a four-column photo-picker grid in one of two modes chosen by type. Items with an empty
 * path become a camera tile in either mode. In camera mode no checkboxes show. In album mode each
 * photo gets a checkbox reflecting whether it is in the selection list. That list is the one
 * passed in by the caller and is handed back as-is. editSelectedItem toggles membership up to six
 * items, then calls notifyDataSetChanged so every visible checkbox is redrawn.
 */
package com.app.property.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.property.R;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends ArrayAdapter<PhotoItem>
{
	private Picasso picasso;
	/**
	 * The initial empty list is replaced by the constructor argument, so selections are shared
	 * with whoever supplied that list.
	 */
	private ArrayList<PhotoItem> selectedPhotoList = new ArrayList<PhotoItem>();
	private int type = 0;// 0：拍照 1：相册
	private int width = 0;

	public PhotoAdapter(Context context, ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> selectedPhotoList, int type)
	{
		super(context, 0, photoList);
		picasso = Picasso.with(context);
		// Cell side is the screen width less 20dp, split into four columns.
		width = (DeviceAttribute.getScreenWidth(getContext()) - DeviceAttribute.dip2px(getContext(), 20)) / 4;
		this.type = type;
		this.selectedPhotoList = selectedPhotoList;
	}

	public void editSelectedItem(PhotoItem item)
	{
		// Membership is tested with the list's contains, which matches items through PhotoItem's
		// equals.
		if (selectedPhotoList.contains(item))
			selectedPhotoList.remove(item);
		else
		{
			// The cap applies only when adding: with six already selected a toast appears and the
			// list is left unchanged, while removal is always allowed.
			if (selectedPhotoList.size() >= 6)
				Toast.makeText(getContext(), "最多允许选择6张照片", Toast.LENGTH_SHORT).show();
			else
				selectedPhotoList.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live selection list, not a copy, so caller edits also change what the grid shows
	 * as checked.
	 */
	public ArrayList<PhotoItem> getSelectedItems()
	{
		return selectedPhotoList;
	}

	public void clearSelectedItems()
	{
		selectedPhotoList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_photo_item_layout, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.item_check = (CheckBox) convertView.findViewById(R.id.item_check);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		PhotoItem item = getItem(position);
		String path = item.getPath();

		// Camera mode hides the checkbox on every cell regardless of path.
		if (type == 0)
		{
			holder.item_check.setVisibility(View.GONE);
			if (TextUtils.isEmpty(path))
			{
				RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(width, width);
				holder.item_image.setLayoutParams(lyp);
				holder.item_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.paishe));
			} else
				picasso.load(new File(path)).placeholder(R.drawable.photo_moren).resize(width, width).centerCrop().error(R.drawable.photo_moren).into(holder.item_image);
		} else if (TextUtils.isEmpty(path))
		{
			holder.item_check.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(width, width);
			holder.item_image.setLayoutParams(lyp);
			holder.item_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.paishe));
		} else
		{
			RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(width, width);
			holder.item_image.setLayoutParams(lyp);
			picasso.load(new File(path)).placeholder(R.drawable.photo_moren).resize(width, width).centerCrop().error(R.drawable.photo_moren).into(holder.item_image);

			holder.item_check.setVisibility(View.VISIBLE);
			// The checked state is set on every bind because a recycled checkbox keeps its
			// previous state.
			if (selectedPhotoList.contains(item))
				holder.item_check.setChecked(true);
			else
				holder.item_check.setChecked(false);
		}

		return convertView;
	}

	static class ViewHolder
	{
		public ImageView item_image;
		public CheckBox item_check;
	}
}
