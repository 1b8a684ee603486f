/*
 * Loads images for the photo picker lists. On a cache hit the bitmap is set on the ImageView at
 * once; on a miss it is decoded on one background thread and posted back to the main thread.
 * Decoding tries the thumbnail file first and falls back to a shrunken source image. Results are
 * cached under the thumbnail path when there is one, otherwise under the source path.
 */
package com.zendevo.kaijiang.multiphotopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片显示：后台线程解码，缓存在内存中，主线程设置到ImageView
 *
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;
	/** 原图缩小到的边长，约为网格一格 */
	private int mThumbSize;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One worker thread, so decodes run one after another in request order.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/** 内存缓存，占最大内存的1/8，按路径 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes are in bytes, to match the byte capacity above.
			return value.getByteCount();
		}
	};

	private ImageDisplayer(Context context) {
		// A quarter of the screen width: 1080 px gives 270.
		mThumbSize = context.getResources().getDisplayMetrics().widthPixels / 4;
	}

	public static ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 显示缩略图，没有缩略图时显示缩小的原图
	 */
	public void displayBmp(final ImageView imageView, final String thumbnailPath, final String sourcePath) {
		final String key = thumbnailPath != null ? thumbnailPath : sourcePath;
		Bitmap bitmap = mCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp = thumbnailPath != null ? BitmapFactory.decodeFile(thumbnailPath) : null;
				// A missing or unreadable thumbnail falls back to the source file, and the result
				// is still cached under the thumbnail key.
				if (bmp == null) {
					bmp = decodeScaled(sourcePath);
				}
				if (bmp == null) {
					// Decoding failed, so the view keeps whatever it was showing.
					return;
				}
				mCache.put(key, bmp);
				final Bitmap shown = bmp;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(shown);
					}
				});
			}
		});
	}

	private Bitmap decodeScaled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A 3000x4000 source with mThumbSize 270 gives 3000/270 = 11.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / mThumbSize);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
