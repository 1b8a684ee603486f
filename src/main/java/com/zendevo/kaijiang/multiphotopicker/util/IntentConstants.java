/*
 * Request codes and Intent extra keys shared by the picker screens; ImageChooseActivity reads
 * EXTRA_IMAGE_LIST to restore picks and returns its result under the same key.
 */
package com.zendevo.kaijiang.multiphotopicker.util;

/**
 * 跳转常量
 *
 */
public class IntentConstants {

	public static final int CHOOSE_REQUESTCODE = 1;
	public static final int ZOOM_REQUESTCODE = 2;
	
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	/** 发布界面还可以添加的图片数量 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	
}
