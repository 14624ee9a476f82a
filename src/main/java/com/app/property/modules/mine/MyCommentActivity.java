/*
 * Shows the "my comments" list with the shared moving_layout; pull-to-refresh and load-more are
 * off, and no adapter or data request is set up in this class.
 */
package com.app.property.modules.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.life.MovingSecondListActivity;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.xlist.XListView;

/***
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity {
    private XListView xListView;

    @Override
    public void initView() {
        setContentView(R.layout.moving_layout);
        xListView = bindId(R.id.xListView);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "我的评论", true, null, null);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void initListener() {
        // Every item click opens MovingSecondListActivity with no extras, so the position of the
        // tapped item is not passed on.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, MovingSecondListActivity.class);
                startActivity(intent);
            }
        });
    }
}
