/*
 * Checks end to end that choices made on the settings screen reach a running engine through the
 * shared preferences file. Turning tracking off must keep the sensor listener away after the
 * engine is hidden and shown again. Picking the third day-mode entry must switch the art to night.
 */
package com.dorsarel.owlguardians_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperSettingsTest {

    /**
     * Finds the row by its visible title, taken from the preference itself, so the test keeps
     * working if the title text changes.
     */
    private static void click(WallpaperSettings settings, String key) {
        shadowOf(settings.getListView()).clickFirstItemContainingText(
                settings.findPreference(key).getTitle().toString());
    }

    @Test
    public void theRunningWallpaperTakesTrackingOffAndNightFromTheSettingsScreen() {
        // The activity opens first so its preference manager writes to the same file the engine
        // listens to.
        WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
        // Day is set before start so the first frame shows day art, and the later switch can be
        // seen.
        WallpaperTest.prefs().edit().putString("DAYCHOOSER", "Day").commit();
        Wallpaper.WallpaperEngine engine = ShadowWallpaperEngine.start(480, 800);
        assertEquals(1, shadowOf(engine.sm).getListeners().size());
        WallpaperTest.assertShows(R.drawable.background_day);

        // Clicking the tracking row flips its stored value. Tracking starts out on, so the click
        // turns it off.
        click(settings, "tracking");
        click(settings, "DAYCHOOSER");
        // The list's dialog takes a click once it is attached, and closes on the next turn.
        shadowOf(Looper.getMainLooper()).idle();
        // The third entry is the one that leads to night art, as checked at the end.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Hiding drops the listener. Showing again registers it only while tracking is on, so it
        // must stay empty.
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(engine.sm).getListeners().isEmpty());
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(engine.sm).getListeners().isEmpty());
        WallpaperTest.assertShows(R.drawable.background_night);
    }
}
