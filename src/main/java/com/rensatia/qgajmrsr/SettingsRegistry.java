/*
 * Holds a static string set filled when the class loads; calling the empty init only triggers that
 * class initialisation.
 */
package com.rensatia.qgajmrsr;

import java.util.HashSet;
import java.util.Set;

public final class SettingsRegistry {
    public static final Set entries = new HashSet();

    static {
        entries.add("....");
        entries.add("....");
    }

    public final static SettingsRegistry instance = new SettingsRegistry();
    public static void init() {}
}
