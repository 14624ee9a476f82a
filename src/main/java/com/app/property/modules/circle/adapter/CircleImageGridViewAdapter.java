/*
 * Shows a grid of images in which each cell loads one address string from the caller's list and
 * falls back to a default picture when the string is empty or the load fails. The Picasso loader
 * and a square target size are set once in the constructor. getView inflates a cell only when no
 * recycled one is given and otherwise takes its ViewHolder from the tag.
 */
package com.app.property.modules.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.app.property.R;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 圈子图片九宫格，位置即图片地址在列表中的下标
 */
public class CircleImageGridViewAdapter extends ArrayAdapter<String> {
    private Picasso picasso;
    /**
     * Square pixel edge passed to resize for every decoded image.
     */
    private int width = 0;

    public CircleImageGridViewAdapter(Context context, List<String> urlList) {
        super(context, 0, urlList);
        picasso = Picasso.with(context);
        // 与布局中 80dp 的方格一致
        width = DeviceAttribute.dip2px(getContext(), 80);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_image_grid_item_layout, null);
            holder = new ViewHolder();
            holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = getItem(position);
        // Null or empty entries use the default picture without going through Picasso, so blank
        // slots in the list still render a cell.
        if (TextUtils.isEmpty(url)) {
            holder.image_pic.setImageResource(R.drawable.moren_img);
        } else {
            picasso.load(url).placeholder(R.drawable.moren_img).resize(width, width).centerCrop().error(R.drawable.moren_img).into(holder.image_pic);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView image_pic;
    }
}
