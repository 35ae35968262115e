// Stands in for the umeng feedback listener type: told of each feedback text the user sends.
package com.umeng.fb;

public interface SendListener {
	void onSent(String text);
}
