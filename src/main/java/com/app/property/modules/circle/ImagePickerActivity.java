/*
 * Empty activity shell: the three BaseActivity hooks it overrides do nothing.
 */
package com.app.property.modules.circle;

import com.app.property.BaseActivity;

public class ImagePickerActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
