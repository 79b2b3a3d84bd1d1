/*
 * Follows an "!img:" link from the detail page through the download, the image layer and its zoom
 * seek bar. NATIVE graphics mode gives decoded bitmaps real sizes, so their widths and heights can
 * be asserted. HumorTestBase sets the SD folder to the temporary "sdcard" folder, so its file
 * count shows whether a download was written.
 */
package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest extends HumorTestBase {

	/**
	 * Returns the bitmap currently set on the image view.
	 */
	Bitmap shown() {
		return ((BitmapDrawable) humor.imageView.getDrawable()).getBitmap();
	}

	@Test
	public void imageLinkDownloadsOnceShowsAndZoomsTheImage() throws Exception {
		open(0);
		String img = "!img:http://jokes.example/img/joke.png";
		File sdcard = new File(tmp.getRoot(), "sdcard");
		// With the server down, the link is handled but only shows a toast ending in " not
		// found!"; nothing is written, and the detail layer stays up.
		server.stop();
		assertTrue(link(img));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" not found!"));
		assertEquals(0, sdcard.list().length);
		assertEquals(View.VISIBLE, humor.detailLayer.getVisibility());
		assertEquals(View.GONE, humor.imageLayer.getVisibility());
		// Once the server is back, one file is saved and the image layer replaces the detail
		// layer.
		startServer();
		link(img);
		assertEquals(1, sdcard.list().length);
		assertEquals(View.VISIBLE, humor.imageLayer.getVisibility());
		assertEquals(View.GONE, humor.detailLayer.getVisibility());
		// The image starts 120 wide; progress 100 shows it 240 wide, and progress 25 shows it 60
		// high.
		assertEquals(120, shown().getWidth());
		humor.seekBarZoom.setProgress(100);
		assertEquals(240, shown().getWidth());
		humor.seekBarZoom.setProgress(25);
		assertEquals(60, shown().getHeight());
		humor.actionActiveDetailLayer();
		assertEquals(View.GONE, humor.imageLayer.getVisibility());
		// With the server stopped again, the same link still shows the image at its 120 width,
		// read from the saved file.
		server.stop();
		link(img);
		assertEquals(View.VISIBLE, humor.imageLayer.getVisibility());
		assertEquals(120, humor.bitmap.getWidth());
	}
}
