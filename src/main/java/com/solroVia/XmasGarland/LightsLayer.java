/*
 * Draws a garland of 16 animated lamps. Four bitmap sets are loaded and scaled once, each lamp
 * gets one set, and lamp positions are rescaled from design-space tables for the current
 * orientation. updateLayout must run after ScreenHelper.resetSurfaceSize and before update or
 * setAnimationPattern, since both use the lamps it creates.
 */
package com.solroVia.XmasGarland;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

public class LightsLayer {
	
	/**
	 * Lamp size in design units, scaled per axis in initBitmaps.
	 */
	private final static int lWidth = 60;
	private final static int lHeight = 60;
	
	/**
	 * These flags make the bitmaps and lamps be built only on the first updateLayout; later calls
	 * only move the lamps.
	 */
	private boolean isLightsInitialized = false;
	private boolean isBitmapInitialized = false;
	/**
	 * Each set holds four variants, loaded from the b, g, r and y drawables with the same digit. A
	 * lamp's sequence entries index into these four.
	 */
	private Bitmap[] ml1 = new Bitmap[4];
	private Bitmap[] ml2 = new Bitmap[4];
	private Bitmap[] ml3 = new Bitmap[4];
	private Bitmap[] ml4 = new Bitmap[4];
	/**
	 * Lamp i uses set ml1 to ml4 in turn, by i % 4. The coordinate tables must have at least this
	 * many entries.
	 */
	private Lights[] mLights = new Lights[16];
	
	private Resources mResources;
	
	/**
	 * Lamp positions in the 640x960 portrait design space, indexed like mLights.
	 */
	private	Point[] mLightsCoordinatesPort = {
		new Point(24, 785),
		new Point(15, 653),
		new Point(17, 274),
		new Point(21, 525),
		new Point(17, 402),
		new Point(136, 138),
		new Point(356, 134),
		new Point(14, 154),
		new Point(254, 134),
		new Point(467, 138),
		new Point(563, 154),
		new Point(567, 264),
		new Point(563, 470),
		new Point(566, 374),
		new Point(566, 575),
		new Point(564, 680) };
	
	/**
	 * Lamp positions in the 960x640 landscape design space, indexed like mLights.
	 */
	private	Point[] mLightsCoordinatesLand = {
		new Point(16, 366),
		new Point(17, 270),
		new Point(15, 464),
		new Point(26, 173),
		new Point(482, 122),
		new Point(262, 126),
		new Point(87, 115),
		new Point(171, 121),
		new Point(873, 115),
		new Point(787, 124),
		new Point(573, 121),
		new Point(374, 126),
		new Point(896, 386),
		new Point(882, 198),
		new Point(886, 290),
		new Point(676, 126) };

	public LightsLayer(Resources res) {
		mResources = res;
	}

	/**
	 * Runs only once, so the lamp bitmaps keep the size computed from the scale factors at the
	 * first updateLayout.
	 */
	private void initBitmaps () {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
	        
		// For example, a 480x720 portrait surface gives factors of 0.75, so each lamp is 45x45.
		int scaledLampWidth = (int)(lWidth * ScreenHelper.getHorizontalScaleFactor()); 
		int scaledLampHeight = (int)(lHeight * ScreenHelper.getVerticalScaleFactor());
	
		ml1[0] = BitmapFactory.decodeResource(mResources, R.drawable.b1, options);
		ml1[0] = Bitmap.createScaledBitmap(ml1[0], scaledLampWidth, scaledLampHeight, true);
		ml1[1] = BitmapFactory.decodeResource(mResources, R.drawable.g1, options);
		ml1[1] = Bitmap.createScaledBitmap(ml1[1], scaledLampWidth, scaledLampHeight, true);
		ml1[2] = BitmapFactory.decodeResource(mResources, R.drawable.r1, options);
		ml1[2] = Bitmap.createScaledBitmap(ml1[2], scaledLampWidth, scaledLampHeight, true);
		ml1[3] = BitmapFactory.decodeResource(mResources, R.drawable.y1, options);
		ml1[3] = Bitmap.createScaledBitmap(ml1[3], scaledLampWidth, scaledLampHeight, true);
		ml2[0] = BitmapFactory.decodeResource(mResources, R.drawable.b2, options);
		ml2[0] = Bitmap.createScaledBitmap(ml2[0], scaledLampWidth, scaledLampHeight, true);
		ml2[1] = BitmapFactory.decodeResource(mResources, R.drawable.g2, options);
		ml2[1] = Bitmap.createScaledBitmap(ml2[1], scaledLampWidth, scaledLampHeight, true);
		ml2[2] = BitmapFactory.decodeResource(mResources, R.drawable.r2, options);
		ml2[2] = Bitmap.createScaledBitmap(ml2[2], scaledLampWidth, scaledLampHeight, true);
		ml2[3] = BitmapFactory.decodeResource(mResources, R.drawable.y2, options);
		ml2[3] = Bitmap.createScaledBitmap(ml2[3], scaledLampWidth, scaledLampHeight, true);
		ml3[0] = BitmapFactory.decodeResource(mResources, R.drawable.b3, options);
		ml3[0] = Bitmap.createScaledBitmap(ml3[0], scaledLampWidth, scaledLampHeight, true);
		ml3[1] = BitmapFactory.decodeResource(mResources, R.drawable.g3, options);
		ml3[1] = Bitmap.createScaledBitmap(ml3[1], scaledLampWidth, scaledLampHeight, true);
		ml3[2] = BitmapFactory.decodeResource(mResources, R.drawable.r3, options);
		ml3[2] = Bitmap.createScaledBitmap(ml3[2], scaledLampWidth, scaledLampHeight, true);
		ml3[3] = BitmapFactory.decodeResource(mResources, R.drawable.y3, options);
		ml3[3] = Bitmap.createScaledBitmap(ml3[3], scaledLampWidth, scaledLampHeight, true);
		ml4[0] = BitmapFactory.decodeResource(mResources, R.drawable.b4, options);
		ml4[0] = Bitmap.createScaledBitmap(ml4[0], scaledLampWidth, scaledLampHeight, true);
		ml4[1] = BitmapFactory.decodeResource(mResources, R.drawable.g4, options);
		ml4[1] = Bitmap.createScaledBitmap(ml4[1], scaledLampWidth, scaledLampHeight, true);
		ml4[2] = BitmapFactory.decodeResource(mResources, R.drawable.r4, options);
		ml4[2] = Bitmap.createScaledBitmap(ml4[2], scaledLampWidth, scaledLampHeight, true);
		ml4[3] = BitmapFactory.decodeResource(mResources, R.drawable.y4, options);
		ml4[3] = Bitmap.createScaledBitmap(ml4[3], scaledLampWidth, scaledLampHeight, true);				
	}
	
