/*
 * Holds two permission name strings as static constants inside a nested permission class.
 */
package com.daltenex.variopass;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.example.map.permission.MAPS_RECEIVE";
    public static final String C2D_MESSAGE = "com.daltenex.variopass.permission.C2D_MESSAGE";
  }
}
