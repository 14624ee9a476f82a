/*
 * The load-more row under XListView: an inflated content view whose bottom margin grows with
 * upward pulls, with a hint and a progress view switched by setState. hide collapses it to zero
 * height, so a disabled footer takes no space.
 */
package com.app.property.widgets.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.R;

/**
 * XListView 加载更多底部
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContent;
    private View mProgress;
    private TextView mHint;

    public XListViewFooter(Context context) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgress = findViewById(R.id.xlistview_footer_progress);
        mHint = (TextView) findViewById(R.id.xlistview_footer_hint);
    }

    public void setState(int state) {
        // Progress shows only while LOADING. Any value other than READY or LOADING gets the normal
        // hint.
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : state == STATE_LOADING ? R.string.xlistview_footer_hint_loading
                : R.string.xlistview_footer_hint_normal);
    }

    public void setBottomMargin(int margin) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Clamped at 0, so a net downward drag never gives a negative margin.
        lp.bottomMargin = Math.max(0, margin);
        mContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    /**
     * 隐藏：高度为0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        lp.bottomMargin = 0;
        mContent.setLayoutParams(lp);
        // While hidden the footer is not clickable, so touches on it no longer trigger the
        // load-more click.
        setClickable(false);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(lp);
        setClickable(true);
    }
}
