/*
 * Turns the numeric language code stored under prefLang into a Locale and applies it to the
 * process and to a Context. applyLanguage is the entry point. It seeds the preference on first
 * run, resolves the locale through getLocaleForPreference, sets the JVM default and returns a new
 * Context whose configuration carries that locale. Callers must use the returned Context, because
 * the one passed in is not changed. The chosen locale is also published in
 * LocaleState.defaultLocale.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleUtil {

    public static Locale getLocaleForPreference(Context context) {
        Resources res = context.getResources();
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String loc2 = "";
        // prefLang is stored as a string, and a missing key reads as -1. A value that is not an
        // integer makes parseInt throw NumberFormatException, which is not caught here.
        int lang = Integer.parseInt(defaultPreferences.getString("prefLang", String.valueOf(-1)));

        // Codes are not contiguous. 1 and 16 both give zh_TW, and 5 and 60 both give pt_PT. Any
        // code not listed, such as 29 or 33, falls to the default en_US, and only -1 leaves loc2
        // empty.
        switch (lang) {
            case -1:
                break;
            case 0:
                loc2 = "en_US";
                break;
            case 1:
            case 16:
                loc2 = "zh_TW";
                break;
            case 2:
                loc2 = "de_DE";
                break;
            case 3:
                loc2 = "da_DA";
                break;
            case 4:
                loc2 = "it_IT";
                break;
            case 5:
                loc2 = "pt_PT";
                break;
            case 6:
                loc2 = "fr_FR";
                break;
            case 7:
                loc2 = "ja_JP";
                break;
            case 8:
                loc2 = "es_ES";
                break;
            case 9:
                loc2 = "nl_NL";
                break;
            case 10:
                loc2 = "no_NO";
                break;
            case 11:
                loc2 = "in_IN";
                break;
            case 12:
                loc2 = "ru_RU";
                break;
            case 13:
                loc2 = "sv_SV";
                break;
            case 14:
                loc2 = "hu_HU";
                break;
            case 15:
                loc2 = "zh_CN";
                break;
            case 17:
                loc2 = "sl_SL";
                break;
            case 18:
                loc2 = "uk_UA";
                break;
            case 19:
                loc2 = "ms_MY";
                break;
            case 20:
                loc2 = "bs_BS";
                break;
            case 21:
                loc2 = "cs_CZ";
                break;
            case 22:
                loc2 = "pl_PL";
                break;
            case 23:
                loc2 = "ko_KR";
                break;
            case 24:
                loc2 = "fil_PH";
                break;
            case 25:
                loc2 = "in_ID";
                break;
            case 26:
                loc2 = "he_IL";
                break;
            case 27:
                loc2 = "sr_ZZ";
                break;
            case 28:
                loc2 = "sr_SR";
                break;
            case 30:
                loc2 = "es_CO";
                break;
            case 31:
                loc2 = "es_MX";
                break;
            case 32:
                loc2 = "es_PE";
                break;
            case 40:
                loc2 = "el_GR";
                break;
            case 41:
                loc2 = "fi_FI";
                break;
            case 42:
                loc2 = "ro_RO";
                break;
            case 43:
                loc2 = "hr_HR";
                break;
            case 44:
                loc2 = "ca_CA";
                break;
            case 45:
                loc2 = "bg_BG";
                break;
            case 46:
                loc2 = "lt_LT";
                break;
            case 47:
                loc2 = "tr_TR";
                break;
            case 48:
                loc2 = "sk_SK";
                break;
            case 49:
                loc2 = "lv_LV";
                break;
            case 50:
                loc2 = "en_CA";
                break;
            case 51:
                loc2 = "en_GB";
                break;
            case 52:
                loc2 = "en_AU";
                break;
            case 60:
                loc2 = "pt_PT";
                break;
            case 70:
                loc2 = "ar_AR";
                break;
            case 61:
                loc2 = "et_EE";
                break;
            case 62:
                loc2 = "sq_SQ";
                break;
            case 80:
                loc2 = "vi_VI";
                break;
            case 81:
                loc2 = "th_TH";
                break;
            default:
                loc2 = "en_US";
                break;
        }
        Locale l;
        if (loc2.isEmpty()) {
            // Because applyLanguage calls Locale.setDefault, a -1 lookup reads the system
            // configuration instead of the process default.
            l = Resources.getSystem().getConfiguration().locale;
        } else {
            // Each tag splits into language and country, for example "fil_PH" becomes new
            // Locale("fil", "PH"). Every listed tag has two parts, so the one-part branch only
            // serves a tag with no underscore.
            String[] parts = loc2.split("_");
            if (parts.length > 1) {
                l = new Locale(parts[0], parts[1]);
            } else {
                l = new Locale(parts[0]);
            }
        }

        return l;
    }

    public static Context applyLanguage(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // prefLang and prefLangSys are both set to "-1", the follow-the-system code, only when
        // prefLang is absent.
        if (!defaultPreferences.contains("prefLang")) {
            SharedPreferences.Editor editor = defaultPreferences.edit();
            editor.putString("prefLang", "-1");
            editor.putString("prefLangSys", "-1");
            editor.apply();
        }

        // apply() updates the in-memory preferences at once, so this lookup already sees the
        // seeded -1.
        Locale locale = getLocaleForPreference(context);
        // Changes Locale.getDefault for the whole process, which affects later calls such as the
        // Geocoder built in LocationUtil.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // The configuration is copied, so the original Context's Resources are not modified, and
        // createConfigurationContext returns a separate Context.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        // instance is only created here and holds no data; the locale itself lives in the static
        // defaultLocale.
        if (LocaleState.instance == null) {
            LocaleState.instance = new LocaleState();
        }
        LocaleState.defaultLocale = locale;
        return context;
    }

}
