/*
 * Supplies a helper around a View: postOnAnimation falls back to a plain post, setScrollX scrolls
 * horizontally and keeps the current vertical scroll, and hardware acceleration is reported as
 * off.
 */
package com.app.property.widgets.hlist.util;

import android.view.View;

public class ViewHelperFactory {

    public static class ViewHelperDefault {
        protected View view;

        public ViewHelperDefault(View view) {
            this.view = view;
        }

        public void postOnAnimation(Runnable action) {
            view.post(action);
        }

        public void setScrollX(int value) {
            view.scrollTo(value, view.getScrollY());
        }

        public boolean isHardwareAccelerated() {
            return false;
        }
    }
}
