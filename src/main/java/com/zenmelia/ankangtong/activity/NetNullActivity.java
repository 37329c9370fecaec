/*
 * Displays the activity_netnull layout and nothing else; the search screen opens it when
 * getNetworkType returns 0.
 */
package com.zenmelia.ankangtong.activity;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

public class NetNullActivity extends BaseActivity{
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_netnull;
	}

	@Override
	protected void init() {
	}
	
}
