/*
 * Door-opening screen whose image switches to the opening drawable when tapped; the isOpenning
 * flag makes only the first tap take effect.
 */
package com.app.property.modules.home;

import android.view.View;
import android.widget.ImageView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.widgets.ActionBarManager;

public class DoorOpenningActivity extends BaseActivity {
	private ImageView image_open;
	/**
	 * Starts false; the first tap shows the opening image and sets it.
	 */
	private boolean isOpenning = false;

	@Override
	public void initView() {
		setContentView(R.layout.door_openning_layout);
		image_open = bindId(R.id.image_open);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "手机开门", true, null, null);
	}

	@Override
	public void initListener() {
		image_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing in this class clears the flag, so after the first tap the image stays on
				// the opening drawable and later taps do nothing.
				if(!isOpenning){
					image_open.setImageDrawable(getResources().getDrawable(R.drawable.door_openning));
					isOpenning = true;
				}
			}
		});
	}
}
