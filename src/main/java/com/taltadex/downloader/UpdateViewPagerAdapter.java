/*
 * Supplies the My Downloads pages: each position gets a new DownloadedFilesFragment, and the
 * titles array names the tabs, so it needs at least NumbOfTabs entries.
 */
package com.taltadex.downloader;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Page 0 lists the video files, page 1 the audio files.
 */
public class UpdateViewPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence Titles[];
    private int NumbOfTabs;

    public UpdateViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 asks for .mp4 files; every other position lists the remaining files.
        return DownloadedFilesFragment.newInstance(position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
