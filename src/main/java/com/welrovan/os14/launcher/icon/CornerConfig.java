/*
 * Pairs a corner shape type with an integer strength, which CornerCustomShapePath uses as that
 * corner's size in its 100-unit box; two configs are equal when both values match.
 */
package com.welrovan.os14.launcher.icon;

public class CornerConfig {
   public static final CornerConfig_CofsDelegate delegate = new CornerConfig_CofsDelegate();
   private final CornerType cornerType;
   private final int strength;
   /**
    * In the 100-unit path box, strength 25 with ROUND draws a quarter circle of radius 25.
    */
   private static final CornerConfig defaultConfig = new CornerConfig(25, CornerType.ROUND);

   public CornerConfig(int strength, CornerType cornerType) {
      this.strength = strength;
      this.cornerType = cornerType;
   }

   public CornerType getCornerType() {
      return this.cornerType;
   }

   public int getStrength() {
      return this.strength;
   }

   @Override
   public int hashCode() {
      // A null type adds 0, so the hash is then just 31 times the strength, such as 775 for
      // strength 25.
      return 31 * this.strength + (this.cornerType != null ? this.cornerType.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // Equal only when the strengths match and both hold the same enum constant (two null types
      // also count as the same); the labeled block only sets result from that type check.
      if (this != other) {
         if (other instanceof CornerConfig) {
            if (((CornerConfig)other).strength == this.strength) {
               sameType: {
                  if (((CornerConfig)other).cornerType == this.cornerType) {
                     result = true;
                     break sameType;
                  }

                  result = false;
               }

               if (result) {
                  result = true;
                  return result;
               }
            }

            result = false;
            return result;
         }

         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
