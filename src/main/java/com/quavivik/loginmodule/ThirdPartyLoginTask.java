/*
 * Signs in with a third-party account off the main thread. execute takes a platform name, a JSON
 * string and the platform uid, then posts plat, uid and the app package to the login service. On
 * ret 0 it hands the returned user to LoginActivity.optAfterLoginSuccess. A progress dialog covers
 * the run; success then closes LoginActivity, and any other ret opens BindActivity for a result.
 */
package com.quavivik.loginmodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.quavivik.loginmodule.util.AppInfo;
import com.quavivik.loginmodule.util.HttpClientHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ThirdPartyLoginTask extends AsyncTask<String, Void, Integer> {
	/**
	 * Instance constants compared against the Integer from doInBackground; the 999 set on an
	 * exception matches neither, so then only the dialog is dismissed.
	 */
	public final int RESULT_SUCCESS = 1;
	public final int RESULT_FAILURE = 0;

	private String uid = "";
	private String username = "";
	private String token = "";
	private String plat = "";
	private String json = "";

	final LoginActivity activity;

	private ProgressDialog progressDialog;

	public ThirdPartyLoginTask(LoginActivity activity) {

		this.activity = activity;
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setMessage("正在登录，请稍候");
		progressDialog.setIndeterminate(true);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return requestLogin(params);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		progressDialog.dismiss();

		if (result == RESULT_SUCCESS) // success
		{
			activity.finish();
		} else if (result == RESULT_FAILURE) // failure
		{
			Intent intent = new Intent(activity, BindActivity.class);
			intent.putExtra("plat", plat);
			intent.putExtra("json", json);
			// Request code 3 is what the BindActivity result carries back to LoginActivity.
			activity.startActivityForResult(intent, 3);
		}
	}

	private Integer requestLogin(String... params) {
		Integer result = RESULT_FAILURE;

		try {

			Map<String, String> maps = new HashMap<String, String>();

			// Needs at least three params; fewer throw inside the try and give 999.
			plat = params[0];
			json = params[1];

			maps.put("plat", plat);
			maps.put("uid", params[2]);
			maps.put("package", AppInfo.getPackageName(activity.getApplicationContext()));

			String urlString = "https://login.example/outapp/handle/mobile.ashx";

			String response = HttpClientHelper.request(urlString, maps);

			JSONObject obj = new JSONObject(response);

			if (obj.getInt("ret") == 0) // success
			{
				JSONObject data = obj.getJSONObject("data");
				// uid must be an integer in the reply; username, uid, token and the SSO token are
				// handed to LoginActivity from this background thread.
				uid = String.valueOf(data.getInt("uid"));
				username = data.getString("uname");

				String token = "";
				if (data.has("token")) {
					token = data.getString("token");
				}

				String ssoToken = "";
				if (data.has("sso_token")) {
					ssoToken = data.getString("sso_token");
				}

				activity.optAfterLoginSuccess(username, uid, token, ssoToken);

				result = RESULT_SUCCESS;
			} else // failure
			{
				result = RESULT_FAILURE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 999;
		}

		return result;
	}
}
