/*
 * Lets the user rate one repair order on three star bars (speed, attitude, result) and submit the
 * rating. The order's id comes from the "repairId" intent extra. The button sends the user id,
 * that id and the three ratings, and a successful reply shows a toast and closes the screen.
 */
package com.app.property.modules.mine.repair;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;

import org.json.JSONObject;

public class RepairCommentActivity extends BaseActivity {

	private Button button_submit;
	private RatingBar ratingBar_speed, ratingBar_attitude, ratingBar_result;

	private String repairId;
	private UserBean userBean;

	@Override
	public void initView() {
		setContentView(R.layout.repair_comment_layout);
		button_submit = bindId(R.id.button_submit);
		ratingBar_speed = bindId(R.id.ratingBar_speed);
		ratingBar_attitude = bindId(R.id.ratingBar_attitude);
		ratingBar_result = bindId(R.id.ratingBar_result);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "评价服务", true, null, null);
		// Read once at startup and sent unchanged with every submit.
		repairId = getIntent().getStringExtra("repairId");
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
	}

	@Override
	public void initListener() {
		button_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ratings are cast to int, which drops any fraction, so 3.5 stars is sent as 3.
				// Each tap sends a new request.
				netRequest.startRequest(
						"http://203.0.113.10:8100/repair/commentsOnRepair",
						Request.Method.POST,
						NetParams.commentsOnRepair(userBean.getUserId(),
								repairId, (int) ratingBar_speed.getRating(),
								(int) ratingBar_attitude.getRating(),
								(int) ratingBar_result.getRating()), 0,
						listener);
			}
		});
	}

	/*
	 * 报修评价
	 */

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
			showShortToast("评价成功");
			finish();
		}
	};

}
