/*
 * Builds the life home tab: it fetches the icon list for the stored user and shows it in a grid,
 * where each icon opens a listing screen. initData sends the request with the fixed code "2". The
 * listener replaces iconList with the parsed "iconList" array and sets a new adapter only when the
 * list is non-empty. A click reads the IconBean from the grid's adapter and passes its service
 * type and name as "type" and "title".
 */
package com.app.property.modules.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.app.property.BaseFragment;
import com.app.property.R;
import com.app.property.modules.life.adapter.IconGridAdapter;
import com.app.property.modules.life.bean.IconBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LifeFragment extends BaseFragment {
	private TextView text_common_title;
	private GridView gridView;
	private UserBean userBean;
	private Gson gson;
	private List<IconBean> iconList = new ArrayList<>();
	private IconGridAdapter adapter;

	@Override
	public int initLayoutId() {
		return R.layout.life_fragment_layout;
	}

	@Override
	public void initView() {
		gridView = bindId(R.id.gridView);
		text_common_title = bindId(R.id.text_common_title);
		text_common_title.setText("生活");
	}

	@Override
	public void initData() {
		gson = new Gson();
		// The user is read from the file saved under "user"; its id goes into the icon request.
		userBean = (UserBean) FilesManager.readObject(parentActivity, "user");
		netRequest.startRequest("http://203.0.113.10:8100/life/queryPropertyIconList", Request.Method.POST,
				NetParams.queryPropertyIconList(userBean.getUserId(), "2"), 0, listener);
	}

	@Override
	public void initListener() {
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IconBean iconBean = (IconBean) parent.getAdapter().getItem(position);
				Intent intent = null;
				// Service type 4 opens the rent/sale screen, which adds its own category tabs.
				// Every other type opens the general list, and both get the same extras.
				if (iconBean.getServcieType() == 4) {
					intent = new Intent(parentActivity, HouseSellAndRendActivity.class);
					intent.putExtra("type", iconBean.getServcieType());
					intent.putExtra("title", iconBean.getName());
				} else {
					intent = new Intent(parentActivity, LifeListActivity.class);
					intent.putExtra("type", iconBean.getServcieType());
					intent.putExtra("title", iconBean.getName());
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	// 图标列表
	private BaseRequestListener listener = new JsonRequestListener() {

		@Override
		public void onStart(int requestId) {

		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {

		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			iconList = gson.fromJson(jsonResult.optJSONArray("iconList").toString(),
					new TypeToken<List<IconBean>>() {
					}.getType());
			// An empty result leaves the grid with whatever adapter it already had, which is none
			// on the first load.
			if (iconList != null && iconList.size() != 0) {
				adapter = new IconGridAdapter(parentActivity, iconList);
				gridView.setAdapter(adapter);
			}
		}
	};
}
