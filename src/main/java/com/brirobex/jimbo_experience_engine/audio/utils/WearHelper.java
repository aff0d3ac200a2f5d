package com.brirobex.jimbo_experience_engine.audio.utils;

/** Helper for Android Wear specific functionality */
public class WearHelper {
  private static final String WEAR_APP_PACKAGE_NAME = "com.google.android.wearable.app";

  /** Returns true if the package name is a valid Android Wear companion name. */
  public static boolean isValidWearCompanionPackage(String packageName) {
    // Calling equals on the constant makes a null package name return false instead of throwing.
    return WEAR_APP_PACKAGE_NAME.equals(packageName);
  }
}
