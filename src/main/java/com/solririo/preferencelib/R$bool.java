/*
 * Contains nothing; the private constructor stops code from creating instances.
 */
package com.solririo.preferencelib;

/**
 * Bool definitions.
 */
public final class R$bool {
  private R$bool() {}
}
