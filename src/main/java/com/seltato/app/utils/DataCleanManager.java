/*
 * Measures and empties the app's cache folders. Both public methods walk the same directory list
 * from cacheDirs: one sums file sizes recursively and formats the total, and the other deletes
 * everything below each folder while keeping the folders themselves.
 */
package com.seltato.app.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			size += getFolderSize(dir);
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		for (File dir : cacheDirs(context)) {
			deleteContents(dir);
		}
	}

	private static File[] cacheDirs(Context context) {
		// getExternalCacheDir() returns null when external storage is unavailable, so only the
		// internal cache is used then.
		File external = context.getExternalCacheDir();
		return external == null ? new File[] { context.getCacheDir() }
				: new File[] { context.getCacheDir(), external };
	}

	private static long getFolderSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// A null listFiles() result, as for an unreadable folder, counts as size 0.
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete() removes a directory only when
				// it is empty; a failed delete is ignored.
				deleteContents(child);
				child.delete();
			}
		}
	}

	/** 例：0K、12.50KB、3.20MB */
	public static String getFormatSize(double size) {
		double kb = size / 1024;
		// Units are binary: 2048 bytes gives "2.00KB", and anything under 1024 bytes shows as
		// "0K".
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", gb);
	}
}
