/*
 * Screen that lists the door devices of one village and lets the user send an open command to any
 * of them. initData reads the saved user and the vid extra, then posts a device request whose
 * listener turns the result array into DoorDeviceBean rows. Each row's button calls HjSdk with the
 * user's jpushId, the vid and the device id. The SDK reply is passed through handler, so the toast
 * is shown on the thread that built the activity.
 */
package com.app.property.modules.home.door;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.door.adapter.DoorDeviceListAdapter;
import com.app.property.modules.home.door.bean.DoorDeviceBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hj.privatecloud.opensdk.HjSdk;
import com.hj.privatecloud.opensdk.http.HjCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorDeviceActivity extends BaseActivity {
	private ListView listView;
	private List<DoorDeviceBean> deviceList = new ArrayList<>();
	private DoorDeviceListAdapter adapter; // 适配器
	private Gson gson;
	private UserBean userBean;
	private String vid;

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
			deviceList.clear();
			JSONArray result = jsonResult.optJSONArray("result");
			// Only a non-empty result replaces deviceList and builds a fresh adapter; an absent or
			// empty array leaves the ListView's adapter as it was.
			if (result != null && result.length() != 0) {
				deviceList = gson.fromJson(result.toString(), new TypeToken<List<DoorDeviceBean>>() {
				}.getType());
				adapter = new DoorDeviceListAdapter(mContext, deviceList, new DoorDeviceListAdapter.OpenClick() {
					@Override
					public void onOpen(String deviceId) {
						// Integer.valueOf throws NumberFormatException unless jpushId, vid and the
						// device id are all plain decimal numbers.
						HjSdk.getInstance().openDoorWithNet(Integer.valueOf(userBean.getJpushId()), Integer.valueOf(vid), Integer.valueOf(deviceId), new HjCallback() {
							@Override
							public void onResponse(String response) {
								Log.e(Tag, response);
								// what = 1 is the only case handleMessage acts on; the raw SDK
								// response travels in obj.
								Message message = new Message();
								message.what = 1;
								message.obj = response;
								handler.sendMessage(message);
							}
						});
					}
				});
				listView.setAdapter(adapter);
			}
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					String res = msg.obj.toString();
					if (res != null) {
						try {
							// Code 200 means success, and any other code shows the reply's msg.
							// Text that is not JSON, or that lacks code or msg, lands in the catch
							// instead.
							JSONObject obj = new JSONObject(res);
							if (obj.getInt("code") == 200) {
								Toast.makeText(mContext, "开门信息已经发送", Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "服务器返回结果错误", Toast.LENGTH_SHORT).show();
						}
					}
					break;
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
		gson = new Gson();
		ActionBarManager.init(this, "手机开门", true, null, null);
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		vid = getIntent().getStringExtra("vid");
		// gson, userBean and vid must be set before this request, because the listener and the
		// open callback read them. The listener ignores the request id 0.
		netRequest.startRequest("http://203.0.113.10/ci/user/village/devs", Request.Method.POST, NetParams.doorDevs(userBean.getJpushId(), vid), 0, listener);
	}

	@Override
	public void initListener() {

	}
}
