/*
 * Shows one customer's contact screen: a pie chart of order outcomes, the phone number with a dial
 * button, a favourite checkbox and a primary address. All of these are filled from one detail
 * request that runs when the view is created and again on every resume. The customer id is read
 * from shared preferences when it is needed, and each request is built through GroceryClient,
 * shows its own progress dialog and dismisses it in both callbacks. StateListApi loads states into
 * a field in the background, and PopupAddAddress later copies them into its spinner before
 * AddAddressApi posts the form. AddressListPopup opens a list that AddressListApi fills, and
 * FavouriteApi is driven by the checkbox listener that the detail response installs.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;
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

/**
 * Views and popups are kept as fields because network callbacks and popup listeners fill or close
 * them after onViewCreated has returned.
 */
public class DetailsCnctFragment extends Fragment {

    CustomerAdapter customerAdapter;
    CheckBox imgFavourite;
    Button btnViewlastOrder,btnCall;
    PieChartView pieChartView;
    boolean isfavourite;
    LinearLayout lnrAddAdress,lnrAddAdressOne,lnrSMS;
    /**
     * Set to "REMOVE" on each detail load and overwritten by the checkbox listener just before
     * each FavouriteApi call.
     */
    String FavouriteType;
    TextView lblpopclose,lblFavourite;
    TextView lblNumber,lblCancelled,lblDeliverd,lblRejected,lbladdress1,lbladdress2,lblCity,lblstate,lblCountry;
    RecyclerView recyclerDeliverlist,recyclerAddress;
    RelativeLayout rytIncoming;

    List<List<SpecificContactDetailsClass>> contactDetails= new ArrayList<>();
    /**
     * Replaced by the body of each non-empty address-list reply and handed to AddressAdapter. Only
     * its first entry's Addressresult decides whether the list is shown.
     */
    List<AddressListClass> addresslist= new ArrayList<>();
    /**
     * Empty until StateListApi succeeds. PopupAddAddress reads it when the form opens, so a form
     * opened before that reply arrives has no states to pick.
     */
    List<StateListClass> states= new ArrayList<>();
    AddressAdapter addressAdapter;
    TextView lblpopadd,lbl2;

    /**
     * popupWindow holds the favourite confirmation from FavouitePopup. outofstockpopup holds the
     * address-choice list from AddressListPopup and is passed to AddressAdapter.
     */
    PopupWindow popupWindow,outofstockpopup;
    /**
     * The add-address form. alert(msg, "address") dismisses it, so PopupAddAddress must have
     * created it before AddAddressApi replies.
     */
    PopupWindow addaddresspop;

