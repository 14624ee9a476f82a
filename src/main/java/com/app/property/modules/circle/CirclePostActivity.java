/*
 * Lets the user write a post with optional photos and upload both in one multipart request.
 * photoList drives the photo grid and, while it holds fewer than six photos, keeps a trailing
 * entry with an empty path as the add cell. Tapping that cell opens the picker, and tapping a real
 * photo opens the viewer. The picker's result replaces photoList and rebuilds the adapter. On
 * submit the add cell is stripped and the remaining paths are sent with the text under the field
 * "files"; success closes the screen.
 */
package com.app.property.modules.circle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.home.PhotoViewerActivity;
import com.app.property.modules.home.adapter.ImageGridAdapter;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.UploadRequest;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * description：发布圈子
 */
public class CirclePostActivity extends BaseActivity {

    private GridView gridView;
    private EditText edit_content;
    private Button button_submit;
    private UserBean userBean;
    private Gson gson;
    /**
     * An entry with an empty path is the add cell and is kept as the last entry.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    private UploadRequest uploadRequest;
    private String content;

    @Override
    public void initView() {
        setContentView(R.layout.circle_post_layout);
        gridView = bindId(R.id.gridView);
        edit_content = bindId(R.id.edit_content);
        button_submit = bindId(R.id.button_submit);

    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "发布圈子动态", true, null, null);
        gson = new Gson();
        uploadRequest = UploadRequest.getInstance(mContext);
        userBean = (UserBean) FilesManager.readObject(mContext, "user");
        // A new screen starts with only the add cell.
        if (photoList.size() == 0) {
            photoList.add(new PhotoItem("", ""));
        }
        imageAdapter = new ImageGridAdapter(mContext, photoList, new ImageGridAdapter
                .DeleteClick() {
            @Override
            public void onDelete(int position) {
                photoList.remove(position);
                // Re-adds the add cell when the removed photo took the list below six. For
                // example, deleting from six photos leaves five real ones and appends the cell,
                // while deleting b from [a, b, c, add] leaves [a, c, add] unchanged.
                if (!TextUtils.isEmpty(photoList.get(photoList.size() - 1).getPath())) {
                    photoList.add(new PhotoItem("", ""));
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        gridView.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoItem item = (PhotoItem) parent.getAdapter().getItem(position);
                String path = item.getPath();
                if (TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                    // The picker gets the current list, add cell included, as its starting
                    // selection.
                    intent.putExtra("images", photoList);
                    intent.putExtra("type", 1);
                    // Request code 0; onActivityResult checks only the result code.
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(mContext, PhotoViewerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", photoList);
                    startActivity(intent);
                }
            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入帖子内容");
                    return;
                }
                List<String> filePathList = new ArrayList<>();
                // Strips the trailing placeholder so its empty path is not sent as a file. This
                // mutates photoList itself; a failed upload puts it back.
                if (!photoList.isEmpty() && TextUtils.isEmpty(photoList.get(photoList.size() - 1).getPath())) {
                    photoList.remove(photoList.size() - 1);
                }
                for (PhotoItem photoItem : photoList) {
                    filePathList.add(photoItem.getPath());
                }
                // Request id 0; the text and the stripped path list go in one upload with the
                // files under the field "files".
                uploadRequest.startUploadList("http://203.0.113.10:8100/society/createSocietyCommunity", 0, NetParams.createSocietyCommunity(userBean.getUserId(),
                        userBean.getDefaultArea(), "2", "1", "", content), "files", filePathList, uploadListener);

            }
        });
    }

    private LoadListener uploadListener = new LoadListener() {

        @Override
        public void onStart(int requestId) {
            showDialg();
        }

        @Override
        public void onLoading(long count, long current) {
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            disMissDialog();
            showShortToast(errorMsg);
            // the screen stays: the add cell taken off before the upload comes back
            if (photoList.size() < 6) {
                // For example, three photos sent with the cell stripped become four entries again;
                // with six photos nothing was stripped, so nothing is added.
                photoList.add(new PhotoItem("", ""));
                imageAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccess(int requestId, String url, String result) {
            disMissDialog();
            showShortToast("发布成功");
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Clearing first also empties the list the old adapter holds before the field is
            // pointed at the picker's returned list.
            photoList.clear();
            photoList = (ArrayList<PhotoItem>) data.getSerializableExtra("images");
            Log.e(Tag, "photoList.size()=" + photoList.size());
            // Four picked photos gain an add cell and become five entries; six get none, so the
            // grid stays at six.
            if (photoList.size() < 6) {
                photoList.add(new PhotoItem("", ""));
            }

            // A new adapter is needed because photoList is now a different object; its delete
            // handler keeps the same add-cell rule as in initData.
            imageAdapter = new ImageGridAdapter(mContext, photoList, new ImageGridAdapter
                    .DeleteClick() {
                @Override
                public void onDelete(int position) {
                    photoList.remove(position);
                    if (!TextUtils.isEmpty(photoList.get(photoList.size() - 1).getPath())) {
                        photoList.add(new PhotoItem("", ""));
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });
            gridView.setAdapter(imageAdapter);
        }
    }
}
