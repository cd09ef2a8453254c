/*
 * Drives the wallpaper engine the way Android would and checks what it draws, pixel by pixel, on
 * ShadowWallpaperEngine's bitmap, as well as private fields read by reflection. Each test starts a
 * fresh engine in startEngine. show gives the engine a surface and makes it visible, run advances
 * the main looper so that the posted frames are drawn, and choose writes the preferences the
 * engine listens for. Lamps are recognised only by exact pure colours, and the placeholder
 * pictures' colours tell the portrait background from the landscape one.
 */
package com.solroVia.XmasGarland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The engine as Android runs it, on ShadowWallpaperEngine's bitmap surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class XmasWallpaperTest {
	/** The placeholder pictures' colours. */
	private static final int PORTRAIT = 0xFF102A43;
	private static final int LANDSCAPE = 0xFF2D1B3D;

	private WallpaperService.Engine engine;
	private ShadowWallpaperEngine surface;

	@Before
	public void startEngine() {
		engine = Robolectric.setupService(XmasWallpaper.class).onCreateEngine();
		surface = Shadow.extract(engine);
	}

	@Test
	public void drawsEvery25msWhileVisibleAndStopsWhenHiddenOrDestroyed() {
		show(720, 1280);
		run(Duration.ofSeconds(1));
		// One second is 40 periods of 25 ms, and the frame drawn as soon as the engine becomes
		// visible makes 41.
		assertEquals(41, surface.frames);
		assertEquals(PORTRAIT, surface.bitmap.getPixel(5, 5));
		// The same lamp 0 pixel that lamps() samples.
		assertTrue(isLamp(surface.bitmap.getPixel(60, 1086)));
		assertTrue(count(Color.RED, 0, 100, 720, 175) > 0); // the countdown, above the lamps
		assertTrue(count(Color.WHITE, 0, 0, 720, 1280) > 0); // the snow

		engine.onVisibilityChanged(false);
		run(Duration.ofSeconds(1));
		// While hidden, no frames are posted; becoming visible again adds another 41, and after
		// the surface is destroyed none follow.
		assertEquals(41, surface.frames);
		engine.onVisibilityChanged(true);
		run(Duration.ofSeconds(1));
		assertEquals(82, surface.frames);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		run(Duration.ofSeconds(1));
		assertEquals(82, surface.frames);
	}

	@Test
	public void lampsFollowTheChosenPatternInOrderAndTiming() {
		show(720, 1280);
		// Lamp 0 at (24, 785) and lamp 1 at (15, 653) of the 640x960 layout.
		assertEquals(frames("bgry", 11) + frames("gryb", 11), lamps(44));
		choose("animationPatternPreference", "Pattern 2");
		// Pattern 2 keeps both lamps in step with 41 frames a colour, 4 × 41 = 164; in Pattern 3,
		// 12 steps of 6 frames give 72.
		assertEquals(frames("bgry", 41) + frames("bgry", 41), lamps(164));
		choose("animationPatternPreference", "Pattern 3");
		assertEquals(frames("bgbgrgryryby", 6) + frames("bgbgrgryryby", 6), lamps(72));
	}

	@Test
	public void snowFallsOnlyInsideTheWindowsInTheChosenAmountAndSpeed() throws Exception {
		show(720, 1280);
		assertEquals(160, flakes(engine).length);
		choose("snowAmountPreference", "Few");
		assertEquals(80, flakes(engine).length);
		choose("snowAmountPreference", "Many");
		assertEquals(300, flakes(engine).length);

		// Between the left and the right windows (x 287 to 341 of 640) no flake shows.
		for (int i = 0; i < 40; ++i) {
			run(Duration.ofMillis(25));
			// At 720 wide the 640 layout is scaled by 1.125, so the gap between the windows, 287
			// to 341, becomes about 323 to 384; the band checked, 345 to 380, lies inside it.
			assertEquals(0, count(Color.WHITE, 345, 0, 380, 1280));
		}
		assertTrue(count(Color.WHITE, 0, 0, 720, 1280) > 0);

		String[] speeds = { "Slow", "Normal", "Fast" };
		float[] multipliers = { 0.5f, 1.0f, 1.5f };
		for (int i = 0; i < speeds.length; ++i) {
			choose("snowSpeedPreference", speeds[i]);
			SnowFlake flake = flakes(engine)[0];
			// Placing the flake inside a window keeps it from wrapping, so after one 25 ms frame
			// its y must be exactly 600 + velY × multiplier, for example 600 + velY × 0.5 when
			// Slow.
			flake.pos = new PointF(300, 600);
			run(Duration.ofMillis(25));
			assertEquals(speeds[i], 600 + flake.velY * multipliers[i], flake.pos.y, 0.001f);
		}
	}

	@Test
	public void framesAreBlackAfterTurningUntilLaidOutForLandscape() {
		show(720, 1280);
		RuntimeEnvironment.setQualifiers("+land");
		run(Duration.ofMillis(25));
		// After turning, and until a landscape surface is given, every one of the 720 × 1280 =
		// 921600 pixels is black.
		assertEquals(720 * 1280, count(Color.BLACK, 0, 0, 720, 1280));

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1280, 720);
		run(Duration.ofMillis(25));
		assertEquals(LANDSCAPE, surface.bitmap.getPixel(1275, 715));
		// Lamp 0 stands at (16, 366) of the 960x640 layout, not at its portrait place.
		assertTrue(isLamp(surface.bitmap.getPixel(54, 451)));
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
	 * gives NoSuchFieldException. It is package-visible so that XmasSettingsTest can use it.
	 */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void choose(String key, String value) {
		// commit rather than apply, so that the engine's change listener has run on the main
		// thread by the time choose returns.
		RuntimeEnvironment.getApplication().getSharedPreferences(XmasWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	static SnowFlake[] flakes(WallpaperService.Engine engine) throws ReflectiveOperationException {
		return (SnowFlake[]) field(field(engine, "mSnow"), "snowFlakes");
	}

	private void show(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	private static void run(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The colours of lamps 0 and 1 in the next frames, one letter a frame: lamp 0's, then lamp 1's. */
	private String lamps(int count) {
		StringBuilder lamp0 = new StringBuilder();
		StringBuilder lamp1 = new StringBuilder();
		for (int i = 0; i < count; ++i) {
			// runOneTask runs exactly one queued task, which is one frame, and both lamps are
			// sampled after it.
			shadowOf(Looper.getMainLooper()).runOneTask();
			lamp0.append(colour(surface.bitmap.getPixel(60, 1086)));
			lamp1.append(colour(surface.bitmap.getPixel(49, 910)));
		}
		// Lamp 0's letters come first, then lamp 1's, matching frames(...) + frames(...) in the
		// test; a pixel that is not an exact lamp colour gives '?'.
		return lamp0.append(lamp1).toString();
	}

	private static String frames(String sequence, int framesEach) {
		StringBuilder result = new StringBuilder();
		for (char c : sequence.toCharArray()) {
			// For example, frames("bg", 2) gives "bbgg".
			result.append(String.valueOf(c).repeat(framesEach));
		}
		return result.toString();
	}

	private static char colour(int pixel) {
		return pixel == Color.BLUE ? 'b' : pixel == Color.GREEN ? 'g' : pixel == Color.RED ? 'r' : pixel == Color.YELLOW ? 'y' : '?';
	}

	private static boolean isLamp(int pixel) {
		return colour(pixel) != '?';
	}

	/**
	 * right and bottom are exclusive, so (0, 0, 720, 1280) covers the whole portrait bitmap.
	 */
	private int count(int colour, int left, int top, int right, int bottom) {
		int result = 0;
		for (int x = left; x < right; ++x) {
			for (int y = top; y < bottom; ++y) {
				if (surface.bitmap.getPixel(x, y) == colour) {
					++result;
				}
			}
		}
		return result;
	}
}
