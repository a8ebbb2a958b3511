/*
 * Holds one fixed array of eight integer constants; the private constructor keeps the class from
 * being instantiated.
 */
package com.welrovan.controlcenter;

public final class R$styleable {
    public final static int[] attrs = new int[]{
            2130968669, 2130968933, 2130968935, 2130969204, 2130969205, 2130969206, 2130969207, 2130969268
    };

    private R$styleable() {
    }
}
