/*
 * An empty holder whose private constructor blocks creating any instance.
 */
package com.solririo.preferencelib;

/**
 * Attributes.
 */
public final class R$attr {
  private R$attr() {}

}
