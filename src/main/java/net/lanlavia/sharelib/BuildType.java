/*
 * Lists build types with the package-name suffix each one adds. IntentUtil tries them in
 * declaration order, so PROD, with its empty suffix, is tried last.
 */
package net.lanlavia.sharelib;

import android.support.annotation.Keep;

/**
 * LanlaVia build types which represent LanlaVia application suffix
 */
@Keep
public enum BuildType {
  EXPERIMENTAL(".experimental"),
  DEV(".debug"),
  STAGE(".stage"),
  BETA(".beta"),
  PROD("");

  public static final BuildType[] values = BuildType.values();

  private final String mSuffix;

  BuildType(String suffix) {
    mSuffix = suffix;
  }

  public String getSuffix() {
    return mSuffix;
  }

}
