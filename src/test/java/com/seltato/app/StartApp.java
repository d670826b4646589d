/*
 * Boots the app the way the launcher does: WelcomeActivity first, then the ContentActivity it
 * starts once its splash finishes. It then reports the main screen as printed text and as PNG
 * files. startApp() and texts() are shared with StartTest, which checks the collected strings
 * instead of printing them. Drawing real pixels relies on the NATIVE graphics mode and the tall
 * screen set on the class. Screenshots are written under target/ relative to the working
 * directory, which must already exist or FileOutputStream throws.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the backend replacement, then WelcomeActivity and, after its splash, ContentActivity,
 * printing what the main screen shows and saving screenshots of both to target/.
 * Run with the README's start command (not part of the plain test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class StartApp extends AppTestBase {

	/** Starts the app as the launcher does and returns the main screen once its home list has loaded. */
	public static ContentActivity startApp() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Half a second of idling lets the splash lay out and draw before it is captured.
		idleFor(500);
		screenshot(welcome, "target/start-splash.png");
		idleUntil(() -> welcome.isFinishing());
		// ContentActivity is built from the very intent WelcomeActivity started, so any extras it
		// set reach the main screen.
		Intent main = shadowOf(welcome).getNextStartedActivity();
		final ContentActivity content = Robolectric.buildActivity(ContentActivity.class, main).setup().get();
		// A fixed three-second idle, not a wait on a condition, is what gives the home list time
		// to load before callers read it.
		idleFor(3000);
		return content;
	}

	@Test
	public void start() throws Exception {
		ContentActivity content = startApp();
		System.out.println("Showing: " + content.getClass().getSimpleName());
		System.out.println("Texts: " + texts(content.getWindow().getDecorView()));
		screenshot(content, "target/start-main.png");
		System.out.println("Screenshots: target/start-splash.png, target/start-main.png");
	}

	/** The texts of the visible TextViews below a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A hidden or gone view returns an empty list and its children are never visited, so text
		// inside collapsed sections is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Buttons and other TextView subclasses pass this check too, so their labels are
		// collected; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth-first, with a parent's own text before its children's, so the order
				// follows the view tree.
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
