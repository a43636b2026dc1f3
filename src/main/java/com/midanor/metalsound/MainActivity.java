/*
 * Shows a scrollable one-column grid of bundled sound clips, plays the tapped clip, and lets the
 * user save a clip as a ringtone, notification or alarm sound through a long-press menu. Taps go
 * from the grid listener through a persisted click counter to either playSound or an interstitial
 * from mPublicite. Long-press picks mItemSelected, and the chosen menu entry calls
 * copySoundToSdCard, which writes the raw resource to a media folder, asks the media scanner to
 * index it and may open the system sound settings. The music-stream volume is mirrored by a
 * SeekBar that is resynced on resume, on key presses, on the min/max icons and whenever system
 * settings change.
 */
package com.midanor.metalsound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Activity owning a single MediaPlayer at a time; every path that replaces or drops the player
 * stops and releases it first, so at most one clip plays.
 */
public class MainActivity extends Activity {
	/**
	 * Variables
	 */
	private MediaPlayer 	mPlayer = null;
	/**
	 * Set once in onCreate; onDestroy walks its children, so it must stay non-null for the life of
	 * the activity.
	 */
	private GridView 		mGridView = null;
	private GridViewAdapter mCustomGridAdapter = null;
	/**
	 * Shared by the item click, the context menu and copySoundToSdCard; the copy reads whatever
	 * item was stored last, so the context menu must set it before a menu entry is chosen.
	 */
	private SoundItem 		mItemSelected;
	private Context 		mCtxt;
	private Activity 		mActivity;
	private Typeface 		mFont;
	private AudioManager 	mAudioManager;
	private PromAds 		mPublicite;
	/**
	 * Holds the sound type passed to confirmLaunchParam so the dialog's OK listener, which runs
	 * later, can read it.
	 */
	private Integer 		mTypeSound;

	/**
	 * SharedPreferences - nombre de son joué
	 **/
	private SharedPreferences mSharedPreferences;

	/**
	 * SettingsContentObserver - observateur sur les settings
	 */
	private SettingsContentObserver mSettingsContentObserver;


	/**
	 * ==========================
	 * Methodes de classe
	 * ==========================
	 */

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get context
		mCtxt = this.getApplicationContext();
		// Kept so anonymous listeners can build dialogs; dialogs need an activity context, not the
		// application context held in mCtxt.
		mActivity = this;

		// Get the background
		View background = findViewById(R.id.background); 
		background.getBackground();

		// Set the typeface
		mFont = Typeface.createFromAsset(getAssets(), "font.ttf");

		// Init grid View
		mGridView = (GridView) findViewById(R.id.gridView);   
		// The adapter gets its own list from getData; getItemSelectedByText builds a fresh list
		// each time, so items are matched by title, not by reference.
		mCustomGridAdapter = new GridViewAdapter(this, mActivity, R.layout.grid_button, getData(), mFont);
		mGridView.setAdapter(mCustomGridAdapter);

		// Default preferences hold the click counter under the key SHARED_COUNT, which survives
		// restarts.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// Context menu
		registerForContextMenu(mGridView);

		// Icon Help - Launch help dialog box
		ImageView imgHelp = (ImageView) findViewById(R.id.imgHelp);
		// Shows a modal help dialog whose only button closes it.
		imgHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Dialog 
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				//Title
				builder.setTitle(mCtxt.getResources().getString(R.string.help));
				//Message
				builder.setMessage(mCtxt.getResources().getString(R.string.help_message));

