/*
 * Carries the result of icon normalization: a scale, horizontal and vertical offsets, an
 * AdaptiveIconShape and the corner colors, all read back through getters.
 */
package com.welrovan.os14.launcher.icon;

public class IconNormalizationResult {
   private final float mScale;
   private final int mHorizontalOffset;
   private final int mVerticalOffset;
   private AdaptiveIconShape mIconShape;
   private CornerColors cornerColors;

   public IconNormalizationResult(float scale, int horizontalOffset, int verticalOffset, AdaptiveIconShape iconShape, CornerColors cornerColors) {
      this.mScale = scale;
      this.mHorizontalOffset = horizontalOffset;
      this.mVerticalOffset = verticalOffset;
      this.mIconShape = iconShape;
      this.cornerColors = cornerColors;
   }

   // Bit 16 of the mask replaces the corner colors with all-zero defaults.
   public IconNormalizationResult(float scale, int horizontalOffset, int verticalOffset, AdaptiveIconShape iconShape, CornerColors colors, int mask) {
      // Mask 16 or 17 gives CornerColors(0, 0, 0, 0) and ignores colors, while mask 0 keeps colors
      // as passed, even when it is null.
      this(scale, horizontalOffset, verticalOffset, iconShape, (mask & 16) != 0 ? new CornerColors(0, 0, 0, 0) : colors);
   }

   public CornerColors getCornerColors() {
      return this.cornerColors;
   }

   public AdaptiveIconShape getIconShape() {
      return this.mIconShape;
   }

   public float getScale() {
      return this.mScale;
   }

   public int getmHorizontalOffset() {
      return this.mHorizontalOffset;
   }

   public int getmVerticalOffset() {
      return this.mVerticalOffset;
   }

   static {
      AdaptiveIconShape sNone = AdaptiveIconShape.sNone;
      int defaultMask = 16 & 16;
   }
}
