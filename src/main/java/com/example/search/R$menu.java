/*
 * Holds no ids; its private constructor stops any instance being created.
 */
package com.example.search;

public final class R$menu {
    private R$menu() {
    }
}
