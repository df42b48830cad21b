/*
 * Drives the puzzle screen through its image-picker flow. A content provider under authority
 * "media" serves one row holding a file path, and solid blue PNGs are written to a temporary
 * folder. The tests check that a picked picture becomes the tiles, that a missing file shows an
 * error and keeps the current tiles, that a non-image file falls back to the first built-in
 * picture, and that a too-small one is refused with a message.
 */
package com.raltatro.PuzzleMe;

import static com.raltatro.PuzzleMe.ZackPuzzleMainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** A round on a picture from the image picker, and what a bad picture gives. */
@RunWith(RobolectricTestRunner.class)
public class OwnPictureTest {
	private static final int BLUE = 0xff3366cc;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// The media store: its one row holds path.
	public static class MediaProvider extends ContentProvider {
		/**
		 * This field is static because Robolectric creates the provider itself; each test sets it
		 * before setupContentProvider so that the query row names the file.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor is built from whatever columns were asked for, so the one value lands
			// under the DATA column that the path lookup reads.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private File png(int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new java.awt.Color(BLUE));
		graphics.fillRect(0, 0, size, size);
		File file = folder.newFile();
		ImageIO.write(image, "png", file);
		return file;
	}

	// Clicks Photo and answers the picker with uri, the screen paused meanwhile.
	private static IntentForResult pick(ActivityController<ZackPuzzleMain> controller, Uri uri) {
		controller.get().findViewById(R.id.pick).performClick();
		IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
		controller.pause();
		shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(uri));
		controller.resume();
		return request;
	}

	@Test
	public void pickedPictureGivesARoundOnIt() throws IOException {
		ActivityController<ZackPuzzleMain> controller = start(null);
		MediaProvider.path = png(700).getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// A content: Uri makes the path come from the provider query rather than from the Uri
		// itself.
		IntentForResult request = pick(controller, Uri.parse("content://media/external/images/media/7"));
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(110, request.requestCode);
		// Pixel 0,0 of the first tile is blue only if the picked file, and not a built-in picture,
		// was cut into tiles.
		assertEquals(BLUE, puzzleView(controller.get()).mTiles[0].getPixel(0, 0));
	}

	@Test
	public void unreadableNonImageAndSmallPicturesAreHandled() throws IOException {
		// As on a device, bytes that are no image decode to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ActivityController<ZackPuzzleMain> controller = start(null);
		ZackPuzzleMain activity = controller.get();
		pick(controller, Uri.fromFile(png(700)));
		pick(controller, Uri.fromFile(new File(folder.getRoot(), "missing.png")));
		assertEquals(activity.getString(R.string.str_image_error), ShadowToast.getTextOfLatestToast());
		assertEquals(BLUE, puzzleView(activity).mTiles[0].getPixel(0, 0));
		// An empty file passes the readability check but decodes to null.
		pick(controller, Uri.fromFile(folder.newFile()));
		assertEquals(corner(activity, R.drawable.pic1), corner(puzzleView(activity).mTiles[0]));
		pick(controller, Uri.fromFile(png(100)));
		assertEquals("The image is too small!", ShadowToast.getTextOfLatestToast());
		// 1400 / 2 = 700 still covers 640 x 648, but 1400 / 4 = 350 does not, so decodeFile stops
		// at sample size 2 and the width is 700.
		assertEquals(700, UtilFuncs.decodeFile(png(1400).getPath(), 640, 648).getWidth());
	}
}
