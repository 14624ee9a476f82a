/*
 * Shows one rental listing received as a serialized LifeBean. It loads a banner image with
 * Picasso, fills the rent fields from the bean's ProRentValue, and turns comma-separated labels
 * into tags. initData fills the views bound in initView, and the contact button opens a confirm
 * dialog whose action dials the listing's phone number.
 */
package com.app.property.modules.life;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.life.bean.LifeBean;
import com.app.property.modules.life.bean.ProRentValue;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.CommonDialog;
import com.app.property.widgets.taglist.RendTagListView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

/**
 * 房屋租赁详情界面
 * 
 */
public class RendDetailActivity extends BaseActivity {

	/** 海报图片 */
	private ImageView image_banner;
	/** 标题 */
	private TextView text_title;
	/** 租金 */
	private TextView text_price;
	/** 户型 */
	private TextView text_style;
	/** 面积 */
	private TextView text_area;
	/** 楼层 */
	private TextView text_floor;
	/** 朝向 */
	private TextView text_direction;
	/** 装修 */
	private TextView text_decorate;
	/** 供暖 */
	private TextView text_heating;
	/** 年限 */
	private TextView text_year;
	/** 楼型 */
	private TextView text_louxing;
	/** 看房时间 */
	private TextView text_fangshi;
	/** 现状 */
	private TextView text_xianzhuang;
	/** 标签 */	
	private RendTagListView tagListView;
	/** 联系商家 */
	private Button button_tel;
	
	/** 传递过来的实体类对象 */
	private LifeBean item;
	/** 通用Dialog */
	private CommonDialog commonDialog;
	private Picasso picasso;

	@Override
	public void initView() {
		setContentView(R.layout.rend_detail_layout);

		image_banner = bindId(R.id.image_banner);
		text_title = bindId(R.id.text_title);
		text_price = bindId(R.id.text_price);
		text_style = bindId(R.id.text_style);
		text_area = bindId(R.id.text_area);
		text_floor = bindId(R.id.text_floor);
		text_direction = bindId(R.id.text_direction);
		text_decorate = bindId(R.id.text_decorate);
		text_heating = bindId(R.id.text_heating);
		text_year = bindId(R.id.text_year);
		text_louxing = bindId(R.id.text_louxing);
		text_fangshi = bindId(R.id.text_fangshi);
		text_xianzhuang = bindId(R.id.text_xianzhuang);
		button_tel = bindId(R.id.button_tel);
		tagListView = bindId(R.id.tagListView);
	}

	@Override
	public void initData() {
		// The caller must pass a LifeBean under "item" with its rent value set. initData and both
		// click handlers read it.
		item = (LifeBean) getIntent().getSerializableExtra("item");
		
		ActionBarManager.init(RendDetailActivity.this, "房屋租赁", true, null, null);
		
		picasso = Picasso.with(mContext);
		commonDialog = new CommonDialog(mContext);
		
		// With no picture URL, the banner keeps whatever the layout shows. Otherwise the image is
		// resized to screen width by 160dp, center-cropped, and replaced by the default image
		// while loading or on error.
		if(!TextUtils.isEmpty(item.getLifePicUrl())){
			picasso.load(item.getLifePicUrl())
		    .placeholder(R.drawable.moren_img)
		    .resize(DeviceAttribute.getScreenWidth(mContext),DeviceAttribute.dip2px(mContext, 160))
		    .centerCrop()
		    .error(R.drawable.moren_img)
		    .into(image_banner);
		}
		
		ProRentValue rentItem = item.getProRent();
		// Community and house type are joined with no separator, then a space and the rent. For
		// example, "A", "B" and "C" give "AB C".
		text_title.setText(rentItem.getComunity()+rentItem.getHouseType()+" "+rentItem.getRentPrice());
		text_price.setText(rentItem.getRentPrice());
		text_style.setText(rentItem.getHouseType());
		text_area.setText(rentItem.getAreas());
		text_floor.setText(rentItem.getPosition());
		text_direction.setText(rentItem.getFaceType());
		text_decorate.setText(rentItem.getDecoration());
		text_heating.setText(rentItem.getHeating());
		text_year.setText(rentItem.getBuyTime());
		text_louxing.setText(rentItem.getFloorType());
		text_fangshi.setText(rentItem.getWatchHouseTime());
		text_xianzhuang.setText(rentItem.getNowDesc());
		String label = rentItem.getLabel();
		// A null or empty label hides the tag view entirely.
		if (TextUtils.isEmpty(label)) {
			tagListView.setVisibility(View.GONE);
		} else {
			tagListView.setVisibility(View.VISIBLE);
			// Labels split on commas, so "x,y" gives two tags. An inner empty piece, as in "x,,y",
			// becomes an empty tag, while trailing empty pieces are dropped.
			String[] tags = label.split(",");
			List<String> tagList = Arrays.asList(tags);
			tagListView.removeAllViews();
			tagListView.setTags(tagList);
		}
	}

	@Override
	public void initListener() {
		button_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog shows the number as stored; only its "呼叫" action places the call.
				commonDialog.showDialog("呼叫电话" + "\n" + item.getPhone(), "呼叫", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonDialog.dismissDialog();
						Intent intent = new Intent(Intent.ACTION_CALL);
						// Dashes are removed before the tel: URI is built, so "12-34" dials
						// "1234". ACTION_CALL dials without a further prompt, and Android requires
						// the CALL_PHONE permission for it.
						Uri data = Uri.parse("tel:" + item.getPhone().replace("-", ""));
						intent.setData(data);
						startActivity(intent);
					}
				});
			}
		});
	}
}
