/*
 * Checks the link between the settings screen and the wallpaper. The manifest must declare exactly
 * one wallpaper service whose settings activity is XmasSettings. Choices made in that activity
 * must reach an engine that is running: NewYear shows up in the engine's countdown layer, and Few
 * gives 80 flakes. Once the engine is destroyed, further choices no longer reach it. The engine's
 * private fields are read through XmasWallpaperTest's reflection helpers.
 */
package com.solroVia.XmasGarland;

import static com.solroVia.XmasGarland.XmasWallpaperTest.field;
import static com.solroVia.XmasGarland.XmasWallpaperTest.flakes;
import static org.junit.Assert.assertEquals;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class XmasSettingsTest {

	@Test
	public void chooserFindsTheSettingsWhoseChoicesTheRunningEngineApplies() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		// WallpaperInfo reads the settings activity from the service's meta-data, which is why
		// GET_META_DATA is requested above.
		assertEquals(XmasSettings.class.getName(), new WallpaperInfo(context, services.get(0)).getSettingsActivity());

		WallpaperService.Engine engine = Robolectric.setupService(XmasWallpaper.class).onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 720, 1280);
		XmasSettings settings = Robolectric.buildActivity(XmasSettings.class).setup().get();
		// Four preferences: the countdown, the snow amount, the snow speed and the animation
		// pattern, whose keys the tests use.
		assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());
		((ListPreference) settings.findPreference("countdownPreference")).setValue("NewYear");
		((ListPreference) settings.findPreference("snowAmountPreference")).setValue("Few");

		// The field is compared through toString, so this holds whatever type mHollyday has.
		assertEquals("NewYear", field(field(engine, "mDaysTo"), "mHollyday").toString());
		assertEquals(80, flakes(engine).length);

		// After onDestroy, choosing Many, which would give 300 flakes on a live engine, leaves the
		// count at 80, so the engine no longer follows the settings.
		engine.onDestroy();
		((ListPreference) settings.findPreference("snowAmountPreference")).setValue("Many");
		assertEquals(80, flakes(engine).length);
	}
}
