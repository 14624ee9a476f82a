/*
 * Pages through notices for the saved user's default area and filters them by type. initData loads
 * the user object and asks for page 1. The radio buttons set noticeType and start again at page 1,
 * while load-more raises pageNo and asks again. Every request goes through getList and ends in one
 * listener, which replaces noticeList on page 1 and appends to it otherwise, so pageNo must be set
 * before getList runs. Tapping a row hands that NoticeBean to the detail screen.
 */
package com.app.property.modules.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.adapter.NoticeListAdapter;
import com.app.property.modules.home.bean.NoticeBean;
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
 * 
 * @ClassName: NoticeListActivity
 * @Description: 通知首页
 * 
 */
public class NoticeListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton button_all, button_system, button_circle, button_life;
	private NoticeListAdapter adapter;
	private XListView xListView;
	/**
	 * Sent as the page length and compared with each returned page's size to decide whether
	 * load-more stays enabled.
	 */
	private int pageSize = 10;
	private int pageNo = 1, totalCount = 0;
	/**
	 * Empty for all notices, or "1", "2" or "3" for the system, circle and life buttons; sent as
	 * the type filter of every request.
	 */
	private String noticeType = "";// 公告类型
	private List<NoticeBean> noticeList = new ArrayList<>();
	private UserBean userBean;

	@Override
	public void initView() {
		setContentView(R.layout.notice_list_layout);
		xListView = bindId(R.id.xListView);
		button_all = bindId(R.id.button_all);
		button_system = bindId(R.id.button_system);
		button_circle = bindId(R.id.button_circle);
		button_life = bindId(R.id.button_life);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "通知", true, null, null);

		// Both pulls start off; only onSuccess turns load-more on, and only after it receives a
		// full page.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);

		// getList reads the user id and default area from this object, so it has to be loaded
		// before the first request.
		userBean = (UserBean) FilesManager.readObject(mContext, "user");

		getList();
	}

	@Override
	public void initListener() {

		button_all.setOnCheckedChangeListener(this);
		button_system.setOnCheckedChangeListener(this);
		button_circle.setOnCheckedChangeListener(this);
		button_life.setOnCheckedChangeListener(this);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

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

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeBean item = (NoticeBean) parent.getAdapter().getItem(position);

				Intent intent = new Intent(mContext, NoticeDetailActivity.class);
				// The bean travels whole as a serializable extra and is read back by
				// NoticeDetailActivity under the same key.
				intent.putExtra("item", item);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener also fires for the button losing its check, so only the newly checked
		// button changes the filter and reloads.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.button_all:
				noticeType = "";
				break;
			case R.id.button_system:
				noticeType = "1";
				break;
			case R.id.button_circle:
				noticeType = "2";
				break;
			case R.id.button_life:
				noticeType = "3";
				break;

			default:
				break;
			}
			// A new filter starts again from the first page, so onSuccess clears the old rows
			// instead of appending to them.
			pageNo = 1;
			getList();
		}
	}

	private void getList() {
		// The listener ignores the request id; pageNo and pageSize are sent as strings together
		// with the current noticeType.
		netRequest.startRequest("http://203.0.113.10:8100/notice/queryNoticeList", Request.Method.POST,
				NetParams.queryNoticeList(userBean.getUserId(), userBean.getDefaultArea(), noticeType,
						pageNo + "", pageSize + ""),
				0, listener);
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
			// A failed load-more asks for the same page again next time.
			if (pageNo > 1) {
				pageNo--;
				xListView.setPullLoadEnable(true);
			}
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			disMissDialog();

			JSONObject page = jsonResult.optJSONObject("page");

			// Only the first page resets state: it takes totalCount and clears noticeList, so
			// later pages append. With no notices, an empty adapter is set and the method returns
			// before it reads the list or changes the pull state.
			if (pageNo == 1) {
				totalCount = page.optInt("totalCount");
				noticeList.clear();
				if (totalCount == 0) {
					showShortToast(R.string.text_no_data);
					adapter = new NoticeListAdapter(mContext, noticeList);
					xListView.setAdapter(adapter);
					return;
				}
			}

			JSONArray rows = page.optJSONArray("list");

			if (rows != null) {
				int size = rows.length();

				if (size != 0) {
					Gson gson = new Gson();
					List<NoticeBean> tempList = gson.fromJson(
							rows.toString(),
							new TypeToken<List<NoticeBean>>() {

							}.getType());

					noticeList.addAll(tempList);

				}

				// A short page marks the end. With pageSize 10, a page of 7 rows turns load-more
				// off. Exactly 10 rows keeps it on, and if nothing follows, the next request
				// returns an empty list that turns it off.
				if (size < pageSize) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

			} else {
				// A response with no list array also ends paging, the same as a short page.
				xListView.setPullLoadEnable(false);
			}

			xListView.setVisibility(View.VISIBLE);

			// The adapter holds noticeList itself, so once it exists a notify is enough to show
			// cleared or appended rows.
			if (adapter == null) {
				adapter = new NoticeListAdapter(mContext, noticeList);
				xListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	};
}
