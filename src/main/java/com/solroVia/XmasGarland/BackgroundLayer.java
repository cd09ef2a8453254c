/*
 * Loads the portrait or landscape wallpaper, chosen by ScreenHelper's current orientation, and
 * stretches it to the surface size; update then draws it at the origin. updateLayout must run
 * after ScreenHelper.resetSurfaceSize and before the first update, because mBackBitmap is unset
 * until then.
 */
package com.solroVia.XmasGarland;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class BackgroundLayer {
	private Resources mResources;
	private Bitmap mBackBitmap;
	
	public BackgroundLayer (Resources res) {
		mResources = res;
	}
	
	public void updateLayout() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		if (ScreenHelper.currentOrientation() == ScreenHelper.Orientation.ePortrait) {
			mBackBitmap = BitmapFactory.decodeResource(mResources, R.drawable.wallpaper_port, options);
		} else {		
			mBackBitmap = BitmapFactory.decodeResource(mResources, R.drawable.wallpaper_land, options);			
		}
		
		// The bitmap is stretched to the exact surface size without keeping its aspect ratio, so
		// drawing it at 0,0 fills the whole canvas.
		mBackBitmap = Bitmap.createScaledBitmap (mBackBitmap, ScreenHelper.surfaceWidth(), ScreenHelper.surfaceHeight(), true);

	}
	
	public void update(Canvas c) {
		c.drawBitmap(mBackBitmap, 0, 0, null);
	}

}
