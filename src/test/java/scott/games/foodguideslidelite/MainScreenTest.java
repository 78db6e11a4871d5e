/*
 * Drives the main screen, child 0, through taps, swipes, long presses, the back key and a
 * relaunch, and checks the results with assertTile. Moving a food puts it on the other row of its
 * column and leaves black_block on the tile it came from. swipe sends down, move and up events,
 * with the finger ending off the tile, so only the swipe handling can move the food. heldMillis
 * sleeps between the down and move events, so a slow swipe can be tested.
 */
package scott.games.foodguideslidelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Moving foods, the tile menu, Remove, the back key and persistence. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

	/** A swipe whose finger leaves the tile, so that only the swipe rule can move the food. */
	void swipe(String row, int n, int dx, long heldMillis) throws InterruptedException {
		ImageButton b = tile(row, n);
		// Touch coordinates are relative to the button, so this is its centre.
		float x = b.getWidth() / 2f, y = b.getHeight() / 2f;
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(heldMillis);
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Idling the main looper runs anything the gesture posted before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapMovesFoodToOtherRowAndBack() throws Exception {
		launchToMain();
		tile("A", 1).performClick();
		assertTile("black_block", "A", 1);
		assertTile("food2", "B", 1);
		// The move plays the crunch sound.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.crunchSound).getState());

		// Tapping the now blank A1 changes nothing.
		tile("A", 1).performClick();
		assertTile("black_block", "A", 1);
		assertTile("food2", "B", 1);

		tile("B", 1).performClick();
		assertTile("food2", "A", 1);
		assertTile("black_block", "B", 1);
	}

	@Test
	public void onlyQuickSwipesTowardTheOtherRowMove() throws Exception {
		launchToMain();
		// A non-zero width shows that layout has run, so the swipe coordinates fall on the tile.
		assertTrue(tile("A", 2).getWidth() > 0);
		// A leftward swipe on row A and a 600 ms rightward one both leave the foods in place; row
		// A moves only on a quick positive dx.
		swipe("A", 2, -300, 0);
		swipe("A", 3, 300, 600);
		assertTile("food23", "A", 2);
		assertTile("food30", "A", 3);

		swipe("A", 2, 300, 0);
		assertTile("black_block", "A", 2);
		assertTile("food23", "B", 2);

		// Row B moves only on a negative dx.
		swipe("B", 2, 300, 0);
		assertTile("food23", "B", 2);
		swipe("B", 2, -300, 0);
		assertTile("food23", "A", 2);
		assertTile("black_block", "B", 2);
	}

	@Test
	public void longPressOpensTileMenuAndRemoveBlanksTile() throws Exception {
		launchToMain();
		// Only a tile with a food offers Remove; the blank B5 gets the first two entries.
		assertArrayEquals(new String[] { "Capture Photo", "Update from Gallery", "Remove" }, longPress("A", 5));
		assertEquals("Update Tile", shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitle());
		assertArrayEquals(new String[] { "Capture Photo", "Update from Gallery" }, longPress("B", 5));

		// Remove blanks both rows of column 5 and leaves the main screen showing.
		tileMenu("A", 5, "Remove");
		assertTile("black_block", "A", 5);
		assertTile("black_block", "B", 5);
		assertEquals(0, shown());
	}

	@Test
	public void backKeyReturnsAsEachScreenSays() throws Exception {
		// Back on the start screen, child 6, goes to the main screen; each menu screen also
		// returns there.
		launch();
		back();
		assertEquals(0, shown());
		String[] menuScreens = { "Help", "Users", "User Setup", "Settings" };
		for (String screen : menuScreens) {
			optionsMenu(screen);
			assertNotEquals(0, shown());
			back();
			assertEquals(screen, 0, shown());
		}
		tileMenu("A", 2, "Update from Gallery");
		assertEquals(1, shown());
		back();
		assertEquals(0, shown());
		tileMenu("A", 2, "Capture Photo");
		assertEquals(8, shown());
		back();
		assertEquals(0, shown());

		optionsMenu("Users");
		view("usersTextView2").performClick();
		// Screens 9 and 10 are the Lite notices for other users; back returns to the Users screen
		// (3) or User Setup screen (4) that opened them.
		assertEquals(9, shown());
		back();
		assertEquals(3, shown());
		optionsMenu("User Setup");
		view("saveUserNameButton2").performClick();
		assertEquals(10, shown());
		back();
		assertEquals(4, shown());
		back();
		// Back from User Setup returns to the main screen without finishing; only back on the main
		// screen finishes the activity.
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void tilesUserNameAndSettingsSurviveRestart() throws Exception {
		launchToMain();
		// Moves food33 to B7, saves a name, and clears both check boxes; the relaunch below must
		// restore all of these.
		tile("A", 7).performClick();
		optionsMenu("User Setup");
		((android.widget.EditText) view("editTextUserName1")).setText("Ann");
		view("saveUserNameButton1").performClick();
		view("startScreenCheckBox").performClick();
		view("enableSoundsCheckBox").performClick();

		// A new activity on the same preferences; with the start screen box cleared, it opens on
		// the main screen.
		launch();
		assertEquals(0, shown());
		assertEquals("Ann's Food Guide", a.getTitle().toString());
		assertTile("black_block", "A", 7);
		assertTile("food33", "B", 7);
		assertFalse(((android.widget.CheckBox) view("startScreenCheckBox")).isChecked());
		assertFalse(((android.widget.CheckBox) view("enableSoundsCheckBox")).isChecked());
	}
}
