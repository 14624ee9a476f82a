/*
 * Shows the first level of the moving-service list. initView inflates the layout and binds the
 * list, initData sets the action bar and the list gestures, and initListener opens
 * MovingSecondListActivity when a row is tapped. initData and initListener both use xListView, so
 * initView has to run before them.
 */
package com.app.property.modules.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.xlist.XListView;

/**
 * 搬家列表界面
 * 
 */
public class MovingListActivity extends BaseActivity {

	/** 搬家列表 */
	private XListView xListView;

	@Override
	public void initView() {
		setContentView(R.layout.moving_layout);

		xListView = bindId(R.id.xListView);
	}

	@Override
	public void initData() {
		ActionBarManager.init(MovingListActivity.this, "货运搬家", true, null, null);
		// With both pull gestures turned off, the list never asks to refresh or to load more.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
	}

	@Override
	public void initListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position and id are not put into the intent, so every row opens the
				// same second-level screen.
				Intent intent = new Intent(mContext, MovingSecondListActivity.class);
				startActivity(intent);
			}
		});
	}

}
