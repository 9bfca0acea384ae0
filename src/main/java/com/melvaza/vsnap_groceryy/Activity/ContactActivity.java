/*
 * Hosts the contact tabs for one customer. It reads the user and customer ids passed by the
 * launching screen, logs them, and binds a tab strip to a view pager filled by ContactsTabAdapter.
 * A second pager is hidden in this mode.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melvaza.vsnap_groceryy.Adapter.ContactsTabAdapter;
import com.melvaza.vsnap_groceryy.Adapter.ViewPageOrderAdapter;
import com.melvaza.vsnap_groceryy.R;

public class ContactActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ImageView imgmenu, img1;
    String userid, customerid;

    NavigationView navView;
    RelativeLayout rytBottom, rytcustomer, rytOrder, rytPayment, rytSettings;

    ImageView imgCustomer, imgOrder, imgPayment, imgsetting;
    TextView lblCustomer, lblOrder, lblPayment, lblSetting;
    LinearLayout lnrOutofStock, lnrEmployees, lnrTiming, lnrNotification, lnrDeliveryRider;
    ViewPageOrderAdapter adapter;

    ViewPager viewPagerContact, viewPagerDelete;
    LinearLayout lnrNav;

    /**
     * Starts at 0 and nothing shown changes it, so the tab setup in onCreate runs on every
     * creation.
     */
    int entry = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactdelete_tab);

        viewPagerContact = findViewById(R.id.viewpagerContacts);
        viewPagerDelete = findViewById(R.id.viewpagerDelete);

        // getExtras() must return non-null, so the launcher has to pass extras. Missing keys fall
        // back to "", which also keeps Log.d from receiving null.
        userid = getIntent().getExtras().getString("Userid", "");
        customerid = getIntent().getExtras().getString("customerid", "");
        Log.d("UseridCont", userid);
        Log.d("customerid", customerid);
        // Binds the tab strip to the contacts pager with tabs filling the width and hides the
        // delete pager, so only the contacts pager is visible.
        if (entry == 0) {
            viewPagerContact.setAdapter( new ContactsTabAdapter( getSupportFragmentManager() ) );
            TabLayout tabLayout = findViewById(R.id.tabContactDlt);
            tabLayout.setVisibility( View.VISIBLE );
            tabLayout.setupWithViewPager(viewPagerContact);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPagerContact.setVisibility( View.VISIBLE );
            viewPagerDelete.setVisibility( View.GONE );
        }
    }
}
