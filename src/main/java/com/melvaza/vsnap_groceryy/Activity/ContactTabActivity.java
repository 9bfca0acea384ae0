/*
 * Runs a contacts screen with three tabs (All Contacts, My Contacts, Favourite) that swap
 * fragments into one container, together with a bottom bar, a navigation drawer and a device-token
 * registration call. onCreate binds the views and asks Firebase for an instance id; when it
 * succeeds, DevicetokenApi posts the mobile number, token and Android ID to the server and reports
 * failures in a dialog. Stored preferences (payment flag, logo path, country id) decide which
 * controls are visible. The static instance and view fields let other classes reach this screen;
 * onDestroy clears them only when this object still owns them.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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
import com.melvaza.vsnap_groceryy.Fragment.AllContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.FavouriteFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyContactFragment;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactTabActivity extends AppCompatActivity {

    TabLayout tabLayout;

    ViewPager viewpagerorder,viewpagerpayment,viewpagercustomer,viewpagersettings;

    TabLayout Customertab;
    TabLayout settingstab;
    RelativeLayout rytPayment,rytcustomer,rytSettings,rytOrder;
    ImageView imgOrder,imgPayment, imgCustomer;
    ImageView imgsetting;
    ImageView img1, img2;
    TextView lblOrder,lblPayment,lblCustomer,lblSetting;

    RelativeLayout rytBottom;
    ImageView imgmenu;
    DrawerLayout drawerLayout;
    LinearLayout lnrNav,lnrEmployees,lnrDeliveryRider,lnrOutofStock,lnrNotification,lnrTiming;
    NavigationView navView;
    private TabLayout allTabs;
    private AllContactFragment fragmentAllCntct;
    private MyContactFragment fragmentMyCntct;
    private FavouriteFragment fragmentFavour;

    String regId;
    String enablepayment,CountryId;
    public static int FragmentPosition;
    /**
     * Set in onCreate and read through getInstance; only the newest screen holds it, and onDestroy
     * clears it only if it still points to that screen.
     */
    public static ContactTabActivity instance;
    /**
     * Views shared with other classes through static access. Each onCreate assigns them, so they
     * always belong to the most recently created screen.
     */
    public static ImageView imgRefresh,imgSearch,imgClose;
    public static EditText txtSearch;
    public static RelativeLayout rytSearch;

    String Mobilenumber;
    String deviceid = "";
    ViewPageOrderAdapter adapter;
    int entry=0;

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
        imgPayment= findViewById(R.id.imgPayment);
        imgCustomer = findViewById(R.id.imgCustomer);
        imgRefresh= findViewById(R.id.imgRefresh);
        imgSearch= findViewById(R.id.imgSearch);
        imgClose= findViewById(R.id.imgClose);
        txtSearch= findViewById(R.id.txtSearch);
        rytSearch= findViewById(R.id.rytSearch);
        imgsetting= findViewById(R.id.imgSettings);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        imgmenu = findViewById(R.id.imgMenu);
        drawerLayout = findViewById(R.id.drawerLayout);
        lnrNav = findViewById(R.id.lnrNav);
        navView = findViewById(R.id.navView);
        lblOrder= findViewById(R.id.lblorder);
        lblPayment = findViewById(R.id.lblPayment);
        lblCustomer=findViewById(R.id.lblcustomer);
        lblSetting = findViewById(R.id.lblSetting);
        rytOrder=findViewById(R.id.rytHome);
        rytPayment =findViewById(R.id.rytPayment) ;
        rytcustomer = findViewById(R.id.rytCustomer);
        rytSettings = findViewById(R.id.rytLogout);
        lnrOutofStock= findViewById(R.id.lnrOutofStock);
        lnrEmployees= findViewById(R.id.lnrEmployees);
        lnrDeliveryRider= findViewById(R.id.lnrDeliveryRider);
        lnrNotification= findViewById(R.id.lnrNotification);
        lnrTiming= findViewById(R.id.lnrTiming);


        // The success listener runs on the main thread after onCreate returns, so deviceid
        // (assigned near the end of onCreate) is already set when DevicetokenApi builds its
        // request. Because the listener is tied to this activity, it is not called once the
        // activity has stopped.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(ContactTabActivity.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                regId = instanceIdResult.getToken();
                Log.e("Device Token", regId);
                DevicetokenApi();

            }
        });

               instance = this;

        // Order matters: getAllWidgets assigns allTabs, bindWidgetsWithAnEvent attaches the
        // selection listener, and only then does setupTabLayout add tabs. Adding the first tab
        // with selected=true fires onTabSelected, which shows fragmentAllCntct in the container. If
        // tabs were added before the listener, no fragment would appear.
        getAllWidgets();
        bindWidgetsWithAnEvent();

        CountryId = SharedPreference.getSH_Countryid(ContactTabActivity.this);

        setupTabLayout();

        String logopath = SharedPreference.getSH_LogoPath(ContactTabActivity.this);

        Log.d("logopath",logopath);

        CountryId = SharedPreference.getSH_Countryid(ContactTabActivity.this);
        Log.d("CountryId",CountryId);

        enablepayment = SharedPreference.getSH_EnablePayment(ContactTabActivity.this);
        // Only the exact value "0" hides the payment entry in the bottom bar; any other stored
        // value shows it.
        if(enablepayment.equals("0"))
        {
            rytPayment.setVisibility(View.GONE);
        }
        else
        {
            rytPayment.setVisibility(View.VISIBLE);
        }

