package com.cyverex.android.adapter.randroidadapterlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020048;
	}
	public static final class string {
		public static final int app_name = 0x7f04003d;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080007;
		/**
		 * Application theme.
		 */
		public static final int AppTheme = 0x7f080008;
	}
}
