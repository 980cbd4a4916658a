/*
 * Opens a game data file as a DataInputStream, looking first for a copy under /sdcard/mg/ and then
 * in the app's assets. When neither source opens it logs each failure and returns null, so callers
 * must check for null. The caller owns the returned stream and must close it.
 */
package com.game.app;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileLoader {
	/**
	 * Load data from file. Try load from sdcard first. If fail, the load from
	 * assets
	 */
	public static DataInputStream openFile(String path) {
		InputStream datatStream = null;
		// The path is appended as given, so "maps/a.bin" is looked up as /sdcard/mg/maps/a.bin and
		// then as asset maps/a.bin.
		File file = new File("/sdcard/mg/" + path);
		if (file.exists()) {
			try {
				// The file can exist and still fail to open, for example when it is unreadable.
				// That leaves the stream null, so the asset fallback runs.
				datatStream = new FileInputStream(file);
			} catch (FileNotFoundException ex) {
				Log.d(GameEngine.getInstance().toString(), "loadFile->sdcard:"
						+ path + ex.getMessage());
				datatStream = null;
			}
		}
		if (datatStream == null) {

			try {
				datatStream = GameEngine.getInstance().getContext().getAssets()
						.open(path);
			} catch (Exception ex2) {
				Log.w(FileLoader.class.getName(), "loadFile->assets:" + path);
				datatStream = null;
			}
		}
		DataInputStream result = null;
		if (datatStream == null) {
			Log.w(FileLoader.class.getName(), "load file failed :" + path);
		} else {
			result = new DataInputStream(datatStream);
		}
		return result;
	}
}
