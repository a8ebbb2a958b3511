/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.welrovan.os14.launcher;

public class EmptyPlaceholder
{
}
