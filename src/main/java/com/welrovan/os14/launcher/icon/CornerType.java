/*
 * Three corner shapes; the constructor ignores its arguments, and lookup tables index by ordinal.
 */
package com.welrovan.os14.launcher.icon;

public enum CornerType {
   CROP("CROP", 0),
   ROUND("ROUND", 1),
   SQUIRCLE("SQUIRCLE", 2);

   private CornerType(String label, int position) {
   }
}
