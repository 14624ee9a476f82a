/*
 * A two-child TextSwitcher whose factory builds single-line, ellipsized 14sp text views; setText
 * writes into the child not on screen and switches to it. Calling next() first installs the
 * slide-up animations, so the new line enters from below while the old one leaves upward; setText
 * alone switches with whatever animations are already set.
 */
package com.app.property.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的文字（公告），next() 之后 setText() 即向上滚入下一条
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Animation mInUp;
    private Animation mOutUp;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the view's own height: in moves from one height below into
        // place, out moves from its place to one height above, each over 300 ms.
        mInUp = createAnim(1f, 0f);
        mOutUp = createAnim(0f, -1f);
    }

    private Animation createAnim(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(300);
        return anim;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xff333333);
        return textView;
    }

    /**
     * 文字写入下一个子View并切换过去
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
        showNext();
    }

    /**
     * 下一条向上滚动
     */
    public void next() {
        // Reference checks skip re-installing animations that are already set.
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }
}
