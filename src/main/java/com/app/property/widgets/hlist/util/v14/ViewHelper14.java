/*
 * Specializes the default helper from ViewHelperFactory so that setScrollX and
 * isHardwareAccelerated call the View methods of the same name directly, for API 14 and 11.
 * Everything else is inherited.
 */
package com.app.property.widgets.hlist.util.v14;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.app.property.widgets.hlist.util.ViewHelperFactory;

public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setScrollX(int value) {
        view.setScrollX(value);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }
}
