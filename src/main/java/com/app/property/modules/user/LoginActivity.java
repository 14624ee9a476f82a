/*
 * Signs a user in with a phone number and password, and also receives the outcome of a
 * registration started from its action bar. The login click checks the input and posts the phone
 * with the Tools.encodeMD5 form of the password. The JSON listener caches the returned user,
 * remembers the phone, and sends the user to MainActivity when isConfirmed is "1" or to
 * IdentifyActivity otherwise. Registration results arriving in onActivityResult follow the same
 * routing, and the screen then finishes.
 */
package com.app.property.modules.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.MainActivity;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_phone,edit_pswd;//电话号码，密码
	private ImageView image_delete;//删除电话号码
	private TextView text_forget_pswd;//忘记密码
	private Button button_login;//登录
	
	/**
	 * Filled on the login click and read again in onSuccess, so the phone and password saved there
	 * are the ones that were submitted.
	 */
	private String phone,pswd;
	/**
	 * Created in initData and used by onSuccess to map the response's "user" object onto UserBean.
	 */
	private Gson gson;
	
	@Override
	public void initView() {
		setContentView(R.layout.login_layout);
		
		edit_phone = bindId(R.id.edit_phone);
		edit_pswd = bindId(R.id.edit_pswd);
		image_delete = bindId(R.id.image_delete);
		text_forget_pswd = bindId(R.id.text_forget_pswd);
		button_login = bindId(R.id.button_login);
	}

	@Override
	public void initData() {
		gson = new Gson();
		
		// Prefills the phone saved by the last successful login or registration; the empty default
		// leaves the field blank on first use.
		phone = PreferenceUtils.getPrefString(mContext, "phone", "");
		edit_phone.setText(phone);
		
		ActionBarManager.init(this, "登录", true, "注册", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,RegisterActivity.class);
				// The request code is not checked in onActivityResult, so any RESULT_OK return is
				// handled as a finished registration.
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RegisterActivity relays isConfirmed and the encoded password. Only "1" stores the
		// password and opens MainActivity; an empty or any other value opens IdentifyActivity with
		// the password as an extra.
		if (resultCode == RESULT_OK) {
			
			String isConfirmed = data.getStringExtra("isConfirmed");
			String pswd = data.getStringExtra("pswd");
			
			if (TextUtils.isEmpty(isConfirmed)) {//没有认证
				Intent intent = new Intent(mContext, IdentifyActivity.class);
				intent.putExtra("pswd", pswd);
				startActivity(intent);
			}else if (isConfirmed.equals("1")) {
				PreferenceUtils.setPrefString(mContext, "pswd", pswd);
				startActivity(MainActivity.class);
			}else {
				Intent intent = new Intent(mContext, IdentifyActivity.class);
				intent.putExtra("pswd", pswd);
				startActivity(intent);
			}
			
			// Finishes in every RESULT_OK branch, so Back does not return to the login form; a
			// cancelled result leaves it open.
			finish();
		}
	}

	@Override
	public void initListener() {
		image_delete.setOnClickListener(this);
		text_forget_pswd.setOnClickListener(this);
		button_login.setOnClickListener(this);
		
		edit_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is shown only while the phone field has text.
				if (TextUtils.isEmpty(s.toString())) {
					image_delete.setVisibility(View.GONE);
				}else {
					image_delete.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget_pswd:
			startActivity(ForgetPswdActivity.class);
			break;
		case R.id.image_delete:
			edit_phone.setText("");
			break;
		case R.id.button_login:
			phone = edit_phone.getText().toString().trim();
			pswd = edit_pswd.getText().toString().trim();
			
			// Checks run in order and the first failure toasts and stops; for example, a valid
			// phone with an empty password gives "请输入密码".
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入手机号");
			}else if (!Tools.isMobileNO(phone)) {
				showShortToast("手机号非法，请重新输入");
			}else if (TextUtils.isEmpty(pswd)) {
				showShortToast("请输入密码");
			}else {
				// Request id 0 is sent to the listener below, and only the encoded password leaves
				// the device.
				netRequest.startRequest("http://203.0.113.10:8100/user/loginForApp", Request.Method.POST, NetParams.loginForApp(phone, Tools.encodeMD5(pswd)), 0, listener);
			}
			break;
		}
	}
	
	private BaseRequestListener listener = new JsonRequestListener() {
		
		@Override
		public void onStart(int requestId) {}
		
		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			showShortToast(errorMsg);
		}
		
		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			UserBean userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
			String isConfirmed = userBean.getIsConfirmed();
			
			// Cached under "user"; ResetPswdActivity reads it back for the user id in the
			// change-password flow.
			FilesManager.saveObject(mContext, userBean, "user");
			
			PreferenceUtils.setPrefString(mContext, "phone", phone);
			
			// Putting the literal first sends a null isConfirmed to IdentifyActivity instead of
			// throwing.
			if ("1".equals(isConfirmed)) {//已认证
				// Stores the encoded form, the same form the registration path saves.
				PreferenceUtils.setPrefString(mContext, "pswd", Tools.encodeMD5(pswd));
				startActivity(MainActivity.class);
			}else {
				Intent intent = new Intent(mContext, IdentifyActivity.class);
				intent.putExtra("pswd", Tools.encodeMD5(pswd));
				startActivity(intent);
			}
			
			finish();
		}
	};
}
