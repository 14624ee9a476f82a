/*
 * Binds each album to a list row showing a cover thumbnail, the title and a photo count, reusing
 * row views through a holder kept in the view tag. The cover is a local file loaded by Picasso and
 * center-cropped to an 80dp square, with the same default drawable shown while loading and on
 * failure. getView reads index 1 of each album's photos, so every album must hold at least two
 * entries or the call throws.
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
import com.app.property.modules.home.bean.AlbumBean;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.set.Log;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends ArrayAdapter<AlbumBean>
{
	private Picasso picasso;
	private int width = 0;
	private List<AlbumBean> albumList;

	public AlbumAdapter(Context context, List<AlbumBean> albumList)
	{
		super(context, 0, albumList);
		picasso = Picasso.with(context);
		// 80dp is converted to pixels once and used as both sides of the thumbnail resize.
		width = DeviceAttribute.dip2px(getContext(), 80);
		// Rows are read from this reference rather than through getItem, so it must stay the same
		// list given to super.
		this.albumList = albumList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// holder back from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.album_item_layout, null);
			holder = new ViewHolder();
			holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		AlbumBean albumBean = albumList.get(position);
		Log.out("albumBean.getTitle()", albumBean.getTitle());
		Log.out("albumBean.getPhotos().size()", albumBean.getPhotos().size() + "");
		// The first entry is skipped for both the cover image and the count
		String path = albumBean.getPhotos().get(1).getPath();
		// An album with five photo entries shows "4张".
		holder.text_num.setText((albumBean.getPhotos().size() - 1) + "张");
		picasso.load(new File(path)).placeholder(R.drawable.photo_moren).resize(width, width).centerCrop().error(R.drawable.photo_moren).into(holder.image_item);
		String title = albumBean.getTitle();
		holder.text_title.setText(title);
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView image_item;
		public TextView text_title;
		public TextView text_num;
	}
}
