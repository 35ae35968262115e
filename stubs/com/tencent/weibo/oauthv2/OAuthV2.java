// Stand-in for the Tencent Weibo OAuth 2 SDK (not served by Maven Central). authorize() opens the
// Tencent Weibo app for a result from a small fragment of its own, so the answer comes back through
// the activity's result to that fragment, which hands the result Intent to the listener.
package com.tencent.weibo.oauthv2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class OAuthV2 {
	public static final String ACTION_AUTHORIZE = "com.tencent.weibo.action.AUTHORIZE";
	public static final int REQUEST_AUTHORIZE = 12;

	public interface Listener {
		void onComplete(Intent data);
	}

	private final String clientId;

	public OAuthV2(String clientId) {
		this.clientId = clientId;
	}

	public void authorize(FragmentActivity activity, Listener listener) {
		AuthFragment fragment = new AuthFragment();
		fragment.listener = listener;
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "oauthv2").commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		fragment.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("client_id", clientId),
				REQUEST_AUTHORIZE);
	}

	public static class AuthFragment extends Fragment {
		Listener listener;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == REQUEST_AUTHORIZE && resultCode == Activity.RESULT_OK && data != null
					&& listener != null) {
				listener.onComplete(data);
			}
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}
}
