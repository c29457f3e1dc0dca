/*
 * A ViewPager gets an adapter that builds one fragment per tab and is then linked to a TabLayout.
 * The layout takes its tab labels from getPageTitle, so the titles array fixes both the number of
 * tabs and their text.
 */
package com.cyrovel.videoplayer.apps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrovel.videoplayer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The maker's other apps in four tabs (Latest, Trending, Popular, New), one category each.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        ViewPager pager = findViewById(R.id.apps_pager);
        // The child fragments belong to this activity's support fragment manager.
        pager.setAdapter(new AppsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.apps_tabs);
        tabLayout.setupWithViewPager(pager);
    }

    private class AppsPagerAdapter extends FragmentPagerAdapter {
        private final int[] titles = {R.string.tab_latest, R.string.tab_trending, R.string.tab_popular, R.string.tab_new};

        AppsPagerAdapter(FragmentManager fm) {
            // With this behaviour only the shown tab reaches the resumed state, while the
            // neighbours the pager keeps alive stay merely started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run 0 to 3 because getCount is the titles' length, so the default branch
            // serves position 3.
            switch (position) {
                case 0:
                    return new LatestApps();
                case 1:
                    return new TrendingApps();
                case 2:
                    return new PopularApps();
                default:
                    return new NewApps();
            }
        }

        @Override
        public int getCount() {
            // Adding a tab needs a new title here and a matching case in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
