/*
 * Search screen that handles the input controls. A text watcher shows the clear icon while the box
 * has text and hides it when the box is empty. Tapping a list row or the clear icon hides the soft
 * keyboard. The cancel label clears the box, hides the keyboard and closes the screen.
 */
package com.app.property.modules.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.adapter.SearchListAdapter;
import com.app.property.modules.home.bean.SearchBean;
import com.app.property.widgets.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_search;
    private ImageView image_delete;
    private XListView xListView;
    private SearchListAdapter adapter;
    private List<SearchBean> searchList = new ArrayList<>();
    private TextView text_cancel;

    @Override
    public void initView() {
        setContentView(R.layout.search_layout);
        edit_search = bindId(R.id.edit_search);
        image_delete = bindId(R.id.image_delete);
        xListView = bindId(R.id.xListView);
        text_cancel = bindId(R.id.text_cancel);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change, so the icon also follows the setText("") calls
                // made by the click handlers.
                if (TextUtils.isEmpty(s.toString())) {
                    image_delete.setVisibility(View.GONE);
                } else {
                    image_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                // A row tap only dismisses the keyboard; the position and id are not read.
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            }
        });
        image_delete.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_delete:
                // Clearing the text fires the watcher above, which hides this icon again.
                edit_search.setText("");
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                break;
            case R.id.text_cancel:
                // The text is cleared and the keyboard hidden before finish is called.
                edit_search.setText("");
                InputMethodManager imm1 = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                finish();
                break;
        }
    }
}
