/*
 * Gives a ProgressWheel one fixed look: transparent rim, circle and contour, and a black bar 1 dp
 * wide and 100 dp long.
 */
package com.seltato.app.utils;

import android.content.Context;
import android.graphics.Color;

public class ProgressStyle {

	public static void styleRandom(ProgressWheel pw, Context ctx) {
		
		pw.setRimShader(null);
		pw.setRimColor(Color.TRANSPARENT);
		pw.setCircleColor(Color.TRANSPARENT);
		pw.setBarColor(Color.BLACK);
		pw.setContourColor(Color.TRANSPARENT);

		pw.setBarWidth(ProgressStyle.pxFromDp(ctx, 1));
		pw.setBarLength(ProgressStyle.pxFromDp(ctx, 100));
		pw.setSpinSpeed(4);
		pw.setDelayMillis(3);

	}
	
	public static int pxFromDp(Context ctx, float dp) {
		// E.g. 100 dp at density 1.5 gives 150 px; the int cast truncates, so 1 dp gives 1 px.
		return (int) (dp * ctx.getResources()
				.getDisplayMetrics().density);
	}

}
