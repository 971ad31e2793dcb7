/*
 * Supplies the two pages of the history screen: position 0 is the scan history fragment and
 * position 1 the encode history fragment. Both are created with the listener passed to this
 * adapter.
 */
package com.tordenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cootek.business.base.BBaseFragment;
import com.tordenor.fragment.history.HistoryEncodeFragment;
import com.tordenor.fragment.history.HistoryScanFragment;
import com.tordenor.fragment.history.OnPositionSelectedListener;

public class HistoryPagerAdapter extends FragmentPagerAdapter {
    private OnPositionSelectedListener host;

    public HistoryPagerAdapter(FragmentManager fm, OnPositionSelectedListener onPositionSelectedListener) {
        super(fm);
        this.host = onPositionSelectedListener;
    }

    @Override
    public Fragment getItem(int position) {

        BBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = HistoryScanFragment.newInstance(host);
                break;

            case 1:
                fragment = HistoryEncodeFragment.newInstance(host);
                break;

            // getCount returns 2, so the pager asks only for positions 0 and 1; any other position
            // yields null.
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