	/**
	 * "Pattern 1" starts each lamp at its own offset, so lamp 5 cycles {1,2,3,0}, and steps every
	 * 11 frames. "Pattern 2" keeps all lamps in step every 41 frames. Any other string uses a
	 * 12-step back-and-forth sequence every 6 frames. setSequence resets each lamp to its first
	 * step.
	 */
	public void setAnimationPattern (String pattern) {
		if (pattern.equals("Pattern 1")) {
			for (int i = 0; i != mLights.length; ++i) {
				mLights[i].setTimeout(10);
				mLights[i].setSequence(new int[] { i % 4, (i + 1) % 4, (i + 2) % 4, (i + 3) % 4 });
			}
		} else if (pattern.equals("Pattern 2")) {
			for (int i = 0; i != mLights.length; ++i) {
				mLights[i].setTimeout(40);
				mLights[i].setSequence(new int[] { 0, 1, 2, 3 });
			}				
		} else {
			for (int i = 0; i != mLights.length; ++i) {
				mLights[i].setTimeout(5);
				mLights[i].setSequence(new int[] { 0, 1, 0, 1, 2, 1, 2, 3, 2, 3, 0, 3 });
			}
		}
	}

	/**
	 * Runs on every layout, so a change of orientation moves the lamps. For example, portrait
	 * point (24,785) at factor 0.75 becomes (18,588) after truncation.
	 */
	public void initLightsCoordinates() {

		Point[] lightsCoordinates;
		if (ScreenHelper.currentOrientation() == ScreenHelper.Orientation.ePortrait ) {
			lightsCoordinates = mLightsCoordinatesPort;
		} else {
			lightsCoordinates = mLightsCoordinatesLand;		
		}

		final float factorX = ScreenHelper.getHorizontalScaleFactor(); 
		final float factorY = ScreenHelper.getVerticalScaleFactor();
		for (int i = 0; i < mLights.length; ++i) {
			mLights[i].setCoordinates(new Point((int)(lightsCoordinates[i].x*factorX), (int)(lightsCoordinates[i].y*factorY)));
		}
	}
	
	/**
	 * Steps by 4 to give each group of four lamps one of each bitmap set, so mLights.length must
	 * be a multiple of 4. The default animation matches "Pattern 1".
	 */
	public void initLights() {
		for (int i = 0; i < mLights.length; i+=4) {
			mLights[i] = new Lights(ml1);
			mLights[i + 1] = new Lights(ml2);
			mLights[i + 2] = new Lights(ml3);
			mLights[i + 3] = new Lights(ml4);
		}
		for (int i = 0; i != mLights.length; ++i) {
			mLights[i].setTimeout(10);
			mLights[i].setSequence(new int[] { i % 4, (i + 1) % 4, (i + 2) % 4, (i + 3) % 4 });
		}		 		
	}
	
	/**
	 * A chosen animation pattern survives later layouts, because initLights only runs once.
	 */
	public void updateLayout( ) {
		
		if (!isBitmapInitialized) {
			initBitmaps();
			isBitmapInitialized = true;
		}
		
		if (!isLightsInitialized) {
			initLights();
			isLightsInitialized = true;
		} 

		initLightsCoordinates();
	}
	
	/**
	 * Each call advances every lamp's frame counter by one, so the animation speed depends on how
	 * often update is called.
	 */
	public void update (Canvas c) {
		for (int i = 0; i != mLights.length; ++i) {
			mLights[i].update(c);
		}
	}
}
