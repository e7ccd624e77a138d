/*
 * Settings screen for the wallpaper: it builds its list from the wallpapersettings preference
 * layout and saves each choice into the shared preferences file that Wallpaper uses.
 */
package com.dorsarel.owlguardians_livewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class WallpaperSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Stored where Wallpaper reads them and listens for their changes
        getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.wallpapersettings);
    }
}
