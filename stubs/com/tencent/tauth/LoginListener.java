// Stand-in for the QQ sign-in SDK's answer listener: receives the QQ app's login JSON.
package com.tencent.tauth;

import org.json.JSONObject;

public interface LoginListener {
	void onComplete(JSONObject values);
}
