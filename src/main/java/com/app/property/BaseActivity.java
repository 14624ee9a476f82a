/*
 * Base class for the app's activities. onCreate makes the status bar translucent on KitKat and
 * later, and sets up the shared context, the tag and the JSON request helper. It then calls the
 * subclass hooks initView, initData and initListener in that order, so every hook gets a ready
 * netRequest and mContext. The toast, navigation and progress-dialog helpers all use mContext.
 */
package com.app.property;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.property.net.request.JsonNetRequest;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static, so it holds the simple class name of whichever subclass ran onCreate most recently,
     * not necessarily the one in front.
     */
    public static String Tag = "BaseActivity";
	public JsonNetRequest netRequest;
	public Context mContext;
    public ProgressDialog dialog;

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
		// Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
		// ClassCastException at the assignment. The search covers the activity's window, so it
		// finds views only after setContentView.
		return (T) this.findViewById(id);
	}

	/**
	 * 根据(view).findViewById(id)的规则对findViewById()方法的重写
	 */
	protected <T extends View> T bindId(View view, int id) {
		return (T) view.findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		mContext = BaseActivity.this;
        Tag = getClass().getSimpleName();
        // The helper is fetched through getInstance and given this activity as its main context
        // before any hook runs, so initData may start requests at once.
        netRequest = JsonNetRequest.getInstance(mContext);
        netRequest.setMainContext(mContext);

		// Order matters: subclasses call setContentView and bind views in initView, and
		// initListener then relies on those views.
		initView();
		initData();
		initListener();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void showShortToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
	}

	public void startActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(mContext, clazz);
		startActivity(intent);
	}

	/**
	 * 显示等待对话框
	 */
    public void showDialg() {
        try {
            // One dialog is created lazily and reused. The isShowing check keeps repeated calls,
            // such as several requests starting together, from showing it twice.
            if (dialog == null) {
                dialog = new ProgressDialog(mContext);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) {
                dialog.setMessage(getString(R.string.string_progress_message));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等待对话框
     */
    public void showDialg(String message) {

        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }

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
