package net.lanlavia.app;

import net.lanlavia.app.data.ApiType;

/**
 * Defines a build-specific qualifier.
 */
public final class BuildVariant {

    /**
     * Aliases the release API type so code can refer to the variant without naming ApiType
     * directly.
     */
    public static final ApiType RELEASE = ApiType.RELEASE;

}
