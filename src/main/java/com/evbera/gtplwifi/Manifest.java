/*
 * Declares one constant holding the app's C2D_MESSAGE permission name.
 */
package com.evbera.gtplwifi;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.evbera.gtplwifi.permission.C2D_MESSAGE";
  }
}
