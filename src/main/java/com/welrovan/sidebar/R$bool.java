/*
 * Holds no members, and its private constructor blocks any instance.
 */
package com.welrovan.sidebar;

public final class R$bool {
    private R$bool() {}
}
