/*
 * Lets the user send a feedback text. On submit, the input is trimmed and empty input is rejected.
 * The keyboard is then hidden, and the text is sent through UploadRequest together with fields of
 * the saved user object. The listener shows a progress dialog while the request runs and reports
 * errors as toasts. On success it closes the screen.
 */
package com.app.property.modules.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.UploadRequest;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;

/**
 * 意见反馈
 *
 * 
 */
public class SuggestionActivity extends BaseActivity {

	private EditText edit_content;
	private Button button_submit;

	/**
	 * Obtained in initData, which must run before the submit button can send anything.
	 */
	private UploadRequest uploadRequest;

	private String suggestion;

	@Override
	public void initView() {
		setContentView(R.layout.suggestion_layout);

		edit_content = bindId(R.id.edit_content);
		button_submit = bindId(R.id.button_submit);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "意见反馈", true, null, null);

		uploadRequest = UploadRequest.getInstance(mContext);

	}

	@Override
	public void initListener() {

		button_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so "   " becomes "" and
				// only the prompt toast appears.
				suggestion = edit_content.getText().toString().trim();
				if (TextUtils.isEmpty(suggestion)) {
					showShortToast("请输入反馈意见");
					return;
				}
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
				// The saved user is read again on every click rather than kept in a field.
				UserBean userBean = (UserBean) FilesManager.readObject(mContext, "user");
				// The text is sent with the user's id, area, name and phone; the literal arguments
				// are identical on every submission.
				uploadRequest.startUploadList("http://203.0.113.10:8100/user/leaveMessage", 0, NetParams.leaveMessage(userBean.getUserId(),
						userBean.getDefaultArea(), userBean.getRealName(), userBean.getMobilePhone(), "",
						"2", suggestion, ""), "", null, listener);

			}
		});
	}

	private LoadListener listener = new LoadListener() {
		@SuppressWarnings("unchecked")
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
		public void onSuccess(int requestId, String url, String result) {
			disMissDialog();
			Log.e(Tag, "result=" + result);
			showShortToast("提交成功");
			finish();

		}

		// Upload progress is ignored; only the dialog shown in onStart signals activity.
		@Override
		public void onLoading(long count, long current) {
		}
	};
}
