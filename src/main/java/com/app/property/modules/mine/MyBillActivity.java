/*
 * Lists the user's payment records: initData reads the stored user and posts one query with its
 * user id and default area, and the listener turns the returned page into MyBillBean items shown
 * through MyBillListAdapter. Pull-to-refresh and load-more are both off, so this single request is
 * the only load.
 */
package com.app.property.modules.mine;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.mine.adapter.MyBillListAdapter;
import com.app.property.modules.mine.bean.MyBillBean;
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

/***
 * 我的账单
 */
public class MyBillActivity extends BaseActivity {

    private XListView xListView;
    private MyBillListAdapter adapter;
    private UserBean userBean;
    private Gson gson;
    private List<MyBillBean> billList = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.my_bill_layout);
        xListView = bindId(R.id.xListView);
    }

    @Override
    public void initData() {
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        ActionBarManager.init(this, "我的账单", true, null, null);
        gson = new Gson();
        userBean = (UserBean) FilesManager.readObject(mContext, "user");
        // Request id 1; a progress dialog is shown in onStart and dismissed in both onError and
        // onSuccess.
        netRequest.startRequest("http://203.0.113.10:8100/order/queryPayLog", Request.Method.POST, NetParams.queryPayLog(userBean.getUserId(), userBean.getDefaultArea()), 1, listener);
    }

    @Override
    public void initListener() {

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
        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {
            disMissDialog();
            billList.clear();
            JSONObject jsonObject = jsonResult.optJSONObject("page");
            int totalCount = jsonObject.optInt("totalCount");
            // The response must contain a "page" object; records are read from its "list" array
            // only when totalCount is nonzero and the array is non-empty, so an empty result
            // leaves whatever adapter the list already had.
            if (totalCount != 0) {
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() != 0) {
                    // Gson replaces billList with a new list, and a new adapter is built on it
                    // each time rather than updating an existing one.
                    billList = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyBillBean>>() {
                    }.getType());
                    adapter = new MyBillListAdapter(mContext, billList);
                    xListView.setAdapter(adapter);
                }
            }
        }
    };
}
