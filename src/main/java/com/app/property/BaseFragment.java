/*
 * Base class for the app's fragments. onCreateView inflates the layout named by initLayoutId, runs
 * initView, initData and initListener around setting up the string request helper, and returns the
 * inflated view as the fragment's root. bindId, the toasts, navigation and the progress dialog all
 * work off the parentView and parentActivity captured there.
 */
package com.app.property;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.property.net.request.StringNetRequest;

public abstract class BaseFragment extends Fragment {

    public String Tag = "BaseFragment";
	public StringNetRequest netRequest;
	public Activity parentActivity;
	public View parentView;
    public ProgressDialog dialog;

	public abstract int initLayoutId();

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	/**
	 * 根据(view).findViewById(id)的规则对findViewById()方法的重写
	 * 
	 * @param id
	 *            id
	 */
	protected <T extends View> T bindId(int id) {
		// Searches only parentView, so it works from initView onward but not before onCreateView
		// has inflated the layout.
		return (T) parentView.findViewById(id);
	}

	/**
	 * 根据(view).findViewById(id)的规则对findViewById()方法的重写
	 */
	protected <T extends View> T bindId(View view, int id) {
		return (T) view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState) {
        parentActivity = getActivity();
        parentView = inflater.inflate(initLayoutId(), container, false);
        // initView runs before Tag and netRequest are set, so the helper can be used only from
        // initData on.
        initView();
        Tag = getClass().getSimpleName();
        netRequest = StringNetRequest.getInstance(parentActivity);
        initData();
        initListener();

		return parentView;
	}

	public void showShortToast(String content) {
		Toast.makeText(parentActivity, content, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(parentActivity, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String content) {
		Toast.makeText(parentActivity, content, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		Toast.makeText(parentActivity, resId, Toast.LENGTH_LONG).show();
	}

	public void startActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(parentActivity, clazz);
		// Launched through the host activity, using the context captured in onCreateView.
		parentActivity.startActivity(intent);
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialg() {
        // The dialog is made once and reused by later calls; disMissDialog hides it without
        // discarding it.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.setMessage(parentActivity.getString(R.string.string_progress_message));
        dialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	public void disMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
	}

}
