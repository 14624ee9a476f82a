/*
 * Runs the "more" settings screen: version check and update, cache clearing, feedback and logout.
 * The update row fetches the latest version once through requestUpdate and keeps it in
 * versionBean; checkUpdate then chooses between a no-update toast, an install prompt for an
 * already downloaded APK, or starting AppDownLoadService. Later taps reuse the cached version
 * without a new request. The cache size text is computed once in initData and hidden again after
 * clearing.
 */
package com.app.property.modules.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.mine.bean.VersionBean;
import com.app.property.modules.service.AppDownLoadService;
import com.app.property.modules.user.LoginActivity;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.set.AppSet;
import com.app.property.toolbox.DataCleanManager;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.InstallUtils;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.CommonDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/***
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linear_update;
    private LinearLayout linear_cooperation;
    private LinearLayout linear_about;
    private LinearLayout linear_suggestion;
    private LinearLayout linear_clear;
    private Button button_logout;

    private Gson gson;
    private VersionBean versionBean;
    private CommonDialog commonDialog;
    private TextView text_size;
    /**
     * Formatted cache size from DataCleanManager; null or empty means nothing to clear, and the
     * size text is hidden.
     */
    private String size;

    @Override
    public void initView() {
        setContentView(R.layout.more_layout);
        linear_update = bindId(R.id.linear_update);
        linear_cooperation = bindId(R.id.linear_cooperation);
        linear_about = bindId(R.id.linear_about);
        linear_suggestion = bindId(R.id.linear_suggestion);
        linear_clear = bindId(R.id.linear_clear);
        text_size = bindId(R.id.text_size);
        button_logout = bindId(R.id.button_logout);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "更多", true, null, null);
        gson = new Gson();
        commonDialog = new CommonDialog(mContext);
        // Any exception while measuring leaves size null, which hides the size text below instead
        // of stopping the screen.
        try {
            size = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(size)){
            text_size.setVisibility(View.GONE);
        }else{
            text_size.setVisibility(View.VISIBLE);
            text_size.setText(size);
        }
    }

    @Override
    public void initListener() {
        linear_update.setOnClickListener(this);
        linear_cooperation.setOnClickListener(this);
        linear_about.setOnClickListener(this);
        linear_suggestion.setOnClickListener(this);
        linear_clear.setOnClickListener(this);
        button_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_update:
                // The first tap sends the request and checkUpdate runs from the success callback;
                // once a version has arrived it is reused for the rest of this activity's life.
                if (versionBean == null) {
                    requestUpdate();
                } else {
                    checkUpdate();
                }
                break;
            case R.id.linear_suggestion:
                startActivity(SuggestionActivity.class);
                break;
            case R.id.linear_clear:
                // Clearing runs only when a size was shown, but the toast appears on every tap, so
                // a second tap reports an empty cache without clearing anything.
                if(!TextUtils.isEmpty(size)){
                    DataCleanManager.clearAllCache(mContext);
                    size = null;
                    text_size.setVisibility(View.GONE);
                }
                showShortToast("缓存已被清空");
                break;
            case R.id.button_logout:
                // Finishes the activity held in AppSet.activity, if any, blanks the stored "pswd"
                // preference and opens the login screen before closing this one.
                if(AppSet.activity!=null){
                    AppSet.activity.finish();
                }
                PreferenceUtils.setPrefString(mContext,"pswd","");
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /***
     * 请求版本更新
     */
    private void requestUpdate() {
        // Request id 0; the response goes to listener, which shows a progress dialog while the
        // call is pending.
        netRequest.startRequest("http://203.0.113.10:8100/version/queryLastVersion", Request.Method.POST, NetParams.queryLastVersion(), 0, listener);
    }

    private BaseRequestListener listener = new JsonRequestListener() {
        @Override
        public void onStart(int requestId) {
            showDialg();
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            disMissDialog();
            showShortToast(errorMsg);
        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {
            disMissDialog();
            // Expects a "version" object in the response; its parsed form is kept so later taps on
            // the update row skip the network.
            versionBean = gson.fromJson(jsonResult.optJSONObject("version").toString(), VersionBean.class);
            checkUpdate();
        }
    };

    /***
     * 检查版本更新
     */
    private void checkUpdate() {
        // Only a strictly higher server version code counts as new: with version code 4 installed,
        // a server code of 4 gives the toast and 5 goes on to the prompts.
        if (versionBean.getVersionCode() <= AppSet.getVersionCode(mContext)) {
            Toast.makeText(mContext, "暂无新版本", Toast.LENGTH_SHORT).show();
        } else {
            // An empty download URL means nothing is offered, with no message.
            if (!TextUtils.isEmpty(versionBean.getVersionUrl())) {
                //如果已经下载,就提示安装
                if (InstallUtils.isUpdateApkExist(mContext, versionBean.getVersionCode())) {
                    commonDialog.showDialog("新版本" + versionBean.getVersion() + "已经下载，是否安装？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismissDialog();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" + InstallUtils.getUpdateApkFilePath(mContext, versionBean.getVersionCode())), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    });
                } else {
                    commonDialog.showDialog("发现新版本" + versionBean.getVersion() + "，是否下载？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismissDialog();
                            // The download is handed to AppDownLoadService with the URL and
                            // version code as extras; this screen does not track its progress.
                            Intent intent = new Intent(mContext, AppDownLoadService.class);
                            intent.putExtra("versionUrl", versionBean.getVersionUrl());
                            intent.putExtra("versionCode", versionBean.getVersionCode());
                            startService(intent);
                        }
                    });
                }
            }
        }
    }
}
