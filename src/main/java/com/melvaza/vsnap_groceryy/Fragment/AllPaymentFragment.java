/*
 * Loads the payment list of type ALL for the user id kept in shared preferences and shows it in a
 * vertical RecyclerView. onCreateView inflates the layout, onViewCreated sets up the list, and
 * onResume then sends the request, so the list view already exists when the network callback uses
 * it. Each resume sends a fresh request. A successful reply replaces the payments field and
 * installs a new PaymentAdapter, while an empty or failed reply ends in a modal alert.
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

public class AllPaymentFragment extends Fragment {

    ImageView imgSelectedBack, imgCamera, imgUpload;
    RecyclerView recyclerDeliverlist;
    PaymentAdapter paymentAdapter;
    TextView lblCount;
    RelativeLayout rytIncoming;

    /**
     * Starts empty and is replaced, not appended to, by the list from each successful reply.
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
        // The rytIncoming block of the layout is hidden here, so only the list shows on this
        // screen.
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // A fixed size lets the RecyclerView skip re-measuring itself when its rows change. Nested
        // scrolling is switched off below, so the list does not hand scroll events to a scrolling
        // parent.
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(mLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Lets the shared pool keep up to 80 spare rows of view type 0, the default type, so
        // scrolling back through a long list reuses rows instead of inflating new ones.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

    }

    /**
     * Builds the JSON body from UserId, PaymentType "ALL" and Date, then queues it on Retrofit.
     * The progress dialog is shown first and is dismissed in both callbacks, so every outcome
     * clears it.
     */
    private void AllPaymentApi() {
        final ProgressDialog progress = CustomLoading.createProgressDialog(getContext());
        progress.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject object = new JsonObject();
        object.addProperty("UserId", UserId);
        object.addProperty("PaymentType", "ALL");
        object.addProperty("Date", "");

        GroceryInterface service = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<PaymentListClass>> call = service.GetPaymentListByType(object);
        call.enqueue(new Callback<List<PaymentListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentListClass>> call, @NonNull Response<List<PaymentListClass>> response) {
                progress.dismiss();

                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Both 200 and 201 count as success. Any other code, such as 500, goes to the
                // final else and shows the connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    // A null body or an empty list such as [] shows "No Records Found" and leaves
                    // any earlier adapter on screen.
                    if (response.body() != null && response.body().size() > 0) {
                        payments = response.body();
                        // The status flag is read from the first row only. The whole list,
                        // including that row, then goes to the adapter.
                        String res = payments.get(0).getResult();
                        String msg = payments.get(0).getMessage();
                        // Rows are shown only when the first row's result is "1". Any other value,
                        // such as "0", leaves the view unchanged and raises no alert.
                        if (res.equals("1")) {
                            // A new adapter is built on every reply, so a reload after resume
                            // fully replaces the rows on screen.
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
                // Retrofit calls this for network errors and for bodies it cannot convert. The
                // dialog is dismissed before the alert so that the two do not stack.
                progress.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the request runs in onResume rather than onCreate, coming back to this screen
        // reloads the payments.
        AllPaymentApi();
    }


    /**
     * Shows a dialog with a single OK button that cannot be cancelled. The getContext check skips
     * the dialog when the fragment is detached, which can happen because the network callback may
     * arrive after the user has left.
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
