/*
 * Runs a two-row tile game for tracking daily foods. Each of 16 columns shows an image in row A or
 * row B, and a tap or quick swipe moves it to the other row, leaving "black_block" behind. Tile
 * images are kept as base names in currentFoodsA and currentFoodsB and saved per user in the
 * activity's SharedPreferences under keys such as "3A12" (user 3, row A, column 12). doDisplay
 * draws them from JPEG files in the foodguideslide folder on external storage, which
 * callWriteImagesToSDCard fills from bundled drawables at start. Screens are children of one
 * ViewFlipper chosen through switchTo, which reloads and redraws the current user's tiles each
 * time the main screen is shown. A long press records the tile in buttonPressedPrefix and
 * buttonPressedNum, which the gallery click handler or onActivityResult read later to store the
 * chosen image.
 */
package scott.games.foodguideslidelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the touch listener of every food tile in addListenerFoodTiles,
 * so onTouch sees each press and release on a tile and can detect swipes there.
 */
public class foodguideslideliteActivity extends Activity  implements OnTouchListener {

	private static final Object START_DRAGGING = null;
	/**
	 * Tile image base names per row, indexed by column 1 to 16; the loops here never read slot 0.
	 * The arrays are built in onCreate from String fields that are still null, so every entry
	 * stays null until loadFoodPreferences or setDefaultFoods fills columns 1 to 16.
	 */
	String[] currentFoodsA;
	String[] currentFoodsB;
	String currentANull, currentA1, currentA2, currentA3, currentA4, currentA5, currentA6, currentA7, currentA8, currentA9, currentA10, currentA11, currentA12, currentA13, currentA14, currentA15, currentA16;
	String currentBNull, currentB1, currentB2, currentB3, currentB4, currentB5, currentB6, currentB7, currentB8, currentB9, currentB10, currentB11, currentB12, currentB13, currentB14, currentB15, currentB16;
	/**
	 * Current user slot, 1 to 8. saveFoodPreferences puts it in front of every food key it writes,
	 * so changing it sends all later tile saves to another user.
	 */
	int currentUserInt;
	/**
	 * Holds the stored "firstTime" flag; only the exact text "false" means the defaults were
	 * already written on an earlier run.
	 */
	String firstTime;
	int [] intArray = new int[1000];
	/**
	 * User names by slot; doUsers fills indexes 1 to 8, which the spinners, the select-user views
	 * and the main window title read.
	 */
	String userName[] = new String[10];
	EditText et;
	ImageButton imageButton;
	ImageButton imageButtonANull, imageButtonA1, imageButtonA2, imageButtonA3, imageButtonA4, imageButtonA5, imageButtonA6, imageButtonA7, imageButtonA8, imageButtonA9, imageButtonA10, imageButtonA11, imageButtonA12, imageButtonA13, imageButtonA14, imageButtonA15, imageButtonA16;
	ImageButton imageButtonBNull, imageButtonB1, imageButtonB2, imageButtonB3, imageButtonB4, imageButtonB5, imageButtonB6, imageButtonB7, imageButtonB8, imageButtonB9, imageButtonB10, imageButtonB11, imageButtonB12, imageButtonB13, imageButtonB14, imageButtonB15, imageButtonB16;
	ImageButton imageButtonRight;
	ViewFlipper vf;
	/**
	 * Each constant is a child index in vf, so the order of the addView calls in onCreate must
	 * match these values exactly or switchTo would show the wrong screen.
	 */
	private final int MAIN = 0, IMAGES = 1, HELP = 2, USERS = 3, USERMAINT = 4, SETTINGS = 5, STARTSCREEN = 6, BUYFULLAPP = 7, PHOTOUPDATEWARNING = 8, SELECTUSERWARNING = 9, UPDATEUSERWARNING = 10;
	/**
	 * currentLayout records the child last passed to switchTo, and onBackPressed uses it to pick
	 * where Back goes.
	 */
	int currentLayout, resID, bbresID, currentImageResID;
	ImageView blue_line;
	public Uri[] mUrls;
    String[] mFiles=null;    
    private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * The tile chosen from the context menu is kept in fields because the gallery click and the
	 * camera result arrive later and still need to know which row and column to update.
	 */
	Integer buttonPressedNum,buttonPressedNumCurrent;
	String buttonPressedPrefix,buttonPressedPrefixCurrent;
	/**
	 * Spinner choice per user slot, stored as list position plus one: 1 to 8 name a user, 9 is
	 * "Original Default" and 10 is "Empty". Index 0 is not used.
	 */
	int[] spinnerPos = new int[10];
	String tmpString;
	/**
	 * Raw screen X of the last press and release on a tile; onTouch compares them to tell a
	 * rightward swipe from a leftward one.
	 */
	float downX,upX;
	TextView usersTextView1,usersTextView2,usersTextView3,usersTextView4,usersTextView5,usersTextView6,usersTextView7,usersTextView8;
    Bitmap workBitmap;
	TextView textViewButton;
    Gallery myGallery;
    TextView mySelection;
    /**
     * Millisecond timestamp used as the camera photo's file name. doCamera sets it and
     * onActivityResult reads it, so one capture must finish before the next starts.
     */
    String timeStampFileName;
    /**
     * timePressed is set on ACTION_DOWN so that onTouch only accepts swipes that last under 500
     * ms.
     */
    Long timeStamp, timePressed;
    Uri cameraImageUri;
    ImageButton startGameButton;
    /**
     * Stays true until loadFoodPreferences first runs with saved data, which then restores the
     * last user just once per launch.
     */
    Boolean startUp;
    /**
     * Set when a folder or file is written at startup, so the media scan broadcast runs only when
     * something new is on storage.
     */
    Boolean scanImagesTF;
	MediaPlayer acceptSound = null, crunchSound = null;
    CheckBox enableSoundsCheckBox,startScreenCheckBox; 
    /**
     * Text mirrors of the two checkbox preferences, "true" or "false"; sounds play only while
     * enableSoundsCheckBoxStatus equals "true".
     */
    String enableSoundsCheckBoxStatus, startScreenCheckBoxStatus;
    /**
     * Store page address that popBuyFullVersion and the website link buttons open with a view
     * intent.
     */
    String buyAppURL = "https://play.google.com/store/apps/details?id=scott.games.foodguideslide&hl=en";
    ImageButton startImageButton,websiteLinkButton_camera1,websiteLinkButton_camera2,websiteLinkButton_users1,websiteLinkButton_users2,websiteLinkButton_user_maint1,websiteLinkButton_user_maint2,websiteLinkButton_start;
    /**
     * fullver gates the paid features. Every check calls equals on it, so it must never be null.
     */
    Boolean longClick = false, fullver = false;
    
  //////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    // The order below matters. The folder images are written before tiles are loaded, doUsers
	    // fills userName before the spinners copy it, and the checkbox states are loaded before
	    // the start-screen branch reads them.
	    super.onCreate(savedInstanceState);

		// Setup food name arrays (index 0 is unused)
		currentFoodsA = new String[]{ currentANull, currentA1, currentA2, currentA3, currentA4, currentA5, currentA6, currentA7, currentA8, currentA9, currentA10, currentA11, currentA12, currentA13, currentA14, currentA15, currentA16 };
		currentFoodsB = new String[]{ currentBNull, currentB1, currentB2, currentB3, currentB4, currentB5, currentB6, currentB7, currentB8, currentB9, currentB10, currentB11, currentB12, currentB13, currentB14, currentB15, currentB16 };
		
		// Mark first load since launch so the last user is restored
		startUp = true;
		
		// Both players are created once here and reused; each start() call replays the same
		// instance.
		crunchSound = MediaPlayer.create(this, R.raw.crunch);
		acceptSound = MediaPlayer.create(this, R.raw.pop);
		
		// Landscape is requested before the layout is inflated, so the screens are built for that
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	    setContentView(R.layout.main);

	    /////////////////////////////////////////////////////
	    // Stack the different windows
	    /////////////////////////////////////////////////////
	    
	    // Initialize general screen flipper/flopper
	    vf = (ViewFlipper)findViewById(R.id.flipper); 
		// The game layout goes in at index 0, and each later view is added at the next index,
		// matching the screen constants one to one.
		vf.addView(View.inflate(this, R.layout.game, null), MAIN);

		// Stack different windows
		vf.addView(View.inflate(this, R.layout.images, null), IMAGES);
		vf.addView(View.inflate(this, R.layout.help, null), HELP);
		vf.addView(View.inflate(this, R.layout.users, null), USERS);
		vf.addView(View.inflate(this, R.layout.usermaint, null), USERMAINT);
		vf.addView(View.inflate(this, R.layout.settings, null), SETTINGS);
		vf.addView(View.inflate(this, R.layout.startscreen, null), STARTSCREEN);
		vf.addView(View.inflate(this, R.layout.buyfullapp, null), BUYFULLAPP);
		vf.addView(View.inflate(this, R.layout.photo_update_warning, null), PHOTOUPDATEWARNING);
		vf.addView(View.inflate(this, R.layout.select_user_warning, null), SELECTUSERWARNING);
		vf.addView(View.inflate(this, R.layout.update_user_warning, null), UPDATEUSERWARNING);
		    
	    // Set help text for help screen
		setHelpText();  // Helpful text
		

