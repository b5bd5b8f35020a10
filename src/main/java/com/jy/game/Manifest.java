/*
 * Holds two Android permission names as string constants for code that requests or checks them.
 */
package com.jy.game;

public final class Manifest {
  public static final class permission {
    public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    public static final String READ_LOGS="android.permission.READ_LOGS";
  }
}
