/*
 * Holds an image path plus thumbnail and full-size bitmaps, both null until set.
 */
package com.seldabex.photo.editor.classes;

import android.graphics.Bitmap;

public class FolderImagesClass {
	public String image_path = "";
	public Bitmap thumb = null;
	public Bitmap big_image = null;
}
