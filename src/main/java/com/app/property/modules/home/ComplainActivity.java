/*
 * Complaint form: the user enters a name, phone and message, picks a complaint type from a server
 * list and attaches photos, then everything is uploaded together. initData reads the stored user,
 * prefills name and phone, and starts the type query, whose reply preselects the first type. The
 * photo grid shows photoList, whose last item has an empty path and acts as the add cell that
 * opens the picker. Submit checks the fields, strips that add cell and uploads the remaining
 * paths. On success the screen closes; on failure the add cell is put back.
 */
package com.app.property.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.adapter.ImageGridAdapter;
import com.app.property.modules.home.bean.ComplainTypeBean;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.UploadRequest;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.UnScrollGridView;
import com.app.property.widgets.dialog.ListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComplainActivity extends BaseActivity implements View.OnClickListener{
	private TextView text_style;
	private EditText edit_name,edit_tel,edit_content;
	private UnScrollGridView gridView;
	private LinearLayout linear_style;
	private Button button_submit;
	private ImageGridAdapter imageAdapter;
	/**
	 * Backs the grid; an item with an empty path is the add cell, and the picker and viewer
	 * receive the whole list, add cell included.
	 */
	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	/**
	 * Stays empty until the type query succeeds, which is why tapping the type row re-queries
	 * instead of opening the dialog.
	 */
	private List<ComplainTypeBean> typeList = new ArrayList<ComplainTypeBean>();
	private ListDialog listDialog;
	/**
	 * Kept index-aligned with typeList so a dialog position maps straight back to the matching
	 * type id and name.
	 */
	private String[] items;
	private Gson gson;
	/**
	 * typeId stays null until a type is loaded or picked, and is sent in that state if neither has
	 * happened.
	 */
	private String name,phone,content,typeId;
	private UserBean userBean;
	private UploadRequest uploadRequest;
	private String feedBackTitle;
	@Override
	public void initView() {
		setContentView(R.layout.complain_layout);
		text_style = bindId(R.id.text_style);
		edit_name = bindId(R.id.edit_name);
		edit_tel = bindId(R.id.edit_tel);
		edit_content = bindId(R.id.edit_content);
		gridView = bindId(R.id.gridView);
		linear_style = bindId(R.id.linear_style);
		button_submit = bindId(R.id.button_submit);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "投诉留言", true, null, null);
		gson = new Gson();
		listDialog = new ListDialog(mContext);
		uploadRequest = UploadRequest.getInstance(mContext);
		// The user read back under the key "user" supplies the prefilled name and phone, plus the
		// user id and default area used by both requests.
		userBean = (UserBean)FilesManager.readObject(mContext, "user");
		edit_name.setText(userBean.getRealName());
		edit_tel.setText(userBean.getMobilePhone());
		// On first creation the list is empty, so one add cell is inserted and the grid starts
		// with just that cell.
		if(photoList.size()==0){
			photoList.add(new PhotoItem("",""));
		}
		imageAdapter = new ImageGridAdapter(mContext, photoList, new ImageGridAdapter.DeleteClick() {
			@Override
			public void onDelete(int position) {
				photoList.remove(position);
				// Puts the add cell back when a full grid loses a photo: with six photos and no
				// add cell, deleting index 2 leaves five with a real path last, so an empty item
				// is appended.
				if(!TextUtils.isEmpty(photoList.get(photoList.size()-1).getPath())){
					photoList.add(new PhotoItem("",""));
				}
				imageAdapter.notifyDataSetChanged();
			}
		});
		gridView.setAdapter(imageAdapter);
		
		//提交方式查询
		queryFeedBackTypeList();
	}

	@Override
	public void initListener() {
		linear_style.setOnClickListener(this);
		button_submit.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				PhotoItem item = (PhotoItem)parent.getAdapter().getItem(position);
				String path = item.getPath();
				// An empty path means the add cell was tapped, so the picker opens with request
				// code 0; any other cell opens the viewer at that position.
				if(TextUtils.isEmpty(path)){
					Intent intent = new Intent(mContext,PhotoPickerActivity.class);
					intent.putExtra("images", photoList);
					intent.putExtra("type", 1);
					startActivityForResult(intent,0);
				}else{
					Intent intent = new Intent(mContext,PhotoViewerActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("images", photoList);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any OK result replaces photoList with the list returned
		// in "images".
		if(resultCode == Activity.RESULT_OK){ 
			photoList.clear();
			photoList = (ArrayList<PhotoItem>)data.getSerializableExtra("images");
			Log.e(Tag, "photoList.size()="+photoList.size());
			// The add cell is appended only below six photos, so a grid of six shows no add cell.
			if(photoList.size()<6){
				photoList.add(new PhotoItem("",""));
			}
			// The adapter is rebuilt around the new list object; the delete callback uses the
			// photoList field, which now points at the returned list.
			imageAdapter = new ImageGridAdapter(mContext, photoList, new ImageGridAdapter.DeleteClick() {
				@Override
				public void onDelete(int position) {
					photoList.remove(position);
					if(!TextUtils.isEmpty(photoList.get(photoList.size()-1).getPath())){
						photoList.add(new PhotoItem("",""));
					}
					imageAdapter.notifyDataSetChanged();
				}
			});
			gridView.setAdapter(imageAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_style://选择投诉方式
			if(typeList.size()==0){
				queryFeedBackTypeList();
				return;
			}
			// Rebuilt on every tap from the current typeList, so a list refreshed by a re-query is
			// picked up.
			items = new String[typeList.size()];
			for(int i =0;i<typeList.size();i++){
				items[i] = typeList.get(i).getTypeName();
			}
			listDialog.showDialog(items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listDialog.dismissDialog();
					text_style.setText(items[position]);
					typeId = typeList.get(position).getId();
					feedBackTitle = typeList.get(position).getTypeName();
				}
			});
			break;
		case R.id.button_submit://提交
			name = edit_name.getText().toString().trim();
			phone = edit_tel.getText().toString().trim();
			content = edit_content.getText().toString().trim();
			// Checks run in the order name, phone, message; the first empty one shows a toast and
			// stops the submit before anything is sent.
			if(TextUtils.isEmpty(name)){
				showShortToast("请输入称呼");
				return;
			}
			if(TextUtils.isEmpty(phone)){
				showShortToast("请输入手机号码");
				return;
			}
			if(TextUtils.isEmpty(content)){
				showShortToast("请输入留言");
				return;
			}
			List<String> filePathList = new ArrayList<String>();
			// Drops the trailing add cell so only real file paths are uploaded; this changes
			// photoList itself, which the upload error handler later repairs.
			if(!photoList.isEmpty() && TextUtils.isEmpty(photoList.get(photoList.size()-1).getPath())){
				photoList.remove(photoList.size()-1);
			}
			for(PhotoItem photoItem : photoList){
				filePathList.add(photoItem.getPath());
			}
			// Files are sent under the form field "files" with request id 0, alongside the user
			// id, default area, the form values, typeId, a fixed "3" and feedBackTitle.
			uploadRequest.startUploadList("http://203.0.113.10:8100/user/leaveMessage", 
					0, NetParams.leaveMessage(userBean.getUserId(), userBean.getDefaultArea(), name, phone, typeId, "3", content, feedBackTitle), "files", filePathList, uploadListener);
			break;
		default:
			break;
		}
	}
	
	private void queryFeedBackTypeList(){
		netRequest.startRequest("http://203.0.113.10:8100/user/queryFeedBackTypeList", Request.Method.POST, NetParams.queryFeedBackTypeList(userBean.getUserId(), userBean.getDefaultArea()), 0, listener);
	}
	
	/**
	 * The type query shows the loading dialog while it runs, and its success handler fills
	 * typeList from the reply.
	 */
	private BaseRequestListener listener = new JsonRequestListener() {
		
		@Override
		public void onStart(int requestId) {
			showDialg();
		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			disMissDialog();
		}

		@Override
		public void onSuccess(int requestId, String url, JSONObject jsonResult) {
			disMissDialog();
			// The "typeList" array is parsed with Gson into ComplainTypeBean objects and replaces
			// the old list; an empty array leaves the shown type and typeId as they were.
			typeList = gson.fromJson(jsonResult.optJSONArray("typeList").toString(), new TypeToken<List<ComplainTypeBean>>(){}.getType());
			if(typeList!=null && typeList.size()!=0){
				text_style.setText(typeList.get(0).getTypeName());
				typeId = typeList.get(0).getId();
				feedBackTitle = typeList.get(0).getTypeName();
			}
		}
	};
	
	/**
	 * Progress callbacks are ignored; only start, error and success change the screen.
	 */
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
			// 上传失败界面还在，放回提交前去掉的"添加"格子
			if(photoList.size()<6){
				photoList.add(new PhotoItem("",""));
				imageAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSuccess(int requestId, String url, String result) {
			disMissDialog();
			Log.e(Tag, "result="+result);
			showShortToast("提交成功");
			// The message has been accepted, so the form closes instead of staying open for
			// another submit.
			finish();
		}
	};
}
