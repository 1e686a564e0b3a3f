/*
 * Stand-in for the smapps ad library's listener interface, the callback that AdHandler uses.
 */
package smapps;

public interface AdListener extends AppCallback {
}
