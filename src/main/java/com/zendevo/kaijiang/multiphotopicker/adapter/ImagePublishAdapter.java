/*
 * Grid adapter that shows the picked images plus one trailing add tile, up to
 * CustomConstants.MAX_IMAGE_SIZE images. Each image gets a delete icon that removes it from the
 * list given to the constructor. That list is held by reference, so deletions here also change the
 * caller's list. A null list shows just the add tile.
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
import com.zendevo.kaijiang.multiphotopicker.util.CustomConstants;
import com.zendevo.kaijiang.multiphotopicker.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	/**
	 * One extra cell for the add tile unless the list is full: with MAX_IMAGE_SIZE 4, three images
	 * give 4 cells and four images also give 4.
	 */
	@Override
	public int getCount() {
		if(mDataList == null){
			return 1;
		}else if(mDataList.size() == CustomConstants.MAX_IMAGE_SIZE){
			return mDataList.size();
		}else{
			return mDataList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// When the list is full every position maps to an image; otherwise the position equal to
		// the size is the add tile and gets null.
		if(mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE){
			return mDataList.get(position);
		}else if(mDataList != null && position < mDataList.size()){
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh layout is built on every call and convertView is not reused, so each tile's
		// click listener captures the position it was built for.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout viewLayout = new RelativeLayout(mContext);
        viewLayout.setPadding(5, 5, 5, 5);
        // Each tile is square, a quarter of the screen width less 40 px: on a 1080 px wide screen,
        // (1080-40)/4 = 260 px.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((width-40)/4, (width-40)/4);
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView imgView = new ImageView(mContext);
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageView imgSelect = new ImageView(mContext);
        /** 每个条目右上角关闭图标 */
        params.topMargin = 10;
        params.rightMargin = 10;
        imgSelect.setImageResource(R.drawable.multiphotopicker_pic_delete);
        imgSelect.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viewLayout.addView(imgView,imgParams);
        viewLayout.addView(imgSelect,params);
        if(isShowAddItem(position)){
        	imgView.setImageResource(R.drawable.multiphotopicker_add);
        	imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	imgSelect.setVisibility(View.GONE);
        }else{
        	ImageItem item = mDataList.get(position);
        	ImageDisplayer.getInstance(mContext).displayBmp(imgView, item.thumbnailPath, item.sourcePath);
        	imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imgSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mDataList != null && mDataList.size() > 0){
					// notifyDataSetChanged rebuilds every tile, so the remaining tiles pick up
					// their shifted positions after a removal.
					mDataList.remove(mDataList.get(position));
					notifyDataSetChanged();
				}
			}
		});
      return viewLayout;
	}

	/**
	 * The add tile sits one past the last image; when the list is full, getCount never reaches
	 * that position.
	 */
	private boolean isShowAddItem(int position){
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}
}
