/*
 * Supplies a two-page tab pager: a contacts page and a delete page. Both fragments are created
 * once in the constructor and returned by index, so the pager reuses the same instances. Titles
 * come from tabTitles at the same index.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvaza.vsnap_groceryy.Fragment.ContactsFragment;
import com.melvaza.vsnap_groceryy.Fragment.DeleteContactFragment;

public class ContactsTabAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of both arrays, because any position of 2 or more would throw
     * ArrayIndexOutOfBoundsException in getItem and getPageTitle.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[] { "Contacts", "Delete"};
    private Context context;
    private Fragment[] childFragments;


    public ContactsTabAdapter(FragmentManager fm, Context context) {
        // Delegates to the one-argument constructor, so the fragments are built the same way on
        // both paths.
        this(fm);
        this.context = context;
    }

    public ContactsTabAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        childFragments = new Fragment[] {
                new ContactsFragment(),
                new DeleteContactFragment(),

        };
    }


    @Override
    public Fragment getItem(int position) {
        Log.d("pos", String.valueOf(position));
        return childFragments[position];

    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        Log.d("poschar", String.valueOf(position));

        return tabTitles[position];
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
