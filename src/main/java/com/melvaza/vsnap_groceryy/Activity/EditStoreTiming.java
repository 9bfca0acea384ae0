/*
 * Lets the user edit one existing store-timing entry: its opening time, closing time and the
 * weekdays it applies to. onCreate reads the current values from the launching intent, shows them,
 * preselects the day circles and wires every click listener. Tapping a time row stores in timetype
 * which label the radial picker's result belongs to, and onTimeSet routes the chosen time there.
 * Saving turns the seven day flags into a comma-separated list of day numbers and posts it with
 * both time labels, the user id and the timing id. An alert then reports the reply, and its OK
 * button either keeps the screen open or closes it.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditStoreTiming extends AppCompatActivity implements RadialTimePickerDialogFragment
        .OnTimeSetListener {

    TextView lbl2;
    TextView lblAdd;
    TextView lblEdit;
    TextView txtTime,txtclosetime;
    RelativeLayout lnrOpenTiming,lnrCloseTiming;

    /**
     * timetype is "1" while the opening time is being picked and "2" for the closing time; the row
     * click handlers set it before the picker opens, and onTimeSet reads it.
     */
    String strTime,timetype;

    private static final String FRAG_TAG_TIME_PICKER = "fragment_time_picker_name";

    TextView lblmon;
    TextView lbltue;
    TextView lblwed;
    TextView lblthu;
    TextView lblfri;
    TextView lblsat;
    TextView lblsun;

    LinearLayout lnrMonday;
    LinearLayout lnrTuesday;
    LinearLayout lnrWednesday;
    LinearLayout lnrThursday;
    LinearLayout lnrFriday;
    LinearLayout lnrSaturday;
    LinearLayout lnrSunday;

    /**
     * Day numbers for the request; EditStoreTimingApi clears and refills this on every save, so
     * repeated taps on save never pile up duplicates.
     */
    ArrayList<String> idlist=new ArrayList<>();
    StringBuilder strlist;

    String selHour, selMin;
    /**
     * minimumHour and minimumMinute give the picker its start time; as int fields they stay 0
     * until setMinDateTime sets them to the current time plus ten minutes.
     */
    int minimumHour, minimumMinute, selDay, selMonth, selYear;
    TimePicker timePicker1;
    TimePicker timePicker2;
    String timeString;
    String id;

    /**
     * One flag per weekday, true meaning selected (green circle); onCreate seeds them from the
     * intent, the day listeners toggle them, and EditStoreTimingApi maps them to ids 1 (Monday)
     * through 7 (Sunday).
     */
    boolean selectedMon=false;
    boolean selectedTue=false;
    boolean selectedWed=false;
    boolean selectedThu=false;
    boolean selectedFri=false;
    boolean selectedSat=false;
    boolean selectedSun=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_store_timing);

        txtTime =findViewById(R.id.lblTime);
        txtclosetime =findViewById(R.id.lblTimeCLOSE);
        lblEdit = findViewById(R.id.lblEdit);
        lbl2 = findViewById(R.id.lbl2);
        lblAdd = findViewById(R.id.lblAdd);

        lnrOpenTiming =findViewById(R.id.lnrOpenTiming);
        lnrCloseTiming =findViewById(R.id.lnrCloseTiming);

        lnrMonday =findViewById(R.id.lnrMonday);
        lnrTuesday =findViewById(R.id.lnrTuesday);
        lnrWednesday =findViewById(R.id.lnrWednesday);
        lnrThursday =findViewById(R.id.lnrThursday);
        lnrFriday =findViewById(R.id.lnrFriday);
        lnrSaturday =findViewById(R.id.lnrSaturday);
        lnrSunday =findViewById(R.id.lnrSunday);

        lblmon = findViewById(R.id.lblmon);
        lbltue = findViewById(R.id.lbltue);
        lblwed = findViewById(R.id.lblwed);
        lblthu = findViewById(R.id.lblthu);
        lblfri = findViewById(R.id.lblfri);
        lblsat = findViewById(R.id.lblsat);
        lblsun = findViewById(R.id.lblsun);

        lbl2.setText("Edit Timing");


        // getExtras() must be non-null here, so the launching intent has to carry extras; the ""
        // defaults cover only absent keys.
        id = getIntent().getExtras().getString("idstoretime", "");
        String storeTime = getIntent().getExtras().getString("storetime", "");
        String days = getIntent().getExtras().getString("weekdays", "");

        // "storetime" holds the opening and closing time separated by "-"
        String[] times = storeTime.split("-");
        // For "09:00 AM-09:00 PM" the split gives "09:00 AM" as the opening and "09:00 PM" as the
        // closing time.
        String openTime = times[0];
        Log.d("name",openTime);


        // A value with no "-" splits into a single element, so this index throws; the launcher
        // must pass both parts.
        String closeTime = times[1];
        Log.d("FileName",closeTime);

        // Matching is by substring anywhere in the string, so "Mon,Wed" preselects both Monday and
        // Wednesday, whatever the separator.
        if(days.contains("Mon"))
        {
            selectedMon=true;
            lnrMonday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblmon.setTextColor(getResources().getColor(R.color.clr_white));
        }

        if(days.contains("Tue"))
        {
            selectedTue=true;
            lnrTuesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lbltue.setTextColor(getResources().getColor(R.color.clr_white));
        }

        if(days.contains("Wed"))
        {
            selectedWed=true;
            lnrWednesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblwed.setTextColor(getResources().getColor(R.color.clr_white));
        }

        // Thursday is matched on "Thur", so a days string that spells it "Thu" leaves Thursday
        // unselected.
        if(days.contains("Thur"))
        {
            selectedThu=true;
            lnrThursday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblthu.setTextColor(getResources().getColor(R.color.clr_white));
        }

        if(days.contains("Fri"))
        {
            selectedFri=true;
            lnrFriday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblfri.setTextColor(getResources().getColor(R.color.clr_white));
        }

        if(days.contains("Sat"))
        {
            selectedSat=true;
            lnrSaturday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblsat.setTextColor(getResources().getColor(R.color.clr_white));
        }

        if(days.contains("Sun"))
        {
            selectedSun=true;
            lnrSunday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
            lblsun.setTextColor(getResources().getColor(R.color.clr_white));
        }

        // The received strings are shown unchanged, and these labels are what the save request
        // later sends unless the picker replaces them.
        txtTime.setText(openTime);
        txtclosetime.setText(closeTime);


        // timetype must be set before the picker opens, because the picker's callback uses it to
        // choose which label to update.
        lnrOpenTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timetype = "1";
                timePicker(timetype);
            }
        });

        lnrCloseTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timetype = "2";
                timePicker(timetype);
            }
        });

        // In this layout lblEdit serves as a cancel button: it leaves without sending anything.
        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lblAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditStoreTimingApi();
            }
        });

        // Each day circle toggles between a green background with white text (selected) and a
        // white background with grey text; the seven listeners differ only in the fields they
        // touch.
        lnrMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMon==false)
                {
                    lnrMonday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblmon.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedMon=true;
                }
                else
                {
                    lnrMonday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblmon.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedMon=false;
                }
            }
        });

        lnrTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedTue==false)
                {
                    lnrTuesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lbltue.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedTue=true;
                }
                else
                {
                    lnrTuesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lbltue.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedTue=false;
                }
            }
        });


        lnrWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedWed==false)
                {
                    lnrWednesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblwed.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedWed=true;
                }
                else
                {
                    lnrWednesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblwed.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedWed=false;
                }
            }
        });


        lnrThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedThu==false)
                {
                    lnrThursday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblthu.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedThu=true;
                }
                else
                {
                    lnrThursday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblthu.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedThu=false;
                }
            }
        });


        lnrFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedFri==false)
                {
                    lnrFriday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblfri.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedFri=true;
                }
                else
                {
                    lnrFriday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblfri.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedFri=false;
                }
            }
        });

        lnrSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedSat==false)
                {
                    lnrSaturday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblsat.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedSat=true;
                }
                else
                {
                    lnrSaturday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblsat.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedSat=false;
                }
            }
        });

        lnrSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedSun==false)
                {
                    lnrSunday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblsun.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedSun=true;
                }
                else
                {
                    lnrSunday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblsun.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedSun=false;
                }
            }
        });

    }

    /**
     * Which label receives the result is decided later in onTimeSet from the timetype field, not
     * inside this method.
     */
    private void timePicker(String type) {
        selHour = "";
        selMin = "";

        // The dialog is forced to 12-hour display and opens at minimumHour:minimumMinute; this
        // activity is registered as the listener, so the result arrives in onTimeSet.
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .setThemeCustom(R.style.MyBetterPickersRadialTimePickerDialog)
                .setOnTimeSetListener(this)
                .setStartTime(minimumHour, minimumMinute)
                .setForced12hFormat()
                .setDoneText("Ok")
                .setCancelText("Cancel");


        timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
    }

    /**
     * Puts the hour and minute on today's calendar and formats them with a US locale, e.g. (14, 5)
     * becomes "02:05 PM" and (0, 30) becomes "12:30 AM"; the result is also kept in timeString.
     */
    private String timeFormater(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        timeString = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(calendar.getTimeInMillis()));
        return timeString;
    }

    /**
     * Takes the current time plus ten minutes as the earliest choice; at 23:55 this rolls to
     * 00:05, so selDay, selMonth and selYear move with it. It also writes that time into the
     * opening label.
     */
    private void setMinDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        selDay = calendar.get(Calendar.DAY_OF_MONTH);
        selMonth = calendar.get(Calendar.MONTH);
        selYear = calendar.get(Calendar.YEAR);
        minimumHour = calendar.get(Calendar.HOUR_OF_DAY);
        minimumMinute = calendar.get(Calendar.MINUTE);
        selHour = Integer.toString(minimumHour);
        selMin = Integer.toString(minimumMinute);
        txtTime.setText(timeFormater(minimumHour, minimumMinute));
    }

    /**
     * Called when the picker's done button is pressed; a timetype of "1" updates the opening label
     * and "2" the closing label.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (timetype.equals("1")) {
            txtTime.setText(timeFormater(hourOfDay, minute));
        }
        if (timetype.equals("2")) {
            txtclosetime.setText(timeFormater(hourOfDay, minute));
        }

    }

    /**
     * Appends a comma after every item, so ["1","3"] becomes "1,3," and an empty list becomes "";
     * the strlist field is rebuilt on each call.
     */
    public String joinWithCommas(ArrayList<String> items) {
        strlist = new StringBuilder();
        try {
            for (int i = 0; i < items.size(); i++) {
                strlist.append(items.get(i) + ",");
            }
        } catch (Exception e) {
            Log.d("ASDF", e.toString());
        }
        return strlist.toString();
    }
    private void EditStoreTimingApi() {
        idlist.clear();

        if(selectedMon==true)
        {
            idlist.add("1");
        }
        if(selectedTue==true)
        {
            idlist.add("2");
        }
        if(selectedWed==true)
        {
            idlist.add("3");
        }
        if(selectedThu==true)
        {
            idlist.add("4");
        }
        if(selectedFri==true)
        {
            idlist.add("5");
        }
        if(selectedSat==true)
        {
            idlist.add("6");
        }
        if(selectedSun==true)
        {
            idlist.add("7");
        }




        // With Monday and Wednesday selected, joined is "1,3," and the trailing comma is cut to
        // give "1,3".
        String joined = joinWithCommas(idlist);
        String days = "";
        if (joined.endsWith(",")) {
            days = joined.substring(0, joined.length() - 1);
        } else {
            // Reached only when joined has no trailing comma, which happens only for an empty
            // list, so Days is sent as "" when no day is selected.
            days = joinWithCommas(idlist);
        }

        // The progress dialog stays up until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();
        GroceryInterface groceryInterface= GroceryClient.getClient().create(GroceryInterface.class);
        // The user id comes from shared preferences and identifies the requester, while id (from
        // the intent) identifies the timing row being changed.
        String sh_Userid = SharedPreference.getSH_Userid(EditStoreTiming.this);
        SharedPreference.getSH_Companyid(EditStoreTiming.this);
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("UserId", sh_Userid);
        jsonObject.addProperty("StoreTimeID",id);
        // Times are sent as the label text in "hh:mm a" form, e.g. "09:00 AM", not as 24-hour
        // values.
        jsonObject.addProperty("StoreStartTime",txtTime.getText().toString());
        jsonObject.addProperty("StoreEndTime",txtclosetime.getText().toString());
        jsonObject.addProperty("Days", days);

        // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
        // onFailure back on it, so the dialogs below can be shown directly.
        Call<JsonArray> call = groceryInterface.EditStoreTiming(jsonObject);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as success; any other status shows the connection message
                // with "0", so the screen stays open for another try.
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null) {

                        try {
                            // The Gson JsonArray body is converted to an org.json array through
                            // its string form; only the first element is read, and it must carry
                            // "result" and "Message".
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String mesg = jsonObject.getString("Message");
                                // A result of "1" passes "1" to alert, so pressing OK closes the
                                // screen; any other result keeps it open so the user can change
                                // values and save again.
                                if (result.equals("1")) {
                                    alert(mesg, "1");
                                } else {
                                    alert(mesg, "0");
                                }
                            } else {
                                // An empty array is treated like a finished save and closes the
                                // screen on OK.
                                alert("No Records Found", "1");
                            }

                        } catch (JSONException e) {
                            // A missing key or malformed body lands here: the progress dialog is
                            // already gone and no alert is shown, so the screen simply stays as it
                            // was.
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "1");
                    }

                } else {
                    alert("Check Internet Connection", "0");
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network errors and exceptions thrown while building the request or parsing the
                // reply arrive here; the user sees the connection message and stays on the screen.
                progressDialog.dismiss();
                alert("Check Internet Connection", "0");
                Log.d("login:Failure", t.toString());
            }
        });
    }
    /**
     * The dialog cannot be cancelled, so the user must press OK; a back value of "0" only closes
     * the dialog, while any other value finishes the activity.
     */
    private void alert(String message, String back) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (back.equals("0")) {
                    dialog.dismiss();
                } else {
                    finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
