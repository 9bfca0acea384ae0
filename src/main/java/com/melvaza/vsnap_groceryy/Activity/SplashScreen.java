/*
 * Splash screen that runs the app's launch sequence through chained callbacks. After a network
 * check and a two-second delay, it shows a terms popup until the user accepts once. It then asks
 * for permissions, and if a base URL is already stored it goes straight to the version check;
 * otherwise it loads the country list and lets the user pick a country. The version check either
 * starts an automatic login with the stored credentials or shows an update dialog. Each step keeps
 * its results in fields that a later step reads, so the steps must run in this order.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.melvaza.vsnap_groceryy.ApiClass.CountryListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.MyWebViewClient;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    Handler handler;
    /**
     * AppId is sent with the country-list request and VersionId with the version check. The other
     * fields hold the values of the last country in the fetched list.
     */
    String AppId = "1", baseurl, countryid, countryname, sendersize, mobilelength;
    int VersionId = 14;
    /**
     * Filled from a successful version-check response. UpdateAlert reads isversionupdateavailable
     * and isforceupdaterequired back, so they must be set before it runs.
     */
    String resultvalue, resultmessage, isversionupdateavailable, isforceupdaterequired, PlayStoreId, Title, Content, MarketIdTitle, PrivacyPolicy, TermsAndConditions, SupportCallNumber, SupportMailAddress, Showcountry, ReminderNotificationInfo, orderListpageSize, RefreshMintues;
    /**
     * Replaced by the server's list. countrylistpopup gives each radio button an id equal to its
     * index in this list.
     */
    List<CountryListClass> country = new ArrayList<>();
    String mobilenumber, password, countryResult, countryResultMessage;
    WebView webview;
    /**
     * Copy of the persisted terms-agreement flag. It is read again when the delay ends and set to
     * true when the user taps the terms button.
     */
    boolean agreed = false;
    TextView tv_cancel, tv_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Without an active network none of the requests can run, so the activity only shows this
        // dialog. Its Ok button finishes the activity.
        if (!isNetworkConnected()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
            builder.setMessage("Not Connected to Network");
            builder.setTitle("Error Message...");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.create().show();


        } else {
            handler = new Handler();
            // The 2000 ms delay keeps the splash layout visible before the terms popup or the
            // permission request takes over.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The persisted flag decides the path. Only a first-time user, or one who
                    // never tapped the terms button, sees the popup.
                    agreed = SharedPreference.getSH_agreed(SplashScreen.this);
                    if (!agreed) {
                        termsandConditions();
                    } else {
                        requestStoragePermission();
                    }
                }
            }, 2000);
        }


    }

    /**
     * Shows the terms page in a full-screen popup. The close icon is hidden, so the only way
     * forward is the button, which saves the agreement and moves on to the permission request.
     */
    private void termsandConditions() {

        LayoutInflater inflater = (LayoutInflater) SplashScreen.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_terms_conditions, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        // The popup is created focusable so it takes input from the activity beneath it while it
        // is shown.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setContentView(popupView);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        webview = popupView.findViewById(R.id.webview);
        Button btn_ok = popupView.findViewById(R.id.btn_terms);
        ImageView btn_close = popupView.findViewById(R.id.imgBack);
        TextView tv_title = popupView.findViewById(R.id.lbltitle);
        btn_close.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        tv_title.setText("Terms And Conditions");

        RelativeLayout rl_bg = popupView.findViewById(R.id.ryttoolbar);
        rl_bg.setBackgroundColor(getResources().getColor(R.color.clr_receiver_bg));
        final ProgressDialog mDialog = CustomLoading.createProgressDialog(SplashScreen.this);
        // The shared progress dialog is shown on every progress callback and dismissed when
        // loading reaches 100.
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {


                mDialog.show();
                // Activity progress runs from 0 to 10000, so the WebView's 0–100 value is scaled
                // up; for example, 45 becomes 4500.
                SplashScreen.this.setProgress(progress * 100);
                if (progress == 100) {
                    mDialog.dismiss();

                }
            }
        });
        webview.setWebViewClient(new MyWebViewClient(SplashScreen.this));
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webview.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is enabled so that script-driven content on the loaded terms page can run.
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("http://terms.example/Home/TermsConditions");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Persisting true makes the check in onCreate skip this popup on later launches.
                agreed = true;
                SharedPreference.putagreed(SplashScreen.this, agreed);
                popupWindow.dismiss();
                requestStoragePermission();
            }
        });

    }

    /**
     * Only checks that some active network exists, not that the server can be reached. Request
     * failures are handled later by each callback's alert.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Posts the AppId and expects the list of countries the app serves. A 200 or 201 response with
     * at least one entry stores the list and opens the chooser. An empty body, any other status or
     * a transport failure ends in alert, which closes the activity.
     */
    private void Countrylistapi() {
        final ProgressDialog mDialog = CustomLoading.createProgressDialog(SplashScreen.this);
        mDialog.show();
        JsonObject obj = new JsonObject();
        obj.addProperty("AppId", AppId);

        GroceryClient.getClient().create(GroceryInterface.class).Getcountrylist(obj).enqueue(new Callback<List<CountryListClass>>() {
            @Override
            public void onResponse(Call<List<CountryListClass>> call, Response<List<CountryListClass>> response) {

                mDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {
                        country = response.body();
                        // The chooser is built from the country field assigned just above, so the
                        // assignment must come first.
                        countrylistpopup();
                        // After this loop the fields hold the last country's values. The chooser
                        // reads its selection from the list by index instead.
                        for (int i = 0; i < country.size(); i++) {
                            baseurl = country.get(i).getBaseURL();
                            countryid = country.get(i).getCountryID();
                            countryname = country.get(i).getCountryName();
                            mobilelength = country.get(i).getMobileNumberLength();
                            countryResult = country.get(i).getResult();
                            countryResultMessage = country.get(i).getResultmessage();
                        }

                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<CountryListClass>> call, Throwable t) {
                mDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());

            }
        });

    }

    /**
     * Shared error dialog for every failing request. It cannot be dismissed without its button,
     * and OK finishes the activity, so an error ends the splash flow.
     */
    public void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        builder.setCancelable(false);
    }

    /**
     * Like alert, but OK opens the login screen instead of finishing. The splash activity stays in
     * the back stack.
     */
    public void alertLogin(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(SplashScreen.this, LoginActivty.class);
                startActivity(intent);

            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
        builder.setCancelable(false);
    }

    /**
     * Builds a non-cancelable country chooser with one radio button per entry in country. Cancel
     * finishes the activity; OK saves the chosen country's details, points the client at its base
     * URL and starts the version check.
     */
    private void countrylistpopup() {
        final Dialog dialog = new Dialog(SplashScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_popup);
        RadioGroup rg = dialog.findViewById(R.id.rl_countrylist);
        tv_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_ok = dialog.findViewById(R.id.btn_ok);
        dialog.setCancelable(false);

        for (int i = 0; i < country.size(); i++) {
            RadioButton radioButton = new RadioButton(SplashScreen.this);
            radioButton.setText(country.get(i).getCountryName());
            radioButton.setTextSize(20);
            radioButton.setTextColor(getResources().getColor(R.color.clr_black));
            radioButton.setLayoutDirection(5);
            // The button's id is its list index, so with three countries the ids are 0, 1 and 2.
            // The OK handler uses the checked id directly as a list index.
            radioButton.setId(i);
            // Checking the first entry means a selection always exists when OK is tapped, so the
            // checked id is never -1 and the list lookup stays in range.
            if (radioButton.getId() == 0) {
                radioButton.setChecked(true);
            }
            Log.d("CountrySelect", country.get(i).getCountryName());
            rg.addView(radioButton, new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));

        }


        dialog.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radio button ids are the indexes into the country list
                int id = rg.getCheckedRadioButtonId();
                // Works only because ids were assigned as indexes in the loop above.
                CountryListClass obj = country.get(id);
                String baseurl;
                String id1, countryname;
                baseurl = obj.getBaseURL();
                id1 = obj.getCountryID();
                countryname = obj.getCountryName();
                Log.d("id", id1);
                Log.d("countruname", countryname);
                Log.d("baseurl", baseurl);


                // Saves the country, its mobile-number length and its base URL. VersionCheckapi
                // reads the base URL back, and on later launches requestStoragePermission uses it
                // to skip this chooser.
                SharedPreference.putCountrylist(SplashScreen.this, id1, countryname, obj.getMobileNumberLength(), baseurl);
                GroceryClient.changeApiBaseUrl(baseurl);
                dialog.dismiss();
                VersionCheckapi();

            }
        });

    }

    /**
     * Points the client at the stored base URL and sends VersionId. When the result is "1", it
     * reads the settings fields, saves them and branches on the two update flags. Any other result
     * shows the server message through alert. A required key missing from the response throws
     * JSONException, which is only logged, so the screen stays on the splash layout.
     */
    private void VersionCheckapi() {
        final ProgressDialog mDialog = CustomLoading.createProgressDialog(SplashScreen.this);
        mDialog.show();
        String baseurlcheck = SharedPreference.getSH_Baseurl(SplashScreen.this);
        Log.d("Versionbaseurlcheck", baseurlcheck);
        // The base URL is read back from preferences, so this works both after the chooser and on
        // launches that skip it.
        GroceryClient.changeApiBaseUrl(baseurlcheck);
        GroceryClient.getClient().create(GroceryInterface.class).VersionCheck(VersionId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                mDialog.dismiss();
                Log.d("VersionCheck:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONObject object1 = new JSONObject(response.body().toString());
                            resultvalue = object1.getString("result");
                            resultmessage = object1.getString("resultMessage");

                            if (resultvalue.equals("1")) {
                                isversionupdateavailable = object1.getString("IsVersionUpdateAvailable");
                                isforceupdaterequired = object1.getString("IsForceUpdateRequired");
                                PlayStoreId = object1.getString("PlayStoreId");
                                MarketIdTitle = object1.getString("MarketId");
                                Title = object1.getString("Title");
                                Content = object1.getString("Content");
                                PrivacyPolicy = object1.getString("PrivacyPolicy");
                                TermsAndConditions = object1.getString("TermsAndConditions");
                                SupportCallNumber = object1.getString("SupportCallNumber");
                                SupportMailAddress = object1.getString("SupportMailAddress");
                                Showcountry = object1.getString("Showcountry");
                                ReminderNotificationInfo = object1.getString("ReminderNotificationInfo");
                                orderListpageSize = object1.getString("order_list_pagesize");
                                RefreshMintues = object1.getString("list_refresh_minutes");

                                // With Showcountry set to "1", empty country values are stored.
                                // requestStoragePermission treats an empty base URL as no country
                                // chosen, so the next launch shows the chooser again.
                                if (Showcountry.equals("1")) {
                                    SharedPreference.putCountrylist(SplashScreen.this, "", "", "", "");
                                }


                                // Only when both flags are "0" does the app go straight to login.
                                // Any other combination saves the same settings, clears the stored
                                // country and shows the update dialog.
                                if (isversionupdateavailable.equals("0") && isforceupdaterequired.equals("0")) {
                                    SharedPreference.putCounts(SplashScreen.this, PlayStoreId, MarketIdTitle, Content, PrivacyPolicy, TermsAndConditions, SupportCallNumber, SupportMailAddress, ReminderNotificationInfo, orderListpageSize, RefreshMintues);
                                    AutoLogin();


                                } else {
                                    SharedPreference.putCounts(SplashScreen.this, PlayStoreId, MarketIdTitle, Content, PrivacyPolicy, TermsAndConditions, SupportCallNumber, SupportMailAddress, ReminderNotificationInfo, orderListpageSize, RefreshMintues);
                                    // Clearing the country here means the next launch fetches the
                                    // country list again before the version check.
                                    SharedPreference.putCountrylist(SplashScreen.this, "", "", "", "");

                                    // The title, content and both store values come from the
                                    // fields just read, in the order that UpdateAlert's parameters
                                    // expect.
                                    UpdateAlert(Title, Content, MarketIdTitle, PlayStoreId);
                                }


                            } else {
                                alert(resultmessage);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {

                    alert("Check Internet Connection");

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mDialog.dismiss();
                alert("Check Internet Connection");
                Log.d("VersionCheck:Failure", t.toString());


            }
        });

    }

    /**
     * Loads the stored credentials into fields before LoginApi runs, because LoginApi reads them
     * from those fields rather than from parameters.
     */
    private void AutoLogin() {
        mobilenumber = SharedPreference.getSH_Mobilenumber(SplashScreen.this);
        password = SharedPreference.getSH_Password(SplashScreen.this);
        LoginApi();
    }

    /**
     * Non-cancelable update dialog. With both flags "1" it offers only Now. With update "1" and
     * force "0" it adds Later, which continues to automatic login. Now opens a view intent for the
     * market prefix joined to the package name. If no activity can handle that intent, it retries
     * with the store link prefix.
     */
    private void UpdateAlert(String title, String content, String Marketid, String playstore) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(false);
        final String PlaystoreMarketId = Marketid;
        final String PlayStoreLink = playstore;
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        // Reads the flags stored by VersionCheckapi, so this method must run only after that
        // response has been parsed.
        if (isversionupdateavailable.equals("1") && isforceupdaterequired.equals("1")) {

            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        // The view intent is started with FLAG_ACTIVITY_NEW_TASK, so the store app
                        // opens in its own task.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The prefix and the package name are joined with no separator, so the
                        // server value must end exactly where the package name should begin.
                        in.setData(Uri.parse(PlaystoreMarketId + appPackageName));
                        startActivity(in);
                    } catch (ActivityNotFoundException anfe) {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.setData(Uri.parse(PlayStoreLink + appPackageName));
                        startActivity(in);
                    }

                }

            });


        } else if (isversionupdateavailable.equals("1") && isforceupdaterequired.equals("0")) {

            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.setData(Uri.parse(PlaystoreMarketId + appPackageName));
                        startActivity(in);
                    } catch (ActivityNotFoundException anfe) {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.setData(Uri.parse(PlayStoreLink + appPackageName));
                        startActivity(in);
                    }
                }
            });
            // Only the optional update offers this button, so the user can skip the update and
            // still be logged in.
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AutoLogin();
                }
            });
        }
        builder.create().show();

    }

    /**
     * Posts the stored username and password. A 200 or 201 response whose result is "1" saves the
     * login details and opens the home screen. Any other result opens the login screen. In both
     * cases the splash activity finishes. A missing result or message key throws JSONException,
     * which is only logged.
     */
    private void LoginApi() {
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        JsonObject obj = new JsonObject();
        obj.addProperty("username", mobilenumber);
        obj.addProperty("password", password);


        api.Login(obj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {

                        try {
                            JSONObject object = new JSONObject(response.body().toString());
                            String result = object.getString("result");
                            String message = object.getString("message");
                            // A failed login may come without the user's fields, so they are read
                            // leniently; they are kept only when the login succeeds.
                            String name = object.optString("Name");
                            String mobile = object.optString("mobile");
                            String user_type = object.optString("UserType");
                            String userId = object.optString("Id");
                            String logo = object.optString("LogoPath");
                            String cmpid = object.optString("CompanyId");
                            String cmpname = object.optString("CompanyName");
                            String isSpalsnotice = object.optString("IsNotificationEnabled");
                            String EnablePayment = object.optString("EnablePayment");
                            String isremainder = object.optString("ReminderNotification");
                            String Remaindertime = object.optString("ReminderNotificationTime");
                            Log.d("isSpalsnotice", isSpalsnotice);
                            Log.d("splashRemainder", Remaindertime);

                            if (result.equals("1")) {
                                // Besides saving to preferences, the reminder settings are put in
                                // CommonClass's static fields so they can be read in memory after
                                // the home screen opens.
                                CommonClass.RemainderNotifyEnableTime=Remaindertime;
                                CommonClass.isRemainderNotification=isremainder;

                                SharedPreference.putLoginDetails(SplashScreen.this, user_type, userId, cmpid, cmpname, logo, isSpalsnotice, EnablePayment, isremainder, Remaindertime);
                                Log.d("isSpalsnotice", isSpalsnotice);
                                Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                                startActivity(intent);
                                finish();

                            } else {
                                Intent intent = new Intent(SplashScreen.this, LoginActivty.class);
                                startActivity(intent);
                                finish();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {

                    alert("Check Internet Connection");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                alert("Check Internet Connection");
                Log.d("login:Failure", t.toString());

            }
        });
    }


    /**
     * Asks for four permissions through Dexter and waits for the whole report. If all are granted,
     * the flow continues: a stored base URL leads to the version check, and no stored URL leads to
     * the country list. If any is denied, finishAffinity closes this task's activities, so the app
     * cannot go on without every permission.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {


                    // A non-empty stored base URL means a country was chosen on an earlier launch
                    // and was not cleared by a version-check response.
                    if (!SharedPreference.getSH_Baseurl(SplashScreen.this).equals("")) {
                        VersionCheckapi();
                    } else {
                        Countrylistapi();
                    }
                } else {

                    finishAffinity();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request shows the system prompt again without any custom
                // explanation screen.
                token.continuePermissionRequest();

            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        })
                .onSameThread()
                .check();

    }



    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * The WebView exists only if the terms popup was shown, hence the null check. It is destroyed
     * here so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {


        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
    /**
     * super.onBackPressed already finishes the activity; the extra finish call only repeats the
     * request.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
