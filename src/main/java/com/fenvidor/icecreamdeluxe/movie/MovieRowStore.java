package com.fenvidor.icecreamdeluxe.movie;

// Loaded video rows: name, video id, info text
public class MovieRowStore {
	/**
	 * Null until the first page loads; replaced whole after each page.
	 */
	public static String[][] rows;
}
