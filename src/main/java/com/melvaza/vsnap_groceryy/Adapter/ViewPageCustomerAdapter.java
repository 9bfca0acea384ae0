/*
 * Supplies a three-tab pager of contact lists with matching tab titles, returning fragments built
 * once in the constructor.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvaza.vsnap_groceryy.Fragment.AllContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.FavouriteFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyContactFragment;

public class ViewPageCustomerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[]{"All Contacts", "My Contacts", "Favourite"};
    private Context context;


    private Fragment[] childFragments;

    public ViewPageCustomerAdapter(FragmentManager fm) {
        super(fm);
        // Each adapter instance creates its three fragments eagerly, and getItem returns these
        // same instances rather than new ones.
        childFragments = new Fragment[]{
                new AllContactFragment(), //0
                new MyContactFragment(), //1
                new FavouriteFragment()

        };
    }

    public ViewPageCustomerAdapter(FragmentManager fm, Context context) {
        super(fm);
        childFragments = new Fragment[]{
                new AllContactFragment(), //0
                new MyContactFragment(), //1
                new FavouriteFragment()

        };
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("pos", String.valueOf(position));
        // position must be 0 to 2; PAGE_COUNT keeps the pager within that range, and tabTitles
        // uses the same order.
        return childFragments[position];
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
