/*
 * Holds constant strings for an account name and type, a password key and a basic-auth feature
 * flag.
 */
package eu.zentetix.mkbaas.core;

public class MKAccount {
	public static final String ACCOUNT_NAME="ZenteTix";
	public static final String ACCOUNT_TYPE="eu.zentetix.base";
	
	static final String KEY_PASSWORD = "KEY_PASSWORD";
	
	public static final String FEATURE_BASIC_AUTH = "FEATURE_BASIC_AUTH";
}
