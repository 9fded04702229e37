/*
 * Empty contract for the debug options presenter, with no declared methods.
 */
package net.lanlavia.app.developer;

public interface DebugOptionsPresenter {

}
