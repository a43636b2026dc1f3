package com.midanor.metalsound;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad service, which is not rebuilt here: it shows no ad and asks no server.
 * It only keeps the state the activity puts it in, so that the app runs without the service.
 */
public class PromAds {
	public boolean started;
	public boolean paused;
	public boolean destroyed;
	public int interstitials;

	public PromAds(LinearLayout layout, Context context, Activity activity, String adUnitId, boolean interstitial, int market) {
	}

	public void initPub() {
		started = true;
	}

	public void displayInterstitial() {
		interstitials++;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
