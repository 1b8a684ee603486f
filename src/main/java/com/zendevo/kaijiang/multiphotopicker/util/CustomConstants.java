package com.zendevo.kaijiang.multiphotopicker.util;

/**
 * 自定义常量
 *
 */
public class CustomConstants {
	
	/** 可选择图片总数 */
	public static final int MAX_IMAGE_SIZE = 4;
	
}
