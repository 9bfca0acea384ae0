/*
 * Defines a contacts screen that inflates tab_contact and holds a routine that requests the ALL
 * contact list from GetContactListByType. The routine sends the stored user id and, when the first
 * returned row reports result "1", binds a CustomerAdapter built from the reply and that same user
 * id to recyclerDeliverlist. onViewCreated and onResume add nothing beyond the framework defaults,
 * and alert reports empty or failed replies in a modal dialog.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class ContactDetailsFragment extends Fragment  {

    ImageView imgSelectedBack, imgCamera, imgUpload;
    RecyclerView recyclerDeliverlist;
    CustomerAdapter customerAdapter;
    TextView lblCount;
    RelativeLayout rytIncoming;
    /**
     * Starts empty and is replaced by the body of each accepted reply.
     */
    List<ContactsListClass> contactList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_contact, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The body carries UserId and ContactType "ALL". The progress dialog shown first is closed by
     * both callbacks.
     */
    private void AllContactsApi() {
        final ProgressDialog progress = CustomLoading.createProgressDialog(getContext());
        progress.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject object = new JsonObject();
        object.addProperty("UserId", UserId);
        object.addProperty("ContactType", "ALL");

        GroceryInterface service = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ContactsListClass>> call = service.GetContactListByType(object);
        call.enqueue(new Callback<List<ContactsListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<ContactsListClass>> call, @NonNull Response<List<ContactsListClass>> response) {
                progress.dismiss();

                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 go on to read the body. Other codes, for example 403, show the
                // connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    // Only a null body takes the "No Records Found" branch here.
                    if (response.body() != null) {
                        contactList = response.body();
                        // The result is taken from the first row, and all rows, including that
                        // one, are passed to the adapter.
                        String res = contactList.get(0).getResult();
                        String msg = contactList.get(0).getMessage();
                        // Contacts are bound only when that result is "1". A value such as "0"
                        // changes nothing and shows no message.
                        if (res.equals("1")) {
                            // The adapter also receives the UserId captured from the enclosing
                            // method. The lambda can use it because the variable is never
                            // reassigned.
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
            public void onFailure(@NonNull Call<List<ContactsListClass>> call, @NonNull Throwable t) {
                // Retrofit calls this for network failures and unconvertible bodies. The spinner
                // is closed before the alert.
                progress.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Builds a dialog with a single OK button that cannot be cancelled. A null context, as when a
     * reply arrives after the fragment detached, skips the dialog.
     */
    private void alert(String message) {
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
