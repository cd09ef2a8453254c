/*
 * Stand-in for the device's wallpaper surface. On a device the system attaches the engine to a
 * window and hands it a SurfaceHolder; Robolectric never does. This Robolectric shadow of
 * WallpaperService.Engine gives the engine a SurfaceHolder that draws into a Bitmap of the size
 * that onSurfaceChanged names, and counts the frames posted. It has only what the engine calls.
 */
package com.solroVia.XmasGarland;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	public Bitmap bitmap;
	public int frames;

	private final SurfaceHolder mHolder = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "lockCanvas":
					return new Canvas(bitmap);
				case "unlockCanvasAndPost":
					++frames;
					return null;
				default:
					// Any SurfaceHolder method other than these two throws here, where a real
					// holder would serve it, and lockCanvas ignores any dirty rectangle passed to
					// it.
					throw new UnsupportedOperationException(method.getName());
				}
			});

	@Implementation
	protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return mHolder;
	}
}
