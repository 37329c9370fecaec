/*
 * Supplies one PagerFragment per article type to a pager, using the found_content layout for each
 * page. The page count and tab titles come from typeList. Each page's articles come from the entry
 * at the same index in allFoundContentList, so the two lists must stay index-aligned, and the
 * outer content list must be at least as long as typeList.
 */
package com.zenmelia.ankangtong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FoundArticleType;
import com.zenmelia.ankangtong.fragment.PagerFragment;

import java.util.ArrayList;

public class FoundPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Outer index equals the tab index, and each inner list is the whole article set for one tab.
	 */
	private ArrayList<ArrayList<FoundArticleItem>> allFoundContentList;
	private ArrayList<FoundArticleType> typeList;

	public FoundPagerAdapter(FragmentManager fm, ArrayList<ArrayList<FoundArticleItem>> allFoundContentList, ArrayList<FoundArticleType> typeList) {
		super(fm);
		this.allFoundContentList = allFoundContentList;
		this.typeList = typeList;
	}

	@Override
	public Fragment getItem(int i) {
        // Each call builds a new fragment; FragmentPagerAdapter asks for one only when the manager
        // has none stored for that position.
        return newInstance(i);
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return typeList.get(position).getTypeName();
	}

	public PagerFragment newInstance(int position) {
		PagerFragment pagerFragment = new PagerFragment(R.layout.found_content);
		Bundle bundle=new Bundle();
		bundle.putInt("position", position);
		// The whole inner list travels in the arguments under "lists", next to its index under
		// "position". A content list shorter than typeList throws an IndexOutOfBoundsException
		// here.
		bundle.putSerializable("lists", allFoundContentList.get(position));
		pagerFragment.setArguments(bundle);
		return pagerFragment;
	}
}
