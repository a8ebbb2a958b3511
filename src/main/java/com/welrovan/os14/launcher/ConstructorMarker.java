package com.welrovan.os14.launcher;

/**
 * Marks the synthetic constructor of a companion holder; it is never instantiated.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
