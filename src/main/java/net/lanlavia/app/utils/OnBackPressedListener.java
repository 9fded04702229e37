/*
 * A single back-press hook whose boolean result goes back to its caller.
 */
package net.lanlavia.app.utils;


public interface OnBackPressedListener {
   boolean onBackPressed();
}