    /**
     * Rebuilt from states each time the add-address form opens, index for index: Statespin[i] is
     * the name at spinner position i and Statespinid[i] is that state's id.
     */
    String[] Statespin;
    String[] Statespinid;
    /**
     * Name, not id, of the state last picked in a spinner. Because it is a field it survives from
     * one form to the next, and it is what AddAddressApi sends as "state".
     */
    String stateselected;
    ImageView imgback,imgSelectedBack,imgUpload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a Fragment must; the views are bound in
        // onViewCreated.
        return inflater.inflate(R.layout.tab_cntct_details, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        // All views are bound before any request starts, because the callbacks write straight into
        // these fields.
        pieChartView = view.findViewById(R.id.pie_chart);
        lblNumber=view.findViewById(R.id.lblNumber);
        lblCancelled=view.findViewById(R.id.lblCanceled);
        lblDeliverd=view.findViewById(R.id.lblDelivered);
        lblRejected=view.findViewById(R.id.lblRejected);
        imgFavourite=view.findViewById(R.id.imgFavourite);
        btnCall=view.findViewById(R.id.btnCall);
        btnViewlastOrder=view.findViewById(R.id.btnViewlastOrder);
        btnCall=view.findViewById(R.id.btnCall);
        lnrAddAdressOne=view.findViewById(R.id.lnrAddAdressOne);
        lnrAddAdress=view.findViewById(R.id.lnrAddAdress);
        lnrSMS=view.findViewById(R.id.lnrSMS);
        lbladdress1=view.findViewById(R.id.lbladdress1);
        lbladdress2=view.findViewById(R.id.lbladdress2);
        lblCity=view.findViewById(R.id.lblCity);
        lblstate=view.findViewById(R.id.lblstate);
        lblCountry=view.findViewById(R.id.lblCountry);
        // The SMS row starts hidden, so its click listener below can only run once the row is made
        // visible.
        lnrSMS.setVisibility(View.GONE);

        // onResume runs after onViewCreated and calls this too, so the detail request is sent
        // twice when the fragment first appears. Each call stacks its own progress dialog.
        SpecificContactDetailApi();

        Log.d("setDetailApi","api");
        lnrAddAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, so the list shows addresses of whichever customer is stored
                // at that moment.
                String customerid=SharedPreference.getSH_Contactcustomer(getContext());
                AddressListPopup(customerid);
            }
        });


        //Add Address popup
        lnrAddAdressOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerid=SharedPreference.getSH_Contactcustomer(getContext());
                // The empty first argument travels through PopupAddAddress and is sent by
                // AddAddressApi as OrderId.
                PopupAddAddress("",customerid);
            }
        });

        //Send as Address for rider
        lnrSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String AddressID="AddressId";
                SmsAddressApi(AddressID);
            }
        });

        // Runs alongside the detail request, each with its own dialog. The states must arrive
        // before the add-address form is opened, or its spinner is empty.
        StateListApi();

    }

    /**
     * Posts UserID, the given AddressID and an empty RiderID, then reads only the first element of
     * the returned array. Result "1" and any other result both show the server's Message with an
     * alert that only closes itself, and an empty array shows "No Records Found".
     */
    private void SmsAddressApi(String addressId) {

        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("UserID", userId);
        jsonObject.addProperty("AddressID", addressId);
        jsonObject.addProperty("RiderID", "");

        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiInterface.SendAddressToRider(jsonObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code()+" - "+response.toString());

                // Only 200 and 201 count as success; any other status, including a server error,
                // shows the connection message.
                if (response.code() != 200 && response.code() != 201) {
                    alert("Check your internet connection","0");
                } else if (response.body() != null) {
                    try {
                        // The Gson array is turned back into text and parsed with org.json. A
                        // missing result or Message key throws JSONException, which is only
                        // logged, so the dialog closes with no alert shown.
                        JSONArray jsonArray=new JSONArray(response.body().toString());
                        if (jsonArray.length()>0){
                            JSONObject statusObj=jsonArray.getJSONObject(0);

                            String result=statusObj.getString("result");
                            String message=statusObj.getString("Message");

                            if (result.equals("1")){
                                alert(message,"1");
                            }else {
                                alert(message,"0");
                            }
                        }else {
                            alert("No Records Found","0");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alert("No Records Found","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection","0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Fetches the state list with no request body and stores it in states. Nothing on screen
     * changes until the add-address form is opened.
     */
    private void StateListApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(getContext());

        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<StateListClass>> call = apiInterface.GetStateList();
        call.enqueue(new Callback<List<StateListClass>>() {
            @Override
            public void onResponse(Call<List<StateListClass>> call, Response<List<StateListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code()+" - "+response.toString());

                if (response.code() != 200 && response.code() != 201) {
                    alert("Check your internet connection","0");
                } else if (response.body() != null) {
                    // The whole list is replaced on success; on an error status or empty body,
                    // states keeps whatever it held before.
                    states =response.body();
                } else {
                    alert("No Records Found","0");
                }
            }

            @Override
            public void onFailure(Call<List<StateListClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection","0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Builds a focusable, full-width add-address form centred on screen and fills its state
     * spinner from states. Save checks the fields in order and hands them to AddAddressApi, and
     * from is passed through unchanged as OrderId.
     */
    private void PopupAddAddress(String from,String customerid) {
        LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView1 = inflater1.inflate(R.layout.popup_addaddress, null);
        addaddresspop = new PopupWindow(customView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addaddresspop.showAtLocation(customView1, Gravity.CENTER, 0, 0);
        addaddresspop.setContentView(customView1);
        // The content view's parent exists only after showAtLocation, so this must come after it.
        // Its LayoutParams are the popup window's WindowManager.LayoutParams; setting
        // FLAG_DIM_BEHIND with dimAmount 0.8 and calling updateViewLayout dims the screen behind
        // the form.
        View container = (View) addaddresspop.getContentView().getParent();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);

        EditText edAddressOne,edAddressTwo,edPincode,edCity,edcountry;
        ImageView imgMenu;
        Spinner spnState;
        Button btnSave;
        edAddressOne=customView1.findViewById(R.id.edAddressOne);
        edAddressTwo=customView1.findViewById(R.id.edAddressTwo);
        edPincode=customView1.findViewById(R.id.edPincode);
        edCity=customView1.findViewById(R.id.edCity);
        edcountry=customView1.findViewById(R.id.edcountry);
        imgMenu=customView1.findViewById(R.id.imgMenu);
        spnState=customView1.findViewById(R.id.spnState);
        btnSave=customView1.findViewById(R.id.btnSave);


        // The arrays are sized to states. With no states yet, the spinner is empty and
        // onItemSelected never fires, so Save stops at "Please select state" unless a state was
        // picked in an earlier form.
        Statespin=new String[states.size()];
        Statespinid=new String[states.size()];
        if (states.size()>0){
            for (int  i=0;i<states.size();i++){
                Statespinid[i]=states.get(i).getStateId();
                Statespin[i]=states.get(i).getState();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, Statespin);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnState.setAdapter(adapter);

        // A Spinner selects position 0 by itself once laid out, which fires this listener.
        // stateselected therefore normally holds the first state's name even if the user never
        // touches the spinner.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is the display name from Statespin; the matching id in Statespinid is
                // not read here.
                stateselected = (String)parent.getItemAtPosition(position);

                Log.d("spinitem",stateselected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Closing here discards what was typed; the next open inflates a new, empty form.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddresspop.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edAddressOne.getText().toString().isEmpty()){
                    alert("Please enter Address line 1","0");
                }else if (edAddressTwo.getText().toString().isEmpty()){
                    alert("Please enter Address line 2","0");
                }else if (edPincode.getText().toString().isEmpty()){
                    alert("Please enter Pincode","0");
                }else if (edCity.getText().toString().isEmpty()){
                    alert("Please enter city","0");
                }else if (stateselected == null || stateselected.equals("")){
                    alert("Please select state","0");
                } else {
                    AddAddressApi(from,customerid,edAddressOne.getText().toString(),edAddressTwo.getText().toString(),
                            edPincode.getText().toString(),edCity.getText().toString(),
                            edcountry.getText().toString(),stateselected);
                }
            }
        });

    }

    /**
     * Posts the form as one JSON object with the keys exactly as spelled here. Any reply with at
     * least one element shows the server's Message with type "address", whatever its result, so OK
     * also closes the form. Error statuses, empty replies and failures use "0" and leave the form
     * open for another try.
     */
    private void AddAddressApi(String from, String customerid, String addressone,
                               String addresstwo, String pincode, String city, String country, String state) {

        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("UserID", userId);
        jsonObject.addProperty("OrderId", from);
        jsonObject.addProperty("CustomerId", customerid);
        jsonObject.addProperty("AddressLine1", addressone);
        jsonObject.addProperty("AddressLine2", addresstwo);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("state", state);
        jsonObject.addProperty("country", country);
        jsonObject.addProperty("pincode", pincode);

        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiInterface.AddCustomerAddress(jsonObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code()+" - "+response.toString());

                if (response.code() != 200 && response.code() != 201) {
                    alert("Check your internet connection","0");
                } else if (response.body() != null) {
                    try {
                        // A JSONException here is only logged, so no alert appears and the form
                        // stays open.
                        JSONArray jsonArray=new JSONArray(response.body().toString());
                        if (jsonArray.length()>0){
                            JSONObject statusObj=jsonArray.getJSONObject(0);

                            String result=statusObj.getString("result");
                            String message=statusObj.getString("Message");

                            if (result.equals("1")){
                                alert(message,"address");
                            }else {
                                alert(message,"address");
                            }
                        }else {
                            alert("No Records Found","0");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alert("No Records Found","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection","0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Requests the stored customer's details and, from one JSON object, draws the chart, sets the
     * favourite box, first address and number, and installs the call and favourite listeners. It
     * runs on every onResume, so each run replaces the listeners from the one before.
     */
    private void SpecificContactDetailApi() {

        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);

        String userId= SharedPreference.getSH_Userid(getContext());
        String customerId= SharedPreference.getSH_Contactcustomer(getContext());
        final JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("CustomerId", customerId);


        Call<JsonObject> call = apiInterface.GetSpecificContactDetail(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                Log.d("TextMsg:Code",response.code()+" - "+response.toString());

                if (response.code() != 200 && response.code() != 201) {
                    // This overload takes no type; OK only closes the alert.
                    alert("Check Internet Connection");
                } else if (response.body() != null) {
                    try {
                        // The Gson tree is turned back into text and parsed with org.json. Every
                        // getString below throws JSONException if its key is missing. That skips
                        // the rest of this block, so the chart, labels and listeners are not
                        // updated, and "No Records Found" is shown.
                        JSONObject jsonObject=new JSONObject(response.body().toString());
                        String result=jsonObject.getString("result");
                        Log.d("result",result);

                        String Message=jsonObject.getString("Message");
                        String ContactNumer=jsonObject.getString("ContactNumer");
                        Log.d("result",ContactNumer);

                        String LastOrderId=jsonObject.getString("LastOrderId");
                        String Delivered=jsonObject.getString("Delivered");
                        String Cancelled=jsonObject.getString("Cancelled");
                        String Rejected=jsonObject.getString("Rejected");
                        String Total=jsonObject.getString("Total");
                        String Pending=jsonObject.getString("Pending");
                        String Processing=jsonObject.getString("Processing");
                        String IsFavorite=jsonObject.getString("IsFavorite");

                        Log.d("IsFavoriteSet",IsFavorite);
                        Log.d("total",Total);
                        // A customer without orders gets empty slices instead of a division by zero
                        int totalOrders=Integer.parseInt(Total);
                        // Each slice is count * 100 / total, e.g. 2 of 3 delivered gives 66.
                        int Delivercnt = totalOrders>0 ? Integer.parseInt(Delivered)*100/totalOrders : 0;
                        int Cancelledcnt = totalOrders>0 ? Integer.parseInt(Cancelled)*100/totalOrders : 0;
                        int Rejectedcnt = totalOrders>0 ? Integer.parseInt(Rejected)*100/totalOrders : 0;

                        // Only cancelled, delivered and rejected orders get slices, so the values
                        // add up to less than 100 when other orders make up part of Total.
                        // Example: Total 10 with Delivered 5, Cancelled 2 and Rejected 1 gives
                        // slices of 50, 20 and 10.
                        List<SliceValue> pieData = new ArrayList<>();
                        pieData.add(new SliceValue(Cancelledcnt, Color.YELLOW).setLabel(""));
                        pieData.add(new SliceValue(Delivercnt, Color.GREEN).setLabel(""));
                        pieData.add(new SliceValue(Rejectedcnt, Color.RED).setLabel(""));
                        PieChartData pieChartData = new PieChartData(pieData);
                        pieChartData.setHasLabels(true).setValueLabelTextSize(14);
                        pieChartData.setCenterCircleScale(0.5f);
                        // The centre shows Total's text as received, with the word "Total" under
                        // it.
                        pieChartData.setHasCenterCircle(true).setCenterText1(String.valueOf(Total)).setCenterText1FontSize(16).setCenterText1Color(Color.parseColor("#515151"));
                        pieChartData.setHasCenterCircle(true).setCenterText2("Total").setCenterText2FontSize(14).setCenterText2Color(Color.parseColor("#3aa998"));


                        pieChartView.setVisibility(View.VISIBLE);
                        pieChartView.setMinimumHeight(200);
                        pieChartView.setMinimumWidth(300);

                        pieChartView.setPieChartData(pieChartData);

                        // The box is only ever checked here, so any value other than "1" leaves it
                        // as it was. On the first load this runs before the listener below exists,
                        // so no request is sent. On a later load the earlier listener is still
                        // attached and sends "ADD" if the box was unchecked.
                        if (IsFavorite.equals("1")){
                            imgFavourite.setChecked(true);
                        }



                        // Only the first Address entry is used. An empty array makes
                        // getJSONObject(0) throw after the chart and favourite box are already
                        // set, so the number, call button and favourite listener keep their
                        // previous state and "No Records Found" appears.
                        JSONArray jAddress=jsonObject.getJSONArray("Address");
                        JSONObject jAddress1=jAddress.getJSONObject(0);
                        String Addressresult=jAddress1.getString("Addressresult");
                        String AddressMessage=jAddress1.getString("AddressMessage");
                        // When Addressresult is not "1", the address labels keep their previous
                        // text.
                        if (Addressresult.equals("1")){
                            String AddressId=jAddress1.getString("AddressId");
                            String AddressLine1=jAddress1.getString("AddressLine1");
                            String AddressLine2=jAddress1.getString("AddressLine2");
                            String city=jAddress1.getString("city");
                            String state=jAddress1.getString("state");
                            String country=jAddress1.getString("country");
                            String pincode=jAddress1.getString("pincode");

                            lbladdress1.setText(AddressLine1);
                            lbladdress2.setText(AddressLine2);
                            lblCity.setText(city+" - "+pincode);
                            lblstate.setText(state);
                            lblCountry.setText(country);
                        }


                        FavouriteType="REMOVE";
                        lblNumber.setText(ContactNumer);

                        // ContactNumer is captured here, so the button dials the number from the
                        // latest successful load.
                        btnCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialNumber(ContactNumer);
                            }
                        });


                        // Checking the box sends "ADD", unchecking it "REMOVE".
                        imgFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                FavouriteType=isChecked ? "ADD" : "REMOVE";
                                FavouriteApi(buttonView,FavouriteType);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        alert("No Records Found");
                    }
                } else {
                    alert("No Records Found");
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check Internet Connection");
                Log.d("login:Failure", t.toString());
            }
        });

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is involved.
     */
    private void dialNumber(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + number));
        startActivity(dialIntent);
    }

    private String readStae() {
        return "ADD";
    }

    //Favourite confirmation popup
    private void FavouitePopup(View v) {
        // Shown only after a favourite request returns result "1". Unlike the address popups it is
        // created non-focusable. It is placed at the top of v's window and dimmed to 0.7 the same
        // way, and it stays until OK is tapped.
        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_favourite_contact, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false); // Creation of popup
        popupWindow.setContentView(popupView);
        lblFavourite=popupView.findViewById(R.id.lblFavourite);
        Button btnOk=popupView.findViewById(R.id.btnOk);

        popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
        View container = (View) popupWindow.getContentView().getParent();
        WindowManager wm = (WindowManager) getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    //favourite api
    private void FavouriteApi(View v , String type) {
        // Sends the stored user and customer ids with the type ADD or REMOVE. Result "1" opens the
        // confirmation popup anchored to the checkbox, and any other result shows the server's
        // Message. The checkbox keeps its new state whatever the reply.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(getContext());
        String customerid= SharedPreference.getSH_Contactcustomer(getContext());

        JsonObject jsonObject1=new JsonObject();
        jsonObject1.addProperty("UserId", userId);
        jsonObject1.addProperty("CustomerId", customerid);
        jsonObject1.addProperty("FavouriteType", type);


        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call1 = apiInterface.MarkCustomerAsFavourite(jsonObject1);
        call1.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code()+" - "+response.toString());

                if (response.code() != 200 && response.code() != 201) {
                    alert("Check your internet connection");
                } else if (response.body() != null) {
                    try {
                        // As in the other array replies, a JSONException is only logged and
                        // nothing is shown to the user.
                        JSONArray jsonArray=new JSONArray(response.body().toString());

                        if (jsonArray.length()>0){
                            JSONObject statusObj=jsonArray.getJSONObject(0);

                            String result=statusObj.getString("result");
                            String Message=statusObj.getString("Message");

                            if (result.equals("1")){
                                FavouitePopup(v);
                            }else {
                                alert(Message);
                            }
                        }else {
                            alert("No Records Found");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alert("No Records Found");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-requests the details each time the fragment resumes, so coming back from the dialer
        // or another screen refreshes the chart, box and address.
        SpecificContactDetailApi();
    }

    /**
     * Shows nothing once the fragment is detached and getContext() returns null. Because it is not
     * cancelable, back and outside touches do not close it; only OK does.
     */
    private void alert(String msg) {
        if (getContext()!=null) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);


            alertDialogBuilder.setTitle("Alert");
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialogBuilder.show();
        }
    }

    //Choose Address
    private void AddressListPopup(String customerid) {

        // Reuses the activity_outof_stock layout as an address chooser. The title becomes "Choose
        // Address" and the back, close and lbl3 views are hidden. The popup opens empty and is
        // filled when AddressListApi replies.
        LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView1 = inflater1.inflate(R.layout.activity_outof_stock, null);
        outofstockpopup = new PopupWindow(customView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        outofstockpopup.showAtLocation(customView1, Gravity.CENTER, 0, 0);
        outofstockpopup.setContentView(customView1);
        View container = (View) outofstockpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);

        // These views are fields, so each open overwrites the references to the previous popup.
        // AddressListApi sets its adapter on whichever list is current when its reply arrives.
        recyclerAddress=customView1.findViewById(R.id.recyclerOutofstock);
        lblpopclose=customView1.findViewById(R.id.lblClose);
        lblpopadd=customView1.findViewById(R.id.lbl3);
        imgback=customView1.findViewById(R.id.imgback);
        lbl2=customView1.findViewById(R.id.lbl2);

        lbl2.setText("Choose Address");

        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.GONE);
        lblpopadd.setVisibility(View.GONE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerAddress.setLayoutManager(mLayoutManager);
        recyclerAddress.setItemAnimator(new DefaultItemAnimator());


        AddressListApi(customerid);

    }

    /**
     * Fetches every address of the given customer. A null or empty body shows "No Records Found".
     * Only the first entry's Addressresult is checked, and if it is not "1" the list stays empty
     * with no alert.
     */
    private void AddressListApi(String customerid) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(getContext());

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("CustomerId", customerid);


        GroceryInterface apiInterface =
                GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<AddressListClass>> call = apiInterface.GetAllAddressOfCustomer(jsonObject);
        call.enqueue(new Callback<List<AddressListClass>>() {
            @Override
            public void onResponse(Call<List<AddressListClass>> call, Response<List<AddressListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code()+" - "+response.toString());

                if (response.code() != 200 && response.code() != 201) {
                    alert("Check your internet connection","0");
                } else if (response.body() != null && response.body().size() > 0) {
                    addresslist =response.body();

                    String Addressresult=addresslist.get(0).getAddressresult();
                    String AddressMessage=addresslist.get(0).getAddressMessage();

                    if (Addressresult.equals("1")){
                        // A new adapter receives the full list, an empty string and the popup
                        // itself; setting it on recyclerAddress makes the rows appear.
                        addressAdapter=new AddressAdapter(getContext(),addresslist,"",outofstockpopup);
                        addressAdapter.notifyDataSetChanged();
                        recyclerAddress.setAdapter(addressAdapter);
                    }

                } else {
                    alert("No Records Found","0");
                }
            }

            @Override
            public void onFailure(Call<List<AddressListClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection","0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * type picks what the OK button does besides closing the alert. "0" and any other value other
     * than "address" close only the alert. Like alert(String), it shows nothing once the fragment
     * is detached.
     */
    private void alert(String msg, final String type) {
        if (getContext() == null) return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);


        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (type.equals("0")) {
                    arg0.dismiss();
                } else if (type.equals("address")) {
                    addaddresspop.dismiss();
                }else {
                    arg0.dismiss();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
