/*
 * Checks that a plain start shows the located city and its estates on the home page, reusing
 * StartApp's start-up and text collection.
 */
package com.seltato.app;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheLocatedCitysEstatesOnTheHomePage() throws Exception {
		List<String> texts = StartApp.texts(StartApp.startApp().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海", "浦江华庭", "徐汇滨江壹号", "闵行紫竹苑", "陆家嘴云邸")));
		// An estate from another city must be absent.
		assertFalse(texts.contains("天河悦府"));
	}
}
