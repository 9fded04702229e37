/*
 * Holds integer string resource ids; HtmlFileLogTree resolves preference_key_log_to_file with
 * Context.getString.
 */
package net.lanlavia.sharelib;

public final class ResourceIds {
    public static final class StringResources
    {
        public static final int app_name = 0x7f12002b;
        public static final int preference_key_log_to_file = 0x7f12019d;
    }
}
