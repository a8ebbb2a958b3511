/*
 * Holds four lookup tables, one per corner, that turn a CornerType ordinal into the branch number
 * CornerCustomShapePath.getPath draws; all four tables hold the same mapping.
 */
package com.welrovan.os14.launcher.icon;

public final class CornerTypeUtil {
   public static final int[] topLeftIndex;
   public static final int[] topRightIndex;
   public static final int[] bottomRightIndex;
   public static final int[] bottomLeftIndex;

   // Maps each corner type to its drawing branch: 1 = squircle curve, 2 = arc, 3 = straight line.
   static {
      // Each table is sized from values() so every constant has a slot. A constant left unmapped
      // would read 0, match no branch, and getPath would add nothing for that corner. Each table
      // is a separate array, so editing one leaves the others unchanged.
      int[] mapping = new int[CornerType.values().length];
      mapping[CornerType.SQUIRCLE.ordinal()] = 1;
      mapping[CornerType.ROUND.ordinal()] = 2;
      mapping[CornerType.CROP.ordinal()] = 3;
      topLeftIndex = mapping;
      mapping = new int[CornerType.values().length];
      mapping[CornerType.SQUIRCLE.ordinal()] = 1;
      mapping[CornerType.ROUND.ordinal()] = 2;
      mapping[CornerType.CROP.ordinal()] = 3;
      topRightIndex = mapping;
      mapping = new int[CornerType.values().length];
      mapping[CornerType.SQUIRCLE.ordinal()] = 1;
      mapping[CornerType.ROUND.ordinal()] = 2;
      mapping[CornerType.CROP.ordinal()] = 3;
      bottomRightIndex = mapping;
      mapping = new int[CornerType.values().length];
      mapping[CornerType.SQUIRCLE.ordinal()] = 1;
      mapping[CornerType.ROUND.ordinal()] = 2;
      mapping[CornerType.CROP.ordinal()] = 3;
      bottomLeftIndex = mapping;
   }
}