		// Create food building blocks for operation
		callWriteImagesToSDCard();

		// Set button and preference controls
		loadFoodPreferences();        // Load food tile preferences
		// By this point loadFoodPreferences has already loaded and drawn the tiles, which needs
		// the JPEG files that callWriteImagesToSDCard has just written.
		addButtonListeners();         // Set button listeners
		addListenerOnStartScreenCheckBox();
		addListenerOnEnableSoundsCheckBox();
		// doUsers must come before the eight spinner fills below, because each spinner list reads
		// userName 1 to 8, which doUsers loads.
		doUsers();
		addListenerOnStartImage();
		addListenerOnWebsiteLinkButton();
        addUserNameSaveButtonListeners();
        addUserCopyButtonListeners();
		// Both checkbox loads must come before the branch below, which reads
		// startScreenCheckBoxStatus, and before any sound can play.
		loadStartScreenCheckBoxStatus(); //Get preferences and set screen and text
		loadEnableSoundsCheckBoxStatus(); //Get preferences and set screen and text
		addItemsOnUserSpinner1();
		addItemsOnUserSpinner2();
		addItemsOnUserSpinner3();
		addItemsOnUserSpinner4();
		addItemsOnUserSpinner5();
		addItemsOnUserSpinner6();
		addItemsOnUserSpinner7();
		addItemsOnUserSpinner8();
		
