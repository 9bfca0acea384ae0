/*
 * Serves a two-tab pager whose pages are a details fragment and a history fragment, titled Details
 * and History. The fragment instances are built once in the constructor, and getItem hands back
 * the same ones each time, indexed by position just like the titles.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvaza.vsnap_groceryy.Fragment.DetailsCnctFragment;
import com.melvaza.vsnap_groceryy.Fragment.HistoryDateFragment;

public class DetailsCntctTabAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Must equal the length of both tabTitles and childFragments. A position of 2 or more throws
     * ArrayIndexOutOfBoundsException in getItem and getPageTitle.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Details", "History"};
    private Fragment[] childFragments;

    /**
     * Both constructors fill childFragments (this one through the FragmentManager-only one), and
     * getItem reads that array.
     */
    public DetailsCntctTabAdapter(FragmentManager fm, Context context) {
        this(fm);
        this.context = context;
    }

    public DetailsCntctTabAdapter(FragmentManager fm) {
        super(fm);

        childFragments = new Fragment[]{
                new DetailsCnctFragment(), //0
                new HistoryDateFragment() //1
        };
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("pos", String.valueOf(position));
        return childFragments[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("poschar", String.valueOf(position));
        return tabTitles[position];
    }
}
