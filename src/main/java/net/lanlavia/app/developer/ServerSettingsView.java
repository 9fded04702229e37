/*
 * Empty contract for the server settings view, with no declared methods.
 */
package net.lanlavia.app.developer;

public interface ServerSettingsView {
}
