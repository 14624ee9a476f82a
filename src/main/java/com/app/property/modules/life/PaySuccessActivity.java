/*
 * Shows the outcome of a payment and reports it back to the screen that opened it. initData reads
 * the outcome from the "isSuccess" extra and switches the title, status text, button label and
 * background between the success and failure sets. onClick then uses the same flag to decide
 * whether leaving sends RESULT_OK.
 */
package com.app.property.modules.life;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;

/**
 * 支付成功界面
 * 
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	/** 页面背景图片 */
	private RelativeLayout relative_bg;
	/** 返回 */
	private ImageView image_common_title_back;
	/** 标题 */
	private TextView text_common_title;
	/** 支付结果 */
	private TextView text_status;
	/** 完成按钮 */
	private Button button_complete;

	/** 是否支付成功，默认是 */
	private boolean isSuccess = true;

	@Override
	public void initView() {
		setContentView(R.layout.pay_success_layout);

		image_common_title_back = bindId(R.id.image_common_title_back);
		text_common_title = bindId(R.id.text_common_title);
		text_status = bindId(R.id.text_status);
		relative_bg = bindId(R.id.relative_bg);
		button_complete = bindId(R.id.button_complete);
	}

	@Override
	public void initData() {
		// A missing extra counts as success, the same as the field's default.
		isSuccess = getIntent().getBooleanExtra("isSuccess", true);
		if (isSuccess) {
			text_common_title.setText("支付成功");
			text_status.setText("支付成功");
			button_complete.setText("完成");
			relative_bg.setBackgroundResource(R.drawable.chenggong);
		} else {
			text_common_title.setText("支付失败");
			text_status.setText("支付失败");
			button_complete.setText("重新支付");
			relative_bg.setBackgroundResource(R.drawable.shibai);
		}
	}

	@Override
	public void initListener() {
		image_common_title_back.setOnClickListener(this);
		button_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.image_common_title_back:
			// Going back after a success returns RESULT_OK, just as the complete button does.
			// After a failure it finishes with no result set, which the caller receives as
			// RESULT_CANCELED.
			if (isSuccess) {
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;

		case R.id.button_complete:
			// This button sends RESULT_OK under both of its labels, "完成" and "重新支付". The caller
			// tells them apart by the request code it used to open this screen.
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

}
