/*
 * Holds one album for the picker: its name, image count, images and a selected flag.
 */
package com.zendevo.kaijiang.multiphotopicker.model;

import java.util.List;

/**
 * 相册文件夹
 *
 */
public class ImageBucket {

    /** 相册内图片数量 */
    public int count = 0;
    /** 相册名 */
    public String bucketName;
    public boolean selected=false;
    /** 相册内图片集合 */
    public List<ImageItem> imageList;
}
