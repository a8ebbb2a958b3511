/*
 * Gathers per-pixel measurements from a scan of a square icon bitmap and then tests the recorded
 * edge positions. accumulate is called for each pixel with its color and coordinates. It tracks
 * colors by alpha, stores a coordinate at nine evenly spaced checkpoints, and feeds four
 * ShapeCheck recorders the ratio of an outline extent to the pixel's distance from the center.
 * isSmooth and isMonotonic then judge the samples array.
 */
package com.welrovan.os14.launcher.icon;

import android.graphics.Color;

class IconResultCheck {
   /**
    * Ties keep the earlier color because the comparison is strict.
    */
   int maxAlphaColor;
   /**
    * Last color passed with alpha at least 240.
    */
   int solidColor;
   int[] samples;
   int bitmapSize;
   ShapeCheck horizontalCheck;
   ShapeCheck verticalCheck;
   ShapeCheck diagonalCheck;
   ShapeCheck declared;

   void accumulate(int color, int x, int y, boolean originalIsX) {
      float width;
      if (Color.alpha(this.maxAlphaColor) < Color.alpha(color)) {
         this.maxAlphaColor = color;
      }

      if (Color.alpha(color) >= 240) {
         this.solidColor = color;
      }

      // Half-extents are scaled from a 192-pixel reference, so a 192 bitmap gives 76, 64, 88 and
      // 88.
      width = (float)this.bitmapSize * 152.0F / 192.0F / 2.0F;
      float width2 = (float)this.bitmapSize * 128.0F / 192.0F / 2.0F;
      float height = (float)this.bitmapSize * 176.0F / 192.0F / 2.0F;
      float height2 = (float)this.bitmapSize * 176.0F / 192.0F / 2.0F;

      float dx = Math.abs((float)this.bitmapSize / 2.0F - (float)x);
      float dy = Math.abs((float)this.bitmapSize / 2.0F - (float)y);
      int coord = originalIsX ? y : x;
      int otherCoord = originalIsX ? x : y;
      int[] samples = this.samples;
      // With 9 samples, splits is 10 and checkpoint i sits at bitmapSize*(i+1)/10; for a 192
      // bitmap these run from 19 to 172.
      int splits = samples.length + 1;

      // Record the edge position at evenly spaced checkpoints along the scan axis.
      for(int i = 0; i < splits - 1; ++i) {
         if (coord == this.bitmapSize * (i + 1) / splits) {
            samples[i] = otherCoord;
         }
      }

      // Pixels on the center row or column would divide by zero, so they get the fixed value 1.8.
      if (!(dx <= 0.0F) && !(dy <= 0.0F)) {
         // Each ratio is capped at 1. For a 192 bitmap, the pixel (16, 16) gives a circle ratio of
         // 88/113.1, about 0.78, and a horizontal ratio of 0.95.
         float squircle = Math.min(1.0F, height2 / (float)Math.sqrt((double)(dy * dy + dx * dx)));
         float horizontal = Math.min(1.0F, Math.min(width / dy, width / dx));
         float vertical = Math.min(1.0F, Math.min(width2 / dx, height / dy));
         float normal = Math.min(1.0F, Math.min(height / dx, width2 / dy));
         this.horizontalCheck.record(coord, squircle);
         this.verticalCheck.record(coord, horizontal);
         this.diagonalCheck.record(coord, vertical);
         this.declared.record(coord, normal);
      } else {
         this.horizontalCheck.values[coord] = 1.8F;
         this.verticalCheck.values[coord] = 1.8F;
         this.diagonalCheck.values[coord] = 1.8F;
         this.declared.values[coord] = 1.8F;
      }
   }

   static boolean isSmooth(IconResultCheck result) {
      int isClose = 0;
      int closeEnough = Math.max(1, result.bitmapSize / 32);

      // The loop update stores the current sample into firstValue, so each sample is compared with
      // the one before it; samples 10, 14, 19 pass with tolerance 6.
      for(int firstValue = 0; isClose < result.samples.length; firstValue = result.samples[isClose++]) {
         if (isClose == 0) {
            firstValue = result.samples[isClose];
         }

         if (Math.abs(result.samples[isClose] - firstValue) > closeEnough) {
            return false;
         }
      }

      return true;
   }

   static boolean isMonotonic(IconResultCheck result, boolean growing) {
      // Walking inward from both ends, growing true requires each sample to be no greater than the
      // previous one, starting from bitmapSize; false requires no smaller, starting from 0.
      int lastValue1 = growing ? result.bitmapSize : 0;
      int lastValue2 = growing ? result.bitmapSize : 0;
      int closeEnough = Math.max(1, result.bitmapSize / 32);

      for(int i = 0; i < result.samples.length / 2 + 1; ++i) {
         int other = result.samples.length - 1 - i;
         if (growing) {
            if (result.samples[i] > lastValue1 || result.samples[other] > lastValue2) {
               return false;
            }
         } else if (result.samples[i] < lastValue1 || result.samples[other] < lastValue2) {
            return false;
         }

         // Repeated values fail except at the middle index, where i and other meet.
         if (i != result.samples.length / 2 && (result.samples[i] == lastValue1 || result.samples[other] == lastValue2)) {
            return false;
         }

         lastValue1 = result.samples[i];
         lastValue2 = result.samples[other];
         // The two ends may differ by up to len minus i tolerances: with 9 samples and tolerance 6
         // that is 54 at i = 0, shrinking inward.
         if (Math.abs(result.samples[i] - result.samples[other]) > (result.samples.length - i) * closeEnough) {
            return false;
         }
      }

      return true;
   }

   IconResultCheck(int bitmapSize) {
      this.maxAlphaColor = 0;
      this.solidColor = 0;
      this.bitmapSize = bitmapSize;
      this.samples = new int[9];
      this.diagonalCheck = new ShapeCheck(bitmapSize);
      this.horizontalCheck = new ShapeCheck(bitmapSize);
      this.verticalCheck = new ShapeCheck(bitmapSize);
      this.declared = new ShapeCheck(bitmapSize);
      // An odd length gives a single middle index for isMonotonic.
      if (this.samples.length % 2 != 1) {
         throw new IllegalStateException("Checkpointresults must have odd size");
      }
   }
}
