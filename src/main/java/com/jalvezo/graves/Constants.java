/*
 * Holds the mod id and display name shared across the mod.
 */
package com.jalvezo.graves;

public final class Constants {
	public static final String MOD_ID = "fiwgraves";
	public static final String MOD_NAME = "Fiw Graves";

	private Constants() {
	}
}
