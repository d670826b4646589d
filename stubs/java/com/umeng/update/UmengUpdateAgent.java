// Stand-in for the Umeng update check (com.umeng.update.UmengUpdateAgent): every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** Status 1 of UmengUpdateListener: the installed version is the newest. */
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		// there is never an update, so there is never a popup
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** Answers on the main looper the listener set by then, as a real answer comes back later. */
	public static void update(Context context) {
		// The context goes unused; the real agent queries its server and may also answer 0, 2 or
		// 3.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		// only reached for status 0, which update() never answers
	}
}
