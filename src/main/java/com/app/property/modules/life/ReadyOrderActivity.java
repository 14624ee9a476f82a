/*
 * Shows the order details passed in the intent and runs the Alipay purchase as a chain: create the
 * order, fetch the Alipay parameter string for it, then call the SDK on a background thread. Each
 * step's result is kept in orderBean and alipayParam, so a retry resumes at the first step not yet
 * done. The network listener routes replies by request id. The SDK result returns to the main
 * thread through mHandler, which opens PaySuccessActivity, and onActivityResult then finishes,
 * retries, or re-enables the pay button.
 */
package com.app.property.modules.life;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.life.bean.OrderBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.FinancialUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.pay.PayResult;
import com.app.property.widgets.ActionBarManager;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

/**
 * 准备下单界面
 * 
 */
public class ReadyOrderActivity extends BaseActivity implements View.OnClickListener {

	/** 服务名称 */
	private TextView text_name;
	/** 数量 */
	private TextView text_num;
	/** 单价 */
	private TextView text_amount;
	/** 优惠 */
	private TextView text_privilege;
	/** 总计 */
	private TextView text_total_amount;
	/** 支付宝 */
	private LinearLayout linear_ali;
	/** 提交支付并下单 */
	private Button button_pay;
	/** 数量布局 */
	private LinearLayout linear_num;

	/** 选择支付方式 */
	private CheckBox checkBox_ali;

	/** 标题 */
	private String title;

	/** 用户对象 */
	private UserBean userBean;

	/** 默认0 */
	private int isReal = 0;
	/** 具体服务id */
	private int serviceId = 0;
	/** 数量，没有的话默认0 */
	private int buyNum = 0;
	/** 默认0 */
	private int transactType = 0;
	/** 实际支付金额，默认0 */
	private long totalFen = 0l;

	/** 支付宝参数 */
	private String alipayParam;
	/** 创建订单返回的订单对象 */
	private OrderBean orderBean;

	private Gson gson;

	@Override
	public void initView() {
		setContentView(R.layout.ready_order_layout);

		text_name = bindId(R.id.text_name);
		text_num = bindId(R.id.text_num);
		text_amount = bindId(R.id.text_amount);
		text_privilege = bindId(R.id.text_privilege);
		text_total_amount = bindId(R.id.text_total_amount);
		linear_num = bindId(R.id.linear_num);
		linear_ali = bindId(R.id.linear_ali);
		checkBox_ali = bindId(R.id.checkBox_ali);
		button_pay = bindId(R.id.button_pay);
	}

	@Override
	public void initData() {
		gson = new Gson();
		// createOrder reads the user id from this saved user, so a stored user must exist before
		// pay is pressed.
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		
		isReal = getIntent().getIntExtra("isReal", 0);
		serviceId = getIntent().getIntExtra("serviceId", 0);
		buyNum = getIntent().getIntExtra("buyNum", 0);
		transactType = getIntent().getIntExtra("transactType", 0);
		// totalFen is in fen. It is shown through FinancialUtils.fenToYuan with a "元" suffix in
		// both the unit-price row and the total row.
		totalFen = getIntent().getLongExtra("totalFen", 0l);
		title = getIntent().getStringExtra("title");

		ActionBarManager.init(ReadyOrderActivity.this, title, true, null, null);

		// A zero quantity, including a missing "buyNum" extra, hides the quantity row.
		if (buyNum == 0) {
			linear_num.setVisibility(View.GONE);
		} else {
			linear_num.setVisibility(View.VISIBLE);
			text_num.setText(buyNum + "");
		}

		text_amount.setText(FinancialUtils.fenToYuan(totalFen) + "元");
		text_total_amount.setText(FinancialUtils.fenToYuan(totalFen) + "元");
		text_name.setText(title);
	}

	@Override
	public void initListener() {
		linear_ali.setOnClickListener(this);
		button_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_pay:
			if (!checkBox_ali.isChecked()) {
				showShortToast("请选择支付方式");
				return;
			}
			// The button stays disabled while the chain runs, which blocks a second submission. It
			// is enabled again only by a request error or by a result screen that returns without
			// RESULT_OK.
			button_pay.setEnabled(false);
			// Steps already done are skipped. With an order but no Alipay parameter, only the
			// parameter is requested; with both, the SDK is called again with the same parameter.
			if (orderBean == null) {
				createOrder();
			} else {
				if (TextUtils.isEmpty(alipayParam)) {
					getAliOrder();
				} else {
					doPay();
				}
			}
			break;

		case R.id.linear_ali:
			checkBox_ali.setChecked(!checkBox_ali.isChecked());
			break;

		default:
			break;
		}
	}

	/**
	 * 支付结果消息标识
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Carries the SDK result from the pay thread back to the main thread, where
	 * startActivityForResult and the views may be used.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/** 同步返回需要验证的信息 */
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				/** 9000代表支付成功 */
				Intent intent = new Intent(mContext, PaySuccessActivity.class);
				// Success opens the result screen under request code 0 and any other status under
				// request code 1; onActivityResult branches on these two codes.
				if (TextUtils.equals(resultStatus, "9000")) {
					intent.putExtra("isSuccess", true);
					startActivityForResult(intent, 0);
				} else {
					intent.putExtra("isSuccess", false);
					startActivityForResult(intent, 1);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private BaseRequestListener listener = new JsonRequestListener() {

		@Override
		public void onStart(int requestId) {
		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			button_pay.setEnabled(true);
			showShortToast(errorMsg);
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {

			// Request id 0 is the order-creation reply, and every other id is handled as the
			// Alipay-parameter reply. This matches the ids passed by createOrder (0) and
			// getAliOrder (1).
			if (requestId == 0) {
				// Keeping orderBean before the chain continues lets a later retry skip creating a
				// second order.
				orderBean = gson.fromJson(jsonResult.optJSONObject("order").toString(), OrderBean.class);
				getAliOrder();
			} else {
				// optString yields an empty string when the key is absent. An empty value makes a
				// later retry fetch the parameter again rather than reuse it.
				alipayParam = jsonResult.optString("alipayParam");
				doPay();
			}

		}
	};

	/**
	 * 创建订单
	 */
	private void createOrder() {
		netRequest.startRequest("http://203.0.113.10:8100/order/createOrder", Request.Method.POST,
				NetParams.createOrder(userBean.getUserId(), isReal, serviceId, buyNum, transactType, "", 1), 0, listener);
	}

	/**
	 * 获取支付宝付款申请
	 */
	private void getAliOrder() {
		netRequest.startRequest("http://203.0.113.10:8100/pay/doAppAlipay", Request.Method.POST,
				NetParams.doAppAlipay(orderBean.getOrderId()), 1, listener);
	}

	/**
	 * 开始调用支付接口付款
	 */
	private void doPay() {
		// payV2 runs on its own thread, off the main thread. Its result map is handed back through
		// mHandler tagged with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ReadyOrderActivity.this);
				Map<String, String> result = alipay.payV2(alipayParam, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts here. Code 0, from the success screen, finishes this screen with
		// RESULT_OK. Code 1, the failure screen's retry button, resumes the chain at its first
		// unfinished step.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				setResult(RESULT_OK);
				finish();
			} else if (requestCode == 1) {
				if (orderBean == null) {
					createOrder();
				} else {
					if (TextUtils.isEmpty(alipayParam)) {
						getAliOrder();
					} else {
						doPay();
					}
				}
			}
		} else {
			// Any other result, such as backing out of the failure screen, keeps the order and
			// parameter and re-enables the pay button for a manual retry.
			button_pay.setEnabled(true);
		}
	}
}
