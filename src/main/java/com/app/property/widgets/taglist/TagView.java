/*
 * A CheckBox tag whose checked state is held at false while checking is disabled. setChecked masks
 * every request with the flag, including the ones that come from taps.
 */
package com.app.property.widgets.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 标签，setCheckEnable(false) 时不可选中
 */
public class TagView extends CheckBox {

  private boolean mCheckEnable = true;

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusable(false);
  }

  public void setCheckEnable(boolean checkEnable) {
    mCheckEnable = checkEnable;
    if (!checkEnable) {
      super.setChecked(false);
    }
  }

  @Override public void setChecked(boolean checked) {
    super.setChecked(checked && mCheckEnable);
  }
}
