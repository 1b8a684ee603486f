/*
 * Reads the device image library into albums and keeps the result in one instance per process.
 * buildImagesBucketList first maps image ids to thumbnail paths, then walks every image row. It
 * creates an album the first time a bucket id appears and appends each image to its album.
 * getImagesBucketList rebuilds only on refresh or first use, and returns a new list on each call,
 * but the ImageBucket objects in it are shared between callers.
 */
package com.zendevo.kaijiang.multiphotopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.zendevo.kaijiang.multiphotopicker.model.ImageBucket;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取相册
 *
 */
public class ImageFetcher {

	private static ImageFetcher instance;
	private Context mContext;
	/** 相册，按bucket_id */
	private HashMap<String, ImageBucket> mBucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private ImageFetcher(Context context) {
		this.mContext = context;
	}

	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the instance does not hold on to an Activity.
			instance = new ImageFetcher(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 取相册列表，refresh为false时用上次读取的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(mBucketList.values());
	}

	private void buildImagesBucketList() {
		ContentResolver cr = mContext.getContentResolver();
		/** 缩略图路径，按图片id */
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		Cursor cur = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		while (cur.moveToNext()) {
			// A later thumbnail row for the same image id overwrites an earlier one.
			thumbnailList.put(cur.getString(0), cur.getString(1));
		}
		cur.close();

		// Cleared so that a refresh does not add to the old albums.
		mBucketList.clear();
		cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA }, null, null, null);
		while (cur.moveToNext()) {
			ImageBucket bucket = mBucketList.get(cur.getString(1));
			if (bucket == null) {
				bucket = new ImageBucket();
				// The album name comes from the first image row of that bucket.
				bucket.bucketName = cur.getString(2);
				bucket.imageList = new ArrayList<ImageItem>();
				mBucketList.put(cur.getString(1), bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(0);
			item.sourcePath = cur.getString(3);
			// Null when the library has no thumbnail; ImageDisplayer then decodes the source file.
			item.thumbnailPath = thumbnailList.get(item.imageId);
			bucket.imageList.add(item);
			bucket.count++;
		}
		cur.close();
		// Set only after both queries finish, so later calls without refresh reuse this result.
		hasBuildImagesBucketList = true;
	}
}
