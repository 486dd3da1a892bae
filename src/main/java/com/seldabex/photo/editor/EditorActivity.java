/*
 * Builds the editor screen from the photo that HomeActivity stored in
 * MagnificentHelper.selected_main_bitmap. One grid offers prism overlays, the other offers colour
 * effects, and the large image previews the choices. Grid clicks update two pieces of state,
 * selected_matrix here and MagnificentHelper.selected_prizam_bitmap. SaveImage later reads both to
 * render the photo at full size, write it as a JPEG and open FinalActivity. Effects always restart
 * from the original bitmap, so choosing Sepia after Gray gives plain Sepia rather than both
 * stacked.
 */
package com.seldabex.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seldabex.photo.editor.adapter.GeneralEffectsAdapter;
import com.seldabex.photo.editor.adapter.PrizmEffectsAdapter;
import com.seldabex.photo.editor.classes.EffectsData;
import com.seldabex.photo.editor.classes.PrizmData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditorActivity extends ActionBarActivity {

	/**
	 * Points at the most recently created editor; because the field is static, code outside this
	 * instance can reach that screen.
	 */
	public static Activity editor_activity;
	/**
	 * This order fixes the rows of the effects grid and so which row a click selects: position 1
	 * is Gray. Each name must be one that GetEffectMatrix recognises, since any other name falls
	 * into its gray branch.
	 */
	static final String[] effect_names = { "Normal", "Gray", "Sepia" };
	Typeface font_type;
	ActionBar actionBar;
	TextView txt_actionTitle;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	ImageView img_main, img_prizm;
	GridView prizm_gridview, effects_gridview;
	Button btn_save;
	PrizmEffectsAdapter prizm_adapter;
	GeneralEffectsAdapter effects_adapter;
	/**
	 * Starts as the identity matrix, so saving before any effect is chosen writes the photo's
	 * colours unchanged.
	 */
	ColorMatrix selected_matrix = new ColorMatrix();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		try {
			setContentView(R.layout.activity_editor);
			editor_activity = this;
			font_type = Typeface.createFromAsset(getAssets(), MagnificentHelper.app_font_path);
			setupActionbar();
			LoadAd();
			img_main = (ImageView) findViewById(R.id.editor_bg_image);
			img_prizm = (ImageView) findViewById(R.id.editor_prizam_image);
			prizm_gridview = (GridView) findViewById(R.id.editor_prizm_gridview);
			effects_gridview = (GridView) findViewById(R.id.editor_effects_gridview);
			btn_save = (Button) findViewById(R.id.editor_btn_save);
			btn_save.setTypeface(font_type);
			// Cleared on every open, so a prism picked in an earlier editor session is not
			// overlaid on this photo's save.
			MagnificentHelper.selected_prizam_bitmap = null;
			img_main.setImageBitmap(MagnificentHelper.selected_main_bitmap);

			// One 96x96 thumbnail is scaled once and reused as every prism row's icon and as the
			// source of each effect preview; a non-square photo is stretched to fit it.
			Bitmap thumb = Bitmap.createScaledBitmap(MagnificentHelper.selected_main_bitmap, 96, 96, true);
			// These lists are static and outlive this activity, so they are emptied before
			// filling; without this, reopening the editor would append a second set of rows.
			MagnificentHelper.array_prizm_effects.clear();
			for (int i = 1; i <= MagnificentHelper.background_count; i++) {
				PrizmData prizm_data = new PrizmData();
				prizm_data.row_id = i;
				prizm_data.bg_icon = thumb;
				// Backgrounds are looked up by resource name: the prefix plus a 1-based index, so
				// with a count of 12 the names run from prefix1 to prefix12.
				int res_id = getResources().getIdentifier(MagnificentHelper.bg_image_prefix + i, "drawable", getPackageName());
				prizm_data.bg_prizam = BitmapFactory.decodeResource(getResources(), res_id);
				MagnificentHelper.array_prizm_effects.add(prizm_data);
			}
			MagnificentHelper.array_general_effects.clear();
			for (int i = 0; i < effect_names.length; i++) {
				EffectsData effects_data = new EffectsData();
				effects_data.row_id = i + 1;
				effects_data.effect_name = effect_names[i];
				// Each preview is the thumbnail passed through the same matrix that a click on
				// this row applies to the full photo.
				effects_data.bmp_thumb = ApplyEffect(thumb, GetEffectMatrix(effect_names[i]));
				MagnificentHelper.array_general_effects.add(effects_data);
			}
			prizm_adapter = new PrizmEffectsAdapter(this, R.layout.prizm_row_layout, MagnificentHelper.array_prizm_effects);
			prizm_gridview.setAdapter(prizm_adapter);
			effects_adapter = new GeneralEffectsAdapter(this, R.layout.general_effects_row_layout, MagnificentHelper.array_general_effects);
			effects_gridview.setAdapter(effects_adapter);

			prizm_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long arg) {
					// The position indexes the static list directly, which matches the adapter
					// because the adapter was built from that same list.
					MagnificentHelper.selected_prizam_bitmap = MagnificentHelper.array_prizm_effects.get(position).bg_prizam;
					img_prizm.setImageBitmap(MagnificentHelper.selected_prizam_bitmap);
					// The overlay view appears only once a prism has been chosen; SaveImage copies
					// this view's alpha into the saved blend.
					img_prizm.setVisibility(View.VISIBLE);
				}
			});

			effects_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long arg) {
					// Kept in the field because SaveImage re-applies it to the full-size photo.
					selected_matrix = GetEffectMatrix(MagnificentHelper.array_general_effects.get(position).effect_name);
					// Applied to the original bitmap, not the one on screen, so effects replace
					// each other instead of compounding.
					img_main.setImageBitmap(ApplyEffect(MagnificentHelper.selected_main_bitmap, selected_matrix));
				}
			});

			btn_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SaveImage();
				}
			});
		} catch (Exception e) {
			// Any failure during setup leaves the screen partly built; only the stack trace is
			// printed.
			e.printStackTrace();
		}
	}

	/*==================== Set Actionbar ===================*/
	private void setupActionbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Editor");

		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// Shows the up arrow, which onOptionsItemSelected routes to BackScreen.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/*==================== Load Admob ads ==============*/
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "Normal" yields the identity matrix; every other name, including unknown ones, is first
	 * desaturated to gray. Sepia then multiplies red, green and blue by 1, 0.95 and 0.82 after the
	 * desaturation (postConcat), so a pixel that grays to 200 becomes about (200, 190, 164). A
	 * null name throws at the first equals.
	 */
	static ColorMatrix GetEffectMatrix(String effect_name) {
		ColorMatrix matrix = new ColorMatrix();
		if (!effect_name.equals("Normal"))
			matrix.setSaturation(0);
		if (effect_name.equals("Sepia")) {
			ColorMatrix tint = new ColorMatrix();
			tint.setScale(1f, 0.95f, 0.82f, 1f);
			matrix.postConcat(tint);
		}
		return matrix;
	}

	/** Draws the bitmap through the colour matrix into a new bitmap of the same size. */
	static Bitmap ApplyEffect(Bitmap source, ColorMatrix matrix) {
		// The output is always ARGB_8888 at the source's size; the source bitmap is only read.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	/**
	 * The photo through the chosen effect, with the chosen prism over it at the shown transparency,
	 * becomes final_image; it is written as prefix_datetime.jpg into the folder that My Work lists.
	 */
	protected void SaveImage() {
		try {
			// Renders from the full-size original with the current matrix, not from the preview in
			// img_main.
			Bitmap bitmap = ApplyEffect(MagnificentHelper.selected_main_bitmap, selected_matrix);
			if (MagnificentHelper.selected_prizam_bitmap != null) {
				Paint paint = new Paint();
				// The view's alpha is a float from 0 to 1 and the cast truncates, so 0.5 gives
				// 127.
				paint.setAlpha((int) (img_prizm.getAlpha() * 255));
				// A null source rectangle takes the whole prism bitmap, and the destination
				// rectangle stretches it over the full photo whatever the two sizes are.
				new Canvas(bitmap).drawBitmap(MagnificentHelper.selected_prizam_bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
			}
			// Stored for FinalActivity, which displays this same instance.
			MagnificentHelper.final_image = bitmap;

			File dir = new File(Environment.getExternalStorageDirectory(), MagnificentHelper.folder_name + File.separator + MagnificentHelper.save_folder_name);
			if (!dir.exists())
				dir.mkdirs();
			// Locale.US keeps the digits ASCII. The 14-digit stamp has one-second resolution, so
			// two saves in the same second get the same name and the later write replaces the
			// earlier file.
			String date_time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			File file = new File(dir, MagnificentHelper.save_image_prefix + "_" + date_time + MagnificentHelper.save_image_sufix);
			OutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.close();
			MagnificentHelper.saved_image_path = file.getAbsolutePath();

			// Reached only after the file was written; any exception above skips the final screen.
			startActivity(new Intent(EditorActivity.this, FinalActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow arrives as android.R.id.home; the super call still runs
		// afterwards.
		if (item.getItemId() == android.R.id.home)
			BackScreen();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		BackScreen();
	}

	private void BackScreen() {
		this.finish();
		// Runs after finish so the closing uses the slide-back pair, the reverse of the slide-in
		// used when screens open.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
