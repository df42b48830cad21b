/*
 * Runs a puzzle screen: it picks a source bitmap (a bundled thumbnail, the default picture or an
 * image picked from the media store), scales it to the view area and hands it to a PuzzleView,
 * which is then shuffled. A PlayTimer reports elapsed time through timerCallback and mHandler to a
 * text view. Buttons cycle images, open the gallery or settings, show a hint or exit. Settings
 * results are applied in onActivityResult, while a picked image is only recorded there and loaded
 * in onResume. The timer pauses on focus loss, on pause, or while the original-image overlay is
 * shown.
 */
package com.raltatro.PuzzleMe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ZackPuzzleMain extends Activity implements
		View.OnClickListener {
	/**
	 * Message code shared by timerCallback, which posts it, and mHandler's switch, which reads it.
	 */
	private static final int TIMER_MESSAGE = 2;
	private static final int DIALOGUE_EXIT_ID = 100;
	private static final String PLAY_TIME = "play_time";

	private static final String TAG = "zackPuzzleMain";
	private static int background;
	private PuzzleView mGameView = null;
	private FrameLayout mPuzzleLayout = null;
	private TextView mTxtView = null;
	private RelativeLayout mImageLayout = null;
	private Intent mIntent = null;
	private boolean isOrigImageShow = false;
	private boolean isNewImageGet = false;
	/**
	 * Static, so it is shared by all instances of this activity; initView, showAlert, showHint and
	 * setWallPaper all read it.
	 */
	private static Bitmap mOrigBitmap = null;
	private int mGameViewWidth = 0;
	private int mGameViewHeight = 0;
	private int mLevel = 1;
	private String mPath = "";
	private int position;
	/**
	 * Bundled puzzle images, indexed both by thumbIndex and by the launch position.
	 */
	public Integer[] mThumbIds = { R.drawable.pic1, R.drawable.pic2,
			R.drawable.pic3, };
	private PlayTimer mTimer = new PlayTimer();
	/**
	 * Created on the thread that builds the activity, so the timer text is set there whatever
	 * thread calls timerCallback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_MESSAGE:
				CharSequence strPlayTime = msg.getData()
						.getCharSequence(PLAY_TIME);
				String strTimeDisplay = getString(R.string.str_time_consume);
				strTimeDisplay = String.format(strTimeDisplay, strPlayTime);
				mTxtView.setText(strTimeDisplay);
				break;
			}
		}
	};

	private Resources res;
	/**
	 * Static and -1 until an image is loaded; Next increments before reading, so from -1 the first
	 * press shows index 0.
	 */
	static int thumbIndex = -1;
	Button gallery;

	Button next;
	Button hint;
	Button setting;
	Button exit;
	Button pick;
	int leval;

	private AdView adView;

	// Method for Adding the Ads on the Window.

	public InterstitialAd interstitial;

	/**
	 * Each call builds a fresh interstitial, and its listener shows the ad as soon as it loads, so
	 * calling this is enough to display one.
	 */
	private void initInterstitialAds() {
		interstitial = new InterstitialAd(ZackPuzzleMain.this);

		// Insert the Ad Unit ID

		interstitial.setAdUnitId(getResources().getString(
				R.string.InterstitialAd_unit_id));

		// Fetch the Ad asynchronously

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitial.loadAd(adRequest);

		// Defines a Listener

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {

					interstitial.show();
				}
			}
		});
	}
	
	
	/**
	 * Set from the "flag" extra; decides between the launch thumbnail and the default picture in
	 * onCreate.
	 */
	private boolean isThumbChosen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.puzzleview);
		
		adView = (AdView) findViewById(R.id.newAdmob);

		// Ad request for loading the Ad view.

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		adView.loadAd(adRequest);
		mTimer.setCallback(timerCallback);

		res = getResources();
		Intent intent =getIntent();
		position=intent.getIntExtra("id", 0);
		// getIdentifier looks the drawable up by name in the given package and returns 0 when no
		// such resource exists.
		background = intent.getIntExtra("background",res.getIdentifier("example"+(position+1),"drawable", "com.winniejig.saw"));
		isThumbChosen=intent.getBooleanExtra("flag", false);
		// Must run before initGame, which passes mLevel to the puzzle view.
		initStateFromPreferencesSetting();
		
		mPlayer = MediaPlayer.create(ZackPuzzleMain.this, R.raw.sound);
		System.out.println("Print**" + isMusicOn);

		mPlayer.setLooping(false);
		
		// isMusicOn only affects playback later, when settings return with the audio-modified
		// flag.
		mPlayer.start();

		Display display = getWindowManager().getDefaultDisplay();
		mGameViewWidth = display.getWidth();
		// without the navigation & status bar size.
		int dheight = display.getHeight();
		int heightDiff = dheight - mGameViewWidth;

		// Converts 146 dp to pixels with rounding, e.g. density 1.5 gives 219.0 + 0.5 = 219.5,
		// truncated to 219.
		int bannerHeight = (int) (146.0f * getResources().getDisplayMetrics().density + 0.5);
		Log.d("log", bannerHeight + "");

		// The puzzle gets the full screen width and the height left after the banner, e.g. 1920
		// tall at density 3 gives 1920 - 438 = 1482.
		mGameViewHeight = dheight - bannerHeight;

		// With isThumbChosen set, position indexes mThumbIds and must be 0 to 2, or the array
		// lookup throws.
		if (isThumbChosen) {
			chooseimage();
		} else {
			getDefaultBitmap();
		}

		// Needs mOrigBitmap and both view sizes, which the lines above set.
		initGame();

	}

	/**
	 * Rebuilds the view, then shuffles it; counter goes 1, 2, 3, 4, and on the fourth call of this
	 * activity instance an interstitial loads and the count resets to 0.
	 */
	private void initGame() {
		initView(mLevel);
		counter++;
		if (counter > 3) {
			initInterstitialAds();
			counter = 0;
		}

		// Must follow initView, since initView replaces mGameView with a new, unshuffled instance.
		mGameView.randomDisrupt();

	}

	MediaPlayer mPlayer;
	private boolean isMusicOn;

	/**
	 * The level is stored as a string, so a non-numeric value makes parseInt throw; missing values
	 * default to level 1 and audio off.
	 */
	private void initStateFromPreferencesSetting() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String strLevel = sharedPrefs.getString(Constants.KEY_PREFER_LEVEL, "1");
		mLevel = Integer.parseInt(strLevel);

		isMusicOn = sharedPrefs.getBoolean(Constants.KEY_PREFER_AUDIO, false);
		System.out.print("value*****" + isMusicOn);

	}

	private void getDefaultBitmap() {
		Drawable dbmp = getResources().getDrawable(R.drawable.pic1);
		mOrigBitmap = ((BitmapDrawable) dbmp).getBitmap();
		// Scaled to exactly the view area, so the aspect ratio is not kept.
		mOrigBitmap = Bitmap.createScaledBitmap(mOrigBitmap, mGameViewWidth,
				mGameViewHeight, true);

		// thumbIndex points at the last thumbnail, so the next Next press wraps to index 0.
		thumbIndex = mThumbIds.length - 1;

	}

	
	
	// Initialize the GameView
	private void initView(int level) {
		// Stops the running timer, builds a new PuzzleView and rewires every button on each call;
		// the view is attached only if init accepts the bitmap, while the level text and timer
		// restart either way.
		mTimer.stopTimer();

		mGameView = new PuzzleView(this);
		mGameView.setPuzzleCallBack(puzzleCallback);
		hint = (Button) findViewById(R.id.hints);
		hint.setOnClickListener(this);
		next = (Button) findViewById(R.id.Next);
		next.setOnClickListener(this);
		setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		gallery = (Button) findViewById(R.id.Gallary);
		gallery.setOnClickListener(this);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		pick = (Button) findViewById(R.id.pick);
		pick.setOnClickListener(this);
		// On failure the puzzle layout keeps whatever view it held before.
		if (!mGameView.init(level, mGameViewWidth, mGameViewHeight, mOrigBitmap)) {
			Log.d("Size", mOrigBitmap.getWidth() + "");
			Toast.makeText(this, "The image is too small!", Toast.LENGTH_SHORT).show();
			Log.e("init", "image is too small");
		} else {
			Log.w("Size", "Else: " + mOrigBitmap.getWidth());
			mPuzzleLayout = (FrameLayout) findViewById(R.id.puzzle_view);

			mTxtView = (TextView) this.findViewById(R.id.txt_view_timer);
			mPuzzleLayout.removeAllViews();
			mPuzzleLayout.addView(mGameView);
		}

		TextView tv = (TextView) findViewById(R.id.textView_level);
		String strLevel = getString(R.string.str_level);
		String strLevelDisplay = "";

		// Any level outside 1 to 3 displays as easy.
		switch (level) {
		case 1:
			strLevelDisplay = getString(R.string.str_level_easy);
			break;
		case 2:
			strLevelDisplay = getString(R.string.str_level_medium);
			break;
		case 3:
			strLevelDisplay = getString(R.string.str_level_hard);
			break;
		default:
			strLevelDisplay = getString(R.string.str_level_easy);
		}
		strLevel = String.format(strLevel, strLevelDisplay);
		tv.setText(strLevel);

		mTimer.setCallback(timerCallback);
		mTimer.startTimer();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus resumes the timer only while the overlay is hidden, as changeTimerState
		// checks.
		if (hasFocus) {
			changeTimerState(true);
		} else {
			changeTimerState(false);
		}
	}

	int counter = 0;
	int REQUEST_CODE_CHOOSE_IMAGE = 110;
	int REQUEST_CODE_SETTING = 111;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android calls onActivityResult before onResume, so this only stores the result and
		// onResume does the loading.
		if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
			if (resultCode == RESULT_OK) {
				isNewImageGet = true;
				mIntent = data;
			} else {
				isNewImageGet = false;
			}
		} else if (requestCode == REQUEST_CODE_SETTING) {
			// Settings may return no intent, in which case nothing is changed.
			if (data != null) {
				boolean isModified = data.getExtras().getBoolean(
						Constants.KEY_PREFERENCES_AUDIO_SETTING_MODIFIED, false);
				if (isModified) {
					initStateFromPreferencesSetting();
					if (isMusicOn) {
						mPlayer.start();
					} else if (!isMusicOn) {
						mPlayer.pause();
					}

				}

				// A level change rereads preferences and restarts the game with the current
				// bitmap.
				isModified = data.getExtras().getBoolean(
						Constants.KEY_PREFERENCES_LEVEL_SETTING_MODIFIED, false);
				if (isModified) {
					initStateFromPreferencesSetting();
					initGame();
				}
			}
		}
	}

	// show original image
	private void showOriginImage(boolean isShow) {
		// The overlay is inflated once and cached until hidden, when it is cleared so the next
		// show inflates it again.
		if (mImageLayout == null) {
			// avoid reloading
			mImageLayout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.origin_image_viewlayout, null);
			ImageView mOrigImg = (ImageView) mImageLayout
					.findViewById(R.id.origin_image_view);

			Button back = (Button) mImageLayout.findViewById(R.id.back);
			// Any touch event, including the first press down, finishes the activity.
			back.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					Toast.makeText(getApplicationContext(), "Back",
							Toast.LENGTH_SHORT).show();
					finish();
					return true;
				}
			});

			mOrigImg.setImageBitmap(mOrigBitmap);
		}

		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.puzzle_relative_view);

		// The flag keeps the overlay from being added twice; adding a view that already has a
		// parent throws.
		if (isShow) {
			if (!isOrigImageShow) {
				isOrigImageShow = true;
				rlayout.addView(mImageLayout);
				changeTimerState(false);
			}
		} else {
			if (isOrigImageShow) {
				isOrigImageShow = true;
				rlayout.removeView(mImageLayout);
				mImageLayout = null;
				changeTimerState(true);
			}
		}
	}

	/**
	 * Starting is blocked while the overlay is visible, but pausing always goes through.
	 */
	private void changeTimerState(boolean isOn) {
		if (isOn) {
			if (!isOrigImageShow) {
				mTimer.startTimer();
			}
		} else {
			mTimer.pauseTimer();
		}
	}

	// callback of the timer
	private PlayTimer.TimerCallBack timerCallback = new PlayTimer.TimerCallBack() {

		public boolean updateTime(String strTime) {
			Message msg = mHandler.obtainMessage(TIMER_MESSAGE);
			Bundle bdl = new Bundle();
			bdl.putCharSequence(PLAY_TIME, strTime);
			msg.setData(bdl);
			mHandler.sendMessage(msg);
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// While the overlay is shown, every key is consumed and ignored.
		if (!isOrigImageShow) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mPlayer.stop();
				finish();
			} else {
				res = super.onKeyDown(keyCode, event);
			}
		}

		return res;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resolves the picked URI to a file path and decodes it at up to twice the view size; on
		// an exception it logs and toasts, and a null bitmap falls back to the default picture.
		if (isNewImageGet) {
			mTimer.stopTimer();
			Uri uri = mIntent.getData();
			if (uri != null) {
				try {
					mPath = UtilFuncs.getRealPathFromURI(uri, new WeakReference<ZackPuzzleMain>(ZackPuzzleMain.this));

					if (!TextUtils.isEmpty(mPath)) {
						mOrigBitmap = UtilFuncs.decodeFile(mPath,
								mGameViewWidth * 2, mGameViewHeight * 2);

					} // end if
				} catch (Exception e) {
					UtilFuncs.logE(TAG, ("error:" + e.getStackTrace()));
					UtilFuncs.showToast(this, R.string.str_image_error);
				} // end try-catch
			} // end if
			if (mOrigBitmap == null) {
				getDefaultBitmap();
			} // end if
			initView(mLevel);
			mGameView.randomDisrupt();
			showOriginImage(false);
		} // end if
		// Cleared so a later resume does not reload the same pick.
		isNewImageGet = false;
		changeTimerState(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player cannot be used after release.
		mPlayer.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		changeTimerState(false);
	}

	/**
	 * Called when the puzzle is solved: pauses the timer, toasts and shows the win dialog.
	 */
	private TileView.PuzzleCallBack puzzleCallback = new TileView.PuzzleCallBack() {

		public void gameOverCallBack() {
			changeTimerState(false);
			Toast.makeText(ZackPuzzleMain.this, "You win!", Toast.LENGTH_SHORT)
					.show();

			showAlert();

		}
	};

	private void showAlert() {

		ImageView img = new ImageView(this);
		img.setImageBitmap(mOrigBitmap);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Congratulation You win!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setView(img);

		// Sets the scaled source bitmap, not the solved view, as wallpaper.
		builder.setPositiveButton("Set as wallpaper",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						setWallPaper();

					}
				});
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	private void setWallPaper() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int displayWidth = displaymetrics.widthPixels;
		int displayHeight = displaymetrics.heightPixels;

		WallpaperManager wm = WallpaperManager
				.getInstance(getApplicationContext());
		try {
			wm.setBitmap(mOrigBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Renders the view into a new ARGB_8888 bitmap of its current size; a view not yet laid out
	 * has zero size, and createBitmap throws on that.
	 */
	private static Bitmap loadBitmapFromView(PuzzleView v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;

	}

	@Override
	public void onClick(View v) {
		if (v == hint) {

			showHint();
		} else if (v == next) {

			// thumbIndex cycles through mThumbIds; past the last index it wraps to 0, and both
			// branches load that image and restart the game.
			thumbIndex++;
			Log.d(TAG, "Next");
			// With three thumbnails the index runs 0, 1, 2, then 3 wraps back to 0.
			if (thumbIndex >= mThumbIds.length) {
				thumbIndex = 0;

				background = res.getIdentifier("example" + thumbIndex, "drawable",
						"com.winniejig.saw");

				Drawable dbmp = getResources().getDrawable(mThumbIds[thumbIndex]);
				mOrigBitmap = ((BitmapDrawable) dbmp).getBitmap();
				mOrigBitmap = Bitmap.createScaledBitmap(mOrigBitmap,
						mGameViewWidth, mGameViewHeight, true);

				initGame();
				

				Log.d(TAG, "Default");

			} else {
				background = res.getIdentifier("example" + thumbIndex, "drawable",
						"com.winniejig.saw");

				Drawable dbmp = getResources().getDrawable(mThumbIds[thumbIndex]);
				mOrigBitmap = ((BitmapDrawable) dbmp).getBitmap();
				mOrigBitmap = Bitmap.createScaledBitmap(mOrigBitmap,
						mGameViewWidth, mGameViewHeight, true);

				initGame();
				

				Log.d(TAG, "Change");
			}

		} else if (v == gallery) {

			Log.d(TAG, "gallery");
			// Passes the current index to the gallery, then stops the music and closes this
			// screen.
			Intent mInMain = new Intent(this, GridviewActivity.class);
			mInMain.putExtra("position", thumbIndex);
			startActivity(mInMain);
			mPlayer.stop();
			finish();

		}

		else if (v == setting) {

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					PreferSettingActivity.class);
			// Handled under REQUEST_CODE_SETTING in onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_SETTING);
		}

		else if (v == exit) {
			mPlayer.stop();

			finish();
		}

		else if (v == pick) {
			// Handled under REQUEST_CODE_CHOOSE_IMAGE in onActivityResult, then loaded in
			// onResume.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_CHOOSE_IMAGE);
		}

	}

	/**
	 * Sets thumbIndex to position so a later Next continues from the chosen image.
	 */
	private void chooseimage() {
		Log.d(TAG, "choose image");
	
		thumbIndex= position;
		Drawable dbmp = getResources().getDrawable(mThumbIds[position]);
		mOrigBitmap = ((BitmapDrawable) dbmp).getBitmap();
		mOrigBitmap = Bitmap.createScaledBitmap(mOrigBitmap,
				mGameViewWidth, mGameViewHeight, true);

	}

	AlertDialog dialog;

	/**
	 * Shows a dialog whose icon is the source bitmap, then closes it after 3000 ms.
	 */
	public void showHint() {
		dialog = new AlertDialog.Builder(this).create();

		dialog.setTitle("Zack Puzzle");
		 Drawable d = new BitmapDrawable(mOrigBitmap);
		    dialog.setIcon(d);
		

		dialog.show();
		float time = 3000;

		// Set the Alert Dialog to timer.
		timerDelayRemoveDialog(time, dialog);

	}

	/**
	 * The Handler uses the calling thread's looper, and the float delay is truncated to whole
	 * milliseconds.
	 */
	public void timerDelayRemoveDialog(float time, Dialog d) {

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {

				d.dismiss();
				d.cancel();

			}
		}, (long) time);

	}

}
