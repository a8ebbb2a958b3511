/*
 * Holds one fixed array of three attribute resource ids, in a class that cannot be instantiated.
 */
package com.welrovan.select;

public final class R$styleable {
    public static final int[] attrs = new int[]{2130969123, 2130969198, 2130969353};

    private R$styleable() {}
}
