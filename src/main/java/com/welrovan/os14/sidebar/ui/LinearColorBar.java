/*
 * A LinearLayout that paints its own horizontal bar of up to three coloured rectangles, with
 * optional curved outline and stroke paths above the rectangles. onSizeChanged fixes the vertical
 * band and the vertical gradient shaders. onDraw then works out the segment edges, rebuilds the
 * cached paths only when those edges move, and fills the segments from left to right.
 */
package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearColorBar extends LinearLayout {
   /**
    * Edge positions from the last path rebuild; both start at 0, so a first draw whose edges are 0
    * and 0 skips the rebuild and keeps the empty paths.
    */
   int cachedLeft;
   int cachedRight;
   final Rect bounds = new Rect();
   final Paint colorPaint;
   final Path outlinePath;
   final Path strokePath;
   final Paint gradientPaint;
   final Paint strokePaint;
   int strokeWidth;

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Top of the band is the padding difference, floored at 0; its bottom is the full view
      // height.
      int paddingBottom = this.getPaddingTop() - this.getPaddingBottom();
      if(paddingBottom < 0) {
         paddingBottom = 0;
      }

      this.bounds.top = paddingBottom;
      this.bounds.bottom = this.getHeight();
      // Both gradients run straight down from y=0, and CLAMP repeats their end colours past the
      // stop point.
      this.gradientPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, (float)(paddingBottom - 2), 39372, -16737844, Shader.TileMode.CLAMP));
      this.strokePaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, (float)(paddingBottom / 2), 10526880, -6250336, Shader.TileMode.CLAMP));
   }

   public LinearColorBar(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.colorPaint = new Paint();
      this.outlinePath = new Path();
      this.strokePath = new Path();
      this.gradientPaint = new Paint();
      this.strokePaint = new Paint();
      // LinearLayout skips onDraw by default, so without this none of the bar would be painted.
      this.setWillNotDraw(false);
      this.colorPaint.setStyle(Paint.Style.FILL);
      this.gradientPaint.setStyle(Paint.Style.FILL);
      this.gradientPaint.setAntiAlias(true);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      // Screens at 240 dpi or more get a 2-pixel stroke and others 1, and the same value sets how
      // far the stroke curves are inset.
      boolean isHighDpi = this.getResources().getDisplayMetrics().densityDpi >= 240;
      int strokeWidth = isHighDpi ? 2 : 1;
      this.strokeWidth = strokeWidth;
      this.strokePaint.setStrokeWidth((float)strokeWidth);
      this.strokePaint.setAntiAlias(true);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int width = this.getWidth();
      // With the 0.0F factor, colorOffset, extendedWidth and colorWidth all come out 0, so the
      // paths stay empty and only the last rectangle is drawn.
      int colorOffset = (int)((float)width * 0.0F);
      int extendedWidth = colorOffset + 0;
      int colorWidth = colorOffset + extendedWidth;
      // Rebuild the paths only when the edges moved since the last draw
      if(this.cachedLeft != extendedWidth || this.cachedRight != colorWidth) {
         this.outlinePath.reset();
         this.strokePath.reset();
         // The outline curves from the first edge up to the top left, runs across past the right
         // side and curves back down to the second edge.
         if(extendedWidth < colorWidth) {
            float strokeTop = (float)this.bounds.top;
            float outlineHeight = 0.0F;
            float strokeStartX = (float)(width + 2 - 1);
            this.outlinePath.moveTo((float)extendedWidth, strokeTop);
            this.outlinePath.cubicTo((float)extendedWidth, outlineHeight, -2.0F, strokeTop, -2.0F, 0.0F);
            this.outlinePath.lineTo(strokeStartX, 0.0F);
            this.outlinePath.cubicTo(strokeStartX, strokeTop, (float)colorWidth, outlineHeight, (float)colorWidth, (float)this.bounds.top);
            this.outlinePath.close();
            // The stroke curves are shifted inward by the stroke width plus half a pixel, so they
            // sit inside the filled outline.
            float strokeIndent = (float)this.strokeWidth + 0.5F;
            this.strokePath.moveTo(-2.0F + strokeIndent, 0.0F);
            this.strokePath.cubicTo(-2.0F + strokeIndent, strokeTop, (float)extendedWidth + strokeIndent, 0.0F, (float)extendedWidth + strokeIndent, (float)this.bounds.top);
            this.strokePath.moveTo(strokeStartX - strokeIndent, 0.0F);
            this.strokePath.cubicTo(strokeStartX - strokeIndent, strokeTop, (float)colorWidth - strokeIndent, 0.0F, (float)colorWidth - strokeIndent, (float)this.bounds.top);
         }
        this.cachedLeft = extendedWidth;
        this.cachedRight = colorWidth;
      }

      // The outline is filled only when stroke curves exist, because both paths are built in the
      // same branch.
      if(!this.strokePath.isEmpty()) {
         canvas.drawPath(this.strokePath, this.strokePaint);
         canvas.drawPath(this.outlinePath, this.gradientPaint);
      }

      if(extendedWidth > 0) {
         this.bounds.left = 0;
         this.bounds.right = extendedWidth;
         this.colorPaint.setColor(-16737844);
         canvas.drawRect(this.bounds, this.colorPaint);
         // width is reduced by each segment already drawn, so whatever is left is the span of the
         // last, grey segment.
         width -= extendedWidth - 0;
      } else {
         // Clamping makes the next segment start exactly where the previous one ended.
         extendedWidth = 0;
      }

      if(extendedWidth < colorWidth) {
         this.bounds.left = extendedWidth;
         this.bounds.right = colorWidth;
         this.colorPaint.setColor(-16737844);
         canvas.drawRect(this.bounds, this.colorPaint);
         width -= colorWidth - extendedWidth;
      } else {
         colorWidth = extendedWidth;
      }

      // extendedWidth is reused as the right end of the remaining segment: for a 300-pixel view
      // with both edges at 0, it spans 0 to 300.
      extendedWidth = colorWidth + width;
      if(colorWidth < extendedWidth) {
         this.bounds.left = colorWidth;
         this.bounds.right = extendedWidth;
         this.colorPaint.setColor(-7829368);
         canvas.drawRect(this.bounds, this.colorPaint);
      }

   }
}
