/*
 * Drives a settings screen: it loads the stored mobile number, password, country and notification
 * flags, shows them, and opens popups for changing the mobile number or password, notification and
 * reminder settings, support contact, privacy and terms pages, and logout. Popups that take input
 * validate it and then call one of the *Api methods. Each of these posts a JsonObject through
 * GroceryInterface and reads the first element of the returned JSON array for a "result" flag and
 * a "Message". The result goes to a dialog helper, and that helper decides what follows: closing a
 * popup, or clearing the stored login and opening LoginActivty. The popups, API methods and
 * dialogs share state through instance fields such as newpassword, oldpassword, Subject,
 * Description, isNotificatication and the popup references. Reminder settings live in static
 * fields of CommonClass.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingsFragment extends Fragment {

    /**
     * Clickable rows of the settings layout, bound in onViewCreated. rytNotification and
     * rytUSANotification are alternatives: only one is visible, chosen by CountryId.
     */
    RelativeLayout rytMob,rytpass,rytNotification,rytUSANotification,rytprivacy,rytTerms,rytSupport,rytLogout;
    /**
     * Popups are kept in fields so that later callbacks can close them: AlertUSA dismisses
     * popupUSANotification and alert dismisses popupSupport after a server reply.
     */
    PopupWindow popupMobileNUmber,popupChangePasword, popupSupport, popupUSANotification;
    TextView lblnum,lblhidepass,lblChangeTitle;
    /**
     * The screen-level notification switch. USANotificationPopup declares a local SwitchCompat
     * with the same name for its own switch, so this field is not touched there.
     */
    SwitchCompat toggleNotification;
    /**
     * Set by each toggle listener to match the switch it belongs to.
     */
    boolean notificationType;
    /**
     * newpassword and oldpassword hold text from the two-field popups. The mobile-number popup
     * stores the new number and its confirmation in them, and the password popup stores the new
     * and old passwords. isNotificatication is "1" when notifications are on. ToggleType and
     * RemainderToggleType hold "ENABLE" or "DISABLE".
     */
    String mobilenumber,password,newpassword,oldpassword, ToggleType,Subject,Description, isNotificatication,CountryId,RemainderToggleType;
    /**
     * edConfirmNumber and edNumber are rebound each time MobileNumberPOPUP or ChangePassword
     * builds its popup. The Save handler of either popup reads them through these fields, so they
     * point at whichever popup was built last.
     */
    EditText lblRePinOne,lblRePinTwo,lblRePinThree,lblRePinFour, edConfirmNumber, edNumber;
    EditText lblPinOne,lblPinTwo,lblPinThree,lblPinFour;
    EditText edSubject, edDescription;

    String RePinOne,RePinTwo,RePinThree,RePinFour;
    String PinOne,PinTwo,PinThree,PinFour;

    public SettingsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with attachToRoot false because the fragment machinery adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.activity_settings, container, false);
        return view;
    }

    /**
     * Binds the rows and labels, loads stored values, and chooses which notification row to show.
     * It then wires row clicks to their popups. The switch listener is attached last, for the
     * reason given below.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rytMob=view.findViewById(R.id.rytMob);
        rytpass=view.findViewById(R.id.rytPass);
        rytNotification = view.findViewById(R.id.rytNotification);
        rytUSANotification = view.findViewById(R.id.rytUSANotification);
        rytprivacy = view.findViewById(R.id.rytprivacy);
        rytTerms = view.findViewById(R.id.rytterms);
        rytSupport = view.findViewById(R.id.rytsupport);
        rytLogout = view.findViewById(R.id.rytlogout);

        lblnum=view.findViewById(R.id.lblnum);
        lblhidepass=view.findViewById(R.id.lblhidepass);
        toggleNotification =view.findViewById(R.id.toggleNotification);
        // The stored mobile number and password go straight into the two labels, unmasked by this
        // code.
        mobilenumber= SharedPreference.getSH_Mobilenumber(getActivity());

        CountryId= SharedPreference.getSH_Countryid(getActivity());
        Log.d("CountryId",CountryId);

        password= SharedPreference.getSH_Password(getActivity());
        lblnum.setText(mobilenumber);
        lblhidepass.setText(password);
        isNotificatication = SharedPreference.getSH_NotificationEnable(getActivity());
        // Reminder state is copied into CommonClass statics here. USANotificationPopup and its
        // listeners read and update these copies instead of reloading them from storage.
        CommonClass.isRemainderNotification = SharedPreference.getSH_RemainderNotifyEnable(getActivity());
        CommonClass.RemainderNotifyEnableTime = SharedPreference.getSH_RemainderNotifyEnableTime(getActivity());
        Log.d("notification",isNotificatication);
        Log.d("isRemainderNotification",CommonClass.isRemainderNotification);
        Log.d("RemainderNotnableTime",CommonClass.RemainderNotifyEnableTime);

        // CountryId must be non-null here, because both Log.d above and equals dereference it. The
        // value "2" shows the rytUSANotification row, whose popup holds both the notification
        // switch and the reminder settings. Any other value shows the plain switch row with its
        // state restored.
        if (CountryId.equals("2")){
            rytUSANotification.setVisibility(View.VISIBLE);
            rytNotification.setVisibility(View.GONE);
        }else {
            rytUSANotification.setVisibility(View.GONE);
            rytNotification.setVisibility(View.VISIBLE);

            // The check state is restored before SwitchNotification attaches its listener at the
            // end of this method, so restoring does not send a request. For example, a stored "1"
            // checks the switch silently. Any other value, including "0", leaves it unchecked.
            if (isNotificatication.equals("1")){
                toggleNotification.setChecked(true);
            }
            else {
                toggleNotification.setChecked(false);
            }
        }


        rytLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertlogout("Are you sure want to logout?");
            }
        });

        rytMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                MobileNumberPOPUP(view3);
            }
        });

        rytUSANotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                USANotificationPopup(view3);
            }
        });

        rytpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePassword(view);
            }
        });

        rytSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportPopuP(view);
            }
        });

        rytprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored URL falls back to the fixed privacy page address. The two tests
                // are equivalent for a non-null string.
                String privacy = SharedPreference.getSH_PrivacyPolicy(getContext());
                if (privacy.equals("") || privacy.isEmpty()){
                    termsandConditions("http://portal.example/Home/PrivacyPolicy","Privacy");
                }else {
                    termsandConditions(privacy,"Privacy");
                }
            }
        });

        rytTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback rule as the privacy row, using the fixed terms page address.
                String terms = SharedPreference.getSH_TermsAndConditions(getContext());
                if (terms.equals("") || terms.isEmpty()){
                    termsandConditions("http://portal.example/Home/TermsConditions","Terms And Conditions");
                }else {
                    termsandConditions(terms,"Terms And Conditions");
                }
            }
        });

        // Must run after the setChecked calls above. Otherwise restoring the saved state would
        // fire EnableDisableNotificationApi on every screen open.
        SwitchNotification();


    }

    /**
     * Shows a two-field popup for a new mobile number. edConfirmNumber takes the new number and
     * edNumber its confirmation, as the hints set below show. The popup is built as non-focusable,
     * unlike the password and support popups.
     */
    private void MobileNumberPOPUP(View v) {
        // initialize a pop up window type

        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activty_change_mobilenumber, null);
        popupMobileNUmber = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        popupMobileNUmber.setContentView(popupView);
        edConfirmNumber=popupView.findViewById(R.id.edConfirmNumber);
        edNumber=popupView.findViewById(R.id.edNumber);
        lblChangeTitle=popupView.findViewById(R.id.lblChangeTitle);

        edConfirmNumber.setHint("New mobile number");
        edNumber.setHint("Confirm New mobile number");

        Button btndialogcancel=popupView.findViewById(R.id.btnCancel);
        Button btndialogenter=popupView.findViewById(R.id.btnSave);

        // Dimming must follow showAtLocation. The content view's parent, and the window
        // LayoutParams read from it, exist only once the popup is showing. updateViewLayout then
        // applies the dim at 70 percent behind the popup.
        popupMobileNUmber.showAtLocation(v, Gravity.TOP,0,0);
        View container = (View) popupMobileNUmber.getContentView().getParent();
        WindowManager wm = (WindowManager)getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
        p.flags =WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount=0.70f;
        wm.updateViewLayout(container, p);


        btndialogcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupMobileNUmber.dismiss();

            }
        });
        btndialogenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed number is kept in newpassword, because SaveMobileNumberApi reads the
                // value it sends as MobileNumber from that field.
                newpassword=edConfirmNumber.getText().toString();
                oldpassword=edNumber.getText().toString();

                // Checks run in order: the confirmation is checked first, then the new number,
                // then whether they match. For example, "98765" and "98760" show "MobileNumber Are
                // Not Similar" and send nothing. Only identical non-empty strings reach the API.
                if (oldpassword.isEmpty()){
                    Alert("Enter Confirm New MobileNumber");
                }
                else if (newpassword.isEmpty()){
                    Alert("Enter Your New MobileNumber");
                }
                else if (!oldpassword.equals(newpassword)){
                    Alert("MobileNumber Are Not Similar");
                }
                else {
                    SaveMobileNumberApi();
                }
            }
        });
    }

    /**
     * Opens the full-screen notification popup used when the rytUSANotification row is visible. It
     * holds a notification switch, a reminder switch, a reminder time field with an info label,
     * Save and close buttons. RemainderInfo is read from storage once, when the popup opens.
     */
    private void USANotificationPopup(View v){
        String RemainderInfo = SharedPreference.getSH_RemainderInfo(getContext());
        Log.d("RemainderInfo",RemainderInfo);

        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_usa_notification, null);
        popupUSANotification = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        popupUSANotification.setContentView(popupView);
        // setFocusable on a popup that is already showing takes effect only after update(). Focus
        // lets the time field receive keyboard input, and outside touches do not close the popup.
        popupUSANotification.showAtLocation(v, Gravity.CENTER,0,0);
        popupUSANotification.setContentView(popupView);
        popupUSANotification.setFocusable(true);
        popupUSANotification.update();
        popupUSANotification.setOutsideTouchable(false);

        // This local switch shadows the toggleNotification field. Its listener is attached through
        // USASwitchNotification, so both switches share the same request path.
        SwitchCompat toggleNotification =popupView.findViewById(R.id.toggleEnableNotification);
        SwitchCompat toggleRemainderNotification =popupView.findViewById(R.id.toggleRemainderNotification);
        LinearLayout lnrRemainderNotification = popupView.findViewById(R.id.lnrRemainderNotification);
        EditText edRemainderTime = popupView.findViewById(R.id.edRemainderTime);
        TextView lblRemainderInfo = popupView.findViewById(R.id.lblRemainderInfo);
        Button btnSave = popupView.findViewById(R.id.btnNotificationSave);
        ImageView imgClose = popupView.findViewById(R.id.imgUSAClose);
        ImageView imgInfo = popupView.findViewById(R.id.imgInfo);

        View container = (View) popupUSANotification.getContentView().getParent();
        WindowManager wm = (WindowManager)getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
        p.flags =WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount=0.70f;
        wm.updateViewLayout(container, p);

        // The state is restored from isNotificatication, which EnableDisableNotificationApi
        // changes only on a success result. Reopening the popup therefore shows the last state the
        // server confirmed.
        if (isNotificatication.equals("1")){
            toggleNotification.setChecked(true);
        }
        else {
            toggleNotification.setChecked(false);
        }

        // When the reminder flag is "1", the time section is shown and prefilled from
        // CommonClass.RemainderNotifyEnableTime. Any other value hides it and leaves the field
        // empty.
        if (CommonClass.isRemainderNotification.equals("1")){
            toggleRemainderNotification.setChecked(true);
            lnrRemainderNotification.setVisibility(View.VISIBLE);
            edRemainderTime.setText(CommonClass.RemainderNotifyEnableTime);
        }else {
            toggleRemainderNotification.setChecked(false);
            lnrRemainderNotification.setVisibility(View.GONE);
        }

        // Attached after the restore above, so opening the popup sends no request.
        USASwitchNotification(toggleNotification);

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lblRemainderInfo.setVisibility(View.VISIBLE);
                lblRemainderInfo.setText(RemainderInfo);
            }
        });

        // Turning the reminder on only sets the flags and reveals the time field; the request
        // waits for Save. Turning it off clears the time, hides the section and info label, and
        // sends DISABLE with empty minutes at once. The reply then goes to AlertUSA, which closes
        // the whole popup when OK is tapped.
        toggleRemainderNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d("test", String.valueOf(notificationType));
                    notificationType =  true;
                    RemainderToggleType = "ENABLE";
                    lnrRemainderNotification.setVisibility(View.VISIBLE);
                    CommonClass.isRemainderNotification = "1";
                } else {
                    notificationType =  false;
                    RemainderToggleType = "DISABLE";
                    edRemainderTime.setText("");
                    lblRemainderInfo.setVisibility(View.GONE);
                    lnrRemainderNotification.setVisibility(View.GONE);
                    Log.d("testfalse", String.valueOf(!notificationType));
                    CommonClass.isRemainderNotification = "0";
                    String savedTime = "";
                    SaveRemainderTimeApi(RemainderToggleType,savedTime);
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUSANotification.dismiss();
            }
        });

        // The typed time is copied into CommonClass before the empty check, so an empty entry
        // still overwrites the stored time. For example, an empty field shows "Enter Remainder
        // Time" and leaves RemainderNotifyEnableTime as "". A checked switch forces "ENABLE".
        // Otherwise RemainderToggleType keeps the value the listener last set, or null if the
        // listener has not run.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String RemainderTime = edRemainderTime.getText().toString();
                CommonClass.RemainderNotifyEnableTime = RemainderTime;
                Log.d("RemainderTime",RemainderTime);
                Log.d("RemainderSavedTime",CommonClass.RemainderNotifyEnableTime);

                if (RemainderTime.isEmpty()){
                    Alert("Enter Remainder Time");
                }else {
                    if (toggleRemainderNotification.isChecked()) {
                        RemainderToggleType = "ENABLE";
                    }
                    SaveRemainderTimeApi(RemainderToggleType,RemainderTime);
                }
            }
        });


    }

    /**
     * Every flip of the screen switch sends a request. The switch keeps its new position whatever
     * the reply, while isNotificatication changes only when the server returns result "1".
     */
    private void SwitchNotification() {

        toggleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ToggleType = "ENABLE";
                    notificationType =  true;
                    EnableDisableNotificationApi(ToggleType);
                } else {
                    notificationType =  false;
                    ToggleType = "DISABLE";
                    EnableDisableNotificationApi(ToggleType);
                }
            }
        });
    }

    /**
     * Gives the popup's switch the same behaviour as SwitchNotification. The switch is passed in
     * because the popup creates its own instance each time it opens.
     */
    private void USASwitchNotification(SwitchCompat toggleNotification) {

        toggleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ToggleType = "ENABLE";
                    notificationType =  true;
                    EnableDisableNotificationApi(ToggleType);
                } else {
                    notificationType =  false;
                    ToggleType = "DISABLE";
                    EnableDisableNotificationApi(ToggleType);
                }
            }
        });
    }

    /**
     * Shows the given page in a full-screen focusable popup anchored to the fragment's root view.
     * The layout's terms button is hidden, and the back image closes the popup. The title label
     * shows Title.
     */
    private void termsandConditions(String Url,String Title) {
        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_terms_conditions, null);
        final PopupWindow popupTerms = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupTerms.setContentView(popupView);
        popupTerms.showAtLocation(getView(), Gravity.CENTER,0,0);
        WebView webView = popupView.findViewById(R.id.webview);
        Button btnTerms = popupView.findViewById(R.id.btn_terms);
        ImageView imgBack = popupView.findViewById(R.id.imgBack);
        TextView lblTitle = popupView.findViewById(R.id.lbltitle);
        RelativeLayout ryttoolbar = popupView.findViewById(R.id.ryttoolbar);

        lblTitle.setText(Title);
        btnTerms.setVisibility(View.GONE);

        // The progress dialog is shown on each progress callback and dismissed once the page
        // reports 100.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressDialog.show();
                progressDialog.setProgress(progress * 100);
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(Url);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTerms.dismiss();
            }
        });

    }

    /**
     * Sends the user id and Type ("ENABLE" or "DISABLE") to the notification endpoint, with a
     * progress dialog shown until the reply or failure. Called from both switch listeners.
     */
    private void EnableDisableNotificationApi(String Type) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();

        String UserID = SharedPreference.getSH_Userid(getContext());
        JsonObject params = new JsonObject();
        params.addProperty("UserID",UserID);
        params.addProperty("Type",Type);
        GroceryInterface gInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = gInterface.EnableDisableNotificationOfUser(params);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as a reply. Any other status, including server errors,
                // shows the internet-connection message.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            String servereResponse = response.body().toString();
                            // The Gson JsonArray body is turned back into text and reparsed with
                            // org.json. getString throws JSONException when "result" or "Message"
                            // is missing, and the catch below handles it like an empty array.
                            JSONArray jsonArray = new JSONArray(servereResponse);
                            if (jsonArray.length() > 0) {
                                //Got Records
                                JSONObject job = jsonArray.getJSONObject(0);
                                String result = job.getString("result");
                                String message = job.getString("Message");
                                if (result.equals("1")) {
                                    //Success
                                    isNotificatication = Type.equals("ENABLE") ? "1" : "0";
                                    // Success and failure both show the server message through
                                    // Alert, which only closes its own dialog.
                                    Alert(message);
                                } else {
                                    Alert(message);
                                }

                            } else {
                                alert("No Records Found","enable");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alert("No Records Found","enable");
                        }
                    } else {
                        alert("No Records Found","enable");
                    }
                } else {
                    alert("Check your internet connection", "enable");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "enable");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }

    /**
     * Sends the reminder type and minutes to the reminder endpoint. The key here is "UserId",
     * spelled differently from the "UserID" the other calls use. minutes is sent as the raw text,
     * or "" when disabling.
     */
    private void SaveRemainderTimeApi(String remainderTYpe, String remainderTime) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();

        String UserID = SharedPreference.getSH_Userid(getContext());
        JsonObject params = new JsonObject();
        params.addProperty("UserId",UserID);
        params.addProperty("Type",remainderTYpe);
        params.addProperty("minutes",remainderTime);
        Log.d("testReqyest",params.toString());
        GroceryInterface gInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = gInterface.ManageRemainderNotification(params);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("RemainderNotify:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            String servereResponse = response.body().toString();
                            JSONArray jsonArray = new JSONArray(servereResponse);
                            if (jsonArray.length() > 0) {
                                //Got Records
                                JSONObject job = jsonArray.getJSONObject(0);
                                String result = job.getString("result");
                                String message = job.getString("Message");
                                // Both outcomes go to AlertUSA, so tapping OK closes the
                                // notification popup whether the server accepted the change or
                                // not.
                                if (result.equals("1")) {
                                    //Success
                                    AlertUSA(message);
                                } else {
                                    AlertUSA(message);
                                }

                            } else {
                                alert("No Records Found","enable");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found","enable");
                    }
                } else {
                    alert("Check your internet connection", "enable");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "enable");
                Log.d("RemainderNotify:Failure", t.toString());

            }
        });
    }

    /**
     * Sends newpassword, the matched number from MobileNumberPOPUP, as MobileNumber for the stored
     * user id.
     */
    private void SaveMobileNumberApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();

        String UserID = SharedPreference.getSH_Userid(getContext());
        JsonObject params = new JsonObject();
        params.addProperty("UserID",UserID);
        params.addProperty("MobileNumber",newpassword);
        GroceryInterface gInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = gInterface.SaveMobileNumberForUser(params);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            String servereResponse = response.body().toString();
                            JSONArray jsonArray = new JSONArray(servereResponse);
                            if (jsonArray.length() > 0) {
                                //Got Records
                                JSONObject job = jsonArray.getJSONObject(0);
                                String result = job.getString("result");
                                String message = job.getString("Message");
                                // AlertIntent receives the raw result. On "1", its OK button
                                // clears the stored login and opens LoginActivty, so a changed
                                // number requires signing in again. Any other result shows a plain
                                // dialog.
                                if (result.equals("1")) {
                                    //Success
                                    AlertIntent(result,message);
                                } else {
                                    AlertIntent(result,message);
                                }

                            } else {
                                alert("No Records Found","SaveMobileNumber");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found","SaveMobileNumber");
                    }
                } else {
                    alert("Check your internet connection", "SaveMobileNumber");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "alert");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }

    /**
     * Builds the support popup from the stored call number and mail address. The call and email
     * rows hand off to the phone's dialer and mail app. Save sends the typed subject and
     * description through SupportApi.
     */
    private void SupportPopuP(View v1) {
        String Callnumber = SharedPreference.getSH_SupportCallNumber(getContext());
        Log.d("callnumber",Callnumber);
        String EmailUs = SharedPreference.getSH_SupportMailAddress(getContext());
        Log.d("EmailUs",EmailUs);

        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_support_layout, null);
        // create the popup window
        popupSupport = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupSupport.setContentView(popupView);
        edSubject = popupView.findViewById(R.id.edSubject);
        edDescription = popupView.findViewById(R.id.edDescription);

        RelativeLayout callNumber = popupView.findViewById(R.id.lnrCallUs);
        RelativeLayout EmailUS = popupView.findViewById(R.id.lnrEmailUs);
        Button btnSave = popupView.findViewById(R.id.btnSave);
        ImageView imgBack = popupView.findViewById(R.id.imgback);

        // Dimming is applied after showing, for the same reason as in MobileNumberPOPUP.
        popupSupport.showAtLocation(v1, Gravity.TOP,0,0);
        View container = (View) popupSupport.getContentView().getParent();
        WindowManager wm = (WindowManager)getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
        p.flags =WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount=0.70f;
        wm.updateViewLayout(container, p);

        callNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialNumber(Callnumber);
            }
        });

        EmailUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailTab(EmailUs);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSupport.dismiss();
            }
        });
        // Subject and Description are kept in fields because SupportApi reads them from there. The
        // subject is checked before the description, and only both non-empty sends the report.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Subject = edSubject.getText().toString();
                Description = edDescription.getText().toString();

                if (Subject.isEmpty()){
                    Alert("Enter Your Subject");
                }else if (Description.isEmpty()){
                    Alert("Enter Your Description");
                }
                else {
                    SupportApi();
                }
            }
        });

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * For example, "12345" becomes the URI "tel:12345".
     */
    private void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Builds a "mailto:" URI from the stored address and lets the system choose a mail app to view
     * it.
     */
    private void EmailTab(String EmailUs) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("mailto:" + EmailUs));
        startActivity(intent);
    }

    /**
     * Posts the user id with Subject and Description to the error-report endpoint, with a progress
     * dialog shown until the reply.
     */
    private void SupportApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();

        String UserID = SharedPreference.getSH_Userid(getContext());
        JsonObject params = new JsonObject();
        params.addProperty("UserID",UserID);
        params.addProperty("Subject",Subject);
        params.addProperty("Description",Description);
        GroceryInterface gInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = gInterface.ReportErrorFromApp(params);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            String servereResponse = response.body().toString();
                            JSONArray jsonArray = new JSONArray(servereResponse);
                            if (jsonArray.length() > 0) {
                                //Got Records
                                JSONObject job = jsonArray.getJSONObject(0);
                                String result = job.getString("result");
                                String message = job.getString("Message");
                                // Both outcomes use the "support" tag, so OK closes the support
                                // popup. Empty-array and status errors use "alert" instead, which
                                // leaves the popup open for another try.
                                if (result.equals("1")) {
                                    //Success
                                    alert(message,"support");
                                } else {
                                    alert(message,"support");
                                }

                            } else {
                                alert("No Records Found","alert");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found","alert");
                    }
                } else {
                    alert("Check your internet connection", "alert");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "alert");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }

    /**
     * Reuses the mobile-number layout and changes its hints and title for a password change.
     * edConfirmNumber becomes the new password and edNumber the old one. Building it rebinds the
     * shared EditText fields. Unlike the mobile popup, this one is focusable.
     */
    private void ChangePassword(View v1) {
        // initialize a pop up window type
        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activty_change_mobilenumber, null);
        // create the popup window
        popupChangePasword = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupChangePasword.setContentView(popupView);

        edConfirmNumber=popupView.findViewById(R.id.edConfirmNumber);
        edNumber=popupView.findViewById(R.id.edNumber);
        lblChangeTitle=popupView.findViewById(R.id.lblChangeTitle);

        edConfirmNumber.setHint("Enter your New Pasword");
        edNumber.setHint("Enter your Old Pasword");
        lblChangeTitle.setText("Change Pasword");


        Button btndialogcancel=popupView.findViewById(R.id.btnCancel);
        Button btndialogenter=popupView.findViewById(R.id.btnSave);


        // Dimming is applied after showing, for the same reason as in MobileNumberPOPUP.
        popupChangePasword.showAtLocation(v1, Gravity.TOP,0,0);
        View container = (View) popupChangePasword.getContentView().getParent();
        WindowManager wm = (WindowManager)getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
        p.flags =WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount=0.70f;
        wm.updateViewLayout(container, p);
        btndialogcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupChangePasword.dismiss();

            }
        });
        btndialogenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The old password is checked first, then the new one, and then identical values
                // are rejected. For example, "abcd" in both shows "Old password And New Password
                // are Similar". No check against the stored password happens here; the server
                // decides.
                newpassword=edConfirmNumber.getText().toString();
                oldpassword=edNumber.getText().toString();

                if (oldpassword.isEmpty()){
                    Alert("Enter Your Old Password");
                }else if (newpassword.isEmpty()){
                    Alert("Enter Your New Password");
                }else if (oldpassword.equals(newpassword)){
                    Alert("Old password And New Password are Similar");
                }
                else {
                    ChangePasswordApi();
                }

            }
        });
    }

    /**
     * Sends both passwords, taken from the fields the popup's Save handler filled, with the user
     * id.
     */
    private void ChangePasswordApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();

        String UserID = SharedPreference.getSH_Userid(getContext());
        JsonObject params = new JsonObject();
        params.addProperty("UserID",UserID);
        params.addProperty("NewPassword",newpassword);
        params.addProperty("OldPassword",oldpassword);
        GroceryInterface gInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = gInterface.ChangePasswordFromApp(params);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            String servereResponse = response.body().toString();
                            JSONArray jsonArray = new JSONArray(servereResponse);
                            if (jsonArray.length() > 0) {
                                //Got Records
                                JSONObject job = jsonArray.getJSONObject(0);
                                String result = job.getString("result");
                                String message = job.getString("Message");
                                // As with the mobile number, result "1" leads through AlertIntent
                                // to clearing the login and returning to LoginActivty.
                                if (result.equals("1")) {
                                    //Success
                                    AlertIntent(result,message);
                                } else {
                                    AlertIntent(result,message);
                                }

                            } else {
                                alert("No Records Found","changepassword");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alert("No Records Found","changepassword");
                        }
                    } else {
                        alert("No Records Found","changepassword");
                    }
                } else {
                    alert("Check your internet connection", "changepassword");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "changepassword");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }

    private void PasswordTextListener(){
        lblPinOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblPinOne.getText().toString().length()==1)     //size as per your requirement
                {
                    lblPinTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblPinTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblPinTwo.getText().toString().length()==1)     //size as per your requirement
                {
                    lblPinThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblPinThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblPinThree.getText().toString().length()==1)     //size as per your requirement
                {
                    lblPinFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblPinFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblPinFour.getText().toString().length()==1)     //size as per your requirement
                {
                    lblPinFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        lblRePinOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblRePinOne.getText().toString().length()==1)     //size as per your requirement
                {
                    lblRePinTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblRePinTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblRePinTwo.getText().toString().length()==1)     //size as per your requirement
                {
                    lblRePinThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblRePinThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lblRePinThree.getText().toString().length()==1)     //size as per your requirement
                {
                    lblRePinFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lblRePinFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (lblRePinFour.getText().toString().length()==1)     //size as per your requirement
                {
                    lblRePinFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a message with a single OK that only closes the dialog. It does nothing when the
     * fragment has no context, as when a network reply arrives after the fragment has detached.
     */
    private void Alert(String alert){
        if (getContext()!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(alert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    builder.setCancelable(true);
                }
            });
            // Back presses and outside touches cannot close the dialog, so the user must tap OK.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }



    }
    /**
     * Like Alert, but OK also dismisses popupUSANotification. Its only caller,
     * SaveRemainderTimeApi, runs only from that popup, so the field is set whenever this dialog
     * appears.
     */
    private void AlertUSA(String alert){
        if (getContext()!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(alert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    builder.setCancelable(true);
                    popupUSANotification.dismiss();
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }



    }

    /**
     * Picks the dialog's behaviour from the server result. "1" makes OK clear the stored login and
     * start LoginActivty, without the clear-top flag that logout uses. Any other status gives a
     * plain OK. It returns early when the fragment is detached.
     */
    private void AlertIntent(String status, String alert){
        if (getContext() == null) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(alert);
        builder.setCancelable(false);
        if (status.equals("1"))
        {

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreference.clearShLogin(getContext());
                    Intent so = new Intent(getContext(),LoginActivty.class);
                    startActivity(so);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }else {
            builder.setTitle("Alert");
            builder.setMessage(alert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    builder.setCancelable(true);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Only the tag "support" changes behaviour: OK then closes popupSupport, which only SupportApi
     * passes. Every other tag, such as "enable", "SaveMobileNumber" or "changepassword", just
     * closes the dialog.
     */
    private void alert(String message, String value) {
        if (getContext()!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (value.equals("support"))
                        popupSupport.dismiss();
                        else
                            dialog.dismiss();


                }
            });
            builder.setCancelable(false);
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Asks for confirmation before logging out. "Yes" clears the stored login and starts
     * LoginActivty with FLAG_ACTIVITY_CLEAR_TOP. "No" only closes the dialog. The dialog is
     * non-cancelable, so the user must choose one of the two.
     */
    private void alertlogout(String message) {
        if (getContext()!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreference.clearShLogin(getContext());
                    Intent intent2=new Intent(getContext(),LoginActivty.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);

            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


}
