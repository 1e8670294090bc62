/*
 * Renders the landing screen with Robolectric's native graphics, so drawing produces real pixels.
 * It prints the four home captions and saves the drawn window as a PNG under target. It asserts
 * nothing; its output is for looking at.
 */
package com.jaltatra.jcb.tablet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: Robolectric creates JCBApplication and launches LandingScreen
 * at a tablet size. Prints the four home captions and writes target/landing_screen.png.
 * Run with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// visible attaches the window, so the decor view is measured and laid out and the bitmap
		// gets a nonzero size.
		LandingScreen screen = Robolectric.buildActivity(LandingScreen.class).setup().visible().get();
		for (int id : new int[] { R.id.textView_calculator, R.id.textView_findADealer, R.id.textView_eco, R.id.textView_settings })
			System.out.println(((TextView) screen.findViewById(id)).getText());

		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/landing_screen.png");
		// try-with-resources closes the stream whether compress succeeds or not; PNG is lossless,
		// so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
