/*
 * Wraps a themed Dialog with a message, a cancel button and a confirm button. The view is built
 * once in the constructor, and showDialog refills the texts and the confirm action before each
 * show, so one instance can serve different prompts.
 */
package com.app.property.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.property.R;

/**
 * 确认弹框（取消 / 确定）
 */
public class CommonDialog {
    private Dialog dialog;
    private TextView text_content;
    private TextView button_confirm;

    public CommonDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        text_content = (TextView) view.findViewById(R.id.text_content);
        button_confirm = (TextView) view.findViewById(R.id.button_confirm);
        // Cancel only dismisses; no callback reaches the caller.
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * 展示弹框，确定按钮只执行 listener
     */
    public void showDialog(String msg, String confirmText, View.OnClickListener listener) {
        text_content.setText(msg);
        button_confirm.setText(confirmText);
        // This replaces any earlier listener and does not close the dialog, so the listener has to
        // call dismissDialog itself.
        button_confirm.setOnClickListener(listener);
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
