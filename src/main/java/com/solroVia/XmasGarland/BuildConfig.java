package com.solroVia.XmasGarland;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
