/*
 * Lets the user pick up to CustomConstants.MAX_IMAGE_SIZE images from the device's albums and
 * returns them to the caller. Albums are loaded from ImageFetcher in onCreate, the first album
 * fills the grid, and the title button opens a popup list for switching albums. Selection is
 * tracked in two places: the isSelected flag on each ImageItem drives the grid, while
 * addSelectedImgs, keyed by imageId, counts picks across all albums and becomes the result on
 * Finish. Images passed in under EXTRA_IMAGE_LIST start out selected.
 */
package com.zendevo.kaijiang.multiphotopicker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zendevo.kaijiang.R;
import com.zendevo.kaijiang.multiphotopicker.adapter.ImageBucketAdapter;
import com.zendevo.kaijiang.multiphotopicker.adapter.ImageGridAdapter;
import com.zendevo.kaijiang.multiphotopicker.model.ImageBucket;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.CustomConstants;
import com.zendevo.kaijiang.multiphotopicker.util.ImageFetcher;
import com.zendevo.kaijiang.multiphotopicker.util.IntentConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity implements View.OnClickListener {
	
	private Button btnTitle, btnFinish;

	private ImageView imgBack;
	private GridView mGridView;
	private ImageGridAdapter mAdapter;
	private ImageFetcher mHelper;
	/**
	 * Holds the images of the album currently shown; it is refilled in place on an album switch,
	 * and grid positions index into it.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/** 临时，负责保存最终选中图片的集合 */
	private HashMap<String,ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	/** 临时，负责保存添加无数次图片的过程中选中图片的集合  */
	private HashMap<String,ImageItem> addSelectedImgs = new HashMap<String, ImageItem>();
	
	private List<ImageBucket> mBucketDataList = new ArrayList<ImageBucket>();
	private View view = null;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiphotopicker_act_image_choose);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		mBucketDataList = mHelper.getImagesBucketList(false);
		// With no albums the grid stays empty and the title keeps its layout text.
		if (mBucketDataList != null && mBucketDataList.size() > 0) {
			mDataList.addAll(mBucketDataList.get(0).imageList);
		} 
		initView();
		initListener();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		/** 图片筛选Button */
		btnTitle = (Button) findViewById(R.id.btnTitle);
		if (mBucketDataList != null && mBucketDataList.size() > 0) {
            btnTitle.setText(mBucketDataList.get(0).bucketName);
        }
		btnTitle.setOnClickListener(this);
		/** 完成按钮  */
		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		/** 返回按钮 */
		imgBack = (ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(this);
		/** 中间GridView：显示图片 */
		mGridView = (GridView) findViewById(R.id.gridview);
	    mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    /** 取发送过来的图片集 */
	    List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
	    if(incomingDataList != null){
	    	btnFinish.setText("完成(" + incomingDataList.size() + "/"+CustomConstants.MAX_IMAGE_SIZE+")");
	    	/** 根据传入的图片集设置各分组中图片的选中状态 */
	    	for(int j = 0; j < mBucketDataList.size(); j++){
	    		for(int i = 0; i < mBucketDataList.get(j).imageList.size(); i++){
	    			mBucketDataList.get(j).imageList.get(i).isSelected = isHas(incomingDataList, mBucketDataList.get(j).imageList.get(i).imageId);
	    		}
	    	}
	    	// Keyed by imageId, so an id listed twice keeps only its last item.
	    	for(int i = 0; i < incomingDataList.size(); i++){
	    		selectedImgs.put(incomingDataList.get(i).imageId,incomingDataList.get(i));
	    	}
	    }else{
	    	for(int j = 0; j < mBucketDataList.size(); j++){
	    		for(int i = 0; i < mBucketDataList.get(j).imageList.size(); i++){
	    			mBucketDataList.get(j).imageList.get(i).isSelected = false;
	    		}
	    	}
	    	btnFinish.setText("完成(0/"+CustomConstants.MAX_IMAGE_SIZE+")");
	    }
	    // The working map starts as a copy of the incoming picks; grid taps change only this map
	    // until Finish.
	    addSelectedImgs.putAll(selectedImgs);
	    mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
	    mGridView.setAdapter(mAdapter);
	}
	
	
	/**
	 * 判断图片是否在给定的图片集中
	 */
	private boolean isHas(List<ImageItem> imgList, String id){
		boolean flag = false;
		for(int i = 0; i < imgList.size(); i++){
			if(id.equals(imgList.get(i).imageId)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mDataList, which holds the album currently given to the
				// adapter.
				ImageItem item = mDataList.get(position);
				/** 已选中则取消选中并从集合中移除 */ 
				if(item.isSelected){
					item.isSelected = false;
					addSelectedImgs.remove(item.imageId);
				}else{
					/** 已选满时不再添加 */
					if(addSelectedImgs.size() >= CustomConstants.MAX_IMAGE_SIZE){
						Toast.makeText(ImageChooseActivity.this, "最多选择"+CustomConstants.MAX_IMAGE_SIZE+"张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					item.isSelected = true;
					addSelectedImgs.put(item.imageId, item);
				}
				mAdapter.notifyDataSetChanged();
				btnFinish.setText("完成(" + addSelectedImgs.size() + "/"+CustomConstants.MAX_IMAGE_SIZE+")");
			}

		});
	}

	/**
	 * 展现包含有图片集合的列表
	 */
	private void showWindow(View parent) {
		// The popup's view and window are built once and reused; the list adapter and click
		// listener are replaced on each opening.
		if (view == null) {
			view = View.inflate(this, R.layout.multiphotopicker_item_popupwindow, null);
		}
		ListView mListView = (ListView) view.findViewById(R.id.listview);
		ImageBucketAdapter mBucketAdapter = new ImageBucketAdapter(this,mBucketDataList);
		mListView.setAdapter(mBucketAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				btnTitle.setText(mBucketDataList.get(position).bucketName);
				mDataList.clear();
				mDataList.addAll(mBucketDataList.get(position).imageList);
				// isSelected flags carry over between albums because they live on the ImageItem
				// objects kept in mBucketDataList.
				mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
				mGridView.setAdapter(mAdapter);
				btnFinish.setText("完成(" + addSelectedImgs.size() + "/"+CustomConstants.MAX_IMAGE_SIZE+")");
			}
		});
		if (popupWindow == null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The popup spans the full width and three fifths of the screen height, e.g. 1152 px
			// on a 1920 px tall screen.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,wm.getDefaultDisplay().getHeight() * 3 / 5);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(parent, xPos, 0);
		// Any dismissal, including a touch outside the popup, turns the title arrow back to
		// pointing down.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {     
			@Override     
			public void onDismiss() {     
				Drawable drawable_down = getResources().getDrawable(R.drawable.multiphotopicker_navigationbar_arrow_down);
				drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),drawable_down.getMinimumHeight());
				btnTitle.setCompoundDrawables(null, null, drawable_down, null);
			}     
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTitle) {
			Drawable drawable_up = getResources().getDrawable(R.drawable.multiphotopicker_navigationbar_arrow_up);
			drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),drawable_up.getMinimumHeight());
			Drawable drawable_down = getResources().getDrawable(R.drawable.multiphotopicker_navigationbar_arrow_down);
			drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),drawable_down.getMinimumHeight());
			
			// The arrow points down if the popup is already showing and up otherwise; showWindow
			// runs in both cases.
			if(popupWindow != null && popupWindow.isShowing()){
				btnTitle.setCompoundDrawables(null, null, drawable_down, null);
			}else{
				btnTitle.setCompoundDrawables(null, null, drawable_up, null);
			}
			showWindow((View)v.getParent());
		} else if (v.getId() == R.id.btnFinish) {
			// Finish commits the working picks: selectedImgs becomes a copy of addSelectedImgs,
			// which is then cleared. The values go back with RESULT_OK as an ArrayList under
			// EXTRA_IMAGE_LIST, and since HashMap values have no set order, the result need not
			// follow the order of the taps.
			selectedImgs.clear();
			selectedImgs.putAll(addSelectedImgs);
			addSelectedImgs.clear();
			
			Intent intent = new Intent(this, PublishActivity.class);
			intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(selectedImgs.values()));
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.back) {
			// No result is set, so the caller gets RESULT_CANCELED and the picks made here are
			// dropped.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	/** 
	 * 按下返回键，退出该Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button: it finishes without a result and uses the
		// same slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
