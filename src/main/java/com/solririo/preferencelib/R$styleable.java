/*
 * Groups eleven public static final int arrays, ATTRS_A through ATTRS_K, in a class whose private
 * constructor prevents instantiation, so they are reached only statically. Each array lists its
 * values in ascending order.
 */
package com.solririo.preferencelib;

/**
 * Styleable values.
 */
public final class R$styleable {
  private R$styleable() {}


  /**
   * Two entries.
   */
  public static final int[] ATTRS_A = {
      2130969337, 2130969339 } ;
  /**
   * Nine entries.
   */
  public static final int[] ATTRS_B = {
      2130968857, 2130968858, 2130968859, 2130968860, 2130968861,
      2130968862, 2130968863, 2130968864, 2130968865 } ;
  public static final int[] ATTRS_C = {
      2130968851, 2130968852, 2130968853, 2130968854, 2130968855,
      2130968856 } ;
  /**
   * Fifteen entries.
   */
  public static final int[] ATTRS_D = {
      2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
      2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
      2130969074, 2130969075, 2130969076, 2130969077, 2130969078 } ;
  /**
   * Twenty-one entries, the second largest array here.
   */
  public static final int[] ATTRS_E = {
      2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
      2130969246, 2130969247, 2130969248, 2130969250, 2130969251,
      2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
      2130969257, 2130969258, 2130969259, 2130969261, 2130969262,
      2130969263 } ;
  public static final int[] ATTRS_F = {
      2130969249, 2130969260, 2130969298, 2130969299, 2130969300,
      2130969301, 2130969303, 2130969304, 2130969305, 2130969307,
      2130969309, 2130969310, 2130969311 } ;
  public static final int[] ATTRS_G = {
      2130968842, 2130968843, 2130968844, 2130968846, 2130968848,
      2130969297 } ;
  /**
   * Ten entries.
   */
  public static final int[] ATTRS_H = {
      16842927, 16843014, 2130969381, 2130969382, 2130969383,
      2130969384, 2130969385, 2130969386, 2130969387, 2130969388 } ;
  /**
   * The only array with a single entry.
   */
  public static final int[] ATTRS_I = {
      2130969477 } ;
  /**
   * The largest array, with thirty-one entries.
   */
  public static final int[] ATTRS_J = {
      16842752, 16842851, 16842879, 16842964, 16842965,
      16842966, 16842967, 16842968, 16842969, 16842970,
      16842972, 16842976, 16843033, 16843071, 16843072,
      16843285, 16843432, 16843433, 16843434, 16843685,
      16843696, 16843697, 16843698, 16843699, 16843700,
      16843840, 16843883, 16843884, 2130969162, 2130969163,
      2130969416 } ;
  /**
   * Eight entries.
   */
  public static final int[] ATTRS_K = {
      2130968626, 2130968627, 2130968628, 2130968629, 2130968630,
      2130968631, 2130968799, 2130969197 } ;

}
