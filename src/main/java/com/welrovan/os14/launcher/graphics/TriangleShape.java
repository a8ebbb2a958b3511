package com.welrovan.os14.launcher.graphics;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/**
 * A triangle shape for popup arrows, pointing down or up.
 */
public class TriangleShape extends PathShape {

    private TriangleShape(Path path, float stdWidth, float stdHeight) {
        super(path, stdWidth, stdHeight);
    }

    /** A width x height triangle whose tip is at the bottom when pointing down, else at the top. */
    public static TriangleShape create(float width, float height, boolean isPointingDown) {
        Path path = new Path();
        if (isPointingDown) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
        } else {
            path.moveTo(0, height);
            path.lineTo(width / 2, 0);
            path.lineTo(width, height);
        }
        path.close();
        return new TriangleShape(path, width, height);
    }
}
