/*
 * Lists the available lock styles and opens the settings screen for the one the user picks.
 * onCreate builds a one-element selection array and an eleven-slot order array, stores both in
 * styleItems, and attaches a StyleListAdapter. openStyle logs an analytics event and starts the
 * matching style activity with request code 3. When that activity returns RESULT_OK, this screen
 * returns RESULT_OK and finishes. A static styleSelected flag lives for the whole process and
 * keeps its value across recreations of this screen.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.patternphoto.custom.CustomImageActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockCircleStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockDPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPictureActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockLPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockMyLoverStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockMyNameStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPuzzleStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockSlideStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberStyleActivity;
import com.bribetix.scene.frame.patternphoto.customviews.StyleDialog;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockStyleActivity extends BaseActivity {

	/**
	 * Static, so it keeps its value across instances of this activity; onCreate sets it to true.
	 */
	public static boolean styleSelected = false;

	static final int[] styleTitles = new int[] { R.string.lock_style_number,
			R.string.lock_style_pro
			 };
	
	private Analytics analytics;
	public int selectedIndex = 0;
	/**
	 * Eleven slots, filled in onCreate.
	 */
	private int[] styleOrder = new int[11];
	/**
	 * Holds two int arrays: the one-element selection and styleOrder.
	 */
	ArrayList styleItems = new ArrayList();
	private ListView listView;
	private LinearLayout container;
	private StyleListAdapter adapter;
	private boolean focusRequested = false;
	boolean enabled = true;
	LayoutInflater inflater;
	Handler handler = new StyleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_style);
	
		analytics = Analytics.getInstance(getApplicationContext());
		inflater = LayoutInflater.from(getApplicationContext());
		
		// With selectedIndex at its initial 0, i=0 sets styleOrder[0]=1 and sets styleSelected to
		// true. Then i=1..10 each get i+1, so the array reads 1 through 11. A later creation finds
		// the flag already true and gives the same result.
		for (int i = 0; i < 11; i++) {
			if((i != selectedIndex) && styleSelected)
			{
				styleOrder[i] = i + 1;
			}else if(i == selectedIndex)
			{
				styleOrder[i] = selectedIndex+1;
				styleSelected = true;
			}
			else
			{
				styleOrder[i] = i;
			}
		}
		styleItems.add(new int[] { selectedIndex });
		styleItems.add(styleOrder);
		
		container = (LinearLayout) findViewById(R.id.linearLayout);
		listView = ((ListView) findViewById(R.id.listview));
		adapter = new StyleListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// focusRequested makes the scroll view take focus only on the first resume of this
		// instance.
		if (!focusRequested) {
			focusRequested = true;
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
			scrollView.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);
			scrollView.requestFocus();
		}
	}

	// Opens the chosen style's settings; otherwise sends the user to the main locker app.
	void openStyle(int position, int styleIndex) {
		// A style opens only when the two arguments match. Each case logs an event naming its
		// style and starts its screen with request code 3, which onActivityResult checks for. A
		// matching value outside 0 to 11 does nothing.
		if (position == styleIndex) {
			switch (position) {
			case 0:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "FSLIDE", null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockSlideStyleActivity.class), 3);
				break;
			case 1:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "PATTERN",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockPatternActivity.class), 3);
				break;

			case 2:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "NUMBER",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockNumberStyleActivity.class), 3);
				break;
			case 3:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "PICTURE",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockDPictureStyleActivity.class), 3);
				break;
			case 4:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "PPICTURE",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockPPictureStyleActivity.class), 3);
				break;
			case 5:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "LPICTURE",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockLPictureStyleActivity.class), 3);
				break;
			case 6:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "MYNAME",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockMyNameStyleActivity.class), 3);
				break;
			case 7:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "MYLOVER",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockMyLoverStyleActivity.class), 3);
				break;
			case 8:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "CIRCLR",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockCircleStyleActivity.class), 3);
				break;
			case 9:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "PUZZLE",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockPuzzleStyleActivity.class), 3);
				break;
				
			case 10:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "CPATTERN",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						CustomImageActivity.class), 3);
				break;
			case 11:
				analytics.trackEvent("APP_UNLOCK",
						"UNLOCK_STYLE", "UNLOCK_STYLE",
						null);
				startActivityForResult(new Intent(LockStyleActivity.this,
						LockGPictureActivity.class), 3);
				break;
			}
		} else {
			// The package check picks between two paths: if the package is not installed, a
			// download dialog appears; if it is, ImageUtils opens its page.
			if (!ImageUtils.isAppInstalled(LockerApplication.getInstance(), "com.ztapps.bribetix")) {
				AdUtils.showDownloadDialog(LockStyleActivity.this, 0); 
			} else
				ImageUtils.openAppPage(LockStyleActivity.this, "com.ztapps.bribetix");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A style screen started here that returns RESULT_OK closes this chooser with RESULT_OK
		// too, which passes success up to whoever launched it. Any other result leaves the list
		// open.
		if (resultCode == RESULT_OK && requestCode == 3) {
			setResult(RESULT_OK);
			finish();
		}
	}
	private StyleDialog progressDialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

	/**
	 * Does nothing when no dialog was ever created or it is already hidden, so calling it from
	 * onDestroy has no effect in those cases.
	 */
	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
