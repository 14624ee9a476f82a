/*
 * Shows the signed-in user's messages as a paged list. initData reads the saved user object and
 * requests page 1. The XListView callbacks reset or advance pageNo before calling getList. The
 * shared listener then parses each page's rows with Gson and appends them to msgList, which backs
 * the adapter. pageNo is the shared paging state: a successful first page clears the list, and a
 * failed later page rolls the number back.
 */
package com.app.property.modules.mine;

import android.view.View;
import android.widget.AdapterView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.mine.adapter.MyMsgListAdapter;
import com.app.property.modules.mine.bean.MsgBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息界面
 * 
 */
public class MyMsgActivity extends BaseActivity {

	private XListView xListView;
	private MyMsgListAdapter adapter;
	private UserBean userBean;

	/**
	 * Sent with every request and also compared with the returned row count to decide whether
	 * another page may exist.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	/**
	 * Read only from a first-page response; a zero value ends the load there.
	 */
	private int totalCount = 0;
	private List<MsgBean> msgList = new ArrayList<MsgBean>();

	@Override
	public void initView() {
		setContentView(R.layout.msg_list_layout);
		xListView = bindId(R.id.xListView);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "我的消息", true, null, null);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		// getList dereferences userBean, so this read must come before the first request.
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		getList();
	}

	@Override
	public void initListener() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Going back to 1 makes onSuccess clear msgList and read totalCount again.
				pageNo = 1;
				getList();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so onError can undo it if the
				// request fails.
				pageNo++;
				getList();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void getList() {
		// pageNo and pageSize are sent as strings; every response comes back to the shared
		// listener with request id 0.
		netRequest.startRequest("http://203.0.113.10:8100/notice/queryUserTipByUserId", Request.Method.POST,
				NetParams.queryUserTipByUserId(userBean.getUserId(), userBean.getDefaultArea(),
				pageNo + "", pageSize + ""), 0, listener);

	}

	private BaseRequestListener listener = new JsonRequestListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onStart(int requestId) {
			showDialg();
		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {

			disMissDialog();
			showShortToast(errorMsg);
			// Only later pages are rolled back, so a failed load-more can be retried with the same
			// number: if page 3 fails, pageNo returns to 2 and the next pull asks for 3 again.
			if (pageNo > 1) {
				pageNo--;
				xListView.setPullLoadEnable(true);
			}

		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			disMissDialog();

			// The "page" object is used without a null check below.
			JSONObject page = jsonResult.optJSONObject("page");
			// A first page replaces the list; if totalCount is 0, it shows a toast and returns
			// before the list is shown or the adapter is created.
			if (pageNo == 1) {
				totalCount = page.optInt("totalCount");
				msgList.clear();
				if (totalCount == 0) {
					showShortToast(R.string.text_no_data);
					return;
				}
			}
			int listSize = 0;
			JSONArray rows = page.optJSONArray("list");
			if (rows != null) {
				listSize = rows.length();
				if (listSize != 0) {
					Gson gson = new Gson();
					List<MsgBean> tempList = gson.fromJson(rows.toString(), new TypeToken<List<MsgBean>>() {
					}.getType());
					msgList.addAll(tempList);
				}

				// With pageSize 10, a page of 7 rows turns pull-load off as the last page, while
				// 10 rows turns it on even if nothing remains.
				if (listSize < pageSize) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			} else {
				xListView.setPullLoadEnable(false);
			}

			xListView.setVisibility(View.VISIBLE);

			// The adapter is built once with msgList; later responses change that same list and
			// only call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new MyMsgListAdapter(mContext, msgList);
				xListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}

	};
}
