/*
 * Gives wallpaper engines a surface to draw on under Robolectric. Every engine's
 * getSurfaceHolder() returns a fake holder whose lockCanvas() wraps the static screen bitmap, so
 * tests read the drawn pixels straight from that bitmap. start() creates the bitmap first. It then
 * adds an orientation sensor and walks a new engine through the host's calls in order: create,
 * surface created, surface changed, visible.
 */
package com.dorsarel.owlguardians_livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the surface that Android gives a wallpaper engine. Under Robolectric an engine never
 * gets a surface of its own, so this shadow of WallpaperService.Engine hands every engine a holder
 * whose canvas draws into {@link #screen}, a Bitmap of the surface's size.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

    /**
     * Shared by every engine and replaced on each start(), so it always holds the newest engine's
     * frames; tests read it after the looper has run.
     */
    static Bitmap screen;

    private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // A new Canvas on each lock draws into whatever screen holds at that moment, so a
            // frame drawn before start() sets it would have no bitmap.
            return new Canvas(screen);
        }
    };

    @Implementation
    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    /**
     * Does the host's part: creates the wallpaper's engine through onCreateEngine(), gives it a
     * width x height surface and a phone with an orientation sensor, and makes it visible.
     */
    static Wallpaper.WallpaperEngine start(int width, int height) {
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) wallpaper.onCreateEngine();
        // The sensor is added before visibility turns on, so the engine finds one to register
        // with; the tests expect exactly one listener right after start.
        shadowOf(engine.sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        SurfaceHolder surface = engine.getSurfaceHolder();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        // The size given here is the one the engine scales its layers from; 720 wide gives a
        // factor of 1.5.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }
}
