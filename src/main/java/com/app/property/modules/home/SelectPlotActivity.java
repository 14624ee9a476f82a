/*
 * Plot selection screen: it inflates door_open_layout, binds its list view and sets the action bar
 * title, while initListener is left empty.
 */
package com.app.property.modules.home;

import android.widget.ListView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.widgets.ActionBarManager;

public class SelectPlotActivity extends BaseActivity {

    private ListView listView;

    @Override
    public void initView() {
        setContentView(R.layout.door_open_layout);
        listView = bindId(R.id.listView);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "选择小区", true, null, null);
    }

    @Override
    public void initListener() {

    }
}
