package com.dorsarel.owlguardians_livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The start: shows the wallpaper on a 480x800 home screen and writes what it draws to
 * target/preview/ as PNG. Run with: mvn -B test -Dtest=WallpaperPreview
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperPreview {

    @Test
    public void preview() throws IOException {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        save("first-frame");

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 200, 0));
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save("drag");

        shadowOf(engine.sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(engine.sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[] {30, 20, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save("turn");
    }

    private static void save(String name) throws IOException {
        File folder = new File("target/preview");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            ShadowWallpaperEngine.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
