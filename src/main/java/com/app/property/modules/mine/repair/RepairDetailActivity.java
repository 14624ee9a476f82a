/*
 * Shows the details of one repair request passed in through the Intent extra "item". initView
 * binds the text views and picture grid, and initData fills them from that RepairBean and attaches
 * a grid adapter when it has picture URLs. initListener opens a tapped picture in
 * PictureViewerActivity along with the whole list.
 */
package com.app.property.modules.mine.repair;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.circle.PictureViewerActivity;
import com.app.property.modules.mine.repair.adapter.RepairGridAdapter;
import com.app.property.modules.mine.repair.bean.RepairBean;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修
 *
 */
public class RepairDetailActivity extends BaseActivity {
	private RepairBean item;
	private TextView text_style;
	private TextView text_floor;
	private TextView text_name;
	private TextView text_phone;
	private TextView text_time;
	private TextView text_content;
	private UnScrollGridView gridView;
	private RepairGridAdapter adapter;
	private List<String> picList;

	@Override
	public void initView() {
		setContentView(R.layout.repair_detail_layout);
		text_style = bindId(R.id.text_style);
		text_floor = bindId(R.id.text_floor);
		text_name = bindId(R.id.text_name);
		text_phone = bindId(R.id.text_phone);
		text_time = bindId(R.id.text_time);
		text_content = bindId(R.id.text_content);
		gridView = bindId(R.id.gridView);
	}

	@Override
	public void initData() {
		ActionBarManager.init(this, "报修详情", true, null, null);
		// The extra must be present and hold a RepairBean, since every line below dereferences
		// item without a null check.
		item = (RepairBean) getIntent()
				.getSerializableExtra("item");
		text_style.setText(item.getRepairTypeName());
		text_floor.setText(item.getRepairAddress());
		text_name.setText(item.getName());
		text_phone.setText(item.getSupplyPhone());
		// The date string and the time are joined by two spaces.
		text_time.setText(item.getToRepairDateStr()+"  "+item.getToRepairTime());
		text_content.setText(item.getRepairDesc());
		picList = item.getPicUrlList();
		// With no picture list the grid gets no adapter and stays empty, so no item click can
		// fire.
		if (picList!=null) {
			adapter = new RepairGridAdapter(mContext, picList);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void initListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, PictureViewerActivity.class);
				intent.putExtra("position", position);
				// The cast needs picList to be an ArrayList at runtime, and position selects which
				// of the images the viewer starts on.
				intent.putExtra("images", (ArrayList<String>) picList);
				startActivity(intent);
			}
		});
	}
}
