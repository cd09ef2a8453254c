/*
 * Holds one flake's position and velocity, and draws its bitmap at pos. The position and velocity
 * fields are public so callers can move the flake; update itself only draws.
 */
package com.solroVia.XmasGarland;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Random;

public class SnowFlake {
	public PointF pos;
	public float velX;
	public float velY;
	private Bitmap mBitmap;
	
	public SnowFlake() {
		pos = new PointF();
	}
	
	/**
	 * velX falls in [-1, 1) and velY in [0.2, 0.4) times gravity, so a gravity of 10 gives a fall
	 * speed from 2 up to just under 4.
	 */
	public void init(Bitmap bitmap, int gravity) {
		Random rnd = new Random();
		velX = (rnd.nextFloat() - 0.5f) * 2.0f;
		velY = (rnd.nextFloat() + 1.0f) * (gravity) * 0.2f;
		mBitmap = bitmap;
	}
	
	public void update	(Canvas c  ){	 
		 c.drawBitmap(mBitmap, pos.x, pos.y, null);
	}

}
