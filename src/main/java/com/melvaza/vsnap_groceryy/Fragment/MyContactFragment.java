/*
 * Shows the signed-in user's recent contacts. Every time the fragment resumes, it posts the stored
 * user ID with ContactType RECENT to the contact-list endpoint and fills the list from the reply.
 * The first row's Result decides whether the rows are shown. An empty reply or a failed request
 * ends in a blocking alert.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.CustomerAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.ContactsListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyContactFragment  extends Fragment {
    RecyclerView recyclerDeliverlist;
    ImageView imgUpload,imgCamera,imgSelectedBack;
    RelativeLayout rytIncoming;
    TextView lblCount;
    CustomerAdapter customerAdapter;
    /**
     * Replaced by the response body on each successful load; it starts empty so the field is never
     * null before the first reply.
     */
    List<ContactsListClass> contactList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_delivery, container, false);
        recyclerDeliverlist = v.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = v.findViewById(R.id.rytIncoming);
        lblCount = v.findViewById(R.id.lblCount);
        // The rytIncoming block from the shared delivery layout is hidden, so only the contact
        // list shows.
        rytIncoming.setVisibility(View.GONE);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Up to 80 spare holders of view type 0 are kept, so a long contact list scrolls by
        // reusing rows.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The same views are looked up again and the list is configured again on the view passed
        // in, which is the one just returned by onCreateView.
        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

    }
    /**
     * Shows a progress dialog, then posts the user ID with a fixed RECENT contact type and handles
     * the reply asynchronously on the main thread.
     */
    private void MyContactsApi() {
        ProgressDialog progressDoalog;
        progressDoalog = CustomLoading.createProgressDialog(getContext());
        progressDoalog.show();

        // UserId is also handed to the adapter, so each row receives the same user ID that the
        // request used.
        String UserId = SharedPreference.getSH_Userid(getContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("ContactType", "RECENT");
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ContactsListClass>> getlist = groceryInterface.GetContactListByType(jsonObject);
        getlist.enqueue(new Callback<List<ContactsListClass>>() {
            @Override
            public void onResponse(Call<List<ContactsListClass>> call, Response<List<ContactsListClass>> response) {
                progressDoalog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Both 200 and 201 count as success; any other code gets the connection message.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {
                        contactList = response.body();
                        String result = contactList.get(0).getResult();
                        contactList.get(0).getMessage();

                        // Only "1" shows the rows, through a new adapter that replaces the old
                        // one; any other Result leaves the current list as it is and shows no
                        // alert.
                        if (result.equals("1")) {
                        customerAdapter = new CustomerAdapter(getContext(), contactList,UserId);

                        recyclerDeliverlist.setAdapter(customerAdapter);
                        customerAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // Reached when the body is null or empty.
                        alert("No Records Found");
                    }
                } else
                    alert("Check your internet connection");
            }

            @Override
            public void onFailure(Call<List<ContactsListClass>> call, Throwable t) {
                // On a network or conversion error the progress dialog is closed before the alert
                // is shown.
                progressDoalog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this tab or screen fetches the recent
        // contacts again.
        MyContactsApi();
    }
    /**
     * Shows a modal OK alert only while the fragment has a context, so late replies after
     * detaching show nothing.
     */
    private void alert(String message) {
        if(getContext()!=null){
            final AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            alert.setTitle("Alert");
            alert.setMessage(message);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.create();
            alert.show();
        }
    }
}
