/*
 * Serializable, so lists of items can be passed in Intent extras between the picker screens.
 */
package com.zendevo.kaijiang.multiphotopicker.model;

import java.io.Serializable;

/**
 * 图片对象
 *
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 媒体库中的图片id */
	public String imageId;
	/** 缩略图路径，媒体库没有缩略图时为null */
	public String thumbnailPath;
	/** 原图路径 */
	public String sourcePath;
	/** 是否选中 */
	public boolean isSelected = false;
}
