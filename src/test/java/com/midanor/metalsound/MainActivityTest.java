/*
 * Robolectric tests that run MainActivity through its lifecycle controller, touch and key events,
 * and check the result through shadows and through its private fields mPlayer, mFont and
 * mPublicite. Before each test, external storage is set to mounted and every media source reports
 * a 1000 ms duration with no preparation delay, so players can prepare and start. After each test,
 * the saved ringtone and alarm files are deleted so no test sees another's files.
 */
package com.midanor.metalsound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GridView grid;

	@Before
	public void start() {
		// The device's part, as in StartApp
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without a media info provider, the shadow player has no information about the clip URIs
		// it is given.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() runs create, start, resume and makes the window visible, so the grid is laid out
		// and getChildAt returns real buttons.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		grid = activity.findViewById(R.id.gridView);
	}

	/**
	 * The ad object's public flags and counter record which calls the activity made.
	 */
	private PromAds ads() {
		return ReflectionHelpers.getField(activity, "mPublicite");
	}

	@Test
	public void startShowsAButtonForEachClipAndStartsTheAds() {
		assertEquals(119, grid.getCount());
		Button first = (Button) grid.getChildAt(0);
		// A null convertView makes the adapter inflate a new button, so the last item can be read
		// even when it is not on screen.
		Button last = (Button) grid.getAdapter().getView(118, null, grid);
		assertEquals("220 volt - heavy christmas", first.getText().toString());
		assertEquals("yngwie malmsteen - black star", last.getText().toString());
		assertSame(ReflectionHelpers.getField(activity, "mFont"), first.getTypeface());
		assertTrue(ads().started);
	}

	/**
	 * Sends a down and an up event one pixel inside the child's corner, so the GridView's own
	 * touch handling raises the item click. Idling the paused main looper for a second runs the
	 * click that ACTION_UP posts, then the current player is read.
	 */
	private MediaPlayer tap(int position) {
		View button = grid.getChildAt(position);
		float x = button.getX() + 1, y = button.getY() + 1;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ReflectionHelpers.getField(activity, "mPlayer");
	}

	private int taps() {
		// Returns -1 when the counter was never written.
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt("SHARED_COUNT", -1);
	}

	@Test
	public void tapPlaysTheTappedClipAndReleasesThePreviousOne() {
		// Position 2 maps to raw clip _escapeforever_v2. The first player reaching END shows it
		// was released when the second tap replaced it.
		MediaPlayer first = tap(0);
		MediaPlayer second = tap(2);
		String clip = "android.resource://com.midanor.metalsound/" + R.raw._escapeforever_v2;
		assertEquals(DataSource.toDataSource(clip), shadowOf(second).getDataSource());
		assertEquals(State.STARTED, shadowOf(second).getState());
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(2, taps());
	}

	@Test
	public void tenthTapShowsAnInterstitialInsteadOfPlaying() {
		// Nine taps bring the counter to 9. The tenth tap shows one interstitial, leaves mPlayer
		// unchanged and resets the count to 0. The eleventh tap plays again and sets the count to
		// 1.
		for (int i = 0; i < 9; i++) {
			tap(i % 3);
		}
		MediaPlayer ninth = ReflectionHelpers.getField(activity, "mPlayer");
		assertSame(ninth, tap(1));
		assertEquals(0, taps());
		assertEquals(1, ads().interstitials);
		MediaPlayer eleventh = tap(1);
		assertNotSame(ninth, eleventh);
		assertEquals(State.STARTED, shadowOf(eleventh).getState());
		assertEquals(1, taps());
	}

	@Test
	public void leavingStopsTheClipAndPausesTheAdsComingBackResumesThem() {
		MediaPlayer player = tap(0);
		// Pausing must release the player, clear mPlayer and pause the ads. Resuming clears the
		// paused flag.
		controller.pause();
		assertEquals(State.END, shadowOf(player).getState());
		assertNull(ReflectionHelpers.getField(activity, "mPlayer"));
		assertTrue(ads().paused);
		controller.resume();
		assertFalse(ads().paused);
		// A back key down followed by its up finishes the activity. Only a full destroy reaches
		// the ads' destroy.
		pressKey(KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(ads().destroyed);
	}

	@Test
	public void helpIconOpensTheHelpDialogWhoseOkClosesIt() {
		activity.findViewById(R.id.imgHelp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.help), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.help_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Takes the next started intent off the shadow's queue and returns "action data", or null when
	 * none is left.
	 */
	private String nextStartedLink() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getAction() + " " + next.getDataString();
	}

	@Test
	public void voteIconOpensTheMarketAndFallsBackToThePlayPage() {
		activity.findViewById(R.id.imgVote).performClick();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.midanor.metalsound", nextStartedLink());

		// nothing handles market: only a browser for the Play page
		String page = "http://play.google.com/store/apps/details?id=com.midanor.metalsound";
		// With activity checking on, startActivity throws for any intent that no ResolveInfo
		// matches. Only the Play page is registered, so the market link fails and the click has to
		// fall back to the page.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
		activity.findViewById(R.id.imgVote).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + page, nextStartedLink());
	}

	@Test
	public void plusIconOpensTheDeveloperPageOrDoesNothing() {
		activity.findViewById(R.id.imgPlus).performClick();
		assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/developer?id=ExampleDeveloper",
				nextStartedLink());
		// Nothing is registered for the developer page, so with checking on the click starts
		// nothing and no exception escapes it.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.imgPlus).performClick();
		assertNull(nextStartedLink());
	}

	private int musicVolume() {
		return activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private void pressKey(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void iconsKeysAndBarSetTheMusicVolume() {
		SeekBar bar = activity.findViewById(R.id.volume);
		View max = activity.findViewById(R.id.imageAudioMax);
		max.performClick();
		max.performClick();
		activity.findViewById(R.id.imageAudioMin).performClick();
		assertEquals(1, musicVolume());
		// Starting from volume 1, up, up, down gives 2. Setting the bar's progress to 9 must set
		// the stream volume to 9.
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(2, musicVolume());
		bar.setProgress(9);
		assertEquals(9, musicVolume());
	}

	@Test
	public void volumeStaysWithinZeroAndTheStreamMax() {
		SeekBar bar = activity.findViewById(R.id.volume);
		int streamMax = activity.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(streamMax, bar.getMax());
		bar.setProgress(0);
		activity.findViewById(R.id.imageAudioMin).performClick();
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, musicVolume());
		bar.setProgress(streamMax);
		activity.findViewById(R.id.imageAudioMax).performClick();
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(streamMax, musicVolume());
		assertEquals(streamMax, bar.getProgress());
	}

	@Test
	public void barShowsAVolumeChangedOutsideTheApp() {
		SeekBar bar = activity.findViewById(R.id.volume);
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// Notifying the settings URI triggers the activity's observer, and idling delivers the
		// change. A change made while paused must be picked up on resume, and destroy must
		// unregister the observer.
		activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, bar.getProgress());

		controller.pause();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		controller.resume();
		assertEquals(4, bar.getProgress());

		controller.pause().stop().destroy();
		assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	private AlertDialog longPress(int position) {
		grid.getChildAt(position).performLongClick();
		// Null when the long press showed no dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private byte[] bytes(InputStream in) throws IOException {
		// Try-with-resources on an existing variable closes the stream after reading.
		try (in) {
			return in.readAllBytes();
		}
	}

	@After
	public void removeSavedSounds() throws IOException {
		for (String folder : new String[] {"ringtones", "alarms"}) {
			File dir = new File("/sdcard/media/audio/" + folder);
			// The isDirectory check covers a folder that was never created.
			for (File file : dir.isDirectory() ? dir.listFiles() : new File[0]) {
				Files.delete(file.toPath());
			}
			Files.deleteIfExists(dir.toPath());
		}
	}

	@Test
	public void longPressSavesTheClipAsRingtoneAndOffersTheSoundSettings() throws IOException {
		AlertDialog menu = longPress(0);
		assertEquals(activity.getString(R.string.sound_actions), shadowOf(menu).getTitle().toString());
		assertEquals(3, menu.getListView().getCount());
		menu.getListView().performItemClick(null, 0, 0);

		String path = "/sdcard/media/audio/ringtones/Metal Sound - 220 volt - heavy christmas.mp3";
		assertArrayEquals(bytes(activity.getResources().openRawResource(R.raw.voltheavy_christmas)),
				bytes(new FileInputStream(path)));
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + path, scan.getDataString());
		assertEquals(activity.getString(R.string.ringtone_registered), ShadowToast.getTextOfLatestToast());

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.save_ringtone) + " " + activity.getString(R.string.confirm_lauch_audio_param),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void alarmIsSavedInItsFolderWithoutDialog() {
		AlertDialog menu = longPress(1);
		// Item 2 saves an alarm into the alarms folder. Because the latest dialog is still the
		// menu, no confirm dialog was shown.
		menu.getListView().performItemClick(null, 2, 2);
		assertTrue(new File("/sdcard/media/audio/alarms/Metal Sound - 55 escape - angels and demons.mp3").isFile());
		assertEquals(activity.getString(R.string.alarm_registered), ShadowToast.getTextOfLatestToast());
		assertSame(menu, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void longPressWithoutStorageOnlyShowsTheToast() {
		// With storage removed, a long press shows only the toast and no menu.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(longPress(0));
		assertEquals(activity.getString(R.string.sdcard_not_found), ShadowToast.getTextOfLatestToast());
	}
}
