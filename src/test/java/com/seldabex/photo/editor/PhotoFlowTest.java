/*
 * End-to-end Robolectric tests of the main flow. pick launches the app through StartApp, clicks
 * Home's pick button and answers the pick with a 40x30 red PNG, which HomeActivity decodes into
 * the shared bitmap. openEditor then builds EditorActivity from the Intent that Home started.
 * choose fires a grid's item click, so the tests can pick prisms and effects and check the
 * previews, the saved JPEG and the final screen.
 */
package com.seldabex.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Launch, pick a photo, choose effects, save, see the result: the app's main flow. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

	static Bitmap shown(Activity activity, int id) {
		// Assumes the ImageView holds a BitmapDrawable, which is what setImageBitmap produces.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Launches Home, picks a 40x30 red photo written as a file and hands back the pick's result. */
	static ShadowActivity pick(int resultCode) throws Exception {
		Activity home = StartApp.launch();
		home.findViewById(R.id.home_btn_pick).performClick();
		ShadowActivity shadow = shadowOf(home);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals("image/*", pick.getType());
		// Written as PNG, which is lossless, so the editor's pixel reads back exactly as
		// Color.RED.
		File photo = new File(home.getCacheDir(), "photo.png");
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// receiveResult calls Home's onActivityResult with the pick Intent's request code, as if
		// the picker had answered.
		shadow.receiveResult(pick, resultCode, new Intent().setData(Uri.fromFile(photo)));
		return shadow;
	}

	static EditorActivity openEditor() throws Exception {
		// Home starts the editor only after decoding succeeds, so this next started activity shows
		// the pick was accepted.
		Intent next = pick(Activity.RESULT_OK).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
		// Building with Home's Intent mirrors the real start; the editor reads its photo from the
		// shared field, not from the Intent.
		return Robolectric.buildActivity(EditorActivity.class, next).setup().get();
	}

	static void choose(Activity activity, int grid, int position) {
		GridView view = (GridView) activity.findViewById(grid);
		// A null view is enough, because only the position reaches the editor's click listeners.
		view.performItemClick(null, position, 0);
	}

	@Test
	public void launcherStartsHome() throws Exception {
		Activity home = StartApp.launch();
		assertTrue(home instanceof HomeActivity);
		// Creating Home also sets its static home_activity reference.
		assertSame(home, HomeActivity.home_activity);
		assertEquals("Photo Effects", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
	}

	@Test
	public void pickedPhotoOpensEditorShowingIt() throws Exception {
		EditorActivity editor = openEditor();
		Bitmap photo = shown(editor, R.id.editor_bg_image);
		assertEquals(40, photo.getWidth());
		assertEquals(Color.RED, photo.getPixel(5, 5));
	}

	@Test
	public void homeMyWorkOpensMyWork() throws Exception {
		Activity home = StartApp.launch();
		home.findViewById(R.id.home_btn_mywork).performClick();
		assertEquals(MyWorkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editorBackAndUpFinishWithSlide() throws Exception {
		MyWorkActivityTest.assertBackAndUpFinishWithSlide(PhotoFlowTest::openEditor);
	}

	@Test
	public void cancelledPickStaysOnHome() throws Exception {
		ShadowActivity home = pick(Activity.RESULT_CANCELED);
		// A cancelled result returns before any decode, so no activity is started.
		assertNull(home.getNextStartedActivity());
		assertFalse(HomeActivity.home_activity.isFinishing());
	}

	@Test
	public void editorListsEffectsAndShowsTheChosenOnes() throws Exception {
		EditorActivity editor = openEditor();
		// The 12 prism rows come from the background count, and the 3 effect rows from Normal,
		// Gray and Sepia.
		assertEquals(12, ((GridView) editor.findViewById(R.id.editor_prizm_gridview)).getAdapter().getCount());
		assertEquals(3, ((GridView) editor.findViewById(R.id.editor_effects_gridview)).getAdapter().getCount());
		View prizm = editor.findViewById(R.id.editor_prizam_image);
		assertEquals(View.GONE, prizm.getVisibility());

		choose(editor, R.id.editor_prizm_gridview, 2);
		assertEquals(View.VISIBLE, prizm.getVisibility());
		// The overlay's 0.5 alpha comes from the layout; SaveImage blends the prism at this
		// strength.
		assertEquals(0.5f, prizm.getAlpha(), 0.01f);
		assertSame(MagnificentHelper.array_prizm_effects.get(2).bg_prizam, shown(editor, R.id.editor_prizam_image));
		assertEquals(Color.rgb(142, 36, 170), MagnificentHelper.selected_prizam_bitmap.getPixel(1, 1));

		// Position 1 is Gray, so the preview's red, green and blue come out equal.
		choose(editor, R.id.editor_effects_gridview, 1);
		int gray = shown(editor, R.id.editor_bg_image).getPixel(5, 5);
		assertEquals(Color.red(gray), Color.green(gray));
		assertEquals(Color.green(gray), Color.blue(gray));
	}

	@Test
	public void saveWritesJpegAndOpensFinalScreen() throws Exception {
		EditorActivity editor = openEditor();
		// Gray again, so the saved red pixel turns gray, with no prism over it.
		choose(editor, R.id.editor_effects_gridview, 1);
		editor.findViewById(R.id.editor_btn_save).performClick();

		File folder = new File(Environment.getExternalStorageDirectory(), "StudioPhotoEffects/MyCreation");
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The name must be the prefix, an underscore, a 14-digit date stamp and the .jpg suffix.
		assertTrue(saved[0].getName(), saved[0].getName().matches("PhotoEffects_\\d{14}\\.jpg"));
		assertEquals(saved[0].getAbsolutePath(), MagnificentHelper.saved_image_path);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(40, jpeg.getWidth());
		int pixel = jpeg.getPixel(5, 5);
		// JPEG is lossy, so the gray check allows a small gap between red and blue instead of
		// requiring exact equality.
		assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8);

		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
		Activity finalScreen = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
		// The final screen shows the very bitmap SaveImage stored, not one decoded from the file.
		assertSame(MagnificentHelper.final_image, shown(finalScreen, R.id.final_bg_image));
		assertEquals("Effect for Prizama", ((TextView) finalScreen.findViewById(R.id.toolbar_title)).getText().toString());
	}
}
