/*
 * Shows a list of strings in a Dialog styled R.style.dialog. The constructor inflates the list
 * layout once and makes it the dialog's content. Each showDialog call builds a new adapter over
 * the given array, replaces the item listener and shows the dialog. A tap does not close the
 * dialog, so the caller's listener has to call dismissDialog.
 */
package com.app.property.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.property.R;

/**
 * 列表弹框
 *
 */

public class ListDialog {
    private Context mContext;
    private Dialog dialog;
    private LayoutInflater inflater;
    private View view;
    private ListView mListView;

    public ListDialog(Context context) {
        mContext = context;
        // 创建dialog
        dialog = new Dialog(context, R.style.dialog);
        // 获取布局加载器
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.list_dialog_layout, null);
        //设置listview
        mListView = (ListView) view.findViewById(R.id.listview);
        //加载进入dialog
        dialog.setContentView(view);
    }

    /**
     * 展示弹框
     */
    public void showDialog(String[] data, AdapterView.OnItemClickListener listener) {
        // Each row is inflated from dialog_list_item_layout, which ArrayAdapter expects to be a
        // TextView because no text view id is passed.
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.dialog_list_item_layout, data);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
        dialog.show();
    }


    public void dismissDialog() {
        dialog.dismiss();
    }


}
