/*
 * Saves the theme picked in a choice dialog, applies it as the app's default night mode and
 * updates the preference summary.
 */
package app.ui;

import androidx.preference.Preference;

import app.ui.dialog.InputDialogBase;

public final class ThemeChoiceListener
    implements InputDialogBase.ResultCallback
{
    public final AppSettingsFragment fragment;

    public ThemeChoiceListener(AppSettingsFragment appsettingsfragment)
    {
        fragment = appsettingsfragment;
    }

    @Override
    public final void onResult(Object obj)
    {
        // The result is an index into themeValues, and the value at that index, not the index
        // itself, is saved under prefTheme.
        int j = ((Integer)obj).intValue();
        AppSettingsFragment appsettingsfragment = fragment;
        appsettingsfragment.settingsManager.saveInt(appsettingsfragment.themeValues[j], "prefTheme");
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(appsettingsfragment.preferenceHelper.getTheme());
        Preference preference = appsettingsfragment.themePreference;
        String[] names = appsettingsfragment.themeNames;
        int ai[] = appsettingsfragment.themeValues;
        int theme = appsettingsfragment.preferenceHelper.getTheme();
        // Falls back to the first name when the current theme is not listed
        int selected = 0;
        // themeNames and themeValues are parallel arrays, so the position of the re-read theme in
        // values picks its name; for example, a match at index 2 shows themeNames[2].
        for (int i = 0; i < ai.length; i++)
        {
            if (theme == ai[i])
            {
                selected = i;
                break;
            }
        }
        preference.setSummary(names[selected]);
    }
}
