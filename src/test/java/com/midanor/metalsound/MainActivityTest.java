package com.midanor.metalsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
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
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		grid = activity.findViewById(R.id.gridView);
	}

	private PromAds ads() {
		return ReflectionHelpers.getField(activity, "mPublicite");
	}

	@Test
	public void startShowsAButtonForEachClipAndStartsTheAds() {
		assertEquals(119, grid.getCount());
		Button first = (Button) grid.getChildAt(0);
		Button last = (Button) grid.getAdapter().getView(118, null, grid);
		assertEquals("220 volt - heavy christmas", first.getText().toString());
		assertEquals("yngwie malmsteen - black star", last.getText().toString());
		assertTrue(ads().started);
	}
}
