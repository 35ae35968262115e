// Stands in for the obfuscated name of loopj android-async-http 1.4.4's RequestParams: a(k, v) is put.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

public class i extends RequestParams {
	public void a(String key, String value) {
		put(key, value);
	}
}
