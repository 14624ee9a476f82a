/*
 * Property fee screen. initData restores the logged-in user and the last chosen plot from local
 * storage, falls back to the user's first switchable plot when the saved one is missing or no
 * longer listed, and then requests the unpaid bill. One JsonRequestListener handles both network
 * calls and tells them apart by request id: 0 for switching plot and 1 for loading the bill. A
 * successful switch replaces the stored user and plot and then reloads the bill, so the totals and
 * month list follow the user returned by the server. The pay button opens the order screen with
 * the bill total, and an OK result closes this screen.
 */
package com.app.property.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.bill.adapter.PropertyBillListAdapter;
import com.app.property.modules.home.bill.bean.AcctItems;
import com.app.property.modules.home.bill.bean.BillBean;
import com.app.property.modules.home.bill.bean.MonthDetail;
import com.app.property.modules.life.ReadyOrderActivity;
import com.app.property.modules.user.bean.CanSwitchAreas;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.FinancialUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.ListDialog;
import com.app.property.widgets.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PropertyFeeActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_plot, text_change, text_amount_one, text_amount_two;
    private XListView xListView;
    private Button button_pay;
    private UserBean userBean;
    private CanSwitchAreas canSwitchAreas;
    private ListDialog listDialog;
    /**
     * Plot names for the switch dialog, index-aligned with canSwitchAreasList so a tapped position
     * maps straight to an area.
     */
    private String[] items;
    private List<CanSwitchAreas> canSwitchAreasList;
    private PropertyBillListAdapter adapter;
    private Gson gson;
    /**
     * Null until the first bill response arrives; the pay button does nothing while it is null.
     */
    private BillBean billBean;
    /**
     * Index chosen in the dialog, kept until the switch request succeeds so onSuccess can take the
     * same entry from the list.
     */
    private int SelectPosition = 0;
    private List<AcctItems> acctItemsList = new ArrayList<>();
    private List<MonthDetail> monthList = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.property_fee_layout);
        text_plot = bindId(R.id.text_plot);
        text_change = bindId(R.id.text_change);
        text_amount_one = bindId(R.id.text_amount_one);
        text_amount_two = bindId(R.id.text_amount_two);
        xListView = bindId(R.id.xListView);
        button_pay = bindId(R.id.button_pay);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "交物业费", true, null, null);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        gson = new Gson();
        userBean = (UserBean) FilesManager.readObject(mContext, "user");
        listDialog = new ListDialog(mContext);
        canSwitchAreas = (CanSwitchAreas) FilesManager.readObject(mContext, "currentPlot");
        // The list is indexed at 0 below without a size check, so the user must have at least one
        // switchable plot.
        canSwitchAreasList = userBean.getCanSwitchAreasList();
        if (canSwitchAreas == null) {
            canSwitchAreas = canSwitchAreasList.get(0);
        } else if (!canSwitchAreasList.contains(canSwitchAreas)) {
            canSwitchAreas = canSwitchAreasList.get(0);
        }
        text_plot.setText(canSwitchAreas.getAreaSearchName());
        // Writing the resolved plot back keeps the stored choice matched to what is shown.
        FilesManager.saveObject(mContext, canSwitchAreas, "currentPlot");
        items = new String[canSwitchAreasList.size()];
        for (int i = 0; i < canSwitchAreasList.size(); i++) {
            items[i] = canSwitchAreasList.get(i).getAreaSearchName();
        }
        getPayList();
    }

    @Override
    public void initListener() {
        text_change.setOnClickListener(this);
        button_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_change:
                listDialog.showDialog(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listDialog.dismissDialog();
                        // Choosing the plot already shown sends no request; the match is a plain
                        // string comparison of names.
                        if (!text_plot.getText().toString().equals(canSwitchAreasList.get(position).getAreaSearchName())) {
                            SelectPosition = position;
                            changeAreaRequst(canSwitchAreasList.get(position).getAreaId());
                        }

                    }
                });
                break;
            case R.id.button_pay:
                if (billBean == null) {
                    break;
                }
                Intent intent = new Intent(mContext, ReadyOrderActivity.class);
                intent.putExtra("isReal", 0);
                intent.putExtra("serviceId", 0);
                intent.putExtra("buyNum", 0);
                intent.putExtra("transactType", 2);
                // totalFen is derived from the bill's totalAmount through
                // FinancialUtils.yuanToFen; the other extras are fixed values for a property
                // payment.
                intent.putExtra("totalFen", FinancialUtils.yuanToFen(billBean.getTotalAmount()));
                intent.putExtra("title", "物业缴费");
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes the screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Shared by both requests: a progress dialog opens on start and is dismissed on either
     * outcome, and errors appear as a short toast.
     */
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
            if (requestId == 0) {
                showShortToast("切换小区成功");
                canSwitchAreas = canSwitchAreasList.get(SelectPosition);
                text_plot.setText(canSwitchAreas.getAreaSearchName());
                // The server's user object replaces the local one, so the switchable list and
                // default area now come from the response.
                userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
                canSwitchAreasList = userBean.getCanSwitchAreasList();
                if (canSwitchAreas == null) {
                    canSwitchAreas = canSwitchAreasList.get(0);
                } else if (!canSwitchAreasList.contains(canSwitchAreas)) {
                    canSwitchAreas = canSwitchAreasList.get(0);
                }
                FilesManager.saveObject(mContext, canSwitchAreas, "currentPlot");
                FilesManager.saveObject(mContext, userBean, "user");
                items = new String[canSwitchAreasList.size()];
                for (int i = 0; i < canSwitchAreasList.size(); i++) {
                    // Commas and square brackets are stripped from the refreshed names before they
                    // go into the dialog.
                    items[i] = canSwitchAreasList.get(i).getAreaSearchName().replaceAll(",", "").replace("[", "").replace("]", "");
                }
                // The bill is reloaded only after the new user is stored, so the query uses the
                // updated default area.
                getPayList();
            } else if (requestId == 1) {
                // Both lists are cleared first so that a repeated bill load does not append to the
                // previous rows.
                acctItemsList.clear();
                monthList.clear();
                JSONObject bill = jsonResult.optJSONObject("bill");
                text_amount_one.setText(bill.optString("totalAmount"));
                text_amount_two.setText(bill.optString("totalAmount"));
                billBean = gson.fromJson(bill.toString(), BillBean.class);
                acctItemsList.addAll(billBean.getAcctItems());
                for (AcctItems item : acctItemsList) {
                    // Month rows from every account item are flattened into one list, in item
                    // order, which feeds the bill adapter.
                    monthList.addAll(item.getMonthDetail());
                }
                adapter = new PropertyBillListAdapter(mContext, monthList);
                xListView.setAdapter(adapter);
            }
        }
    };

    private void changeAreaRequst(String areaId) {
        netRequest.startRequest("http://203.0.113.10:8100/user/updateUserInfo", Request.Method.POST,
                NetParams.updateUserInfo(userBean.getUserId(), areaId), 0, listener);
    }

    private void getPayList() {
        // The bill is queried for the user's default area rather than canSwitchAreas, so it
        // follows a plot switch only once the server has updated that user.
        netRequest.startRequest("http://203.0.113.10:8100/bill/queryNeedPayMoney", Request.Method.POST,
                NetParams.queryNeedPayMoney(userBean.getUserId(), userBean.getDefaultArea()), 1, listener);
    }
}
