/*
 * Context helpers with version branches: receiver registration with a flags argument, a permission
 * check that handles the notification permission specially below API 33, and a color state list
 * lookup that caches parsed lists per Resources and Theme pair. The lookup reads and writes static
 * state in g: a lock, a WeakHashMap cache and a per-thread TypedValue.
 */
package core.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

import app.renbebex.util.hc_2;

import c0.s_2;

import f0.g;

import java.util.WeakHashMap;

@SuppressLint({"PrivateConstructorForUtilityClass"})
public class ContextCompatUtils {

    public static final class Api26Compat {
        /**
         * Passes no permission or handler and flags 0, and Api33Compat differs only by passing
         * flags 2.
         */
        public static Intent registerReceiver(Context context, hc_2 broadcastReceiver, IntentFilter intentFilter) {
            return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 0);
        }

        public static void startForegroundServiceCompat(Context context, Intent intent) {
            context.startForegroundService(intent);
        }
    }

    public static final class Api33Compat {
        public static Intent registerReceiver(Context context, hc_2 broadcastReceiver, IntentFilter intentFilter) {
            return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 2);
        }
    }

    public static int checkPermission(Context context, String str) {
        if (str == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // POST_NOTIFICATIONS is not a runtime permission below API 33, so there the answer comes
        // from whether notifications are enabled, mapped to 0 for granted and -1 for denied,
        // matching what the other branch returns.
        if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
            return context.checkPermission(str, Process.myPid(), Process.myUid());
        }
        return new s_2(context).a.areNotificationsEnabled() ? 0 : -1;
    }

    public static ColorStateList getColorStateList(Context context, int i) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        g.b_2 key = new g.b_2(resources, theme);
        ColorStateList cached = null;
        Object lock = g.c;
        // A stored theme hash of 0 stands for a null theme, so a null theme hits only an entry
        // with c equal to 0, and a mismatching entry is removed so it gets rebuilt below.
        synchronized (lock) {
            SparseArray<g.a_2> entries = g.b.get(key);
            if (entries != null && entries.size() > 0) {
                g.a_2 entry = entries.get(i);
                if (entry != null) {
                    // a cached entry is only valid for the same configuration and theme
                    if (entry.b.equals(resources.getConfiguration())
                            && (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())) {
                        cached = entry.a;
                    } else {
                        entries.remove(i);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        ThreadLocal<TypedValue> typedValues = g.a;
        // The TypedValue is kept per thread and created on first use, so it needs no lock.
        TypedValue value = typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        resources.getValue(i, value, true);
        int type = value.type;
        ColorStateList list = null;
        // plain color values are left to the framework
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(i);
            try {
                list = f0.c_2.a(resources, xml, theme);
            } catch (Exception e) {
                // fall back to the framework loader below
            }
        }
        // Only XML-parsed lists are cached, appended under the same lock, while framework results
        // are returned without caching.
        if (list != null) {
            Object cacheLock = g.c;
            synchronized (cacheLock) {
                WeakHashMap<g.b_2, SparseArray<g.a_2>> cache = g.b;
                SparseArray<g.a_2> entries = cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(i, new g.a_2(list, key.a.getConfiguration(), theme));
            }
        } else {
            list = resources.getColorStateList(i, theme);
        }
        return list;
    }
}
