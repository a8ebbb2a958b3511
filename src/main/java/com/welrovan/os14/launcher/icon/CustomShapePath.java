/*
 * Contract for a shape with both a text form and an Android Path outline.
 */
package com.welrovan.os14.launcher.icon;

import android.graphics.Path;

public interface CustomShapePath {
   String asPathString();

   Path getPath();
}
