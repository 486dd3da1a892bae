/*
 * Shows the images in the app's save folder on external storage as a grid, where each row has a
 * thumbnail, a label cut from the file name, and share and delete buttons, and tapping a row opens
 * a larger view. setview builds the screen and the ads, then starts GetSDImagesTask. That task
 * decodes every file on a background thread into array_folder_images and posts message 0 to
 * listHandler, which on the main thread either binds FolderImagesAdapter or shows the empty-folder
 * text. Row taps write the shared selected_position field, which ShareImage and the delete dialog
 * read afterwards. Back and Up both go through the interstitial ad, and the screen finishes once
 * the ad closes or when no ad is ready.
 */
package com.seldabex.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.seldabex.photo.editor.classes.FolderImagesClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class MyWorkActivity extends ActionBarActivity {

	// Type
	String TAG = "MyWorkActivity ::";

	// Component
	ActionBar actionBar;
	/**
	 * Static reference to the live activity, set in setview and cleared in onDestroy, for access
	 * from other classes.
	 */
	static public Activity my_work_activity;
	/**
	 * Static folder handle, rebuilt from save_location in onPreExecute before doInBackground lists
	 * it.
	 */
	static public File imagesFolder;
	TextView txt_actionTitle , txt_no_images;
	Typeface font_type;	
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	// Class
	CustomProgressDialog mCustomProgressDialog;
	/**
	 * Started once from setview; it fills array_folder_images and reports back through
	 * listHandler.
	 */
	GetSDImagesTask get_sd_images_task;
	/**
	 * Reassigned to a fresh instance on each pass of the decode loop, so each list entry is its
	 * own object even though the field is shared.
	 */
	FolderImagesClass folder_images_data;
	boolean is_remove_ads;	
	
	// Arraylist
	ArrayList<FolderImagesClass> array_folder_images = new ArrayList<FolderImagesClass>();
		
	// Grid View
	GridView folder_gridview;
	FolderImagesAdapter folder_images_adapter;

	// Int
	int selected_position , currentItem;
	
	// Strings
	String save_location , save_image_path;

	// Dialog
	Dialog show_image_dialog , delete_dialog;
	/**
	 * The delete dialog widgets and texts are looked up again each time ConformDeleteImageDialog
	 * builds a new dialog.
	 */
	TextView txt_delete_header , txt_delete_message;
	Button btn_delete_yes , btn_delete_no;
	String delete_header , delete_message;
	ImageView dialog_image;
	
	/**
	 * The handler is built during construction on the main thread, so handleMessage runs there and
	 * may touch views that doInBackground must not.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Code 0 comes after a finished scan, including a missing or empty folder, and 99
			// comes from the task's catch block.
			switch (msg.what) {
			case 0: {
				Log.e("List Handler Download:-", "Download Success !");

				// A zero-size list leaves the grid with no adapter and only shows the "No Images
				// in Folder" text.
				if(array_folder_images.size() == 0){
					
					txt_no_images.setVisibility(View.VISIBLE);
				}
				else{
					
					folder_images_adapter = new FolderImagesAdapter(MyWorkActivity.this , R.layout.folder_image_row_layout , array_folder_images);
					folder_gridview.setAdapter(folder_images_adapter);	
				}
								
				// Balances the showProgressBar call made in onPreExecute.
				dismissProgressBar();
			}
				break;

			case 1: {
				Log.e("List Handler Download:-", "Download Failed !");
				dismissProgressBar();
			}
				break;
			
			// After an exception the grid stays unbound and the empty text stays hidden; only the
			// spinner is removed.
			case 99: {
				
				dismissProgressBar();
			}
			break;
			
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate does all of its setup inside setview.
		setview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance that has already
		// replaced it keeps its reference.
		if (my_work_activity == this)
			my_work_activity = null;
	}

	/**
	 * All setup sits in one try block, so any exception is printed and the screen stays partly
	 * built. font_type must be set before setupActionbar, because the title uses it. save_location
	 * must be set before execute, because onPreExecute reads it.
	 */
	private void setview() {
		try {
			/** Screen design **/
			setContentView(R.layout.activity_my_work);
			/** set reference of current activity **/
			my_work_activity = this;
			/** set fonts and reference of progressdialog **/
			font_type = Typeface.createFromAsset(getAssets(), MagnificentHelper.app_font_path);
			mCustomProgressDialog = new CustomProgressDialog(this);
			
			setupActionbar();
			LoadAd();
			
			txt_no_images = (TextView)findViewById(R.id.folder_txt_noimages);
			txt_no_images.setVisibility(View.GONE);
			txt_no_images.setTypeface(font_type);
			txt_no_images.setText("No Images in Folder");
			
			folder_gridview = (GridView)findViewById(R.id.folder_images_gridview);
			
			// For example, with folder_name "A" and save_folder_name "B" this gives "<external
			// storage>/A/B".
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MagnificentHelper.folder_name  +  File.separator + MagnificentHelper.save_folder_name;
			
			/** Start background task to get sd card images **/
			get_sd_images_task = new GetSDImagesTask();
			get_sd_images_task.execute();
			
			// The listener is empty; taps are handled by the listeners that the adapter attaches
			// inside each row.
			folder_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long arg) {
					
				}
			});		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The built-in title is hidden and the toolbar's own TextView shows "My Work" in the app font.
	 * The home arrow then reaches onOptionsItemSelected as android.R.id.home.
	 */
	private void setupActionbar(){
		
		/** Get Reference of Actionbar Support **/
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);	
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("My Work");
		
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Loads a banner and an interstitial. Any exception is printed, which can leave
	 * admob_interstitial null, and BackPressedAd handles that case.
	 */
	private void LoadAd(){
		try {
			admob_banner_view = (AdView)findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);			
			/** Interstial Ad Load **/
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(MagnificentHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);			
			// onAdClosed finishes the screen, so a back press that shows the ad exits only after
			// the user closes it.
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();

					BackScreen();
				}

			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		// Inflates blank_menu; the only item handled is the home arrow.
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		// Up takes the same ad-then-exit path as the back key.
		case android.R.id.home: {
		
			BackPressedAd();
		}
		break;

		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
		
	/**
	 * Recreates the dialog if it is null, so a call is never lost.
	 */
	public void showProgressBar() {

		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show("");
		} else {
			mCustomProgressDialog = new CustomProgressDialog(this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {

		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss("");
		}
	}

	@Override
	public void onBackPressed() {
		BackPressedAd();
	}

	/**
	 * Shows the interstitial only when it is loaded; otherwise it leaves at once. After a shown
	 * ad, onAdClosed calls BackScreen.
	 */
	private void BackPressedAd() {

		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {				
				
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}
	
	private void BackScreen(){
		this.finish();
		// The slide transition is set right after finish so that it applies to this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	protected void ShareImage() {
		
		// Reads the row chosen by the last share tap through selected_position.
		save_image_path = array_folder_images.get(selected_position).image_path.trim();
			
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + save_image_path));
		startActivity(Intent.createChooser(shareIntent, "Share Image via"));			
	}
	
	/**
	 * Builds a new dialog on every call; the Yes handler acts on whatever selected_position holds
	 * when it is pressed.
	 */
	public void ConformDeleteImageDialog() {
		
		delete_dialog = new Dialog(this , R.style.TransparentBackground);
		delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		delete_dialog.setContentView(R.layout.dialog_conform_clear);

		btn_delete_yes = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_delete_no = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_delete_header = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_delete_message = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_message);
		
		btn_delete_yes.setTypeface(font_type);
		btn_delete_no.setTypeface(font_type);
		txt_delete_header.setTypeface(font_type);
		txt_delete_message.setTypeface(font_type);
		
		delete_header = "Delete";
		delete_message = "Are you sure to delete this image?";
		
		txt_delete_header.setText(delete_header);
		txt_delete_message.setText(delete_message);

		btn_delete_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row is removed whether or not delete returns true. The path is read again
				// from selected_position, as a row bound since the tap overwrites the shared field.
				save_image_path = array_folder_images.get(selected_position).image_path.trim();
				File f = new File(save_image_path);
				f.delete();
				
				// Removing the row shifts later rows down by one. notifyDataSetChanged rebinds the
				// visible rows, so their listeners pick up the new positions.
				array_folder_images.remove(selected_position);
				folder_images_adapter.notifyDataSetChanged();
				
				if(array_folder_images.size() == 0){
					txt_no_images.setVisibility(View.VISIBLE);
				}
				
				delete_dialog.dismiss();
			}
		});

		btn_delete_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				delete_dialog.dismiss();
			}
		});

		delete_dialog.show();
	}
	
	/**
	 * A null bitmap, for example from a file that could not be decoded, leaves the image view
	 * empty but the dialog still opens.
	 */
	public void ShowImageDialog(Bitmap bmp_image) {
		
		show_image_dialog = new Dialog(this , R.style.TransparentBackground);
		show_image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		show_image_dialog.setContentView(R.layout.dialog_show_image);
		show_image_dialog.setCancelable(true);

		dialog_image = (ImageView) show_image_dialog.findViewById(R.id.dialog_show_image);
		
		if(bmp_image != null){
			
			dialog_image.setImageBitmap(bmp_image);
		}
		
		show_image_dialog.show();
	}

	/** SDcard images background task **/
	public class GetSDImagesTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			showProgressBar();
			// The folder handle is set on the main thread before doInBackground uses it.
			imagesFolder = new File(save_location);
		}

		@Override
		public String doInBackground(String... params) {
			
			try {
				
				// The list is cleared first because the adapter holds the same list object.
				array_folder_images.clear();
				// listFiles returns null when the folder is missing or cannot be read. The null
				// check then skips the loop, and message 0 reports an empty list.
				File[] files = imagesFolder.listFiles();
			    List<String> image_paths = new ArrayList<String>();

			    if (files != null){
			    	
			        for (File file : files){
			        	
			        	// Every plain file is kept whatever its extension; only subdirectories are
			        	// skipped.
			        	if (!file.isDirectory()) 
			        		image_paths.add(file.getPath());
			        }
			        
			        // Sorting ascending and walking from the last index gives descending path
			        // order; for example "b_2.jpg" comes before "a_1.jpg".
			        Collections.sort(image_paths);
			        
			        for (int i = image_paths.size()-1; i >= 0 ; i--) {

			        	folder_images_data = new FolderImagesClass();
			        	folder_images_data.image_path = image_paths.get(i).trim();
			        	
			        	BitmapFactory.Options options = new BitmapFactory.Options(); 
						// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
						// inSampleSize halves the image until it is no wider or taller than the
						// screen, so a folder of full-size photos is not all kept at full resolution.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inDither = false;
						// The first decode reads only outWidth and outHeight and allocates no
						// pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(image_paths.get(i), options);
						// The screen width is the limit for both width and height.
						int max_size = getResources().getDisplayMetrics().widthPixels;
						options.inSampleSize = 1;
						// For example, with a 4000x3000 photo on a 1080-pixel screen: 4000 > 1080,
						// then 2000 > 1080, then at 4 the size is 1000x750, so inSampleSize ends
						// at 4.
						while (options.outWidth / options.inSampleSize > max_size || options.outHeight / options.inSampleSize > max_size)
							options.inSampleSize *= 2;
						options.inJustDecodeBounds = false;
						options.inPurgeable = true;
						options.inInputShareable = true;
						options.inTempStorage = new byte[16 * 1024];
						
						// decodeFile returns null for a file it cannot decode, and that row then
						// shows no picture.
						Bitmap save_bmp = BitmapFactory.decodeFile(image_paths.get(i), options);
			        	
			        	folder_images_data.big_image = save_bmp;
			        	// Thumb and big image are one and the same bitmap, so the dialog shows the
			        	// same downsampled image as the grid.
			        	folder_images_data.thumb = save_bmp;

			        	array_folder_images.add(folder_images_data);
			        }
			    }

			    // Sent from the background thread; the handler moves the result to the main
			    // thread.
			    listHandler.sendMessage(listHandler.obtainMessage(0));
			    
			}
			catch (Exception e) {
				e.printStackTrace();
				// An exception from any file stops the whole scan, so the images already added are
				// not shown.
				listHandler.sendMessage(listHandler.obtainMessage(99));
			}		
			return null;
		}

		/**
		 * Nothing happens here, because the UI update is done by listHandler.
		 */
		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	/** Folder images adapter **/
	public class FolderImagesAdapter extends BaseAdapter {

		private Context context;
		public LayoutInflater mInflater;
		ArrayList<FolderImagesClass> array_thumb = new ArrayList<FolderImagesClass>();
		FolderImagesClass thumb_data;

		public FolderImagesAdapter(Context ctx , int viewResourceId , ArrayList<FolderImagesClass> arrayThumb) {

			try {
				
				this.context = ctx;
				// Keeps a reference to the activity's list rather than a copy, so deletions show
				// up after notifyDataSetChanged.
				this.array_thumb = arrayThumb;
				this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return this.array_thumb.size();
		}

		@Override
		public FolderImagesClass getItem(int position) {
			return array_thumb.get(position);
		}

		/**
		 * Returns 0 for every row; the grid works by position, not by id.
		 */
		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {

				ViewHolder holder;
				// A new row is inflated only when no recycled view is passed in; otherwise the
				// ViewHolder stored in its tag is reused.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.folder_image_row_layout,null);					
					holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.folder_row_main_layout);
					holder.imgView = (ImageView) convertView.findViewById(R.id.mywork_row_listImage);
					holder.txt_date_time = (TextView) convertView.findViewById(R.id.mywork_row_date_time);
					holder.rel_share = (RelativeLayout) convertView.findViewById(R.id.mywork_row_rel_share);
					holder.rel_delete = (RelativeLayout) convertView.findViewById(R.id.mywork_row_rel_delete);
					holder.img_share = (ImageView) convertView.findViewById(R.id.mywork_row_img_share);
					holder.img_delete = (ImageView) convertView.findViewById(R.id.mywork_row_img_delete);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				thumb_data = getItem(position);

				holder.imgView.setImageBitmap(thumb_data.thumb);
				holder.img_share.setBackgroundResource(R.drawable.icon_share_selector);
				holder.img_delete.setBackgroundResource(R.drawable.icon_delete_selector);
				
				// Binding a row also overwrites the shared save_image_path field.
				save_image_path = thumb_data.image_path.trim();
	    		
		        // For example, "/x/photo_1234.jpg" gives "1234". A name with no underscore starts
		        // the label at index 0. A dot before the last underscore throws, and the catch
		        // then returns the row as far as it was filled.
		        int first_pos = save_image_path.lastIndexOf("_");
		        int second_pos = save_image_path.lastIndexOf(".");
	    
		        String date_time_string = save_image_path.substring(first_pos + 1 , second_pos);
		        
		        Log.e("Date Format :", date_time_string);
		        
		        holder.txt_date_time.setTypeface(font_type);
		        holder.txt_date_time.setText(date_time_string.trim());
		        
		        holder.rel_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// position is final per binding, so each tap records the index of the row
						// as it was last bound.
						selected_position = position;
						save_image_path = array_thumb.get(selected_position).image_path.trim();
						
						ShareImage();
					}
				});
		        
		        holder.rel_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						selected_position = position;
						save_image_path = array_thumb.get(selected_position).image_path.trim();
						
						ConformDeleteImageDialog();
					}
				});
		        
		        // Tapping the row body opens the enlarged view without touching save_image_path.
		        holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						selected_position = position;
						
						ShowImageDialog(array_thumb.get(selected_position).big_image);
						
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			RelativeLayout rel_main_layout , rel_share , rel_delete;
			ImageView imgView , img_share , img_delete;
			TextView txt_date_time;
		}
	}	
}
