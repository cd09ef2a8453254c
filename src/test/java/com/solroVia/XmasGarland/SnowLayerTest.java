/*
 * Checks two geometry helpers of SnowLayer that decide where flakes may be. isPointInPolygone is
 * tested on a concave U outline. The wrap-around is tested by sending a flake that has left the
 * simplified rectangle to the opposite edge. The second test sets a 640x960 surface, then rebuilds
 * the polylines and then the simplified rectangle, in that order, before any flake is checked.
 */
package com.solroVia.XmasGarland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the snow rests on. */
@RunWith(RobolectricTestRunner.class)
public class SnowLayerTest {

	@Test
	public void pointInPolygonFollowsConcaveEdges() {
		SnowLayer snow = new SnowLayer(RuntimeEnvironment.getApplication().getResources());
		// A U: the notch from x 10 to 20 is open from y 10 down.
		Point[] u = { new Point(0, 0), new Point(30, 0), new Point(30, 30), new Point(20, 30), new Point(20, 10),
				new Point(10, 10), new Point(10, 30), new Point(0, 30) };
		assertTrue(snow.isPointInPolygone(new Point(5, 20), u));
		assertTrue(snow.isPointInPolygone(new Point(25, 20), u));
		assertTrue(snow.isPointInPolygone(new Point(15, 5), u));
		// (15, 20) is inside the U's bounding box but inside the open notch, so a bounding-box
		// test alone would wrongly count it as inside.
		assertFalse(snow.isPointInPolygone(new Point(15, 20), u));
		assertFalse(snow.isPointInPolygone(new Point(35, 5), u));
		assertFalse(snow.isPointInPolygone(new Point(5, 35), u));
	}

	@Test
	public void flakesLeavingTheWindowsBoxComeBackAtTheOppositeEdge() {
		SnowLayer snow = new SnowLayer(RuntimeEnvironment.getApplication().getResources());
		ScreenHelper.resetSurfaceSize(640, 960);
		snow.updatePolylines();
		snow.updateSimplifiedRect();
		// The portrait windows span x 68 to 548 and y 189 to 860 at scale 1.
		assertEquals(new PointF(68, 500), wrapped(snow, 549, 500));
		assertEquals(new PointF(548, 500), wrapped(snow, 67, 500));
		assertEquals(new PointF(300, 189), wrapped(snow, 300, 861));
		assertEquals(new PointF(300, 860), wrapped(snow, 300, 188));
		// A point already inside is left where it is, because wrapped only moves flakes that
		// isInsideSimplifiedRect rejects.
		assertEquals(new PointF(300, 500), wrapped(snow, 300, 500));
	}

	private static PointF wrapped(SnowLayer snow, float x, float y) {
		SnowFlake flake = new SnowFlake();
		flake.pos = new PointF(x, y);
		if (!snow.isInsideSimplifiedRect(flake)) {
			snow.moveToSimplifiedRect(flake);
		}
		return flake.pos;
	}
}
