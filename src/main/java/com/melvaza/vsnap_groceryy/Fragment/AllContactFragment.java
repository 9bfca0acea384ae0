/*
 * Shows the user's contacts of every type in a vertical list. Each time the fragment resumes,
 * AllContactsApi posts the stored user id with ContactType "ALL" through Retrofit. On a successful
 * response it builds a fresh CustomerAdapter over the returned list and attaches it to the
 * RecyclerView prepared in onCreateView and onViewCreated. Error and empty cases end in a
 * non-cancelable dialog from alert, which does nothing once the fragment has no context.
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

public class AllContactFragment extends Fragment {
    /**
     * Rebuilt on every successful load, and null until the first response arrives.
     */
    CustomerAdapter customerAdapter;
    /**
     * Replaced by the response body on success, so this initial empty list only stands until then.
     */
    List<ContactsListClass> contactList = new ArrayList<>();
    RelativeLayout rytIncoming;
    TextView lblCount;
    RecyclerView recyclerDeliverlist;
    ImageView imgSelectedBack,imgUpload,imgCamera;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the delivery list layout and hides its incoming bar right away, since this
        // screen only lists contacts.
        View view= inflater.inflate(R.layout.activity_delivery,container,false);
        recyclerDeliverlist=view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming=view.findViewById(R.id.rytIncoming);
        lblCount=view.findViewById(R.id.lblCount);
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Lets the pool for view type 0 keep up to 80 recycled rows instead of the default, so
        // long lists need fewer new inflations while scrolling.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);
      return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks the views up again from the same view and installs a new LinearLayoutManager,
        // replacing the one set in onCreateView. Both passes leave the same settings.
        recyclerDeliverlist=view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);
    }

    /**
     * Fetches every contact for the signed-in user and shows them. The progress dialog stays up
     * until the callback runs on either the response or the failure path.
     */
    private void AllContactsApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("ContactType", "ALL");
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ContactsListClass>> call = api.GetContactListByType(jsonObject);
        call.enqueue(new Callback<List<ContactsListClass>>() {
            @Override
            public void onResponse(Call<List<ContactsListClass>> call, Response<List<ContactsListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    // A missing or empty body counts as no records. Only the first element's
                    // result flag decides whether the list is shown.
                    if (response.body() != null && response.body().size() > 0) {
                        contactList = response.body();
                        String result = contactList.get(0).getResult();
                        String msg = contactList.get(0).getMessage();
                        // A result other than "1" leaves the current adapter in place and shows no
                        // alert.
                        if (result.equals("1")) {
                            // The user id is handed to the adapter with the list. A new adapter on
                            // each load means the list is redrawn from the top.
                            customerAdapter = new CustomerAdapter(getContext(),contactList,UserId);
                            recyclerDeliverlist.setAdapter(customerAdapter);
                            customerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    // Any status other than 200 or 201 is reported as a connection problem, the
                    // same message a transport failure gets below.
                    alert("Check your internet connection");
                }
            }
            @Override
            public void onFailure(Call<List<ContactsListClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the request on every resume, so returning to this screen reloads the list and shows
        // the progress dialog again.
        AllContactsApi();

    }
    private void alert(String msg) {
        // Callbacks can land after the fragment is detached. With no context the message is
        // dropped instead of building a dialog.
        if (getContext() != null) {
            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder1.setTitle("Alert");
            builder1.setMessage(msg);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // Not cancelable, so only the OK button closes it.
            builder1.setCancelable(false);
            AlertDialog alert11 = builder1.create();
            builder1.show();
        }

    }
}
