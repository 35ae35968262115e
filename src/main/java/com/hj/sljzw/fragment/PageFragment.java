/*
 * Base class of the content pages; it only adds one entry to the saved state.
 */
package com.hj.sljzw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 内容页的各页共用：保存状态时至少写入一项。support-v4 r7 为不可见且未存任何状态的页
 * 写入可见性时会因状态为 null 而崩溃(屏幕停止、打开设置时)
 */
public class PageFragment extends Fragment {

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// getInt gives 0 when the argument is absent.
		outState.putInt("whichFragment", getArguments().getInt("whichFragment"));
	}
}
