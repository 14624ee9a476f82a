/*
 * Shows the user's repair orders as a paged, pull-to-refresh list filtered by status. Each load
 * goes through getList with the current pageNo and repairStatus, and listener appends or replaces
 * rows in repairList. Returning to the screen, pulling down or changing the filter resets to page
 * 1. Scrolling to the end loads the next page. Tapping a row opens RepairDetailActivity with that
 * order.
 */
package com.app.property.modules.mine.repair;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.mine.repair.adapter.RepairListAdapter;
import com.app.property.modules.mine.repair.bean.RepairBean;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRepairActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton button_one, button_two, button_three, button_four;
	private RepairListAdapter adapter;

	private XListView xListView;
	private UserBean userBean;

	private int pageSize = 10;
	/**
	 * pageNo is 1-based. totalCount is read only from the first page's reply.
	 */
	private int pageNo = 1, totalCount = 0;
	/**
	 * Empty string means no status filter.
	 */
	private String repairStatus="";

	private List<RepairBean> repairList = new ArrayList<>();

	@Override
	protected void onResume() {
		super.onResume();
		pageNo = 1;
		getList();
	}

	@Override
	public void initView() {
		setContentView(R.layout.repair_list_layout);
		xListView = bindId(R.id.xListView);
		button_one = bindId(R.id.button_one);
		button_two = bindId(R.id.button_two);
		button_three = bindId(R.id.button_three);
		button_four = bindId(R.id.button_four);

	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "报修处理", true, "增加保修", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AddRepairActivity.class);
			}
		});

		// Load-more stays off until a reply brings a full page.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
	}

	@Override
	public void initListener() {

		button_one.setOnCheckedChangeListener(this);
		button_two.setOnCheckedChangeListener(this);
		button_three.setOnCheckedChangeListener(this);
		button_four.setOnCheckedChangeListener(this);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				getList();
			}

			@Override
			public void onLoadMore() {
				// pageNo is advanced before the request. onError steps it back so the same page is
				// retried.
				pageNo++;
				getList();
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RepairBean repairBean = (RepairBean) parent.getAdapter().getItem(position);
				Intent intent=new Intent(mContext, RepairDetailActivity.class);
				intent.putExtra("item", repairBean);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls this method. Only the newly checked button sets the
		// filter and reloads from page 1.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.button_one:
				repairStatus = "";
				break;
			case R.id.button_two:
				repairStatus = "2";
				break;
			case R.id.button_three:
				repairStatus = "1";
				break;
			case R.id.button_four:
				repairStatus = "0";
				break;

			default:
				break;
			}
			pageNo = 1;
			getList();
		}
	}

	/*
	 * 报修单列表
	 */
	private void getList() {
		netRequest.startRequest("http://203.0.113.10:8100/repair/queryRepairList", Request.Method.POST, NetParams
				.queryRepairList(userBean.getUserId(),
						userBean.getDefaultArea(), repairStatus,
						pageNo + "", pageSize + ""), 0, listener);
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
			xListView.stopRefresh();
			// Undoes the optimistic increment from onLoadMore and re-enables load-more so the user
			// can try again.
			if (pageNo > 1) {
				pageNo--;
				xListView.setPullLoadEnable(true);
			}
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			disMissDialog();
			JSONObject page = jsonResult.optJSONObject("page");
			// Page 1 replaces the list: it clears repairList, stamps the refresh time and handles
			// the empty case.
			if (pageNo == 1) {
				totalCount = page.optInt("totalCount");
				xListView.stopRefresh();
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				// Hours are not padded and minutes are, so 9 and 5 give "9:05".
				xListView.setRefreshTime(hour + ":" + (minute < 10 ? "0" : "")
						+ minute);
				repairList.clear();
				// With no records, an empty adapter is set so any old rows disappear, and the
				// method returns before reading rows.
				if (totalCount == 0) {
					showShortToast(R.string.text_no_data);
					xListView.setPullLoadEnable(false);
					adapter = new RepairListAdapter(mContext,repairList);
					xListView.setAdapter(adapter);
					return;
				}
			}
			JSONArray rows = page.optJSONArray("list");
			if (rows!=null) {
				int size = rows.length();
				if (size != 0) {
					Gson gson = new Gson();
					List<RepairBean> tempList = gson.fromJson(
							rows.toString(),
							new TypeToken<List<RepairBean>>() {
							}.getType());

					repairList.addAll(tempList);
				}
				// A short page is taken as the last one. With 23 records, the pages bring 10, 10
				// and 3, and the third page turns load-more off.
				if (size < pageSize) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}else{
				xListView.setPullLoadEnable(false);
			}
			xListView.setVisibility(View.VISIBLE);
			// The adapter is created once and then notified, which works because repairList is
			// always the same list object.
			if (adapter == null) {
				adapter = new RepairListAdapter(mContext,repairList);
				xListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	};

}
