/*
 * Builds an icon outline from four per-corner configs, each giving a corner size and a shape type.
 * The constructor stores the corners, and a mask can make some of them copy the top-left one.
 * asPathString writes the four configs as text. getPath draws the outline clockwise in a 100 by
 * 100 box, choosing each corner's curve through the CornerTypeUtil tables. Below API level 21 it
 * parses a fixed path string instead and falls back to a square if that fails.
 */
package com.welrovan.os14.launcher.icon;

import android.graphics.Path;
import android.os.Build;

import com.welrovan.os14.launcher.ConstructorMarker;
import com.welrovan.os14.launcher.util.BackupUtil;

public class CornerCustomShapePath implements CustomShapePath {
   private CornerConfig topLeft;
   private CornerConfig topRight;
   private CornerConfig bottomLeft;
   private CornerConfig bottomRight;
   private static final CornerCustomShapePath.Companion sCompanion = new CornerCustomShapePath.Companion((ConstructorMarker)null);

   // Bits 2, 4 and 8 of the mask make the matching corner reuse the top-left config.
   public CornerCustomShapePath(CornerConfig topLeft, CornerConfig topRight, CornerConfig bottomLeft, CornerConfig bottomRight, int mask) {
      super();
      // With mask 6, top-right and bottom-left both become top-left while bottom-right keeps its
      // own argument; mask 0 keeps all four arguments as given.
      CornerConfig topRightConfig = topRight;
      this.topLeft = topLeft;
      if ((mask & 2) != 0) {
         topRightConfig = topLeft;
      }

      this.topRight = topRightConfig;
      this.bottomLeft = (mask & 4) != 0 ? topLeft : bottomLeft;
      this.bottomRight = (mask & 8) != 0 ? topLeft : bottomRight;
   }

   @Override
   public String toString() {
      // Returns an empty string; asPathString gives the serialized form.
      return "";
   }

   @Override
   public String asPathString() {
      StringBuilder stringBuilder = new StringBuilder();
      // Output looks like SHAPE:{25:ROUND}:{25:ROUND}:{10:CROP}:{25:SQUIRCLE}, with corners in the
      // order top-left, top-right, bottom-left, bottom-right; enum constants print their names.
      stringBuilder.append("SHAPE:");
      if (CornerCustomShapePath.sCompanion == null) {
         throw null;
      } else {
         CornerConfig config = this.topLeft;
         int strength = this.topLeft.getStrength();
         String topLeftPart = "{" + strength + ":" + config.getCornerType() + "}";
         config = this.topRight;
         strength = this.topRight.getStrength();
         String topRightPart = ":{" + strength + ":" + config.getCornerType() + "}";
         config = this.bottomLeft;
         strength = this.bottomLeft.getStrength();
         String bottomLeftPart = ":{" + strength + ":" + config.getCornerType() + "}";
         config = this.bottomRight;
         strength = this.bottomRight.getStrength();
         String bottomRightPart = ":{" + strength + ":" + config.getCornerType() + "}";
         stringBuilder.append(topLeftPart + topRightPart + bottomLeftPart + bottomRightPart);
         return stringBuilder.toString();
      }
   }

