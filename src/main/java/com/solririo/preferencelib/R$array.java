/*
 * Holds no members and cannot be instantiated, having only a private constructor.
 */
package com.solririo.preferencelib;

/**
 * Array definitions.
 */
public final class R$array {
  private R$array() {}
}
