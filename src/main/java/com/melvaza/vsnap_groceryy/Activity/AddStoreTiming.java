/*
 * Lets the user pick store opening and closing times and a set of weekdays, then posts them to the
 * grocery backend. onCreate binds the views, wires the click listeners and seeds both time labels
 * with the current time. Tapping either time row stores which label is being edited in timetype
 * and shows a radial picker; its onTimeSet callback writes the formatted time back to that label.
 * The day circles toggle seven boolean flags. The Add button turns those flags into a
 * comma-separated id list, sends it with the two label texts, and shows an alert with the outcome.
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

/**
 * Implements the radial picker's listener so this activity receives onTimeSet for whichever time
 * row opened the picker.
 */
public class AddStoreTiming extends AppCompatActivity implements RadialTimePickerDialogFragment.OnTimeSetListener {

    RelativeLayout lnrOpenTiming,lnrCloseTiming;
    TextView txtTime,lblEdit,lblAdd,lblmon,lbltue,
            lblwed,lblthu,lblfri,lblsat,lblsun,txtclosetime;
    int selDay, selMonth, selYear;
    /**
     * timetype is "1" while the opening time is being picked and "2" for the closing time;
     * onTimeSet reads it to choose which label to update. timeString keeps the last string
     * produced by timeFormater.
     */
    String timeString, strCurrentDate,timetype;
    String CountryId,selHour,selMin;
    /**
     * Captured once, when the activity is created; every picker opens at this time rather than at
     * the time a label currently shows.
     */
    int minimumHour, minimumMinute;
    int selHour1, selMin1;
    String strTime;
    TimePicker timePicker1,timePicker2;

    LinearLayout lnrMonday,lnrTuesday,lnrWednesday,lnrThursday,
            lnrFriday,lnrSaturday,lnrSunday;

    /**
     * Selection state for each day circle. Each flag is flipped by its circle's click listener and
     * read when the Add button builds the Days list.
     */
    boolean selectedMon = false;
    boolean selectedTue= false;
    boolean selectedWed= false;
    boolean selectedThu= false;
    boolean selectedFri= false;
    boolean selectedSat= false;
    boolean selectedSun= false;

