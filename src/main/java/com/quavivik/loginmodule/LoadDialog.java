package com.quavivik.loginmodule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Loading dialog shown while a request runs.
 */
public class LoadDialog extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中，请稍候……");
		return dialog;
	}

	/**
	 * r7's DialogFragment has no such method. Dismissing the dialog makes the fragment remove
	 * itself, allowing state loss.
	 */
	public void dismissAllowingStateLoss()
	{
		// Dismissing the dialog removes the fragment too. Without a dialog the fragment is removed
		// directly, and nothing happens when it is not attached.
		if (getDialog() != null)
		{
			getDialog().dismiss();
		}
		else if (getFragmentManager() != null)
		{
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
