package com.soltanor.android.texthighlighter;

public final class R {
	private R() {}

	public static final class string {
		private string() {}

		/**
		 * 
		 * String application name
		 * 
		 */
		public static final int app_name = 2131820671;

	}
}
