/*
 * Stand-in for the smapps ad library's screen listener. The menus call their own callback
 * methods, so it declares none.
 */
package smapps;

public interface ScreenListener {
}
