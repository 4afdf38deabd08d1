package com.Fenretra.lock.storage;

import android.content.Context;

import java.io.File;

/**
 * The folder where post and story images are saved. It is on the app's external storage when
 * there is one, because the images are shared to other apps as file:// links.
 */
public class ImageFileCache {
	private File dir;

	public ImageFileCache(Context context) {
		dir = context.getExternalFilesDir("images");
		// getExternalFilesDir returns null when external storage is unavailable; the internal
		// folder is used then.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "images");
		}
	}

	/**
	 * The file to save the image with this bare name in; the folder is created if needed.
	 */
	public File fileFor(String name) {
		dir.mkdirs();
		return new File(dir, name);
	}

	/**
	 * Deletes every saved image.
	 */
	public void clear() {
		// listFiles gives null when the folder does not exist yet.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
