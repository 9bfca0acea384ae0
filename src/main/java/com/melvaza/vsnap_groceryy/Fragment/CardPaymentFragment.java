/*
 * Fetches the user's CARD payments and lists them in a vertical RecyclerView. The layout is
 * inflated first, onViewCreated then configures the list, and onResume queues the request, so the
 * callback always finds the list set up. Every resume issues a new request. A good reply swaps in
 * a new PaymentAdapter over the returned rows, while empty or failed replies raise a modal alert.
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

public class CardPaymentFragment extends Fragment {

    ImageView imgSelectedBack, imgCamera, imgUpload;
    RecyclerView recyclerDeliverlist;
    PaymentAdapter paymentAdapter;
    TextView lblCount;
    RelativeLayout rytIncoming;

    /**
     * Holds the most recent reply, and each success assigns a new list to it.
     */
    List<PaymentListClass> payments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_delivery, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        // Hides the rytIncoming section so that the list alone fills the screen.
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // With a fixed size the RecyclerView does not re-measure itself on data changes. Turning
        // off nested scrolling keeps the list from cooperating with a scrolling parent.
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(mLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Up to 80 detached rows of view type 0 are kept for reuse, which cuts inflation while
        // scrolling a long payment list.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

    }

    /**
     * Sends UserId, PaymentType "CARD" and Date as the JSON body. The progress dialog opened
     * before the call closes in onResponse and onFailure alike.
     */
    private void CardPaymentApi() {
        final ProgressDialog progress = CustomLoading.createProgressDialog(getContext());
        progress.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject object = new JsonObject();
        object.addProperty("UserId", UserId);
        object.addProperty("PaymentType", "CARD");
        object.addProperty("Date", "");

        GroceryInterface service = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<PaymentListClass>> call = service.GetPaymentListByType(object);
        call.enqueue(new Callback<List<PaymentListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentListClass>> call, @NonNull Response<List<PaymentListClass>> response) {
                progress.dismiss();

                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // A 200 or a 201 is accepted. Any other status, for example 404, falls to the
                // outer else and shows the connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    // If the body is null or the list has zero rows, the user sees "No Records
                    // Found" and the previous rows stay.
                    if (response.body() != null && response.body().size() > 0) {
                        payments = response.body();
                        // Only the first row carries the result that is checked, yet that row is
                        // still displayed with the rest.
                        String res = payments.get(0).getResult();
                        String msg = payments.get(0).getMessage();
                        // The list is bound only when the first row's result equals "1". For
                        // example, a result of "0" changes nothing on screen and shows no alert.
                        if (res.equals("1")) {
                            // Creating a fresh adapter per reply means a resume-triggered reload
                            // replaces every row shown.
                            paymentAdapter = new PaymentAdapter(getContext(), payments);
                            recyclerDeliverlist.setAdapter(paymentAdapter);
                            paymentAdapter.notifyDataSetChanged();

                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<PaymentListClass>> call, @NonNull Throwable t) {
                // Covers transport errors and conversion failures. Closing the spinner first keeps
                // the alert from appearing under it.
                progress.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Running the request here refreshes the card payments each time the screen comes back to
        // the foreground.
        CardPaymentApi();
    }



    /**
     * Builds a dialog with a single OK button that the user cannot cancel. A null context, which
     * occurs once the fragment has detached before a late callback, makes this do nothing.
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
