/*
 * Callback that receives a TagView and its tag value of type T when its checked state changes.
 */
package com.app.property.widgets.taglist.interfa;

import com.app.property.widgets.taglist.TagView;

public interface OnTagCheckedChangedListener<T> {
  void onTagCheckedChanged(TagView tagView, T tag);
}
