/*
 * Requests the user's CASH payments and shows them as rows in a vertical RecyclerView. The
 * lifecycle sets the order: onCreateView inflates, onViewCreated prepares the list, and onResume
 * sends the request that fills it. Each resume repeats the request. When the first returned row
 * reports result "1", a new PaymentAdapter replaces the list's contents, and empty or failed
 * replies show a modal alert instead.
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

public class CashPaidPaymentFragment extends Fragment {

    ImageView imgSelectedBack, imgCamera, imgUpload;
    RecyclerView recyclerDeliverlist;
    PaymentAdapter paymentAdapter;
    TextView lblCount;
    RelativeLayout rytIncoming;

    /**
     * Always reflects the latest accepted reply, because each success overwrites the reference.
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
        // Keeps the rytIncoming part of the layout out of view on this screen.
        rytIncoming.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // A fixed size spares a re-measure when rows change. With nested scrolling off, a parent
        // scroll container does not take part in the list's scrolling.
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(mLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Raises the spare-view limit for view type 0 to 80, so long lists recycle rows rather
        // than inflating them.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

    }

    /**
     * Sends UserId, PaymentType "CASH" and Date in the JSON body. The spinner shown here is
     * dismissed by whichever callback Retrofit runs.
     */
    private void CashPaymentApi() {
        final ProgressDialog progress = CustomLoading.createProgressDialog(getContext());
        progress.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject object = new JsonObject();
        object.addProperty("UserId", UserId);
        object.addProperty("PaymentType", "CASH");
        object.addProperty("Date", "");

        GroceryInterface service = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<PaymentListClass>> call = service.GetPaymentListByType(object);
        call.enqueue(new Callback<List<PaymentListClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentListClass>> call, @NonNull Response<List<PaymentListClass>> response) {
                progress.dismiss();

                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Status 200 or 201 is treated as a valid answer. Other statuses, such as 500,
                // show the connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    // An absent body or a zero-length list leads to "No Records Found", and rows
                    // already on screen remain.
                    if (response.body() != null && response.body().size() > 0) {
                        payments = response.body();
                        // The result checked below comes from the first row alone, and that row is
                        // also listed.
                        String res = payments.get(0).getResult();
                        String msg = payments.get(0).getMessage();
                        // Binding happens only for a first-row result of "1". A value such as "0"
                        // leaves the list as it was, with no message.
                        if (res.equals("1")) {
                            // Each reply gets its own adapter, so a reload after resume replaces
                            // the full set of rows.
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
                // Reached on connection errors and on bodies Retrofit cannot convert. The dialog
                // is closed before the alert appears.
                progress.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading on resume means the cash list is fetched again whenever the user comes back
        // here.
        CashPaymentApi();
    }



    /**
     * Displays a dialog that cannot be dismissed by tapping outside and closes only through OK. It
     * is skipped when getContext is null, because a slow reply can outlive the fragment's
     * attachment.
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
