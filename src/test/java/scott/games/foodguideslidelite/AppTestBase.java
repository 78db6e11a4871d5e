package scott.games.foodguideslidelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import java.io.File;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app the way Android does, from the manifest's launcher entry, and plays the user's
 * part: taps, long presses, menus and the back key go through the views and the window.
 */
public abstract class AppTestBase {
	foodguideslideliteActivity a;

	@Before
	public void registerSounds() {
		// Stands in for the device's audio decoder, without which MediaPlayer.create returns null
		for (int raw : new int[] { R.raw.crunch, R.raw.pop }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://scott.games.foodguideslidelite/" + raw),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
	}

	void launch() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Class<? extends Activity> launcher = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		a = (foodguideslideliteActivity) Robolectric.buildActivity(launcher, i).setup().get();
	}

	/** Launches and taps the start button, which shows the main screen. */
	void launchToMain() throws Exception {
		launch();
		a.findViewById(R.id.startGameButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown());
	}

	int shown() {
		return a.vf.getDisplayedChild();
	}

	<T extends android.view.View> T view(String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	ImageButton tile(String row, int n) {
		return view("imageButton" + row + n);
	}

	/** The image file that a tile shows. */
	String tileImage(String row, int n) {
		String description = shadowOf(((BitmapDrawable) tile(row, n).getDrawable()).getBitmap()).getDescription();
		return description.substring(description.lastIndexOf('/') + 1);
	}

	/** The image that a tile of user 1 shows, and the name saved for it. */
	void assertTile(String image, String row, int n) {
		assertEquals(image + ".jpg", tileImage(row, n));
		assertEquals(image, pref("1" + row + n));
	}

	String pref(String key) {
		return a.getPreferences(0).getString(key, null);
	}

	static File imageFolder() {
		return new File(Environment.getExternalStorageDirectory(), "foodguideslide");
	}

	/** Long presses a tile and returns the titles of the context menu that opens. */
	String[] longPress(String row, int n) {
		assertTrue(tile(row, n).performLongClick());
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		String[] titles = new String[items.getAdapter().getCount()];
		for (int k = 0; k < titles.length; k++) {
			titles[k] = items.getAdapter().getItem(k).toString();
		}
		return titles;
	}

	/** Long presses a tile and chooses an entry of its context menu. */
	void tileMenu(String row, int n, String title) {
		int k = java.util.Arrays.asList(longPress(row, n)).indexOf(title);
		assertTrue("no tile menu entry " + title, k >= 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, k, k);
	}

	/** Chooses an entry of the options menu that onCreateOptionsMenu builds, through the window. */
	void optionsMenu(String title) {
		Menu built = new RoboMenu(a);
		a.onCreateOptionsMenu(built);
		for (int k = 0; k < built.size(); k++) {
			if (built.getItem(k).getTitle().equals(title)) {
				assertTrue(a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, built.getItem(k).getItemId(), 0));
				return;
			}
		}
		fail("no options menu entry " + title);
	}

	void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