   @Override
   public Path getPath() {
      // The float-bounds arcTo overload used below needs API 21.
      if (Build.VERSION.SDK_INT >= 21) {
         // Shape is drawn clockwise in a 100x100 box, one corner at a time.
         Path path = new Path();
         path.reset();
         float topLeftSize = (float)this.topLeft.getStrength() * 1.0F;
         float topRightSize = (float)this.topRight.getStrength() * 1.0F;
         float bottomLeftSize = (float)this.bottomLeft.getStrength() * 1.0F;
         float bottomRightSize = 1.0F * (float)this.bottomRight.getStrength();
         // The path starts on the left edge where the top-left corner ends, so that corner runs
         // from (0, size) to (size, 0).
         path.moveTo(0.0F, topLeftSize);
         int topLeftKind = CornerTypeUtil.topLeftIndex[this.topLeft.getCornerType().ordinal()];
         if (topLeftKind == 1) {
            // The squircle controls sit at 0.2 of the size from the box corner, pulling the curve
            // toward it; size 25 gives controls (0, 5) and (5, 0).
            float control = topLeftSize * 0.2F;
            path.cubicTo(0.0F, control, control, 0.0F, topLeftSize, 0.0F);
         } else if (topLeftKind == 2) {
            float diameter = topLeftSize * 2.0F;
            // The oval spans the corner's full diameter, and the sweep from -180 to -90 degrees
            // traces the quarter from the left side to the top.
            path.arcTo(0.0F, 0.0F, diameter, diameter, -180.0F, 90.0F, false);
         } else if (topLeftKind == 3) {
            path.lineTo(topLeftSize, 0.0F);
         }

         path.lineTo(100.0F - topRightSize, 0.0F);
         int topRightKind = CornerTypeUtil.topRightIndex[this.topRight.getCornerType().ordinal()];
         if (topRightKind == 1) {
            float control = topRightSize * 0.2F;
            path.cubicTo(100.0F - control, 0.0F, 100.0F, control, 100.0F, topRightSize);
         } else if (topRightKind == 2) {
            float diameter = 2 * topRightSize;
            // The oval takes the rightmost diameter of the top edge, and the sweep from -90 to 0
            // ends at (100, size).
            path.arcTo(100.0F - diameter, 0.0F, 100.0F, diameter, -90.0F, 90.0F, false);
         } else if (topRightKind == 3) {
            path.lineTo(100.0F, topRightSize);
         }

         float bottomEdge = 100.0F - bottomRightSize;
         // bottomEdge also serves as the x where the bottom-right corner meets the bottom edge,
         // because each corner is symmetric; size 25 runs the corner from (100, 75) to (75, 100).
         path.lineTo(100.0F, bottomEdge);
         int bottomRightKind = CornerTypeUtil.bottomRightIndex[this.bottomRight.getCornerType().ordinal()];
         if (bottomRightKind == 1) {
            // For size 25 the control value is 95, giving controls (100, 95) and (95, 100).
            float control = 100.0F - bottomRightSize * 0.2F;
            path.cubicTo(100.0F, control, control, 100.0F, bottomEdge, 100.0F);
         } else if (bottomRightKind == 2) {
            float start = 100.0F - 2 * bottomRightSize;
            // The sweep from 0 to 90 degrees ends at the oval's bottom middle, (100 minus size,
            // 100).
            path.arcTo(start, start, 100.0F, 100.0F, 0.0F, 90.0F, false);
         } else if (bottomRightKind == 3) {
            path.lineTo(bottomEdge, 100.0F);
         }

         path.lineTo(bottomLeftSize, 100.0F);
         int bottomLeftKind = CornerTypeUtil.bottomLeftIndex[this.bottomLeft.getCornerType().ordinal()];
         if (bottomLeftKind == 1) {
            float control = bottomLeftSize * 0.2F;
            path.cubicTo(control, 100.0F, 0.0F, 100.0F - control, 0.0F, 100.0F - bottomLeftSize);
         } else if (bottomLeftKind == 2) {
            float diameter = bottomLeftSize * 2.0F;
            // The sweep from 90 to 180 degrees ends at (0, 100 minus size), where the left edge
            // resumes.
            path.arcTo(0.0F, 100.0F - diameter, diameter, 100.0F, 90.0F, 90.0F, false);
         } else if (bottomLeftKind == 3) {
            path.lineTo(0.0F, 100.0F - bottomLeftSize);
         }

         // close draws the left edge back up to the start point (0, topLeftSize).
         path.close();
         return path;
      }

      // Older platforms get a fixed rounded shape, or a plain square if parsing fails.
      Path path = null;
      try {
         // A parse exception is printed and leaves path null, which selects the square below.
         path = BackupUtil.createPathFromPathData("M50 0h20a30 30 0 0 1 30 30v40a30 30 0 0 1 -30 30H30A30 30 0 0 1 0 70V30A30 30 0 0 1 30 0z");
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (path == null) {
         path = new Path();
         path.addRect(0.0F, 0.0F, 100.0F, 100.0F, Path.Direction.CCW);
      }

      return path;
   }

   /**
    * Holds one shared instance and has no state.
    */
   static class CofsDelegate {
      public static final CornerCustomShapePath.CofsDelegate INSTANCE = new CornerCustomShapePath.CofsDelegate();

      public CofsDelegate() {
      }
   }

   static class Companion {
      /**
       * Exposes the shared CofsDelegate; the constructor ignores its marker argument.
       */
      public static final CornerCustomShapePath.CofsDelegate delegate = CornerCustomShapePath.CofsDelegate.INSTANCE;

      public Companion(ConstructorMarker marker) {
      }
   }
}
