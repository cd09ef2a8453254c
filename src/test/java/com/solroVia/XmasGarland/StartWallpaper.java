/*
 * Renders the real wallpaper on the host JVM and keeps the result as images to look at. show gives
 * the engine a surface through the shadow, makes it visible and then advances the main looper's
 * clock so that the frames the engine posts are drawn. The same engine is shown first in portrait
 * and then in landscape, so both images also show how it handles a change of orientation.
 */
package com.solroVia.XmasGarland;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * The start: does the device's part and no more. Robolectric creates XmasWallpaper; its engine gets
 * a portrait, then a landscape surface (ShadowWallpaperEngine's bitmap), about one second of frames
 * each, and what the surface shows goes to target/wallpaper-portrait.png and
 * target/wallpaper-landscape.png. Run: mvn -B test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class StartWallpaper {

	@Test
	public void start() throws IOException {
		WallpaperService.Engine engine = Robolectric.setupService(XmasWallpaper.class).onCreateEngine();
		show(engine, 720, 1280, "portrait");
		// Switching the qualifiers changes the configuration, so landscape resources are chosen
		// before the landscape surface arrives; the engine itself is not rebuilt.
		RuntimeEnvironment.setQualifiers("+land");
		show(engine, 1280, 720, "landscape");
	}

	private static void show(WallpaperService.Engine engine, int width, int height, String name) throws IOException {
		ShadowWallpaperEngine surface = Shadow.extract(engine);
		// frames keeps counting across both calls on the same shadow, so subtracting the count
		// taken before gives this orientation's frames only.
		int before = surface.frames;
		// The surface is given before visibility so that the first frame already draws into a
		// bitmap of width by height.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		// idleFor moves the paused looper's clock forward and runs every task that falls due
		// within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		try (FileOutputStream out = new FileOutputStream("target/wallpaper-" + name + ".png")) {
			surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + ": " + (surface.frames - before) + " frames drawn");
	}
}
