/*
 * Feeds a ViewPager with pages registered at runtime. Each add call appends a fragment and its
 * title to two parallel lists and refreshes the page count, which getCount, getItem and
 * getPageTitle then read by the same index. getItemPosition returns POSITION_NONE for every
 * object, so after notifyDataSetChanged the pager drops each existing page and rebuilds it from
 * getItem.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageOrderAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Tracks fragments.size() and stays 0 until the first add, so the pager shows no pages before
     * then.
     */
    int PAGE_COUNT = 0;
    private String CountryID;
    private Fragment[] childFragments;
    private String tabTitles[] = new String[]{"Pending", "All Orders", "My Orders", "Delivered"};
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> fragmentTitle = new ArrayList<>();

    public ViewPageOrderAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    /**
     * Call this before the pager reads the adapter, or call notifyDataSetChanged afterwards. Both
     * lists grow together, so index i always gives the fragment and the title of page i.
     */
    public void add(Fragment fragment, String title) {
        fragments.add(fragment);
        fragmentTitle.add(title);
        PAGE_COUNT = fragments.size();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Log.d("getItemPosition", String.valueOf(object));
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Log.d("FragmentPosition", String.valueOf(position));

        // A position beyond the last add throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        //  Generate title based on item position
        return fragmentTitle.get(position);
    }

}
