/*
 * Verifies the user as a property owner using name, the reserved phone number and an SMS code. The
 * fields are checked locally, then sent with the saved user's id in a validation request. Two
 * requests share one listener and are told apart by request id: 0 sends the SMS and starts the
 * same 60-second label countdown as the forgot-password screen, and 1 submits verification. On a
 * successful verification, the user object returned by the server replaces the saved "user" object
 * and the password handed in by the caller is stored in preferences. MainActivity then opens and
 * this screen finishes; the countdown timer is stopped in onDestroy.
 */
package com.app.property.modules.user;

import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 业主身份认证
 */
public class IdentifyActivity extends BaseActivity implements View.OnClickListener {

	private Button button_ok;
	private EditText edit_name, edit_phone, edit_code;
	private ImageView image_delete_name, image_delete_phone;
	private TextView text_get_code;

	/**
	 * Filled from the fields on each click; startGetCode reads phone, and startVerify reads all
	 * three when it builds the request.
	 */
	private String name, phone, code;

	/**
	 * The password this screen was started with; it is written to preferences only after
	 * verification succeeds.
	 */
	private String pswd;
	private Gson gson;

	@Override
	protected void onDestroy() {
		closeTimer(); // 退出界面停止timer
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.identify_layout);

		edit_name = bindId(R.id.edit_name);
		edit_phone = bindId(R.id.edit_phone);
		edit_code = bindId(R.id.edit_code);
		image_delete_name = bindId(R.id.image_delete_name);
		image_delete_phone = bindId(R.id.image_delete_phone);
		button_ok = bindId(R.id.button_ok);
		text_get_code = bindId(R.id.text_get_code);

	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "认证", true, null, null);

		gson = new Gson();
		// The caller must put the "pswd" extra before starting this activity; it is read once here
		// and kept unchanged until success.
		pswd = getIntent().getStringExtra("pswd");
	}

	@Override
	public void initListener() {
		image_delete_name.setOnClickListener(this);
		image_delete_phone.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		text_get_code.setOnClickListener(this);

		// Both watchers follow the same rule: each delete icon is shown only while its own field
		// is non-empty.
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					image_delete_name.setVisibility(View.GONE);
				} else {
					image_delete_name.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					image_delete_phone.setVisibility(View.GONE);
				} else {
					image_delete_phone.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:// 下一步
			name = edit_name.getText().toString().trim();
			phone = edit_phone.getText().toString().trim();
			code = edit_code.getText().toString().trim();

			// Order of checks: name, empty phone, phone format, then code; unlike the
			// forgot-password screen, the format check comes before the code check.
			if (TextUtils.isEmpty(name)) {
				showShortToast("请输入业主姓名");
			} else if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入业主预留手机号");
			} else if (!Tools.isMobileNO(phone)) {
				showShortToast("手机号非法，请重新输入");
			} else if (TextUtils.isEmpty(code)) {
				showShortToast("请输入验证码");
			} else {
				startVerify();
			}
			break;
		case R.id.text_get_code:
			// The name is required before an SMS is sent, even though only the phone goes into
			// that request, so both steps see the same validation.
			if (text_get_code.getText().toString().equals("获取验证码")) {
				name = edit_name.getText().toString().trim();
				phone = edit_phone.getText().toString().trim();

				if (TextUtils.isEmpty(name)) {
					showShortToast("请输入业主姓名");
				} else if (TextUtils.isEmpty(phone)) {
					showShortToast("请输入业主预留手机号");
				} else if (!Tools.isMobileNO(phone)) {
					showShortToast("手机号非法，请重新输入");
				} else {
					startGetCode();
				}
			}
			break;
		case R.id.image_delete_name:
			edit_name.setText("");
			break;
		case R.id.image_delete_phone:
			edit_phone.setText("");
			break;
		default:
			break;
		}
	}

	private static final int OPEN_TIMER = 0, CLOSE_TIMER = 1;

	/**
	 * Counts down from 60 on the timer thread; the matching handler restores the idle prompt once
	 * it reaches zero.
	 */
	private int timeNum = 0; // 60秒

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OPEN_TIMER:
				text_get_code.setText(msg.arg1 + "秒");
				break;
			case CLOSE_TIMER:
				closeTimer();
				text_get_code.setText("获取验证码");
				break;
			default:
				break;
			}
		}

	};

	private void openTimer() {
		timeNum = 60;

		// A running timer is reused: a second successful SMS send only restarts the count at 60.
		if (mTimer == null) {

			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();

					// Each tick posts the already decremented value, so the label reads 59 down to
					// 0, and the tick after 0 resets it.
					if (timeNum > 0) {
						timeNum--;

						msg.what = OPEN_TIMER;
						msg.arg1 = timeNum;
					} else {
						msg.what = CLOSE_TIMER;
					}

					mHandler.sendMessage(msg);
				}
			};

			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	private void closeTimer() {
		// Both the Timer and its task are cleared so openTimer can tell that no countdown is
		// running and schedule a new one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	// 发送手机验证码
	private void startGetCode() {
		// The "validPhoneHouse" purpose distinguishes this SMS from the forgot-password one;
		// request id 0 routes the reply to the countdown branch.
		netRequest.startRequest("http://203.0.113.10:8100/sms/obtainSmsForApp", Request.Method.POST, NetParams.obtainSmsForApp(phone, "validPhoneHouse"), 0,
				listener);
	}

	// 认证
	private void startVerify() {
		// The user id comes from the saved UserBean, not from the form; request id 1 sends it with
		// name, phone and code.
		UserBean userBean = (UserBean) FilesManager.readObject(mContext, "user");
		String userId = userBean.getUserId();

		netRequest.startRequest("http://203.0.113.10:8100/user/validUser", Request.Method.POST, NetParams.validUser(userId, name, phone, code), 1, listener);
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

			if (requestId == 0) {
				showShortToast("短信已发送，请注意查收");
				openTimer();
			} else if (requestId == 1) {
				showShortToast("认证成功");
				
				// The server's "user" object is parsed with Gson and overwrites the saved one, so
				// screens that later read "user", such as ChangePswdActivity, see the verified
				// data.
				UserBean userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
				FilesManager.saveObject(mContext, userBean, "user");

				PreferenceUtils.setPrefString(mContext, "pswd", pswd);

				// MainActivity is started before this screen finishes, so back navigation does not
				// return to verification.
				startActivity(MainActivity.class);
				finish();
			}
		}
	};
}
