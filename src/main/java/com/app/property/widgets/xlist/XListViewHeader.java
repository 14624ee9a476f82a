/*
 * The pull-down header of XListView: a container whose height XListView drives upward from 0.
 * Bottom gravity keeps the content at the lower edge, so it is revealed from the bottom as the
 * container grows. setState switches the arrow, progress and hint between normal, ready and
 * refreshing.
 */
package com.app.property.widgets.xlist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.R;

/**
 * XListView 下拉刷新头部，可见高度随手指变化
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private View mContainer;
    private View mContent;
    private View mArrow;
    private View mProgress;
    private TextView mHint;
    private TextView mTime;

    public XListViewHeader(Context context) {
        super(context);
        mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Height 0 keeps the header invisible until it is pulled.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mContent = findViewById(R.id.xlistview_header_content);
        mArrow = findViewById(R.id.xlistview_header_arrow);
        mProgress = findViewById(R.id.xlistview_header_progress);
        mHint = (TextView) findViewById(R.id.xlistview_header_hint);
        mTime = (TextView) findViewById(R.id.xlistview_header_time);
    }

    public void setState(int state) {
        mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        // The arrow flips 180 degrees once a release would refresh. It is hidden while refreshing,
        // when the progress view shows instead.
        mArrow.setRotation(state == STATE_READY ? 180 : 0);
        mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        mHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                : state == STATE_REFRESHING ? R.string.xlistview_header_hint_loading
                : R.string.xlistview_header_hint_normal);
    }

    public void setTime(CharSequence time) {
        mTime.setText(time);
    }

    /**
     * 完整显示时的高度
     */
    public int getContentHeight() {
        // Read from the layout params, not measured, so this is the height set in the layout.
        // XListView compares the visible height with it to decide on ready and refresh.
        return mContent.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        // Clamped at 0, so an upward drag never gives a negative height.
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }
}
