/*
 * Album list adapter over the list it is given. Each row is inflated fresh and filled with the
 * album's first image as cover, its name and its count. The cover loads through ImageDisplayer,
 * from the thumbnail when there is one and otherwise from a shrunken source image.
 */
package com.zendevo.kaijiang.multiphotopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.kaijiang.R;
import com.zendevo.kaijiang.multiphotopicker.model.ImageBucket;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.ImageDisplayer;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名、图片数
 *
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageBucket> mDataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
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
		// The position doubles as the id, because rows have no stable key.
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次新建，封面异步显示时不会落到复用的条目上
		convertView = View.inflate(mContext, R.layout.multiphotopicker_item_bucket_list, null);
		ImageBucket bucket = mDataList.get(position);
		// Needs at least one image per album. Albums built by ImageFetcher always have one,
		// because an album is created only when an image row is added to it.
		ImageItem cover = bucket.imageList.get(0);
		ImageDisplayer.getInstance(mContext).displayBmp((ImageView) convertView.findViewById(R.id.cover), cover.thumbnailPath, cover.sourcePath);
		((TextView) convertView.findViewById(R.id.title)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
		return convertView;
	}
}
