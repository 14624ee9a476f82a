/*
 * Shows one notice passed in by the notice list screen under the intent extra "item". initView
 * binds the three text views, then initData reads the serialized NoticeBean, sets up the action
 * bar and fills in the title, the formatted creation time and the content.
 */
package com.app.property.modules.home;

import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.bean.NoticeBean;
import com.app.property.toolbox.Tools;
import com.app.property.widgets.ActionBarManager;

/**
 * 
 * @ClassName: NoticeDetailActivity
 * @Description: 公告详情界面
 * 
 */
public class NoticeDetailActivity extends BaseActivity {
	private TextView text_title, text_time, text_content;
	private NoticeBean item;

	@Override
	public void initView() {
		setContentView(R.layout.notice_detail_layout);
		text_title = bindId(R.id.text_title);
		text_time = bindId(R.id.text_time);
		text_content = bindId(R.id.text_content);
	}

	@Override
	public void initData() {
		// NoticeListActivity puts this bean when a row is tapped, and it must be present before
		// the three setText calls below read from it.
		item = (NoticeBean) getIntent().getSerializableExtra("item");

		ActionBarManager.init(this, "公告详情", true, null, null);

		text_title.setText(item.getNoticeTitle());
		text_time.setText(Tools.stampToDate(item.getCreateTime()));
		text_content.setText(item.getNoticeContent());
	}

	@Override
	public void initListener() {

	}

}
