// Stands in for the obfuscated name of loopj android-async-http 1.4.4's AsyncHttpResponseHandler:
// b() is onStart, a() onFinish, a(String) onSuccess, a(Throwable, String) onFailure.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class f extends AsyncHttpResponseHandler {
	@Override
	public void onStart() {
		b();
	}

	@Override
	public void onFinish() {
		a();
	}

	@Override
	public void onSuccess(String content) {
		a(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		a(error, content);
	}

	public void a() {
	}

	public void b() {
	}

	public void a(String content) {
	}

	public void a(Throwable error, String content) {
	}
}
