package com.midanor.metalsound;

/**
 * SoundItem - a clip of the board: its title, its raw resource and its file extension
 */
public class SoundItem {
	private String 	mTitle;
	/**
	 * An R.raw resource id, not a file path.
	 */
	private int 	mSound;
	private String 	mExtension;

	public SoundItem(String title, int sound, String extension) {
		mTitle = title;
		mSound = sound;
		mExtension = extension;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getSound() {
		return mSound;
	}

	public String getExtension() {
		return mExtension;
	}
}
