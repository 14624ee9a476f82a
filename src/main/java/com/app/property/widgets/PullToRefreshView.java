/*
 * A vertical layout of header, one content child and footer that adds pull-down refresh and
 * pull-up load-more. Both gestures only change the header's top margin: at -headerHeight the
 * header is just hidden, larger values reveal it, smaller ones push the content up to reveal the
 * footer. onInterceptTouchEvent takes a drag once the content can't scroll further that way,
 * onTouchEvent moves the margin and updates header or footer state, and release starts the
 * listener or springs back. The caller must then call the matching complete method.
 */
package com.app.property.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.R;

/**
 * 下拉刷新、上拉加载更多；包住一个ScrollView或AdapterView
 */
public class PullToRefreshView extends LinearLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private View mHeaderView, mFooterView, mContentView;
    private View mHeaderArrow, mHeaderProgress, mFooterProgress;
    private TextView mHeaderText, mHeaderUpdated, mFooterText;
    private int mHeaderViewHeight, mFooterViewHeight;
    /**
     * Each side goes PULL, RELEASE, REFRESHING; REFRESHING is left only through
     * onHeaderRefreshComplete or onFooterRefreshComplete.
     */
    private int mHeaderState = STATE_PULL, mFooterState = STATE_PULL;
    private int mPullState = PULL_NONE;
    private int mLastMotionY;
    private int mTouchSlop;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderArrow = mHeaderView.findViewById(R.id.pull_to_refresh_header_arrow);
        mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_header_progress);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_text);
        mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_updated);
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        // lp.height is read directly, so the header layout needs an exact height rather than
        // wrap_content or match_parent.
        mHeaderViewHeight = lp.height;
        lp.topMargin = -mHeaderViewHeight;
        // Added in the constructor, before inflation adds the XML child, so the header is child 0
        // and the content child 1.
        addView(mHeaderView, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, this, false);
        mFooterProgress = mFooterView.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_footer_text);
        mFooterViewHeight = mFooterView.getLayoutParams().height;
        // Appended after the inflated children, so the footer follows the content; only one XML
        // child is expected, at index 1.
        addView(mFooterView);
        mContentView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when the move counts as a pull; otherwise the child keeps the
                // gesture.
                return isRefreshViewScroll(y - mLastMotionY);
        }
        return false;
    }

    // 子控件在顶部才下拉，在底部才上拉
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull starts while either side is refreshing or while the move is within touch
        // slop.
        if (mContentView == null || mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING
                || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        // canScrollVertically(-1) false means the content is at its top; canScrollVertically(1)
        // false means it is at its bottom.
        if (deltaY > 0 && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
        } else if (deltaY < 0 && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP;
        }
        return mPullState != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // && binds before ||: ignores moves that neither continue nor start a pull, and
                // moves under 2 px whose halved delta is 0; mLastMotionY is kept then, so small
                // moves add up.
                if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY) || deltaY / 2 == 0) {
                    break;
                }
                // The margin moves by half the finger distance: with a 60 px header, 150 px down
                // takes it from -60 to 15, past 0, so the header switches to release.
                int top = changeHeaderTopMargin(deltaY);
                if (mPullState == PULL_DOWN) {
                    setHeaderState(top >= 0 ? STATE_RELEASE : STATE_PULL);
                } else {
                    // The footer is fully shown once the margin reaches -(header + footer); with a
                    // 50 px footer that is 50 px of margin, or 100 px of finger travel.
                    setFooterState(-top >= mHeaderViewHeight + mFooterViewHeight ? STATE_RELEASE : STATE_PULL);
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState == PULL_DOWN) {
                    if (mHeaderState == STATE_RELEASE) {
                        setHeaderState(STATE_REFRESHING);
                        // Margin 0 keeps the whole header visible while refreshing.
                        setHeaderTopMargin(0);
                        if (mOnHeaderRefreshListener != null) {
                            mOnHeaderRefreshListener.onHeaderRefresh(this);
                        }
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP) {
                    if (mFooterState == STATE_RELEASE) {
                        setFooterState(STATE_REFRESHING);
                        // Keeps the footer fully visible while loading.
                        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
                        if (mOnFooterRefreshListener != null) {
                            mOnFooterRefreshListener.onFooterRefresh(this);
                        }
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                mPullState = PULL_NONE;
                break;
        }
        return true;
    }

    private int changeHeaderTopMargin(int deltaY) {
        int top = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin + deltaY / 2;
        // 下拉时不超过隐藏位置往上，上拉时不超过隐藏位置往下
        if (mPullState == PULL_DOWN) {
            // A pull down can't hide the header further and a pull up can't reveal it, so
            // reversing a drag stops at the resting position.
            top = Math.max(top, -mHeaderViewHeight);
        } else {
            top = Math.min(top, -mHeaderViewHeight);
        }
        setHeaderTopMargin(top);
        return top;
    }

    private void setHeaderTopMargin(int top) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = top;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        mHeaderArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mHeaderText.setText(state == STATE_RELEASE ? R.string.pull_header_release
                : state == STATE_REFRESHING ? R.string.pull_header_refreshing : R.string.pull_header_pull);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mFooterText.setText(state == STATE_RELEASE ? R.string.pull_footer_release
                : state == STATE_REFRESHING ? R.string.pull_footer_loading : R.string.pull_footer_pull);
    }

    /**
     * 下拉刷新完成，同时更新时间
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onHeaderRefreshComplete() {
        // Acts only while refreshing, so extra or early calls change nothing.
        if (mHeaderState == STATE_REFRESHING) {
            setHeaderState(STATE_PULL);
            setHeaderTopMargin(-mHeaderViewHeight);
        }
    }

    public void onFooterRefreshComplete() {
        if (mFooterState == STATE_REFRESHING) {
            setFooterState(STATE_PULL);
            setHeaderTopMargin(-mHeaderViewHeight);
        }
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // null hides the line instead of showing it empty.
        mHeaderUpdated.setVisibility(lastUpdated == null ? View.GONE : View.VISIBLE);
        mHeaderUpdated.setText(lastUpdated);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
