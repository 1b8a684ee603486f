/*
 * Avatar upload screen. onCreate opens the gallery picker at once, and onActivityResult decodes
 * the chosen image to a centred square and shows it. Save posts that square as Base64 JPEG with
 * the token from the intent. The bitmap is kept in mBitmap between the pick and the upload, and
 * cancelling the picker or failing to read the image closes the screen.
 */
package com.zendevo.kaijiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendevo.kaijiang.AppLog;
import com.zendevo.kaijiang.Constants;
import com.zendevo.kaijiang.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传头像：从相册选图，裁成正方形显示，保存时连同token上传
 */
public class AvatarActivity extends Activity implements View.OnClickListener {

	private String TAG = AvatarActivity.class.getSimpleName();
	private static final int PICK_REQUESTCODE = 1;
	/** 头像边长下限，大图按此缩小解码 */
	private static final int AVATAR_SIZE = 300;
	private ImageView imgAvatar;
	private Bitmap mBitmap;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		token = getIntent().getStringExtra("token");
		imgAvatar = (ImageView) findViewById(R.id.gl_modify_avatar_image);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_REQUESTCODE && resultCode == RESULT_OK) {
			try {
				// data.getData() is the content Uri of the picked image.
				mBitmap = decodeSquare(data.getData());
				imgAvatar.setImageBitmap(mBitmap);
				// This return keeps the screen open; every other path falls through to finish().
				return;
			} catch (IOException e) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
		// 没有选到图片则关闭
		finish();
	}

	/** 按AVATAR_SIZE缩小解码，取中间的正方形 */
	private Bitmap decodeSquare(Uri uri) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels. It uses up the
		// stream, so the stream is reopened for the real decode.
		opts.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		// Sample size comes from the shorter side: 3000x4000 gives 3000/300 = 10. Any image under
		// 600 px on its short side gives 1, which means full size.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / AVATAR_SIZE);
		opts.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Crops the centre square: a 300x400 decode gives size 300 and offsets (0, 50).
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSave) {
			upload();
		} else if (v.getId() == R.id.btnCancel) {
			finish();
		}
	}

	private void upload() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 90 in memory, then sends it as Base64 text in the avatar
		// body field. The token goes in the query string, and VARS.UPDATE goes after the "?".
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addBodyParameter("avatar", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
		String url = "http://a.update-host.example/upload/avatar.php?" + Constants.VARS.UPDATE;
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppLog.d(TAG, "avatar response:" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Only status 1 counts as success and closes the screen; otherwise the
					// server's msg is shown and the user can press Save again.
					if (json.getInt("status") == 1) {
						Toast.makeText(AvatarActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(AvatarActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(AvatarActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network or HTTP error; the screen stays open.
				AppLog.d(TAG, msg);
				Toast.makeText(AvatarActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
