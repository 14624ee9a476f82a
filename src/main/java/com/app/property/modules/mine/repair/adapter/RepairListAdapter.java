/*
 * Binds each RepairBean to a recycled list row: a thumbnail from its first picture URL, its
 * description and result text, and a panel that asks for a rating. The panel, with its result
 * text, completion time and comment button, shows only for a request with status "2", a non-empty
 * result comment and no stars yet (empty or "0"). The button opens RepairCommentActivity with the
 * request id.
 */
package com.app.property.modules.mine.repair.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.mine.repair.RepairCommentActivity;
import com.app.property.modules.mine.repair.bean.RepairBean;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.system.DeviceAttribute;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RepairListAdapter extends ArrayAdapter<RepairBean> {
    private int width = 0;
	private Picasso picasso;

	public RepairListAdapter(Context context, List<RepairBean> repairList) {
		super(context, 0, repairList);
		picasso = Picasso.with(context);
        // Thumbnail edge length is 60dp converted to pixels once per adapter, so every loaded
        // image is resized to the same square before center cropping.
        width = DeviceAttribute.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.repair_list_item_layout, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.text_result = (TextView) convertView
					.findViewById(R.id.text_result);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.linear_more = (LinearLayout) convertView
					.findViewById(R.id.linear_more);
			holder.button_comment = (Button) convertView
					.findViewById(R.id.button_comment);
			// The holder caches the view lookups so a recycled row skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RepairBean item = getItem(position);
        List<String> urlList = item.getPicUrlList();
        // Only the first URL is loaded. A null or empty list starts no load and shows the placeholder.
        if (urlList!=null&&urlList.size()!=0) {
        	picasso.load(urlList.get(0))
            .placeholder(R.drawable.moren_img)
            .resize(width, width)
            .centerCrop()
            .error(R.drawable.moren_img)
            .into(holder.item_image);
		} else {
			// A recycled row may still have a pending load for its earlier item, and cancelling it
			// keeps that image from replacing the placeholder.
			picasso.cancelRequest(holder.item_image);
			holder.item_image.setImageResource(R.drawable.moren_img);
		}
		holder.text_title.setText(item.getRepairDesc());
		holder.text_content.setText(item.getRepairResult());
		String resultComment = item.getResultComment();
		String repairStatus = item.getRepairStatus();
		// For example, status "2", comment "done" and stars "0" show the panel, while the same
		// with stars "4" or an empty comment hide it.
		if (!TextUtils.isEmpty(repairStatus)&&repairStatus.equals("2")) {
			if (TextUtils.isEmpty(resultComment)) {
				holder.linear_more.setVisibility(View.GONE);
			}else {
				if (TextUtils.isEmpty(item.getResultStars())||item.getResultStars().equals("0")) {
					holder.linear_more.setVisibility(View.VISIBLE);
					holder.text_result.setText("处理结果："+resultComment);
					String timestamp = item.getCompleteTime();
					if (!TextUtils.isEmpty(timestamp)) {
						holder.text_time.setText(Tools.stampToDate(timestamp));
					} else {
						holder.text_time.setText("");
					}
					// The listener is replaced on this bind, so a recycled row's button sends this
					// row's id rather than the one it showed before.
					holder.button_comment.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),RepairCommentActivity.class);
							intent.putExtra("repairId", item.getId());
							getContext().startActivity(intent);
						}
					});
				}else {
					holder.linear_more.setVisibility(View.GONE);
				}
			}
		}else {
			// Each hiding branch is needed because a recycled row may arrive with the panel left
			// visible.
			holder.linear_more.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView item_image;
		public TextView text_title;
		public TextView text_content;
		public TextView text_time;
		public TextView text_result;
		public Button button_comment;
		public LinearLayout linear_more;
	}

}
