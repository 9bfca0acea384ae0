/*
 * Shows all of the signed-in user's contacts in a list, and fetches them again from the server
 * each time the fragment resumes. onCreateView only inflates the shared activity_delivery layout.
 * onViewCreated then finds the list views, hides the rytIncoming block and gives the list a
 * vertical layout. onResume calls AllContactsApi, which posts the stored user id with ContactType
 * "ALL" and, when the result is "1", binds the returned contacts through a new CustomerAdapter. A
 * progress dialog covers the request, and alert reports an empty list, an unexpected status code
 * or a failed call.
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
import retrofit2.Response;

public class DeleteContactFragment extends Fragment {
    RelativeLayout rytIncoming;
    RecyclerView recyclerDeliverlist;
    TextView lblCount;
    ImageView imgCamera,imgUpload,imgSelectedBack;
    CustomerAdapter customerAdapter;

    /**
     * Starts empty and is replaced as a whole by each non-empty response body; later results are
     * never merged into earlier ones.
     */
    List<ContactsListClass> contactList = new ArrayList<>();
    public DeleteContactFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_delivery, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Views are looked up here because onCreateView only inflates. onResume runs after this
        // method, so the list already has its layout manager before any response sets an adapter.
        recyclerDeliverlist=view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming=view.findViewById(R.id.rytIncoming);
        lblCount=view.findViewById(R.id.lblCount);


        // The rytIncoming block of the shared layout is hidden, so only the list shows on this
        // screen.
        rytIncoming.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(linearLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Keeps up to 80 spare rows of view type 0 for reuse, so scrolling a long contact list
        // rebinds pooled rows instead of inflating new ones.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

    }
    /**
     * Sends the request asynchronously with enqueue and returns at once. The list changes only
     * later, inside onResponse on the main thread, and only if the body is non-empty with a first
     * result of "1".
     */
    private void AllContactsApi() {

        // Shown before the call is queued. Both onResponse and onFailure dismiss it, so every path
        // closes the dialog.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        final String UserId = SharedPreference.getSH_Userid(getContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("ContactType", "ALL");

        retrofit2.Call<List<ContactsListClass>> contacts = GroceryClient
                .getClient()
                .create(GroceryInterface.class).GetContactListByType(jsonObject);
        contacts.enqueue(new retrofit2.Callback<List<ContactsListClass>>() {
            @Override
            public void onResponse(Call<List<ContactsListClass>> call, Response<List<ContactsListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as a reply. Any other code, such as 404 or 500, shows the
                // internet-connection alert, and the previous list stays on screen.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {
                        contactList = response.body();
                        // The success flag and message are read from the first element only. A
                        // result other than "1" leaves the previous list on screen and shows no
                        // alert. An empty list shows "No Records Found".
                        String result=contactList.get(0).getResult();
                        String msg=contactList.get(0).getMessage();

                        if(result.equals("1")){
                            // A new adapter is built over the fresh list on every successful load,
                            // rather than updating the old one. The user id is passed along with
                            // the contacts.
                            customerAdapter = new CustomerAdapter(getContext(), contactList,UserId);

                            recyclerDeliverlist.setAdapter(customerAdapter);
                            customerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }

            }
            @Override
            public void onFailure(Call<List<ContactsListClass>> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit calls onFailure when no HTTP response arrives or the body cannot be
                // converted. Either case ends in the same alert as a bad status code.
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }
    /**
     * Runs on every return to this fragment, so each resume shows a new progress dialog and
     * refetches the full contact list.
     */
    @Override
    public void onResume() {
        super.onResume();

        AllContactsApi();
    }

    /**
     * Does nothing once the fragment is detached and getContext() is null, so a response that
     * arrives after the user has left shows no dialog. The dialog cannot be cancelled, so only OK
     * closes it.
     */
    private void alert(String msg) {
        if(getContext()!=null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);

            alert.setTitle("Alert");
            alert.setMessage(msg);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.setCancelable(false);

            alert.create();
            alert.show();
        }
    }
}