//        Logo path check empty
        if(!logopath.equals("")){
            // Glide loads the logo asynchronously into img2. An empty path hides img2 instead.
            Glide.with(ContactTabActivity.this).load(logopath).into(img2);
        }else{
            img2.setVisibility(View.GONE);
        }

//      Country ID wise Display

        if(CountryId.equals("2"))
        {
            // Country id "2" hides the employee, delivery rider and out-of-stock drawer entries
            // and shows refresh and search. Every other id shows those entries, hides refresh and
            // opens the search bar.
            lnrEmployees.setVisibility(View.GONE);
            lnrDeliveryRider.setVisibility(View.GONE);
            lnrOutofStock.setVisibility(View.GONE);

            imgRefresh.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
        }
        else
        {
            lnrEmployees.setVisibility(View.VISIBLE);
            lnrDeliveryRider.setVisibility(View.VISIBLE);
            lnrOutofStock.setVisibility(View.VISIBLE);

            imgRefresh.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            rytSearch.setVisibility(View.VISIBLE);
        }

//      Employee
        lnrEmployees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each drawer entry starts its screen on top of this one without finishing it, so
                // Back returns here.
                Intent mainIntent = new Intent(ContactTabActivity.this, EmployeeActivity.class);
                ContactTabActivity.this.startActivity(mainIntent);
            }
        });
//      Delivery Rider
        lnrDeliveryRider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ContactTabActivity.this, DeliveryRiderActivity.class);
                ContactTabActivity.this.startActivity(mainIntent);
            }
        });
//      Notification
        lnrNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ContactTabActivity.this, NotificationActivity.class);
                ContactTabActivity.this.startActivity(mainIntent);
            }
        });
//      Timing
        lnrTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ContactTabActivity.this, StoretimingActivity.class);
                ContactTabActivity.this.startActivity(mainIntent);
            }
        });
//      Out of STock
        lnrOutofStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ContactTabActivity.this, OutOfStockActivity.class);
                ContactTabActivity.this.startActivity(mainIntent);
            }
        });

        imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon only closes the drawer; opening it is handled by img1.
                drawerLayout.closeDrawers();
                drawerLayout.closeDrawer(Gravity.START);

            }
        });


