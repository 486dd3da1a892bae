/*
 * Robolectric tests for FinalActivity. setUp places a 30x20 yellow bitmap in the shared
 * final_image. share clicks a share button, then unwraps the chooser Intent to return the file its
 * ACTION_SEND streams; MyWorkActivityTest reuses it for its own rows. The remaining tests check
 * that leaving the final screen finishes the screens opened before it and starts a fresh My Work
 * or Home.
 */
package com.seldabex.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The final screen shares the saved image and leads to My Work or Home. */
@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

	@Before
	public void setUp() {
		// MagnificentHelper fields are static and survive between tests, so each test starts from
		// a known image.
		MagnificentHelper.final_image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		MagnificentHelper.final_image.eraseColor(Color.YELLOW);
	}

	static FinalActivity open() {
		// setup() drives the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(FinalActivity.class).setup().get();
	}

	/** Clicks the share button and returns the file that the chooser's ACTION_SEND image/* Intent streams. */
	static File share(Activity activity, View button, String title) {
		button.performClick();
		// Pops the most recent startActivity call; the share Intent sits inside the chooser as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream Uri is a file Uri here, so its path names the shared file directly.
		return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	static File share(Activity activity) {
		return share(activity, activity.findViewById(R.id.final_rel_share), "Share via");
	}

	@Test
	public void shareSendsTheSavedFile() throws Exception {
		// An empty file is enough: the final screen only needs the file at saved_image_path to
		// exist to share it as it is.
		File saved = new File(Environment.getExternalStorageDirectory(), "PhotoEffects_20260101120000.jpg");
		saved.createNewFile();
		MagnificentHelper.saved_image_path = saved.getPath();
		assertEquals(saved, share(open()));
	}

	@Test
	public void shareWithSavedFileGoneWritesFinalImage() {
		MagnificentHelper.saved_image_path = new File(Environment.getExternalStorageDirectory(), "gone.jpg").getPath();
		// When the saved file is missing, the screen writes final_image to this fixed name under
		// MyCreation and shares that instead; the width of 30 checked below shows it is this
		// test's bitmap.
		File expected = new File(Environment.getExternalStorageDirectory(), "MyCreation/PhotoEffects_.jpg");
		assertEquals(expected, share(open()));
		assertEquals(expected.getPath(), MagnificentHelper.share_image_path);
		Bitmap written = BitmapFactory.decodeFile(expected.getPath());
		assertEquals(30, written.getWidth());
	}

	@Test
	public void myWorkReplacesOpenScreens() {
		Activity oldWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
		// The editor scales selected_main_bitmap while it builds, so the field must be non-null
		// before the editor is created.
		MagnificentHelper.selected_main_bitmap = MagnificentHelper.final_image;
		Activity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
		FinalActivity activity = open();
		activity.findViewById(R.id.final_rel_mywork).performClick();
		assertTrue(oldWork.isFinishing());
		assertTrue(editor.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals(MyWorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeBackAndUpGoHomeWithNoAdLoaded() throws Exception {
		// Three ways out, each starting from freshly launched screens: 0 is the Home button, 1 the
		// back key, 2 the toolbar's up arrow.
		for (int way = 0; way < 3; way++) {
			Activity home = StartApp.launch();
			MagnificentHelper.selected_main_bitmap = MagnificentHelper.final_image;
			Activity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
			FinalActivity activity = open();
			if (way == 0)
				activity.findViewById(R.id.final_rel_home).performClick();
			else if (way == 1)
				activity.onBackPressed();
			else
				shadowOf(activity).clickMenuItem(android.R.id.home);
			assertTrue(home.isFinishing());
			assertTrue(editor.isFinishing());
			assertTrue(activity.isFinishing());
			assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
