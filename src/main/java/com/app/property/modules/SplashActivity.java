/*
 * Start screen that picks the next screen from saved credentials. With no stored phone it goes to
 * login after two seconds; otherwise it logs in again with the stored phone and password. A
 * successful login stores the returned user under "user" for other screens, then opens the main
 * screen or the identity screen depending on the confirmation flag. Any request error falls back
 * to login.
 */
package com.app.property.modules;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.user.IdentifyActivity;
import com.app.property.modules.user.LoginActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.FilesManager;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private String phone;
    private String pswd;
    private Gson gson;

    @Override
    public void initView() {
        setContentView(R.layout.splash_layout);
    }

    @Override
    public void initData() {
        gson = new Gson();
        phone = PreferenceUtils.getPrefString(mContext, "phone", "");
        pswd = PreferenceUtils.getPrefString(mContext, "pswd", "");
        // Both keys default to an empty string, so a missing phone means no earlier login; the
        // password is not checked here.
        if (TextUtils.isEmpty(phone)) {
            // Posted to the looper of the thread running onCreate, so the jump to login happens on
            // the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(LoginActivity.class);
                    finish();
                }
            }, 2000);
        } else {
            netRequest.startRequest("http://203.0.113.20:8100/user/loginForApp", Request.Method.POST, NetParams.loginForApp(phone, pswd), 0, listener);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Created when the activity is constructed, before onCreate, so it already exists when
     * initData hands it to the request.
     */
    private BaseRequestListener listener = new JsonRequestListener() {
        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            startActivity(LoginActivity.class);
            finish();
        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {
            if (requestId == 0) {
                UserBean userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
                String isConfirmed = userBean.getIsConfirmed();
                FilesManager.saveObject(mContext, userBean, "user");//保存UserBean信息

                // Any value other than "1", null included, sends the user to identification with
                // the password passed along.
                if ("1".equals(isConfirmed)) {
                    startActivity(MainActivity.class);
                } else {
                    Intent intent = new Intent(mContext, IdentifyActivity.class);
                    intent.putExtra("pswd", pswd);
                    startActivity(intent);
                }
                finish();
            }
        }
    };
}
