/*
 * Holds the drawing surface's size, its orientation and the scale factors from a 640x960 design
 * space, as static state read by every layer. resetSurfaceSize must be called before any layer
 * lays out; until then the factors are 0 and the orientation is null.
 */
package com.solroVia.XmasGarland;

import android.graphics.Point;

public class ScreenHelper {
	public enum Orientation {
		ePortrait,
		eLandscape
	}
	private static final int mResourceWidth = 640;
	private static final int mResourceHeight = 960;
	private static float mHorizontalScale;
	private static float mVerticalScale;
	private static int mSurfaceWidth;
	private static int mSurfaceHeight;
	private static Orientation mOrientation;
	
	public static void resetSurfaceSize (int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		// In landscape the design space is taken as 960x640, so width is divided by 960. For
		// example, a 1280x720 surface gives 1.333 horizontally and 1.125 vertically. A square
		// surface counts as portrait.
		if (width > height) {
			mOrientation = Orientation.eLandscape;
			mHorizontalScale = (float)width/(float)mResourceHeight;
			mVerticalScale = (float)height/(float)mResourceWidth;
		} else {
			mOrientation = Orientation.ePortrait;
			mHorizontalScale = (float)width/(float)mResourceWidth;
			mVerticalScale = (float)height/(float)mResourceHeight;
		}

	}

	public static int surfaceWidth () {
		return mSurfaceWidth;
	}
	
	public static int surfaceHeight() {
		return mSurfaceHeight;
	}
	
	public static Orientation currentOrientation() {
		return mOrientation;
	}
	
	/**
	 * Scales a design-space point to surface pixels, truncating toward zero.
	 */
	public static Point getConvertedPoint (Point point) {
		return new Point((int)(point.x * getHorizontalScaleFactor()), (int)(point.y * getVerticalScaleFactor()));
	}
	
	public static float  getHorizontalScaleFactor() {
		return mHorizontalScale;
	}
	
	public static float getVerticalScaleFactor() {
		return mVerticalScale;
	}
}
