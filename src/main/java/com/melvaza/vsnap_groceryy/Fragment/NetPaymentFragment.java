/*
 * Shows the signed-in user's NET payments in a vertical list. onViewCreated finds the list and
 * hides the incoming banner. Every onResume then calls NetPaymentApi, which posts the stored user
 * id, PaymentType "NET" and an empty Date to GetPaymentListByType. The response replaces the
 * payments field, and a new PaymentAdapter is attached when the first entry's result is "1". The
 * other outcomes that are checked end in a modal alert.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.PaymentAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.PaymentListClass;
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

public class NetPaymentFragment extends Fragment {
    /**
     * Replaced as a whole by each successful response body, and the adapter built from it shows
     * that same list.
     */
    List<PaymentListClass> payments = new ArrayList<>();
    PaymentAdapter paymentAdapter;
    RecyclerView recyclerDeliverlist;
    RelativeLayout rytIncoming;
    TextView lblCount;
    ImageView imgCamera, imgSelectedBack, imgUpload;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_delivery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);

        // This screen does not use the incoming-orders banner in the shared layout.
        rytIncoming.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(linearLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // View type 0 may keep up to 80 scrapped rows in the pool, so fewer rows are inflated
        // again while scrolling.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);
    }

    /**
     * Shows a progress dialog for the whole request. Both callbacks dismiss it first, so it comes
     * down once the call finishes either way.
     */
    private void NetPaymentApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("PaymentType", "NET");
        jsonObject.addProperty("Date", "");
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<PaymentListClass>> call1 = apiService.GetPaymentListByType(jsonObject);
        call1.enqueue(new Callback<List<PaymentListClass>>() {
            @Override
            public void onResponse(Call<List<PaymentListClass>> call, Response<List<PaymentListClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as success. Any other HTTP status gets the same alert as
                // a network failure.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {
                        payments = response.body();
                        // The outcome flag comes from the first row. A non-empty body whose first
                        // result is not "1" leaves the previous adapter in place and shows no
                        // alert.
                        String resultcode = payments.get(0).getResult();
                        String resultmessage = payments.get(0).getMessage();
                        if (resultcode.equals("1")) {
                            // A new adapter is built on each load because payments now points at a
                            // different list object.
                            paymentAdapter = new PaymentAdapter(getContext(), payments);
                            recyclerDeliverlist.setAdapter(paymentAdapter);
                            paymentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached for a null body or an empty list.
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<PaymentListClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        NetPaymentApi();
    }

    private void alert(String msg) {
        // Callbacks can arrive after the fragment is detached. With no context the dialog cannot
        // be built, so the message is dropped.
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(msg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // The user has to press OK, because back presses and outside taps do not close the
            // dialog.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }
}
