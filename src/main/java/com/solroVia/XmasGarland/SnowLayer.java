/*
 * Animates a snowfall clipped to a set of outlined regions on the wallpaper. updateLayout picks
 * the portrait or landscape outlines, scales them to the surface and derives their common bounding
 * rectangle, and flakes are scattered at random inside that rectangle. Each update moves every
 * flake by its velocity times the speed multiplier, wraps it back into the rectangle when it
 * leaves, and draws it only if it lies inside one of the outlines. updateLayout must run before
 * setSnowAmount or setSnowSpeed, because those read the bitmaps and the rectangle it builds.
 */
package com.solroVia.XmasGarland;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Random;

public class SnowLayer {
	/**
	 * Replaced as a whole by initFlakes; positions are set separately by initFlakesCoordinates.
	 */
	private SnowFlake[] snowFlakes;
	private boolean isFlakesInitialized = false;
	private boolean isBitmapInitialized = false;
	private Bitmap[] flakesBitmaps;
	private Resources mResources;
	/**
	 * Outlines scaled to the current surface; each inner array is treated as a closed polygon,
	 * with the last point joined back to the first.
	 */
	private Point[][] mPolylines;
	/**
	 * Bounding box of every point in mPolylines; flakes are kept inside it.
	 */
	private Rect mSimplifiedRect;
	/**
	 * 0.5, 1.0 or 1.5, applied to each flake's velocity every frame.
	 */
	private float mSnowSpeedMultiplier;

	/**
	 * Outlines in unscaled reference coordinates for portrait; updatePolylines scales them by the
	 * ScreenHelper factors.
	 */
	private static final Point sPolylinesPort[][] = { { new Point(68, 189), new Point(75, 266), new Point(87, 286), new Point(94, 325), new Point(114, 347), new Point(146, 364), new Point(204, 365), new Point(244, 360), new Point(276, 344), new Point(285, 316),
			new Point(287, 275), new Point(287, 190) }, { new Point(341, 189), new Point(343, 274), new Point(352, 326), new Point(394, 356), new Point(464, 368), new Point(515, 366), new Point(547, 190) }, { new Point(76, 432), new Point(88, 513), new Point(95, 579),
			new Point(154, 603), new Point(195, 614), new Point(251, 595), new Point(287, 550), new Point(287, 432) }, { new Point(341, 433), new Point(341, 526), new Point(355, 566), new Point(369, 600), new Point(390, 609), new Point(420, 605), new Point(481, 617),
			new Point(533, 579), new Point(536, 542), new Point(547, 432) }, { new Point(68, 675), new Point(76, 748), new Point(93, 819), new Point(138, 848), new Point(208, 854), new Point(269, 837), new Point(287, 793), new Point(287, 675) }, { new Point(341, 675),
			new Point(344, 775), new Point(366, 821), new Point(399, 848), new Point(434, 858), new Point(477, 860), new Point(523, 845), new Point(548, 792), new Point(548, 675) } };

	private static final Point sPolylinesLand[][] = { { new Point(68, 176), new Point(68, 212), new Point(77, 248), new Point(92, 298), new Point(129, 309), new Point(156, 313), new Point(203, 321), new Point(254, 320), new Point(286, 293), new Point(299, 241),
			new Point(299, 174) }, { new Point(356, 175), new Point(358, 246), new Point(383, 277), new Point(420, 305), new Point(544, 318), new Point(573, 296), new Point(589, 260), new Point(588, 176) }, { new Point(646, 176), new Point(647, 247), new Point(668, 306),
			new Point(703, 316), new Point(779, 315), new Point(847, 284), new Point(877, 251), new Point(877, 175) }, { new Point(89, 380), new Point(102, 470), new Point(147, 498), new Point(199, 517), new Point(267, 508), new Point(299, 472), new Point(299, 381) }, {
			new Point(356, 380), new Point(362, 445), new Point(388, 508), new Point(433, 516), new Point(521, 513), new Point(563, 475), new Point(588, 441), new Point(588, 381) }, { new Point(647, 382), new Point(659, 460), new Point(692, 501), new Point(725, 517),
			new Point(769, 523), new Point(826, 514), new Point(851, 469), new Point(862, 411), new Point(861, 381) } };

