/*
 * Binds a list of prism entries to a list or grid. Each row stacks two images: a background icon
 * and a prism bitmap. The constructor keeps the caller's list by reference and gets a
 * LayoutInflater. getCount and getItem index into that list. getView inflates a new row or reuses
 * a recycled one through its ViewHolder, then sets both bitmaps from the entry at that position.
 */
package com.seldabex.photo.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldabex.photo.editor.MagnificentHelper;
import com.seldabex.photo.editor.R;
import com.seldabex.photo.editor.classes.PrizmData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class PrizmEffectsAdapter extends BaseAdapter {
	ArrayList<PrizmData> array_prizm = new ArrayList<PrizmData>();
	private Context context;
	int selected_position;
	PrizmData prizm_data;
	Typeface font_type;
	public LayoutInflater mInflater;

	public PrizmEffectsAdapter(Context _context, int viewResourceId, ArrayList<PrizmData> _array_prizm) {
		// Any exception is printed and swallowed; if the font load throws, mInflater stays null.
		try {
			this.context = _context;
			this.array_prizm = _array_prizm;
			font_type = Typeface.createFromAsset(_context.getAssets(), MagnificentHelper.app_font_path);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return this.array_prizm.size();
	}

	public PrizmData getItem(int position) {
		return this.array_prizm.get(position);
	}

	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		try {

			// New rows cache their three views in a holder tag; recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.prizm_row_layout, null);
				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.prizm_row_main_layout);

				holder.img_bg = (ImageView) convertView.findViewById(R.id.prizm_row_bg_image);
				holder.img_prizam = (ImageView) convertView.findViewById(R.id.prizm_row_prizam_image);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			prizm_data = getItem(position);

			// Both image views are reset on every bind, so a reused row never keeps the previous
			// entry's bitmaps.
			holder.img_bg.setImageBitmap(prizm_data.bg_icon);
			holder.img_prizam.setImageBitmap(prizm_data.bg_prizam);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The quality value 0 has no effect for lossless PNG output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	public class ViewHolder {
		ImageView img_bg, img_prizam;
		RelativeLayout rel_main_layout;
	}
}
