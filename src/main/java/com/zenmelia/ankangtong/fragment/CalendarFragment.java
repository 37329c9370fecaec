/*
 * Wraps a ready-made CalendarCard in a fragment: the view comes in through the constructor and
 * onCreateView returns it as is, so nothing is inflated.
 */
package com.zenmelia.ankangtong.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.ankangtong.view.CalendarCard;

/**
 * Lint normally rejects a fragment that has only a constructor with arguments, because the system
 * recreates fragments through a no-argument constructor; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class CalendarFragment extends Fragment {

    private CalendarCard view;

    public CalendarFragment(CalendarCard view) {

        this.view = view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }
}
