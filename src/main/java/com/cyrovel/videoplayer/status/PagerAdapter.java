/*
 * Supplies the status screen's tab pages: position 0 is the images tab, 1 is the videos tab, and
 * any other position falls back to images. The page count is the tab count given to the
 * constructor, and each getItem call creates a new fragment.
 */
package com.cyrovel.videoplayer.status;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NoofTabs) {
        super(fm);
        this.mNumOfTabs = NoofTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TabImages();
            case 1:
                return new TabVideos();
            default:
                return new TabImages();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
