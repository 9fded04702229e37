/*
 * Empty contract for the debug options view, with no declared methods.
 */
package net.lanlavia.app.developer;

public interface DebugOptionsView {
}
