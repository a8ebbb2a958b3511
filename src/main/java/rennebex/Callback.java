/*
 * Marker interface for objects that overlays report to; it declares no methods.
 */
package rennebex;

public interface Callback {
}
