/*
 * Declares paired add and remove methods for Integer consumers.
 */
package core.content;

import o0.a_2;

public interface OnTrimMemoryProvider {
    void addOnTrimMemoryListener(a_2<Integer> consumer);

    void removeOnTrimMemoryListener(a_2<Integer> consumer);
}
