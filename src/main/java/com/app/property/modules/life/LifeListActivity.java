/*
 * Shows a paged list of daily-life entries in one category, taken from the "type" extra, and opens
 * LifeDetailActivity for a tapped entry. getList requests page pageNo of size pageSize with the
 * rental type fixed at 0. The listener clears lifeList on page 1 and appends each page's rows.
 * Refresh resets pageNo to 1 and load-more increments it before calling getList, so the handler's
 * pageNo check tells a reload from an appended page. The adapter is created once, and later pages
 * only notify it that lifeList changed.
 */
package com.app.property.modules.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.life.adapter.LifeListAdapter;
import com.app.property.modules.life.bean.LifeBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.xlist.XListView;
import com.app.property.widgets.xlist.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeListActivity extends BaseActivity {

	private XListView xListView;
	private LifeListAdapter adapter;
	/**
	 * Rows per request; a response with fewer rows than this means there is no further page.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	private int totalCount = 0;
	private Gson gson;
	private UserBean userBean;
	private List<LifeBean> lifeList = new ArrayList<>();
	private int type = 0;
	private String title;

	@Override
	public void initView() {
		setContentView(R.layout.life_list_layout);
		xListView = bindId(R.id.xListView);
	}

	@Override
	public void initData() {
		gson = new Gson();
		// Pull gestures start off; load-more is turned on only after a full page arrives.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		ActionBarManager.init(this, title, true, null, null);
		getList();
	}

	@Override
	public void initListener() {
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, so it matches the row at that position; it is
				// sent as "item" along with the screen title.
				LifeBean lifeBean = (LifeBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, LifeDetailActivity.class);
				intent.putExtra("item", lifeBean);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		xListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				getList();
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				getList();
			}
		});
	}

	// 生活日志列表
	private void getList() {
		// Passes 0 as the last argument, where the rent/sale screen passes its rentalType.
		netRequest.startRequest("http://203.0.113.10:8100/life/queryDailyLifeList", Request.Method.POST, NetParams.queryDailyLifeList(
				userBean.getUserId(), userBean.getDefaultArea(), type, pageNo, pageSize, 0), 0, listener);
	}

	// 生活日志列表
	private BaseRequestListener listener = new JsonRequestListener() {

		@Override
		public void onStart(int requestId) {

		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			showShortToast(errorMsg);
			// A failed load-more asks for the same page again next time.
			if (pageNo > 1) {
				pageNo--;
				xListView.setPullLoadEnable(true);
			}
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			JSONObject page = jsonResult.optJSONObject("page");
			// On page 1 the old rows are cleared first. With totalCount 0, a toast shows and the
			// method returns, so the adapter is neither created nor notified.
			if (pageNo == 1) {
				totalCount = page.optInt("totalCount");
				lifeList.clear();
				if (totalCount == 0) {
					showShortToast(R.string.text_no_data);
					return;
				}
			}
			JSONArray rows = page.optJSONArray("list");
			if (rows != null) {
				int size = rows.length();
				if (size != 0) {
					List<LifeBean> tempList = gson.fromJson(rows.toString(), new TypeToken<List<LifeBean>>() {
					}.getType());
					lifeList.addAll(tempList);
				}
				// Example: with pageSize 10, a page of 10 rows keeps load-more on, while 4 rows
				// turns it off.
				if (size < pageSize) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			} else {
				xListView.setPullLoadEnable(false);
			}
			xListView.setVisibility(View.VISIBLE);
			// The first successful page creates and sets the adapter; later pages reuse it and
			// notify it, so the list view keeps the same adapter.
			if (adapter == null) {
				adapter = new LifeListAdapter(mContext, lifeList);
				xListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	};
}
