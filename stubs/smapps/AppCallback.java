/*
 * Stand-in for the smapps ad library's callback interface: what the helper calls on the
 * application when its start or exit flow has finished.
 */
package smapps;

public interface AppCallback {

    void startMainApp();

    void ExisMainApp();

    void iOpenUrl(String url);
}
