/*
 * Keeps process-wide static values: asset font file names, store and remote page addresses, the
 * fields of the currently selected channel, and shared channel lists. As static members they
 * outlive any single screen and are read and written directly by whichever code holds them.
 */
package com.seldabex.photo.editor.exit;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppHelper extends Application {
	public static String roboto_font_path = "Roboto-Regular.ttf";
	public static String app_font_path = "Belgrano-Regular.ttf";
	public static String font_header = "cambria_bold.ttf";
	public static String font_roboto = "ROBOTO-MEDIUM.TTF";

	/**
	 * Ends with id=, so a package name is appended to form a listing address.
	 */
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
	public static String home_static_left_url = "http://apps.example/2016/PhotoEditor/home_static_left.php";
	public static String home_static_right_url = "http://apps.example/2016/PhotoEditor/home_static_right.php";

	public static String channel_icon_prefix = "img_";

	/**
	 * Starts at 1, not 0.
	 */
	public static int selected_channel_position = 1;
	public static String selected_channel_id = "";
	public static String selected_channel_name = "";
	public static String selected_channel_url = "";
	public static String selected_channel_tag = "";
	public static String selected_channel_rank = "";
	public static Bitmap selected_channel_icon = null;
	/**
	 * Holds the selected icon as raw bytes, alongside the bitmap form above.
	 */
	public static byte[] selected_channel_icon_byte = null;

	public static boolean is_remove_favourite = false;

	/**
	 * Every component in the process reads and changes these same list instances.
	 */
	public static ArrayList<AllChannelsData> array_all_channels = new ArrayList<AllChannelsData>();
	public static ArrayList<AllChannelsData> array_all_channels_search = new ArrayList<AllChannelsData>();
	public static ArrayList<FavouriteChannelsData> array_favourite_channels = new ArrayList<FavouriteChannelsData>();
}
