package com.solririo.preferencelib;

/**
 * Xml definitions.
 */
public final class R$xml {
  private R$xml() {}

}
