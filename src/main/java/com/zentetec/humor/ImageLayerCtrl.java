/*
 * Turns seek bar progress into an image scale that is sent to the Humor activity.
 */
package com.zentetec.humor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

public class ImageLayerCtrl implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	Humor callback;
	public Bitmap bitmap;

	public ImageLayerCtrl(Humor callback) {
		this.callback = callback;
	}

	public void onClick(View v) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress below 50 shrinks the image linearly, so 25 gives 0.5. Above 50 the scale starts
		// at 1.51, so 100 gives 2.0. Progress 0 gives 0, and no update is sent.
		float rate = 1.0f;
		if (progress < 50) {
			rate = progress / 50f;
		} else if (progress == 50) {
			rate = 1f;
		} else if (progress > 50) {
			rate = (progress + 100) / 100f;
		}
		if (rate > 0) {
			this.callback.actionUpdateImageScale(rate, rate);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
