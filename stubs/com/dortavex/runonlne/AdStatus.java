/*
 * Stand-in for RunOnLine's status lookup, an outside service. It never answers "Yes".
 */
package com.dortavex.runonlne;

public final class AdStatus {

    private static AdStatus instance = new AdStatus();

    private AdStatus() {
    }

    public static AdStatus getInstance() {
        return instance;
    }

    public String fetchStatus() {
        return "No";
    }
}
