package common.base.util.helper;

/**
 * Linear mapping between a value's place in [0, max] and a point between start and end.
 */
public class CommonHelper {

    /** The point between start and end that value takes in [0, max]: start + (end - start) * value / max. */
    public static float interpolate(float value, float start, float max, float end) {
        return start + (end - start) * (value / max);
    }

    /** The inverse of interpolate: the value in [0, max] that gives the point between start and end. */
    public static float interpolateInverse(float point, float start, float max, float end) {
        return (point - start) / (end - start) * max;
    }
}
