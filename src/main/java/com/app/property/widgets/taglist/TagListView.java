/*
 * Lays out its children left to right and starts a new row when the next child would pass the
 * right padding edge, with a 6 dp gap between tags and between rows. Subclasses build the tag
 * views in inflateTagView and supply onClick. onMeasure and onLayout repeat the same wrapping
 * walk, so a change to one must be mirrored in the other.
 */
package com.app.property.widgets.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.property.widgets.taglist.interfa.OnTagClickListener;

import java.util.List;

/**
 * 标签流式布局，一行放不下时换行
 */
public abstract class TagListView<T> extends ViewGroup implements View.OnClickListener {

  protected int mTagViewBackgroundResId;
  protected OnTagClickListener<T> mOnTagClickListener;
  private int mSpacing;

  public TagListView(Context context) {
    this(context, null);
  }

  public TagListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mSpacing = (int) (6 * getResources().getDisplayMetrics().density);
  }

  /**
   * Passes each tag, in list order, to inflateTagView with checkEnable false.
   */
  public void setTags(List<T> tags) {
    for (T tag : tags) {
      inflateTagView(tag, false);
    }
  }

  public abstract void inflateTagView(T tag, boolean checkEnable);

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // An unspecified width means no limit, so every tag stays on one row.
    int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
    int right = width - getPaddingRight();
    int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, maxX = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, right - getPaddingLeft()), MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      // A child that starts a row is never wrapped, so a tag wider than the line gets a row to
      // itself. Example with right edge 100, spacing 6 and tags 40 wide: the first tag ends at 40
      // and the second at 86, and the third would end at 132, so it moves down.
      if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
        x = getPaddingLeft();
        y += lineHeight + mSpacing;
        lineHeight = 0;
      }
      x += child.getMeasuredWidth();
      // maxX is taken before the trailing gap is added, so the measured width has no gap after the
      // last tag.
      maxX = Math.max(maxX, x);
      x += mSpacing;
      lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
    }
    setMeasuredDimension(resolveSize(maxX + getPaddingRight(), widthMeasureSpec),
        resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int right = r - l - getPaddingRight();
    int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
      if (x > getPaddingLeft() && x + w > right) {
        x = getPaddingLeft();
        y += lineHeight + mSpacing;
        lineHeight = 0;
      }
      child.layout(x, y, x + w, y + h);
      x += w + mSpacing;
      lineHeight = Math.max(lineHeight, h);
    }
  }
}