//      Open navigation drawer
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer layout is made visible before openDrawer, in case it was hidden, so
                // the opening drawer can be seen.
                drawerLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.START);

            }
        });

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Every menu item only closes the drawer; returning true marks the item as
                // selected.
                drawerLayout.closeDrawers();
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }

        });
        // Initial bottom bar state: Customer is highlighted in orange and the other three are
        // grey, matching this contacts screen.
        imgOrder.setImageResource(R.drawable.bag);
        imgPayment.setImageResource(R.drawable.payment_grey);
        imgCustomer.setImageResource(R.drawable.orange_customer);
        imgsetting.setImageResource(R.drawable.settings);

        lblOrder.setTextColor(getResources().getColor(R.color.txt_grey));
        lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
        lblCustomer.setTextColor(getResources().getColor(R.color.clr_orange));
        lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));



        rytOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order is highlighted first, but the intent below replaces this screen with
                // HomeScreen. With CLEAR_TASK plus NEW_TASK, the task that HomeScreen would join
                // is cleared before it starts, which removes this screen when both share a task.
                // The pager visibility changes that follow only affect this closing screen.
                imgOrder.setImageResource(R.drawable.orange_order);
                imgPayment.setImageResource(R.drawable.payment_grey);
                imgCustomer.setImageResource(R.drawable.customer);
                imgsetting.setImageResource(R.drawable.settings);

                lblOrder.setTextColor(getResources().getColor(R.color.clr_orange));
                lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
                lblCustomer.setTextColor(getResources().getColor(R.color.txt_grey));
                lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));

                Intent intent = new Intent(ContactTabActivity.this, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                viewpagerorder.setVisibility(View.VISIBLE);
                viewpagerpayment.setVisibility(View.GONE);
                viewpagercustomer.setVisibility(View.GONE);
                viewpagersettings.setVisibility(View.GONE);

                ContactTabActivity.imgRefresh.setVisibility(View.VISIBLE);
                ContactTabActivity.imgSearch.setVisibility(View.VISIBLE);


            }
        });

        rytcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgOrder.setImageResource(R.drawable.bag);
                imgPayment.setImageResource(R.drawable.payment_grey);
                imgCustomer.setImageResource(R.drawable.orange_customer);
                imgsetting.setImageResource(R.drawable.settings);

                lblOrder.setTextColor(getResources().getColor(R.color.txt_grey));
                lblPayment.setTextColor(getResources().getColor(R.color.txt_grey));
                lblCustomer.setTextColor(getResources().getColor(R.color.clr_orange));
                lblSetting.setTextColor(getResources().getColor(R.color.txt_grey));


                // Repeats the onCreate setup order. setupTabLayout removes the old tabs and builds
                // new fragment instances, so tapping Customer always returns to All Contacts with
                // fresh fragments.
                getAllWidgets();
                bindWidgetsWithAnEvent();

                CountryId = SharedPreference.getSH_Countryid(ContactTabActivity.this);

                setupTabLayout();

                viewpagerorder.setVisibility(View.GONE);
                viewpagerpayment.setVisibility(View.GONE);
                viewpagercustomer.setVisibility(View.VISIBLE);
                viewpagersettings.setVisibility(View.GONE);

                ContactTabActivity.imgRefresh.setVisibility(View.GONE);
                ContactTabActivity.imgSearch.setVisibility(View.GONE);}
        });



        // ANDROID_ID is sent as the IMEINumber field of the token request.
        deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.d("IMEINumber", deviceid);

    }

    private void setupTabLayout() {

        // The fragments are built before any tab is added because the first addTab immediately
        // selects position 0 and reads fragmentAllCntct. Each call clears the existing tabs, makes new
        // instances and adds the three tabs again.
        allTabs.removeAllTabs();
        fragmentAllCntct = new AllContactFragment();
        fragmentMyCntct = new MyContactFragment();
        fragmentFavour = new FavouriteFragment();

        // Tab positions 0, 1 and 2 must stay in the same order as the cases in
        // setCurrentTabFragment; changing the order of these addTab calls without changing the
        // switch would show the wrong fragment under a label.
        allTabs.addTab(allTabs.newTab().setText("All Contacts"), true);
        allTabs.addTab(allTabs.newTab().setText("My Contacts"));
        allTabs.addTab(allTabs.newTab().setText("Favourite"));



    }

    /**
     * Returns the most recently created instance, or null before any onCreate has run or once it
     * is destroyed.
     */
    public static ContactTabActivity getInstance() {
        return instance;
    }



    private void getAllWidgets() {
        // Must run before bindWidgetsWithAnEvent and setupTabLayout, which both dereference
        // allTabs.
        allTabs = findViewById(R.id.tabs);
    }

    private void bindWidgetsWithAnEvent() {

        // setOnTabSelectedListener replaces the listener it set on an earlier call instead of
        // adding another one, so calling this again from the Customer click does not stack
        // listeners or replace fragments twice.
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the shown fragment is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setCurrentTabFragment(int tabPosition) {
        // Any position outside 0 to 2 matches no case, and the container keeps its current
        // fragment.
        switch (tabPosition) {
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
     * replace removes whatever fragment is in frame_container. The transaction is not added to the
     * back stack, so Back goes to onBackPressed instead of stepping through earlier tabs. commit
     * runs asynchronously on the main thread.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause(){
        Log.d("testOnpause","ActivtyDestroy");
        // Cancels any pending run of the shared CommonClass.runnable on CommonClass.handler so it
        // does not fire while this screen is in the background. onStop and onDestroy repeat the
        // call; removeCallbacks does nothing when nothing is pending.
        CommonClass.handler.removeCallbacks(CommonClass.runnable);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        Log.d("onDestroy","ActivtyDestroy");
        CommonClass.handler.removeCallbacks(CommonClass.runnable);
        // The static fields let go of this screen, unless a newer one has taken them over.
        if (instance == this) {
            instance = null;
            imgRefresh = imgSearch = imgClose = null;
            txtSearch = null;
            rytSearch = null;
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        Log.d("onStop","ActivtyDestroy");
        CommonClass.handler.removeCallbacks(CommonClass.runnable);
        super.onStop();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly. It closes
        // the drawer and asks for confirmation.
        drawerLayout.closeDrawers();
        drawerLayout.closeDrawer(Gravity.START);
        alert("Do You Want to Exit From the application ?", "exist");
    }
    /**
     * With type "exist", Yes calls finishAffinity, which finishes this activity and those below it
     * in the task with the same affinity. For any other type, Yes only closes the dialog.
     * setCancelable(false) means only the two buttons can close it.
     */
    private void alert(String msg, final String type) {
        AlertDialog.Builder builderCc = new AlertDialog.Builder(ContactTabActivity.this, R.style.MyDialogTheme);
        builderCc.setTitle("");
        builderCc.setMessage(msg);
        builderCc.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("exist"))
                    finishAffinity();

            }
        });
        builderCc.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderCc.setCancelable(false);
        AlertDialog alertDialog = builderCc.create();
        alertDialog.show();

        // getButton returns the buttons only after show() has created the dialog, so the colours
        // are applied after show.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));
    }
    /**
     * Called only from the Firebase success callback, so regId holds the fresh token. A progress
     * dialog covers the screen until either callback dismisses it.
     */
    private void DevicetokenApi() {
        Log.d("testApi", "test");
        Mobilenumber = SharedPreference.getSH_Mobilenumber(ContactTabActivity.this);
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(ContactTabActivity.this);
        progressDialog.show();

        GroceryInterface apiService =
                GroceryClient.getClient().create(GroceryInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MobileNumber", Mobilenumber);
        jsonObject.addProperty("DeviceToken", regId);
        jsonObject.addProperty("IMEINumber", deviceid);

        // Request body: {"MobileNumber", "DeviceToken", "IMEINumber"}, taken from the stored
        // mobile number, regId and deviceid.
        Call<JsonArray> call = apiService.ManageDeviceToken(jsonObject); // register device token
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Nothing is shown once the screen is closing or gone.
                if (isFinishing() || isDestroyed()) return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                try {

                    Log.d("devicetoken:code-res", String.valueOf(response.code()) + " - " + response.toString());

                    // Only 200 and 201 count as success. Any other code, for example 500, shows
                    // the connection-failed alert.
                    if (response.code() == 200 || response.code() == 201) {
                        // Gson's JsonArray text is parsed again with org.json. An empty array
                        // skips reading entirely, and a first element without "result" or
                        // "resultMessage" throws JSONException, which is caught and only logged.
                        JSONArray jsonres = new JSONArray(response.body().toString());
                        if (jsonres.length() > 0) {
                            JSONObject resObj = jsonres.getJSONObject(0);

                            String result = resObj.getString("result");
                            String resultMessage = resObj.getString("resultMessage");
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                AlertApi("Server Conncection Failed");
                Log.e("Response Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Shows an uncancelable "Alert" dialog whose single OK button only dismisses it; it is used by
     * both error paths of DevicetokenApi.
     */
    public void AlertApi(String msg) {
        AlertDialog.Builder builderCc = new AlertDialog.Builder(ContactTabActivity.this, R.style.MyDialogTheme);
        builderCc.setTitle("Alert");
        builderCc.setMessage(msg);
        builderCc.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderCc.setCancelable(false);
        AlertDialog alertDialog = builderCc.create();
        alertDialog.show();
    }
}
