/*
 * Checks two links out of the settings screen under Robolectric: the help menu item opens a help
 * screen titled with the help title string, and the translator preference opens a translation
 * screen whose list is not empty. Each link is followed by taking the intent that the settings
 * activity recorded as started and building the target activity from that intent.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {

    @Test
    public void helpAndTranslatorsOpenFromSettings() {
        SettingActivity settings = SettingActivityTest.openSettings();
        shadowOf(settings).clickMenuItem(R.id.menuHelp);
        Intent help = shadowOf(settings).getNextStartedActivity();
        Activity helpScreen = Robolectric.buildActivity(com.dormevo.nonsync.HelpActivity.class, help).setup().get();
        assertEquals(settings.getString(R.string.titleHelp), helpScreen.getTitle().toString());

        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment app = settings.getSupportFragmentManager().findFragmentById(R.id.container);
        // The cast assumes the fifth tab shows a preference screen; any other fragment there
        // throws ClassCastException.
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) app;
        preferences.findPreference("prefTranslator").performClick();
        Intent translators = shadowOf(settings).getNextStartedActivity();
        TranslationActivity screen = Robolectric.buildActivity(TranslationActivity.class, translators).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
