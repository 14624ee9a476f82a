/*
 * Renders each NoticeBean as a row with title, formatted time and content text. Rows are inflated
 * once and then recycled, with the three TextViews cached in a ViewHolder in the view tag, so
 * later calls to getView only rebind text.
 */
package com.app.property.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.home.bean.NoticeBean;
import com.app.property.toolbox.Tools;

import java.util.List;

/**
 * 通知列表适配器：标题、时间、内容摘要（布局中限两行）
 */
public class NoticeListAdapter extends ArrayAdapter<NoticeBean> {

	public NoticeListAdapter(Context context, List<NoticeBean> noticeList) {
		// The resource id 0 is not used by getView, which inflates its own layout.
		super(context, 0, noticeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.notice_list_item_layout, null);
			holder = new ViewHolder();
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeBean item = getItem(position);
		holder.text_title.setText(item.getNoticeTitle());
		String time = item.getCreateTime();
		// A null or empty createTime shows an empty string; any other value is formatted by
		// Tools.stampToDate.
		holder.text_time.setText(TextUtils.isEmpty(time) ? "" : Tools.stampToDate(time));
		holder.text_content.setText(item.getNoticeContent());
		return convertView;
	}

	static class ViewHolder {
		public TextView text_title, text_time, text_content;
	}
}