	public SnowLayer(Resources res) {
		mResources = res;
		mSnowSpeedMultiplier = 1.0f;
	}

	void updateSimplifiedRect() {
		// Seeds min and max with the first point so the loop only widens them; needs at least one
		// polygon with at least one point.
		int minX = mPolylines[0][0].x, maxX = mPolylines[0][0].x, minY = mPolylines[0][0].y, maxY = mPolylines[0][0].y;
		for (int i = 0; i < mPolylines.length; ++i)
			for (int j = 0; j < mPolylines[i].length; ++j) {
				if (mPolylines[i][j].x < minX) {
					minX = mPolylines[i][j].x;
				}
				if (mPolylines[i][j].x > maxX) {
					maxX = mPolylines[i][j].x;
				}
				if (mPolylines[i][j].y < minY) {
					minY = mPolylines[i][j].y;
				}
				if (mPolylines[i][j].y > maxY) {
					maxY = mPolylines[i][j].y;
				}
			}

		mSimplifiedRect = new Rect(minX, minY, maxX, maxY);
	}

	void updatePolylines() {
		Point[][] polylines;
		if (ScreenHelper.currentOrientation() == ScreenHelper.Orientation.ePortrait) {
			polylines = sPolylinesPort;
		} else {
			polylines = sPolylinesLand;
		}

		float hScale = ScreenHelper.getHorizontalScaleFactor(), vScale = ScreenHelper.getVerticalScaleFactor();

		mPolylines = new Point[polylines.length][];
		for (int i = 0; i < polylines.length; ++i) {
			mPolylines[i] = new Point[polylines[i].length];
			for (int j = 0; j < polylines[i].length; ++j) {
				// Scaling truncates toward zero: with hScale 2 and vScale 1.5, (68, 189) becomes
				// (136, 283).
				mPolylines[i][j] = new Point((int) (polylines[i][j].x * hScale), (int) (polylines[i][j].y * vScale));
			}
		}
	}

	public void setSnowAmount(String amount) {
		// Any value other than "Few" or "Normal" gives the largest count, 300.
		if (amount.equals("Few"))
			initFlakes(80);
		else if (amount.equals("Normal"))
			initFlakes(160);
		else
			initFlakes(300);

		// New flakes need positions before the next update reads them.
		initFlakesCoordinates();
	}

	public void setSnowSpeed(String speed) {
		if (speed.equals("Slow"))
			mSnowSpeedMultiplier = 0.5f;
		else if (speed.equals("Normal"))
			mSnowSpeedMultiplier = 1.0f;
		else
			mSnowSpeedMultiplier = 1.5f;

		// Flakes are scattered again, as with a new amount.
		initFlakesCoordinates();
	}

	public void updateLayout() {
		if (!isBitmapInitialized) {
			initBitmaps();
			isBitmapInitialized = true;
		}

		if (!isFlakesInitialized) {
			// Placeholder count of four until a snow amount preference is applied.
			initFlakes(4);
			isFlakesInitialized = true;
		}

		// Polylines first, since the rectangle is derived from them and the coordinates from the
		// rectangle.
		updatePolylines();
		updateSimplifiedRect();

		initFlakesCoordinates();
	}

	void initBitmaps() {
		flakesBitmaps = new Bitmap[3];
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		flakesBitmaps[0] = BitmapFactory.decodeResource(mResources, R.drawable.s1, opts);
		// Width and height both use the horizontal factor so each flake stays square; with a
		// factor of 2 this one is 20 by 20.
		flakesBitmaps[0] = Bitmap.createScaledBitmap(flakesBitmaps[0], (int) (10 * ScreenHelper.getHorizontalScaleFactor()), (int) (10 * ScreenHelper.getHorizontalScaleFactor()), true);

		flakesBitmaps[1] = BitmapFactory.decodeResource(mResources, R.drawable.s3, opts);
		flakesBitmaps[1] = Bitmap.createScaledBitmap(flakesBitmaps[1], (int) (15 * ScreenHelper.getHorizontalScaleFactor()), (int) (15 * ScreenHelper.getHorizontalScaleFactor()), true);

		flakesBitmaps[2] = BitmapFactory.decodeResource(mResources, R.drawable.s2, opts);
		flakesBitmaps[2] = Bitmap.createScaledBitmap(flakesBitmaps[2], (int) (17 * ScreenHelper.getHorizontalScaleFactor()), (int) (17 * ScreenHelper.getHorizontalScaleFactor()), true);
	}

