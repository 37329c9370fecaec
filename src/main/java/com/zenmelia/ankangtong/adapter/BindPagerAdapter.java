/*
 * Builds one pager page per MyDeviceTypeBean and titles each page with the bean's type name. Each
 * page is a new DeviceListFragment that gets its bean as a Serializable argument under the key
 * "data".
 */
package com.zenmelia.ankangtong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelia.ankangtong.activity.DeviceListFragment;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;

import java.util.ArrayList;

public class BindPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<MyDeviceTypeBean> arrayList = new ArrayList<>();

	public BindPagerAdapter(FragmentManager fm,
			ArrayList<MyDeviceTypeBean> arrayList) {
		super(fm);
		// The caller's list replaces the initial empty one, so the page count and titles follow
		// whatever that list holds.
		this.arrayList = arrayList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
		// so a new one is built in those cases alone.
		return newInstance(position);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return arrayList.get(position).getType_name();
	}

	public DeviceListFragment newInstance(int position) {
		Bundle bundle = new Bundle();
		DeviceListFragment contentFragment = new DeviceListFragment();
		// The bean must be Serializable to go into the Bundle, and the fragment reads it back
		// under "data".
		bundle.putSerializable("data", arrayList.get(position));
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

}
