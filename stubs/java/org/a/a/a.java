// Stand-in for an obfuscated outside class the app calls as org.a.a.a.a(byte[]) to Base64-encode
// attachment bytes (the library is not served by a registry here): hands on to Android's Base64.
package org.a.a;

import android.util.Base64;

public class a {

	public static byte[] a(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
