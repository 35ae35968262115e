// Stand-in for the Sina Weibo SDK's answer listener: receives the Weibo app's answer Bundle.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface AuthListener {
	void onComplete(Bundle values);
}
