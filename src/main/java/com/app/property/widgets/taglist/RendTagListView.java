/*
 * String tag list with a fixed style. Each inflateTagView call inflates R.layout.tag, shows the
 * string and keeps it as the view tag. It applies this list's color and tag_rend_bg, marks the tag
 * checked and makes this view its click handler. onClick reads the string back from the view tag
 * and passes it to mOnTagClickListener when one is set.
 */
package com.app.property.widgets.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.property.R;

public class RendTagListView extends TagListView<String> {

  public RendTagListView(Context context) {
    super(context);
  }

  public RendTagListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RendTagListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Inflate the TagView and add it to the layout
   */
  @Override public void inflateTagView(String tag, boolean checkEnable) {
    TagView tagView = (TagView) View.inflate(getContext(), R.layout.tag, null);
    tagView.setText(tag);
    tagView.setTag(tag);
    tagView.setTextColor(getResources().getColor(R.color.g49cff5));
    // Assigned on every inflate, so any background id set earlier on the base class is replaced
    // for this and later tags.
    mTagViewBackgroundResId =R.drawable.tag_rend_bg;
    tagView.setBackgroundResource(mTagViewBackgroundResId);
    tagView.setChecked(true);
    tagView.setCheckEnable(checkEnable);
    tagView.setOnClickListener(this);
    addView(tagView);
  }

  @Override public void onClick(View v) {
    if (v instanceof TagView) {
      String tagStr = (String) v.getTag();
      if (mOnTagClickListener != null) {
        mOnTagClickListener.onTagClick((TagView) v, tagStr);
      }
    }
  }
}
