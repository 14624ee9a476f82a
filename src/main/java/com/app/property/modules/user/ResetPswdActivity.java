/*
 * Sets a new password for three flows picked by the type extra: forgotten password (0),
 * registration (1) and password change (2). initData reads phone, code, oldPswd and type from the
 * starting intent. The submit click checks that both fields match, then posts the request for that
 * type, using the type value as the request id. The shared listener caches the returned user under
 * "user", hides the keyboard and branches on the request id. Flows 0 and 2 store the encoded new
 * password and return RESULT_OK. Registration saves the phone and returns isConfirmed and the
 * encoded password for RegisterActivity to relay.
 */
package com.app.property.modules.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ResetPswdActivity extends BaseActivity {

	private EditText edit_pswd_one,edit_pswd_two;//设置新密码,确认新密码
	private CheckBox check_one,check_two;//是否显示密码
	private Button button_submit;//提交
	
	private String phone,code,pswdOne,pswdTwo,oldPswd;
	/**
	 * Defaults to 0 when the extra is missing, which selects the forgotten-password request.
	 */
	private int type = 0;//0:忘记密码 1:注册 2:修改密码
	private Gson gson;
	
	@Override
	public void initView() {
		setContentView(R.layout.reset_pswd_layout);
		
		edit_pswd_one = bindId(R.id.edit_pswd_one);
		edit_pswd_two = bindId(R.id.edit_pswd_two);
		check_one = bindId(R.id.check_one);
		check_two = bindId(R.id.check_two);
		button_submit = bindId(R.id.button_submit);
	}

	@Override
	public void initData() {
		gson = new Gson();
		
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		// Only the type 2 request reads oldPswd.
		oldPswd = getIntent().getStringExtra("oldPswd");
		type = getIntent().getIntExtra("type", 0);
		
		ActionBarManager.init(this, "设置密码", true, null, null);
	}

	@Override
	public void initListener() {
		check_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the typed password as plain text; unchecked masks it again.
				if (isChecked) {
					edit_pswd_one.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					edit_pswd_one.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		check_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					edit_pswd_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					edit_pswd_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		button_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pswdOne = edit_pswd_one.getText().toString().trim();
				pswdTwo = edit_pswd_two.getText().toString().trim();

				// The fields are trimmed before comparing, so "abc " and "abc" count as equal,
				// while "abc" and "abd" give the mismatch toast.
				if (TextUtils.isEmpty(pswdOne)) {
					showShortToast("请输入新密码");
				}else if (TextUtils.isEmpty(pswdTwo)) {
					showShortToast("请再次输入新密码");
				}else if (!pswdOne.equals(pswdTwo)) {
					showShortToast("两次新密码不一致，请重新输入");
				}else {
					// Request ids 0, 1 and 2 mirror type and select the success branch below; any
					// other type sends nothing.
					if (type == 0) {//忘记密码
						netRequest.startRequest("http://203.0.113.10:8100/user/forgetPasswordForApp", Request.Method.POST, NetParams.forgetPasswordForApp(phone, Tools.encodeMD5(pswdOne), code), 0, listener);
					}else if (type == 1) {//注册
						netRequest.startRequest("http://203.0.113.10:8100/user/registerForApp", Request.Method.POST, NetParams.registerForApp(phone, Tools.encodeMD5(pswdOne), code), 1, listener);
					}else if (type == 2) {//修改密码
						// Reads the user cached by an earlier login or registration to get the
						// user id; oldPswd from the intent is encoded here just like the new
						// password.
						UserBean userBean = (UserBean) FilesManager.readObject(mContext, "user");
						netRequest.startRequest("http://203.0.113.10:8100//user/updatePassword", Request.Method.POST, NetParams.updatePassword(userBean.getUserId(), Tools.encodeMD5(oldPswd), Tools.encodeMD5(pswdOne)), 2, listener);
					}
				}
			}
		});
	}
	
	private BaseRequestListener listener = new JsonRequestListener() {
		
		@Override
		public void onStart(int requestId) {
			showDialg();
		}
		
		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			disMissDialog();
			showShortToast(errorMsg);
		}
		
		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			disMissDialog();
			
			// Every flow's response is read for a "user" object, which replaces the cached copy.
			UserBean userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
			
			FilesManager.saveObject(mContext, userBean, "user");
			
			// Hides the keyboard before the activity finishes.
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_pswd_two.getWindowToken(), 0);
			
			if (requestId == 0) {//忘记密码
				showShortToast("设置新密码成功");
				// Saves the password in the same encoded form LoginActivity writes.
				PreferenceUtils.setPrefString(mContext, "pswd", Tools.encodeMD5(pswdOne));
				setResult(RESULT_OK);
				finish();
			}else if (requestId == 1) {//注册
				showShortToast("注册成功");
				String isConfirmed = userBean.getIsConfirmed();
				// Lets LoginActivity prefill this phone next time.
				PreferenceUtils.setPrefString(mContext, "phone", phone);
				Intent intent = new Intent();
				intent.putExtra("isConfirmed", isConfirmed);
				// The encoded password travels back through RegisterActivity to LoginActivity,
				// which stores it or passes it on to IdentifyActivity.
				intent.putExtra("pswd", Tools.encodeMD5(pswdOne));
				setResult(RESULT_OK,intent);
				finish();
			}else if (requestId == 2) {//修改密码
				showShortToast("修改密码成功");
				// Replaces the saved password so it matches the new one in encoded form.
				PreferenceUtils.setPrefString(mContext, "pswd", Tools.encodeMD5(pswdOne));
				setResult(RESULT_OK);
				finish();
			}
		}
	};
}
