/*
 * Explanation screen for opening doors by phone: opening it stores false under the "isFirst"
 * preference, and its OK button moves on to DoorPlotActivity.
 */
package com.app.property.modules.home;

import android.view.View;
import android.widget.Button;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.door.DoorPlotActivity;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.widgets.ActionBarManager;

public class DoorExplainActivity extends BaseActivity {
	private Button button_ok;

	@Override
	public void initView() {
		setContentView(R.layout.door_explain_layout);
		button_ok = bindId(R.id.button_ok);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "手机开门", true, null, null);
		PreferenceUtils.setPrefBoolean(mContext, "isFirst", false);
	}

	@Override
	public void initListener() {
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(DoorPlotActivity.class);
				// Finishing here takes this screen off the back stack, so going back from the door
				// plot screen skips it.
				finish();
			}
		});
	}

}
