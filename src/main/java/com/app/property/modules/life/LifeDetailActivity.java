/*
 * Shows one daily-life item, passed in as the "item" extra, loads its full detail from the server,
 * and lets the user pick a quantity and go on to order it. initData sends the detail request and
 * hides the price, quantity and pay areas when the item's canBook is 0. The detail listener fills
 * the views and sets singleFen and totalFen. The plus and minus buttons then recompute totalFen as
 * singleFen times num, and the pay button passes the quantity and totalFen to ReadyOrderActivity.
 * A RESULT_OK from that screen closes this one too.
 */
package com.app.property.modules.life;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.life.bean.DailyLifeBean;
import com.app.property.modules.life.bean.LifeBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.FinancialUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.CommonDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class LifeDetailActivity extends BaseActivity implements OnClickListener {
	private TextView text_name, text_price, text_minus, text_num, text_plus, text_address, text_phone, text_introduce,
			text_total;
	private ImageView image_banner, image_phone;
	private Button button_pay;
	private LinearLayout linear_purchase, linear_pay;
	/**
	 * Quantity to buy. It starts at 1 and the minus button can lower it to 0, but pay rejects any
	 * value below 1.
	 */
	private int num = 1;
	/**
	 * Unit price from FinancialUtils.yuanToFen applied to the detail's service price; it stays 0
	 * until the detail response arrives.
	 */
	private long singleFen = 0;
	/**
	 * Always singleFen times num, recomputed on every quantity change and sent to the order
	 * screen.
	 */
	private long totalFen = 0;
	private Gson gson;
	private UserBean userBean;
	private CommonDialog commonDialog;
	private DailyLifeBean dailyLifeBean;
	private Picasso picasso;
	private LifeBean lifeBean;
	private String title;

	@Override
	public void initView() {
		setContentView(R.layout.life_detail_layout);
		text_name = bindId(R.id.text_name);
		text_price = bindId(R.id.text_price);
		text_minus = bindId(R.id.text_minus);
		text_num = bindId(R.id.text_num);
		text_plus = bindId(R.id.text_plus);
		text_address = bindId(R.id.text_address);
		text_phone = bindId(R.id.text_phone);
		text_introduce = bindId(R.id.text_introduce);
		text_total = bindId(R.id.text_total);
		image_banner = bindId(R.id.image_banner);
		image_phone = bindId(R.id.image_phone);
		linear_purchase = bindId(R.id.linear_purchase);
		linear_pay = bindId(R.id.linear_pay);
		button_pay = bindId(R.id.button_pay);
	}

	@Override
	public void initData() {
		commonDialog = new CommonDialog(mContext);
		picasso = Picasso.with(mContext);
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		gson = new Gson();
		lifeBean = (LifeBean) getIntent().getSerializableExtra("item");
		title = getIntent().getStringExtra("title");
		ActionBarManager.init(this, title, true, null, null);
		netRequest.startRequest("http://203.0.113.10:8100/life/queryDailyLifeDetail", Request.Method.POST, NetParams.queryDailyLifeDetail(
				userBean.getUserId(), userBean.getDefaultArea(), lifeBean.getId()), 0, listener);
		// With canBook 0, the price, quantity and pay sections are hidden. The check uses the list
		// item, so it applies at once, before the detail response arrives.
		if (lifeBean.getCanBook() == 0) {
			text_price.setVisibility(View.GONE);
			linear_purchase.setVisibility(View.GONE);
			linear_pay.setVisibility(View.GONE);
		} else {
			text_price.setVisibility(View.VISIBLE);
			linear_purchase.setVisibility(View.VISIBLE);
			linear_pay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		text_minus.setOnClickListener(this);
		text_plus.setOnClickListener(this);
		image_phone.setOnClickListener(this);
		button_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 减
		case R.id.text_minus:
			// The count stops at 0. Example: singleFen 1500 at num 2 becomes num 1 and totalFen
			// 1500.
			if (num > 0) {
				num--;
				text_num.setText(num + "");
				totalFen = singleFen * num;
				text_total.setText(FinancialUtils.fenToYuan(totalFen) + "元");
			}
			break;
		// 加
		case R.id.text_plus:
			num++;
			text_num.setText(num + "");
			totalFen = singleFen * num;
			text_total.setText(FinancialUtils.fenToYuan(totalFen) + "元");
			break;
		case R.id.image_phone:
			// The call dialog is offered only after the detail has loaded, because the phone
			// number comes from dailyLifeBean.
			if (dailyLifeBean != null) {
				commonDialog.showDialog("呼叫电话\n" + dailyLifeBean.getPhone(), "呼叫", new OnClickListener() {

					@Override
					public void onClick(View v) {
						commonDialog.dismissDialog();
						Intent intent = new Intent(Intent.ACTION_CALL);
						// Dashes are removed before building the tel: URI; ACTION_CALL dials
						// directly and needs the CALL_PHONE permission.
						Uri data = Uri.parse("tel:" + dailyLifeBean.getPhone().replace("-", ""));
						intent.setData(data);
						startActivity(intent);
					}
				});
			}
			break;
		case R.id.button_pay:
			// Both checks guard the order: a zero quantity, or a zero total as before the detail
			// loads, stops here with a toast.
			if (num < 1) {
				showShortToast("购买数量至少为1");
				return;
			}
			if (totalFen == 0) {
				showShortToast("商品总价为0");
				return;
			}
			// onActivityResult ignores request code 0, so any RESULT_OK coming back finishes this
			// screen.
			Intent intent = new Intent(mContext, ReadyOrderActivity.class);
			intent.putExtra("isReal", 1);
			intent.putExtra("serviceId", lifeBean.getId());
			intent.putExtra("buyNum", num);
			intent.putExtra("transactType", 0);
			intent.putExtra("totalFen", totalFen);
			intent.putExtra("title", title);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	// 生活详情
	private BaseRequestListener listener = new JsonRequestListener() {

		@Override
		public void onStart(int requestId) {

		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			showShortToast(errorMsg);
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			dailyLifeBean = gson.fromJson(jsonResult.optJSONObject("dailyLife").toString(), DailyLifeBean.class);
			if (dailyLifeBean != null) {
				if (!TextUtils.isEmpty(dailyLifeBean.getLifePicUrl())) {
					picasso.load(dailyLifeBean.getLifePicUrl()).placeholder(R.drawable.moren_img)
							.resize(DeviceAttribute.getScreenWidth(mContext), DeviceAttribute.dip2px(mContext, 180))
							.error(R.drawable.moren_img).into(image_banner);
				}
				text_name.setText(dailyLifeBean.getLifeTitle());
				text_price.setText(dailyLifeBean.getServicePrice() + "元");
				text_total.setText(dailyLifeBean.getServicePrice() + "元");
				text_address.setText("地址：" + dailyLifeBean.getDetailAddress());
				text_phone.setText("联系电话：" + dailyLifeBean.getPhone());
				text_introduce.setText(dailyLifeBean.getLifeContent());
				// The price text is shown as received, while totals after a quantity change go
				// through fenToYuan. totalFen is reset to one unit to match the starting num of 1.
				singleFen = FinancialUtils.yuanToFen(dailyLifeBean.getServicePrice());
				totalFen = singleFen;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
}
