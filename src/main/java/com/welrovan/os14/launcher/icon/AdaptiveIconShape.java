/*
 * Defines a fixed catalogue of icon mask shapes. Each shape pairs a CustomShapePath, which
 * supplies the drawable Path and a primary path string, with a list of alternate SVG path strings,
 * a scale factor and a name. The constants are gathered in ALL_SHAPE, which getScaleNoZore scans
 * when a shape's own scale is zero. Identity checks such as isCircleShape compare instances, path
 * objects and path strings, using matchesPathOrList to accept either the primary string or any
 * alternate.
 */
package com.welrovan.os14.launcher.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdaptiveIconShape {
    public static final AdaptiveIconShape sNone = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14), Collections.EMPTY_LIST, 1.0f, "NONE");

    public static final AdaptiveIconShape DEFAULT = new AdaptiveIconShape(new PathParserCustomShapePath(AdaptiveIconUtil.getDefaultConfigMask()), Collections.emptyList(), 0.0f, "DEFAULT");
    /**
     * Alternate strings are SVG path data in a 0 to 100 box. Both entries here trace the same full
     * circle, once with arcs and once with cubic curves, so either form is recognised by
     * matchesPathOrList.
     */
    public static final AdaptiveIconShape CIRCLE = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(50), null, null, null, 14),
            Arrays.asList("M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0", "M50 0C77.6 0 100 22.4 100 50C100 77.6 77.6 100 50 100C22.4 100 0 77.6 0 50C0 22.4 22.4 0 50 0Z"),
            0.91f, "CIRCLE");
    public static final AdaptiveIconShape SQUIRCLE = new AdaptiveIconShape(new CornerCustomShapePath(new CornerConfig(50, CornerType.SQUIRCLE), null, null, null, 14),
            Collections.singletonList("M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"), 0.83f, "SQUIRCLE");
    public static final AdaptiveIconShape ROUNDED_SQUARE = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(30), null, null, null, 14),
            Collections.singletonList("M50 0h20a30 30 0 0 1 30 30v40a30 30 0 0 1 -30 30H30A30 30 0 0 1 0 70V30A30 30 0 0 1 30 0z"), 0.79f, "ROUNDED_SQUARE");
    public static final AdaptiveIconShape SQUARE = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14),
            Collections.singletonList("M50,0L100,0 100,100 0,100 0,0z"),
            0.79f, "SQUARE");
    public static final AdaptiveIconShape TEARDROP = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(50), null, null, AdaptiveIconUtil.getRoundCorner(20), 6),
            Collections.singletonList("M50,0 a50,50,0,0,1,50,50 v30 a20,20,0,0,1 -20 20 H50 A50,50,0,0,1,50,0 z"),
            0.91f, "TEARDROP");

    public static final AdaptiveIconShape SAMSUNG_SQUIRCLE = new AdaptiveIconShape(new PathParserCustomShapePath("M59 0c25 0 41 16 41 41v18c0 25 -16 41 -41 41H41C16 100 0 84 0 59V41C0 16 16 0 41 0h18z"),
            Collections.emptyList(), 0.84f, "SAMSUNG_SQUIRCLE");

    public static final AdaptiveIconShape S_SQUIRCLE = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(10), null, null, null, 14),
            Collections.singletonList("M50,0L92,0C96.42,0 100,4.58 100 8L100,92C100, 96.42 96.42 100 92 100L8 100C4.58, 100 0 96.42 0 92L0 8 C 0 4.42 4.42 0 8 0L50 0Z"),
            0.79f, null, 8);
    public static final AdaptiveIconShape FOLDER_PLATFORM = new AdaptiveIconShape(new PathParserCustomShapePath("M16.8 47h66.4c.4 0 .8.3 1 .7L100 95H0l15.9 -47.3a1 1 0 0 1 1 -.7z"),
            Collections.emptyList(), 1.0f, "FOLDER_PLATFORM");

    public static final AdaptiveIconShape SS_SQUIRCLE = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(25), null, null, null, 14),
            Collections.singletonList("M 22.58, 1.76 C 34.27, 0.76 65.73, 0.76 77.42, 1.76 89.11, 2.76 97.24, 10.89 98.24, 22.58 99.24, 34.27 99.24, 65.73 98.24, 77.42 97.24, 89.11 89.11, 97.24 77.42, 98.24 65.73, 99.24 34.27, 99.24 22.58, 98.24 10.89, 97.24, 2.76, 89.11 1.76, 77.42 0.76, 65.73 0.76, 34.27 1.76, 22.58 2.76, 10.89 10.89, 2.76 22.58, 1.76 Z"),
            0.81f, null, 8);

    private CustomShapePath path;
    /**
     * Alternate path strings; only membership is tested, through List.contains, so a match needs
     * an identical string.
     */
    private List list;
    /**
     * A zero here, as in DEFAULT, marks a scale that getScaleNoZore resolves at call time instead
     * of returning it directly.
     */
    private float scale;
    private String name;

    static {
        Collections.emptyList();
    }

    public static final AdaptiveIconShape CUSTOM = new AdaptiveIconShape(new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14),
            Collections.emptyList(),
            1.0f, "CUSTOM");
    public static final List<AdaptiveIconShape> ALL_SHAPE;

    static {
        // This block must stay after CUSTOM's declaration, because static initializers run in text
        // order and an earlier block would put null in the list. Arrays.asList gives a fixed-size
        // list, so entries cannot be added or removed.
        ALL_SHAPE = Arrays.asList(
                sNone,
                DEFAULT,
                CIRCLE,
                SQUIRCLE,
                ROUNDED_SQUARE,
                SQUARE,
                TEARDROP,
                SAMSUNG_SQUIRCLE,
                S_SQUIRCLE,
                SS_SQUIRCLE,
                FOLDER_PLATFORM,
                CUSTOM
        );
    }

    public final float getScaleNoZore() {
        if (scale == 0.0f) {
            // equals is not overridden, so this compares identity. For DEFAULT the only match is
            // itself, with scale 0.0f, so the loop returns nothing and the method ends at 1.0f.
            for (AdaptiveIconShape shape : ALL_SHAPE) {
                if (shape.equals(this) && shape.scale != 0.0f) {
                    return shape.scale;
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint fillAccentPaint = new Paint(1);
            fillAccentPaint.setColor(Color.RED);
            canvas.drawPath(getPath(), fillAccentPaint);
            return 1.0f;
        }
        return scale;
    }

    private AdaptiveIconShape(CustomShapePath customShapePath, List list, float f, String str) {
        this.path = customShapePath;
        this.list = list;
        this.scale = f;
        this.name = str;
    }

    // The name argument is ignored; bit 2 of the flags selects an empty alternate path list
    AdaptiveIconShape(CustomShapePath customShapePath, List list, float f, String str, int i) {
        // For example, S_SQUIRCLE passes 8, and 8 & 2 is 0, so its list is kept; a flag of 6 or 14
        // gives 2 and discards it.
        List list2 = (i & 2) != 0 ? Collections.emptyList() : list;
        String str2 = null;
        this.path = customShapePath;
        this.list = list2;
        this.scale = f;
        this.name = str2;
    }

    public final boolean isCircleShape() {
        AdaptiveIconShape adaptiveIconShape = CIRCLE;
        // Checks run from strictest to loosest: the same instance, AdaptiveIconUtil.sameEquals on
        // the shapes, then on their path objects, then whether either side's primary path string
        // appears among the other's path strings. So a shape whose primary string is CIRCLE's arc
        // form still counts as a circle.
        return equals(adaptiveIconShape) || (AdaptiveIconUtil.sameEquals(this, adaptiveIconShape) || AdaptiveIconUtil.sameEquals(path, adaptiveIconShape.path) || adaptiveIconShape.matchesPathOrList(path.asPathString()) || matchesPathOrList(adaptiveIconShape.path.asPathString()));
    }

    public final boolean matchesPathOrList(String value) {
        // Matches the primary path string through sameEquals, or an exact entry in the alternate
        // list; with an empty list only the primary string can match.
        return AdaptiveIconUtil.sameEquals(path.asPathString(), value) || list.contains(value);
    }

    public Path getPath() {
        return path.getPath();
    }


    public final float secondScale() {
        // The value is chosen by identity: SAMSUNG_SQUIRCLE gives 0.93f, ROUNDED_SQUARE gives
        // 0.94f, and every other shape gives 0.95f.
        return equals(SAMSUNG_SQUIRCLE) ? 0.93f : equals(ROUNDED_SQUARE) ? 0.94f : 0.95f;
    }

    @Override
    public String toString() {
        // Shapes built by the five-argument constructor have a null name, which string
        // concatenation prints as "null".
        return "AdaptiveIconShape{" + name + " `" + path.asPathString() + "`" + '}';
    }
}
