/*
 * Lists the user's household confirmation entries and lets a long press delete one. getList runs
 * in onResume, so the list reloads each time the page returns to the front, including after the
 * add page closes. Loading uses request id 0 and deleting uses request id 1; one listener tells
 * the two apart by that id. confirmList is the one list handed to the adapter, so results are
 * applied by changing it in place and then notifying the adapter. deletePosition carries the
 * chosen row from the dialog to both the delete request and its success handler.
 */
package com.app.property.modules.mine.confirm;

import android.view.View;
import android.widget.AdapterView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.mine.confirm.adapter.ConfirmListAdapter;
import com.app.property.modules.mine.confirm.bean.ConfirmBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.CommonDialog;
import com.app.property.widgets.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房屋认证列表
 */
public class ConfirmListActivity extends BaseActivity {
	private UserBean userBean;
	private Gson gson;
	private XListView xListView;
	private ConfirmListAdapter adapter;
	private CommonDialog commonDialog;
	/**
	 * The adapter keeps this same instance, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<ConfirmBean> confirmList  = new ArrayList<ConfirmBean>();
	/**
	 * Index into confirmList, already shifted past the header, of the entry being deleted. The
	 * success handler for id 1 reuses it.
	 */
	private int deletePosition = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here keeps the list current after an entry is added on another page.
		getList();
	}
	@Override
	public void initView() {
		setContentView(R.layout.confirm_list_layout);
		xListView = bindId(R.id.xListView);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "我的认证", true, R.drawable.tianjia, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AddConfirmActivity.class);
			}
		});
		// Both pull gestures are off, so the list only changes through getList and deletes.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		gson = new Gson();
		userBean = (UserBean)FilesManager.readObject(mContext, "user");
		commonDialog = new CommonDialog(mContext);
	}

	@Override
	public void initListener() {
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
				commonDialog.showDialog("确定删除该条认证信息？", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 列表带有头部视图，位置需减一
						deletePosition = position - 1;	
						commonDialog.dismissDialog();
						deleteItem();
					}
				});
				// Returning true consumes the long press so no normal item click follows it.
				return true;
			}
		});
	}
	
	
	private void getList(){
		netRequest.startRequest("http://203.0.113.10:8100/user/queryConfirmUserList", Request.Method.POST, NetParams.queryConfirmUserList(userBean.getUserId()),0,listener);
	}
	
	private void deleteItem(){
		// The entry to delete is named by the user id plus the entry's mobile phone. Request id 1
		// routes the reply to the removal branch.
		netRequest.startRequest("http://203.0.113.10:8100/user/clickOutConfirmPhone", Request.Method.POST, NetParams.clickOutConfirmPhone(userBean.getUserId(), confirmList.get(deletePosition).getMobilePhone()), 1,listener);
	}
	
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
			if(requestId == 0){
				// Clearing first makes a reload replace the old rows instead of appending to them;
				// a missing or empty "list" leaves the page empty.
				confirmList.clear();
				JSONArray array  = jsonResult.optJSONArray("list");
				if(array != null && array.length() != 0){
					// The TypeToken gives Gson the generic List<ConfirmBean> type, and JSON keys
					// are matched to ConfirmBean field names.
					List<ConfirmBean> tempConfirmList = gson.fromJson(array.toString(), new TypeToken<List<ConfirmBean>> (){}.getType());
					confirmList.addAll(tempConfirmList);
				}
				// The adapter is created on the first load only; later loads just notify it about
				// the changed list.
				if(adapter == null){
					adapter = new ConfirmListAdapter(mContext, confirmList);
					xListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}else if(requestId == 1){
				// Removes the row locally at the same index used for the request rather than
				// reloading the whole list.
				confirmList.remove(deletePosition);
				adapter.notifyDataSetChanged();
			}
		}
	};
}
