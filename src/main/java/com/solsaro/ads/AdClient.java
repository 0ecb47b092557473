/*
 * Holds one static string, null until it is assigned.
 */
package com.solsaro.ads;

/**
 * The ad client's code (the game's package name, set by AdController.init), sent with each ad
 * report.
 */
public final class AdClient
{
  public static String code;
}
