/*
 * An empty class that cannot be instantiated because its constructor is private.
 */
package com.solririo.preferencelib;

/**
 * Integer definitions.
 */
public final class R$integer {
  private R$integer() {}
}
