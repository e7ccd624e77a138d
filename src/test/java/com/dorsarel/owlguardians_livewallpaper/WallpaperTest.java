package com.dorsarel.owlguardians_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperTest {

    private static void runFrames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void drawsTheOwlOverTheBackgroundAndKeepsDrawingWhileVisible() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        Bitmap screen = ShadowWallpaperEngine.screen;
        // The head is drawn at (24, 153.6), so its left socket (146, 269) is at (170, 423).
        assertEquals(engine.background.getPixel(10, 790), screen.getPixel(10, 790));
        assertEquals(engine.head.getPixel(36, 146), screen.getPixel(60, 300));
        assertEquals(engine.eyes.getPixel(58, 136), screen.getPixel(170, 423));

        double time = engine.time;
        runFrames(410);
        assertEquals(time + 10 / 24.0, engine.time, 1e-6);
        engine.onVisibilityChanged(false);
        time = engine.time;
        runFrames(410);
        assertEquals(time, engine.time, 0);
    }

    @Test
    public void scalesEveryLayerFromThe480WideLayout() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(720, 1280);
        assertEquals(1.5f, engine.ScaleFactor, 0);
        assertEquals(1440, engine.background.getWidth());
        assertEquals(648, engine.head.getWidth());
        assertEquals(720, engine.head.getHeight());
        assertEquals(384, engine.eyes.getWidth());
        assertEquals(144, engine.beak_top.getWidth());
        assertEquals(102, engine.beak_below.getWidth());
    }
}
