/*
 * Holds one array of attribute ids with no named index constants; the private constructor blocks
 * instances.
 */
package com.example.search;

public final class R$styleable {
    public static final int[] attrs = {2130969249, 2130969260, 2130969298, 2130969299, 2130969300, 2130969301, 2130969303, 2130969304, 2130969305, 2130969307, 2130969309, 2130969310, 2130969311};

    private R$styleable() {
    }
}
