/*
 * Supplies a fixed set of four payment pages to a ViewPager. The constructor builds the fragments
 * once, and getItem and getPageTitle read the fragment array and the title array at the same
 * position. As a FragmentPagerAdapter, it calls getItem only when the FragmentManager holds no
 * fragment yet for that position.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvaza.vsnap_groceryy.Fragment.AllPaymentFragment;
import com.melvaza.vsnap_groceryy.Fragment.CardPaymentFragment;
import com.melvaza.vsnap_groceryy.Fragment.CashPaidPaymentFragment;
import com.melvaza.vsnap_groceryy.Fragment.NetPaymentFragment;

public class ViewPagePaymentAdapter extends FragmentPagerAdapter {
    //Insert all the fragment views of the container over here
    private Fragment[] childFragments;
    /**
     * Must equal the length of both childFragments and tabTitles. A larger value makes getItem or
     * getPageTitle throw ArrayIndexOutOfBoundsException, and a smaller one hides the last pages.
     */
    final int PAGE_COUNT = 4;
    private Context context;
    //Tab Titles goes over here
    private String tabTitles[] = new String[]{"All Payments", "Cash Paid","Card","Net Banking"};
    public ViewPagePaymentAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        // Array order sets tab order: position 0 is AllPaymentFragment, paired with "All Payments"
        // at index 0 of tabTitles, and so on through index 3.
        childFragments = new Fragment[] {
                new AllPaymentFragment(),
                new CashPaidPaymentFragment(),
                new CardPaymentFragment(),
                new NetPaymentFragment(),
                //Add fragments over here
        };
    }

    /**
     * Delegates to the one-argument constructor first so the fragment array exists before the
     * context is stored.
     */
    public ViewPagePaymentAdapter(FragmentManager supportFragmentManager, Context mContext) {
        this(supportFragmentManager);
        context=mContext;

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
