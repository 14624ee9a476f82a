/*
 * Lets the user add a household confirmation entry by entering a name and phone number and
 * choosing one of two member types from a list dialog, then posts them with the saved user's id.
 * initView binds the views, initData loads the saved user and shows the first type as the default,
 * and initListener wires the two clickable views to onClick. One shared listener shows a progress
 * dialog while the request runs, shows any error message, and on success hides the keyboard and
 * closes the page.
 */
package com.app.property.modules.mine.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.ListDialog;

import org.json.JSONObject;

/**
 * 功能:添加认证页面
 */

public class AddConfirmActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_name,edit_tel;
	private LinearLayout linear_style;
	private TextView text_style;
	private Button button_submit;
	private ListDialog listDialog;
	/**
	 * items is the array the dialog shows and the tap handler indexes into; it points at
	 * typeItems, so dialog positions 0 and 1 map to the two labels.
	 */
	private String[] items  , typeItems = new String[]{"家庭成员","租赁成员"};
	private String name,phone;
	private UserBean userBean;
	/**
	 * Stays 1 if the user never opens the dialog, which matches the first label set as the default
	 * in initData.
	 */
	private int confirmLevel = 1; //认证等级
	@Override
	public void initView() {
		setContentView(R.layout.add_confirm_layout);
		edit_name = bindId(R.id.edit_name);
		edit_tel = bindId(R.id.edit_tel);
		linear_style = bindId(R.id.linear_style);
		text_style = bindId(R.id.text_style);
		button_submit = bindId(R.id.button_submit);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "添加认证", true, null, null);
		items = typeItems;
		// Defaults the label to the first type so the text agrees with confirmLevel's starting
		// value of 1.
		text_style.setText(typeItems[0]);
		listDialog = new ListDialog(mContext);
		// The user id sent on submit comes from this stored object.
		userBean = (UserBean)FilesManager.readObject(mContext,"user");
	}

	@Override
	public void initListener() {
		linear_style.setOnClickListener(this);
		button_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_style: //认证类型
			listDialog.showDialog(items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					listDialog.dismissDialog();
					text_style.setText(items[position]);
					// Maps the tapped position to a level: position 0 gives 1 and position 1 gives
					// 2.
					if(position == 0){
						confirmLevel = 1;
					}else{
						confirmLevel = 2;
					}
				}
			});
			break;
		case R.id.button_submit:
			// Each field is checked in turn; the first empty one shows a toast and the break
			// leaves the switch without sending anything. Only emptiness is checked, not the
			// format.
			name = edit_name.getText().toString();
			if(TextUtils.isEmpty(name)){
				showShortToast("请输入姓名");
				break;
			}
			phone = edit_tel.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showShortToast("请输入联系电话");
				break;
			}
			// The request id passed here is 0; this page's listener does not look at the id.
			netRequest.startRequest("http://203.0.113.10:8100/user/addConfirmPhone", Request.Method.POST, NetParams.addConfirmPhone(userBean.getUserId(), name, phone, confirmLevel),0,listener);
			
			break;
		default:
			break;
		}
	}


	/**
	 * Shared by the single submit request, so every callback applies to it.
	 */
	private BaseRequestListener listener = new JsonRequestListener(){

		@Override
		public void onStart(int requestId){
			showDialg();
		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg){
			disMissDialog();
			showShortToast(errorMsg);
		}

		@Override
		public void onSuccess(int requestId,String url, JSONObject jsonResult) {
			disMissDialog();
			showShortToast("添加认证成功");
			// Hides the keyboard before finish() so it does not stay up over the previous screen.
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_tel.getWindowToken(), 0);
			finish();
		}
	};
}
