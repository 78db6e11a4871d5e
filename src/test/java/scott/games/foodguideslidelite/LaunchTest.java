/*
 * Checks what a first launch does, and that the start button leads to the main screen with the
 * default foods for every user. DEFAULT_FOODS is indexed by tile number 1 to 16, with index 0
 * unused. It gives the image that each A tile holds, while every B tile holds black_block.
 */
package scott.games.foodguideslidelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, start screen and the main screen with the default foods. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
	static final String[] DEFAULT_FOODS = { null, "food2", "food23", "food30", "food58", "food13", "food12", "food33", "food1",
			"food6", "food7", "food59", "food5", "food42", "food43", "food60", "food45" };

	@Test
	public void firstLaunchWritesImagesAndStartButtonShowsDefaultFoods() throws Exception {
		launch();
		// With no saved settings the launch opens on the start screen, child 6.
		assertEquals(6, shown());
		assertEquals("Thanks for Using the Food Guide Slide!", a.getTitle().toString());
		for (int i = 1; i <= 60; i++) {
			assertTrue("food" + i, new File(imageFolder(), "food" + i + ".jpg").length() > 0);
		}
		assertTrue(new File(imageFolder(), "black_block.jpg").length() > 0);
		// 60 food images plus black_block make 61, so nothing else is in the folder.
		assertEquals(61, imageFolder().list().length);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());

		a.findViewById(R.id.startGameButton).performClick();
		assertEquals(0, shown());
		assertEquals("User 1's Food Guide", a.getTitle().toString());
		for (int i = 1; i <= 16; i++) {
			assertEquals(DEFAULT_FOODS[i] + ".jpg", tileImage("A", i));
			assertEquals("black_block.jpg", tileImage("B", i));
			for (int user = 1; user <= 8; user++) {
				// All eight users get the same saved defaults, not only user 1.
				assertEquals(DEFAULT_FOODS[i], pref(user + "A" + i));
				assertEquals("black_block", pref(user + "B" + i));
			}
		}
	}

	@Test
	public void launchGoesOnWhenImageFolderCannotBeWritten() throws Exception {
		// A plain file sits where the folder should be, so the folder cannot be created; the
		// launch must still reach the main screen.
		assertTrue(imageFolder().createNewFile());
		launchToMain();
		assertEquals("User 1's Food Guide", a.getTitle().toString());
	}
}
