/*
 * Builds the main screen: a bottom bar with order, payment, customer and settings sections, a side
 * drawer linking to other activities, and one frame where the chosen tab's fragment is shown. A
 * section click calls bindWidget, which installs a tab listener that remembers the section type.
 * It then calls setupTabLayout, which creates that section's fragments and rebuilds the shared
 * TabLayout. Adding the first tab as selected fires that listener, which maps the tab position to
 * a fragment and hands it to replaceFragment. Saved preferences (country id, payment flag, logo
 * path, shop name) decide which tabs, drawer entries and toolbar icons appear. After Firebase
 * returns the instance token, DevicetokenApi posts it to the server with the mobile number and
 * Android ID.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.ViewPageOrderAdapter;
import com.melvaza.vsnap_groceryy.Adapter.ViewPagePaymentAdapter;
import com.melvaza.vsnap_groceryy.Fragment.AllContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.AllOrdersFragment;
import com.melvaza.vsnap_groceryy.Fragment.DeliveryFragment;
import com.melvaza.vsnap_groceryy.Fragment.FavouriteFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyOrderFragment;
import com.melvaza.vsnap_groceryy.Fragment.PendingOrdersFragment;
import com.melvaza.vsnap_groceryy.Fragment.SettingsFragment;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeScreen extends AppCompatActivity {

    TabLayout tabLayout;
    DrawerLayout drawerLayout;
    NavigationView navView;
    LinearLayout lnrNav;
    TextView lblOrder, lblPayment, lblCustomer, lblSetting;
    ImageView imgOrder, imgPayment, imgCustomer, imgsetting;
    RelativeLayout rytOrder, rytPayment, rytcustomer, rytSettings;
    ViewPageOrderAdapter adapter;
    ImageView imgOpenDrawer, imgLogo, imgmenu;
    TabLayout Customertab, settingstab;
    /**
     * Country id read from preferences: "1" adds a "My Orders" tab and shifts the later order tab
     * positions by one; "2" hides three drawer entries and shows the refresh icon.
     */
    String CountryId;
    /**
     * Payment flag from preferences: "0" hides the payment item in the bottom bar, and any other
     * value shows it.
     */
    String enablepayment;
    RelativeLayout rytBottom;
    /**
     * Public static, so any class can reach these views without an instance; they point at the
     * views of the HomeScreen whose onCreate ran last.
     */
    public static RelativeLayout rytSearch;
    ViewPager viewpagerorder, viewpagerpayment, viewpagercustomer, viewpagersettings;
    private PendingOrdersFragment fragmentPendingOrders;
    private AllOrdersFragment fragmentAllOrders;
    private DeliveryFragment fragmentDelivered;
    private MyOrderFragment fragmentMyOrders;
    /**
     * The one TabLayout reused by all four sections; setupTabLayout clears it and adds the current
     * section's tabs.
     */
    private TabLayout allTabs;
    /**
     * Set in onCreate and returned by getInstance; it stays null until the first onCreate has run.
     */
    public static HomeScreen instance;
    private TabLayout customertab;
    private AllContactFragment fragmentAllCntct;
    private MyContactFragment fragmentMyCntct;
    private FavouriteFragment fragmentFavour;
    private SettingsFragment settingsFrg;
    private ViewPagePaymentAdapter paymentAdapter;
    /**
     * Firebase instance token, filled in by the success listeners before they call DevicetokenApi,
     * which sends it as DeviceToken.
     */
    String regId;
    LinearLayout lnrEmployees, lnrDeliveryRider, lnrNotification, lnrTiming,lnrOutofStock;
    public static TextView lblShopName;
    String Mobilenumber;
    /**
     * Stays empty until the last step of onCreate assigns the Android ID, which is sent as
     * IMEINumber.
     */
    String deviceid = "";
    int entry = 0;
    public static EditText txtSearch;
    public static ImageView imgSearch, imgRefresh,imgClose;


    /**
     * The order of steps matters here: getAllWidgets must set allTabs before bindWidget uses it,
     * and bindWidget must install the listener before setupTabLayout adds the selected first tab.
     * Otherwise no fragment would be shown at start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        viewpagerorder = findViewById(R.id.viewpagerorder);
        viewpagerpayment = findViewById(R.id.viewpagerpayment);
        viewpagercustomer = findViewById(R.id.viewpagercustomer);
        viewpagersettings = findViewById(R.id.viewpagersettings);
        tabLayout = findViewById(R.id.sliding_tabs);
        Customertab = findViewById(R.id.customer_tabs);
        settingstab = findViewById(R.id.settings_tab);
        rytBottom = findViewById(R.id.rytBottom);
        imgOrder = findViewById(R.id.imgHome);
        imgPayment = findViewById(R.id.imgPayment);
        imgCustomer = findViewById(R.id.imgCustomer);
        imgRefresh = findViewById(R.id.imgRefresh);
        imgSearch = findViewById(R.id.imgSearch);
        imgClose = findViewById(R.id.imgClose);
        txtSearch = findViewById(R.id.txtSearch);
        rytSearch = findViewById(R.id.rytSearch);
        imgsetting = findViewById(R.id.imgSettings);
        imgOpenDrawer = findViewById(R.id.img1);
        imgLogo = findViewById(R.id.img2);
        imgmenu = findViewById(R.id.imgMenu);
        drawerLayout = findViewById(R.id.drawerLayout);
        lnrNav = findViewById(R.id.lnrNav);
        navView = findViewById(R.id.navView);
        String shopname = SharedPreference.getSH_Companyname(HomeScreen.this);
        lblShopName = findViewById(R.id.lblShopName);
        lblShopName.setText(shopname);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "lobster.otf");
        lblShopName.setTypeface(typeface);
        lblOrder = findViewById(R.id.lblorder);
        lblPayment = findViewById(R.id.lblPayment);
        lblCustomer = findViewById(R.id.lblcustomer);
        lblSetting = findViewById(R.id.lblSetting);
        rytOrder = findViewById(R.id.rytHome);
        rytPayment = findViewById(R.id.rytPayment);
        rytcustomer = findViewById(R.id.rytCustomer);
        rytSettings = findViewById(R.id.rytLogout);
        lnrOutofStock = findViewById(R.id.lnrOutofStock);

        lnrEmployees = findViewById(R.id.lnrEmployees);
        lnrDeliveryRider = findViewById(R.id.lnrDeliveryRider);
        lnrNotification = findViewById(R.id.lnrNotification);
        lnrTiming = findViewById(R.id.lnrTiming);

        // The listener is scoped to this activity and runs on the main thread after onCreate
        // returns, so deviceid is already set when DevicetokenApi reads it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(HomeScreen.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                regId = instanceIdResult.getToken();
                Log.e("Device Token", regId);
                DevicetokenApi();
            }
        });

        // From here on, getInstance returns this activity.
        instance = this;
        getAllWidgets();

        String str = "order";
        bindWidget(str);
        // setupTabLayout reads CountryId to decide on the "My Orders" tab, so it has to be loaded
        // before that call.
        CountryId = SharedPreference.getSH_Countryid(HomeScreen.this);
        // str was just set to "order", so this branch always runs at start.
        if (str.equals("order")) {
            setupTabLayout(str);
        }



        String logopath = SharedPreference.getSH_LogoPath(HomeScreen.this);
        Log.d("logopath", logopath);
        CountryId = SharedPreference.getSH_Countryid(HomeScreen.this);
        Log.d("CountryId", CountryId);
        enablepayment = SharedPreference.getSH_EnablePayment(HomeScreen.this);
        // If the stored flag is exactly "0", the payment section is hidden; for example "1" or ""
        // both leave it visible.
        if (enablepayment.equals("0")) {
            rytPayment.setVisibility(View.GONE);
        } else {
            rytPayment.setVisibility(View.VISIBLE);
        }
        // An empty path hides the logo view, and any other value is loaded into it by Glide.
        if (!logopath.equals("")) {
            Glide.with(HomeScreen.this).load(logopath).into(imgLogo);
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        // For country "2", the employee, delivery rider and out-of-stock entries are hidden and
        // the refresh icon is shown. For every other country, those entries appear, refresh is
        // hidden and the search bar is shown.
        if (CountryId.equals("2")) {
            lnrEmployees.setVisibility(View.GONE);
            lnrDeliveryRider.setVisibility(View.GONE);
            lnrOutofStock.setVisibility(View.GONE);
            imgRefresh.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
        } else {
            lnrEmployees.setVisibility(View.VISIBLE);
            lnrDeliveryRider.setVisibility(View.VISIBLE);
            lnrOutofStock.setVisibility(View.VISIBLE);
            imgRefresh.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            rytSearch.setVisibility(View.VISIBLE);
        }

        lnrEmployees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, EmployeeActivity.class);
                startActivity(intent);
            }
        });

        lnrDeliveryRider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, DeliveryRiderActivity.class);
                startActivity(intent);
            }
        });

        lnrNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        lnrTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, StoretimingActivity.class);
                startActivity(intent);
            }
        });

        lnrOutofStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, OutOfStockActivity.class);
                startActivity(intent);
            }
        });

        // This icon only closes the drawer; it never opens it.
        imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer layout is made visible before opening, in case the layout file starts
                // it hidden.
                drawerLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any menu item just closes the drawer; returning true marks that item as
                // selected.
                drawerLayout.closeDrawers();
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });
        // Starting highlight: the order section is orange and the other three are grey, to match
        // the order tabs set up above.
        imgOrder.setImageResource(R.drawable.orange_order);
        imgPayment.setImageResource(R.drawable.payment_grey);
        imgCustomer.setImageResource(R.drawable.customer);
        imgsetting.setImageResource(R.drawable.settings);
        lblOrder.setTextColor(getResources().getColor(R.color.clr_orange));
        lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
        lblCustomer.setTextColor(getResources().getColor(R.color.txt_grey));
        lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));


        rytOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the order section: it clears the tabs, hides the separate customer
                // TabLayout and shows the shared one, then rebinds the listener and adds the tabs,
                // which swaps in the New Orders fragment.
                allTabs.removeAllTabs();
                customertab.setVisibility(View.GONE);
                allTabs.setVisibility(View.VISIBLE);
                String str = "order";
                bindWidget(str);
                // Re-read so that a country id changed in preferences since onCreate is reflected
                // in the tab set.
                CountryId = SharedPreference.getSH_Countryid(HomeScreen.this);
                if (str.equals("order")) {
                    setupTabLayout(str);
                }

                imgOrder.setImageResource(R.drawable.orange_order);
                imgPayment.setImageResource(R.drawable.payment_grey);
                imgCustomer.setImageResource(R.drawable.customer);
                imgsetting.setImageResource(R.drawable.settings);
                lblOrder.setTextColor(getResources().getColor(R.color.clr_orange));
                lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
                lblCustomer.setTextColor(getResources().getColor(R.color.txt_grey));
                lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));

                // All four view pagers are hidden, so only the fragment frame shows content.
                viewpagerorder.setVisibility(View.GONE);
                viewpagerpayment.setVisibility(View.GONE);
                viewpagercustomer.setVisibility(View.GONE);
                viewpagersettings.setVisibility(View.GONE);

                // Unlike onCreate, these icons are shown here whatever CountryId holds, and the
                // visibility of rytSearch is left as it was.
                imgRefresh.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.VISIBLE);
            }
        });

        rytcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer section still puts its tabs into allTabs through setupTabLayout;
                // this only clears the separate customer TabLayout.
                customertab.removeAllTabs();
                imgOrder.setImageResource(R.drawable.bag);
                imgPayment.setImageResource(R.drawable.payment_grey);
                imgCustomer.setImageResource(R.drawable.orange_customer);
                imgsetting.setImageResource(R.drawable.settings);
                lblOrder.setTextColor(getResources().getColor(R.color.txt_grey));
                lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
                lblCustomer.setTextColor(getResources().getColor(R.color.clr_orange));
                lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));
                CountryId = SharedPreference.getSH_Countryid(HomeScreen.this);
                String str = "customer";
                bindWidget(str);
                setupTabLayout(str);
                imgRefresh.setVisibility(View.GONE);
                rytSearch.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
            }
        });

        rytPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment tabs come from ViewPagePaymentAdapter, so their number and titles are
                // set by that adapter.
                String str = "payment";
                bindWidget(str);
                setupTabLayout(str);
                imgOrder.setImageResource(R.drawable.bag);
                imgCustomer.setImageResource(R.drawable.customer);
                imgsetting.setImageResource(R.drawable.settings);
                lblOrder.setTextColor(getResources().getColor(R.color.txt_grey));
                lblPayment.setTextColor(getResources().getColor(R.color.clr_orange));
                lblCustomer.setTextColor(getResources().getColor(R.color.txt_grey));
                lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));
                imgRefresh.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                rytSearch.setVisibility(View.GONE);
            }
        });

        rytSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "settings" matches no named branch, so it reaches the else branches of both
                // setupTabLayout and the tab listener.
                String str = "settings";
                bindWidget(str);
                setupTabLayout(str);
                imgOrder.setImageResource(R.drawable.bag);
                imgPayment.setImageResource(R.drawable.payment_grey);
                imgCustomer.setImageResource(R.drawable.customer);
                imgsetting.setImageResource(R.drawable.orange_settings);
                lblOrder.setTextColor(getResources().getColor(R.color.txt_grey));
                lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
                lblCustomer.setTextColor(getResources().getColor(R.color.txt_grey));
                lblSetting.setTextColor(getResources().getColor(R.color.clr_orange));
                imgRefresh.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                rytSearch.setVisibility(View.GONE);
            }
        });

        // A second token listener: each successful token lookup calls DevicetokenApi, so the token
        // is sent once per registered listener.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(HomeScreen.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                regId = instanceIdResult.getToken();
                Log.d("FCMDevicetoken", regId);
                DevicetokenApi();
            }
        });
        // ANDROID_ID is assigned as the last step of onCreate, before either token listener can
        // run on the main thread.
        deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("IMEINumber", deviceid);
    }

    /**
     * Creates new fragments for the given section and rebuilds the shared tabs, passing true for
     * the first tab so the listener from bindWidget shows it at once. For example, "order" with
     * country "1" gives four tabs, and with country "3" gives three; any type other than order,
     * customer or payment gets the single Settings tab.
     */
    private void setupTabLayout(String type) {
        if (type.equals("order")) {
            allTabs.removeAllTabs();
            // The fragments are created before any tab is added, because adding the selected first
            // tab calls replaceFragment with them right away.
            fragmentPendingOrders = new PendingOrdersFragment();
            fragmentAllOrders = new AllOrdersFragment();
            fragmentDelivered = new DeliveryFragment();
            fragmentMyOrders = new MyOrderFragment();
            allTabs.addTab(allTabs.newTab().setText("New Orders"), true);
            allTabs.addTab(allTabs.newTab().setText("All Orders"));
            // Tab order with country "1" is New Orders 0, All Orders 1, My Orders 2, Delivered 3;
            // without it, Delivered moves to position 2.
            if (CountryId.equals("1")) {
                allTabs.addTab(allTabs.newTab().setText("My Orders"));
            }
            allTabs.addTab(allTabs.newTab().setText("Delivered"));
        } else if (type.equals("customer")) {
            allTabs.removeAllTabs();
            fragmentAllCntct = new AllContactFragment();
            fragmentMyCntct = new MyContactFragment();
            fragmentFavour = new FavouriteFragment();
            allTabs.addTab(allTabs.newTab().setText("All Contacts"), true);
            allTabs.addTab(allTabs.newTab().setText("Recent Contacts"));
            allTabs.addTab(allTabs.newTab().setText("Favourite"));
        } else if (type.equals("payment")) {
            allTabs.removeAllTabs();
            paymentAdapter = new ViewPagePaymentAdapter(getSupportFragmentManager());
            // Only i == 0 is added as selected, so the adapter's first page is shown and the other
            // tabs stay unselected.
            for (int i = 0; i < paymentAdapter.getCount(); i++) {
                allTabs.addTab(allTabs.newTab().setText(paymentAdapter.getPageTitle(i)), i == 0);
            }
        } else {
            allTabs.removeAllTabs();
            settingsFrg = new SettingsFragment();
            allTabs.addTab(allTabs.newTab().setText("Settings"), true);
        }
    }

    /**
     * Returns the activity stored by the latest onCreate, or null if none has run.
     */
    public static HomeScreen getInstance() {
        return instance;
    }

    /**
     * Must run before bindWidget and setupTabLayout, which both dereference allTabs.
     */
    private void getAllWidgets() {
        allTabs = findViewById(R.id.tabs);
        customertab = findViewById(R.id.tabCustomer);
    }

    /**
     * The listener captures type, so a tab position means something different in each section.
     * bindWidget is called on every section switch to re-aim the same TabLayout.
     */
    private void bindWidget(String type) {
        // setOnTabSelectedListener swaps out the listener from the previous call, so listeners do
        // not pile up across section switches.
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (type.equals("order")) {
                    setCurrentTabFragment(tab.getPosition());
                } else if (type.equals("customer")) {
                    setCustomerCurrentTabFragment(tab.getPosition());
                } else if (type.equals("payment")) {
                    // The payment fragment comes from the adapter built in setupTabLayout, so that
                    // must have run for the payment type first.
                    replaceFragment(paymentAdapter.getItem(tab.getPosition()));
                } else {
                    setSettingsCurrentTabFragment(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps order tab positions to fragments. With country "1", position 2 is My Orders and 3 is
     * Delivered; otherwise position 2 is Delivered and 3 is never reached. Any other position does
     * nothing.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                replaceFragment(fragmentPendingOrders);
                break;
            case 1:
                replaceFragment(fragmentAllOrders);
                break;
            case 2:
                // The "My Orders" tab is only added for country "1"
                if (CountryId.equals("1")) {
                    replaceFragment(fragmentMyOrders);
                } else {
                    replaceFragment(fragmentDelivered);
                }
                break;
            // Only reachable when the fourth tab exists, which happens with country "1".
            case 3:
                replaceFragment(fragmentDelivered);
                break;
        }
    }

    /**
     * Positions 0 to 2 follow the All Contacts, Recent Contacts and Favourite tab order; other
     * positions are ignored.
     */
    private void setCustomerCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                replaceFragment(fragmentAllCntct);
                break;
            case 1:
                replaceFragment(fragmentMyCntct);
                break;
            case 2:
                replaceFragment(fragmentFavour);
                break;
        }
    }

    /**
     * Settings has one tab, so only position 0 swaps a fragment in.
     */
    private void setSettingsCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                replaceFragment(settingsFrg);
                break;
        }
    }

    /**
     * Whatever is in frame_container is replaced with the given fragment. The fragment must
     * already be created, which the set-up methods make sure of before tabs are added.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit() schedules the transaction, so the new fragment appears after the current
        // main-thread work finishes rather than right away.
        fragmentTransaction.commit();
    }

    /**
     * Does exactly what replaceFragment does, on the same container.
     */
    public void replaceFragmentCustomer(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }


    /**
     * Back never leaves directly: super is not called, so the screen only closes through the
     * confirm dialog's Yes button.
     */
    @Override
    public void onBackPressed() {
        drawerLayout.closeDrawers();
        drawerLayout.closeDrawer(Gravity.START);
        // "exist" is the exact type string that alert checks before closing the app.
        alert("Do You Want to Exit From the application ?", "exist");
    }

    /**
     * Yes acts only when type is "exist"; No just dismisses. The message is shown under an empty
     * title.
     */
    private void alert(String msg, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this, R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("exist")) {
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity.
                    finishAffinity();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // With cancelable off, back presses and taps outside do not close the dialog; only its
        // buttons do.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
        // The buttons are styled after show() because AlertDialog creates its buttons during show,
        // and getButton would return null before that.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.DarkRed));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.clr_menu_green));
    }

    /**
     * Sends this device's registration to the server through Retrofit. A loading dialog stays up
     * until the callback arrives, and only a failed call or a non-2xx status shows an alert.
     */
    private void DevicetokenApi() {
        String TAG = "testApi";
        Log.d(TAG, "test");
        Mobilenumber = SharedPreference.getSH_Mobilenumber(HomeScreen.this);
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(HomeScreen.this);
        // The dialog is dismissed in both onResponse and onFailure, so each finished call clears
        // it.
        progressDialog.show();
        GroceryInterface anInterface = GroceryClient.getClient().create(GroceryInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MobileNumber", Mobilenumber);
        jsonObject.addProperty("DeviceToken", regId);
        jsonObject.addProperty("IMEINumber", deviceid);
        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // it.
        Call<JsonArray> responseBodyCall = anInterface.ManageDeviceToken(jsonObject);
        responseBodyCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Nothing is shown once the screen is closing or gone.
                if (isFinishing() || isDestroyed()) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    Log.d("devicetoken:code-res", response.code() + " - " + response.toString());
                    // Only 200 and 201 count as success; any other code, for example 500, shows
                    // the connection alert.
                    if (response.code() == 200 || response.code() == 201) {
                        // The Gson body is turned back into text and re-parsed with org.json, so a
                        // malformed body raises JSONException, which the catch below logs.
                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        // An empty array is accepted silently, with no alert.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            // getString throws JSONException if "result" or "resultMessage" is
                            // missing, and that is caught and logged below.
                            String result = jsonObject1.getString("result");
                            String msg = jsonObject1.getString("resultMessage");
                            // A result of "1" triggers no further action, and other values are
                            // ignored as well.
                            if (result.equals("1")) {

                            }
                        }
                    } else {
                        AlertApi("Server Conncection Failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (isFinishing() || isDestroyed()) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network or conversion failures show the same message as a non-2xx status, and
                // the cause is written to the log.
                AlertApi("Server Conncection Failed");
                Log.e("Response Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Shows a non-cancelable alert titled "Alert" whose only OK button dismisses it; the network
     * callbacks use it to report failures.
     */
    public void AlertApi(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

}
