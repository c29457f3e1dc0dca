/*
 * Builds the status screen with two tabs, Images and Videos, over a ViewPager fed by PagerAdapter.
 * The tabs are added before the adapter is created because the adapter's page count is read from
 * the tab count. A page-change listener moves the tab indicator when the user swipes, and the tab
 * listener moves the pager when a tab is tapped, which keeps the two in step. The loading text
 * view is exposed through a static field.
 */
package com.cyrovel.videoplayer.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrovel.videoplayer.R;

public class StatusFragment extends Fragment {
    TabLayout mTabLayout;
    ViewPager mPager;
    /**
     * Static, so it points to the view of whichever StatusFragment last ran onCreateView and is
     * replaced on each run.
     */
    public static TextView txtLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mPager = rootView.findViewById(R.id.pager);
        txtLoading = rootView.findViewById(R.id.txtLoading);
        mTabLayout.addTab(mTabLayout.newTab().setText("Images"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Videos"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //Creating our pager adapter
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount());
        //Adding adapter to pager
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
