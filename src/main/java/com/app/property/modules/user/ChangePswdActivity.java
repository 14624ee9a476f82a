/*
 * Collects the current password as the first step of changing it. The screen shows the mobile
 * number of the saved account and lets the user toggle masking of the password field. On "next" it
 * passes the trimmed old password, with type 2, to ResetPswdActivity and waits for a result. A
 * RESULT_OK from that screen closes this one too; the forgot-password link opens
 * ForgetPswdActivity without waiting for a result.
 */
package com.app.property.modules.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;

/**
 * 修改密码 旧密码
 */
public class ChangePswdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_pswd;
	private Button button_next;
	private TextView text_user;
	private TextView text_forget_pswd;
	private CheckBox checkBox;
	/**
	 * Set from the trimmed field on each "next" click and read only to fill the "oldPswd" extra.
	 */
	private String oldPswd;

	@Override
	public void initView() {
		setContentView(R.layout.change_pswd_layout);
		checkBox = bindId(R.id.checkBox);
		text_user = bindId(R.id.text_user);
		text_forget_pswd = bindId(R.id.text_forget_pswd);
		button_next = bindId(R.id.button_next);
		edit_pswd = bindId(R.id.edit_pswd);

		ActionBarManager.init(this, "修改密码", true, null, null);
	}

	@Override
	public void initData() {
		// The account shown is whatever UserBean was last saved under the "user" key, such as the
		// one IdentifyActivity writes after verification.
		UserBean userBean = (UserBean) FilesManager.readObject(mContext, "user");
		text_user.setText("当前账户：" + userBean.getMobilePhone());
	}

	@Override
	public void initListener() {
		text_forget_pswd.setOnClickListener(this);
		button_next.setOnClickListener(this);
		// 显示或者隐藏密码
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching the transformation method only changes how the existing text is drawn;
				// the typed password is kept.
				if (isChecked) {
					// 显示密码
					edit_pswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					edit_pswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:// 下一步
			oldPswd = edit_pswd.getText().toString().trim();
			if (TextUtils.isEmpty(oldPswd)) {
				showShortToast("请输入当前密码");
			} else {
				Intent intent = new Intent(mContext, ResetPswdActivity.class);
				intent.putExtra("oldPswd", oldPswd);
				// Type 2 marks this change-password flow for ResetPswdActivity, whereas
				// ForgetPswdActivity sends type 0 with phone and code instead of an old password.
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.text_forget_pswd:// 忘记密码
			Intent intent = new Intent(mContext, ForgetPswdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so any OK result closes this step and back navigation
		// skips it.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
