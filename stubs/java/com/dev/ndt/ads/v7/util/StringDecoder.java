package com.dev.ndt.ads.v7.util;

/**
 * Stand-in for the helper library's decoder: it decodes nothing and returns its input unchanged,
 * so the feed config setting holds plain local addresses.
 */
public class StringDecoder {

	public static String decode(String text) {
		return text;
	}
}
