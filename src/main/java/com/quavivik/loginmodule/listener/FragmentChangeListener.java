package com.quavivik.loginmodule.listener;

/**
 * Asks the host to show another fragment (RegisterActivity.FRAGMENT_PHONE or FRAGMENT_MAIL).
 */
public interface FragmentChangeListener
{
	/**
	 * fragmentIndex should be one of the two constants named above.
	 */
	void onFragmentChanged(int fragmentIndex);
}
