/*
 * Renders the wallpaper in a few states and writes each frame to a PNG file: the first frame, the
 * frame after a touch and a half-way home-screen slide, and the frame after a phone turn, plus a
 * picture of the settings window. Each step feeds the engine some input, then idles the main
 * looper so queued frames draw into ShadowWallpaperEngine.screen before it is saved.
 */
package com.dorsarel.owlguardians_livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The start: shows the wallpaper on a 480x800 home screen and writes what it draws to
 * target/preview/ as PNG, with a picture of its settings screen.
 * Run with: mvn -B test -Dtest=WallpaperPreview
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperPreview {

    @Test
    public void preview() throws IOException {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        save("first-frame", ShadowWallpaperEngine.screen);

        // A move at (40, 200) sends the eyes toward the upper left and can start a head gesture.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 200, 0));
        // An offset of 0.5 slides to the middle home page, which moves the background and the head
        // 240 px left on a 480-wide screen.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        // 500 ms runs about twelve frames at one frame per 41 ms, enough for the eyes to move most
        // of the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save("drag", ShadowWallpaperEngine.screen);

        // Heading 30 and pitch 20 arrive as one orientation reading, and the frames below react to
        // it.
        shadowOf(engine.sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(engine.sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[] {30, 20, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save("turn", ShadowWallpaperEngine.screen);
    }

    @Test
    public void settings() throws IOException {
        // setupActivity lays the window out, so the decor view has a real width and height for the
        // bitmap below.
        View screen = Robolectric.setupActivity(WallpaperSettings.class).getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        save("settings", picture);
    }

    private static void save(String name, Bitmap picture) throws IOException {
        File folder = new File("target/preview");
        // mkdirs also succeeds when the folder already exists. The path is relative to the working
        // directory, which is the module root under Maven.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
