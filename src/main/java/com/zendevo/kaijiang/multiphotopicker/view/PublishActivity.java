/*
 * Screen for writing a post: text typed into edtContent plus images picked through
 * ImageChooseActivity, shown by ImagePublishAdapter over mDataList. Tapping a cell with no item
 * opens the chooser with the current list, and the chooser's result replaces the list contents.
 * Sending checks the text and copies five string extras from the starting intent into the query
 * string. It then reads each image file as Base64 into body fields pic0, pic1 and so on, and posts
 * everything in one request. Status 1 in the JSON reply closes the screen; any other reply shows
 * the server message.
 */
package com.zendevo.kaijiang.multiphotopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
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
import com.zendevo.kaijiang.multiphotopicker.adapter.ImagePublishAdapter;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.IntentConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表：文字加最多MAX_IMAGE_SIZE张图片，连同页面传来的五个参数发送到服务器
 */
public class PublishActivity extends Activity implements View.OnClickListener {

	private String TAG = PublishActivity.class.getSimpleName();
	private EditText edtContent;
	private TextView txtSize;
	private GridView mGridView;
	private ImagePublishAdapter mAdapter;
	/** 已选图片，与网格共用，选图返回后原地替换 */
	private ArrayList<ImageItem> mDataList = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiphotopicker_act_publish);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.action).setOnClickListener(this);
		txtSize = (TextView) findViewById(R.id.txtSize);
		edtContent = (EditText) findViewById(R.id.edtContent);
		edtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current character count after each edit.
				txtSize.setText(String.valueOf(s.length()));
			}
		});
		// The watcher fires only on changes, so the first count is set here.
		txtSize.setText(String.valueOf(edtContent.length()));
		mGridView = (GridView) findViewById(R.id.gridview);
		// The adapter keeps this same list object, which is why onActivityResult refills it with
		// clear and addAll instead of assigning a new list.
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/** 加号格没有图片：打开相册选图 */
				if (mAdapter.getItem(position) == null) {
					Intent intent = new Intent(PublishActivity.this, ImageChooseActivity.class);
					// Passes the current selection to the chooser as a Serializable extra.
					intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, mDataList);
					startActivityForResult(intent, IntentConstants.CHOOSE_REQUESTCODE);
					// Slides left in; leaving the screen slides right, the reverse.
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IntentConstants.CHOOSE_REQUESTCODE && resultCode == RESULT_OK) {
			// The returned list replaces the selection entirely; a chooser result other than
			// RESULT_OK leaves the selection as it was.
			List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
			mDataList.clear();
			mDataList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.action) {
			send();
		}
	}

	private void send() {
		String content = edtContent.getText().toString();
		// Only empty text is refused, so images alone cannot be posted.
		if (content.length() == 0) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		// These five values come from the intent that started the screen; a missing extra comes
		// back null from getStringExtra.
		params.addQueryStringParameter("access_token", intent.getStringExtra("access_token"));
		params.addQueryStringParameter("fid", intent.getStringExtra("fid"));
		params.addQueryStringParameter("VersionNum", intent.getStringExtra("VersionNum"));
		params.addQueryStringParameter("CodeVer", intent.getStringExtra("CodeVer"));
		params.addQueryStringParameter("channelid", intent.getStringExtra("channelid"));
		params.addBodyParameter("content", content);
		try {
			// Field names follow list order: three images give pic0, pic1 and pic2.
			for (int i = 0; i < mDataList.size(); i++) {
				params.addBodyParameter("pic" + i, readBase64(mDataList.get(i).sourcePath));
			}
		} catch (IOException e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Uses the same query suffix as the avatar upload.
		String url = "http://a.update-host.example/upload/publish.php?" + Constants.VARS.UPDATE;
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppLog.d(TAG, "publish response:" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Status 1 closes the screen with the right-slide exit. Any other status shows
					// msg and keeps the text and images for another try.
					if (json.getInt("status") == 1) {
						Toast.makeText(PublishActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					} else {
						Toast.makeText(PublishActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PublishActivity.this, "发表失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failure; nothing on the screen is cleared.
				AppLog.d(TAG, msg);
				Toast.makeText(PublishActivity.this, "发表失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 读取图片文件，转为Base64文本 */
	private static String readBase64(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Copies the whole file into memory in 8 KB chunks until read returns -1 at end of file.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		// Base64.DEFAULT, the same flag the avatar upload uses.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
