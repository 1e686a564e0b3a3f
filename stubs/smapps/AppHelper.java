/*
 * Stand-in for the smapps ad library's start and exit helper. It serves no ad: onStart hands
 * straight back to the application's startMainApp, onExit to its ExisMainApp.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AppHelper {

    private AppCallback callback;

    public AppHelper(MIDlet midlet, int appId, String stats, AppCallback callback) {
        this.callback = callback;
    }

    public void onStart() {
        callback.startMainApp();
    }

    public void onExit() {
        callback.ExisMainApp();
    }
}
