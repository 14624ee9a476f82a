/*
 * Callback that receives the clicked TagView and the tag value of type T it carries.
 */
package com.app.property.widgets.taglist.interfa;

import com.app.property.widgets.taglist.TagView;

public interface OnTagClickListener<T> {
  void onTagClick(TagView tagView, T tag);
}
