/*
 * Holds no members, and its private constructor prevents any instantiation.
 */
package com.solririo.preferencelib;

/**
 * Color definitions.
 */
public final class R$color {
  private R$color() {}
}
