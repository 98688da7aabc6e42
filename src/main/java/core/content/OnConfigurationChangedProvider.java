/*
 * Declares paired add and remove methods for consumers of Configuration values.
 */
package core.content;

import android.content.res.Configuration;

import o0.a_2;

public interface OnConfigurationChangedProvider {
    void addOnConfigurationChangedListener(a_2<Configuration> consumer);

    void removeOnConfigurationChangedListener(a_2<Configuration> consumer);
}
