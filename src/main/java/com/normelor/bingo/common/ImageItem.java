/*
 * Plain public-field holder; nothing here fills or checks the three paths.
 */
package com.normelor.bingo.common;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
	public String thumbnailPath;
}
