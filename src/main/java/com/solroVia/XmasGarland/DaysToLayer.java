/*
 * Builds a countdown or greeting string for Christmas or New Year from the current date and draws
 * it, centred, with a font loaded from assets. updateLayout sets the text size and position from
 * ScreenHelper's scale factors and must run before update. setHollyday picks the holiday. The
 * string is recomputed on every update, so it changes as the clock passes midnight without any
 * other call.
 */
package com.solroVia.XmasGarland;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DaysToLayer {

    /**
     * Base text size in design units, multiplied by the horizontal scale factor in updateLayout.
     */
    private final static int sTextSizePort = 50;
    private final static int sTextSizeLand = 50;

    /**
     * Text centre in the 640x960 portrait and 960x640 landscape design spaces that ScreenHelper
     * scales from.
     */
    private final static Point sCenterCoordPort = new Point (320, 120);
    private final static Point sCenterCoordLand = new Point (480, 116);

    private enum Hollyday {
	Christmas,
	NewYear
    }

    private TextPaint mPaint;
    private PointF mCoordinates;
    private Typeface mTypeface;
    private AssetManager mAssets;
    private Resources mResources;
    private Hollyday mHollyday;

    /**
     * currentDate keeps the time of day while the target date is at midnight, so msecs is usually
     * a fraction of a day. For example, 36 hours left gives 129600000 / 86400000 = 1, plus 1 = 2
     * days. Under 24 hours gives 1 and takes the singular string. On the holiday itself the target
     * has already passed and moves to next year, but the greeting branch wins.
     */
    String getDaysToHollydayString(Hollyday hd) {

	String result = "";
	long msecs;
	long daysInMsecs = 86400000;
	long days = 0;
	switch (hd) {
	case Christmas:
	    Calendar nextChristmas;
	    Calendar currentDate = Calendar.getInstance();
	    boolean isChristmasDay = false;

	    // Christmas is January 7 when the default locale's ISO3 language is "rus", and December 25
	    // otherwise.
	    if ( Locale.getDefault().getISO3Language().equals("rus") ) {
		nextChristmas = new GregorianCalendar (currentDate.get(Calendar.YEAR), Calendar.JANUARY, 7);
		if ( currentDate.get(Calendar.MONTH) == Calendar.JANUARY && currentDate.get(Calendar.DAY_OF_MONTH) == 7 ) {
		    isChristmasDay = true;
		}
	    } else {
		nextChristmas = new GregorianCalendar (currentDate.get(Calendar.YEAR), Calendar.DECEMBER, 25);
		if ( currentDate.get(Calendar.MONTH) == Calendar.DECEMBER && currentDate.get(Calendar.DAY_OF_MONTH) == 25 ) {
		    isChristmasDay = true;
		}
	    }

	    // Once the date has passed this year, it counts toward next year's date.
	    if ( nextChristmas.before(currentDate) ) {
		nextChristmas.add(Calendar.YEAR, 1);
	    }

	    msecs = nextChristmas.getTimeInMillis() - currentDate.getTimeInMillis();
	    days = msecs/daysInMsecs + 1;

	    if (isChristmasDay) {
		result = mResources.getString(R.string.merryChristmas);
	    } else if ( msecs > 0 && msecs < daysInMsecs) {
		result = days + mResources.getString(R.string.dayToChristmas);
	    } else {
		result = days + mResources.getString(R.string.daysToChristmas);

	    }
	    break;
	case NewYear:
	    Calendar currentDateNY = Calendar.getInstance();
	    Calendar nextNY = new GregorianCalendar (currentDateNY.get(Calendar.YEAR), Calendar.JANUARY, 1 );
	    
	    if ( nextNY.before(currentDateNY) ) {
		nextNY.add(Calendar.YEAR, 1);
	    }

	    msecs = nextNY.getTimeInMillis() - currentDateNY.getTimeInMillis();
	    days = msecs/daysInMsecs + 1;

	    // The greeting is chosen by calendar day, so it shows for all of January 1, even though
	    // nextNY has already moved to the following year.
	    if ( currentDateNY.get(Calendar.MONTH) == Calendar.JANUARY && currentDateNY.get(Calendar.DAY_OF_MONTH) == 1 ) {
		result = mResources.getString(R.string.happyNewYear);
	    } else if ( msecs > 0 && msecs < daysInMsecs) {
		result = days + mResources.getString(R.string.dayToNewYear);
	    } else {
		result = days + mResources.getString(R.string.daysToNewYear);
	    }
	    break;
	default:
	}
	return result;
    }


    public DaysToLayer(AssetManager assets, Resources res) {
	mAssets = assets;
	mResources = res;
	// Throws if the font asset cannot be loaded, so constructing this layer needs the asset
	// present.
	mTypeface = Typeface.createFromAsset(mAssets, "Rubius.ttf");
	mPaint = new TextPaint();
	mPaint.setTypeface(mTypeface);
	mPaint.setTextAlign(Paint.Align.CENTER);
	mPaint.setAntiAlias(true);
	mPaint.setColor(Color.RED);
	mCoordinates = new PointF();
	mHollyday = Hollyday.Christmas;
    }

    /**
     * Only the exact string "Christmas" selects Christmas. Any other value selects New Year, and a
     * null hd throws.
     */
    public void setHollyday (String hd) {
	if (hd.equals("Christmas")) {
	    mHollyday = Hollyday.Christmas;
	} else {
	    mHollyday = Hollyday.NewYear;
	}
    }

    /**
     * The text size follows the horizontal factor only, and is shrunk for the "rus" language. For
     * example, a 480-wide portrait surface gives 50 * 0.75 = 37.5, then 37.5 * 0.82 = 30.75.
     */
    public void updateLayout() {
	if (ScreenHelper.currentOrientation() == ScreenHelper.Orientation.ePortrait) {
	    float realTextSize = sTextSizePort * ScreenHelper.getHorizontalScaleFactor();

	    if (Locale.getDefault().getISO3Language().equals("rus")) {
		realTextSize *= 0.82;
	    }

	    mPaint.setTextSize(realTextSize);
	    mCoordinates = new PointF(sCenterCoordPort.x * ScreenHelper.getHorizontalScaleFactor(), sCenterCoordPort.y * ScreenHelper.getVerticalScaleFactor());
	} else {
	    float realTextSize = sTextSizeLand * ScreenHelper.getHorizontalScaleFactor();

	    if (Locale.getDefault().getISO3Language().equals("rus")) {
		realTextSize *= 0.85;
	    }
	    mPaint.setTextSize(realTextSize);
	    mCoordinates = new PointF(sCenterCoordLand.x * ScreenHelper.getHorizontalScaleFactor(), sCenterCoordLand.y * ScreenHelper.getVerticalScaleFactor());
	}
    }

    /**
     * The paint is centre-aligned, so mCoordinates.x is the text's horizontal centre and y is its
     * baseline.
     */
    public void update(Canvas c) {
	c.drawText(getDaysToHollydayString(mHollyday), mCoordinates.x, mCoordinates.y, mPaint);
    }

}
