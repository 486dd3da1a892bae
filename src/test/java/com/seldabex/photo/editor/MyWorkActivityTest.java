/*
 * Robolectric tests for MyWorkActivity, which reads the save folder on an AsyncTask and lists each
 * image in a grid. The AsyncTask executor is replaced by a paused one, so open can first see the
 * progress dialog, then run the background work and the main looper and see the dialog gone. Two
 * JPEGs with timestamped names cover ordering, showing, sharing and deleting. The back and up
 * check is shared with PhotoFlowTest through a Callable.
 */
package com.seldabex.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** My Work lists the saved images; each row shows, shares and deletes its own file. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

	/**
	 * Queues AsyncTask work instead of running it, until runAll is called.
	 */
	PausedExecutorService background = new PausedExecutorService();
	File folder, older, newer;

	@Before
	public void setUp() throws Exception {
		// Must be installed before any activity starts its folder task, which is why it happens in
		// setUp.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// This is the folder the editor saves into; the two names differ only in their timestamp,
		// so newer sorts after older by name.
		folder = new File(Environment.getExternalStorageDirectory(), "StudioPhotoEffects/MyCreation");
		older = new File(folder, "PhotoEffects_20260101120000.jpg");
		newer = new File(folder, "PhotoEffects_20260202120000.jpg");
	}

	@After
	public void tearDown() {
		// Stops the executor so queued work does not leak into the next test.
		background.shutdown();
	}

	static void writeJpeg(File file, int color) throws Exception {
		writeJpeg(file, color, 20);
	}

	static void writeJpeg(File file, int color, int width) throws Exception {
		file.getParentFile().mkdirs();
		// The height is half the width: 20 gives 20x10 and 2000 gives 2000x1000, which the decode
		// test checks as a 2:1 ratio.
		Bitmap bitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/** Opens My Work and lets its folder task and the handler run. */
	MyWorkActivity open() {
		MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
		assertTrue("progress shows while the folder is read", activity.mCustomProgressDialog.isShowing());
		// Runs the background folder read; the idle call below then delivers its result on the
		// main thread, which fills the grid and closes the dialog.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mCustomProgressDialog.isShowing());
		return activity;
	}

	MyWorkActivity openWithTwoImages() throws Exception {
		writeJpeg(older, Color.BLUE);
		writeJpeg(newer, Color.GREEN);
		return open();
	}

	static View row(MyWorkActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.folder_images_gridview);
		// Lets the grid lay out its children first. getChildAt counts visible children, which
		// equals the adapter position here because the list starts at its top.
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(position);
	}

	static TextView noImages(MyWorkActivity activity) {
		return (TextView) activity.findViewById(R.id.folder_txt_noimages);
	}

	@Test
	public void listsSavedImagesNewestNameFirst() throws Exception {
		MyWorkActivity activity = openWithTwoImages();
		GridView grid = (GridView) activity.findViewById(R.id.folder_images_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The newer file is shown first, and the row's date text is the part of the file name
		// between the underscore and .jpg.
		assertEquals("20260202120000", ((TextView) row(activity, 0).findViewById(R.id.mywork_row_date_time)).getText().toString());
		assertEquals("20260101120000", ((TextView) row(activity, 1).findViewById(R.id.mywork_row_date_time)).getText().toString());
		assertEquals(View.GONE, noImages(activity).getVisibility());
	}

	@Test
	public void photoWiderThanTheScreenIsDecodedSmaller() throws Exception {
		// A single file 2000 pixels wide, so the decode has to shrink it to fit the screen width.
		writeJpeg(older, Color.BLUE, 2000);
		MyWorkActivity activity = open();
		Bitmap thumb = activity.array_folder_images.get(0).thumb;
		assertTrue(thumb.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
		// The downscale keeps the photo's 2:1 shape.
		assertEquals(thumb.getWidth() / 2, thumb.getHeight());
	}

	@Test
	public void missingFolderShowsNoImages() {
		// No file is written, so the folder does not exist and the empty message shows.
		MyWorkActivity activity = open();
		assertEquals(View.VISIBLE, noImages(activity).getVisibility());
		assertEquals("No Images in Folder", noImages(activity).getText().toString());
	}

	@Test
	public void tappingRowImageShowsIt() throws Exception {
		MyWorkActivity activity = openWithTwoImages();
		row(activity, 1).findViewById(R.id.folder_row_main_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_show_image)).getDrawable()).getBitmap();
		// Same instance, so the dialog shows the row's already decoded big image rather than
		// decoding the file again.
		assertSame(activity.array_folder_images.get(1).big_image, shown);
	}

	@Test
	public void shareSendsThatRowsFile() throws Exception {
		MyWorkActivity activity = openWithTwoImages();
		// Row 1 is the older file because of the newest-first order.
		assertEquals(older, FinalActivityTest.share(activity, row(activity, 1).findViewById(R.id.mywork_row_rel_share), "Share Image via"));
	}

	static Dialog deleteDialog(MyWorkActivity activity, int position) {
		row(activity, position).findViewById(R.id.mywork_row_rel_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Delete", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
		assertEquals("Are you sure to delete this image?", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		return dialog;
	}

	@Test
	public void deleteYesRemovesFileAndRowThenShowsNoImages() throws Exception {
		MyWorkActivity activity = openWithTwoImages();
		Dialog dialog = deleteDialog(activity, 0);
		// The grid binds its rows again while the dialog is open; row 0's file still goes.
		activity.folder_images_adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(newer.exists());
		assertTrue(older.exists());
		assertEquals(1, activity.array_folder_images.size());
		assertEquals(older.getPath(), activity.array_folder_images.get(0).image_path);
		assertEquals(View.GONE, noImages(activity).getVisibility());

		// After the first delete the only row left is the older file, so deleting row 0 again
		// removes it and empties the list.
		deleteDialog(activity, 0).findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(older.exists());
		assertEquals(View.VISIBLE, noImages(activity).getVisibility());
	}

	@Test
	public void deleteNoKeepsFileAndRow() throws Exception {
		MyWorkActivity activity = openWithTwoImages();
		Dialog dialog = deleteDialog(activity, 1);
		// Choosing No leaves both the file and the list untouched.
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(older.exists());
		assertEquals(2, activity.array_folder_images.size());
	}

	@Test
	public void backAndUpFinishWithSlide() throws Exception {
		// this::open gives a fresh, fully loaded My Work screen for each way out.
		assertBackAndUpFinishWithSlide(this::open);
	}

	/** Back, then on a fresh screen the toolbar's up arrow, each finish it sliding out right. */
	static void assertBackAndUpFinishWithSlide(Callable<Activity> open) throws Exception {
		// Each way needs its own screen, because the first way finishes the activity it acts on.
		for (int way = 0; way < 2; way++) {
			Activity activity = open.call();
			if (way == 0)
				activity.onBackPressed();
			else
				shadowOf(activity).clickMenuItem(android.R.id.home);
			assertTrue(activity.isFinishing());
			assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		}
	}
}
