/*
 * Lets the user pick images from the media store or take a new photo, and returns the result
 * through setResult. A cursor loader fetches images larger than 10240 bytes, newest first, and
 * groups them into albums by parent folder, with an all-images album first and an empty-path
 * camera entry at the head of each list. In mode 0, a tapped or new photo goes to an oval 1:1
 * crop, and the saved oval PNG is returned. In mode 1, taps toggle the selection, and the done
 * button or a new photo returns the list under "images". The photo name and the selection are kept
 * in the saved state.
 */
package com.app.property.modules.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.adapter.AlbumAdapter;
import com.app.property.modules.home.adapter.PhotoAdapter;
import com.app.property.modules.home.bean.AlbumBean;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.set.Log;
import com.app.property.toolbox.file.BitmapUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.cropper.CropImage;
import com.app.property.widgets.cropper.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @ClassName: PhotoPickerActivity
 * @Description: 相册界面
 * 
 */
public class PhotoPickerActivity extends BaseActivity {

	/**
	 * This is both the loader id and the camera request code.
	 */
	private static final int IMAGEID = 0;

	private GridView gridView; // 图片list
	private TextView text_album, text_num;// 专辑text、数目text
	private LinearLayout linear_album, linear_num;// 专辑、数目布局（数目布局只在多图调用时显示）
	private ListView listView_album; // 专辑list
	private PhotoAdapter photoAdapter; // 图片adapter
	private AlbumAdapter albumAdapter;// 专辑adapter
	private int type = 0; // 上传图片类型: 0单选；1多选
	/**
	 * Set just before the camera is launched; onActivityResult rebuilds the full file path from
	 * the download image folder and this name.
	 */
	private String imageName; // 拍照后生成的图片名

	private PopupWindow pop;
	private View popView; // 专辑pop弹出layout

	private ArrayList<AlbumBean> albumList = new ArrayList<AlbumBean>(); // 相册集合
	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>(); // 图片集合
	private ArrayList<PhotoItem> selectedPhotoList = new ArrayList<PhotoItem>();// 选中的图片集合
	private ArrayList<PhotoItem> allPhotoList = new ArrayList<PhotoItem>();// 所有图片集合

