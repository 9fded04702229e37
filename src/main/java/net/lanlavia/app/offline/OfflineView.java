/*
 * Empty view interface for the offline screen; it declares no methods.
 */
package net.lanlavia.app.offline;

public interface OfflineView {
}
