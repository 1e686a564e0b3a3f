/*
 * Stand-in for the smapps ad library's overlay listener.
 */
package smapps;

public interface OverlayListener {

    void handleEvent(int eventId);

    void refresh();
}
