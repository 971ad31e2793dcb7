/*
 * Hosts the code screen: a view pager with two fixed pages, scanning first and creating second,
 * under a sliding tab bar whose titles follow the same order. Swiping is turned off, so pages
 * change only through the tabs or through the result of the history screen. The back icon forwards
 * to the activity's back handling. The history icon opens history with request code 150, and its
 * result picks the page to show.
 */
package com.tordenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cootek.business.base.BBaseFragment;
import com.tordenor.util2.IntentHelper;
import com.tordenor.widget.MyViewPager;
import com.document.pdf.scanner.docscan.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CodeFragment extends BBaseFragment implements View.OnClickListener {
    private MyViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<BBaseFragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_code, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_history:
                IntentHelper.openHistory(this, 150);
                break;
        }
    }

    // HistoryActivity's empty-history buttons return 111 with the page to show (0 scan, 1 create).
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra falls back to 0, the scan page, and data is checked because a result may
        // arrive without an intent.
        if (requestCode == 150 && resultCode == 111 && data != null) {
            viewPager.setCurrentItem(data.getIntExtra("actionExtra", 0));
        }
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_history).setOnClickListener(this);

        // Cleared first because onCreateView runs again whenever the view is recreated, and the
        // list would otherwise grow past two pages.
        fragments.clear();
        fragments.add(ScanFragment.newInstance());
        fragments.add(EncodeEntranceFragment.newInstance());
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(false);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager.setAdapter(new CodePagerAdapter(getChildFragmentManager()));
        // Titles are matched to pages by position, so this array must follow the order of the list
        // above.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.scan), getString(R.string.create)});
    }

    /**
     * Serves pages straight from the shared list and holds no copy, so the list must be filled
     * before the adapter is set.
     */
    public class CodePagerAdapter extends FragmentPagerAdapter {

        public CodePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
