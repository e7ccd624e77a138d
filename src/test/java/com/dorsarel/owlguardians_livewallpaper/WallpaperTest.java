/*
 * Drives the wallpaper engine through ShadowWallpaperEngine and checks what it draws and the state
 * it keeps. The main looper runs the frame loop: each frame comes 41 ms after the last and
 * advances time by 1/24. Helpers feed touches, orientation readings and preference writes, then
 * run frames and compare pixels or fields. The tests cover layout and scaling, home-screen
 * sliding, eye tracking of drags and phone turns, head gestures, day and night choice, and
 * teardown.
 */
package com.dorsarel.owlguardians_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperTest {

    /**
     * Frames run every 41 ms, so 410 ms runs exactly ten frames.
     */
    private static void runFrames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The same file WallpaperSettings writes, so commits here reach the engine's preference
     * listener at once. Robolectric starts each test with it empty.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Wallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void touch(Wallpaper.WallpaperEngine engine, int action, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Sends an orientation reading, then runs the one frame that takes it. */
    private static void turn(Wallpaper.WallpaperEngine engine, float heading, float pitch) {
        shadowOf(engine.sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(engine.sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[] {heading, pitch, 0}).build());
        runFrames(41);
    }

    /** Asserts that the screen shows the given background art, below the owl. */
    static void assertShows(int background) {
        // Pixel (10, 790) sits in the bottom-left corner, below the owl, so only the background
        // decides its colour.
        assertEquals(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                background).getPixel(10, 790), ShadowWallpaperEngine.screen.getPixel(10, 790));
    }

    @Test
    public void drawsTheOwlOverTheBackgroundAndKeepsDrawingWhileVisible() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        Bitmap screen = ShadowWallpaperEngine.screen;
        // The head is drawn at (24, 153.6), so its left socket (146, 269) is at (170, 423).
        assertEquals(engine.background.getPixel(10, 790), screen.getPixel(10, 790));
        // Head pixel (36, 146) lands at 24 + 36 = 60 and 153.6 + 146 = 299.6, which rounds to 300.
        assertEquals(engine.head.getPixel(36, 146), screen.getPixel(60, 300));
        assertEquals(engine.eyes.getPixel(58, 136), screen.getPixel(170, 423));

        double time = engine.time;
        runFrames(410);
        // 410 ms runs ten frames at 1/24 each.
        assertEquals(time + 10 / 24.0, engine.time, 1e-6);
        engine.onVisibilityChanged(false);
        time = engine.time;
        runFrames(410);
        // While hidden, no frames run, so time does not move at all.
        assertEquals(time, engine.time, 0);
    }

    @Test
    public void scalesEveryLayerFromThe480WideLayout() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(720, 1280);
        // 720 / 480 = 1.5, so every layer is 1.5 times its 480-wide size: 960 to 1440, 432 to 648,
        // 480 to 720, 256 to 384, 96 to 144 and 68 to 102.
        assertEquals(1.5f, engine.ScaleFactor, 0);
        assertEquals(1440, engine.background.getWidth());
        assertEquals(648, engine.head.getWidth());
        assertEquals(720, engine.head.getHeight());
        assertEquals(384, engine.eyes.getWidth());
        assertEquals(144, engine.beak_top.getWidth());
        assertEquals(102, engine.beak_below.getWidth());
    }

    @Test
    public void theBackgroundAndTheHeadSlideWithTheHomeScreen() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        runFrames(41);
        // The 960-wide background is 480 wider than the screen, and 0.5 × 480 = 240.
        assertEquals(-240, engine.Offset, 0);
        Bitmap screen = ShadowWallpaperEngine.screen;
        // Screen x 60 shows background x 60 + 240 = 300.
        assertEquals(engine.background.getPixel(300, 80), screen.getPixel(60, 80));
        // The head, drawn at 24 - 240, now ends at x 216.
        assertEquals(engine.head.getPixel(416, 146), screen.getPixel(200, 300));
        // Past the head's end, screen x 300 shows background x 300 + 240 = 540.
        assertEquals(engine.background.getPixel(540, 300), screen.getPixel(300, 300));
    }

    @Test
    public void theEyesFollowADragAndComeBackOnRelease() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(720, 1280);
        // The eye centre (240, 423) of the 480-wide layout is at (360, 634.5) here.
        touch(engine, MotionEvent.ACTION_MOVE, 360, 634.5f);
        runFrames(410);
        // A touch right on the eye centre leaves no offset to follow.
        assertEquals(0, engine.x, 0);
        assertEquals(0, engine.y, 0);

        touch(engine, MotionEvent.ACTION_MOVE, 0, 1280);
        runFrames(41);
        // One frame covers 36 of the 37.5 px, and the rest follows in later frames.
        assertEquals(-36, engine.x, 1e-3);
        runFrames(410);
        assertEquals(-37.5f, engine.x, 0);
        // Both axes stop at 37.5, which is 25 of the 480-wide layout times 1.5.
        assertEquals(37.5f, engine.y, 0);

        touch(engine, MotionEvent.ACTION_UP, 0, 1280);
        runFrames(41);
        // After release, each frame multiplies the offset by 0.95 back toward the centre.
        assertEquals(-37.5f * 0.95f, engine.x, 1e-3);
    }

    @Test
    public void aDragStartsAHeadGestureOnlyOnceTheLastOneHasDiedOut() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        touch(engine, MotionEvent.ACTION_MOVE, 0, 0);
        assertTrue(engine.Head_angle > 0 || engine.Head_x_Amplitude > 0);
        runFrames(410);
        double time = engine.time;
        touch(engine, MotionEvent.ACTION_MOVE, 0, 0);
        // The gesture from the first move is still alive, so a new move neither restarts it nor
        // resets time.
        assertEquals(time, engine.time, 0);

        runFrames(10000);
        assertEquals(0, engine.Head_angle + engine.Head_x_Amplitude, 0);
        touch(engine, MotionEvent.ACTION_MOVE, 0, 0);
        // Once both values are 0, the next move starts a new gesture and time starts again from 0.
        assertEquals(0, engine.time, 0);
        assertTrue(engine.Head_angle > 0 || engine.Head_x_Amplitude > 0);
    }

    @Test
    public void theEyesFollowTheTurnsOfThePhoneWhileTrackingIsOn() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        assertEquals(1, shadowOf(engine.sm).getListeners().size());
        turn(engine, 10, 0);
        assertEquals(10, engine.headingAngleDelta, 0);
        // The reading moves x by 4, and the frame then multiplies it by 0.999.
        assertEquals(4 * 0.999f, engine.x, 1e-4);
        turn(engine, 11.5f, 0);
        // A change of 1.5 degrees gives no delta, so x only decays again.
        assertEquals(0, engine.headingAngleDelta, 0);
        assertEquals(4 * 0.999f * 0.999f, engine.x, 1e-4);
        // Pitch runs from -180 to 180: from 170 to -170 is a turn of 20 across the seam.
        turn(engine, 11.5f, 170);
        turn(engine, 11.5f, -170);
        assertEquals(20, engine.pitchAngleDelta, 0);
        // Heading runs from 0 to 360: 355 to 5 is a turn of 10 across the seam.
        turn(engine, 355, -170);
        turn(engine, 5, -170);
        assertEquals(10, engine.headingAngleDelta, 0);

        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(engine.sm).getListeners().isEmpty());
        prefs().edit().putBoolean("tracking", false).commit();
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(engine.sm).getListeners().isEmpty());
        // With tracking off, showing the engine clears all three angles.
        assertEquals(0, engine.headingAngle + engine.pitchAngle + engine.rollAngle, 0);
    }

    @Test
    public void dayAndNightFollowTheModeAndTheHours() {
        prefs().edit().putString("DAYCHOOSER", "Night").commit();
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        assertShows(R.drawable.background_night);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // These hours put the current hour strictly between start and end. At hour 0 or 23 the
        // strings become "-1" or "24".
        prefs().edit().putString("DAYCHOOSER", "Automatic").putString("DAYSTART", "" + (hour - 1))
                .putString("DAYEND", "" + (hour + 1)).commit();
        assertTrue(engine.SETTINGS_ISDAY);
        assertTrue(engine.UpdateGraphics);
        runFrames(41);
        // The mode and the flags change at once, but the art still shows night until the engine is
        // hidden and shown again.
        assertShows(R.drawable.background_night);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertShows(R.drawable.background_day);

        // With start equal to the current hour, the hour is not counted as day.
        prefs().edit().putString("DAYSTART", "" + hour).commit();
        assertFalse(engine.SETTINGS_ISDAY);
        // With end equal to the current hour, the hour is not counted as day either.
        prefs().edit().putString("DAYSTART", "" + (hour - 1)).putString("DAYEND", "" + hour).commit();
        assertFalse(engine.SETTINGS_ISDAY);
        prefs().edit().putString("DAYCHOOSER", "Dusk").commit();
        // Dusk counts as day whatever the hours are.
        assertTrue(engine.SETTINGS_ISDAY);
    }

    @Test
    public void teardownStopsTheFramesAndLetsGoOfTheSensorAndTheBitmaps() {
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        double time = engine.time;
        runFrames(410);
        // With the surface destroyed, no frames run and the sensor listener is gone.
        assertEquals(time, engine.time, 0);
        assertTrue(shadowOf(engine.sm).getListeners().isEmpty());

        engine.onDestroy();
        for (Bitmap bitmap : new Bitmap[] {engine.background, engine.eyes, engine.head,
                engine.beak_below, engine.beak_top, engine.combined_head}) {
            assertTrue(bitmap.isRecycled());
        }
        prefs().edit().putString("DAYCHOOSER", "Night").commit();
        // After onDestroy the engine no longer hears preference changes, so the mode stays at its
        // default of Automatic.
        assertEquals("Automatic", engine.SETTINGS_MODE);
    }
}
