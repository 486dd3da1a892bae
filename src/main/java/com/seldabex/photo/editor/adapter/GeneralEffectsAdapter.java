/*
 * Binds a list of effect entries to a list or grid, showing one thumbnail per row. The constructor
 * keeps a reference to the caller's list and gets a LayoutInflater. getCount and getItem read that
 * list by position. getView inflates a new row or reuses a recycled one, then sets the entry's
 * bmp_thumb on the row's image.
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
import com.seldabex.photo.editor.classes.EffectsData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class GeneralEffectsAdapter extends BaseAdapter {
	ArrayList<EffectsData> array_effects = new ArrayList<EffectsData>();
	private Context context;
	int selected_position;
	EffectsData effects_data;
	Typeface font_type;
	public LayoutInflater mInflater;

	public GeneralEffectsAdapter(Context _context, int viewResourceId, ArrayList<EffectsData> _array_effects) {
		// An exception from either step is printed and swallowed, so the adapter is still built;
		// if the font load throws, mInflater is never assigned.
		try {
			this.context = _context;
			this.array_effects = _array_effects;

			font_type = Typeface.createFromAsset(_context.getAssets(), MagnificentHelper.app_font_path);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return this.array_effects.size();
	}

	public EffectsData getItem(int position) {
		return this.array_effects.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		try {

			// A null convertView means there is no recycled row, so one is inflated and its holder
			// is stored as the tag; a reused row gets its holder back from getTag without
			// repeating findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.general_effects_row_layout, null);

				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.effects_row_main_layout);

				holder.img_bg = (ImageView) convertView.findViewById(R.id.effects_row_bg_image);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Stored in a field, so after each bind it holds the last row's entry.
			effects_data = getItem(position);

			holder.img_bg.setImageBitmap(effects_data.bmp_thumb);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	public class ViewHolder {
		ImageView img_bg;
		RelativeLayout rel_main_layout;
	}
}
