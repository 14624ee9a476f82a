/*
 * Declares an activity whose view, data and listener setup hooks are all empty.
 */
package com.app.property.modules.life;

import com.app.property.BaseActivity;

public class MovingDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
	
	}

	@Override
	public void initListener() {
	
	}

}
