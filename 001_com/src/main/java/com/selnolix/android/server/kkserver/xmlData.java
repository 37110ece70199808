package com.selnolix.android.server.kkserver;

/**
 * Reply holder of KKServer requests (firmware stand-in, like KKServer beside it).
 */
public class xmlData {
	/**
	 * Always throws a RuntimeException, so no instance can be created.
	 */
	public xmlData() {
		throw new RuntimeException("stub");
	}

	public String GetXmlData() {
		throw new RuntimeException("stub");
	}
}
