/*
 * Start screen of the app. Its pick button asks another app for an image, and onActivityResult
 * decodes the returned content into MagnificentHelper.selected_main_bitmap before opening
 * EditorActivity, which reads that shared field as it builds. The My Work button opens
 * MyWorkActivity directly. Both transitions go through OpenScreen, so they slide in from the
 * right.
 */
package com.seldabex.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class HomeActivity extends ActionBarActivity {

	/**
	 * Sent with the pick and checked in onActivityResult, so results for any other request are
	 * ignored.
	 */
	static final int PICK_PHOTO_REQUEST = 1;
	public static Activity home_activity;
	Typeface font_type;
	ActionBar actionBar;
	TextView txt_actionTitle;
	Button btn_pick, btn_mywork;
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		try {
			setContentView(R.layout.activity_home);
			// Static reference to the most recent home screen, readable from outside this
			// instance.
			home_activity = this;
			font_type = Typeface.createFromAsset(getAssets(), MagnificentHelper.app_font_path);
			setupActionbar();
			LoadAd();
			btn_pick = (Button) findViewById(R.id.home_btn_pick);
			btn_mywork = (Button) findViewById(R.id.home_btn_mywork);
			btn_pick.setTypeface(font_type);
			btn_mywork.setTypeface(font_type);

			btn_pick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK);
					i.setType("image/*");
					startActivityForResult(i, PICK_PHOTO_REQUEST);
				}
			});

			btn_mywork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenScreen(MyWorkActivity.class);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*==================== Set Actionbar ===================*/
	private void setupActionbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Photo Effects");

		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// No up arrow here, unlike the editor's toolbar.
		actionBar.setDisplayShowTitleEnabled(false);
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
	 * A picked photo is decoded into selected_main_bitmap and opens the editor. A cancelled pick,
	 * or one that decodes to nothing, stays here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and results without a content Uri all return before
		// anything is read.
		if (requestCode != PICK_PHOTO_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		try {
			InputStream input = getContentResolver().openInputStream(data.getData());
			// Decoded at full resolution; a stream that is not an image gives null, and the check
			// below then keeps the user on this screen.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			if (bitmap != null) {
				// Must be set before the editor starts, because the editor's setup scales and
				// shows this bitmap straight away.
				MagnificentHelper.selected_main_bitmap = bitmap;
				OpenScreen(EditorActivity.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* ======================= START NEW ACTIVITY ========================*/
	protected void OpenScreen(Class<? extends Activity> screen) {
		startActivity(new Intent(HomeActivity.this, screen));
		// Slides the new screen in from the right; the editor's BackScreen uses the reverse pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
