/*
 * Shows the signed-in user's profile read-only: initView binds the rows and text views and sets up
 * the action bar, then initData fills the text views from two objects stored by FilesManager, the
 * user under "user" and the selected area under "currentPlot". Nothing is editable and no
 * listeners are attached.
 */
package com.app.property.modules.mine;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.bean.CanSwitchAreas;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;

/***
 * 业主资料
 */
public class DataActivity extends BaseActivity {

    private LinearLayout linear_name;
    private LinearLayout linear_tel;
    private LinearLayout linear_id;
    private LinearLayout linear_year;
    private LinearLayout linear_plot;
    private LinearLayout linear_unit;
    private LinearLayout linear_num;

    private TextView text_name;
    private TextView text_tel;
    private TextView text_id;
    private TextView text_year;
    private TextView text_plot;
    private TextView text_unit;
    private TextView text_num;

    /**
     * Kept only for initData; both are loaded from storage, not passed in the launching Intent.
     */
    private UserBean userBean;
    private CanSwitchAreas canSwitchAreas;

    @Override
    public void initView() {
        setContentView(R.layout.data_layout);
        linear_name = bindId(R.id.linear_name);
        linear_tel = bindId(R.id.linear_tel);
        linear_id = bindId(R.id.linear_id);
        linear_year = bindId(R.id.linear_year);
        linear_plot = bindId(R.id.linear_plot);
        linear_unit = bindId(R.id.linear_unit);
        linear_num = bindId(R.id.linear_num);

        text_name = bindId(R.id.text_name);
        text_tel = bindId(R.id.text_tel);
        text_id = bindId(R.id.text_id);
        text_year = bindId(R.id.text_year);
        text_plot = bindId(R.id.text_plot);
        text_unit = bindId(R.id.text_unit);
        text_num = bindId(R.id.text_num);

        ActionBarManager.init(this, "业主资料", true, null, null);
    }

    @Override
    public void initData() {
        // Both stored objects must exist, since the getters below are called on them without a
        // null check.
        userBean = (UserBean) FilesManager.readObject(mContext, "user");
        canSwitchAreas= (CanSwitchAreas) FilesManager.readObject(mContext,"currentPlot");
        text_name.setText(userBean.getRealName());
        text_tel.setText(userBean.getMobilePhone());
        text_id.setText(userBean.getIdCard());
        text_year.setText(userBean.getWorkYear());
        text_plot.setText(canSwitchAreas.getAreaName());
        // Unit and number come from elements 1 and 2 of the area name list, so a non-null list
        // needs at least three entries; when the list is null those two fields keep their layout
        // text.
        if(canSwitchAreas.getAreaNameList()!=null){
            text_unit.setText(canSwitchAreas.getAreaNameList()[1]);
            text_num.setText(canSwitchAreas.getAreaNameList()[2]);
        }
    }

    @Override
    public void initListener() {

    }
}
