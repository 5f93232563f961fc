/*
 * Holds static settings shared across the app; vibrateOn gates loading and drawing of the seasonal
 * graphics in GameScreen.
 */
package com.drarolix.boardgames2;

/**
 * Shared game settings and helpers.
 */
public final class GameSettings
{
	static int mode = 1;
	public static final int abs( final int _value ) { return (_value > 0 ? _value : -_value); };
	public static int colorCount = 11;

	public static boolean musicOn = true;
	
	public static boolean vibrateOn = true;
	
}
