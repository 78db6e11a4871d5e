/*
 * Exercises the gallery and camera entries of a tile's long-press menu, checking the image each
 * tile shows and the name saved for it. choose opens the gallery screen, which is child 1, and
 * clicks the grid position of a named file. takePhoto plays the camera app: it writes a JPEG to
 * the file named in the capture intent and answers RESULT_OK. Each test first calls launchToMain,
 * because that launch writes the image folder the gallery lists. In the Lite edition, other
 * pictures and the camera are only taken on tile 1; other tiles show screen 8 instead.
 */
package scott.games.foodguideslidelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Update from Gallery and Capture Photo, from a long press on a tile. */
@RunWith(RobolectricTestRunner.class)
public class GalleryCameraTest extends AppTestBase {

	/**
	 * Compresses a blank bitmap of the given size at JPEG quality 90; try-with-resources closes
	 * the stream, so the file is complete before the app decodes it.
	 */
	static void writeJpeg(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Opens the gallery from a tile's menu and chooses the named image. */
	void choose(String row, int n, String image) {
		tileMenu(row, n, "Update from Gallery");
		assertEquals(1, shown());
		GridView grid = view("gridview");
		// One grid entry per file in the folder, so a picture written just before choose is
		// counted too.
		assertEquals(imageFolder().list().length, grid.getAdapter().getCount());
		// The position is found by absolute path in the activity's mFiles, which assumes the grid
		// keeps the order of that array.
		int position = Arrays.asList(a.mFiles).indexOf(new File(imageFolder(), image + ".jpg").getAbsolutePath());
		grid.performItemClick(null, position, 0);
	}

	@Test
	public void galleryPutsFoodOnTileAndBlanksOtherRow() throws Exception {
		launchToMain();
		// Choosing food10 for A3 puts it there and blanks B3.
		choose("A", 3, "food10");
		assertEquals(0, shown());
		assertTile("food10", "A", 3);
		assertTile("black_block", "B", 3);

		// The tap first moves A4's food to B4; the gallery choice then still lands on A4 and
		// blanks B4 again.
		tile("A", 4).performClick();
		choose("A", 4, "food11");
		assertTile("food11", "A", 4);
		assertTile("black_block", "B", 4);
	}

	@Test
	public void galleryTakesOtherPicturesOnTileOneOnly() throws Exception {
		launchToMain();
		// A picture that is not one of the food images: on tile B2 it is refused with screen 8,
		// and A2 keeps its default food23.
		writeJpeg(new File(imageFolder(), "1700000000000.jpg"), 200, 200);
		choose("B", 2, "1700000000000");
		assertEquals(8, shown());
		assertTile("food23", "A", 2);
		assertTile("black_block", "B", 2);

		// Back leaves screen 8 so that the menu can open again; on tile 1 the same picture is
		// accepted.
		back();
		choose("B", 1, "1700000000000");
		assertEquals(0, shown());
		assertTile("1700000000000", "B", 1);
		assertTile("black_block", "A", 1);
	}

	/** Plays the camera app: writes a photo of the given size to the requested file and answers OK. */
	File takePhoto(String row, int width, int height) throws Exception {
		tileMenu(row, 1, "Capture Photo");
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// The capture must use request code 2 and name an output file inside the image folder.
		assertEquals(2, started.requestCode);
		File photo = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(imageFolder(), photo.getParentFile());
		writeJpeg(photo, width, height);
		// No data intent comes back, so the app has to read the photo from the file it chose
		// itself.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
		return photo;
	}

	@Test
	public void capturedPhotoIsCroppedToCentredSquareAndShownOnTileOne() throws Exception {
		launchToMain();
		File photo = takePhoto("A", 640, 480);
		List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		// For 640 by 480, the centred square has side 480 and starts at x = (640 - 480) / 2 = 80,
		// y = 0; the portrait photo below gives (0,80).
		assertTrue(shadowOf(a.workBitmap).getDescription().contains("at (80,0) with width 480 and height 480"));
		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		// The cropped square is saved back over the photo at 200 by 200.
		assertEquals(200, saved.getWidth());
		assertEquals(200, saved.getHeight());
		String name = photo.getName().replace(".jpg", "");
		assertTile(name, "A", 1);
		assertTile("black_block", "B", 1);

		Thread.sleep(2);
		photo = takePhoto("B", 480, 640);
		assertTrue(shadowOf(a.workBitmap).getDescription().contains("at (0,80) with width 480 and height 480"));
		assertTile(photo.getName().replace(".jpg", ""), "B", 1);
		assertTile("black_block", "A", 1);
	}

	@Test
	public void cameraOnOtherTilesShowsPhotoWarningInLiteEdition() throws Exception {
		launchToMain();
		tileMenu("A", 2, "Capture Photo");
		assertEquals(8, shown());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertTile("food23", "A", 2);
	}
}
