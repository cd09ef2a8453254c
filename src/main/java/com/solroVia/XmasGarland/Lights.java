/*
 * Animates one lamp: it steps through a sequence of indices into a bitmap array after a set number
 * of update calls, and draws the selected bitmap at its coordinates. setSequence must be called
 * before update, since update indexes mSequence.
 */
package com.solroVia.XmasGarland;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

public class Lights {
    private int[] mSequence;
    private Point mCoordinates;
    private Bitmap[] mBitmaps;
    private int mCurrentBitmap;
    private int mTimeout;
    private int mUpdatesCounter;

    public Lights (Bitmap[] bitmaps) {
	mBitmaps = bitmaps;
	mUpdatesCounter = 0;
	mCurrentBitmap = 0;
	mCoordinates = new Point(0, 0);
    }

    public void setSequence(int[] sequence) {
	mSequence = sequence;
	mCurrentBitmap = 0;
    }

    public void setCoordinates (Point coordinates) {
	mCoordinates = coordinates;
    }

    public void setTimeout (int timeout) {
	mTimeout = timeout;
	mUpdatesCounter = 0;
    }
    
    /**
     * The step advances only once the counter exceeds mTimeout, so each bitmap stays for mTimeout
     * + 1 calls; with a timeout of 10 that is 11 frames. The modulo wraps the step back to the
     * first entry.
     */
    public void update (Canvas c) {
	if (mUpdatesCounter > mTimeout) {
	    mCurrentBitmap = (mCurrentBitmap + 1) % mSequence.length;
	    mUpdatesCounter = 0;
	}
	++mUpdatesCounter;
	c.drawBitmap(mBitmaps[mSequence[mCurrentBitmap]], mCoordinates.x, mCoordinates.y, null );
    }
}
