/*
 * Holds one effect's row id, name and thumbnail bitmap.
 */
package com.seldabex.photo.editor.classes;

import android.graphics.Bitmap;

public class EffectsData {
	public int row_id = 0;
	public String effect_name = "";
	public Bitmap bmp_thumb = null;
}
