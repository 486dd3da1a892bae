/*
 * Holds a row id and the two bitmaps one prism row shows.
 */
package com.seldabex.photo.editor.classes;

import android.graphics.Bitmap;

public class PrizmData {
	public int row_id = 0;
	public Bitmap bg_icon = null;
	public Bitmap bg_prizam = null;
}
