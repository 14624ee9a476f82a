/*
 * Recovers a password by phone. The user enters a mobile number and requests an SMS code, then
 * forwards phone, code and type 0 to ResetPswdActivity, closing on RESULT_OK. The SMS request goes
 * through netRequest with id 0; the listener shows a progress dialog, toasts any error message
 * and, on success, starts a 60-second countdown. The countdown runs on a java.util.Timer whose
 * task posts messages to mHandler, which rewrites the get-code label and tears the timer down at
 * zero. The label text doubles as the countdown state: a new code can be requested only while it
 * shows the idle prompt.
 */
package com.app.property.modules.user;

import android.content.Intent;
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
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.Tools;
import com.app.property.widgets.ActionBarManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPswdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_phone, edit_code;
	private TextView text_get_code;
	private ImageView image_delete;
	private Button button_next;

	private String phone, code;

	@Override
	protected void onDestroy() {
		// Stopping the timer before the activity is destroyed ends the ticks that would otherwise
		// keep posting label updates to a closed screen.
		closeTimer(); // 退出界面停止timer
		super.onDestroy();
	}

	@Override
	public void initView() {
		setContentView(R.layout.forget_pswd_layout);

		edit_phone = bindId(R.id.edit_phone);
		edit_code = bindId(R.id.edit_code);
		text_get_code = bindId(R.id.text_get_code);
		image_delete = bindId(R.id.image_delete);
		button_next = bindId(R.id.button_next);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "忘记密码", true, null, null);
	}

	@Override
	public void initListener() {
		text_get_code.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		button_next.setOnClickListener(this);

		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is visible only while the phone field has text; clearing the
				// field through image_delete fires this watcher again and hides the icon.
				if (TextUtils.isEmpty(s.toString())) {
					image_delete.setVisibility(View.GONE);
				} else {
					image_delete.setVisibility(View.VISIBLE);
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
		case R.id.button_next:// 下一步
			phone = edit_phone.getText().toString().trim();
			code = edit_code.getText().toString().trim();

			// Checks run in order (empty phone, empty code, then phone format through
			// Tools.isMobileNO), and only the first failing check shows a toast.
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入手机号");
			} else if (TextUtils.isEmpty(code)) {
				showShortToast("请输入验证码");
			} else if (!Tools.isMobileNO(phone)) {
				showShortToast("手机号非法，请重新输入");
			} else {
				Intent intent = new Intent(mContext, ResetPswdActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.image_delete:
			edit_phone.setText("");
			break;
		case R.id.text_get_code:
			// During a countdown the label shows the remaining seconds, so this equality fails and
			// repeated taps send no new SMS request.
			if (text_get_code.getText().toString().equals("获取验证码")) {
				phone = edit_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showShortToast("请输入手机号");
				} else if (!Tools.isMobileNO(phone)) {
					showShortToast("手机号非法，请重新输入");
				} else {
					startGetCode();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * Message codes sent from the timer thread to mHandler: one per-second label update and one
	 * final reset.
	 */
	private static final int OPEN_TIMER = 0, CLOSE_TIMER = 1;

	/**
	 * Seconds left in the countdown; openTimer sets it to 60 and the timer task decrements it on
	 * the timer thread.
	 */
	private int timeNum = 0; // 60秒

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * Runs on the thread that created the activity, so label changes requested from the timer
	 * thread are applied here rather than in the TimerTask.
	 */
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

		// If a timer already exists, only the count is reset to 60 and the running task keeps
		// ticking; no second timer is created.
		if (mTimer == null) {

			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();

					// Example: the first tick, one second after start, takes 60 to 59 and shows
					// "59秒"; the 60th tick shows "0秒"; the 61st tick sends CLOSE_TIMER, so the
					// prompt returns about 61 seconds after start.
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
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
			// the next openTimer builds a fresh Timer.
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	// 发送手机验证码
	private void startGetCode() {
		// Request id 0 lets the listener recognise the reply; "forgetPassword" is the purpose
		// value passed to NetParams.obtainSmsForApp with the phone.
		netRequest.startRequest("http://203.0.113.10:8100/sms/obtainSmsForApp", Request.Method.POST, NetParams.obtainSmsForApp(phone, "forgetPassword"), 0,
				listener);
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

			// The countdown starts only after the server confirms the send, so a failed request
			// leaves the label idle and the user can retry at once.
			if (requestId == 0) {
				showShortToast("短信已发送，请注意查收");
				openTimer();
			}
		}
	};
}