				//BT ok
				builder.setPositiveButton(R.string.ok , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//On clique sur valider, on ferme la popup
						dialog.dismiss();

					}});     
				//Creer le dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}});

		// Launch application on google play to vote
		ImageView imgVote = (ImageView) findViewById(R.id.imgVote);
		// Opens the app's store page, trying the store's own URI scheme first and falling back to
		// a web URL.
		imgVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fixed at 3, so the switches below always take the Google Play branch; cases 1
				// and 2 are other store schemes that this value never reaches.
				int marketSelected = 3;
				Uri uri = null;
				switch (marketSelected) {
				case 3:
					uri = Uri.parse("market://details?id="+ mCtxt.getPackageName());
					break;
				case 2:
					uri = Uri.parse("samsungapps://ProductDetail/" + mCtxt.getPackageName()); 
					break;
				case 1:
					uri = Uri.parse("amzn://apps/android?p=" + mCtxt.getPackageName()); 
					break;
				}

				// If no installed app handles the store scheme, startActivity throws
				// ActivityNotFoundException and the catch retries with the matching http URL.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					switch (marketSelected) {
					case 3:
						uri = Uri.parse("http://play.google.com/store/apps/details?id="+ mCtxt.getPackageName());
						break;
					case 2:
						uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + mCtxt.getPackageName()); 
						break;
					case 1:
						uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + mCtxt.getPackageName()); 
						break;
					}

					// This second startActivity is not guarded; it relies on some app, normally a
					// browser, handling an http URL.
					Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket2);
				}
			}
		});

		//Launch application on google play - Other application from dev 
		ImageView imgPlus = (ImageView) findViewById(R.id.imgPlus);
		// Opens the developer's store listing; with marketSelected at 3 the http URL is used
		// directly, and a missing handler is silently ignored.
		imgPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int marketSelected = 3;
				Uri uri = null;
				switch (marketSelected) {
				case 3:
					uri = Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper");
					break;
				case 1:
					uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + mCtxt.getPackageName() + "&showAll=1"); 
					break;
				}

				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
				}
			}
		});

		//Set animation on main grid
		Animation animation = AnimationUtils.loadAnimation(mCtxt, R.anim.anim_gridview);
		mGridView.startAnimation(animation);

		// One column, so the grid behaves as a vertical list of buttons.
		mGridView.setNumColumns(1);

		//On OnClick Event
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Get the selected item
				mItemSelected = mCustomGridAdapter.getItem(position);

				// Every tenth click shows an interstitial instead of playing the sound
				Integer counterFromPreferences = mSharedPreferences.getInt("SHARED_COUNT", 0);
				// Counter example: stored 9 becomes 10 on this tap, so the ad branch runs and 0 is
				// stored; taps one to nine after that each play a sound, and the tenth shows the
				// ad again.
				counterFromPreferences++;
				SharedPreferences.Editor editor = mSharedPreferences.edit();

				// On the tenth tap the sound is not played at all; only the interstitial is shown.
				if(counterFromPreferences == 10){
					editor.putInt("SHARED_COUNT", 0);
					editor.commit();
					mPublicite.displayInterstitial();
				}else{
					// commit writes synchronously, so the next tap always reads the updated count.
					editor.putInt("SHARED_COUNT", counterFromPreferences);
					editor.commit();

					//First stop the media player
					playSound(mItemSelected.getSound());
				}
			}
		});

		//Set music volume
		LinearLayout layout = (LinearLayout) findViewById(R.id.llVolume);

		// Init Audiomanager
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar's range is 0..maxVolume so progress values map one to one onto music-stream
		// volume steps.
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		final SeekBar volControl = (SeekBar) findViewById(R.id.volume);
		volControl.setMax(maxVolume);

		// Must run after mAudioManager is set and the max is applied; it sets the bar to the
		// current volume. The change listener is attached only afterwards, so this first sync does
		// not write the volume back.
		changeVolumeBar(null);

		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every progress change, by the user or by changeVolumeBar's setProgress, is
				// written to the music stream with no flags, so no system volume UI is shown.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		// Listener - click on MIN image volume
		ImageView imgMin = (ImageView) findViewById(R.id.imageAudioMin);
		imgMin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the volume down one unit through the same path as the hardware key.
				changeVolumeBar(-1);
			}
		});

		// Listener - click on MAX image volume
		ImageView imgMax = (ImageView) findViewById(R.id.imageAudioMax);
		imgMax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeVolumeBar(1);
			}
		});

		// Register the ContentObserver to observe settings changes  
		mSettingsContentObserver = new SettingsContentObserver( new Handler() );
		// Observes all of Settings.System, descendants included, so any change there, such as a
		// volume change made outside the app, triggers a resync of the bar; it is unregistered in
		// onDestroy.
		this.getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mSettingsContentObserver );


		//Add publicité
		LinearLayout llPub = (LinearLayout) findViewById(R.id.llPub);  
		// Created last in onCreate; onPause, onResume, onDestroy and the item click all call it,
		// and onResume runs only after onCreate has finished.
		mPublicite = new PromAds(llPub, this.mCtxt, this, null, true, 0);
		mPublicite.initPub();


	};

	/**
	 * playSound
	 * @param soundID
	 */
	private void playSound(int soundID) {
		try {
			// Stop mediaplayer before
			if(mPlayer!=null) {
				// Releasing the previous player before creating a new one keeps at most one clip
				// playing and frees its native resources.
				mPlayer.stop();
				mPlayer.release();
			}

			// Allocate mediaPlayer with library item choice
			mPlayer = MediaPlayer.create(this, soundID);
			// The clip plays on the music stream, the same stream the volume bar controls.
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Any exception in this block is caught and ignored, so a clip that cannot be created
			// or started just stays silent.
			mPlayer.start();	
		} catch (Exception e) { }
	}

	/**
	 * onCreateOptionsMenu - Menu click control on main activity
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything yields an empty options menu.
		return true;
	}    

	/**
	 * onCreateContextMenu - Longclick on Grid Item
	 * Menu Context switch
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Is SD Card existing ?
		if(Tools.existSDCard()) {
			// Call super contextMenu
			super.onCreateContextMenu(menu, v, menuInfo);
			// Clears any entries added by super so only the inflated menu below appears.
			menu.clear();

			// get targeted item
			AdapterView.AdapterContextMenuInfo menuInfoAdaptater = (AdapterView.AdapterContextMenuInfo) menuInfo; 
			// Each grid cell is a Button, so the long-pressed view is cast to read its label.
			Button b = (Button) menuInfoAdaptater.targetView;
			String buttonText = b.getText().toString();

			// The label is mapped back to a SoundItem by title; see getItemSelectedByText for how
			// duplicate titles resolve.
			mItemSelected = getItemSelectedByText(buttonText);

			// Header of menu
			menu.setHeaderTitle(getResources().getString(R.string.sound_actions)).setHeaderIcon(R.drawable.audio_wave);

			// Display menu
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_contextuel, menu);

		} else {
			// Without the storage check passing, no menu is shown, only this toast, and
			// mItemSelected keeps its previous value.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onContextItemSelected - click on contextual menu
	 * Put item on notification or ringtone rep + scan sdcard
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Switch case
		switch (item.getItemId()) {
		// Menu entries map to sound types 1 ringtone, 2 notification, 3 alarm, the codes
		// copySoundToSdCard and confirmLaunchParam switch on.
		case 		R.id.menu_sonnerie: {
			// Persist in ringtone folder and register
			copySoundToSdCard(1);
			break;
		}
		case 		R.id.menu_sms: {
			// Persist in notification folder and register
			copySoundToSdCard(2);
			break;
		} case R.id.menu_alarm: {
			// Persist in alarm folder and register
			copySoundToSdCard(3);
			break;
		}
		default:
			break;
		}

		// The copy has already run by this point; the return value comes from the framework
		// default.
		return super.onContextItemSelected(item);
	}

	/**
	 * onPause() - quand l'app minimize
	 */
	@Override
	public void onPause() {
		// A la mise en pause de l'activité, on suspend la musique
		if(mPlayer!=null) {
			try {
				mPlayer.stop();
				mPlayer.release();
				// Nulling the field lets playSound and onDestroy skip the stop and release on an
				// already released player.
				mPlayer = null;	
			} catch (Exception e) { }
		}

		// Ads are paused alongside the activity and resumed in onResume.
		mPublicite.pause();

		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Volume may have changed while the activity was in the background, so the bar is resynced
		// to the stream.
		changeVolumeBar(null);	// Get current music volume

		// resume the ads
		mPublicite.resume();
	}

	/**
	 * onBackPressed
	 */
	public void onBackPressed()
	{
		// Kill the application but is must timeout
		this.finish();
		// Force garbage collection
		System.gc();
		// finish is already requested above; super still runs the default back handling.
		super.onBackPressed();
	}

	/**
	 * onDestroy() - quand on quitte l'app
	 */
	@Override
	public void onDestroy() {
		// A la destruction de l'activité, on suspend la musique
		if(mPlayer!=null) {
			// Same teardown as onPause, in case the activity is destroyed without a pause that
			// released the player.
			try {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;	
			} catch (Exception e) { }
		}

		// Destroy publicity
		mPublicite.destroy();

		// Unregister the ContentObserver
		this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

		// Destroy background image of button
		for(int i=0; i<mGridView.getCount();i++){
			// getChildAt only returns the views currently laid out, so indices past them give
			// null, which the check below skips.
			Button v = (Button) mGridView.getChildAt(i);
			if(v!=null) {
				v.setBackground(null);
			}
		}

		// Destroy view's background
		View backgroundimage = findViewById(R.id.background);
		backgroundimage.setBackgroundDrawable(null);

		super.onDestroy();
	}

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume control Lower button
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Both volume keys move the bar by one step; the resulting setProgress sets the stream
			// volume through the SeekBar listener.
			changeVolumeBar(-1);
		}
		// Volume control Raise button
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			changeVolumeBar(1);
		}	

		// Volume keys are not passed to super, so the system does not also change the volume or
		// show its own volume panel.
		if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			super.onKeyDown(keyCode, event);
		}

		// True is returned for every key, so the event is always reported as handled regardless of
		// what super did.
		return true;
	}

	/**
	 * ==========================
	 * Methodes Outils 
	 * ==========================
	 */

	/**
	 * getItemSelectedByText
	 * @param textButton
	 * @return
	 */
	public SoundItem getItemSelectedByText(String textButton) {
		// Stays null when no title matches, so callers then hold a null item.
		SoundItem imgReturn= null;
		// Scans every item without stopping, so if two titles match ignoring case, the last one in
		// the list wins.
		for (SoundItem imageTemp : getData()){
			if(imageTemp.getTitle().equalsIgnoreCase(textButton)){
				imgReturn = imageTemp;
			}
		}

		return imgReturn;
	}

	/**
	 * changeVolumeBar
	 * @param change
	 */
	public void changeVolumeBar(Integer change)
	{
		//Get param from setting activity
		int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//Get gui
		final SeekBar volControl = (SeekBar) findViewById(R.id.volume);
		//Up or down the volume
		if(change!=null)
		{
			// Lowering at 0 leaves the value unchanged, so the bar never goes below 0.
			if ((curVolume != 0) && (change<0))
				curVolume +=  change;
			// Raising at the maximum leaves it unchanged; for example with a max of 15, a current
			// 15 and change +1, 15 is kept.
			if ((curVolume != volControl.getMax()) && (change>0))
				curVolume +=  change;
		}
		// With a null change this only mirrors the current volume; otherwise the adjusted value is
		// set and the SeekBar listener applies it to the stream.
		volControl.setProgress(curVolume);

	}

	/**
	 * copySoundToSdCard
	 * @return
	 */
	public boolean copySoundToSdCard(int soundType)
	{	
		// Reads the raw resource of mItemSelected, which must have been set beforehand by the
		// context menu.
		InputStream fIn = this.getBaseContext().getResources().openRawResource(mItemSelected.getSound());
		byte[] buffer = null;

		try {
			// The whole resource is read into one buffer sized by available() with a single read
			// call.
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();

			// Type 1 and any unlisted value keep the ringtones folder; 2 selects notifications and
			// 3 alarms.
			String path = "/sdcard/media/audio/ringtones/";
			if(soundType == 2) {
				path = "/sdcard/media/audio/notifications/";
			} 
			if (soundType == 3) {
				path ="/sdcard/media/audio/alarms/";
			} 
			// File name is the app name, a dash and the item title; for title t and extension mp3
			// it becomes "<app name> - t.mp3".
			String filename = getResources().getString(R.string.app_name);
			filename += " - " + mItemSelected.getTitle();	

			// Path don't exist, create it !!!
			boolean pathExist = new File(path).exists();
			// mkdirs creates every missing parent folder, and the result is not checked; a failure
			// surfaces as FileNotFoundException when the stream is opened.
			if (!pathExist){
				new File(path).mkdirs(); 
			}

			// Open out putstream to destination
			FileOutputStream save = new FileOutputStream(path + filename +"."+ mItemSelected.getExtension());
			// Write buffer in destination stream
			save.write(buffer);
			// The file is flushed and closed before the scan broadcast below, so the scanner sees
			// the complete file.
			save.flush();
			save.close();

			// Notify application that he need to rescan filesystem
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+path + filename + "." + mItemSelected.getExtension())));

			new File(path, filename +"."+ mItemSelected.getExtension());

			// Check if launch configuration is necessary.
			if (soundType != 3) {
				// Confirm launch config for ringtones or notifications changes
				confirmLaunchParam(soundType);
			}
			// Toast per type; a type other than 1, 2 or 3 gets no toast but still counts as
			// success.
			switch(soundType) {
			case 1: {
				Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.ringtone_registered), Toast.LENGTH_LONG).show();
				break;
			}
			case 2: {
				Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.notification_registered), Toast.LENGTH_LONG).show();
				break;
			}
			case 3: {
				Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.alarm_registered), Toast.LENGTH_LONG).show();
				break;
			}
			}
			// True means the file was written and the scan requested; the stream failures below
			// return false with no message to the user.
			return true;
		} catch (FileNotFoundException e) 
		{
			return false;
		} catch (IOException e) 
		{
			return false;
		}
	}

	/**
	 * confirmLaunchParam
	 */
	private void confirmLaunchParam(Integer param)
	{
		//Dialog 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Icon
		builder.setIcon(R.drawable.audio_wave);

		// Title
		builder.setTitle(mCtxt.getResources().getString(R.string.sound_actions));
		String sMessage = "";
		// Builds the message from a type-specific prefix and a confirmation text; an unlisted type
		// leaves the message empty.
		switch(param) {
		case 1: { 
			sMessage = mCtxt.getResources().getString(R.string.save_ringtone);
			sMessage += " " + mCtxt.getResources().getString(R.string.confirm_lauch_audio_param); 
			break;
		}
		case 2: { 
			sMessage = mCtxt.getResources().getString(R.string.save_notification);
			sMessage += " " + mCtxt.getResources().getString(R.string.confirm_lauch_audio_param); 
			break;
		}
		case 3: { 
			sMessage = mCtxt.getResources().getString(R.string.save_alarm);
			sMessage += " " +mCtxt.getResources().getString(R.string.confirm_lauch_alarm_param); 
			break;
		}
		}
		builder.setMessage(sMessage);

		// Save the param in memory
		mTypeSound = param;

		//BT OK
		builder.setPositiveButton(R.string.ok , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Reads the field stored above; for types other than 3 the OK button opens the
				// system sound settings so the user can pick the new file.
				if(mTypeSound != 3) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
					startActivity(intent);
				}
				//On clique sur valider, on ferme la popup
				dialog.dismiss();
			}
		});      

		//BT CANCEL
		builder.setNegativeButton(R.string.cancel , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//On ferme la popup --> on annule
				dialog.dismiss();
			}
		});
		//Creer le dialog
		AlertDialog dialog2 = builder.create();
		dialog2.show();
	}

	/**
	 * getData
	 */
	private ArrayList<SoundItem> getData() {
		// A new list and new SoundItem objects on every call; the order here is the grid order,
		// and titles are what getItemSelectedByText matches on.
		ArrayList<SoundItem> imageItems = new ArrayList<SoundItem>();

		imageItems.add(new SoundItem("220 volt - heavy christmas", R.raw.voltheavy_christmas, "mp3"));
		imageItems.add(new SoundItem("55 escape - angels and demons", R.raw._escapeangels_and_demons_v2, "mp3"));
		imageItems.add(new SoundItem("55 escape - forever", R.raw._escapeforever_v2, "mp3"));
		imageItems.add(new SoundItem("abstruct - dukaliss march", R.raw.abstructdukaliss_march, "mp3"));
		imageItems.add(new SoundItem("accept - china lady", R.raw.acceptchina_lady, "mp3"));
		imageItems.add(new SoundItem("accept - run if you can", R.raw.acceptrun_if_you_can, "mp3"));
		imageItems.add(new SoundItem("ac dc - all screwed up", R.raw.ac_dcall_screwed_up, "mp3"));
		imageItems.add(new SoundItem("ac dc - rising power", R.raw.ac_dcrising_power, "mp3"));
		imageItems.add(new SoundItem("amon amarth - hel", R.raw.amon_amarthhel, "mp3"));
		imageItems.add(new SoundItem("attacker - disciple", R.raw.attackerdisciple, "mp3"));
		imageItems.add(new SoundItem("avenged sevenfold - and all things will end", R.raw.avenged_sevenfoldand_all_things_will_end, "mp3"));
		imageItems.add(new SoundItem("black sabbath - symptom of the universe", R.raw.black_sabbathsymptom_of_the_universe, "mp3"));
		imageItems.add(new SoundItem("blue stahli - enemy", R.raw.blue_stahlienemy, "mp3"));
		imageItems.add(new SoundItem("candlemass - the edge of heaven", R.raw.candlemassthe_edge_of_heaven, "mp3"));
		imageItems.add(new SoundItem("children of batman - batmetal", R.raw.children_of_batmanbatmetal, "mp3"));
		imageItems.add(new SoundItem("coheed and cambria - welcome home", R.raw.coheed_and_cambriawelcome_home, "mp3"));
		imageItems.add(new SoundItem("cradle of filth - nymphetamine", R.raw.cradle_of_filthnymphetamine_v2, "mp3"));
		imageItems.add(new SoundItem("crown the empire - bloodline", R.raw.crown_the_empirebloodline, "mp3"));
		imageItems.add(new SoundItem("crystal lake - rollin", R.raw.crystal_lakerollin, "mp3"));
		imageItems.add(new SoundItem("dead silence hides my cries - let me in", R.raw.dead_silence_hides_my_crieslet_me_in, "mp3"));
		imageItems.add(new SoundItem("dethklok - face fisted", R.raw.dethklokface_fisted, "mp3"));
		imageItems.add(new SoundItem("die apocalyptschen reiter - vier reiter stehen bereit", R.raw.die_apocalyptschen_reitervier_reiter_stehen_bereit, "mp3"));
		imageItems.add(new SoundItem("discharger - it seems to be a crime", R.raw.dischargerit_seems_to_be_a_crime, "mp3"));
		imageItems.add(new SoundItem("discharger - politics", R.raw.dischargerpolitics, "mp3"));
		imageItems.add(new SoundItem("disturbed - the night", R.raw.disturbedthe_night, "mp3"));
		imageItems.add(new SoundItem("earshot - wait", R.raw.earshotwait_v3, "mp3"));
		imageItems.add(new SoundItem("fall of the idols - genius loqi", R.raw.fall_of_the_idolsgenius_loqi, "mp3"));
		imageItems.add(new SoundItem("fyrdung - folk i gevar", R.raw.fyrdungfolk_i_gevar, "mp3"));
		imageItems.add(new SoundItem("green asylum - ii", R.raw.green_asylumii, "mp3"));
		imageItems.add(new SoundItem("grizzly knows no remorse - were badass motherfuckers", R.raw.grizzly_knows_no_remorsewere_badass_motherfuckers, "mp3"));
		imageItems.add(new SoundItem("guns n roses - november rain solo", R.raw.guns_n_rosesnovember_rain_solo, "mp3"));
		imageItems.add(new SoundItem("hardcore superstar - hope for a normal life", R.raw.hardcore_superstarhope_for_a_normal_life, "mp3"));
		imageItems.add(new SoundItem("hardcore superstar - last call for alcohol", R.raw.hardcore_superstarlast_call_for_alcohol, "mp3"));
		imageItems.add(new SoundItem("hardcore superstar - rock n roll star", R.raw.hardcore_superstarrock_n_roll_star, "mp3"));
		imageItems.add(new SoundItem("in extremo - ave maria", R.raw.in_extremoave_maria, "mp3"));
		imageItems.add(new SoundItem("iron reagan - miserable failure", R.raw.iron_reaganmiserable_failure, "mp3"));
		imageItems.add(new SoundItem("isole - bleak", R.raw.isolebleak, "mp3"));
		imageItems.add(new SoundItem("isole - demon green", R.raw.isoledemon_green, "mp3"));
		imageItems.add(new SoundItem("isole - my angel", R.raw.isolemy_angel, "mp3"));
		imageItems.add(new SoundItem("joan red - cant let go", R.raw.joan_redcant_let_go, "mp3"));
		imageItems.add(new SoundItem("kamelot - karma", R.raw.kamelotkarma, "mp3"));
		imageItems.add(new SoundItem("kingdom come - bad i am", R.raw.kingdom_comebad_i_am_v2, "mp3"));
		imageItems.add(new SoundItem("krux - omfalos", R.raw.kruxomfalos, "mp3"));
		imageItems.add(new SoundItem("kryptos - eternal crimson spires", R.raw.kryptoseternal_crimson_spires, "mp3"));
		imageItems.add(new SoundItem("kryptos - nexus legion", R.raw.kryptosnexus_legion, "mp3"));
		imageItems.add(new SoundItem("kryptos - the coils of apollyon", R.raw.kryptosthe_coils_of_apollyon, "mp3"));
		imageItems.add(new SoundItem("kryptos - the mask of anubis", R.raw.kryptosthe_mask_of_anubis, "mp3"));
		imageItems.add(new SoundItem("leo moracchioli - anaconda nicki minaj cover", R.raw.leo_moracchiolianaconda_nicki_minaj_cover, "mp3"));
		imageItems.add(new SoundItem("liege lord - eye of the storm", R.raw.liege_lordeye_of_the_storm, "mp3"));
		imageItems.add(new SoundItem("limp bizkit - rollin", R.raw.limp_bizkitrollin_v3, "mp3"));
		imageItems.add(new SoundItem("linkin park - a place for my head", R.raw.linkin_parka_place_for_my_head_v3, "mp3"));
		imageItems.add(new SoundItem("linkin park - lies greed misery", R.raw.linkin_parklies_greed_misery_v2, "mp3"));
		imageItems.add(new SoundItem("linkin park - until its gone", R.raw.linkin_parkuntil_its_gone, "mp3"));
		imageItems.add(new SoundItem("linkin park - wastelands", R.raw.linkin_parkwastelands, "mp3"));
		imageItems.add(new SoundItem("linkin park - with you", R.raw.linkin_parkwith_you_v2, "mp3"));
		imageItems.add(new SoundItem("marilyn manson - killing strangers", R.raw.marilyn_mansonkilling_strangers, "mp3"));
		imageItems.add(new SoundItem("marilyn manson - leave a scar", R.raw.marilyn_mansonleave_a_scar, "mp3"));
		imageItems.add(new SoundItem("marilyn manson - personal jesus", R.raw.marilyn_mansonpersonal_jesus_v3, "mp3"));
		imageItems.add(new SoundItem("marty friedman - jewel", R.raw.marty_friedmanjewel, "mp3"));
		imageItems.add(new SoundItem("metallica - attitude", R.raw.metallicaattitude_v2, "mp3"));
		imageItems.add(new SoundItem("metallica - dirty window", R.raw.metallicadirty_window, "mp3"));
		imageItems.add(new SoundItem("metallica - fixxxer", R.raw.metallicafixxxer, "mp3"));
		imageItems.add(new SoundItem("metallica - mama said", R.raw.metallicamama_said_v2, "mp3"));
		imageItems.add(new SoundItem("metallica - until it sleeps", R.raw.metallicauntil_it_sleeps_v2, "mp3"));
		imageItems.add(new SoundItem("metallica feat ozzy osbourne - paranoid black sabbath cover", R.raw.metallica_feat_ozzy_osbourneparanoid_black_sabbath_cover, "mp3"));
		imageItems.add(new SoundItem("mongol horde - make way", R.raw.mongol_hordemake_way, "mp3"));
		imageItems.add(new SoundItem("mongol horde - weighed and found", R.raw.mongol_hordeweighed_and_found, "mp3"));
		imageItems.add(new SoundItem("nekrogoblikon - bears", R.raw.nekrogoblikonbears, "mp3"));
		imageItems.add(new SoundItem("nickelback - get em up", R.raw.nickelbackget_em_up, "mp3"));
		imageItems.add(new SoundItem("nirvana - all apologies", R.raw.nirvanaall_apologies, "mp3"));
		imageItems.add(new SoundItem("nirvana - heart shaped box", R.raw.nirvanaheart_shaped_box_v2, "mp3"));
		imageItems.add(new SoundItem("nirvana - lithium", R.raw.nirvanalithium, "mp3"));
		imageItems.add(new SoundItem("nirvana - love buzz", R.raw.nirvanalove_buzz_v2, "mp3"));
		imageItems.add(new SoundItem("nirvana - milk it", R.raw.nirvanamilk_it, "mp3"));
		imageItems.add(new SoundItem("nirvana - sappy", R.raw.nirvanasappy, "mp3"));
		imageItems.add(new SoundItem("nirvana - scentless apprentice", R.raw.nirvanascentless_apprentice, "mp3"));
		imageItems.add(new SoundItem("nirvana - smells like teen spirit", R.raw.nirvanasmells_like_teen_spirit, "mp3"));
		imageItems.add(new SoundItem("nirvana - the man who sold the world", R.raw.nirvanathe_man_who_sold_the_world, "mp3"));
		imageItems.add(new SoundItem("of mice feat men - identity disorder", R.raw.of_mice_feat_menidentity_disorder, "mp3"));
		imageItems.add(new SoundItem("our last night - dark horse", R.raw.our_last_nightdark_horse, "mp3"));
		imageItems.add(new SoundItem("ozzy osbourne - let me hear your scream", R.raw.ozzy_osbournelet_me_hear_your_scream, "mp3"));
		imageItems.add(new SoundItem("ozzy osbourne - old la tonight", R.raw.ozzy_osbourneold_la_tonight, "mp3"));
		imageItems.add(new SoundItem("pain - does it really matter", R.raw.paindoes_it_really_matter, "mp3"));
		imageItems.add(new SoundItem("pain - just think again", R.raw.painjust_think_again, "mp3"));
		imageItems.add(new SoundItem("pain - nailed to the ground", R.raw.painnailed_to_the_ground, "mp3"));
		imageItems.add(new SoundItem("pain - the great pretender", R.raw.painthe_great_pretender, "mp3"));
		imageItems.add(new SoundItem("pantera - walk", R.raw.panterawalk, "mp3"));
		imageItems.add(new SoundItem("rammstein - du hast", R.raw.rammsteindu_hast_v4, "mp3"));
		imageItems.add(new SoundItem("rammstein - feuer frei", R.raw.rammsteinfeuer_frei_v5, "mp3"));
		imageItems.add(new SoundItem("rammstein - gib mir deine augen", R.raw.rammsteingib_mir_deine_augen, "mp3"));
		imageItems.add(new SoundItem("rammstein - ich will", R.raw.rammsteinich_will_v4, "mp3"));
		imageItems.add(new SoundItem("rammstein - klavier", R.raw.rammsteinklavier, "mp3"));
		imageItems.add(new SoundItem("rammstein - liebe ist fur alle da", R.raw.rammsteinliebe_ist_fur_alle_da, "mp3"));
		imageItems.add(new SoundItem("rammstein - stein um stein", R.raw.rammsteinstein_um_stein, "mp3"));
		imageItems.add(new SoundItem("rammstein - te quiero puta", R.raw.rammsteinte_quiero_puta, "mp3"));
		imageItems.add(new SoundItem("scald - eternal stone", R.raw.scaldeternal_stone, "mp3"));
		imageItems.add(new SoundItem("slayer - behind the crooked cross", R.raw.slayerbehind_the_crooked_cross, "mp3"));
		imageItems.add(new SoundItem("slayer - black magic", R.raw.slayerblack_magic, "mp3"));
		imageItems.add(new SoundItem("slayer - born to be wild", R.raw.slayerborn_to_be_wild, "mp3"));
		imageItems.add(new SoundItem("slayer - implode", R.raw.slayerimplode, "mp3"));
		imageItems.add(new SoundItem("slayer - kill again", R.raw.slayerkill_again, "mp3"));
		imageItems.add(new SoundItem("slayer - postmortem", R.raw.slayerpostmortem, "mp3"));
		imageItems.add(new SoundItem("slayer - seasons in the abyss", R.raw.slayerseasons_in_the_abyss_v3, "mp3"));
		imageItems.add(new SoundItem("slayer - spill the blood", R.raw.slayerspill_the_blood, "mp3"));
		imageItems.add(new SoundItem("sodom - katjuscha", R.raw.sodomkatjuscha, "mp3"));
		imageItems.add(new SoundItem("sodom - marines", R.raw.sodommarines, "mp3"));
		imageItems.add(new SoundItem("sodom - stigmatized", R.raw.sodomstigmatized, "mp3"));
		imageItems.add(new SoundItem("sodom - what the hell can create", R.raw.sodomwhat_the_hell_can_create, "mp3"));
		imageItems.add(new SoundItem("solitude aeturnus - believe", R.raw.solitude_aeturnusbelieve, "mp3"));
		imageItems.add(new SoundItem("solitude aeturnus - black castle", R.raw.solitude_aeturnusblack_castle, "mp3"));
		imageItems.add(new SoundItem("solitude aeturnus - seeds of the desolate", R.raw.solitude_aeturnusseeds_of_the_desolate, "mp3"));
		imageItems.add(new SoundItem("styles of beyond - nine thou", R.raw.styles_of_beyondnine_thou, "mp3"));
		imageItems.add(new SoundItem("suicide silence - wake up", R.raw.suicide_silencewake_up, "mp3"));
		imageItems.add(new SoundItem("therion - o fortuna", R.raw.theriono_fortuna_v2, "mp3"));
		imageItems.add(new SoundItem("till lindemann feat apocalyptica - helden", R.raw.till_lindemann_feat_apocalypticahelden, "mp3"));
		imageItems.add(new SoundItem("tim ismag - supervillains", R.raw.tim_ismagsupervillains, "mp3"));
		imageItems.add(new SoundItem("tremonti - decay", R.raw.tremontidecay, "mp3"));
		imageItems.add(new SoundItem("wwe raw - stone cold steve austin", R.raw.wwe_rawstone_cold_steve_austin, "mp3"));
		imageItems.add(new SoundItem("yngwie malmsteen - black star", R.raw.yngwie_malmsteenblack_star, "mp3"));

		// Every entry uses the mp3 extension, which copySoundToSdCard appends to the saved file
		// name.
		return imageItems;
	}

	/**
	 * Content Observer Class
	 */
	public class SettingsContentObserver extends ContentObserver {

		// Constructeur de la classe 
		public SettingsContentObserver(Handler handler) {
			// The handler passed in onCreate is made on the main thread, so onChange runs there
			// and can touch the SeekBar.
			super(handler);
		}

		// Get notification if change
		@Override
		public boolean deliverSelfNotifications() {
			// Keeps the default answer to whether changes made by this observer itself are
			// reported.
			return super.deliverSelfNotifications();
		}

		// On data change
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any settings change just resyncs the bar from the current music volume; setProgress
			// then writes that same volume back through the listener.
			changeVolumeBar(null);
		}
	}
}
