/*
 * Shows one customer's details screen and lets the user call, favourite, delete or add addresses
 * for that customer. The customer id and the user id come from SharedPreference and are sent with
 * every request. On creation the activity binds its views and starts two requests: one for the
 * contact details and one for the state list. The details response fills the phone number, the
 * favourite checkbox, the order counts, the pie chart and the first address. Button handlers open
 * popups whose PopupWindow fields are reused by later callbacks and by alert(String, String) to
 * dismiss them. The add-address form builds its state spinner from the states list, so that
 * spinner is empty until the state-list response has arrived.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.AddressAdapter;
import com.melvaza.vsnap_groceryy.Adapter.CustomerAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.AddressListClass;
import com.melvaza.vsnap_groceryy.ApiClass.SpecificContactDetailsClass;
import com.melvaza.vsnap_groceryy.ApiClass.StateListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerActivity extends AppCompatActivity {
    ImageView imgBack,imgClose,imgback,imgSelectedBack;
    TextView lblCancelled,lblDeliverd,lblRejected,lbl2
            ,lblpopadd,lblpopclose,lblNumber,lblavailable,lbladdress1,lbladdress2,lblCity,lblstate,lblCountry,
            lblOrdersCount,lblOrderCanceled,lblFavourite;
    CheckBox imgFavourite;
    Button btnDelete,btnCall,btnViewlastOrder;
    PieChartView pieChartView;
    LinearLayout lnrAddAdress,lnrSMS,lnrAddAdressOne;
    RecyclerView recyclerDeliverlist,recyclerAddress;
    List<List<SpecificContactDetailsClass>> contactDetails = new ArrayList<>();
    List<AddressListClass> addresslist = new ArrayList<>();
    CustomerAdapter customerAdapter;
    AddressAdapter addressAdapter;
    /**
     * Each field holds the most recently created popup of its kind, so click listeners and the
     * alert dialogs can dismiss it after the method that built it has returned.
     */
    PopupWindow popupWindow,outofstockpopup,addaddresspop,deletepop;
    /**
     * ContactNumer is set only by the details response and later used for dialing; stateselected
     * keeps the last spinner choice across popups; FavouriteType is overwritten on each checkbox
     * change.
     */
    String ContactNumer,stateselected,FavouriteType;
    boolean isfavourite;
    Button btnpopupCancel,popupbtnDelete;
    RelativeLayout lnrpiechart;
    /**
     * Replaced as a whole by the state-list response; PopupAddAddress reads it each time the form
     * opens, so a form opened earlier keeps the list it was built with.
     */
    List<StateListClass> states = new ArrayList<>();
    /**
     * Parallel arrays of state names and ids, index i in both coming from states.get(i); rebuilt
     * each time the add-address form opens.
     */
    String[] Statespin,Statespinid;

    /**
     * Binds every view, hides the SMS row and the last-order button, wires the click handlers,
     * then starts the details and state-list requests. The two requests run concurrently, each
     * with its own progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_cntct_details);
        pieChartView = findViewById(R.id.pie_chart);
        lblNumber = findViewById(R.id.lblNumber);
        imgBack = findViewById(R.id.imgBack);
        lblCancelled = findViewById(R.id.lblCanceled);
        lblDeliverd = findViewById(R.id.lblDelivered);
        lblRejected = findViewById(R.id.lblRejected);
        imgFavourite = findViewById(R.id.imgFavourite);
        btnCall = findViewById(R.id.btnCall);
        btnViewlastOrder = findViewById(R.id.btnViewlastOrder);
        btnDelete = findViewById(R.id.btnDelete);
        lnrAddAdressOne = findViewById(R.id.lnrAddAdressOne);
        lnrAddAdress = findViewById(R.id.lnrAddAdress);
        lnrSMS = findViewById(R.id.lnrSMS);
        lblavailable = findViewById(R.id.lblavailable);
        lbladdress1 = findViewById(R.id.lbladdress1);
        lbladdress2 = findViewById(R.id.lbladdress2);
        lblCity = findViewById(R.id.lblCity);
        lblstate = findViewById(R.id.lblstate);
        lblCountry = findViewById(R.id.lblCountry);
        lnrpiechart = findViewById(R.id.lnrpiechart);
        lblOrdersCount = findViewById(R.id.lblOrdersCount);
        lblOrderCanceled = findViewById(R.id.lblOrderCanceled);
        lblOrderCanceled = findViewById(R.id.lblOrderCanceled);
        lnrSMS.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the surrounding
        // views do not shift.
        btnViewlastOrder.setVisibility(View.INVISIBLE);

        // onResume runs right after onCreate, so on first launch this request is sent twice and
        // the second response overwrites the first.
        SpecificContactDetailApi();

        imgBack.setOnClickListener(v -> onBackPressed());

        btnDelete.setOnClickListener(v -> {
            DeletePOPUP(v);
        });


        btnCall.setOnClickListener(v -> {
            // ContactNumer is filled only once a details response has been parsed; before that
            // this dials whatever the field holds.
            dialNumber(ContactNumer);
        });


        // Opens the address list popup and loads the customer's addresses into it.
        lnrAddAdress.setOnClickListener(v -> {
            String custromer = SharedPreference.getSH_Contactcustomer(CustomerActivity.this);
            AddressListPopup(custromer);
        });

        lnrAddAdressOne.setOnClickListener(v -> {
            String custromer = SharedPreference.getSH_Contactcustomer(CustomerActivity.this);

            // An empty AddressId means a new address; it is passed through to AddAddressApi
            // unchanged.
            PopupAddAddress("", custromer);
        });

        // Started after the details request without waiting for it; the add-address spinner only
        // gets items once this response has arrived.
        StateListApi();

    }

    /**
     * Sends the delete request for the current customer and shows the server's message. Called
     * only from the confirm button of the delete popup.
     */
    private void DeleteCustomerApi() {

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);

        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);
        String customerid = SharedPreference.getSH_Contactcustomer(CustomerActivity.this);

        JsonObject objectsend = new JsonObject();
        objectsend.addProperty("UserId", shUserId);
        // The customer id is sent under the key EmployeeId with Type CONTACT; the server
        // interprets which record to delete from these two values.
        objectsend.addProperty("EmployeeId", customerid);
        objectsend.addProperty("Type", "CONTACT");
        Call<JsonArray> call = apiInterface.DeleteNumberByUser(objectsend);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as success; any other status, including 4xx and 5xx, is
                // reported as a connectivity problem.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson body is converted to a string and reparsed with org.json,
                            // so only the first array element's result and Message are read.
                            JSONArray jsonarray = new JSONArray(response.body().toString());
                            if (jsonarray.length() > 0) {
                                JSONObject jsonobject = jsonarray.getJSONObject(0);
                                String strresult = jsonobject.getString("result");
                                String strMessage = jsonobject.getString("Message");
                                // Both branches call alertsuccess, so pressing OK finishes the
                                // activity whatever the result value is.
                                if (strresult.equals("1")) {
                                    alertsuccess(strMessage);

                                } else {
                                    alertsuccess(strMessage);
                                }
                            } else {
                                alert("No Records Found");
                            }
                        } catch (JSONException e) {
                            // A missing result or Message key ends here with only a stack trace;
                            // no dialog is shown.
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
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                alert("Check Internet Connection");
                Log.d("login:Failure", t.toString());
            }
        });
    }


    /**
     * Confirmation popup for deletion. Only popupbtnDelete sends the request, closing the popup
     * first; the success dialog then finishes the activity.
     */
    private void DeletePOPUP(View v) {


        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;


        LayoutInflater inflater = (LayoutInflater)
                getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate the view from a predefined XML layout
        View popupView = inflater.inflate(R.layout.pop_delete_contact, null);
        // The popup is not focusable, which is enough here because it holds only buttons and no
        // text fields.
        deletepop = new PopupWindow(popupView, width, height, false);
        deletepop.setContentView(popupView);

        popupbtnDelete = popupView.findViewById(R.id.popupbtnDelete);
        btnpopupCancel = popupView.findViewById(R.id.btnpopupCancel);


        // The popup must be shown before its window exists, so the dimming below can only be set
        // after this call.
        deletepop.showAtLocation(v, Gravity.CENTER, 0, 0);

        // The parent of the content view is the popup's window root, whose layout params are
        // WindowManager.LayoutParams; changing them and calling updateViewLayout dims the activity
        // behind the popup.
        View container2 = (View) deletepop.getContentView().getParent();

        WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);

        WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) container2.getLayoutParams();

        // Assigned rather than OR-ed, so the window keeps only FLAG_DIM_BEHIND among its flags.
        p2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        p2.dimAmount = 0.7f;

        wm.updateViewLayout(container2, p2);

        btnpopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletepop.dismiss();
            }
        });
        popupbtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before the request starts, so the result dialog from
                // DeleteCustomerApi is not hidden behind it.
                deletepop.dismiss();
                DeleteCustomerApi();
            }
        });


    }



    /**
     * Loads the list of states for the add-address spinner. A failure only shows a dialog and
     * leaves states as it was, empty on the first load.
     */
    private void StateListApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(CustomerActivity.this);
        progressDialog.show();

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);
        Call<List<StateListClass>> call = apiInterface.GetStateList();
        call.enqueue(new Callback<List<StateListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<StateListClass>> call, @NonNull Response<List<StateListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        // Only stored here; nothing is redrawn, and a spinner already on screen
                        // keeps its old items.
                        states = response.body();
                    } else {
                        alert("No Records Found", "0");

                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<StateListClass>> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    /**
     * Shows the add-address form with a state spinner and validates the input before sending it.
     * AddressId and CustomID are passed to AddAddressApi unchanged; the popup stays open after a
     * save until the user confirms the result dialog.
     */
    private void PopupAddAddress(final String AddressId, final String CustomID) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_addaddress, null);
        // Focusable is true so the EditText fields can receive focus and the soft keyboard.
        addaddresspop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown before the dimming params are read, because the window root and its layout params
        // exist only after showing.
        addaddresspop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        addaddresspop.setContentView(popupView);
        View container = (View) addaddresspop.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        wm.updateViewLayout(container, params);


        final EditText edAddressOne = popupView.findViewById(R.id.edAddressOne);
        final EditText edAddressTwo = popupView.findViewById(R.id.edAddressTwo);
        final EditText edPincode = popupView.findViewById(R.id.edPincode);
        final EditText edCity = popupView.findViewById(R.id.edCity);
        final EditText edcountry = popupView.findViewById(R.id.edcountry);

        final ImageView imgMenu = popupView.findViewById(R.id.imgMenu);
        Spinner spnState = popupView.findViewById(R.id.spnState);
        Button btnSave = popupView.findViewById(R.id.btnSave);

        // With an empty states list both arrays have length 0, the spinner has no items and no
        // selection event fires, so stateselected stays null or keeps an older value.
        Statespin = new String[states.size()];
        Statespinid = new String[states.size()];

        if(states.size()>0){
            for(int i=0;i<states.size();i++){
                Statespinid [i]=states.get(i).getStateId();
                Statespin[i]=states.get(i).getState();
            }
        }
        // The adapter shows only names, so the selected value is a state name; Statespinid is
        // filled alongside but is not read in this method.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Statespin);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setAdapter(arrayAdapter);

        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Once laid out, a non-empty spinner reports its first item, so stateselected
                // usually holds the first state even if the user never touches the spinner.
                stateselected = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imgMenu.setOnClickListener(v -> addaddresspop.dismiss());


        btnSave.setOnClickListener(v -> {
            if (edAddressOne.getText().toString().isEmpty()) {

                alert("Please enter Address line 1", "0");
            } else if (edAddressTwo.getText().toString().isEmpty()) {

                alert("Please enter Address line 2", "0");

            } else if (edPincode.getText().toString().isEmpty()) {

                alert("Please enter Pincode", "0");

            } else if (edCity.getText().toString().isEmpty()) {

                alert("Please enter city", "0");

            } else if (stateselected == null || stateselected.equals("")) {

                alert("Please select state", "0");

            } else {
                // Country is not among the checked fields, so an empty country is sent as an empty
                // string.
                AddAddressApi(AddressId, CustomID,edAddressOne.getText().toString(),
                        edAddressTwo.getText().toString(), edPincode.getText().toString(),
                        edCity.getText().toString(),edcountry.getText().toString(),stateselected);

            }
        });


    }

    /**
     * Posts one address for the customer and shows the server's message. Both outcomes use the
     * address alert type, so OK closes the add-address popup; errors use type 0 and leave the form
     * open so the user can retry.
     */
    private void AddAddressApi(String addid, String custid, String add1, String add2, String pincode, String city, String country, String state) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(CustomerActivity.this);
        progressDialog.show();
        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);

        JsonObject objectsend = new JsonObject();
        objectsend.addProperty("UserID", shUserId);
        // The address id passed in from PopupAddAddress is sent under the key OrderId; from
        // lnrAddAdressOne it is always an empty string.
        objectsend.addProperty("OrderId", addid);
        objectsend.addProperty("CustomerId", custid);
        objectsend.addProperty("AddressLine1", add1);
        objectsend.addProperty("AddressLine2", add2);
        objectsend.addProperty("city", city);
        // state carries the state name chosen in the spinner, not its id.
        objectsend.addProperty("state", state);
        objectsend.addProperty("country", country);
        objectsend.addProperty("pincode", pincode);

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiInterface.AddCustomerAddress(objectsend);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray jsonarray = new JSONArray(response.body().toString());
                            if (jsonarray.length() > 0) {

                                JSONObject jsonobject = jsonarray.getJSONObject(0);

                                String strresult = jsonobject.getString("result");
                                String strMessage = jsonobject.getString("Message");

                                // Both result values lead to the same dialog; the difference is
                                // shown only through the server's message text.
                                if (strresult.equals("1")) {

                                    alert(strMessage, "address");

                                } else {

                                    alert(strMessage, "address");


                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            // A JSONException here leaves the progress dialog dismissed and the
                            // form open, with no message.
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found", "0");

                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());

            }
        });

    }


    /**
     * Fetches the customer's summary and fills the screen. The response is one JSON object holding
     * the number, favourite flag, order counts and an Address array. Any missing key throws
     * JSONException, which skips every step after it, including lblNumber, and only logs the stack
     * trace.
     */
    private void SpecificContactDetailApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(CustomerActivity.this);
        progressDialog.show();
        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);

        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);
        // The same SharedPreference customer id is read again by the delete, favourite and address
        // requests, so all of them act on this customer.
        final String customerid = SharedPreference.getSH_Contactcustomer(CustomerActivity.this);

        JsonObject objectsend = new JsonObject();
        objectsend.addProperty("UserId", shUserId);
        objectsend.addProperty("CustomerId", customerid);
        Call<JsonObject> call = apiInterface.GetSpecificContactDetail(objectsend);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progressDialog.dismiss();

                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONObject object = new JSONObject(response.body().toString());

                            String strresult = object.getString("result");
                            Log.d("result", strresult);

                            String strmes = object.getString("Message");

                            // Stored in the field, not in a local, because btnCall's handler reads
                            // it later.
                            ContactNumer = object.getString("ContactNumer");

                            Log.d("result", ContactNumer);

                            String strlstordid = object.getString("LastOrderId");
                            String strfav = object.getString("IsFavorite");
                            String delivered = object.getString("Delivered");
                            String strcancel = object.getString("Cancelled");
                            String total = object.getString("Total");
                            String pending = object.getString("Pending");
                            String proces = object.getString("Processing");

                            // Only the exact string "1" counts as favourite; any other value,
                            // including "true", clears the checkbox.
                            if(strfav.equals("1")){

                                imgFavourite.setChecked(true);

                            }else{
                                Log.d("test","favour");
                                Log.d("IsFavoritetest",strfav);
                                imgFavourite.setChecked(false);
                            }


                            // The listener is attached after the first setChecked, so loading the
                            // stored state on the first response does not send a favourite
                            // request. Later changes go to FavouriteApi with ADD or REMOVE.
                            imgFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            if (isChecked)
                                            {
                                                FavouriteType = "ADD";
                                                Log.d("FavouriteType",FavouriteType);
                                                FavouriteApi(buttonView, FavouriteType,
                                                        "Contact has been Favourite");
                                            }
                                            else
                                            {

                                                FavouriteType = "REMOVE";
                                                FavouriteApi(buttonView, FavouriteType,
                                                        "Contact has been UnFavourite");
                                            }

                                }

                            });


                            // Only the delivered and cancelled counts have labels; Pending and
                            // Processing are read but not shown.
                            lblOrdersCount.setText(delivered + " Orders");
                            lblOrderCanceled.setText(strcancel + " Orders");

                            Log.d("total",total);

 // Guards the division below: with a total of "0" the integer divisions would throw
 // ArithmeticException, so the chart is hidden and the empty-state label is shown instead.
 if(!total.equals("0")){
     // Share of delivered and cancelled orders in percent of the total
     int totalCount = Integer.parseInt(total);
     // Integer division truncates; for example, 7 delivered and 2 cancelled out of 10 give 70 and
     // 20, and 1 out of 3 gives 33.
     int deliveredPercent = (Integer.parseInt(delivered)*100/totalCount);
     int cancelledPercent = (Integer.parseInt(strcancel)*100/totalCount);

     List<SliceValue> pieData = new ArrayList<>();

     // Only two slices are drawn, so orders neither delivered nor cancelled have no slice. With 70
     // and 20 the labels read 70% and 20% while the two slices split the circle between them.
     pieData.add(new SliceValue(deliveredPercent , Color.parseColor("#3700B3")).setLabel(deliveredPercent + "%"));
     pieData.add(new SliceValue(cancelledPercent , Color.parseColor("#96D2F7")).setLabel(cancelledPercent + "%"));


     PieChartData pieChartData = new PieChartData(pieData);
     pieChartData.setHasLabels(true).setValueLabelTextSize(14);
     pieChartData.setCenterCircleScale(0.5f);
     // The center hole shows the raw total as the first text line and the word Total under it.
     pieChartData.setHasCenterCircle(true).setCenterText1(String.valueOf(total)).setCenterText1FontSize(16).setCenterText1Color(Color.parseColor("#3aa998"));
     pieChartData.setHasCenterCircle(true).setCenterText2("Total").setCenterText2FontSize(14).setCenterText2Color(Color.parseColor("#3aa998"));

     pieChartView.setVisibility(View.VISIBLE);

     pieChartView.setMinimumHeight(150);
     pieChartView.setMinimumWidth(250);
     pieChartView.setPieChartData(pieChartData);

 }else{
     // The whole chart container is hidden, not just the chart view, and lblavailable takes its
     // place.
     lnrpiechart.setVisibility(View.GONE);
     lblavailable.setVisibility(View.VISIBLE);
 }



                            // Only the first address in the array is shown. An empty array makes
                            // getJSONObject(0) throw, so the address labels and lblNumber are not
                            // updated.
                            JSONObject object2 = object.getJSONArray("Address").getJSONObject(0);
                            String strresult2 = object2.getString("Addressresult");

                            String strmes2 = object2.getString("AddressMessage");

                            // When Addressresult is not "1" the address labels keep their previous
                            // text.
                            if (strresult2.equals("1")) {

                                String Addressid = object2.getString("AddressId");
                                String strAdd1 = object2.getString("AddressLine1");
                                String striAdd2 = object2.getString("AddressLine2");
                                String strcity = object2.getString("city");
                                String strstate = object2.getString("state");
                                String strcntry = object2.getString("country");
                                String strpin = object2.getString("pincode");

                                lbladdress1.setText(strAdd1);
                                lbladdress2.setText(striAdd2);
                                lblCity.setText(strcity + " - " + strpin);
                                lblstate.setText(strstate);
                                lblCountry.setText(strcntry);

                                Log.d("isFavourite", strfav);

                                // The checkbox was already set above; CompoundButton notifies
                                // listeners only on a real change, so setting true again does not
                                // call FavouriteApi.
                                if (strfav.equals("1"))
                                {
                                    imgFavourite.setChecked(true);
                                }

                            }


                            // Set last, so any JSONException earlier in the parse leaves the
                            // number label unchanged.
                            lblNumber.setText(ContactNumer);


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
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                alert("Check Internet Connection");
                Log.d("login:Failure", t.toString());
            }
        });
    }


    private String readStae() {
        return "ADD";
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user, so
     * no call permission is needed.
     */
    private void dialNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }


    /**
     * Shows a non-focusable popup at the top of the screen with the given text and an OK button
     * that dismisses it. Each call replaces the popupWindow field, so only the latest popup can be
     * dismissed through it.
     */
    private void FavouitePopup(View v, String message)
    {
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;


        LayoutInflater inflater = (LayoutInflater)
                getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate the view from a predefined XML layout
        View popupView = inflater.inflate(R.layout.popup_favourite_contact, null);
        popupWindow = new PopupWindow(popupView, width, height, false);
        popupWindow.setContentView(popupView);

        lblFavourite = popupView.findViewById(R.id.lblFavourite);
        Button okay = popupView.findViewById(R.id.btnOk);

        // Anchored at the top rather than the center, unlike the delete and address popups.
        popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);

        View container2 = (View) popupWindow.getContentView().getParent();

        WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);

        WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) container2.getLayoutParams();

        p2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        p2.dimAmount = 0.7f;

        wm.updateViewLayout(container2, p2);

        // The label is filled after showing; the popup's content view is already created, so the
        // text appears at once.
        lblFavourite.setText(message);

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }



    /**
     * Sends the favourite change for the current customer. Type is ADD or REMOVE, chosen by the
     * checkbox listener set up in SpecificContactDetailApi. The reply is shown in FavouitePopup
     * anchored to the checkbox view v; a failure leaves the checkbox in its new state.
     */
    private void FavouriteApi(View v, String Type, String message) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(CustomerActivity.this);
        progressDialog.show();

        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);
        String custromer = SharedPreference.getSH_Contactcustomer(CustomerActivity.this);

        JsonObject objectsend = new JsonObject();
        objectsend.addProperty("UserId", shUserId);
        objectsend.addProperty("CustomerId", custromer);
        objectsend.addProperty("FavouriteType", Type);

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);

        Call<JsonArray> call = apiInterface.MarkCustomerAsFavourite(objectsend);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call1, @NonNull Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray jsonarray = new JSONArray(response.body().toString());

                            if (jsonarray.length() > 0) {

                                JSONObject jsonobject = jsonarray.getJSONObject(0);

                                String strresult = jsonobject.getString("result");
                                String strmessage = jsonobject.getString("Message");

                                // Both result values show the server's message in the same popup;
                                // the message argument passed by the caller is not what appears
                                // here.
                                if (strresult.equals("1"))
                                {
                                    FavouitePopup(v,strmessage);
                                }
                                else
                                {
                                    FavouitePopup(v,strmessage);
                                }

                            } else {
                                alert("No Records Found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call1, @NonNull Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }


    /**
     * Reloads the details each time the activity comes to the front, so changes made on other
     * screens are shown when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
            SpecificContactDetailApi();

    }

    /**
     * Plain notice dialog; OK only closes it. It cannot be cancelled with back or by touching
     * outside.
     */
    private void alert(String alert) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerActivity.this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(alert);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Result dialog for the delete request; OK closes the dialog and finishes the activity,
     * returning to the previous screen.
     */
    private void alertsuccess(String strMessage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerActivity.this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(strMessage);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows a popup listing the customer's addresses and starts loading them. The list is filled
     * later by AddressListApi; until then the popup is empty.
     */
    private void AddressListPopup(final String CustomID) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_outof_stock, null);
        // Reuses the out-of-stock layout; the labels and buttons below are switched around so it
        // reads as an address chooser.
        outofstockpopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        outofstockpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        outofstockpopup.setContentView(popupView);
        View container = (View) outofstockpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The window height is set to a fixed 1500 pixels, replacing the MATCH_PARENT given to the
        // constructor, so the visible size differs between screen densities.
        params.height = 1500;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.8f;
        wm.updateViewLayout(container, params);

        recyclerAddress = popupView.findViewById(R.id.recyclerOutofstock);
        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        imgback = popupView.findViewById(R.id.imgback);
        imgClose = popupView.findViewById(R.id.imgClose);
        lbl2 = popupView.findViewById(R.id.lbl2);

        // The reused layout's title is replaced and its back, close-text and add controls are
        // hidden, leaving imgClose as the only way to close.
        lbl2.setText("Choose Address");
        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.GONE);
        lblpopadd.setVisibility(View.GONE);
        imgClose.setVisibility(View.VISIBLE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outofstockpopup.dismiss();
            }
        });

        // The layout manager is set now and the adapter only when the response arrives, because
        // RecyclerView needs a layout manager before it can show items.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerAddress.setLayoutManager(manager);
        recyclerAddress.setItemAnimator(new DefaultItemAnimator());

        // Uses recyclerAddress and outofstockpopup, which were just assigned, so this must run
        // after the views above are bound.
        AddressListApi(CustomID);
    }


    /**
     * Loads every address of the given customer into recyclerAddress. The first list element
     * carries the result flag and message, so the list is only shown when that flag is "1".
     */
    private void AddressListApi(final String CustomID) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(CustomerActivity.this);
        progressDialog.show();
        String shUserId = SharedPreference.getSH_Userid(CustomerActivity.this);

        JsonObject objectsend = new JsonObject();
        objectsend.addProperty("UserId", shUserId);
        objectsend.addProperty("CustomerId", CustomID);
        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<AddressListClass>> call = apiInterface.GetAllAddressOfCustomer(objectsend);
        call.enqueue(new Callback<List<AddressListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<AddressListClass>> call, @NonNull Response<List<AddressListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        // The field is replaced by the response list, which is also the list
                        // handed to the adapter.
                        addresslist = response.body();

                        String addressResult = addresslist.get(0).getAddressresult();
                        String AddressMessage = addresslist.get(0).getAddressMessage();
                        // When the flag is not "1" nothing is shown and no dialog appears; the
                        // popup stays open with an empty list.
                        if (addressResult.equals("1")) {
                            // The adapter receives the popup as well as the list; the empty string
                            // argument is passed as is.
                            addressAdapter = new AddressAdapter(CustomerActivity.this, addresslist,"", outofstockpopup);
                            addressAdapter.notifyDataSetChanged();
                            recyclerAddress.setAdapter(addressAdapter);
                        }
                    } else {
                        alert("No Records Found", "0");

                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AddressListClass>> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }


    /**
     * Dialog whose OK behaviour depends on type. "0" and unknown values only close the dialog;
     * "address" also closes the add-address popup. AlertDialog buttons close the dialog
     * themselves, so the explicit dismiss calls only repeat that.
     */
    private void alert(String alert, String type) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerActivity.this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(alert);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {
            if (type.equals("0")) {
                dialog.dismiss();
            } else if (type.equals("address")) {
                // Assumes addaddresspop has been created, which holds because only AddAddressApi
                // passes the address type.
                addaddresspop.dismiss();
            } else {
                dialog.dismiss();
            }

        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }




}
