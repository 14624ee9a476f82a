/*
 * Fills the shared title bar of an activity: both overloads first set the title text and the back
 * button, then show either a text or an icon action on the right with the given click listener.
 * Every view lookup is null-checked, so a layout lacking some of these ids still works and the
 * missing parts are just skipped.
 */
package com.app.property.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.R;

/**
 * 标题栏设置（布局 common_title_layout）
 */
public class ActionBarManager {

    /**
     * 标题 + 返回 + 右侧文字
     */
    public static void init(Activity activity, String title, boolean showBack, String rightText, View.OnClickListener listener) {
        initTitle(activity, title, showBack);
        TextView text_function = (TextView) activity.findViewById(R.id.text_common_title_function);
        // With a null rightText the text action is left exactly as the layout defines it.
        if (text_function != null && rightText != null) {
            text_function.setText(rightText);
            text_function.setVisibility(View.VISIBLE);
            text_function.setOnClickListener(listener);
        }
    }

    /**
     * 标题 + 返回 + 右侧图标
     */
    public static void init(Activity activity, String title, boolean showBack, int rightIconRes, View.OnClickListener listener) {
        initTitle(activity, title, showBack);
        ImageView image_function = (ImageView) activity.findViewById(R.id.image_common_title_function);
        // 0 is never a valid resource id, so it means no icon.
        if (image_function != null && rightIconRes != 0) {
            image_function.setImageResource(rightIconRes);
            image_function.setVisibility(View.VISIBLE);
            image_function.setOnClickListener(listener);
        }
    }

    private static void initTitle(final Activity activity, String title, boolean showBack) {
        TextView text_title = (TextView) activity.findViewById(R.id.text_common_title);
        if (text_title != null) {
            text_title.setText(title);
        }
        ImageView image_back = (ImageView) activity.findViewById(R.id.image_common_title_back);
        if (image_back != null) {
            image_back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // The listener is attached even when the button is hidden; a GONE view receives no
            // clicks.
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
