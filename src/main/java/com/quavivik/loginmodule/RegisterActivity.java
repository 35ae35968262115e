/*
 * Registration host that swaps between a phone form and a mail form in one container. It starts on
 * the phone form. It registers itself as the static listener of both fragment classes, so their
 * switch links call onFragmentChanged. That call replaces the shown fragment with a new instance.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavivik.loginmodule.listener.FragmentChangeListener;

public class RegisterActivity extends BaseActivity implements
        FragmentChangeListener {

    public static final int FRAGMENT_PHONE = 10001;
    public static final int FRAGMENT_MAIL = 10002;
    /**
     * Holds the fragment last created by showFragment. Each switch builds a fresh instance, so
     * text typed in the old form is not carried over.
     */
    Fragment currentFragment = null;

    private void showFragment(int fragmentId) {
        // Any id other than the two constants matches no case, so no transaction runs and the
        // current fragment stays in place.
        switch (fragmentId) {
        case FRAGMENT_PHONE: {
            currentFragment = new RegisterByPhoneFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rlRegisterFragment, currentFragment)
                    .commit();
            break;
        }
        case FRAGMENT_MAIL: {
            currentFragment = new RegisterByMailFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rlRegisterFragment, currentFragment)
                    .commit();
            break;
        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_register);
        showFragment(FRAGMENT_PHONE);
        // The listeners are static fields on the fragment classes, so switch requests go to
        // whichever RegisterActivity set them most recently.
        RegisterByPhoneFragment.setListener(this);
        RegisterByMailFragment.setListener(this);
    }

    @Override
    public void onFragmentChanged(int fragmentIndex) {
        showFragment(fragmentIndex);
    }
}
