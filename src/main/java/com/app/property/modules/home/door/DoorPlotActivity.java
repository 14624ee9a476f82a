/*
 * Screen that lists the villages bound to the saved user, the step before DoorDeviceActivity.
 * initData posts a binds request with the user's jpushId, and the listener parses result.bind into
 * DoorPlotBean rows for the list. Tapping a row opens the device screen and passes that row's vid
 * as the vid extra.
 */
package com.app.property.modules.home.door;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.door.adapter.DoorPlotListAdapter;
import com.app.property.modules.home.door.bean.DoorPlotBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorPlotActivity extends BaseActivity {
	private ListView listView;
	private List<DoorPlotBean> plotList = new ArrayList<>();
	private DoorPlotListAdapter adapter; // 适配器
	private Gson gson;
	private UserBean userBean;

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
			plotList.clear();
			// The list lives under result and then bind. An absent or empty bind array skips the
			// adapter, leaving the list as it was.
			JSONArray bind = jsonResult.optJSONObject("result").optJSONArray("bind");
			if (bind != null && bind.length() != 0) {
				plotList = gson.fromJson(bind.toString(), new TypeToken<List<DoorPlotBean>>() {}.getType());
				adapter = new DoorPlotListAdapter(mContext, plotList);
				listView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.door_plot_layout);
		listView = bindId(R.id.listView);

	}

	@Override
	public void initData() {
		// gson is created before the request starts because onSuccess parses with it.
		gson = new Gson();
		ActionBarManager.init(this, "选择小区", true, null, null);
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		netRequest.startRequest("http://203.0.113.10/ci/user/req/binds", Request.Method.POST, NetParams.doorBinds(userBean.getJpushId()), 0, listener);
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reads the bean through the adapter rather than plotList, so the row clicked is
				// the one the adapter shows at that position.
				DoorPlotBean bean = (DoorPlotBean) adapterView.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, DoorDeviceActivity.class);
				// DoorDeviceActivity reads this same key as its vid and sends it with both the
				// device request and the open command.
				intent.putExtra("vid", bean.getVid());
				startActivity(intent);
			}
		});
	}
}
