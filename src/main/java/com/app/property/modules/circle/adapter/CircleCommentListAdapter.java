/*
 * Turns each CommentBean in the list into one comment row showing the commenter's avatar, name,
 * text and formatted time. The constructor sets up the Picasso loader and a square avatar size
 * once. getView reuses recycled rows through a ViewHolder kept in the view tag, so the four
 * findViewById lookups run only when a row is first inflated.
 */
package com.app.property.modules.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.circle.bean.CommentBean;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 圈子评论列表适配器，直接持有调用方的列表，改动后 notifyDataSetChanged 即可
 */
public class CircleCommentListAdapter extends ArrayAdapter<CommentBean> {
    /**
     * Image loader from Picasso.with; every row's avatar request goes through it.
     */
    private Picasso picasso;
    /**
     * Pixel edge from DeviceAttribute.dip2px for 40; resize uses it for both width and height, so
     * every avatar is decoded to the same square.
     */
    private int width = 0;

    public CircleCommentListAdapter(Context context, List<CommentBean> commentList) {
        super(context, 0, commentList);
        picasso = Picasso.with(context);
        width = DeviceAttribute.dip2px(getContext(), 40);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On a fresh row the holder is filled and stored with setTag; on a recycled row getTag
        // returns that same holder, so the cast holds only for views this adapter created.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_comment_item_layout, null);
            holder = new ViewHolder();
            holder.image_people = (ImageView) convertView.findViewById(R.id.image_people);
            holder.text_people = (TextView) convertView.findViewById(R.id.text_people);
            holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBean item = getItem(position);
        String userPic = item.getUserPic();
        // An empty or null address shows the default avatar directly instead of going through
        // Picasso, whose load rejects an empty path.
        if (TextUtils.isEmpty(userPic)) {
            holder.image_people.setImageResource(R.drawable.touxiang_mr);
        } else {
            // The placeholder shows while loading and the error image shows on failure; centerCrop
            // after resize fills the square by cropping the longer side.
            picasso.load(userPic).placeholder(R.drawable.touxiang_mr).resize(width, width).centerCrop().error(R.drawable.touxiang_mr).into(holder.image_people);
        }
        // Every view is rewritten on each call because a recycled row still shows the previous
        // item's values.
        holder.text_people.setText(item.getUserName());
        holder.text_content.setText(item.getCommentContent());
        String time = item.getCreateTime();
        // A null or empty createTime leaves the time blank rather than calling Tools.stampToDate.
        holder.text_time.setText(TextUtils.isEmpty(time) ? "" : Tools.stampToDate(time));
        return convertView;
    }

    static class ViewHolder {
        public ImageView image_people;
        public TextView text_people;
        public TextView text_content;
        public TextView text_time;
    }
}
