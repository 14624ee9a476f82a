/*
 * Builds the personal-centre tab: it shows the stored user's name and avatar, sends each menu row
 * to its screen, and lets the user replace the avatar. Tapping the avatar opens
 * PhotoPickerActivity for a result; onActivityResult shows the picked file, remembers its path in
 * preferences and uploads it, and uploadListener writes the user object returned by the server
 * back under the "user" key, which initData reads the next time it runs. The picasso,
 * uploadRequest and userBean fields are set in initData and used by the later callbacks, so
 * initData has to run before any result arrives.
 */
package com.app.property.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseFragment;
import com.app.property.R;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.mine.confirm.ConfirmListActivity;
import com.app.property.modules.mine.repair.MyRepairActivity;
import com.app.property.modules.user.ChangePswdActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.UploadRequest;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

    private TextView text_more;
    private TextView text_people;
    private ImageView image_people;
    private LinearLayout linear_msg;
    private LinearLayout linear_comment;
    private LinearLayout linear_bill;
    private LinearLayout linear_repair;
    private LinearLayout linear_date;
    private LinearLayout linear_secret;
    private LinearLayout linear_confirm;
    private Gson gson;
    private Picasso picasso;
    private UploadRequest uploadRequest;
    /**
     * Snapshot read in initData; the upload callback saves a fresh copy to storage but does not
     * replace this field.
     */
    private UserBean userBean;


    @Override
    public int initLayoutId() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    public void initView() {
        text_more = bindId(R.id.text_more);
        text_people = bindId(R.id.text_people);
        image_people = bindId(R.id.image_people);

        linear_msg = bindId(R.id.linear_msg);
        linear_comment = bindId(R.id.linear_comment);
        linear_bill = bindId(R.id.linear_bill);
        linear_repair = bindId(R.id.linear_repair);
        linear_date = bindId(R.id.linear_date);
        linear_secret = bindId(R.id.linear_secret);
        linear_confirm= bindId(R.id.linear_confirm);
    }

    @Override
    public void initData() {
        gson = new Gson();
        picasso = Picasso.with(parentActivity);
        uploadRequest = UploadRequest.getInstance(parentActivity);
        userBean = (UserBean) FilesManager.readObject(parentActivity, "user");
        text_people.setText(userBean.getUserName());
        String url = userBean.getUserPicUrl();
        // The confirmation row is shown for any nonzero owner flag and hidden only when the flag
        // is exactly 0.
        if(userBean.getIsOwner()==0){
            linear_confirm.setVisibility(View.GONE);
        }else{
            linear_confirm.setVisibility(View.VISIBLE);
        }
        // Avatar source order: the server URL if the user object has one, otherwise the local file
        // path saved after the last pick, otherwise the layout's default image. Both loads scale
        // to a 60 dp square with a centre crop and fall back to the default avatar on error.
        if (!TextUtils.isEmpty(url)) {
            Log.e("initData url","initData url="+url);
            picasso.load(url)
                    .placeholder(R.drawable.touxiang_mr)
                    .resize(DeviceAttribute.dip2px(parentActivity,60),
                            DeviceAttribute.dip2px(parentActivity, 60))
                    .centerCrop()
                    .error(R.drawable.touxiang_mr)
                    .into(image_people);
        } else {
            // The key is the user id followed by "_uerImage", the same key onActivityResult
            // writes, so each account on the device keeps its own picked path.
            String path = PreferenceUtils.getPrefString(parentActivity, userBean.getUserId() + "_uerImage", "");
            Log.e("initData path","initData path="+path);
            if (!TextUtils.isEmpty(path)) {
                picasso.load(new File(path))
                        .placeholder(R.drawable.touxiang_mr)
                        .resize(DeviceAttribute.dip2px(parentActivity,60),
                                DeviceAttribute.dip2px(parentActivity, 60))
                        .centerCrop()
                        .error(R.drawable.touxiang_mr)
                        .into(image_people);
            }
        }
    }

    @Override
    public void initListener() {
        image_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parentActivity, PhotoPickerActivity.class);
                intent.putExtra("type",0);
                // Request code 0 with type 0; onActivityResult does not check the request code, so
                // any OK result delivered to this fragment is treated as a picked avatar.
                startActivityForResult(intent,0);
            }
        });
        text_more.setOnClickListener(this);
        linear_msg.setOnClickListener(this);
        linear_comment.setOnClickListener(this);
        linear_bill.setOnClickListener(this);
        linear_repair.setOnClickListener(this);
        linear_date.setOnClickListener(this);
        linear_secret.setOnClickListener(this);
        linear_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null for an id not listed below, in which case nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.text_more:
                intent = new Intent(parentActivity, MoreActivity.class);
                break;
            case R.id.linear_msg:
                intent = new Intent(parentActivity, MyMsgActivity.class);
                break;
            case R.id.linear_comment:
                intent = new Intent(parentActivity, MyCommentActivity.class);
                break;
            case R.id.linear_bill:
                intent = new Intent(parentActivity, MyBillActivity.class);
                break;
            case R.id.linear_repair:
                intent = new Intent(parentActivity, MyRepairActivity.class);
                break;
            case R.id.linear_date:
                intent = new Intent(parentActivity, DataActivity.class);
                break;
            case R.id.linear_secret:
                intent = new Intent(parentActivity, ChangePswdActivity.class);
                break;
            case R.id.linear_confirm:
                intent = new Intent(parentActivity, ConfirmListActivity.class);
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the avatar untouched. On success the picker must return both the
        // "uriString" and "path" extras.
        if(resultCode==Activity.RESULT_OK){
            String uriString = data.getStringExtra("uriString");
            String path = data.getStringExtra("path");
            Log.e(Tag,"Uri.parse(uriString).getPath()="+Uri.parse(uriString).getPath());
            Log.e(Tag,"path="+path);
            // The image is shown from the "path" extra right away, before the upload finishes, so
            // the change is visible even if the upload fails.
            picasso.load(new File(path))
                    .placeholder(R.drawable.touxiang_mr)
                    .resize(DeviceAttribute.dip2px(parentActivity,60),
                            DeviceAttribute.dip2px(parentActivity, 60))
                    .centerCrop()
                    .error(R.drawable.touxiang_mr)
                    .into(image_people);
            // The path stored for the next initData and the file sent to the server both come from
            // the uriString extra, not from the "path" extra used for display.
            PreferenceUtils.setPrefString(parentActivity, userBean.getUserId() + "_uerImage",Uri.parse(uriString).getPath());
            // Upload request id 0; the parameters carry the user id and the file part carries the
            // picked image path.
            uploadRequest.startUpload("http://203.0.113.10:8100/user/updateUserPic",0, NetParams.updateUserPic(userBean.getUserId()),
                    NetParams.updateUserPicFile(Uri.parse(uriString).getPath()),uploadListener);
        }
    }

    //上传监听
    private LoadListener uploadListener = new LoadListener() {
        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            showShortToast(errorMsg);
        }

        @Override
        public void onSuccess(int requestId, String url,String result) {
            Log.e(Tag,"上传成功result="+result);
            // Expects a body of the form {data:{user:{...}}}; the parsed user replaces the stored
            // "user" object, so the next initData here and the other screens that read that key
            // see the new picture URL.
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                // This local variable shadows the field, so the field still holds the object read
                // in initData.
                UserBean userBean = gson.fromJson(data.optJSONObject("user").toString(), UserBean.class);
                FilesManager.saveObject(parentActivity, userBean, "user");
                showShortToast("图片上传成功");
            } catch (JSONException e) {
                e.printStackTrace();
                showShortToast("图片上传失败");
            }
        }

        @Override
        public void onLoading(long count, long current) {
            Log.e("count,current","count="+count+",current="+current);
        }
    };
}
