/*
 * Shows the finished edited picture from shared static state in MagnificentHelper and offers three
 * exits: home, share and the saved-work screen. Share sends the file at saved_image_path if it
 * exists, otherwise writes final_image as a JPEG into external storage and shares that file. Home
 * and back first show a loaded interstitial, whose close callback then navigates home. Each
 * navigation finishes the other screens through their static references before starting the
 * target, so the stack ends with one new target screen.
 */
package com.seldabex.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FinalActivity extends ActionBarActivity  {
	
	RelativeLayout rel_image_layout;
	ImageView img_main,img_prizm;
	RelativeLayout rel_home,rel_share,rel_mywork;
	/**
	 * Assigned in setview so other screens can reach and finish this instance.
	 */
	public static Activity final_activity;
	Typeface font_type;
	ActionBar actionBar;
	TextView txt_actionTitle;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	String TAG = "FinalActivity ::",share_save_location,share_save_image_path;
	private InterstitialAd admob_interstitial; 
	AdRequest interstial_adRequest;
	/**
	 * Built from the prefix, "_" and the suffix, so "PhotoEffects" and ".jpg" give
	 * "PhotoEffects_.jpg"; the name never changes, so each share overwrites the previous file.
	 */
	public static String SHARE_TEMP_PHOTO_FILE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}
	private void setview() 
	{
		// Any setup failure is only printed, leaving the screen with whatever views were bound
		// before the exception.
		try
		{
			setContentView(R.layout.activity_final);
			final_activity = this;
			// Must run before setupActionbar, which applies font_type to the toolbar title.
			font_type = Typeface.createFromAsset(getAssets(), MagnificentHelper.app_font_path);
			setupActionbar();
			// Creates the interstitial before any click listener exists, so BackPressedAd can find
			// it.
			LoadAd();
			rel_image_layout = (RelativeLayout)findViewById(R.id.final_image_layout);
			img_main = (ImageView)findViewById(R.id.final_bg_image);
			img_prizm = (ImageView)findViewById(R.id.final_prizam_image);
			img_prizm.setVisibility(View.GONE);
			rel_home = (RelativeLayout)findViewById(R.id.final_rel_home);
			rel_share = (RelativeLayout)findViewById(R.id.final_rel_share);
			rel_mywork = (RelativeLayout)findViewById(R.id.final_rel_mywork);
			// With no bitmap the image view keeps its layout default instead of receiving null.
			if(MagnificentHelper.final_image!=null)
			img_main.setImageBitmap(MagnificentHelper.final_image);
			
			rel_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BackPressedAd();
				}
			});
			
			rel_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareImage();
				}
			});
			
			rel_mywork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FolderScreen();
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Finishing any existing MyWork and Editor instances first leaves only the fresh MyWork screen
	 * above the rest of the stack.
	 */
	protected void FolderScreen() {
		if(MyWorkActivity.my_work_activity!=null)
		{
			MyWorkActivity.my_work_activity.finish();
		}
		
		if(EditorActivity.editor_activity!=null)
		{
			EditorActivity.editor_activity.finish();
		}
		Intent i = new Intent(FinalActivity.this,MyWorkActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Turning the cache off then on discards the old cache, so the rebuilt bitmap reflects the
	 * layout's current contents; it replaces final_image.
	 */
	protected void GetDrawingCache() {
		
		if (rel_image_layout!= null) {
			
			rel_image_layout.buildDrawingCache(false);
			rel_image_layout.setDrawingCacheEnabled(false); // clear drawing cache
			rel_image_layout.setDrawingCacheEnabled(true);
			// attempt to get the cache
			rel_image_layout.buildDrawingCache(true);
			MagnificentHelper.final_image = rel_image_layout.getDrawingCache();
		
		}
}
	protected void ShareImage() {
		
		try {
			
			// A null or empty path, or a path whose file is gone, falls through to saving
			// final_image afresh.
			if(MagnificentHelper.saved_image_path!=null && MagnificentHelper.saved_image_path.length()>0)
			{
				 File f = new File(MagnificentHelper.saved_image_path);
				 if(f.exists())
				 {
					 Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MagnificentHelper.saved_image_path.trim())));
						startActivity(Intent.createChooser(shareIntent, "Share via"));
				 }
				 else
				 {
					 SaveandShareImage();
				 }
			}
			else
			{
				SaveandShareImage();
			}
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*========================== SAVE & SHARE IMAGE =================================*/
	private void SaveandShareImage() {
		try {
			// If final_image is null, compress below throws; the catch logs it and tells the
			// user, so no image is written and no chooser opens.

			SHARE_TEMP_PHOTO_FILE = MagnificentHelper.save_image_prefix.trim()+"_"+MagnificentHelper.save_image_sufix.trim();
			share_save_location = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+MagnificentHelper.save_folder_name;
			File dir = new File(share_save_location);
			// The mkdirs result is unchecked; if the folder cannot be made, opening the stream
			// throws and the catch shows the toast.
			if(!dir.exists())
				dir.mkdirs();
			
			File file = new File(dir, SHARE_TEMP_PHOTO_FILE);
			share_save_image_path = file.toString();
			// Stored on the helper so the chooser below and other screens use the same path.
			MagnificentHelper.share_image_path = share_save_image_path.trim();
			OutputStream output = new FileOutputStream(file);
			// The finally closes the stream even when compress throws.
			try {
				// Quality 100 is the top of JPEG's 0 to 100 range.
				MagnificentHelper.final_image.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
			} finally {
				output.close();
			}

			// =========== share temp image
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MagnificentHelper.share_image_path.trim())));
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to share image", Toast.LENGTH_SHORT).show();
		}

	}

	/*==================== Set Actionbar ===================*/
	private void setupActionbar() 
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Effect for Prizama");
		
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// The built-in title is hidden because txt_actionTitle shows the title in the custom font.
		actionBar.setDisplayShowTitleEnabled(false);
		// The up arrow arrives in onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true); // Back button

	}
	
	/*==================== Load Admob ads ==============*/
	private void LoadAd() 
	{
		try 
		{
			// ================ BANNER ================
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			// ================= Interstitial ================
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(MagnificentHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			// The listener is attached after loadAd, but its close callback only matters once the
			// ad is shown.
			admob_interstitial.setAdListener(new AdListener() 
			{
				@Override
				public void onAdLoaded() {
				}

				// A failed load leaves isLoaded false, so BackPressedAd skips the ad and goes
				// straight home.
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Closing the ad finishes the navigation BackPressedAd began, so home is
					// reached whether or not the ad is shown.
					HomeScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* ============== ACTIONBAR ITEM CLICK ===============*/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			BackPressedAd();
			
			break;

		default:
			break;
		}
		// The superclass result is returned even for home, after navigation has already started.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish never runs; leaving always goes through
		// BackPressedAd.
		BackPressedAd();
	}
	
	private void BackPressedAd() 
	{
		// The interstitial is null only when LoadAd failed before creating it.
		if (admob_interstitial != null) 
		{					
			if (admob_interstitial.isLoaded()) 
			{
				admob_interstitial.show();
			}
			else
			{
				HomeScreen();				
			}
		}
		else
		{
			HomeScreen();
		}
	}
	
	/* ======================= START NEW ACTIVITY ========================*/
	protected void HomeScreen() 
	{
		// Existing Home and Editor instances are finished so the new HomeActivity does not sit
		// above old copies.
		if (HomeActivity.home_activity != null) 
		{
			HomeActivity.home_activity.finish();
		}
		if (EditorActivity.editor_activity != null)
		{
			EditorActivity.editor_activity.finish();
		}
		Intent i = new Intent(FinalActivity.this, HomeActivity.class);
		startActivity(i);
		finish();
		// Called right after finish so the slide applies to this switch of screens.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
	
}
