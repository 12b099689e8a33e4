/*
 * Holds one permission name string, prefixed with this package name, for code to reference.
 */
package com.obsalin.hikoyalar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.obsalin.hikoyalar.permission.C2D_MESSAGE";
  }
}