	/**
	 * A timestamp down to the second, used to name both the camera JPEGs and the cropped PNGs.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

	private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
		private final String[] IMAGE_PROJECTION = { // 查询图片需要的数据列
		MediaStore.Images.Media.DATA, // 图片的真实路径
				MediaStore.Images.Media.DISPLAY_NAME, // 图片的显示名称
				MediaStore.Images.Media.DATE_ADDED, // 图片被添加的时间
				MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE, };

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// 根据不同的加载策略来创建不同的游标加载器
			CursorLoader cursorLoader = null;
			// The selection keeps rows whose SIZE is above 10240 bytes and sorts by DATE_ADDED
			// descending, so the newest images come first; any other id returns a null loader.
			if (id == IMAGEID) {
				// 全部图片
				cursorLoader = new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[4] + ">?", new String[] { "10240" }, IMAGE_PROJECTION[2] + " DESC");
			}
			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data == null) {
				return;
			}
			System.out.println("******loader.getId()*******" + loader.getId());
			// A new cursor (the media store changed) replaces the previous one, so start over.
			albumList.clear();
			photoList.clear();
			allPhotoList.clear();

			int count = data.getCount();
			if (count > 0) {
				data.moveToFirst();
				do {
					String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
					String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));

					PhotoItem photo = new PhotoItem(path, name);

					// 通过取得文件的路径来拆分出照片的父文件夹路径和相簿名称
					String folderPath = path.substring(0, path.lastIndexOf("/"));
					// For /sdcard/DCIM/Camera/a.jpg, folderPath is /sdcard/DCIM/Camera and
					// folderName is Camera, which becomes the album title.
					String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1, folderPath.length());

					// 记录相簿
					AlbumBean album = new AlbumBean();
					album.setAlbumUri(folderPath);
					album.setTitle(folderName);

					// contains and indexOf rely on AlbumBean.equals, so photos from one folder
					// gather in a single album only as far as that method matches two beans built
					// from the same folder.
					if (!albumList.contains(album)) {
						ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
						photos.add(photo);
						album.setPhotos(photos);
						albumList.add(album);
					} else {
						AlbumBean existingAlbum = albumList.get(albumList.indexOf(album));
						existingAlbum.getPhotos().add(photo);
					}

				} while (data.moveToNext());

			}

			// photoList and allPhotoList receive the same photos in album order, so the first grid
			// groups images by folder, each folder newest first, rather than strictly by date.
			int size = albumList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					photoList.addAll(albumList.get(i).getPhotos());
					allPhotoList.addAll(albumList.get(i).getPhotos());
				}
			}

			// The all-images album goes first and uses allPhotoList as its photo list, so the
			// placeholder added in the loop below also lands in allPhotoList.
			albumList.add(0, new AlbumBean("", "所有图片", allPhotoList));

			// 添加第一个拍照item
			for (int i = 0; i < albumList.size(); ++i) {
				// Every album, the all-images one included, gets an empty-path item at index 0,
				// and the grid click treats an empty path as the camera entry.
				albumList.get(i).getPhotos().add(0, new PhotoItem("", ""));
			}

			// photoList is a separate list holding the same photos, so it needs its own camera
			// placeholder.
			photoList.add(0, new PhotoItem("", ""));

			// The adapter gets the current selection and mode; in mode 1 the grid click later
			// reads the selection back from it.
			photoAdapter = new PhotoAdapter(mContext, photoList, selectedPhotoList, type);

			gridView.setAdapter(photoAdapter);

			albumAdapter = new AlbumAdapter(mContext, albumList);
			Log.out("albumList", albumList.size() + "");
			listView_album.setAdapter(albumAdapter);

		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.photo_picker_layout);

		gridView = bindId(R.id.gridView);
		linear_album = bindId(R.id.linear_album);
		linear_num = bindId(R.id.linear_num);
		text_album = bindId(R.id.text_album);
		text_num = bindId(R.id.text_num);

		popView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.pop_album_list_layout, null);
		listView_album = bindId(popView, R.id.listView_album);
		// The album popup is full width and 300 dp high, converted to pixels for this device.
		// Being focusable, touchable outside and given a transparent background lets a touch
		// outside close it.
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceAttribute.dip2px(mContext, 300));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popView);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void initData() {

		// Defaults to single pick (0) when the caller sends no type.
		type = getIntent().getIntExtra("type", 0);

		if (type == 0) {
			ActionBarManager.init(this, "相册", true, null, null);
			linear_num.setVisibility(View.GONE);
		} else {
			selectedPhotoList = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("images");
			// A trailing item with an empty path is dropped, so the count shows only real images.
			// A recreated picker gets the same list back already without it, possibly empty.
			if (!selectedPhotoList.isEmpty() && TextUtils.isEmpty(selectedPhotoList.get(selectedPhotoList.size() - 1).getPath())) {
				selectedPhotoList.remove(selectedPhotoList.size() - 1);
			}
			text_num.setText(selectedPhotoList.size() + "");
			linear_num.setVisibility(View.VISIBLE);

			ActionBarManager.init(this, "相册", true, "完成", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Returns the selection as it stands, including any images the caller passed
					// in.
					Intent intent = new Intent();
					intent.putExtra("images", selectedPhotoList);
					setResult(RESULT_OK, intent);

					finish();
				}
			});

		}
		// 初始化LoaderManager 开始异步获取外部存储卡图片
		getSupportLoaderManager().restartLoader(IMAGEID, null, mLoaderCallback);

	}

	@Override
	public void initListener() {

		listView_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pop.dismiss();

				AlbumBean item = (AlbumBean) parent.getAdapter().getItem(position);
				text_album.setText(item.getTitle());
				// Clears and refills the same list object the grid adapter holds, so the notify
				// shows the chosen album along with its camera entry.
				photoList.clear();
				photoList.addAll(item.getPhotos());
				photoAdapter.notifyDataSetChanged();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoItem currentItem = (PhotoItem) parent.getAdapter().getItem(position);

				if (TextUtils.isEmpty(currentItem.getPath())) {
					// 拍照
					if (type == 1 && selectedPhotoList.size() >= 6) {
						showShortToast("最多允许选择6张照片");
					} else {
						// The name is stored in the field before launching so the result handler
						// can find the file; request code IMAGEID routes the result to the camera
						// branch.
						imageName = format.format(new Date()) + ".jpg";
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilesManager.getDownLoadImageFolderName(mContext) + File.separator + imageName)));
						startActivityForResult(intent, IMAGEID);
					}
				} else {

					// Single pick goes straight to cropping; multi pick toggles the item in the
					// adapter and then takes the adapter's selected list back.
					if (type == 0) {
						Uri imageUri = Uri.fromFile(new File(currentItem.getPath()));

						startCropImageActivity(imageUri);

					} else {
						photoAdapter.editSelectedItem(currentItem);
						// From here the field refers to the adapter's list, which is what done,
						// the saved state and the camera result send back.
						selectedPhotoList = photoAdapter.getSelectedItems();
						text_num.setText(selectedPhotoList.size() + "");
					}

				}

			}
		});

		linear_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup content is measured without limits to get its natural height. y = bar
				// top − popup height − bar height; for a bar top of 1800, a bar height of 120 and
				// a popup of 600, the popup starts at 1080 and ends 120 px above the bar.
				popView.measure(0, 0);
				int popupHeight = popView.getMeasuredHeight();

				int[] location = new int[2];
				v.getLocationOnScreen(location);

				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				linear_album.measure(w, h);
				int height = linear_album.getMeasuredHeight();

				pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - popupHeight - height);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 相机在前台时本界面可能被系统回收重建，恢复拍照的图片名和已选图片
		if (savedInstanceState != null) {
			imageName = savedInstanceState.getString("imageName");
			selectedPhotoList = (ArrayList<PhotoItem>) savedInstanceState.getSerializable("images");
			text_num.setText(selectedPhotoList.size() + "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back in onCreate under the same keys when the activity is
		// recreated.
		outState.putString("imageName", imageName);
		outState.putSerializable("images", selectedPhotoList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// IMAGEID is the camera request code, and the crop library's own request code marks
			// the crop result.
			if (requestCode == IMAGEID) {

				// 获取拍照后保存的图片路径
				int degree = BitmapUtils.getBitmapDegree(FilesManager.getDownLoadImageFolderName(mContext) + File.separator + imageName);
				System.out.println("********degree=" + degree + "********");
				// A nonzero degree means the saved pixels are turned, so the image is decoded,
				// rotated and written back to the same path before it is used.
				if (degree != 0) {
					// 把图片旋转为正的方向
					Bitmap bitmap = BitmapFactory.decodeFile(FilesManager.getDownLoadImageFolderName(mContext) + File.separator + imageName);
					bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
					// 保存图片
					BitmapUtils.saveFile(bitmap, FilesManager.getDownLoadImageFolderName(mContext) + File.separator + imageName);
					// 释放bitmap
					bitmap.recycle();
				}
				PhotoItem photo = new PhotoItem(FilesManager.getDownLoadImageFolderName(mContext) + File.separator + imageName, imageName);
				// Mode 0 sends the new photo to cropping; mode 1 appends it to the selection and
				// returns at once without going back to the grid.
				if (type == 0) {

					Uri imageUri = Uri.fromFile(new File(photo.getPath()));
					startCropImageActivity(imageUri);

				} else {
					selectedPhotoList.add(photo);
					Intent intent = new Intent();
					intent.putExtra("images", selectedPhotoList);
					setResult(RESULT_OK, intent);
					finish();
				}

			} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				// The cropped file is decoded, turned into an oval bitmap and saved as a new
				// timestamped PNG; the caller gets both the crop's uri and this PNG path.
				CropImage.ActivityResult result = CropImage.getActivityResult(data);

				String path = FilesManager.getImageFilePath(mContext, format.format(new Date()) + ".png");

				FilesManager.savePngImageFile(mContext, CropImage.toOvalBitmap(BitmapFactory.decodeFile(result.getUri().getPath())), path);

				Intent intent = new Intent();

				intent.putExtra("uriString", result.getUri().toString());
				intent.putExtra("path", path);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	private Bitmap getBitmapFromUri(Uri uri) {

		Bitmap bitmap = null;
		// Returns null after logging the message and the uri when the media store cannot load the
		// image.
		try {
			// 读取uri所在的图片
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bitmap;
	}

	private void startCropImageActivity(Uri imageUri) {
		// Uses a fixed 5:5 aspect ratio, an oval shape and guidelines; start(this) makes the
		// result come back to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(5, 5).setCropShape(CropImageView.CropShape.OVAL).setMultiTouchEnabled(true).start(this);
	}
}
