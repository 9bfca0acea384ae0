/*
 * Hosts a TabLayout over one of two ViewPagers inflated from tab_contact, and both pagers are fed
 * by DetailsCntctTabAdapter through the child fragment manager. On each view creation exactly one
 * pager receives an adapter, is linked to the tabs and is made visible, while the other is hidden.
 * The entry field decides which pager is used, and because it lives on the fragment instance, its
 * value carries over when the view is destroyed and recreated.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvaza.vsnap_groceryy.Adapter.DetailsCntctTabAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.ContactsListClass;
import com.melvaza.vsnap_groceryy.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {

    ImageView imgSelectedBack, imgCamera, imgUpload;
    RecyclerView recyclerDeliverlist;
    DetailsCntctTabAdapter contactsTabAdapter;
    TextView lblCount;
    RelativeLayout rytIncoming;
    List<ContactsListClass> contactList = new ArrayList<>();
    ViewPager viewpagerDetailsContct, viewpagerHistoryContct;
    /**
     * Remains 0 until the first onViewCreated and is 1 from then on for this instance. A newly
     * created instance starts again at 0.
     */
    int entry=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_contact, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        viewpagerDetailsContct = view.findViewById(R.id.viewpagerDetailsContct);
        viewpagerHistoryContct = view.findViewById(R.id.viewpagerHistoryContct);
        // The first view creation uses the details pager, later ones the history pager
        if(entry==0) {
            // The pager's pages belong to this fragment, so its adapter takes the child manager.
            viewpagerDetailsContct.setAdapter(new DetailsCntctTabAdapter(getChildFragmentManager()));
            // setupWithViewPager builds the tabs from the adapter's page titles and keeps the
            // selected tab and the visible page in step.
            TabLayout tab = view.findViewById(R.id.tabDetailsContact);
            tab.setVisibility(View.VISIBLE);
            tab.setupWithViewPager(viewpagerDetailsContct);
            // GRAVITY_FILL stretches the tabs to share the full width of the strip.
            tab.setTabGravity(TabLayout.GRAVITY_FILL);
            viewpagerDetailsContct.setVisibility(View.VISIBLE);
            // Hiding the other pager leaves only the pager that is tied to the tabs on screen.
            viewpagerHistoryContct.setVisibility(View.GONE);
            entry = 1 ;
        }
        else{
            // The history pager receives the same kind of adapter, so both branches show the same
            // set of tab pages.
            viewpagerHistoryContct.setAdapter(new DetailsCntctTabAdapter(getChildFragmentManager()));
            TabLayout tab = view.findViewById(R.id.tabDetailsContact);
            tab.setVisibility(View.VISIBLE);
            tab.setupWithViewPager(viewpagerHistoryContct);
            tab.setTabGravity(TabLayout.GRAVITY_FILL);
            viewpagerDetailsContct.setVisibility(View.GONE);
            viewpagerHistoryContct.setVisibility(View.VISIBLE);
            // The value is already 1 here, so every later view creation takes this branch again.
            entry = 1 ;
        }

    }

}
