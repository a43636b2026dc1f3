package com.midanor.metalsound;

import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric is the device. It mounts the external storage, gives a media decoder
 * that accepts the clips, starts MainActivity as the launcher does and prints what the screen shows.
 * Not a test (the test run leaves it out): README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		GridView grid = activity.findViewById(R.id.gridView);
		SeekBar volume = activity.findViewById(R.id.volume);
		// getChildCount counts only buttons laid out on screen, so it can be lower than getCount.
		System.out.println("== " + activity.getString(R.string.app_name) + ": " + grid.getCount()
				+ " sounds, " + grid.getChildCount() + " buttons on screen");
		for (int i = 0; i < grid.getCount(); i++) {
			// Each row is built anew with no recycled view, so rows off screen print too.
			System.out.println("[" + ((Button) grid.getAdapter().getView(i, null, grid)).getText() + "]");
		}
		System.out.println("== volume " + volume.getProgress() + " / " + volume.getMax());
	}
}
