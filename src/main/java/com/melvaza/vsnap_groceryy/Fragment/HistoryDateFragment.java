/*
 * Lets the user pick a From and To date and loads the contact history between them for the stored
 * user and contact customer, then lists the returned rows. All three date pickers share myCalendar
 * and write their result into the labels and into the FromDate and Todate strings, which the
 * search button later sends to the server. To can only be picked once From is set, and only
 * between From and today. Choosing From again after To is set goes through a confirm dialog that
 * clears To first. Each reply is judged by the Result of its first row, and problems are shown in
 * a blocking alert.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.DateDetailsListAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.ContactHistoryDateClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDateFragment extends Fragment {
    LinearLayout lnrSearch, lnrFromDate, lnrToDate;
    RecyclerView recylerDate;
    DateDetailsListAdapter dateDetailsListAdapter;
    TextView lblFromDate, lblToDate;
    /**
     * FromDate and Todate keep the dd/MM/yyyy text last written into the labels; they stay null
     * until a date is picked and are sent as they are when searching.
     */
    String Userid, CustomerID, FromDate, Todate;
    RelativeLayout rytIncoming;
    /**
     * difference and difftDays are set by updateToDateLabel to the From–To span in milliseconds
     * and in whole days.
     */
    long difference, NumberOfDays,difftDays;
    /**
     * One calendar serves every picker, so each picker opens on the date last chosen in any of
     * them, and each onDateSet overwrites it before the label is formatted.
     */
    Calendar myCalendar = Calendar.getInstance();
    List<ContactHistoryDateClass> datelist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tab_history_date, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recylerDate = view.findViewById(R.id.recylerDate);
        lblFromDate = view.findViewById(R.id.lblFromDate);
        lblToDate = view.findViewById(R.id.lblToDate);
        lnrFromDate = view.findViewById(R.id.lnrFromDate);
        lnrToDate = view.findViewById(R.id.lnrToDate);
        lnrSearch = view.findViewById(R.id.lnrSearch);
        // The hints show only while a label is empty; the To picker checks the From label's text,
        // so a showing hint still counts as no From date.
        lblFromDate.setHint("From");
        lblToDate.setHint("To");
        Userid = SharedPreference.getSH_Userid(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recylerDate.setHasFixedSize(true);
        recylerDate.setLayoutManager(layoutManager);
        recylerDate.setItemAnimator(new DefaultItemAnimator());
        recylerDate.setNestedScrollingEnabled(false);
        // Keeps up to 80 spare holders of view type 0, so scrolling a long history reuses rows
        // instead of inflating new ones.
        recylerDate.getRecycledViewPool().setMaxRecycledViews(0, 80);

        // The date pickers are wired before the search button, so dates can be chosen before any
        // request is made.
        FromToDate();

        lnrSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each search sends the current FromDate and Todate; Gson's addProperty stores a
                // null string as JSON null, so an unpicked date goes out as null.
                GetContactHistoryApi();
            }
        });


    }

    /**
     * Shows a progress dialog and reads the user and customer IDs fresh from shared preferences.
     * It then posts them with both dates and handles the reply asynchronously; on Android,
     * Retrofit runs these callbacks on the main thread, so they can touch views directly.
     */
    private void GetContactHistoryApi() {
        ProgressDialog progressDoalog = CustomLoading.createProgressDialog(getContext());
        progressDoalog.show();

        Userid = SharedPreference.getSH_Userid(getContext());
        CustomerID = SharedPreference.getSH_Contactcustomer(getContext());
        Log.d("cusID",CustomerID);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", Userid);
        jsonObject.addProperty("CustomerId", CustomerID);
        jsonObject.addProperty("FromDate", FromDate);
        jsonObject.addProperty("ToDate", Todate);

        // A new service proxy is built from the shared client on every search.
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ContactHistoryDateClass>> getlist = groceryInterface.GetContactHistory(jsonObject);
        getlist.enqueue(new Callback<List<ContactHistoryDateClass>>() {
            @Override
            public void onResponse(Call<List<ContactHistoryDateClass>> call, Response<List<ContactHistoryDateClass>> response) {
                progressDoalog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Both 200 and 201 count as success; any other HTTP code gets the same connection
                // message as a network failure.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {
                        datelist = response.body();
                        // The server reports the outcome of the whole list in the first row's
                        // Result and Message fields, and the other rows carry data.
                        String result = datelist.get(0).getResult();
                        String resmsg = datelist.get(0).getMessage();

                        // "1" means the rows are history entries: a new adapter is built on the
                        // list and attached, replacing any earlier results. Any other value,
                        // including the text "null", shows the first row's message.
                        if (result.equals("1")) {
                            dateDetailsListAdapter = new DateDetailsListAdapter(getContext(), datelist);
                            dateDetailsListAdapter.notifyDataSetChanged();
                            recylerDate.setAdapter(dateDetailsListAdapter);

                        } else if (result.equals("null")) {

                            alert(resmsg, "0");
                        } else {
                            alert(resmsg, "0");
                        }

                    } else {
                        // Reached when the body is null or an empty list.
                        alert("No Records Found", "0");
                    }

                } else
                    alert("Check your internet connection", "0");

            }

            @Override
            public void onFailure(Call<List<ContactHistoryDateClass>> call, Throwable t) {
                // Called on a network error or when the body cannot be converted; the progress
                // dialog is closed before the alert so the two never stack.
                progressDoalog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Both pickers are wired here. To depends on From being set, and changing From while To is set
     * must go through DateAlert.
     */
    private void FromToDate() {


        lnrToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a To day copies it into the shared calendar and then into the To label,
                // which also works out the day span.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateToDateLabel(lblToDate);
                    }

                };

                // The dialog is built before the From check but is shown only when a From date
                // exists.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogThemeparent, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                if (lblFromDate.getText().toString().isEmpty()) {
                    alert("Please Choose From Date", "");
                } else {
                    // FromDate is parsed back with the same dd/MM/yyyy pattern that updateLabel
                    // wrote, to get the lower bound for the To picker.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                    Date date1 = null;
                    try {
                        date1 = sdf.parse(FromDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long milliseconds = date1.getTime();
                    // The parsed date has no time part, so the bound falls at midnight at the
                    // start of the From day and that day itself can still be picked as To.
                    datePickerDialog.getDatePicker().setMinDate(milliseconds);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            }
        });

        lnrFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From opens directly only while To is empty; once To is set, DateAlert asks
                // first, so that To can be cleared.
                if (lblToDate.getText().toString().isEmpty()) {
                    DatePickerDialog.OnDateSetListener date_Two = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateLabel(lblFromDate);

                        }

                    };

                    new DatePickerDialog(getActivity(), R.style.DialogThemeparent, date_Two, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    DateAlert("Do You Want to Change FROM Date");
                }
            }
        });

    }

    /**
     * Formats the shared calendar as dd/MM/yyyy into the given label and copies that text into
     * FromDate, whichever label is passed in.
     */
    public void updateLabel(TextView lblFromDate) {
        String myFormat = "dd/MM/yyyy";
        // For this all-numeric pattern, Locale.US here and Locale.FRANCE in the To path give the
        // same text, so either string parses back in the other's format.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lblFromDate.setText(sdf.format(myCalendar.getTime()));
        FromDate = lblFromDate.getText().toString();

    }

    /**
     * Writes the picked To date into the label and Todate, then works out how many whole days lie
     * between From and To for the log.
     */
    private void updateToDateLabel(TextView lblToDate) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);
        lblToDate.setText(sdf.format(myCalendar.getTime()));
        Todate = lblToDate.getText().toString();

        try {
            Date date1 = sdf.parse(FromDate);
            Date date2 = sdf.parse(Todate);
            // Math.abs makes the span positive whichever date is later.
            difference = Math.abs(date2.getTime() - date1.getTime());
            // 24*60*60*1000 is 86,400,000 ms per day, and the division drops any remainder: a span
            // of 172,800,000 ms gives 2, and a 36-hour span gives 1.
            difftDays = difference / (24 * 60 * 60 * 1000);
            Log.i("Testing", difftDays + " days");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Asks before replacing the From date. Yes clears To, resets both hints and opens a From
     * picker capped at today. The dialog cannot be dismissed by tapping outside, so the user must
     * choose Yes or No.
     */
    private void DateAlert(String msg) {
        if(getContext()!=null){
            final AlertDialog.Builder dlg = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            dlg.setTitle("Alert");
            dlg.setMessage(msg);
            dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing To on Yes means a new From date can never leave an older To value
                    // showing or sent.
                    lblToDate.setText("");
                    Todate = null;
                    lblToDate.setHint("To");
                    // Both hints get the same ARGB colour string, with its alpha byte first, so
                    // the cleared To and the From label look alike.
                    lblToDate.setHintTextColor(Color.parseColor("#F1DBD8D8"));
                    lblFromDate.setHintTextColor(Color.parseColor("#F1DBD8D8"));
                    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateLabel(lblFromDate);
                        }

                    };

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogThemeparent, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // As with the To picker, the latest date that can be picked is today.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            });
            dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's buttons dismiss it when tapped, so No leaves both dates and
                    // labels as they were.
                    dlg.setCancelable(true);
                }
            });
            dlg.setCancelable(false);
            dlg.create();
            dlg.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a modal OK alert. When the fragment is no longer attached, getContext() returns null
     * and nothing is shown, for example when a reply arrives after the user has left.
     */
    private void alert(String message,String name) {
        if (getContext() != null) {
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
