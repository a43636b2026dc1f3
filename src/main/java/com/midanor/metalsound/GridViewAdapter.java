/*
 * Binds each SoundItem to a Button that shows its title in the shared typeface, for display in a
 * grid. A button handed back for reuse is filled again; otherwise a new one is inflated from the
 * given layout resource, whose root must be a Button or the cast fails.
 */
package com.midanor.metalsound;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;

/**
 * GridViewAdapter - a button for each sound, showing its title in the app's font
 */
public class GridViewAdapter extends ArrayAdapter<SoundItem> {
	/**
	 * Used only for its layout inflater.
	 */
	private Activity 	mActivity;
	private int 		mLayoutResourceId;
	private Typeface 	mFont;

	public GridViewAdapter(Context context, Activity activity, int layoutResourceId, ArrayList<SoundItem> data, Typeface font) {
		super(context, layoutResourceId, data);
		mActivity = activity;
		mLayoutResourceId = layoutResourceId;
		mFont = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button = (Button) convertView;
		if (button == null) {
			// Passing the parent with attachToRoot false lets the layout parameters resolve
			// against the grid while leaving it to the grid to add the view.
			button = (Button) mActivity.getLayoutInflater().inflate(mLayoutResourceId, parent, false);
		}
		button.setText(getItem(position).getTitle());
		// A reused button is given the font again, along with the new title.
		button.setTypeface(mFont);
		return button;
	}
}
