package com.zentetec.humor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meltario.model.Joke;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host: the joke server stand-in first, then Start under Robolectric,
 * following its intent to Humor. Prints what the screen shows and saves a picture of it as
 * target/humor-screen.png. Not part of the default test run:
 * mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends HumorTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("joke server stand-in on 127.0.0.1:" + server.port());
		launch();
		shadowOf(getMainLooper()).idle();
		System.out.println("status: " + humor.txtStatus.getText());
		for (int i = 0; i < humor.jokeListAdapter.getCount(); i++) {
			Joke j = (Joke) humor.jokeListAdapter.getItem(i);
			System.out.println("joke " + j.id + ": " + j.title + " | " + j.tag);
		}
		View screen = humor.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/humor-screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to target/humor-screen.png");
	}
}
