/*
 * A ListView with a pull-down header and a load-more footer. Moves resize the header or stretch
 * the footer margin. On release the header either calls IXListViewListener.onRefresh or collapses,
 * and a stretched footer or a footer tap calls onLoadMore. stopRefresh ends a refresh, and
 * setPullLoadEnable ends loading by clearing the loading flag. Until then, further refresh or load
 * triggers are ignored.
 */
package com.app.property.widgets.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {
    /**
     * Finger movement is divided by this, so a 90 px drag adds 50 px.
     */
    private final static float OFFSET_RADIO = 1.8f; // 拖动阻尼
    private final static int PULL_LOAD_MORE_DELTA = 50; // 上拉超过此距离加载更多

    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    private boolean mEnablePullRefresh = false;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new XListViewHeader(context);
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        // The header is not selectable. It is added here, so it is list position 0, which the pull
        // test checks with getFirstVisiblePosition.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer stays collapsed until setPullLoadEnable(true).
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，放在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * true：底部恢复为“查看更多”并清除加载中状态；false：隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoading = false;
        if (enable) {
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.hide();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private void startLoadMore() {
        // This guard covers both the footer tap and the pull release, so onLoadMore fires once
        // until setPullLoadEnable clears mPullLoading.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the list is at its top and the header is already
                // open or the finger moves down. An open header therefore also shrinks on upward
                // moves.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // 下拉头部
                    mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The state is READY once more than the full content height shows, for example
                    // 61 px visible with content 60 px.
                    mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Keeps the list pinned to its first row while the header changes height.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 上拉底部
                    mFooterView.setBottomMargin(mFooterView.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO));
                    // This branch runs only while the last position, the footer itself, is
                    // visible. READY uses the same 50 px test that the release uses to start
                    // loading.
                    mFooterView.setState(mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeaderView.getVisibleHeight() > 0 && !mPullRefreshing) {
                    // A release beyond the full height leaves the header open at exactly content
                    // height during the refresh. Otherwise it collapses to 0.
                    if (mEnablePullRefresh && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        mHeaderView.setVisibleHeight(0);
                    }
                }
                if (mFooterView.getBottomMargin() > 0) {
                    // This is decided before the margin is reset to 0, which would lose the pulled
                    // distance.
                    boolean load = mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA;
                    mFooterView.setBottomMargin(0);
                    if (load) {
                        startLoadMore();
                    } else if (!mPullLoading && mEnablePullLoad) {
                        mFooterView.setState(XListViewFooter.STATE_NORMAL);
                    }
                }
                break;
        }
        // The event still reaches ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
