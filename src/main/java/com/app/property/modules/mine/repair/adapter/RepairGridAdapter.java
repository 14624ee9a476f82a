/*
 * Reuses CircleImageGridViewAdapter unchanged for repair pictures, so each string in picList
 * becomes one cropped image cell.
 */
package com.app.property.modules.mine.repair.adapter;

import android.content.Context;

import com.app.property.modules.circle.adapter.CircleImageGridViewAdapter;

import java.util.List;

/**
 * 报修图片网格，与圈子图片网格相同
 */
public class RepairGridAdapter extends CircleImageGridViewAdapter {

	public RepairGridAdapter(Context context, List<String> picList) {
		super(context, picList);
	}
}
