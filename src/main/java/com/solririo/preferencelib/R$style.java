/*
 * Contains no members; a private constructor keeps it from being instantiated.
 */
package com.solririo.preferencelib;

/**
 * Style definitions.
 */
public final class R$style {
  private R$style() {}
}
