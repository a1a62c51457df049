/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.finance.ryhui.pepe;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.finance.ryhui.pepe.permission.JPUSH_MESSAGE";
  }
}
