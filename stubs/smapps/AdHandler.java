/*
 * Stand-in for the smapps ad library's ad handler. It serves no ad: the start and exit ads hand
 * straight back to the listener, as AppHelper does.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AdHandler extends AppHelper {

    public AdHandler(MIDlet midlet, int appId, String stats, AdListener listener) {
        super(midlet, appId, stats, listener);
    }

    public void showStartAd() {
        onStart();
    }

    public void showExitAd() {
        onExit();
    }
}
