/*
 * Runs a live wallpaper whose engine stacks four layers, background, lights, a countdown layer and
 * snow, drawing them in that order onto the surface canvas. Each frame is a runnable posted to a
 * Handler, and after drawing it reposts itself 25 ms later while the wallpaper is visible.
 * Preference changes are routed to the matching layer, and a surface change rescales every layer
 * to the new size before reapplying all preferences. When the configuration's orientation differs
 * from the one used at the last layout, frames only clear the screen black until onSurfaceChanged
 * lays the layers out again.
 */
package com.solroVia.XmasGarland;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class XmasWallpaper extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "xmasSettings";
	
	/**
	 * Field of the service, so every engine it creates posts to this one handler; built with no
	 * Looper, it runs callbacks on the thread that created the service.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new XmasEngine();
	}

	class XmasEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private boolean mVisible;
		private BackgroundLayer mBackground = null;
		private LightsLayer mLights = null;
		private SnowLayer mSnow = null;
		private DaysToLayer mDaysTo = null;
		/**
		 * Orientation the layers were last laid out for; drawFrame draws layers only while it
		 * matches the current configuration.
		 */
		private int mLastAppliedOrintation = Configuration.ORIENTATION_UNDEFINED;
		private SharedPreferences mPrefs;

		/**
		 * Runs on the handler's thread each time it is posted; drawFrame reposts it to keep the
		 * animation going.
		 */
		private final Runnable mDrawThread = new Runnable() {

			@Override
			public void run() {
				drawFrame();

			}
		};

		XmasEngine() {
			mBackground = new BackgroundLayer(getResources());
			mLights = new LightsLayer(getResources());
			mSnow = new SnowLayer(getResources());
			mDaysTo = new DaysToLayer(getAssets(), getResources());

			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			// Unregistered in onDestroy.
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			mLastAppliedOrintation = getResources().getConfiguration().orientation;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// A null key applies every setting at once, as onSurfaceChanged does; missing settings
			// fall back to the defaults given here.
			if (key == null || key.equals("countdownPreference")) {
				String daysTo = prefs.getString("countdownPreference", "Christmas");
				mDaysTo.setHollyday(daysTo);
			}

			if (key == null || key.equals("snowAmountPreference")) {
				String snowAmount = prefs.getString("snowAmountPreference", "Normal");
				mSnow.setSnowAmount(snowAmount);
			}

			if (key == null || key.equals("snowSpeedPreference")) {
				String snowSpeed = prefs.getString("snowSpeedPreference", "Normal");
				mSnow.setSnowSpeed(snowSpeed);
			}

			if (key == null || key.equals("animationPatternPreference")) {
				String pattern = prefs.getString("animationPatternPreference", "Pattern 1");
				mLights.setAnimationPattern(pattern);
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Drops any pending frame so drawFrame does not run after the engine is gone.
			mHandler.removeCallbacks(mDrawThread);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
			if (visible) {
				// Removing first keeps at most one pending frame, so repeated visibility changes
				// cannot start parallel draw loops.
				mHandler.removeCallbacks(mDrawThread);
				mHandler.post(mDrawThread);
			} else {
				mHandler.removeCallbacks(mDrawThread);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			// Surface size is set before the layers relayout, as they read ScreenHelper scale
			// factors; preferences come after, since setSnowAmount needs the snow layout.
			ScreenHelper.resetSurfaceSize(width, height);
			mBackground.updateLayout();
			mLights.updateLayout();
			mDaysTo.updateLayout();
			mSnow.updateLayout();
			onSharedPreferenceChanged(mPrefs, null);

			// Marks the layout as current, so drawFrame resumes drawing layers.
			mLastAppliedOrintation = getResources().getConfiguration().orientation;

			mHandler.removeCallbacks(mDrawThread);
			mHandler.post(mDrawThread);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawThread);
		}

		void cleanScreen() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// Opaque black fill.
					c.drawARGB(255, 0, 0, 0);
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			if (mLastAppliedOrintation == getResources().getConfiguration().orientation) {
				Canvas c = null;
				try {
					c = holder.lockCanvas();
					if (c != null) {
						// Later layers paint over earlier ones, so snow is drawn on top.
						mBackground.update(c);
						mLights.update(c);
						mDaysTo.update(c);
						mSnow.update(c);
					}
				} finally {
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			} else {
				// layout not yet updated for the new orientation, only clear the screen
				cleanScreen();
			}

			mHandler.removeCallbacks(mDrawThread);
			if (mVisible) {
				// 25 ms between frames caps the loop at about 40 frames per second; once
				// invisible, no repost happens and the loop ends.
				mHandler.postDelayed(mDrawThread, 25);
			}
		}
	}
}
