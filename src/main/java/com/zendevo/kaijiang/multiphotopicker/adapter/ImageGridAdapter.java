/*
 * Grid adapter for one album. Each cell is built fresh as a padded RelativeLayout that holds a
 * centre-cropped square image, with a check mark over the top right corner when the item's
 * isSelected is set. Images load through ImageDisplayer. The adapter only reads the list it was
 * given and never changes the selection.
 */
package com.zendevo.kaijiang.multiphotopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zendevo.kaijiang.R;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.ImageDisplayer;

import java.util.List;

/**
 * 相册图片网格，选中的图片右上角打勾
 *
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 与发布界面一样，每格为 (屏宽 - 40) / 4 的正方形
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Read on every getView call; a 1080 px wide screen gives cells of (1080 - 40) / 4 = 260
		// px.
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout viewLayout = new RelativeLayout(mContext);
		// 5 px on each side of the cell.
		viewLayout.setPadding(5, 5, 5, 5);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((width-40)/4, (width-40)/4);
		ImageView imgView = new ImageView(mContext);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewLayout.addView(imgView, imgParams);
		ImageItem item = mDataList.get(position);
		ImageDisplayer.getInstance(mContext).displayBmp(imgView, item.thumbnailPath, item.sourcePath);
		// The check mark is added after the image, so it is drawn over it.
		if (item.isSelected) {
			/** 选中图片右上角的勾 */
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 10 px in from the top and right edges.
			params.topMargin = 10;
			params.rightMargin = 10;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView imgSelect = new ImageView(mContext);
			imgSelect.setImageResource(R.drawable.multiphotopicker_filter_checkbox_checked);
			viewLayout.addView(imgSelect, params);
		}
		return viewLayout;
	}
}
