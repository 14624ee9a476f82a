/*
 * Shows and submits a new repair request form: floor, name, phone, message, a repair type fetched
 * from the server, a visit date and time slot, and up to six photos. initView must run before
 * initData and initListener because both use the bound views, and initData must run before any
 * click because it sets up userBean, listDialog, datePickerDialog and the photo adapter.
 * Submitting validates the text fields and sends them with the photo paths through uploadRequest.
 * uploadListener closes the screen on success, or restores the photo placeholder on failure.
 */
package com.app.property.modules.mine.repair;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.home.PhotoViewerActivity;
import com.app.property.modules.home.adapter.ImageGridAdapter;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.modules.mine.repair.bean.RepairTypeBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddRepairActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linear_style, linear_time;
	private TextView text_style, text_date, text_time;
	private EditText edit_name, edit_tel, edit_floor, edit_content;
	private UnScrollGridView gridView;
	/**
	 * Real photos followed by one empty-path PhotoItem that the grid shows as the "add photo"
	 * tile; the tile is left off once six photos are present.
	 */
	private ArrayList<PhotoItem> photoList = new ArrayList<>();

	private Gson gson;
	private UserBean userBean;
	private UploadRequest uploadRequest;
	/**
	 * Filled by the type query; dialog position i maps to typeList index i.
	 */
	private List<RepairTypeBean> typeList = new ArrayList<>();

	/**
	 * Values sent on submit: date is yyyy-MM-dd and time is one entry of timeItems; typeId stays
	 * null until a type is loaded or picked.
	 */
	private String typeId, date, time;
	private String name, phone, floor, content;
	private DatePickerDialog datePickerDialog;
	private ListDialog listDialog;
	/**
	 * Rebuilt from typeList each time the type dialog opens, so it matches typeList's order.
	 */
	private String[] items;
	private String[] timeItems = new String[] { "09:00-12:00", "12:00-15:00","15:00-18:00" };
	/**
	 * Captured when the activity is created, so the date picker opens on that day.
	 */
	private Calendar c = Calendar.getInstance();

	private ImageGridAdapter imageAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.add_repair_layout);
		text_style = bindId(R.id.text_style);
		text_date = bindId(R.id.text_date);
		text_time = bindId(R.id.text_time);
		edit_name = bindId(R.id.edit_name);
		edit_tel = bindId(R.id.edit_tel);
		edit_floor = bindId(R.id.edit_floor);
		edit_content = bindId(R.id.edit_content);
		gridView = bindId(R.id.gridView);
		linear_style = bindId(R.id.linear_style);
		linear_time = bindId(R.id.linear_time);
	}

	@Override
	public void initData() {
		// Submit handler: fields are trimmed, so whitespace-only input counts as empty; the checks
		// run in order floor, name, phone, message, and the first empty one shows a toast and
		// stops the submit.
		ActionBarManager.init(this, "增加报修", true, "提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = edit_name.getText().toString().trim();
				phone = edit_tel.getText().toString().trim();
				content = edit_content.getText().toString().trim();
				floor = edit_floor.getText().toString().trim();
				if (TextUtils.isEmpty(floor)) {
					showShortToast("请输入楼栋号");
					return;
				}
				if (TextUtils.isEmpty(name)) {
					showShortToast("请输入称呼");
					return;
				}
				// related to the user's phone
				if (TextUtils.isEmpty(phone)) {
					showShortToast("请输入电话号码");
					return;
				}

				if (TextUtils.isEmpty(content)) {
					showShortToast("请输入留言");
					return;
				}

				List<String> filePathList = new ArrayList<>();
				// drop the trailing "add photo" placeholder before uploading
				if (!photoList.isEmpty() && TextUtils.isEmpty(photoList.get(photoList.size() - 1).getPath())) {
					photoList.remove(photoList.size() - 1);
				}
				// Only real photo paths are left here, so an empty photoList uploads with no
				// files.
				for (PhotoItem photoItem : photoList) {
					filePathList.add(photoItem.getPath());
				}
				// The form values, plus the default or chosen type, date and time, go as
				// parameters, and the outcome is reported to uploadListener.
				uploadRequest.startUploadList(
						"http://203.0.113.10:8100/repair/submitRepairInfo",
						0,
						NetParams.submitRepairInfo(userBean.getUserId(),
								userBean.getDefaultArea(), name, phone, typeId,
								floor, content, date, time), "files",
						filePathList, uploadListener);
			}
		});

		gson = new Gson();
		listDialog = new ListDialog(mContext);
		uploadRequest = UploadRequest.getInstance(mContext);
		// The saved user supplies the ids for every request and prefills name and phone; later
		// code dereferences it without a null check.
		userBean = (UserBean) FilesManager.readObject(mContext, "user");
		edit_name.setText(userBean.getRealName());
		edit_tel.setText(userBean.getMobilePhone());

		// Starts the grid with only the add tile.
		if (photoList.size() == 0) {
			photoList.add(new PhotoItem("", ""));
		}

		// Default visit date is today, formatted yyyy-MM-dd to match what onDateSet stores.
		long timemill = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date(timemill);
		date = format.format(today);
		text_date.setText(date);

		// Default slot is the first one, so a user who never opens the time dialog still submits a
		// valid slot.
		time = timeItems[0];
		text_time.setText(time);

		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String month;
						// monthOfYear is zero-based, so 1 is added; values below 10 are
						// zero-padded. For example, month index 2 and day 7 become "03" and "07".
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
						} else {
							month = (monthOfYear + 1) + "";
						}
						String day;
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = dayOfMonth + "";
						}
						// The label uses the localized year/month/day form, while date keeps the
						// dash form sent to the server.
						text_date.setText(year + "年" + month + "月" + day + "日");
						date = year + "-" + month + "-" + day;
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		imageAdapter = new ImageGridAdapter(mContext, photoList, new ImageGridAdapter.DeleteClick() {

			@Override
			public void onDelete(int position) {
				// After removing a photo, an add tile is appended only if the new last item is a
				// real photo, so there is never more than one tile.
				photoList.remove(position);
				if (!TextUtils.isEmpty(photoList.get(photoList.size() - 1)
						.getPath())) {
					photoList.add(new PhotoItem("", ""));
				}
				imageAdapter.notifyDataSetChanged();
			}
		});
		gridView.setAdapter(imageAdapter);

		// Loads the type list at startup so the first type can be preselected.
		queryRepairTypeList();
	}

	@Override
	public void initListener() {
		linear_style.setOnClickListener(this);
		linear_time.setOnClickListener(this);
		text_date.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhotoItem item = (PhotoItem) parent.getAdapter().getItem(
						position);
				String path = item.getPath();
				// An empty path marks the add tile: it opens the picker with the current list. A
				// real photo opens the viewer at its grid position instead.
				if (TextUtils.isEmpty(path)) {
					Intent intent = new Intent(mContext,
							PhotoPickerActivity.class);
					intent.putExtra("images", photoList);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(mContext,
							PhotoViewerActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("images", photoList);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_style:
			// If no types are loaded yet, tapping retries the query and shows no dialog.
			if (typeList.size()==0) {
				queryRepairTypeList();
				return;
			}
			items = new String[typeList.size()];
			for (int i = 0; i < typeList.size(); i++) {
				items[i] = typeList.get(i).getRepairType();
			}
			listDialog.showDialog(items, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listDialog.dismissDialog();
					text_style.setText(items[position]);
					// Position indexes typeList directly, which works because items was built in
					// the same order.
					typeId = typeList.get(position).getId();
				}
			});
			break;
		case R.id.text_date:
			datePickerDialog.show();
			break;
		case R.id.linear_time:
			listDialog.showDialog(timeItems, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listDialog.dismissDialog();
					time = timeItems[position];
					text_time.setText(time);
				}
			});
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as the picker's reply. The returned list replaces photoList as a
		// new object, so the adapter is rebuilt around it rather than just notified.
		if (resultCode == RESULT_OK) {
			photoList.clear();
			photoList = (ArrayList<PhotoItem>) data
					.getSerializableExtra("images");
			Log.e(Tag, "photoList.size()=" + photoList.size());
			// With six photos no add tile is appended, which caps the selection.
			if (photoList.size() < 6) {
				photoList.add(new PhotoItem("", ""));
			}
			imageAdapter = new ImageGridAdapter(mContext, photoList,
					new ImageGridAdapter.DeleteClick() {

						@Override
						public void onDelete(int position) {
							photoList.remove(position);
							if (!TextUtils.isEmpty(photoList
									.get(photoList.size() - 1).getPath())) {
								photoList.add(new PhotoItem("", ""));
							}
							imageAdapter.notifyDataSetChanged();
						}
					});
			gridView.setAdapter(imageAdapter);
		}
	}

	/**
	 * Progress dialog for the submit upload; on success the activity finishes, so
	 * MyRepairActivity's onResume reloads its first page.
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
			// the form stays: put back the "add photo" placeholder dropped before the upload
			if (photoList.size() < 6) {
				photoList.add(new PhotoItem("", ""));
			}
			imageAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(int requestId, String url, String result) {
			disMissDialog();
			showShortToast("提交成功");
			finish();
		}
	};

	/*
	 * 报修类型
	 */
	private void queryRepairTypeList() {
		// Request id 0; the reply is handled by listener below.
		netRequest.startRequest("http://203.0.113.10:8100/repair/queryRepairTypeList", Request.Method.POST, NetParams
				.queryRepairTypeList(userBean.getUserId(),
						userBean.getDefaultArea()), 0, listener);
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
			JSONArray types = jsonResult.optJSONArray("repairTypeList");
			// A missing repairTypeList array is parsed as "[]", giving an empty list instead of a
			// parse error.
			typeList = gson.fromJson(
					types == null ? "[]" : types.toString(),
					new TypeToken<List<RepairTypeBean>>() {
					}.getType());
			// Preselects the first type so a submit without opening the dialog still carries a
			// typeId.
			if (typeList != null && typeList.size() != 0) {
                text_style.setText(typeList.get(0).getRepairType());
				typeId = typeList.get(0).getId();
			}
		}
	};
}
