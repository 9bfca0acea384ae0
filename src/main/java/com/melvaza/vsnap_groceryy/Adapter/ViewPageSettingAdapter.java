/*
 * Presents a single settings fragment as the only page of a ViewPager, with an empty tab title. It
 * follows the same array-backed layout as the payment adapter but with a count of one.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvaza.vsnap_groceryy.Fragment.SettingsFragment;

public class ViewPageSettingAdapter extends FragmentPagerAdapter {
    //Insert all the fragment views of the container over here
    private Fragment[] childFragments;
    /**
     * With one page, getItem and getPageTitle accept only position 0. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    final int PAGE_COUNT = 1;
    private Context context;
    //Tab Titles goes over here
    private String tabTitles[] = new String[]{""};

    public ViewPageSettingAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        childFragments = new Fragment[]{
                new SettingsFragment(),
                //Add fragments over here
        };
    }

    /**
     * Runs the one-argument constructor first, which builds the fragment, then keeps the context.
     */
    public ViewPageSettingAdapter(FragmentManager supportFragmentManager, Context mContext) {
        this(supportFragmentManager);
        context = mContext;

    }

    @Override
    @NonNull
    public Fragment getItem(int i) {
        Log.d("pos", String.valueOf(i));
        return childFragments[i];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("poschar", String.valueOf(position));
        return tabTitles[position];
    }


    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
