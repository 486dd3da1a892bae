/*
 * Application subclass whose static fields hold fixed settings (font assets, ad unit, store and
 * page addresses, folder and file names) and mutable state shared by every screen in the process.
 * FinalActivity reads final_image and saved_image_path and writes share_image_path here. The
 * fields survive screen changes but start again from these initial values in a new process.
 */
package com.seldabex.photo.editor;

import android.app.Application;
import android.graphics.Bitmap;

import com.seldabex.photo.editor.classes.EffectsData;
import com.seldabex.photo.editor.classes.PrizmData;

import java.util.ArrayList;

public class MagnificentHelper extends Application  
{
	public static String roboto_font_path = "Roboto-Regular.ttf";
	public static String app_font_path = "Belgrano-Regular.ttf";
	public static String admob_interstial_ad_unit="ca-app-pub-0000000000000000/0000000000";
	public static String rate_url= "https://play.google.com/store/apps/details?id=";
	public static String more_url="https://play.google.com/store/apps/developer?id=Example+Studio";
	
	public static String home_static_left_url = "http://photoapps.example/2016/ExampleStudio/PrismaPhotoEffect/home_static_left.php"; 
	public static String home_static_right_url = "http://photoapps.example/2016/ExampleStudio/PrismaPhotoEffect/home_static_right.php";
	
	public static String folder_name="StudioPhotoEffects";
	public static String save_folder_name="MyCreation";
	public static String save_image_prefix="PhotoEffects";
	/**
	 * Includes its dot, so callers append it without adding one.
	 */
	public static String save_image_sufix=".jpg";
	public static String camera_cropphoto_name = "cameracropped.jpg";
	public static String galley_cropphoto_name = "gallerycropped.jpg";
	
	/**
	 * FinalActivity shows final_image only when it is non-null, and compresses it when writing the
	 * share file.
	 */
	public static Bitmap final_image=null,selected_main_bitmap,selected_prizam_bitmap;
	public static String saved_image_path,share_image_path;
	public static ArrayList<PrizmData> array_prizm_effects = new ArrayList<PrizmData>();
	public static ArrayList<EffectsData> array_general_effects = new ArrayList<EffectsData>();
	public static int background_count = 12;
	public static String bg_image_prefix = "filter_";
}
