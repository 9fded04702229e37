/*
 * Maps each BuildType ordinal to a case number from 1 to 5 for switching on build types.
 */
package net.lanlavia.app.data;

public final class BuildTypeSwitchMap {
    // maps each BuildType ordinal to its switch case index
    public static final int[] $SwitchMap$net$lanlavia$app$data$BuildType = new int[BuildType.values().length];

    static {
        // Build types not assigned here keep 0, which matches no case.
        $SwitchMap$net$lanlavia$app$data$BuildType[BuildType.EXPERIMENTAL.ordinal()] = 1;
        $SwitchMap$net$lanlavia$app$data$BuildType[BuildType.DEBUG.ordinal()] = 2;
        $SwitchMap$net$lanlavia$app$data$BuildType[BuildType.STAGE.ordinal()] = 3;
        $SwitchMap$net$lanlavia$app$data$BuildType[BuildType.STAGEPLAYBACKRELEASE.ordinal()] = 4;
        $SwitchMap$net$lanlavia$app$data$BuildType[BuildType.BETA.ordinal()] = 5;
    }
}
