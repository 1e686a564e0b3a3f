/*
 * Stand-in for CycleRace's licence lookup, an outside service. It always refuses.
 */
package com.dortavex.CycleRace_3D;

public final class LicenseChecker {

    private static LicenseChecker instance = new LicenseChecker();

    private LicenseChecker() {
    }

    public static LicenseChecker getInstance() {
        return instance;
    }

    public String getStatus() {
        return "No";
    }
}