	void initFlakes(int count) {
		snowFlakes = new SnowFlake[count];

		for (int i = 0; i < snowFlakes.length; ++i) {
			snowFlakes[i] = new SnowFlake();
			// Bitmaps cycle through the three sizes: flake 0 gets index 0 and value 1, flake 4
			// gets index 1 and value 2.
			snowFlakes[i].init(flakesBitmaps[i % flakesBitmaps.length], i % flakesBitmaps.length + 1);
		}
	}

	void initFlakesCoordinates() {
		Random rnd = new Random();
		int width = mSimplifiedRect.width();
		int height = mSimplifiedRect.height();
		int rectx = mSimplifiedRect.left;
		int recty = mSimplifiedRect.top;
		for (int i = 0; i < snowFlakes.length; ++i) {
			// nextInt(width) yields 0 to width minus 1, so every start point lies within [left,
			// right) by [top, bottom).
			snowFlakes[i].pos = new PointF(rnd.nextInt(width) + rectx, rnd.nextInt(height) + recty);
		}
	}

	public void update(Canvas c) {
		for (int i = 0; i < snowFlakes.length; ++i) {
			snowFlakes[i].pos.x += snowFlakes[i].velX * mSnowSpeedMultiplier;
			snowFlakes[i].pos.y += snowFlakes[i].velY * mSnowSpeedMultiplier;

			// Rect.contains excludes the right and bottom edges.
			if (!isInsideSimplifiedRect(snowFlakes[i])) {
				moveToSimplifiedRect(snowFlakes[i]);
			}

			// Flakes outside every outline still move but are not drawn, so snow shows only inside
			// the outlines.
			if (isInsidePolylines(snowFlakes[i])) snowFlakes[i].update(c);
		}
	}

	boolean isInsideSimplifiedRect(SnowFlake sf) {
		return mSimplifiedRect.contains((int) sf.pos.x, (int) sf.pos.y);
	}

	void moveToSimplifiedRect(SnowFlake sf) {
		// Wraps around: with left 68 and right 547, a flake at x 549 jumps to 68; one leaving
		// through the top reappears at the bottom.
		if (sf.pos.x > mSimplifiedRect.right) {
			sf.pos.x = mSimplifiedRect.left;
		}
		if (sf.pos.x < mSimplifiedRect.left) {
			sf.pos.x = mSimplifiedRect.right;
		}
		if (sf.pos.y > mSimplifiedRect.bottom) {
			sf.pos.y = mSimplifiedRect.top;
		}
		if (sf.pos.y < mSimplifiedRect.top) {
			sf.pos.y = mSimplifiedRect.bottom;
		}
	}

	boolean isInsidePolylines(SnowFlake sf) {
		boolean result = false;
		Point p = new Point((int) sf.pos.x, (int) sf.pos.y);
		for (int i = 0; i < mPolylines.length; ++i) {
			// Once result is true the loop stops, so the first polygon holding the point decides.
			if (!result && !isPointInPolygone(p, mPolylines[i])) result = false;
			else result = true;
			if (result) break; // Point is inside one of the polygons
		}
		return result;
	}

	// ray-casting point-in-polygon test
	boolean isPointInPolygone(Point point, Point[] poly) {
		boolean result = false;
		int i, j, nvert = poly.length;
		// j trails i by one and starts at the last vertex, so the edge from the last point back to
		// the first closes the polygon.
		for (i = 0, j = nvert - 1; i < nvert; j = i++) {
			// Counts crossings of a horizontal ray running right from the point; an odd count
			// means inside. The y test first requires the edge ends to lie on opposite sides, so
			// the && short-circuit avoids dividing by zero; integer division truncates the
			// crossing x.
			if ((poly[i].y > point.y) != (poly[j].y > point.y) && (point.x < (poly[j].x - poly[i].x) * (point.y - poly[i].y) / (poly[j].y - poly[i].y) + poly[i].x)) result = !result;
		}
		return result;
	}
}
