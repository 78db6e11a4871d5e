/*
 * Checks each options menu screen, the user names and copy lists, the settings check boxes and the
 * store links. Screen numbers follow the view flipper: Help 2, Users 3, User Setup 4, Settings 5,
 * start 6, and the Lite notices 8, 9 and 10. text reads a TextView by its id name. copyToUserOne
 * picks a copy list entry by label and idles the looper before pressing the copy button.
 */
package scott.games.foodguideslidelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens of the options menu and the store links. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTestBase {

	String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void helpShowsHelpText() throws Exception {
		launchToMain();
		optionsMenu("Help");
		assertEquals(2, shown());
		assertTrue(text("HelpTextView1").startsWith("Free Version \u2013 Update any food tile"));
	}

	@Test
	public void usersListsNamesAndOnlyUserOneCanBeChosen() throws Exception {
		launchToMain();
		// A1's food is moved first, so choosing user 1 can be seen to keep the tiles rather than
		// reset them.
		tile("A", 1).performClick();
		optionsMenu("Users");
		assertEquals(3, shown());
		for (int i = 1; i <= 8; i++) {
			assertEquals("User " + i, text("usersTextView" + i));
		}
		view("usersTextView1").performClick();
		assertEquals(0, shown());
		assertEquals("1", pref("lastUser"));
		assertTile("black_block", "A", 1);
		assertTile("food2", "B", 1);
		// Choosing a user plays the accept sound.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.acceptSound).getState());

		optionsMenu("Users");
		view("usersTextView2").performClick();
		// Choosing user 2 shows screen 9 and leaves the current user as 1.
		assertEquals(9, shown());
		assertEquals(1, a.currentUserInt);
	}

	@Test
	public void savedNameShowsOnUsersCopyListsAndTitle() throws Exception {
		launchToMain();
		optionsMenu("User Setup");
		assertEquals(4, shown());
		((EditText) view("editTextUserName1")).setText("Ann");
		view("saveUserNameButton1").performClick();
		assertEquals("Ann", pref("userName1"));
		assertEquals("Ann", text("usersTextView1"));
		for (int i = 1; i <= 8; i++) {
			// The saved name becomes the first entry of every user's copy list.
			assertEquals("Ann", ((Spinner) view("userspinner" + i)).getAdapter().getItem(0));
		}
		back();
		// The title takes the new name once back returns to the main screen.
		assertEquals("Ann's Food Guide", a.getTitle().toString());

		optionsMenu("User Setup");
		((EditText) view("editTextUserName2")).setText("Bob");
		view("saveUserNameButton2").performClick();
		// For user 2 the save shows screen 10 and the stored name stays "User 2", not Bob.
		assertEquals(10, shown());
		assertEquals("User 2", pref("userName2"));
	}

	/** Chooses an entry of user 1's copy list and presses its copy button. */
	void copyToUserOne(String source) {
		Spinner list = view("userspinner1");
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			// If no entry matches, the spinner keeps its current selection, and the copy uses
			// that.
			if (list.getAdapter().getItem(k).equals(source)) {
				list.setSelection(k);
			}
		}
		// Lets the selection settle on the main looper before the button reads it.
		shadowOf(Looper.getMainLooper()).idle();
		view("userCopyButton1").performClick();
	}

	@Test
	public void copyButtonCopiesDefaultsEmptyOrAnotherUser() throws Exception {
		launchToMain();
		optionsMenu("User Setup");
		// Copying Empty blanks all 32 tiles of user 1.
		copyToUserOne("Empty");
		back();
		for (int i = 1; i <= 16; i++) {
			assertTile("black_block", "A", i);
			assertEquals("black_block", pref("1B" + i));
		}

		// User 2's A16 is set straight in preferences, so the later copy from User 2 can be told
		// apart from the defaults.
		a.getPreferences(0).edit().putString("2A16", "food9").commit();
		optionsMenu("User Setup");
		copyToUserOne("Original Default");
		back();
		assertTile("food2", "A", 1);
		assertTile("food45", "A", 16);
		// Copying the defaults to user 1 leaves user 2 untouched.
		assertEquals("food9", pref("2A16"));

		// Moving food2 to B1 first shows that the copy overwrites both rows: A1 gets food2 back
		// and B1 is blanked.
		tile("A", 1).performClick();
		optionsMenu("User Setup");
		copyToUserOne("User 2");
		back();
		assertTile("food2", "A", 1);
		assertTile("black_block", "B", 1);
		assertTile("food9", "A", 16);

		optionsMenu("User Setup");
		// The copy button of user 2 shows screen 10.
		view("userCopyButton2").performClick();
		assertEquals(10, shown());
	}

	@Test
	public void settingsCheckBoxesSwitchSoundsAtOnceAndStartScreenAtNextLaunch() throws Exception {
		launchToMain();
		optionsMenu("Settings");
		assertEquals(5, shown());
		// Sounds are switched off at once and saved as the string "false"; the next tap still
		// moves the food but leaves the crunch sound not started.
		view("enableSoundsCheckBox").performClick();
		assertEquals("false", pref("enableSounds"));
		back();
		tile("A", 1).performClick();
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.crunchSound).getState());
		assertTile("food2", "B", 1);

		view("startScreenCheckBox").performClick();
		assertEquals("false", pref("showStartScreen"));
		// The start screen setting acts only at the next launch: unchecked, it opens on child 0;
		// checked again, it opens on child 6.
		launch();
		assertEquals(0, shown());
		view("startScreenCheckBox").performClick();
		launch();
		assertEquals(6, shown());
	}

	@Test
	public void storeLinksOpenTheStorePage() throws Exception {
		launch();
		// Each pair is a flipper child index and a link id searched within that child; every link
		// must start ACTION_VIEW on buyAppURL.
		int[][] links = { { 6, R.id.websitelinkstart }, { 8, R.id.websitelink_camera1 }, { 8, R.id.websitelink_camera2 },
				{ 9, R.id.websitelink_users1 }, { 9, R.id.websitelink_users2 }, { 10, R.id.websitelink_usermaint1 },
				{ 10, R.id.websitelink_usermaint2 } };
		for (int[] link : links) {
			a.vf.getChildAt(link[0]).findViewById(link[1]).performClick();
			Intent store = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(a.buyAppURL, store.getDataString());
		}
		// The options menu entry opens the same store page.
		optionsMenu("Buy Full App");
		assertEquals(a.buyAppURL, shadowOf(a).getNextStartedActivity().getDataString());
	}
}
