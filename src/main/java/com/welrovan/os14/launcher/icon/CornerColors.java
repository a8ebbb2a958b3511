/*
 * Holds four int colors, one per icon corner, as a value object whose equality and hash both use
 * all four fields in the order top-left, bottom-left, top-right, bottom-right.
 */
package com.welrovan.os14.launcher.icon;

public class CornerColors {
   final int mTopLeft;
      final int mBottomLeft;
      final int mTopRight;
      int mBottomRight;

   public CornerColors(int tl, int bl, int tr, int br) {
      this.mTopLeft = tl;
      this.mBottomLeft = bl;
      this.mTopRight = tr;
      this.mBottomRight = br;
   }

   @Override
   public String toString() {
      return "CornerColors(topLeft=" + this.mTopLeft + ", bottomLeft=" + this.mBottomLeft + ", topRight=" + this.mTopRight + ", mBottomRight=" + this.mBottomRight + ")";
   }

   @Override
   public int hashCode() {
      // Folds the fields with multiplier 31 in the same order equals compares them, so equal
      // instances hash alike; corners 1, 0, 0, 0 give 29791, and large sums wrap around in int.
      return ((this.mTopLeft * 31 + this.mBottomLeft) * 31 + this.mTopRight) * 31 + this.mBottomRight;
   }

   @Override
   public boolean equals(Object other) {
      // The same reference is equal at once; null or any other type fails instanceof and is
      // unequal, and the first differing corner returns false without checking the rest.
      if (this != other) {
         if (other instanceof CornerColors) {
            boolean equal = this.mTopLeft == ((CornerColors)other).mTopLeft;
            if (!equal) {
               return false;
            }

            equal = this.mBottomLeft == ((CornerColors)other).mBottomLeft;
            if (!equal) {
               return false;
            }

            equal = this.mTopRight == ((CornerColors)other).mTopRight;
            if (!equal) {
               return false;
            }

            equal = this.mBottomRight == ((CornerColors)other).mBottomRight;
            if (!equal) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }
}
