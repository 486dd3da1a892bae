/*
 * Holds one listed app's name, package name and icon URL.
 */
package com.seldabex.photo.editor.exit;

public class ExitAppRightClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
