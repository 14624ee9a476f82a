/*
 * Extends the level-14 helper so that postOnAnimation goes straight to View.postOnAnimation on API
 * 16. Scroll and acceleration calls are inherited.
 */
package com.app.property.widgets.hlist.util.v16;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.app.property.widgets.hlist.util.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14 {
    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void postOnAnimation(Runnable action) {
        view.postOnAnimation(action);
    }
}