		// With the start screen preference on, the start button image and the link image are
		// chosen by fullver and the start screen is shown; otherwise the game opens directly.
		if (startScreenCheckBoxStatus.equals("true")) {
			// Determine which button to show
			String buttonName = "startGameButton";
			// Views are found by resource name throughout this class, so the layout ids must keep
			// exactly these names and the app's own package.
			int buttonResID = this.getResources().getIdentifier(buttonName, "id", "scott.games.foodguideslidelite");
			startImageButton = (ImageButton) findViewById(buttonResID);
			if (fullver.equals(true)) {
				startImageButton.setImageResource(R.drawable.start_game_button_full);
				//Display thanks link
				String buttonName2 = "websitelinkstart";
				int buttonResID2 = this.getResources().getIdentifier(buttonName2, "id", "scott.games.foodguideslidelite");
				websiteLinkButton_start = (ImageButton) findViewById(buttonResID2);
				websiteLinkButton_start.setImageResource(R.drawable.thanksforbuying);
			} else {
				startImageButton.setImageResource(R.drawable.start_game_button_lite);
			}
			// switchTo sets no title for the start screen, so the title is set just after it.
			switchTo(STARTSCREEN);   // Start screen
			setTitle("Thanks for Using the Food Guide Slide!");
		} else {
			switchTo(MAIN);
		}

	}

	/**
	 * Lists the names in the foodguideslide folder, then deletes each of those files under the
	 * external storage directory. The returned array still holds the names that were listed before
	 * deletion.
	 */
	public String[] getFileList() {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File images = new File("/sdcard/foodguideslide/");	
		String[] files = images.list();
		
		// Remove images in slide directory
		for (int i = 0; i < files.length; i++)
		{
			File delFile = new File(extStorageDirectory  + "/foodguideslide/" + files[i]);
			delFile.delete();
		}
		return files;
	}



	/**
	 * Opens buyAppURL in whatever app handles a view intent for it.
	 */
	public void popBuyFullVersion() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
		startActivity(i);
	}
		
	/**
	 * Wires the website link buttons. The start screen button opens the store page in the free
	 * version and goes to the game in the full version; the camera, users and user setup buttons
	 * always open the store page.
	 */
	public void addListenerOnWebsiteLinkButton() {
			
		// Assign start screen button
		websiteLinkButton_start = (ImageButton) findViewById(R.id.websitelinkstart);
		 websiteLinkButton_start.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (fullver.equals(false)) {
					   Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
					   startActivity(i);
					} else {
						switchTo(MAIN);
					}
				}
		});

		websiteLinkButton_camera1 = (ImageButton) findViewById(R.id.websitelink_camera1);
		websiteLinkButton_camera1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});

		websiteLinkButton_camera2 = (ImageButton) findViewById(R.id.websitelink_camera2);
		websiteLinkButton_camera2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});
		
		// Assign Users screen section 1 buttons
		websiteLinkButton_users1 = (ImageButton) findViewById(R.id.websitelink_users1);
		websiteLinkButton_users1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});

		// Assign Users screen section 2 buttons
		websiteLinkButton_users2 = (ImageButton) findViewById(R.id.websitelink_users2);
		websiteLinkButton_users2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});
		
		// Assign User Section 1 Maint Buttons
		websiteLinkButton_user_maint1 = (ImageButton) findViewById(R.id.websitelink_usermaint1);
		websiteLinkButton_user_maint1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});
		
		// Assign User Section 2 Maint Buttons
		websiteLinkButton_user_maint2 = (ImageButton) findViewById(R.id.websitelink_usermaint2);
		websiteLinkButton_user_maint2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppURL));
				 startActivity(i);
			}
		});
		
	}
		
	 /**
	  * Fills copy spinner 1 with user names 1 to 8 plus "Original Default" and "Empty". List
	  * position p becomes spinnerPos[1] = p + 1, so "Original Default" at position 8 gives 9. The
	  * seven methods below repeat this for their own slot.
	  */
	 public void addItemsOnUserSpinner1() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner1);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			// A new adapter holds a list copied from userName at this moment, so the spinners have
			// to be rebuilt whenever a name changes.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Adding one lines the stored value up with user numbers: position 0, the
                    // first name, means user 1.
                    spinnerPos[1] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }

	 public void addItemsOnUserSpinner2() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner2);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 2 reads spinnerPos[2].
                    spinnerPos[2] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			
		  }

	 public void addItemsOnUserSpinner3() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner3);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
					// Same mapping as spinner 1; copy button 3 reads spinnerPos[3].
					spinnerPos[3] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }


	 public void addItemsOnUserSpinner4() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner4);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 4 reads spinnerPos[4].
                    spinnerPos[4] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }


	 public void addItemsOnUserSpinner5() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner5);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 5 reads spinnerPos[5].
                    spinnerPos[5] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }
		 
	 public void addItemsOnUserSpinner6() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner6);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 6 reads spinnerPos[6].
                    spinnerPos[6] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }
		 
	 public void addItemsOnUserSpinner7() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner7);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 7 reads spinnerPos[7].
                    spinnerPos[7] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }
		 
	 public void addItemsOnUserSpinner8() {

			Spinner userspinner = (Spinner) findViewById(R.id.userspinner8);
			List<String> list = new ArrayList<String>();
			list.add(userName[1]);
			list.add(userName[2]);
			list.add(userName[3]);
			list.add(userName[4]);
			list.add(userName[5]);
			list.add(userName[6]);
			list.add(userName[7]);
			list.add(userName[8]);
			list.add("Original Default");
			list.add("Empty");
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this, R.layout.spinner_first_text, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_item_text);
	 
			userspinner.setAdapter(dataAdapter);
			userspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                    // Same mapping as spinner 1; copy button 8 reads spinnerPos[8].
                    spinnerPos[8] = pos + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		  }

	 
	 
	 
	 /**
	  * Reads "showStartScreen", which defaults to "true" when it was never saved, and sets both
	  * the checkbox and startScreenCheckBoxStatus. Any stored value other than "true" counts as
	  * off.
	  */
	 public void loadStartScreenCheckBoxStatus() {

	    //restore preferences
	    SharedPreferences settings = getPreferences(0);
	    String checked = settings.getString("showStartScreen", "true");
	    
	    startScreenCheckBox = (CheckBox) findViewById(R.id.startScreenCheckBox);
	    
	    if (checked.equals("true")) {
		    startScreenCheckBoxStatus = "true";
	    	startScreenCheckBox.setChecked(true);
	    } else {
		    startScreenCheckBoxStatus = "false";
	    	startScreenCheckBox.setChecked(false);
	    }
	 }
	 

	 /**
	  * Reads "enableSounds" the same way, with "true" as the default, and sets the checkbox and
	  * enableSoundsCheckBoxStatus to match.
	  */
	 public void loadEnableSoundsCheckBoxStatus() {

		    //restore preferences
		    SharedPreferences settings = getPreferences(0);
		    String checked = settings.getString("enableSounds", "true");
		    
		    enableSoundsCheckBox = (CheckBox) findViewById(R.id.enableSoundsCheckBox);
		    
		    if (checked.equals("true")) {
			    enableSoundsCheckBoxStatus = "true";
		    	enableSoundsCheckBox.setChecked(true);
		    } else {
			    enableSoundsCheckBoxStatus = "false";
		    	enableSoundsCheckBox.setChecked(false);
		    }
	}

		
	 /**
	  * Saves the start screen choice on each click. Only the preference changes here, so
	  * startScreenCheckBoxStatus keeps the value onCreate gave it until the next launch reads the
	  * preference again.
	  */
	 public void addListenerOnStartScreenCheckBox(){
		
		startScreenCheckBox = (CheckBox) findViewById(R.id.startScreenCheckBox);
		 
		startScreenCheckBox.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				  if (((CheckBox) v).isChecked()) {
					    SharedPreferences settings = getPreferences(0);
					    SharedPreferences.Editor editor = settings.edit();
					    String key = "showStartScreen";
					    editor.putString(key, "true");
					    editor.commit();
				  }
				  
				  if (!((CheckBox) v).isChecked()) {
					    SharedPreferences settings = getPreferences(0);
					    SharedPreferences.Editor editor = settings.edit();
					    String key = "showStartScreen";
					    editor.putString(key, "false");
					    editor.commit();
				  }
			}

		  });
	 }
	
	 /**
	  * Saves the sound choice and also updates enableSoundsCheckBoxStatus, so every later sound
	  * check follows the box at once.
	  */
	 public void addListenerOnEnableSoundsCheckBox(){
			
		 enableSoundsCheckBox = (CheckBox) findViewById(R.id.enableSoundsCheckBox);
			 
		 enableSoundsCheckBox.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					  if (((CheckBox) v).isChecked()) {
						    SharedPreferences settings = getPreferences(0);
						    SharedPreferences.Editor editor = settings.edit();
						    String key = "enableSounds";
						    editor.putString(key, "true");
						    editor.commit();
						    enableSoundsCheckBoxStatus = "true";
					  }
					  if (!((CheckBox) v).isChecked()) {
						    SharedPreferences settings = getPreferences(0);
						    SharedPreferences.Editor editor = settings.edit();
						    String key = "enableSounds";
						    editor.putString(key, "false");
						    editor.commit();
						    enableSoundsCheckBoxStatus = "false";
					  }
				}
			  });
	 }
		
		 public void addListenerOnStartImage() {

			// The start screen button just opens the game screen, which loads and draws the
			// current user's tiles.
			startGameButton = (ImageButton) findViewById(R.id.startGameButton);
			
			startGameButton.setOnClickListener(new OnClickListener() {
		 
			  @Override
			  public void onClick(View v) {
		 
				switchTo(MAIN);
					
			  }
		 
			});
		 
		  }

		 /**
		  * Menu item ids count up from Menu.FIRST, and onOptionsItemSelected switches on these
		  * same values.
		  */
		 private final int HELP_ID = Menu.FIRST;
		 private final int USERS_ID = Menu.FIRST + 1;
		 private final int USERMAINT_ID = Menu.FIRST + 2;
		 private final int SETTINGS_ID = Menu.FIRST + 3;
		 private final int BUYFULLAPP_ID = Menu.FIRST + 4;

		 /**
		  * Adds the four screen items; "Buy Full App" is added only while fullver is false.
		  */
		 public boolean onCreateOptionsMenu(Menu menu) {
			  menu.add(1, HELP_ID, Menu.NONE, "Help");
			  menu.add(1, USERS_ID, Menu.NONE + 1, "Users");
			  menu.add(1, USERMAINT_ID, Menu.NONE + 2, "User Setup");
			  menu.add(1, SETTINGS_ID, Menu.NONE + 3, "Settings");
			  if (fullver.equals(false)) {
				  menu.add(1, BUYFULLAPP_ID, Menu.NONE + 4, "Buy Full App");
			  }
			  return true;
		 }

		 public boolean onOptionsItemSelected(MenuItem item) {
			  // Each screen item switches the flipper and then sets its own title, because
			  // switchTo only sets titles for the main and warning screens.
			  switch (item.getItemId()){

			  		case (HELP_ID) : switchTo(HELP);
			  		setTitle("Food Guide Slide - Help");
			  		return true;

			  		case (USERS_ID) : switchTo(USERS);
			  		setTitle("Food Guide Slide - Select User");
			  		return true;

			  		case (USERMAINT_ID) : 
				  	// Before user setup is shown, name fields 1 to 8 are refilled from userName,
				  	// which drops any unsaved edits, and every copy spinner goes back to its first
				  	// entry.
				  	for (int i = 1; i < 9; i++) {
			  			String editTextName = "editTextUserName" + i;
			  		    int editTextUserNameResID = this.getResources().getIdentifier(editTextName, "id", "scott.games.foodguideslidelite");
					    et = (EditText)findViewById(editTextUserNameResID);
					    et.setText(userName[i]);
			  		}
			  		resetUserCopyFromDefault();
			  		switchTo(USERMAINT);
			  		setTitle("Food Guide Slide - User Setup");
			  		return true;

			  		case (SETTINGS_ID) : switchTo(SETTINGS);
			  		setTitle("Food Guide Slide - Settings");
			  		return true;
	
			  		// Buy Full App leaves the current screen as it is and opens the store page.
			  		case (BUYFULLAPP_ID) : popBuyFullVersion();
			  		return true;
	
			  		default:
			  		return super.onOptionsItemSelected(item);
			  }
		 }
 
		/**
		 * Puts each of the eight copy spinners back on position 0, the first user name.
		 */
		public void resetUserCopyFromDefault() {
			Spinner userspinner1 = (Spinner) findViewById(R.id.userspinner1);
			userspinner1.setSelection(0);

			Spinner userspinner2 = (Spinner) findViewById(R.id.userspinner2);
			userspinner2.setSelection(0);

			Spinner userspinner3 = (Spinner) findViewById(R.id.userspinner3);
			userspinner3.setSelection(0);

			Spinner userspinner4 = (Spinner) findViewById(R.id.userspinner4);
			userspinner4.setSelection(0);

			Spinner userspinner5 = (Spinner) findViewById(R.id.userspinner5);
			userspinner5.setSelection(0);

			Spinner userspinner6 = (Spinner) findViewById(R.id.userspinner6);
			userspinner6.setSelection(0);

			Spinner userspinner7 = (Spinner) findViewById(R.id.userspinner7);
			userspinner7.setSelection(0);

			Spinner userspinner8 = (Spinner) findViewById(R.id.userspinner8);
			userspinner8.setSelection(0);
		}
		
		/**
		 * Writes "User 1" to "User 8" under keys userName1 to userName8, overwriting any stored
		 * names. userName and the views on screen are not changed here.
		 */
		public void resetUserNames() {
			   SharedPreferences settings = getPreferences(0);
			   SharedPreferences.Editor editor = settings.edit();
			   
			   for (int i = 1; i < 9; i++) {
				   	String key = "userName" + String.valueOf(i);
					editor.putString(key, "User " + String.valueOf(i));
				    editor.commit();
			   }
		}

		/**
		 * Runs three passes over slots 1 to 8. It writes "User n" for any name never stored, using
		 * getString's "null" default as the mark; it wires each select-user text view; and it
		 * shows each stored name and copies it into userName.
		 */
		public void doUsers() {

		 SharedPreferences settings = getPreferences(0);
		 SharedPreferences.Editor editor = settings.edit();

		    // Check for default user names and set them only if they are blank
		    for (int i = 1; i < 9; i++) {
		      String key = "userName" + String.valueOf(i);
		      String userNameReturned = settings.getString(key, "null");
		      if (userNameReturned.equals("null")) {
		          editor.putString(key, "User " + String.valueOf(i));
		          editor.commit();
		      } 
		      
		 	}
		    
		    // Add listener user text views
		    for (int i = 1; i < 9; i++) {
		        // Each call gets its own final slot number, so every text view's listener selects
		        // a different user.
		        addListenerUserTextViews(i);
		 	}
		    
		 	// Fill text views with user names
		    for (int i = 1; i < 9; i++) {
		 	   String key = "userName" + String.valueOf(i);
		 	   String textViewName = "usersTextView" + i;
		 	   int textViewResID = this.getResources().getIdentifier(textViewName, "id", "scott.games.foodguideslidelite");
		 	   textViewButton = (TextView) findViewById(textViewResID);
		 	   textViewButton.setText(settings.getString(key, "User " + String.valueOf(i)));
	 	    	// After the first pass every userNameN key exists, so loadMiscPreferences never
	 	    	// falls back to "Blank" here.
	 	    	userName[i] = loadMiscPreferences("userName" + i);
		 	}
	 	}
		 
		 public void addUserCopyButtonListeners() {
		 	   // Process each user name copy button
			    for (int i = 1; i < 9; i++) {
				         // Each call captures its own slot, so copy button n always writes to user
				         // n.
				         addListenerUserCopyButtons(i); 
			 	   }
			 }

		/**
		 * Finds copy button n and name field n by name and fills the field with the stored name.
		 * On a click in the free version, only user 1 may be changed. A spinner value of 9
		 * restores the default foods for this user alone, and any other value copies that user's
		 * 32 tiles. "Empty" gives 10, and with no "10A1"-style keys saved, copyFoods writes
		 * "black_block" into every tile.
		 */
		protected void addListenerUserCopyButtons(final int userNum) {
		    String userCopyButtonName = "userCopyButton" + userNum;
		     int buttonResID = this.getResources().getIdentifier(userCopyButtonName, "id", "scott.games.foodguideslidelite");
		   Button userCopyButton = (Button) findViewById(buttonResID);
		    
		    String editTextName = "editTextUserName" + userNum;
		    int editTextUserNameResID = this.getResources().getIdentifier(editTextName, "id", "scott.games.foodguideslidelite");
		    et = (EditText)findViewById(editTextUserNameResID);
		    String loadedUserNameStr = loadMiscPreferences("userName" + userNum);
		    et.setText(loadedUserNameStr);

		    userCopyButton.setOnClickListener(new OnClickListener() {
		  
		  	  @Override
		  	  public void onClick(View v) {
		  		  
		          // userNum is final, so the anonymous listener keeps the slot it was made for.
		          if (userNum != 1 && fullver.equals(false)) {
		              switchTo(UPDATEUSERWARNING); //Not the first user and not the full version
		          } else {
		          // "Original Default" resets to default foods, otherwise copy from the selected user
		          	if (spinnerPos[userNum] == 9) {
		          			setDefaultFoods(userNum, userNum);
		          	} else {
		          			copyFoods(spinnerPos[userNum],userNum);
		          	}
		            	if (enableSoundsCheckBoxStatus.equals("true")) {
			            	acceptSound.start();
			            }
		          }
		            
		  	  }
		  	});
		 }
		
		/**
		 * Copies the 32 tile keys from one user to another; copyFoods(2, 5) copies "2A1" to "2B16"
		 * into "5A1" to "5B16", and source keys that are not stored become "black_block".
		 * currentFoodsA and currentFoodsB are left alone, so the screen shows the copy only when
		 * the tiles are next loaded.
		 */
		public void copyFoods(int fromInt, int toInt) {
			   SharedPreferences settings = getPreferences(0);
			   SharedPreferences.Editor editor = settings.edit();
			   String fullKey, toKey;
			   
			// Process A Row Foods (First 16 Squares)
			for (int i = 1; i < 17; i++){
				fullKey = String.valueOf(fromInt) + "A" + String.valueOf(i);
				toKey = String.valueOf(toInt) + "A" + String.valueOf(i);
			   String stringValue = settings.getString(fullKey, "black_block");
			   editor.putString(toKey, stringValue);
			   editor.commit();
			}
			
			// Process B Row Foods (Second 16 Squares)
			for (int i = 1; i < 17; i++){
				fullKey = String.valueOf(fromInt) + "B" + String.valueOf(i);
				toKey = String.valueOf(toInt) + "B" + String.valueOf(i);
			   String stringValue = settings.getString(fullKey, "black_block");
			   editor.putString(toKey, stringValue);
			   editor.commit();
			}
		}

		public void addUserNameSaveButtonListeners() {
		  // Process each user name button
		  for (int i = 1; i < 9; i++) {
		         // Each call wires save button n to name field n for one slot.
		         addListenerUserNameSaveButtons(i); 
		  	   }
		 }

		/**
		 * Finds save button n and name field n and fills the field with the stored name. On a
		 * click (user 1 only in the free version) it saves the edited text to userName and
		 * "userNameN", updates the select-user text view, and rebuilds all eight spinners so the
		 * new name shows in every copy list.
		 */
		protected void addListenerUserNameSaveButtons(final int userNum) {
		    String userNameSaveButtonName = "saveUserNameButton" + userNum;
		     int buttonResID = this.getResources().getIdentifier(userNameSaveButtonName, "id", "scott.games.foodguideslidelite");
		   Button userNameSaveButton = (Button) findViewById(buttonResID);
		    
		    String editTextName = "editTextUserName" + userNum;
		    int editTextUserNameResID = this.getResources().getIdentifier(editTextName, "id", "scott.games.foodguideslidelite");
		    et = (EditText)findViewById(editTextUserNameResID);
		    String loadedUserNameStr = loadMiscPreferences("userName" + userNum);
		    et.setText(loadedUserNameStr);

		    userNameSaveButton.setOnClickListener(new OnClickListener() {
		  
		  	  @Override
		  	  public void onClick(View v) {
		  		  
		          String editTextName = "editTextUserName" + userNum;
		          if (userNum != 1 && fullver.equals(false)) {
		              switchTo(UPDATEUSERWARNING); //Not the first user and not the full version
		          } else {

			          // Save name in strings and memory
		          	int editTextUserNameResID = getResources().getIdentifier(editTextName, "id", "scott.games.foodguideslidelite");
			          // The field is looked up again at click time because the shared et field may
			          // by then point at another slot's field.
			          et = (EditText)findViewById(editTextUserNameResID);
			          userName[userNum] = et.getText().toString();
			          // Save the user name
			          String userNameStr = "userName" + String.valueOf(userNum);
			          saveMiscPreferences(userNameStr, userName[userNum]);
			              
			          // Update text on users maint button
			          String textViewName = "usersTextView" + userNum;
			          int textViewResID = getResources().getIdentifier(textViewName, "id", "scott.games.foodguideslidelite");
			          textViewButton = (TextView) findViewById(textViewResID);
			          textViewButton.setText(userName[userNum]);
			          
			          // All eight spinners are rebuilt because any of them can copy from the
			          // renamed user.
			          addItemsOnUserSpinner1();
			          addItemsOnUserSpinner2();
			          addItemsOnUserSpinner3();
			          addItemsOnUserSpinner4();
			          addItemsOnUserSpinner5();
			          addItemsOnUserSpinner6();
			          addItemsOnUserSpinner7();
			          addItemsOnUserSpinner8();
		            	
		          	if (enableSoundsCheckBoxStatus.equals("true")) {
		            	acceptSound.start();
		            }}
		          
		  	  }
		  	});
		 }

		 /**
		  * Wires select-user text view n. In the free version only user 1 is selectable. The
		  * choice goes into currentUserInt and "lastUser", so the next launch restores it, and
		  * then that user's tiles are loaded and the game screen is shown.
		  */
		 protected void addListenerUserTextViews(final int userNum) {
				
				String textViewName = "usersTextView" + userNum;
				
				int textViewResID = this.getResources().getIdentifier(textViewName, "id", "scott.games.foodguideslidelite");
				
					textViewButton = (TextView) findViewById(textViewResID);
					
					textViewButton.setOnClickListener(new OnClickListener() {
			 
					  @Override
					  public void onClick(View v) {
						  
						  if (userNum != 1 && fullver.equals(false)) {
							  switchTo(SELECTUSERWARNING); //Not the first user and not the full version
						  } else {
							  // Save last user in memory to restore
							  currentUserInt = userNum;        		    	
							  // Stored as text because loadLastUser parses it back with
							  // Integer.parseInt.
							  saveMiscPreferences("lastUser", "" + currentUserInt);
							  
							  // Display food tiles
							  loadFoodPreferences();
							  if (enableSoundsCheckBoxStatus.equals("true")) {
				            	acceptSound.start();
							  } 
							  // switchTo(MAIN) builds the window title from
							  // userName[currentUserInt], so currentUserInt must be set before
							  // this call.
							  switchTo(MAIN);
						  }
					 	}
					});
					}
		 
		 private void setHelpText() {
				// Set help text
				TextView textViewButtonHelp = (TextView) findViewById(R.id.HelpTextView1);
				// Fixed help text describing the free and full features and the gestures; the
				// escapes give dashes and an apostrophe.
				textViewButtonHelp.setText(""
						+ "Free Version \u2013 Update any food tile with included food images.\n" +
								"               Update 1st top left tile with camera photos.\n" +
								"               Keep track of a single user\u2019s daily food guide.\n" +
					  "\nFull Version \u2013 Update any food tile with your own camera images.\n" +
							  	 "               Maintain 8 users with their own custom daily food guide tracking.\n" +
							  	 "               Set tiles to any task, to-do or even shopping list item!\n" +
					  "\nMain Screen:\n    Single Click or Swipe \u2013 Moves food tile back and forth.\n" +
							  	 "    Long Press \u2013 Activates Menu:\n" +
							  	 "             Capture Photo \u2013 Use camera image for food tile.\n\n" +
							  	 "             Update from Gallery \u2013 Select photo from gallery.\n" +
							  	 "             Remove Tile \u2013 Changes photo to blank.\n" +
					  "Users Screen:\n" +
							  	 "    Select user's food guide.\n" +
					  "\nUser Setup:\n" +
							     "    Edit Users' names.\n" +
							     "    Copy food guide from one user to another.\n" +
					  "\nSettings:\n" +
							     "    Enable or disable start up screen and sound.\n\n" +
							  	 "");			

		    }

		 /**
		  * Shows the given child and records it in currentLayout. Showing the main screen also
		  * sets the title from the current user's name and reloads the tiles from preferences, so
		  * the in-memory rows are replaced by saved values each time the game returns.
		  */
		 public void switchTo(int layout){
		        vf.setDisplayedChild( layout );
		        currentLayout = layout;
	        	if (currentLayout == MAIN) {
					setTitle(userName[currentUserInt] + "'s Food Guide");
	        		loadFoodPreferences();
	        	}
	        	
	        	if (currentLayout == BUYFULLAPP) {
	        		setTitle("Please Click Below for the Full Version");
	        	}
	        	
	        	if (currentLayout == PHOTOUPDATEWARNING) {
	        		setTitle("Set tiles to your favorite foods!");
	        	}

	        	if (currentLayout == SELECTUSERWARNING || currentLayout == UPDATEUSERWARNING) {
	        		setTitle("Track your entire family's nutrition!");
	        	}

		}
		 
		 /**
		  * Opens the image grid. Each new ImageAdapter rescans the folder, refilling mFiles and
		  * mUrls in the same order, so a grid position indexes the matching file path in the click
		  * handler.
		  */
		 public void showGallery() {
			    
			switchTo(IMAGES);  //Switch to gallery
	        GridView gridview = (GridView) findViewById(R.id.gridview);  // Display images
	        
	        gridview.setAdapter(new ImageAdapter(this));
	    	gridview.setOnItemClickListener(new OnItemClickListener() {
	    	    public void onItemClick(AdapterView<?>adapterView, View v, int position, long id){ 
	    	    	// The tapped position indexes mFiles, which the adapter filled in the same
	    	    	// order as the grid's images.
	    	    	String picturePath = mFiles[position];
	    	    	
	    	    	// Truncate path to get only image filename
	            	picturePath = picturePath.substring(picturePath.indexOf("foodguideslide")+15,picturePath.length()); 
	            	picturePath = picturePath.substring(0,picturePath.indexOf(".jpg"));
	            	boolean foodNameOK = false;
	            	
	            	// Test for menu food images
	            	for (int i = 1; i < 61; i++){
	            		String foodNameTmp = "food" + i;
	            		if (picturePath.equals(foodNameTmp)) {
	            			foodNameOK = true;
	            			break;
	            		}
	            	}
	            	
	            	// Test again for black block
	            	if (picturePath.equals("black_block")) {
		            	foodNameOK = true;
	            	}
	            	
	            	/////////////////////////////////////////
	            	
	            	// Only tile 1 may take other images in the free version
	            	if (fullver.equals(false) && !foodNameOK && buttonPressedNum != 1) {
	          	        //Not the first tile and not the full version
	            		switchTo(PHOTOUPDATEWARNING); 
	            	} else {
		        	    // Shows the image, stores it in the row array and in preferences under the
		        	    // current user, then blanks the same column in the other row.
		        	    if (buttonPressedPrefix.equals("A")) {
		        	    	doDisplay(buttonPressedPrefix, buttonPressedNum, picturePath);
		        	    	currentFoodsA[buttonPressedNum] = picturePath;
		        	    	String fullKey = "A" + (String.valueOf(buttonPressedNum));
		        	    	saveFoodPreferences(fullKey, currentFoodsA[buttonPressedNum]);
		        	    	blackOtherButton();
		        	    }
		
		        	    if (buttonPressedPrefix.equals("B")) {
		        	    	doDisplay(buttonPressedPrefix, buttonPressedNum, picturePath);
		        	    	currentFoodsB[buttonPressedNum] = picturePath;
		        	    	String fullKey = "B" + (String.valueOf(buttonPressedNum));
		        	    	saveFoodPreferences(fullKey, currentFoodsB[buttonPressedNum]);
		        	    	blackOtherButton();
		        	    }
		        	    // The saved values are already in preferences, so the reload done by
		        	    // switchTo(MAIN) keeps the new image.
		        	    switchTo(MAIN);
	            	}
	            	
	    	    }  // onItemClick
	    	}); // OnItemClickListener
	    }
		@Override
		public void onBackPressed() {
			// Back is chosen from currentLayout. The select-user warning returns to the users
			// screen and the update-user warning returns to user setup, while the other secondary
			// screens lead to the main screen.
			switch (currentLayout) {
				 case MAIN: finish();
				 case IMAGES: switchTo(MAIN);
				 	break;
				 case HELP: switchTo(MAIN);
				 	break;
				 case USERS: switchTo(MAIN);
				 	break;
				 case USERMAINT: switchTo(MAIN);
				 	break;
				 case SETTINGS: switchTo(MAIN);
				 	break;
				 case STARTSCREEN: switchTo(MAIN);
				 	break;
				 case BUYFULLAPP: switchTo(MAIN);
				 	break;
				 case PHOTOUPDATEWARNING: switchTo(MAIN);
				 	break;
				 case SELECTUSERWARNING: switchTo(USERS);
				 	break;
				 case UPDATEUSERWARNING: switchTo(USERMAINT);
				 	break;
					
			}			
		}
		
			/**
			 * Uses the tile recorded from the context menu. After A5 gets a new image, B5 is drawn
			 * and saved as "black_block" (and the reverse for row B), so a column's food shows in
			 * only one row.
			 */
			public void blackOtherButton() {
				if (buttonPressedPrefix.equals("A")) {
		 	    	doDisplay("B", buttonPressedNum, "black_block");
		 	    	currentFoodsB[buttonPressedNum] = "black_block";
		 	    	String fullKey = "B" + (String.valueOf(buttonPressedNum));
		 	    	saveFoodPreferences(fullKey, currentFoodsB[buttonPressedNum]);
				}
				
				if (buttonPressedPrefix.equals("B")) {
		 	    	doDisplay("A", buttonPressedNum, "black_block");
		 	    	currentFoodsA[buttonPressedNum] = "black_block";
		 	    	String fullKey = "A" + (String.valueOf(buttonPressedNum));
		 	    	saveFoodPreferences(fullKey, currentFoodsA[buttonPressedNum]);
				}
			}
			
	        /**
	         * Lists the folder once, fills mFiles with absolute paths and mUrls with URIs in the
	         * same order, and returns an int array of the same length. Its values stay zero;
	         * ImageAdapter uses only its length as the grid count.
	         */
	        public int[] getInts() {
	        	// First scan for SD Card image files for the slide game
	    		mFiles=null;
	            File images =new File(Environment.getExternalStorageDirectory() + "/foodguideslide/");
	            File[] imageList=images.listFiles();
	            mFiles = new String[imageList.length];
	            int intArray2[] = new int[imageList.length];
	           
	            for(int i=0;i<imageList.length;i++) {
	                mFiles[i]=imageList[i].getAbsolutePath();
	            }

	    		mUrls = new Uri[mFiles.length];
	    		for (int i=0;i<mFiles.length;i++) {
	    			mUrls[i] = Uri.parse(mFiles[i]);
	    		}

	    		return intArray2;
	        }

	        /**
	         * Makes sure the folder exists, then writes food1 to food60 and black_block as JPEGs
	         * unless they are already there. scanImagesTF is cleared just before the loop, and
	         * only a write in the loop sets it again.
	         */
	        private void callWriteImagesToSDCard() {
	        	// Call the write images simply
	        	createSDCardDirectory();
	        	scanImagesTF = false;
	        	for (int i = 1; i < 61; i++) {
	        		String foodName = "food" + i;
	        		writeImagesToSDCard(foodName);
	        	}
	        	writeImagesToSDCard("black_block");
	        	// Only scan once for speed improvement
	            if (scanImagesTF) {
	            	// A single broadcast for the storage root stands in for a scan after each
	            	// written file.
	            	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	            }
	        	
	        }

	         /**
	          * Creates the foodguideslide folder under external storage only when it is not there
	          * yet, and flags that a media scan is wanted.
	          */
	         private void createSDCardDirectory() {
		        	// Prepare the file to save to SDCard
		        	//// Check for existence of target Food Slide game directory
		        	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		    		File checkDirExists = new File( extStorageDirectory + "/foodguideslide");
		    		File newDir; 
		    		// If not create directory as needed
		    		if( !checkDirExists.exists() ) {
		    			newDir = new File( extStorageDirectory + "/foodguideslide");
		    			try {
		        			  newDir.mkdirs();
		        			  scanImagesTF = true;  // Enable scan for write
		        			} catch (Exception e) {
		        				e.printStackTrace();
		        			}	
		    		}
	        }
	        
	        /**
	         * Decodes the drawable named foodName and saves it as foodName.jpg at JPEG quality
	         * 100. It returns without writing when the file already exists, so later launches skip
	         * every image, and it also returns when the output stream cannot be opened.
	         */
	        public void writeImagesToSDCard(String foodName) {
	        	
	        	//// Set image path for storage and resource id
	        	int resID;
	        	Bitmap bm = null;
	        	// getIdentifier looks the name up in the app's own package and yields 0 when no
	        	// drawable has that name.
	        	resID = this.getResources().getIdentifier(foodName, "drawable", "scott.games.foodguideslidelite");

	        	// Put bitmap back together into bm bitmap
	        	try {
	        	bm = BitmapFactory.decodeResource(getResources(), resID);
	        	} catch (Exception e) {
	    			e.printStackTrace();
	    		}

	        	//// Save the bitmap to the target SD card folder
	    		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	    	    OutputStream outStream = null;
	    	    File file = null;
	    		try {
	    			file = new File( extStorageDirectory + "/foodguideslide", foodName + ".jpg");
	    			// Do not write out file if it already exists
	    			if(file.exists()) {
	    				return;
	    			}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	   			// Reached only when a new file is about to be written, which is what later
	   			// triggers the single media scan.
	   			scanImagesTF = true;  // Enable scan for write
	    	    try {
	    	        outStream = new FileOutputStream(file);
	    	    } catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    			return;
	    		}
	    	   
	    	    bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	    	   
	    	    try {
	    	        outStream.flush();
	    	    } catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	   
	    	    try {
	    	        outStream.close();
	    	    } catch (IOException e) {
	    			e.printStackTrace();
	    		} 
	        }
	        
		     /**
		      * Wires all 32 tiles; the third argument builds view names "A1" to "B16", so the tile
		      * views must be named imageButtonA1 to imageButtonB16.
		      */
		     public void addButtonListeners() {
		 		
		   // Process row A foods (First 16 squares)
			for (int i = 1; i < 17; i++){
					 // Setup each button with button number as a parameter (1,2,3, etc.) 
		  	         addListenerFoodTiles("A", i, "A" + Integer.toString(i)); 
		  	   }
		   
		   // Process row B foods (Second 16 squares)
			for (int i = 1; i < 17; i++){
					 // Setup each button with button number as a parameter (1,2,3, etc.) 
		  	         addListenerFoodTiles("B", i, "B" + Integer.toString(i)); 
		  	   }
		  }

			/**
			 * On press, records the time and raw X. On release, a rightward move on row A or a
			 * leftward move on row B that took under 500 ms moves that tile's food. For example,
			 * pressing imageButtonA4 at x=100 and releasing at x=180 after 300 ms calls
			 * moveFood("A", 4). Returning false leaves the event to the click and long-click
			 * listeners.
			 */
			public boolean onTouch(View view, MotionEvent me) {
				
				if(me.getAction() == MotionEvent.ACTION_DOWN) {
					timePressed = System.currentTimeMillis();
					downX = me.getRawX();
				}

				if(me.getAction() == MotionEvent.ACTION_UP) {
					upX = me.getRawX();
					if (upX > downX) {
						if (getButtonPrefixFromView(view.getId()).equals("A")) {
							// Swipe right on row A
							if ((System.currentTimeMillis() - timePressed) < 500) 
								moveFood(getButtonPrefixFromView(view.getId()),getButtonNumFromView(view.getId()));
						}
					} 
					if (downX > upX) {
						if (getButtonPrefixFromView(view.getId()).equals("B")) {
							// Swipe left on row B
							if ((System.currentTimeMillis() - timePressed) < 500) 
							moveFood(getButtonPrefixFromView(view.getId()),getButtonNumFromView(view.getId()));
						}
					}
				}
				return false;
			}
			
			/**
			 * If the tile in the named row holds a food rather than "black_block", copies it to
			 * the same column of the other row and blanks the source. For example, with
			 * A3="food30" and B3="black_block", moveFood("A", 3) leaves A3="black_block" and
			 * B3="food30". The crunch sound plays only on a move from A to B.
			 */
			public void moveFood(String buttonPressedPrefix, int buttonPressedNum) {
			    if (buttonPressedPrefix.equalsIgnoreCase("A") && !currentFoodsA[buttonPressedNum].equalsIgnoreCase("black_block")) {

			        // Show row A food on row B
			 	    doDisplay("B", buttonPressedNum, currentFoodsA[buttonPressedNum]);

    	    		// Copy row A current food to row B and black out A button
    	    		currentFoodsB[buttonPressedNum] = currentFoodsA[buttonPressedNum];
    	    		currentFoodsA[buttonPressedNum] = "black_block";

			 	    doDisplay("A", buttonPressedNum, currentFoodsA[buttonPressedNum]);
			 	    if (enableSoundsCheckBoxStatus.equals("true")) {
			 	    	crunchSound.start();
			 	    }
			 	}
			 	
			 	// The row A branch above cannot also run this one, since the prefix is either A or
			 	// B, so a tile moves at most one step per call.
			 	if (buttonPressedPrefix.equalsIgnoreCase("B") && !currentFoodsB[buttonPressedNum].equalsIgnoreCase("black_block")) {
			 		// Show row B food on row A
			 		doDisplay("A", buttonPressedNum, currentFoodsB[buttonPressedNum]);

			 		// Copy row B current food to row A and black B out
			 		currentFoodsA[buttonPressedNum]= currentFoodsB[buttonPressedNum];
			 		currentFoodsB[buttonPressedNum] = "black_block";
			 		
			 		doDisplay("B", buttonPressedNum, currentFoodsB[buttonPressedNum]);
			 		
			 	}
			 	
			 	// Store preferences
			 	String fullKey = "A" + (String.valueOf(buttonPressedNum));
			    // Both cells of the column are saved under the current user even when nothing
			    // moved. The parameters hide the fields of the same names, so a move leaves the
			    // tile recorded by the context menu unchanged.
			    saveFoodPreferences(fullKey, currentFoodsA[buttonPressedNum]);
			 	fullKey = "B" + (String.valueOf(buttonPressedNum));
			    saveFoodPreferences(fullKey, currentFoodsB[buttonPressedNum]);
			}

		 /***
		  * Sets tap, swipe and long press listeners on a food tile
		  * 
		  * @param buttonPressedPrefix 
		  * @param buttonPressedNum 
		  */
		 protected void addListenerFoodTiles(final String buttonPressedPrefix, final int buttonPressedNum, final String buttonNum) {
		 		
		 			// buttonNum is a text such as "A1", so the view found is imageButtonA1.
		 			String buttonName = "imageButton" + buttonNum;

		 			int buttonResID = this.getResources().getIdentifier(buttonName, "id", "scott.games.foodguideslidelite");
		 	 		
		 			imageButton = (ImageButton) findViewById(buttonResID);
	
		 			// Set short tap to do quick eat process
		 			imageButton.setOnTouchListener(this);
			 		imageButton.setOnClickListener(new OnClickListener() {
		  
					  @Override
					  public void onClick(View v) {
					    
						  moveFood(buttonPressedPrefix,buttonPressedNum);
					
					  }
					});
			 		
			 		// Set long hold for change of food pic
			 		imageButton.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
					  	  // The view is registered for a context menu just before the menu is
					  	  // forced open, which builds it through onCreateContextMenu. Returning
					  	  // true consumes the long press, so no click follows it.
					  	  longClick = true;
					      String buttonName = "imageButton" + buttonNum;
						  int buttonResID = getResources().getIdentifier(buttonName, "id", "scott.games.foodguideslidelite");
						  imageButton = (ImageButton) findViewById(buttonResID);
						  registerForContextMenu(imageButton);
						  openContextMenu(imageButton); //force context menu open
						  return true;
						}
					});
					
		}
		  
		/* Creates the menu items */
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		  // Each item takes the tile's view id as its item id, so onContextItemSelected can get
		  // the tile back from getItemId. "Remove" is offered only when the tile is not already
		  // "black_block".
		  super.onCreateContextMenu(menu, v, menuInfo);
		
		  menu.setHeaderTitle("Update Tile");
		  
		  menu.add(0, v.getId(), 0, "Capture Photo");
		  menu.add(0, v.getId(), 0, "Update from Gallery");
		  if (!getCurrentFoodFromView(v.getId()).equals("black_block")) {
 		      menu.add(0, v.getId(), 0, "Remove");
 		  }
		  
		}

		/* Processes the events on the menu */
		public boolean onContextItemSelected(MenuItem item) {
		  // The tile is recorded in the fields first, because the gallery and camera choices
		  // finish later and read it. The branch is picked by the item title. The method returns
		  // true only when one of the three items was handled, so other items fall through.
		  boolean resetRowPressedBoolean = false;
		  
		  this.buttonPressedPrefix = getButtonPrefixFromView(item.getItemId());
		  this.buttonPressedNum = getButtonNumFromView(item.getItemId());
		  
		  if(item.getTitle()=="Remove"){
		    resetRowPressedBoolean = true;
			if (this.buttonPressedPrefix.equals("A")) {
			    doDisplay(this.buttonPressedPrefix, this.buttonPressedNum, "black_block");
			    currentFoodsA[this.buttonPressedNum] = "black_block";
			    String fullKey = "A" + (String.valueOf(this.buttonPressedNum));
			    saveFoodPreferences(fullKey, currentFoodsA[this.buttonPressedNum]);
			}
			if (this.buttonPressedPrefix.equals("B")) {
			    doDisplay(this.buttonPressedPrefix, this.buttonPressedNum, "black_block");
			    currentFoodsB[this.buttonPressedNum] = "black_block";
			    String fullKey = "B" + (String.valueOf(this.buttonPressedNum));
			    saveFoodPreferences(fullKey, currentFoodsB[this.buttonPressedNum]);
			} 
		  } else if(item.getTitle()=="Update from Gallery"){
		    resetRowPressedBoolean = true;
		    showGallery();
		  } else if (item.getTitle()=="Capture Photo"){
		    resetRowPressedBoolean = true;
		    
		    // In the free version only column 1, in either row, may take a photo; any other tile
		    // shows the photo warning screen.
		    if (fullver.equals(true)) {
		    	doCamera();
		    } else {
			    if (this.buttonPressedNum == 1){ //Only 1st food tile allowed for photos
		    	    doCamera();
			    } else {
			        //Not the first tile and not the full version
			        switchTo(PHOTOUPDATEWARNING);
			    }
		    }
		  } 
		  return resetRowPressedBoolean;
		}
		   
		/**
		 * Request code 2 comes from doCamera. The camera wrote the full photo to
		 * timeStampFileName.jpg. That file is decoded first and then opened for writing, which
		 * empties it, so the decode has to come before the stream.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    String picturePath;
		    
		    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
		    }

		    // Capture photo was selected and acceptable size returned
		    if (requestCode == 2 && resultCode == RESULT_OK) {
		    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

		    	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			    workBitmap = BitmapFactory.decodeFile(extStorageDirectory + "/foodguideslide/" + timeStampFileName + ".jpg");
			    File file = null;
	    		try {
	    			file = new File( extStorageDirectory + "/foodguideslide", timeStampFileName + ".jpg");
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	    OutputStream outStream = null;
	    		try {
	    	        outStream = new FileOutputStream(file);
	    	    } catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    		}
	    		
	    		
			    // Check for extraneous photo size
				int x1 = 0;
				// Crops to a centered square. For a 4000x3000 photo, x1=500 and x2=3000, so
				// createBitmap takes a 3000x3000 square starting at x=500; a 3000x4000 photo gives
				// y1=500 instead. x2 and y2 are width and height, not end points, and a square
				// photo is kept whole.
				int x2 = workBitmap.getWidth();
				int y1 = 0;
				int y2 = workBitmap.getHeight();
				
				// Check any width problems
				if (workBitmap.getWidth() > workBitmap.getHeight()) {
					x1 = (workBitmap.getWidth() - workBitmap.getHeight()) / 2;
					x2 = workBitmap.getHeight();
				}
				
				// Check any height problems
				if (workBitmap.getHeight() > workBitmap.getWidth()) {
					y1 = (workBitmap.getHeight() - workBitmap.getWidth()) / 2;
					y2 = workBitmap.getWidth();
				}
			    
				// Create temporary square work bitmap from original
			    workBitmap = Bitmap.createBitmap(workBitmap,x1,y1,x2,y2);
			    
			    // Reduce image to size needed for food button
			    workBitmap = Bitmap.createScaledBitmap(workBitmap, 200, 200, false);
			    
			    // Save scaled bitmap to image file
	    	    workBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				   
	    	    try {
	    	        outStream.flush();
	    	        outStream.close();
	    	    } catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	   
			    // Pick up photo file name
		        picturePath = cameraImageUri.toString();
		    
		    	// Truncate path to get only image filename
		    	picturePath = picturePath.substring(picturePath.indexOf("foodguideslide")+15,picturePath.length()); 
		    	picturePath = picturePath.substring(0,picturePath.indexOf(".jpg"));

		        if (buttonPressedPrefix.equals("A")) {
		    	    doDisplay(buttonPressedPrefix, buttonPressedNum, picturePath);
		    	    currentFoodsA[buttonPressedNum] = picturePath;
		    	    String fullKey = "A" + (String.valueOf(buttonPressedNum));
		    	    saveFoodPreferences(fullKey, currentFoodsA[buttonPressedNum]);
			    }
		        
		        if (buttonPressedPrefix.equals("B")) {
		    	    doDisplay(buttonPressedPrefix, buttonPressedNum, picturePath);
		    	    currentFoodsB[buttonPressedNum] = picturePath;
		    	    String fullKey = "B" + (String.valueOf(buttonPressedNum));
		    	    saveFoodPreferences(fullKey, currentFoodsB[buttonPressedNum]);
			    }
		        // Blanks the same column in the other row, just as the gallery path does.
		        blackOtherButton();
		    }

		}
		   
		 /**
		  * Names the photo file with the current millisecond time, passes its URI to the camera as
		  * EXTRA_OUTPUT, and starts the capture with request code 2, which onActivityResult
		  * matches.
		  */
		 public void doCamera() {
			// Create temporary file
			    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

				// Setup a unique timestamp as the file name
				timeStamp = System.currentTimeMillis();
				timeStampFileName = timeStamp.toString();
				File file = new File( extStorageDirectory + "/foodguideslide/" + timeStampFileName + ".jpg");
			
				// Pass camera intent and output tmp file
			    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    cameraImageUri = Uri.fromFile(file);
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			    startActivityForResult(intent, 2);
		    }
		 
		/**
		 * "imageButton" is 11 characters long, so in the entry name "imageButtonB12" the number
		 * starts at index 12 and parses to 12, and getButtonPrefixFromView takes substring(11,
		 * 12), which is "B". Both work only for views named this way, which the tile views and the
		 * context menu item ids are.
		 */
		private Integer getButtonNumFromView(int resourceID) {
			String resourceNameString = this.getResources().getResourceEntryName(resourceID);
			return Integer.parseInt(resourceNameString.substring(12,resourceNameString.length()));
		}
		
		private String getButtonPrefixFromView(int resourceID) {
			String resourceNameString = this.getResources().getResourceEntryName(resourceID);
			return resourceNameString.substring(11,12);
		}
 
		/**
		 * Parses the view's name the same way and returns the current food of that tile, or ""
		 * when the row letter is neither A nor B.
		 */
		private String getCurrentFoodFromView(int resourceID) {
			String resourceNameString = this.getResources().getResourceEntryName(resourceID);
			int currentFoodIDX = Integer.parseInt(resourceNameString.substring(12,resourceNameString.length()));
			String currentFoodPrefix,currentFood="";
			currentFoodPrefix = resourceNameString.substring(11,12);
			if (currentFoodPrefix.equals("A")) {
				currentFood = currentFoodsA[currentFoodIDX];
			}
			if (currentFoodPrefix.equals("B")) {
				currentFood = currentFoodsB[currentFoodIDX];
			}
			return currentFood;
		}
		
		///////////////////////////////////////// PREFERENCES SECTION
		
		public void setSavedFoods() {
			   // Display the current row A tiles
			   for (int i = 1; i < 17; i++) {
			 	   // Redraws all 32 tiles from the two arrays; loadFoodPreferences calls this
			 	   // after reading a user's keys.
			 	   doDisplay("A", i, currentFoodsA[i]);
			   }
			   
			   // Display the current row B tiles
			   for (int i = 1; i < 17; i++) {
			 	   doDisplay("B", i, currentFoodsB[i]);
			   }
		 }
		

        /**
         * Row A gets the default foods and row B starts blank. The defaults are then shown and
         * saved for users firstUser to lastUser.
         */
        public void setDefaultFoods(int firstUser, int lastUser) {
     	   
        	// Set defaults for row A food squares 1 to 4
     	   currentFoodsA[1] = "food2";
     	   // Defaults are fixed bundled image names for columns 1 to 16 of row A, and every row B
     	   // cell starts as "black_block".
     	   currentFoodsA[2] = "food23";
     	   currentFoodsA[3] = "food30";
     	   currentFoodsA[4] = "food58";

     	   // Set defaults for row B food squares 1 to 4
     	   currentFoodsB[1] = "black_block";
     	   currentFoodsB[2] = "black_block";
     	   currentFoodsB[3] = "black_block";
     	   currentFoodsB[4] = "black_block";

        	// Set defaults for row A food squares 5 to 8
     	   currentFoodsA[5] = "food13";
     	   currentFoodsA[6] = "food12";
     	   currentFoodsA[7] = "food33";
     	   currentFoodsA[8] = "food1";
     	   
     	   // Set defaults for row B food squares 5 to 8
     	   currentFoodsB[5] = "black_block";
     	   currentFoodsB[6] = "black_block";
     	   currentFoodsB[7] = "black_block";
     	   currentFoodsB[8] = "black_block";
     	   
        	// Set defaults for row A food squares 9 to 12
     	   currentFoodsA[9] = "food6";
     	   currentFoodsA[10] = "food7";
     	   currentFoodsA[11] = "food59";
     	   currentFoodsA[12] = "food5";

     	   // Set defaults for row B food squares 9 to 12
     	   currentFoodsB[9] = "black_block";
     	   currentFoodsB[10] = "black_block";
     	   currentFoodsB[11] = "black_block";
     	   currentFoodsB[12] = "black_block";

        	// Set defaults for row A food squares 13 to 16
     	   currentFoodsA[13] = "food42";
     	   currentFoodsA[14] = "food43";
     	   currentFoodsA[15] = "food60";
     	   currentFoodsA[16] = "food45";

     	   // Set defaults for row B food squares 13 to 16
     	   currentFoodsB[13] = "black_block";
     	   currentFoodsB[14] = "black_block";
     	   currentFoodsB[15] = "black_block";
     	   currentFoodsB[16] = "black_block";
     	   
     	// Display the row A tiles
         for (int i = 1; i < 17; i++) {
       	   // The arrays and the tiles on screen now show the defaults even when firstUser to
       	   // lastUser leaves out the current user; the next switchTo(MAIN) reloads that user's
       	   // saved tiles.
       	   doDisplay("A", i, currentFoodsA[i]);
         }
         
         // Display the row B tiles
         for (int i = 1; i < 17; i++) {
       	   doDisplay("B", i, currentFoodsB[i]);
         }
         
	   		// For example, setDefaultFoods(3, 3) from copy button 3 while user 1 is current writes
	   		// "3A1" to "3B16", and user 1 stays current.
	   		int saveCurrentUser = currentUserInt;
	        // The same defaults are written under every user number from firstUser to lastUser,
	        // and currentUserInt is put back afterwards.
	        for (int user = firstUser; user <= lastUser; user++) {
	        	currentUserInt = user;

	        	// Store preferences for each of those users
	        	for (int i = 1; i < 17; i++) {
	 	           String fullKey = "A" + (String.valueOf(i));
	 	           saveFoodPreferences(fullKey, currentFoodsA[i]);
	        	}		   
         
	        	for (int i = 1; i < 17; i++) {
	        		String fullKey = "B" + (String.valueOf(i));
	        		saveFoodPreferences(fullKey, currentFoodsB[i]);
	        	}
	     	} // for(int user = firstUser; user <= lastUser; user++)
	        currentUserInt = saveCurrentUser;
     } 
     
     
		/*****
		 * Display Icons
		 */
		protected void doDisplay(String buttonPrefix, int intNum, String resName) {

			 // Draws one tile. intNum from 1 to 16 indexes the id arrays, whose slot 0 is the Null
			 // button. The drawable found by resName is set first, then replaced by the bitmap
			 // decoded from resName.jpg in the folder. Camera photos exist only as files, and for
			 // them getIdentifier gives 0.
			 String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

			int buttonIDAs[] = {R.id.imageButtonANull, R.id.imageButtonA1,R.id.imageButtonA2,R.id.imageButtonA3,R.id.imageButtonA4,R.id.imageButtonA5,R.id.imageButtonA6,R.id.imageButtonA7,R.id.imageButtonA8,R.id.imageButtonA9,R.id.imageButtonA10,R.id.imageButtonA11,R.id.imageButtonA12,R.id.imageButtonA13,R.id.imageButtonA14,R.id.imageButtonA15,R.id.imageButtonA16};
			int buttonIDBs[] = {R.id.imageButtonBNull, R.id.imageButtonB1,R.id.imageButtonB2,R.id.imageButtonB3,R.id.imageButtonB4,R.id.imageButtonB5,R.id.imageButtonB6,R.id.imageButtonB7,R.id.imageButtonB8,R.id.imageButtonB9,R.id.imageButtonB10,R.id.imageButtonB11,R.id.imageButtonB12,R.id.imageButtonB13,R.id.imageButtonB14,R.id.imageButtonB15,R.id.imageButtonB16};
			int resID = this.getResources().getIdentifier(resName, "drawable", "scott.games.foodguideslidelite");
			
			// Use the black block resource id for blank tiles
			if (resName == "black_block") {
				resID = bbresID;
			}
			
			//Do the A row
			if (buttonPrefix.equals("A")) {
			  imageButton = (ImageButton) findViewById(buttonIDAs[intNum]);
			  imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			  imageButton.setImageResource(resID);

			  // Get image from sdcard
			    Bitmap  imageSDCard = BitmapFactory.decodeFile(extStorageDirectory  + "/foodguideslide/" + resName + ".jpg");
			    // The file bitmap is what the tile finally shows, so an image must exist in the
			    // folder under the same base name.
			    imageButton = (ImageButton) findViewById(buttonIDAs[intNum]);
			    imageButton.setImageBitmap(imageSDCard);
			 }
	 
			 //Do the B row
			 if (buttonPrefix.equals("B")) {
			     imageButton = (ImageButton) findViewById(buttonIDBs[intNum]);
			     imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			     imageButton.setImageResource(resID);
			     
			     // Get image from sdcard
			     Bitmap  imageSDCard = BitmapFactory.decodeFile(extStorageDirectory  + "/foodguideslide/" + resName + ".jpg");
			     imageButton = (ImageButton) findViewById(buttonIDBs[intNum]);
			     imageButton.setImageBitmap(imageSDCard);
			 }

		 }
		 
			/**
			 * Deletes log.txt at the root of external storage when it is present.
			 */
			private void clearLogFile(){
		        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File logFile = new File( extStorageDirectory  + "/log.txt");
				if (logFile.exists()){
		        	// Delete log file
					logFile.delete();
		        }
			}

		     /**
		      * Creates log.txt at the storage root if needed and appends the text. println adds a
		      * line end after the "\r\n" already appended, so each entry is followed by an empty
		      * line.
		      */
		     public void appendLog(String text)
		     {       
		         String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		         File logFile = new File( extStorageDirectory  + "/log.txt");
		         if (!logFile.exists())
		         {
		            try
		            {
		               logFile.createNewFile();
		            } 
		            catch (IOException e)
		            {
		               e.printStackTrace();
		            }
		         }
		         try
		         {
		            // true to set append to file flag
		            PrintWriter buf = new PrintWriter(new FileWriter(logFile, true)); 
		            buf.println(text.toString() + "\r\n");
		            buf.close();
		         }
		         catch (IOException e)
		         {
		            e.printStackTrace();
		         }
		     }
			// Debug logger
			public void debug(String string) {
				// Writes the text to standard output.
				System.out.println(string);
			}

			// Save foods by user number, food and type of row tile.
			public void saveFoodPreferences(String key, String value) {
				
				// Get current users prefs
			    SharedPreferences settings = getPreferences(0);
			    SharedPreferences.Editor editor = settings.edit();
			 			    
			    // The user number goes in front of the key, so "A5" becomes "2A5" for user 2.
			    // commit writes synchronously before it returns.
			    String fullKey = String.valueOf(currentUserInt) + key;
			    editor.putString(fullKey, value);
			    editor.commit();
			    
			}

			// Save a general preference
			public void saveMiscPreferences(String key, String value) {
				
				// Get shared prefs
			    SharedPreferences settings = getPreferences(0);
			    // The key is stored exactly as given with no user prefix; names, "lastUser" and
			    // "firstTime" are kept this way.
			    SharedPreferences.Editor editor = settings.edit();
			 			    
			    editor.putString(key, value);
			    editor.commit();
			    
			}
			
			/**
			 * Sets all 32 row entries to "Blank" in memory only; nothing is drawn or saved.
			 */
			public void clearTest() {
				for (int i = 1; i < 17; i++){
					currentFoodsA[i] = "Blank";
				}
			 	// Blank out row B tiles
				for (int i = 1; i < 17; i++){
					currentFoodsB[i] = "Blank";
				}
			}
			
			// Load a general preference
			public String loadMiscPreferences(String key) {
			    // Get preferences
			    SharedPreferences settings = getPreferences(0);
			    // Returns "Blank" when the key was never stored.
			    return settings.getString(key, "Blank");
			}

			// Get the current user
			public void loadLastUser() {
			    // Get preferences
			    SharedPreferences settings = getPreferences(0);
			    // Falls back to user 1 when "lastUser" was never saved; the stored text must be a
			    // number.
			    currentUserInt = Integer.parseInt(settings.getString("lastUser", "1"));
			}			

			// Load preferences by user number, food and type of row tile.
			public void loadFoodPreferences() {
			    // Get preferences
			    SharedPreferences settings = getPreferences(0);
			    // The default "" means the flag was never written, so the else branch below sets
			    // up a first run.
			    firstTime = settings.getString("firstTime", "");
			    
			    if (firstTime.equals("false")) {
			    	// Check if first time since launch 
			    	if (startUp.equals(true)) {
			    		loadLastUser();
			    		startUp=false;
			    	}
			    	
			    	// Load current foods in A row
			    	for (int i = 1; i < 17; i++) {
			    		String fullKey = String.valueOf(currentUserInt) + "A" + String.valueOf(i);
			    		// Keys that are not stored load as "black_block", so a user with no saved
			    		// tiles shows a blank row.
			    		currentFoodsA[i] = settings.getString(fullKey, "black_block");
			    	}
			    	
			    	// Load current foods in B row
			    	for (int i = 1; i < 17; i++) {
			    		String fullKey = String.valueOf(currentUserInt) + "B" + String.valueOf(i);
			    		currentFoodsB[i] = settings.getString(fullKey, "black_block");
			    	}
			    	
			    	setSavedFoods();
			    	
			    // Init settings for first time
			    } else {
			    	// The flag and the default user are written before setDefaultFoods, which saves the
			    	// defaults under users 1 to 8 and leaves user 1 current.
			    	saveMiscPreferences("firstTime", "false");
			    	saveMiscPreferences("lastUser", "1");
			    	// Rereads the flag just committed, so firstTime now holds "false".
			    	firstTime = settings.getString("firstTime", "");
			    	currentUserInt = 1;
					setDefaultFoods(1, 8);
			    }			    
		    
			}
			
			    /**
			     * The field initializer calls getInts, so the image folder is rescanned every time
			     * a new adapter is made in showGallery.
			     */
			    public class ImageAdapter extends BaseAdapter {

			        // Scan the image folder once when the adapter is created
			        private int[] mThumbIds = getInts();

			        /**
			         * The field initializer has already run getInts before this body, so
			         * mThumbIds, mFiles and mUrls are filled by the time the grid asks for views.
			         */
			        public ImageAdapter(Context c) {
			            mContext = c;
			        }

			        public int getCount() {
			            // The count equals the number of files found in the folder when this
			            // adapter was made.
			            return mThumbIds.length;
			        }

			        public Object getItem(int position) {
			            // The grid's click handler uses only the position to index mFiles, so no
			            // item object or id is needed.
			            return null;
			        }

			        public long getItemId(int position) {
			            return 0;
			        }

			        /**
			         * Reuses convertView when the grid passes one, otherwise makes a 150x150
			         * center-cropped ImageView. It then loads the image at mUrls[position], which
			         * follows the same order as mFiles.
			         */
			        public View getView(int position, View convertView, ViewGroup parent) {
			            ImageView imageView;
			            
			            if (convertView == null) {  // if it's not recycled, initialize some attributes
			                imageView = new ImageView(mContext);
			                imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
			                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			                imageView.setPadding(1, 1, 1, 1);
			            } else {
			                imageView = (ImageView) convertView;
			            }

			            imageView.setImageURI(mUrls[position]);
			            return imageView;
			        }
			        
			        private Context mContext;
			    }
		}
