/*
 * Shows one for-sale listing received as a serialized LifeBean. It loads a banner with Picasso,
 * fills the sale fields from the bean's ProSellValue, and splits comma-separated labels into tags.
 * initView binds every view before initData fills them. The contact button opens a confirm dialog
 * whose action dials the listing's phone number.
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
import com.app.property.modules.life.bean.ProSellValue;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.dialog.CommonDialog;
import com.app.property.widgets.taglist.SellTagListView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

/**
 * 房屋出售详情界面
 * 
 */
public class SellDetailActivity extends BaseActivity {

	/** 海报图片 */
	private ImageView image_banner;
	/** 标题 */
	private TextView text_title;
	/** 总价 */
	private TextView text_price;
	/** 户型 */
	private TextView text_style;
	/** 面积 */
	private TextView text_area;
	/** 单价 */
	private TextView text_single_price;
	/** 挂牌 */
	private TextView text_guapai;
	/** 首付 */
	private TextView text_shoufu;
	/** 用途 */
	private TextView text_yongtu;
	/** 楼层 */
	private TextView text_floor;
	/** 朝向 */
	private TextView text_direction;
	/** 装修 */
	private TextView text_decorate;
	/** 楼型 */
	private TextView text_louxing;
	/** 年限 */
	private TextView text_year;
	/** 区域 */
	private TextView text_quyu;
	/** 看房 */
	private TextView text_kanfang;
	/** 小区 */
	private TextView text_plot;
	/** 标签 */	
	private SellTagListView tagListView;
	/** 联系商家 */
	private Button button_tel;
	
	/** 传递过来的实体类对象 */
	private LifeBean item;
	/** 通用Dialog */
	private CommonDialog commonDialog;
	private Picasso picasso;

	@Override
	public void initView() {
		setContentView(R.layout.sell_detail_layout);

		image_banner = bindId(R.id.image_banner);
		text_title = bindId(R.id.text_title);
		text_price = bindId(R.id.text_price);
		text_style = bindId(R.id.text_style);
		text_area = bindId(R.id.text_area);
		text_single_price = bindId(R.id.text_single_price);
		text_guapai = bindId(R.id.text_guapai);
		text_shoufu = bindId(R.id.text_shoufu);
		text_yongtu = bindId(R.id.text_yongtu);
		text_floor = bindId(R.id.text_floor);
		text_direction = bindId(R.id.text_direction);
		text_decorate = bindId(R.id.text_decorate);
		text_louxing = bindId(R.id.text_louxing);
		text_year = bindId(R.id.text_year);
		text_quyu = bindId(R.id.text_quyu);
		text_kanfang = bindId(R.id.text_kanfang);
		text_plot = bindId(R.id.text_plot);
		button_tel = bindId(R.id.button_tel);
		tagListView = bindId(R.id.tagListView);
	}

	@Override
	public void initData() {
		// The caller must pass a LifeBean under "item" with its sale value set. initData and the
		// call handlers both read it, so a missing extra stops this screen at the first field.
		item = (LifeBean) getIntent().getSerializableExtra("item");
		
		ActionBarManager.init(SellDetailActivity.this, "房屋出售", true, null, null);
		
		picasso = Picasso.with(mContext);
		commonDialog = new CommonDialog(mContext);
		
		// An empty or null URL leaves the banner as the layout draws it. Otherwise Picasso resizes
		// the image to the screen width by 160dp, center-crops it, and shows the default image
		// while loading or if loading fails.
		if(!TextUtils.isEmpty(item.getLifePicUrl())){
			picasso.load(item.getLifePicUrl())
		    .placeholder(R.drawable.moren_img)
		    .resize(DeviceAttribute.getScreenWidth(mContext),DeviceAttribute.dip2px(mContext, 160))
		    .centerCrop()
		    .error(R.drawable.moren_img)
		    .into(image_banner);
		}
		
		ProSellValue sellItem = item.getProSell();
		// The title puts community and house type side by side, then a space and the total price.
		// For example, "A", "B" and "C" give "AB C".
		text_title.setText(sellItem.getComunity()+sellItem.getHouseType()+" "+sellItem.getSellPrice());
		text_price.setText(sellItem.getSellPrice());
		text_style.setText(sellItem.getHouseType());
		text_area.setText(sellItem.getAreas());
		text_single_price.setText(sellItem.getSinglePrice());
		text_guapai.setText(sellItem.getOnSaleTime());
		text_shoufu.setText(sellItem.getFirstPay());
		text_yongtu.setText(sellItem.getUseType());
		text_floor.setText(sellItem.getPosition());
		text_direction.setText(sellItem.getFaceType());
		text_decorate.setText(sellItem.getDecoration());
		text_louxing.setText(sellItem.getFloorType());
		text_year.setText(sellItem.getBuyTime());
		text_quyu.setText(sellItem.getDist());
		text_kanfang.setText(sellItem.getWatchHouseTime());
		// The community appears twice, once at the start of the title and once in its own row.
		text_plot.setText(sellItem.getComunity());
		
		String label = sellItem.getLabel();
		// A null or empty label hides the tag view rather than showing an empty one.
		if (TextUtils.isEmpty(label)) {
			tagListView.setVisibility(View.GONE);
		} else {
			tagListView.setVisibility(View.VISIBLE);
			// Splitting on commas turns "x,y" into two tags. An inner empty piece, as in "x,,y",
			// is kept as an empty tag, while trailing empties are dropped.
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
				// The prompt shows the number unchanged; nothing is dialed until the dialog's "呼叫"
				// action runs.
				commonDialog.showDialog("呼叫电话" + "\n" + item.getPhone(), "呼叫", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonDialog.dismissDialog();
						Intent intent = new Intent(Intent.ACTION_CALL);
						// Dashes are stripped first, so "12-34" becomes tel:1234. ACTION_CALL
						// places the call directly and needs Android's CALL_PHONE permission.
						Uri data = Uri.parse("tel:" + item.getPhone().replace("-", ""));
						intent.setData(data);
						startActivity(intent);
					}
				});
			}
		});
	}
}