    private static final String FRAG_TAG_TIME_PICKER = "fragment_time_picker_name";
    /**
     * Reused across submissions; AddStoreTimingApi clears it before refilling, so repeated taps on
     * Add never carry over old ids.
     */
    ArrayList<String> idlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_store_timing);
        txtTime = findViewById( R.id.lblTime );
        txtclosetime = findViewById( R.id.lblTimeCLOSE );
        lblEdit = findViewById( R.id.lblEdit );
        lblAdd = findViewById( R.id.lblAdd );
        lnrOpenTiming = findViewById( R.id.lnrOpenTiming );
        lnrCloseTiming = findViewById( R.id.lnrCloseTiming );

        lnrMonday = findViewById( R.id.lnrMonday );
        lnrTuesday = findViewById( R.id.lnrTuesday );
        lnrWednesday = findViewById( R.id.lnrWednesday );
        lnrThursday = findViewById( R.id.lnrThursday );
        lnrFriday = findViewById( R.id.lnrFriday );
        lnrSaturday = findViewById( R.id.lnrSaturday );
        lnrSunday = findViewById( R.id.lnrSunday );

        lblmon = findViewById( R.id.lblmon );
        lbltue = findViewById( R.id.lbltue );
        lblwed = findViewById( R.id.lblwed );
        lblthu = findViewById( R.id.lblthu );
        lblfri = findViewById( R.id.lblfri );
        lblsat = findViewById( R.id.lblsat );
        lblsun = findViewById( R.id.lblsun );

        CountryId= SharedPreference.getSH_Countryid(this);

        // Both time rows share timePicker. The tag written first tells onTimeSet which label the
        // picked time belongs to.
        lnrOpenTiming.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                timetype="1";
                timePicker(timetype);
            }
        } );

        lnrCloseTiming.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                timetype="2";
                timePicker(timetype);
            }
        } );

        // Must run after txtTime and txtclosetime are bound, because it writes the current time
        // into both labels.
        setMinDateTime();

        lblEdit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The Edit label leaves the screen without sending anything.
                onBackPressed();
            }
        } );

        lblAdd.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                AddStoreTimingApi();
            }
        } );

        // Each of the seven day listeners below follows the same pattern. A tap flips the day's
        // flag and swaps the circle between a green background with white text (selected) and a
        // white background with grey text (unselected).
        lnrMonday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedMon == false) {
                    lnrMonday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblmon.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedMon = true;
                } else {
                    lnrMonday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblmon.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedMon = false;
                }
            }
        });

        lnrTuesday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedTue == false) {
                    lnrTuesday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lbltue.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedTue = true;
                } else {
                    lnrTuesday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lbltue.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedTue = false;
                }
            }
        });

        lnrWednesday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedWed == false) {
                    lnrWednesday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblwed.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedWed = true;
                } else {
                    lnrWednesday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblwed.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedWed = false;
                }
            }
        });

        lnrThursday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedThu == false) {
                    lnrThursday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblthu.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedThu = true;
                } else {
                    lnrThursday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblthu.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedThu = false;
                }
            }
        });

        lnrFriday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedFri == false) {
                    lnrFriday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblfri.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedFri = true;
                } else {
                    lnrFriday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblfri.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedFri = false;
                }
            }
        });

        lnrSaturday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedSat == false) {
                    lnrSaturday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblsat.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedSat = true;
                } else {
                    lnrSaturday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblsat.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedSat = false;
                }
            }
        });

        lnrSunday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                if (selectedSun == false) {
                    lnrSunday.setBackground( getResources().getDrawable( R.drawable.bg_circle_green ) );
                    lblsun.setTextColor( getResources().getColor( R.color.clr_white ) );
                    selectedSun = true;
                } else {
                    lnrSunday.setBackground( getResources().getDrawable( R.drawable.bg_circle_white ) );
                    lblsun.setTextColor( getResources().getColor( R.color.txt_grey ) );
                    selectedSun = false;
                }
            }
        });
    }

    /**
     * Clears selHour and selMin, then shows a radial picker forced into 12-hour display and
     * starting at the time captured by setMinDateTime. The chosen time arrives later through
     * onTimeSet on this activity.
     */
    private void timePicker(String timeType) {
        Log.d("time",timeType);
        selHour = "";
        selMin = "";
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .setThemeCustom(R.style.MyBetterPickersRadialTimePickerDialog)
                .setOnTimeSetListener(AddStoreTiming.this)
                .setStartTime(minimumHour, minimumMinute)
                .setForced12hFormat()
                .setDoneText("Ok")
                .setCancelText("Cancel");
        // The fixed tag identifies the dialog fragment within the support fragment manager.
        timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
    }

    /**
     * Formats an hour (0-23) and a minute as a 12-hour string with an AM/PM marker: 14 and 5 give
     * "02:05 PM", and 0 and 30 give "12:30 AM". Only the hour and minute of today's calendar are
     * set, so the date part never affects the output. The result is also stored in timeString.
     */
    private String timeFormater(int hourOfDay, int minute) {
        String timeSet = "";
        Calendar datetime = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        datetime.set(Calendar.MINUTE, minute);
        // Locale.US keeps the AM/PM marker in English whatever the device language, and this exact
        // text is what gets sent to the server.
        SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = new Date(datetime.getTimeInMillis());
        timeSet = mSDF.format(date);
        timeString = timeSet;
        return timeSet;
    }

    /**
     * Captures the current date and time into the selection fields and the picker start fields,
     * then shows that time in both the opening and closing labels. An untouched screen therefore
     * submits identical open and close times.
     */
    private void setMinDateTime() {
        Calendar setMinutesTime = Calendar.getInstance();
        // Adding zero minutes leaves the calendar at the current instant.
        setMinutesTime.add(Calendar.MINUTE, 0);
        selDay = setMinutesTime.get( Calendar.DAY_OF_MONTH);
        selMonth = setMinutesTime.get(Calendar.MONTH);
        selYear = setMinutesTime.get(Calendar.YEAR);
        minimumHour = setMinutesTime.get(Calendar.HOUR_OF_DAY);
        minimumMinute = setMinutesTime.get(Calendar.MINUTE);
        selHour = Integer.toString(minimumHour);
        selMin = Integer.toString(minimumMinute);
        selHour1 = minimumHour;
        selMin1 = minimumMinute;
        txtTime.setText(timeFormater(selHour1, selMin1));
        txtclosetime.setText(timeFormater(minimumHour, minimumMinute));
    }

    /**
     * Called by the picker when the user confirms. timetype, set by the row that opened the
     * picker, decides whether the opening or the closing label receives the formatted time.
     * Because timetype holds a single value, at most one of the two checks matches.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (timetype.equals("1"))
        {
            txtTime.setText(timeFormater(hourOfDay, minute));
        }
        if (timetype.equals( "2" ))
        {
            txtclosetime.setText(timeFormater(hourOfDay, minute));
        }
    }

    StringBuilder strlist;
    /**
     * Appends every item followed by a comma, so a non-empty list always ends with a comma:
     * ["1","3"] gives "1,3," and an empty list gives "". The builder is also kept in the strlist
     * field.
     */
    public String joinWithCommas(ArrayList<String> items)
    {

        strlist = new StringBuilder();
        try
        {
            for (int i = 0; i < items.size(); i++)
            {

                strlist.append( items.get( i ) +",");

            }

        }
        catch (Exception e)
        {
            Log.d("ASDF", e.toString());
        }

        return strlist.toString();

    }

    /**
     * Builds the request from the UI state and posts it. Day ids are added in fixed
     * Monday-to-Sunday order (1 to 7) whatever the tap order, so tapping Sunday and then Monday
     * yields Days "1,7".
     */
    private void AddStoreTimingApi()
    {
        idlist.clear();
        if (selectedMon)
        {
            idlist.add("1");
        }
        if (selectedTue)
        {
            idlist.add("2");
        }
        if (selectedWed)
        {
            idlist.add("3");
        }
        if (selectedThu)
        {
            idlist.add("4");
        }
        if (selectedFri)
        {
            idlist.add("5");
        }
        if (selectedSat)
        {
            idlist.add("6");
        }
        if (selectedSun)
        {
            idlist.add("7");
        }
        final String joined = joinWithCommas(idlist);

        // Drop the trailing comma from the joined day ids
        String days;
        // "1,3," becomes "1,3". With no day selected, joined is "", so the else branch runs and
        // Days is sent empty.
        if (joined.endsWith(","))
        {
            days = joined.substring(0, joined.length() - 1);
        }
        else
        {
            days = joinWithCommas(idlist);
        }

        // The progress dialog is shown before the asynchronous call and is dismissed first thing
        // in both onResponse and onFailure.
        final ProgressDialog pDialog = CustomLoading.createProgressDialog(AddStoreTiming.this);
        pDialog.show();
        GroceryInterface vs_interface = GroceryClient.getClient().create( GroceryInterface.class );
        String userId=SharedPreference.getSH_Userid(this);
        SharedPreference.getSH_Companyid(this);
        JsonObject gsonObject2 = new JsonObject();
        gsonObject2.addProperty("UserId",userId);
        // Start and end times are sent as the label text in "hh:mm a" form, for example "09:00
        // AM", not as 24-hour values.
        gsonObject2.addProperty("StoreStartTime",txtTime.getText().toString());
        gsonObject2.addProperty("StoreEndTime",txtclosetime.getText().toString());
        gsonObject2.addProperty("Days",days);

        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callbacks on the main thread, so the dialogs can be touched directly.
        Call<JsonArray> callRetrofit = vs_interface.AddStoreTiming(gsonObject2);
        callRetrofit.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, final Response<JsonArray> response) {
                pDialog.dismiss();
                Log.d("TextMsg:Code",response.code()+""+" - "+response.toString() );
                // Only status codes 200 and 201 are treated as an answer. Any other status shows
                // the connectivity message with type "0", which leaves the user on this screen to
                // retry.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is re-parsed as org.json to read the first element's
                            // result and Message fields. A result of "1" produces a type "1" alert
                            // whose OK closes the activity; any other result produces a type "0"
                            // alert that only dismisses.
                            final JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String Message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    alert(Message, "1");
                                } else {
                                    alert(Message, "0");
                                }
                            }
                            else
                            {
                                // An empty array, like a null body below, is shown with type "1",
                                // so pressing OK also closes the screen.
                                alert("No Records Found","1");
                            }
                        } catch (JSONException e) {
                            // A body that isn't a JSON array, or one missing either key, ends up
                            // here. The stack trace is printed and no alert appears, and the
                            // progress dialog is already gone.
                            e.printStackTrace();
                        }
                    }
                    else {
                        alert("No Records Found","1");
                    }
                }
                else
                {
                    alert("Check Internet Connection","0");
                }
            }
            @Override
            public void onFailure( Call<JsonArray> call, Throwable t) {
                pDialog.dismiss();
                alert("Check Internet Connection","0");
                Log.d("login:Failure",t.toString());
            }
        });
    }

    /**
     * Shows an alert that can't be cancelled, so the user must press OK. Type "0" just dismisses
     * the dialog; any other type finishes the activity.
     */
    private void alert(String text, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder( AddStoreTiming.this,R.style.MyDialogTheme );
        builder.setTitle( "Alert" );
        builder.setMessage(text);
        builder.setCancelable( false );
        builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which) {
                if (type.equals("0"))
                {
                    dialog.dismiss();
                }else {
                    finish();
                }
            }
        } );
        builder.create().show();
    }
}
