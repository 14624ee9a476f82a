/*
 * Collects a phone number and SMS code for sign-up, then passes both to ResetPswdActivity with
 * type 1, where the password is set and the account is created. Tapping the get-code label sends
 * an SMS request. When it succeeds, a java.util.Timer ticks once per second on a background thread
 * and posts messages to mHandler, which rewrites the label as a countdown and restores it at zero.
 * The label text also works as the lock: a new code can only be requested while it reads "获取验证码".
 * When ResetPswdActivity returns RESULT_OK, its isConfirmed and pswd extras are copied into this
 * activity's own result for LoginActivity.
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
import android.widget.CheckBox;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_phone;//手机号码
	private TextView text_get_code,text_agreement;//获取验证码,服务条款
	private EditText edit_code;//验证码
	private Button button_next;//下一步
	private ImageView image_delete;//删除手机号码
	private CheckBox checkBox;//服务条款
	
	private String phone,code;
	/**
	 * Seconds left in the countdown; set by openTimer on the UI thread and decremented on the
	 * Timer thread.
	 */
	private int timeNum = 0;
	
	/**
	 * Both stay null while no countdown runs; openTimer schedules only when mTimer is null, and
	 * closeTimer restores that state.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
	/**
	 * Message codes for mHandler: OPEN_TIMER carries the remaining seconds in arg1, and
	 * CLOSE_TIMER ends the countdown.
	 */
	private static final int OPEN_TIMER = 0;
	private static final int CLOSE_TIMER = 1;
	
	@Override
	protected void onDestroy() {
		// Cancels the timer so it stops posting to mHandler once the activity is destroyed.
		closeTimer();
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.register_layout);
		
		edit_phone = bindId(R.id.edit_phone);
		text_get_code = bindId(R.id.text_get_code);
		text_agreement = bindId(R.id.text_agreement);
		edit_code = bindId(R.id.edit_code);
		button_next = bindId(R.id.button_next);
		image_delete = bindId(R.id.image_delete);
		checkBox = bindId(R.id.checkBox);
		
		ActionBarManager.init(this, "注册", true, null, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		text_get_code.setOnClickListener(this);
		text_agreement.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		button_next.setOnClickListener(this);
		
		edit_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
		case R.id.button_next:
			phone = edit_phone.getText().toString().trim();
			code = edit_code.getText().toString().trim();
			
			if (TextUtils.isEmpty(phone)) {
				showShortToast("请输入手机号");
			}else if (!Tools.isMobileNO(phone)) {
				showShortToast("手机号非法，请重新输入");
			}else if (TextUtils.isEmpty(code)) {
				showShortToast("请输入验证码");
			}else if (!checkBox.isChecked()) {
				showShortToast("您还没有同意《小区安全规范协议》");
			}else {
				// Carries the phone and code forward. Type 1 selects the register request in
				// ResetPswdActivity, and request code 1 brings its result back to
				// onActivityResult.
				Intent intent = new Intent(mContext,ResetPswdActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.image_delete:
			edit_phone.setText("");
			break;
		case R.id.text_get_code:
			// During a countdown the label reads, for example, "42秒", so taps are ignored until
			// CLOSE_TIMER restores the idle text.
			if (text_get_code.getText().toString().equals("获取验证码")) {
				phone = edit_phone.getText().toString().trim();
				
				if (TextUtils.isEmpty(phone)) {
					showShortToast("请输入手机号");
				}else if (!Tools.isMobileNO(phone)) {
					showShortToast("手机号非法，请重新输入");
				}else {
					// Sent with request id 0, which is the only id whose success starts the
					// countdown.
					startGetCode();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// Repackages the two extras under the keys LoginActivity reads; the encoded password
			// passes through unchanged.
			Intent intent = new Intent();
			intent.putExtra("isConfirmed", data.getStringExtra("isConfirmed"));
			intent.putExtra("pswd", data.getStringExtra("pswd"));
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	private void openTimer(){
		// Reset to 60 even if a timer already exists, so a repeat call restarts the count without
		// creating a second Timer.
		timeNum = 60;
		if (mTimer == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					// Trace from 60: the first tick after 1 s sends 59, and the sixtieth sends 0
					// ("0秒"). The sixty-first tick, about 61 s after the start, sends CLOSE_TIMER.
					if (timeNum > 0) {
						timeNum--;
						msg.what =OPEN_TIMER;
						msg.arg1 = timeNum;
					}else {
						msg.what = CLOSE_TIMER;
					}
					// The task runs on the Timer's thread, so view changes are handed to mHandler
					// instead of being made here.
					mHandler.sendMessage(msg);
				}
			};
			
			mTimer = new Timer();
			// The first run comes 1000 ms after scheduling, then repeats every 1000 ms.
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	private void closeTimer(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Created with no Looper argument while the activity is being constructed, so it handles
	 * messages on the main thread and may update text_get_code.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OPEN_TIMER:
				text_get_code.setText(msg.arg1+"秒");
				break;
			case CLOSE_TIMER:
				// Stops further ticks before the idle label is restored, which lets the next tap
				// request a new code.
				closeTimer();
				text_get_code.setText("获取验证码");
				break;
			}
		};
	};
	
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
			// The countdown starts only after the server confirms the SMS request, so a failed
			// send leaves the label tappable.
			if (requestId == 0) {
				showShortToast("短信已发送，请注意查收");
				openTimer();
			}
		}
	};
	
	private void startGetCode(){
		netRequest.startRequest("http://203.0.113.10:8100/sms/obtainSmsForApp", Request.Method.POST, NetParams.obtainSmsForApp(phone, "userRegister"), 0, listener);
	}
}
