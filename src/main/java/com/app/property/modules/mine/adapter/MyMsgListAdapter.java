/*
 * Binds each MsgBean to a message row with title, content and formatted time. Rows are inflated
 * once and reused through a ViewHolder kept in the view tag. All three fields are rewritten on
 * each call, so recycled rows show only the current message.
 */
package com.app.property.modules.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.mine.bean.MsgBean;
import com.app.property.toolbox.Tools;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MyMsgListAdapter extends ArrayAdapter<MsgBean> {

	public MyMsgListAdapter(Context context, List<MsgBean> msgList) {
		// ArrayAdapter keeps the caller's list and reads items from it by position through
		// getItem.
		super(context, 0, msgList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_list_item_layout, null);
			holder = new ViewHolder();
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgBean item = getItem(position);
		holder.text_title.setText(item.getTipTitle());
		holder.text_content.setText(item.getTipContent());
		String time = item.getCreateTime();
		// A null or empty createTime shows a blank time instead of being passed to
		// Tools.stampToDate.
		holder.text_time.setText(TextUtils.isEmpty(time) ? "" : Tools.stampToDate(time));
		return convertView;
	}

	static class ViewHolder {
		public TextView text_title, text_content, text_time;
	}
}
