/*
 * Collects a store's opening time, four meal windows (breakfast, lunch, snack, dinner), a closing
 * time and a set of weekdays, then posts them to the store-timing endpoint. Each time row reveals
 * an inline 24-hour TimePicker with a confirm button. The picker's change listener records the
 * time as an "HH:mm" string plus hour and minute ints. The confirm handler checks that time
 * against the previous boundary before writing it into the row's label. The hour and minute fields
 * are shared across sections, so moving one picker also seeds the comparison values of the next
 * field in the chain; saving reads the label texts, not the pickers, and the server's reply can
 * lead to a second "overwrite" request.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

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
 * Activity whose working state lives in view labels and plain fields. The ints, strings and day
 * flags start at their Java defaults (0, "" or the given initialiser, false) each time the
 * activity is created.
 */
public class USAAddStoreTiming extends AppCompatActivity {

    Button btnOpenTime,btnBreakfastFromTime,btnBreakfastToTime,btnLunchFromTime,btnLunchToTime,btnSnackFromTime,btnSnacktoTime,btnDinnerFromTime,btnDinnerToTime,btnCloseTime;
    TextView txtTime,lblTimeStart,lblClosetime,txtclosetime,lblAdd,lblEdit,lblDisableAdd;
    private static final String FRAG_TAG_TIME_PICKER = "fragment_time_picker_name";
    RelativeLayout lnrOpenTiming,lnrStarttime,lnrClosetime,lnrCloseTiming;
    LinearLayout lnrMonday,lnrTuesday,lnrWednesday,lnrThursday,lnrFriday,lnrSaturday,lnrSunday;
    /**
     * Meal rows under the opening row. lnrbasedOnOpentime wraps them and is shown only once an
     * opening time is confirmed; lnrStoreCloseTime is revealed by a valid snack or dinner end.
     */
    LinearLayout lnrBreakfastFromTime,lnrBreakfastToTime,lnrDinnerFromTime,lnrDinnerToTime,lnrLunchfromTime,lnrLunchToTime,lnrSnackToTime,lnrSnackFromTime,lnrStoreCloseTime,lnrbasedOnOpentime;
    /**
     * Tappable meal rows; a click on one only makes its picker and confirm button visible, nothing
     * is validated until the button is pressed.
     */
    RelativeLayout rytBreakFastToTime,rytBreakFastFromTime,rytDinnerToTime,rytDinnerFromTime,rytLunchFromTime,rytLunchToTime,rytSnackFromTime,rytSnackToTime;
    TextView lblmon,lbltue,lblwed,lblthu,lblfri,lblsat,lblsun;
    TextView lblBreakfastFromTime,lblBreakfastToTime,lblLunchFromTime,lblLunchToTime,lblSnackFromTime,lblSnackToTime,lblDinnerFromTime,lblDinnerToTime;
    TimePicker timePicker1,timePicker2;

    int selYear, selMonth, selDay;
    String selHour, selMin;
    int selHour1, selMin1;
    String strTime,timetype,timeString,strCurrentDate;
    /**
     * Last value reported by each picker's change listener, as zero-padded "HH:mm" text. Each
     * stays "" until its picker is moved, and the open and close confirm handlers test for that to
     * tell a picked time from a fallback.
     */
    String strOpenTime = "",strClose = "",strBreakfastFromTime ="",strBreakFastToTime = "",strLunchFromTime = "",strLunchToTime="",strSnackFromTime = "" ,strSnackToTime = "",strDinnereFromTime = "",strDinnerToTime = "";
    /**
     * Inline pickers, all put in 24-hour mode in onCreate. A picker is shown by its row, hidden by
     * its confirm button when the value is accepted, and the meal pickers are also hidden by
     * alert1's OK.
     */
    TimePicker OpenTimePicker,CloseTimepicker,BreakFastFromTimePicker,BreakFastToTimePicker,SnackFromTimePicker,SnackToTimePicker,DinnerFromTimePicker,DinnerToTimePicker,LunchFromTimePicker,LunchToTimePicker;
    /**
     * Hour parts compared by the confirm handlers. Besides its own picker, each is written by the
     * picker before it in the chain: moving BreakFastToTimePicker to 10:30 also sets
     * intLunchFromHour to 10. Confirming lunch "From" without moving its own picker then compares
     * 10:30 with itself and is rejected. A pair still at 0 and 0 means "not picked" to the
     * handlers.
     */
    int intBreakfastFromminHour,intBreakfastToMinHour,intLunchFromHour,intLunchToHour,intSnackFromHour,intSnackToHour,intDinnerFromHour,intDinnerToHour,intCloseHour;
    /**
     * Minute partners of the hours above, written by the same listeners; the handlers read them
     * only when the two hours being compared are equal.
     */
    int intBreakfastFromMinmintues,intBreakfastToMinMintues,intLunchFromMintues,intLunchTomintues ,intSnackFromMintues,intSnacksTomintues,intDinnerFromMintues,intDinnerToMins,intCloseMins;
    /**
     * Opening time that breakfast "From" and snack "From" must follow. It is set by the opening
     * picker, or to the current time when the opening row is confirmed without a picked value.
     */
    int minimumHour,minimumMinute;
    String CountryId;
    /**
     * Day ids rebuilt on each save, "1" for Monday through "7" for Sunday, added in weekday order.
     */
    ArrayList<String> idlist = new ArrayList<>();
    /**
     * Buffer replaced with a new StringBuilder on every joinWithCommas call.
     */
    StringBuilder strlist;


    /**
     * Day toggles flipped by the round day buttons. The save check needs at least one of them
     * true, and each true one adds its id to the request's Days value.
     */
    boolean selectedMon = false;
    boolean selectedTue = false;
    boolean selectedWed = false;
    boolean selectedThu = false;
    boolean selectedFri = false;
    boolean selectedSat = false;
    boolean selectedSun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usa_add_store_timing);

        txtTime = findViewById(R.id.lblTime);
        lblTimeStart = findViewById(R.id.lblTimeStart);
        lblClosetime = findViewById(R.id.lblClosetime);
        txtclosetime = findViewById(R.id.lblTimeCLOSE);
        lblEdit = findViewById(R.id.lblEdit);
        lblAdd = findViewById(R.id.lblAdd);
        lblDisableAdd = findViewById(R.id.lblDisableAdd);


        btnOpenTime = findViewById(R.id.btnOpenTime);
        btnBreakfastFromTime = findViewById(R.id.btnBreakfastFromTime);
        btnBreakfastToTime = findViewById(R.id.btnBreakfastToTime);
        btnLunchFromTime = findViewById(R.id.btnLunchFromTime);
        btnLunchToTime = findViewById(R.id.btnLunchToTime);
        btnSnackFromTime = findViewById(R.id.btnSnackFromTime);
        btnSnacktoTime = findViewById(R.id.btnSnacktoTime);
        btnDinnerFromTime = findViewById(R.id.btnDinnerFromTime);
        btnDinnerToTime = findViewById(R.id.btnDinnerToTime);
        btnCloseTime = findViewById(R.id.btnCloseTime);

        lnrOpenTiming = findViewById(R.id.lnrOpenTiming);
        lnrStarttime = findViewById(R.id.lnrStarttime);
        lnrBreakfastFromTime = findViewById(R.id.lnrBreakfastFromTime);
        lnrBreakfastToTime = findViewById(R.id.lnrBreakfastToTime);
        lnrLunchfromTime = findViewById(R.id.lnrLunchfromTime);
        lnrLunchToTime = findViewById(R.id.lnrLunchToTime);
        lnrSnackFromTime = findViewById(R.id.lnrSnackFromTime);
        lnrSnackToTime = findViewById(R.id.lnrSnackToTime);
        lnrDinnerFromTime = findViewById(R.id.lnrDinnerFromTime);
        lnrDinnerToTime = findViewById(R.id.lnrDinnerToTime);
        lnrbasedOnOpentime = findViewById(R.id.lnrbasedOnOpentime);
        lnrStoreCloseTime = findViewById(R.id.lnrStoreCloseTime);
        lnrClosetime = findViewById(R.id.lnrClosetime);

        lnrMonday = findViewById(R.id.lnrMonday);
        lnrTuesday = findViewById(R.id.lnrTuesday);
        lnrWednesday = findViewById(R.id.lnrWednesday);
        lnrThursday = findViewById(R.id.lnrThursday);
        lnrFriday = findViewById(R.id.lnrFriday);
        lnrSaturday = findViewById(R.id.lnrSaturday);
        lnrSunday = findViewById(R.id.lnrSunday);

        lblmon = findViewById(R.id.lblmon);
        lbltue = findViewById(R.id.lbltue);
        lblwed = findViewById(R.id.lblwed);
        lblthu = findViewById(R.id.lblthu);
        lblfri = findViewById(R.id.lblfri);
        lblsat = findViewById(R.id.lblsat);
        lblsun = findViewById(R.id.lblsun);

        lblBreakfastFromTime = findViewById(R.id.lblBreakfastFromTime);
        lblBreakfastToTime = findViewById(R.id.lblBreakfastToTime);
        lblLunchFromTime = findViewById(R.id.lblLunchFromTime);
        lblLunchToTime = findViewById(R.id.lblLunchToTime);
        lblSnackFromTime = findViewById(R.id.lblSnackFromTime);
        lblSnackToTime = findViewById(R.id.lblSnackToTime);
        lblDinnerFromTime = findViewById(R.id.lblDinnerFromTime);
        lblDinnerToTime = findViewById(R.id.lblDinnerToTime);

        OpenTimePicker =  findViewById(R.id.OpenTimePicker);
        BreakFastFromTimePicker =  findViewById(R.id.BreakFastFromTimePicker);
        BreakFastToTimePicker =  findViewById(R.id.BreakFastToTimePicker);
        LunchFromTimePicker =  findViewById(R.id.LunchFromTimePicker);
        LunchToTimePicker =  findViewById(R.id.LunchToTimePicker);
        SnackFromTimePicker =  findViewById(R.id.SnackFromTimePicker);
        SnackToTimePicker =  findViewById(R.id.SnackToTimePicker);
        DinnerFromTimePicker =  findViewById(R.id.DinnerFromTimePicker);
        DinnerToTimePicker =  findViewById(R.id.DinnerToTimePicker);
        CloseTimepicker =  findViewById(R.id.CloseTimePicker);

        rytBreakFastFromTime =  findViewById(R.id.rytBreakFastFromTime);
        rytBreakFastToTime =  findViewById(R.id.rytBreakFastToTime);
        rytLunchFromTime =  findViewById(R.id.rytLunchFromTime);
        rytLunchToTime =  findViewById(R.id.rytLunchToTime);
        rytSnackFromTime =  findViewById(R.id.rytSnackFromTime);
        rytSnackToTime =  findViewById(R.id.rytSnackToTime);
        rytDinnerFromTime =  findViewById(R.id.rytDinnerFromTime);
        rytDinnerToTime =  findViewById(R.id.rytDinnerToTime);


        // All ten pickers use 24-hour mode, so onTimeChanged hours run 0 to 23 and the "%02d:%02d"
        // strings follow that clock, e.g. 2 pm is "14:00".
        OpenTimePicker.setIs24HourView(true);
        CloseTimepicker.setIs24HourView(true);
        BreakFastFromTimePicker.setIs24HourView(true);
        BreakFastToTimePicker.setIs24HourView(true);
        LunchFromTimePicker.setIs24HourView(true);
        LunchToTimePicker.setIs24HourView(true);
        SnackFromTimePicker.setIs24HourView(true);
        SnackToTimePicker.setIs24HourView(true);
        DinnerFromTimePicker.setIs24HourView(true);
        DinnerToTimePicker.setIs24HourView(true);


       // The setup methods only install click and time-change handlers; the fields those handlers
       // share are read when the user taps, so the order of these calls does not matter.
       OpenTimingClicklistener();

       BreakFastTimeListener();

       LunchTimeListener();

       SnackTimeListener();

       DinnerTimeListener();

       ClosingTimeClicklistener();


        CountryId = SharedPreference.getSH_Countryid(this);

        // The edit label acts as Back and closes this screen without sending anything.
        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lblAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving is offered only when all ten time labels hold a time (not empty, nor a
                // rejected time's "From" or "To") and at least one day is toggled on. The confirm
                // dialog then sends the request with type "add".
                if (lblTimeStart.getText().toString().contains(":") && lblBreakfastFromTime.getText().toString().contains(":") &&
                        lblBreakfastToTime.getText().toString().contains(":") && lblLunchFromTime.getText().toString().contains(":")
                        && lblLunchToTime.getText().toString().contains(":") && lblDinnerFromTime.getText().toString().contains(":") &&
                        lblDinnerToTime.getText().toString().contains(":") && lblSnackFromTime.getText().toString().contains(":")
                        && lblSnackToTime.getText().toString().contains(":") && lblClosetime.getText().toString().contains(":")){

                    // Checked only after every label passed the colon test, so a day prompt
                    // appears only once all times are set.
                    if (selectedMon == true || selectedTue == true || selectedWed == true ||
                            selectedThu == true || selectedFri== true || selectedSat == true ||selectedSun == true){

                        // Type "1" makes the dialog's Yes button call AddStoreTimingApi("add"); No
                        // just closes the dialog and leaves all selections as they are.
                        alertapi("","Are you sure want to save the timings ? ","1");
                    }else{
                        alert1("Please select some days","");
                    }

                }else{
                    alert1("You have not select some timings","");
                }
            }
        });


        // Each day button toggles its flag and swaps between a green background with white text
        // (on) and a white background with grey text (off). The flag, not the look, is what saving
        // reads.
        lnrMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMon == false) {
                    lnrMonday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblmon.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedMon = true;
                } else{
                    lnrMonday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblmon.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedMon = false;
                }

            }
        });

        lnrTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTue == false) {
                    lnrTuesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lbltue.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedTue = true;
                } else {
                    lnrTuesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lbltue.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedTue = false;
                }
            }
        });

        lnrWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedWed == false) {
                    lnrWednesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblwed.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedWed = true;
                } else {
                    lnrWednesday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblwed.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedWed = false;
                }
            }
        });

        lnrThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedThu == false) {
                    lnrThursday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblthu.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedThu = true;
                } else {
                    lnrThursday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblthu.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedThu = false;
                }
            }
        });

        lnrFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedFri == false) {
                    lnrFriday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblfri.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedFri = true;
                } else {
                    lnrFriday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblfri.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedFri = false;
                }

            }
        });

        lnrSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSat == false) {
                    lnrSaturday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblsat.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedSat = true;
                } else {
                    lnrSaturday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblsat.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedSat = false;
                }
            }
        });

        lnrSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSun == false) {
                    lnrSunday.setBackground(getResources().getDrawable(R.drawable.bg_circle_green));
                    lblsun.setTextColor(getResources().getColor(R.color.clr_white));
                    selectedSun = true;
                } else {
                    lnrSunday.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
                    lblsun.setTextColor(getResources().getColor(R.color.txt_grey));
                    selectedSun = false;
                }
            }
        });
    }

    /**
     * Wires the lunch rows: a row tap shows its picker and confirm button, picker moves record the
     * time, and the confirm buttons check it against breakfast's end (for From) or lunch's start
     * (for To).
     */
    private void LunchTimeListener() {

        rytLunchFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LunchFromTimePicker.setVisibility(View.VISIBLE);
                btnLunchFromTime.setVisibility(View.VISIBLE);


            }
        });

        rytLunchToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LunchToTimePicker.setVisibility(View.VISIBLE);
                btnLunchToTime.setVisibility(View.VISIBLE);

            }
        });

        LunchFromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strLunchFromTime = (String.format("%02d:%02d", hour, minute));
                Log.d("strLunchFromTime", strLunchFromTime);

                intLunchFromHour = hour;
                intLunchFromMintues = minute;
                // Also seeds the lunch To ints with this time, so a To confirmed without moving
                // its own picker equals From and fails the strictly-later check.
                intLunchToHour = hour;
                intLunchTomintues = minute;


            }
        });

        LunchToTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strLunchToTime = (String.format("%02d:%02d", hour, minute));
                Log.d("strLunchToTime", strLunchToTime);
                intLunchToHour = hour;
                intLunchTomintues = minute;
                // Lunch end is dinner's lower bound, so it is copied into the dinner From ints
                // here as well.
                intDinnerFromHour = hour;
                intDinnerFromMintues = minute;
            }
        });

        btnLunchFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 0:00 counts as "not picked", and a real 00:00 pick lands here too. The label
                // then takes breakfast's end text as it stands, e.g. "10:30".
                if (intLunchFromHour == 0 && intLunchFromMintues == 0){
                    lblLunchFromTime.setText(lblBreakfastToTime.getText().toString());
                    btnLunchFromTime.setVisibility(View.GONE);
                    LunchFromTimePicker.setVisibility(View.GONE);
                }else {
                    // Lunch must start strictly after breakfast's end: a later hour passes, and
                    // the same hour needs more minutes. Example: breakfast ends 10:30; 10:45 and
                    // 11:00 pass, while 10:30 and 09:50 alert.
                    if (intLunchFromHour >= intBreakfastToMinHour){
                        if(intLunchFromHour == intBreakfastToMinHour){
                            if (intLunchFromMintues > intBreakfastToMinMintues){
                                lblLunchFromTime.setText(strLunchFromTime);
                                btnLunchFromTime.setVisibility(View.GONE);
                                LunchFromTimePicker.setVisibility(View.GONE);
                                // A newly accepted start clears any end chosen earlier back to the
                                // "To" placeholder, so the end has to be confirmed again against
                                // the new start.
                                if (!lblLunchToTime.getText().toString().equals("To")){
                                    lblLunchToTime.setText("To");
                                }
                            }else{
                                alert1("To time should be more than From time","");
                                // Resetting to "From" removes the colon, so the save check fails
                                // until a valid start is confirmed; alert1's OK also hides the
                                // picker.
                                lblLunchFromTime.setText("From");
                            }
                        }else{
                            lblLunchFromTime.setText(strLunchFromTime);
                            btnLunchFromTime.setVisibility(View.GONE);
                            LunchFromTimePicker.setVisibility(View.GONE);
                            if (!lblLunchToTime.getText().toString().equals("To")){
                                lblLunchToTime.setText("To");
                            }
                        }
                    } else{
                        alert1("To time should be more than From time","");
                        lblLunchFromTime.setText("From");
                    }
                }

            }
        });

        btnLunchToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unpicked lunch end copies the lunch start label, giving a zero-length window.
                if (intLunchToHour == 0 && intLunchTomintues == 0){
                    lblLunchToTime.setText(lblLunchFromTime.getText().toString());
                    btnLunchToTime.setVisibility(View.GONE);
                    LunchToTimePicker.setVisibility(View.GONE);
                }else{
                    // Example with a start of 12:00: 13:00 passes on the hour, 12:20 passes on the
                    // minutes, and 12:00 or 11:40 alerts and resets the label to "To".
                    if (intLunchToHour >= intLunchFromHour){
                        if (intLunchToHour == intLunchFromHour){
                            if (intLunchTomintues > intLunchFromMintues){
                                lblLunchToTime.setText(strLunchToTime);
                                btnLunchToTime.setVisibility(View.GONE);
                                LunchToTimePicker.setVisibility(View.GONE);
                            }else{
                                alert1("To time should be more than From time","");
                                lblLunchToTime.setText("To");
                            }
                        }else{
                            lblLunchToTime.setText(strLunchToTime);
                            btnLunchToTime.setVisibility(View.GONE);
                            LunchToTimePicker.setVisibility(View.GONE);
                        }
                    }else{
                        alert1("To time should be more than From time","");
                        lblLunchToTime.setText("To");
                    }
                }

            }
        });


    }


    /**
     * Wires the breakfast rows the same way as lunch. The start is checked against the opening
     * time and the end against the breakfast start; the end's confirm also has a fallback to the
     * current time.
     */
    private void BreakFastTimeListener() {

        rytBreakFastFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BreakFastFromTimePicker.setVisibility(View.VISIBLE);
                btnBreakfastFromTime.setVisibility(View.VISIBLE);

            }
        });

        rytBreakFastToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BreakFastToTimePicker.setVisibility(View.VISIBLE);
                btnBreakfastToTime.setVisibility(View.VISIBLE);

            }
        });


        BreakFastFromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strBreakfastFromTime = String.format("%02d:%02d", hour, minute);
                Log.d("breakfastFrom", strBreakfastFromTime);
                intBreakfastFromminHour = hour;
                intBreakfastFromMinmintues = minute;
                // Seeds the breakfast To ints with the new start, so an end confirmed with equal
                // ints is rejected.
                intBreakfastToMinHour = hour;
                intBreakfastToMinMintues = minute;

            }
        });

        BreakFastToTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strBreakFastToTime = String.format("%02d:%02d", hour, minute);
                Log.d("strBreakFastToTime", strBreakFastToTime);
                // Unlike the other pickers, this one writes its label on every change, so the
                // label stops reading "To" once the picker is moved. The first check in the
                // confirm handler below depends on that.
                lblBreakfastToTime.setText(strBreakFastToTime);
                intBreakfastToMinHour = hour;
                intBreakfastToMinMintues = minute;
                // Breakfast end becomes lunch's lower bound.
                intLunchFromHour = hour;
                intLunchFromMintues = minute;
            }
        });

        btnBreakfastFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unpicked breakfast start copies the opening label. After the opening confirm
                // these ints usually hold the opening or current time, so this case mostly means a
                // 00:00 value.
                if (intBreakfastFromminHour == 0 && intBreakfastFromMinmintues == 0){
                    lblBreakfastFromTime.setText(lblTimeStart.getText().toString());
                    btnBreakfastFromTime.setVisibility(View.GONE);
                    BreakFastFromTimePicker.setVisibility(View.GONE);
                }else{
                    // Compared against minimumHour/minimumMinute, i.e. the opening time. Equal
                    // times are rejected, so a picked breakfast start must be strictly after
                    // opening, e.g. opening 08:00 accepts 08:01 but not 08:00.
                    if(intBreakfastFromminHour >= minimumHour){
                        if (intBreakfastFromminHour == minimumHour){
                            if (intBreakfastFromMinmintues > minimumMinute){
                                lblBreakfastFromTime.setText(strBreakfastFromTime);
                                btnBreakfastFromTime.setVisibility(View.GONE);
                                BreakFastFromTimePicker.setVisibility(View.GONE);
                                if (!lblBreakfastToTime.getText().toString().equals("To")){
                                    lblBreakfastToTime.setText("To");
                                }
                            }
                            else{
                                alert1("To time should be more than From time","");
                                lblBreakfastFromTime.setText("From");
                            }
                        }else{
                            lblBreakfastFromTime.setText(strBreakfastFromTime);
                            btnBreakfastFromTime.setVisibility(View.GONE);
                            BreakFastFromTimePicker.setVisibility(View.GONE);
                            if (!lblBreakfastToTime.getText().toString().equals("To")){
                                lblBreakfastToTime.setText("To");
                            }
                        }
                    }else{
                        alert1("To time should be more than From time","");
                        lblBreakfastFromTime.setText("From");
                    }
                }

            }
        });

        btnBreakfastToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label still reads "To" (picker not moved since the start was confirmed) or
                // is empty. The end becomes the current time, with the ints set to now so lunch's
                // start check compares against it, and the label gets CurrentTimeSet's text.
                if (lblBreakfastToTime.getText().toString().equals("To") || lblBreakfastToTime.getText().toString().equals("")){
                    Calendar now = Calendar.getInstance();
                    // Adding zero minutes leaves the instant unchanged; hour and minute are the
                    // device's wall-clock time in the default time zone.
                    now.add(Calendar.MINUTE, 0);
                    int hour1 = now.get(Calendar.HOUR_OF_DAY);
                    int minute1 = now.get(Calendar.MINUTE);
                    intBreakfastToMinHour = hour1;
                    intBreakfastToMinMintues = minute1;
                    CurrentTimeSet(lblBreakfastToTime);
                    Log.d("currenttimee","Zero");

                }else {
                    // Reached only after the picker was moved; ints still at 0:00 copy the start
                    // label.
                    if (intBreakfastToMinHour == 0 && intBreakfastToMinMintues == 0){
                        Log.d("zero","Zero");
                        lblBreakfastToTime.setText(lblBreakfastFromTime.getText().toString());
                        btnBreakfastToTime.setVisibility(View.GONE);
                        BreakFastToTimePicker.setVisibility(View.GONE);
                    }else{
                        // Example with a start of 07:30: 09:00 passes, 07:45 passes on the
                        // minutes, and 07:30 or 06:50 alerts and resets the label to "To".
                        if (intBreakfastToMinHour >= intBreakfastFromminHour){
                            Log.d("breakfastto","geater");
                            Log.d("intToHour", String.valueOf(intBreakfastToMinHour));
                            Log.d("intBreakfastFromminHour", String.valueOf(intBreakfastFromminHour));
                            if (intBreakfastToMinHour == intBreakfastFromminHour){
                                Log.d("breakfastHour","geater");
                                if (intBreakfastToMinMintues > intBreakfastFromMinmintues){
                                    lblBreakfastToTime.setText(strBreakFastToTime);
                                    btnBreakfastToTime.setVisibility(View.GONE);
                                    BreakFastToTimePicker.setVisibility(View.GONE);
                                    Log.d("conditionsatisfy","set");
                                }else{
                                    alert1("To time should be more than From time","");
                                    lblBreakfastToTime.setText("To");
                                }
                            }else{
                                Log.d("else","else");
                                lblBreakfastToTime.setText(strBreakFastToTime);
                                btnBreakfastToTime.setVisibility(View.GONE);
                                BreakFastToTimePicker.setVisibility(View.GONE);
                            }
                        }else{
                            alert1("To time should be more than From time","");
                            lblBreakfastToTime.setText("To");
                        }
                    }

                }


            }
        });


    }

    /**
     * Wires the opening row: the picker sets the lower bounds for breakfast, snack and closing,
     * and the confirm either uses the picked time or falls back to now.
     */
    private void OpenTimingClicklistener() {


        lnrStarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenTimePicker.setVisibility(View.VISIBLE);
                btnOpenTime.setVisibility(View.VISIBLE);

            }
        });

        btnOpenTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   // set time based on open time

                // Uses the picked time when the picker has reported one and the label isn't
                // showing "Set Time". The picker listener blanks the label on each move, so after
                // any move this branch is taken.
                if (!strOpenTime.equals("") && !lblTimeStart.getText().toString().equals("Set Time")){
                    lblTimeStart.setText(strOpenTime);
                    btnOpenTime.setVisibility(View.GONE);

                    // Breakfast starts at opening by default. The meal rows in lnrbasedOnOpentime
                    // are shown only after an opening time is confirmed, by either branch.
                    lblBreakfastFromTime.setText(strOpenTime);

                    OpenTimePicker.setVisibility(View.GONE);
                    BreakFastFromTimePicker.setVisibility(View.GONE);

                    lnrbasedOnOpentime.setVisibility(View.VISIBLE);
                }else{

                    // No pick: opening falls back to now. minimumHour/minimumMinute and the
                    // breakfast From ints take the current time, and both labels get
                    // CurrentTimeSet's "HH:mm " text, e.g. "08:15 ".
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.MINUTE, 0);

                    minimumHour = now.get(Calendar.HOUR_OF_DAY);
                    minimumMinute = now.get(Calendar.MINUTE);
                    Log.d("minimumhour", String.valueOf(minimumHour));
                    Log.d("minimumMinute", String.valueOf(minimumMinute));

                    intBreakfastFromminHour = minimumHour;
                    intBreakfastFromMinmintues = minimumMinute;

                    CurrentTimeSet(lblTimeStart);

                    lblBreakfastFromTime.setText(lblTimeStart.getText().toString());

                    OpenTimePicker.setVisibility(View.GONE);
                    BreakFastFromTimePicker.setVisibility(View.GONE);
                    btnOpenTime.setVisibility(View.GONE);

                    lnrbasedOnOpentime.setVisibility(View.VISIBLE);
                }



            }
        });


        OpenTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

              strOpenTime = String.format("%02d:%02d", hour, minute);
              // Blanking the label drops the colon, so the save check fails for the opening time
              // until it is confirmed again.
              lblTimeStart.setText("");

              // One opening pick fans out: it becomes the minimum for breakfast and snack, the
              // breakfast From and snack From ints, and the default close ints.
              minimumHour = hour;
              minimumMinute = minute;
              intCloseHour = hour;
              intCloseMins = minute;

                intBreakfastFromMinmintues = minute;
                intBreakfastFromminHour = hour;
                intSnackFromHour = hour;
                intSnackFromMintues = minute;
            }
        });
    }

    /**
     * Wires the snack rows. The start is checked against the opening time, and a valid end also
     * fills in the store's closing time.
     */
    private void SnackTimeListener() {

        rytSnackFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SnackFromTimePicker.setVisibility(View.VISIBLE);
                btnSnackFromTime.setVisibility(View.VISIBLE);
            }
        });

        rytSnackToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnackToTimePicker.setVisibility(View.VISIBLE);
                btnSnacktoTime.setVisibility(View.VISIBLE);
            }
        });


        SnackFromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strSnackFromTime = String.format("%02d:%02d", hour, minute);
                intSnackFromHour = hour;
                intSnackFromMintues = minute;
                // Seeds the snack To ints with the new start, so an end left equal to it fails the
                // strictly-later check.
                intSnackToHour = hour;
                intSnacksTomintues = minute;


            }
        });

        SnackToTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strSnackToTime = String.format("%02d:%02d", hour, minute);
                intSnackToHour = hour;
                intSnacksTomintues = minute;
                // Snack end seeds the close ints, which the close confirm compares against
                // dinner's end.
                intCloseHour = hour;
                intCloseMins = minute;
            }
        });

        btnSnackFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unpicked snack start copies the opening label.
                if (intSnackFromHour == 0 && intSnackFromMintues == 0){
                    Log.d("condition1","twat");
                    lblSnackFromTime.setText(lblTimeStart.getText().toString());
                    btnSnackFromTime.setVisibility(View.GONE);
                    SnackFromTimePicker.setVisibility(View.GONE);
                }else{
                    // Accepts a start at or after opening; unlike the meal starts, equal is
                    // allowed. && binds tighter than ||, so this reads hour > min || (hour == min
                    // && minutes >= min). Example: opening 08:00; 08:00 passes, 07:59 alerts.
                    if (intSnackFromHour > minimumHour || intSnackFromHour == minimumHour && intSnackFromMintues >= minimumMinute){
                        // Both inner branches end the same way: they set the label, hide the
                        // picker and clear any earlier end back to "To".
                        if (intSnackFromHour <= minimumHour && intSnackFromMintues <= minimumMinute){
                            lblSnackFromTime.setText(strSnackFromTime);
                            btnSnackFromTime.setVisibility(View.GONE);
                            SnackFromTimePicker.setVisibility(View.GONE);
                            if (!lblSnackToTime.getText().toString().equals("To")){
                                lblSnackToTime.setText("To");
                            }
                        }else {
                            lblSnackFromTime.setText(strSnackFromTime);
                            btnSnackFromTime.setVisibility(View.GONE);
                            SnackFromTimePicker.setVisibility(View.GONE);
                            if (!lblSnackToTime.getText().toString().equals("To")){
                                lblSnackToTime.setText("To");
                            }
                        }
                    } else{
                        // On rejection the label keeps its old text, and alert1's OK hides the
                        // picker.
                        alert1("To time should be more than From time","");
                    }
                }

            }
        });

        btnSnacktoTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intSnackToHour == 0 && intSnacksTomintues == 0){
                    lblSnackToTime.setText(lblSnackFromTime.getText().toString());
                    btnSnacktoTime.setVisibility(View.GONE);
                    SnackToTimePicker.setVisibility(View.GONE);
                }else{

                    if (intSnackToHour >= intSnackFromHour){
                        if (intSnackToHour == intSnackFromHour){
                            if (intSnacksTomintues > intSnackFromMintues){
                                lblSnackToTime.setText(strSnackToTime);
                                btnSnacktoTime.setVisibility(View.GONE);
                                SnackToTimePicker.setVisibility(View.GONE);
                                // A valid snack end reveals the close row and pre-fills the
                                // closing label with it, so the store's close equals the snack end
                                // unless the close picker is confirmed later.
                                lnrStoreCloseTime.setVisibility(View.VISIBLE);
                                lblClosetime.setText(strSnackToTime);
                            }else{
                                alert1("To time should be more than From time","");
                                lblSnackToTime.setText("To");
                            }
                        }else{
                            lblSnackToTime.setText(strSnackToTime);
                            btnSnacktoTime.setVisibility(View.GONE);
                            SnackToTimePicker.setVisibility(View.GONE);
                            lnrStoreCloseTime.setVisibility(View.VISIBLE);
                            lblClosetime.setText(strSnackToTime);
                        }
                    }else{
                        alert1("To time should be more than From time","");
                        lblSnackToTime.setText("To");

                    }
                }

            }
        });

    }

    /**
     * Wires the dinner rows. The start is checked against lunch's end and the end against dinner's
     * start; a valid end reveals the close row.
     */
    private void DinnerTimeListener() {

        rytDinnerFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DinnerFromTimePicker.setVisibility(View.VISIBLE);
                btnDinnerFromTime.setVisibility(View.VISIBLE);
            }
        });

        rytDinnerToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DinnerToTimePicker.setVisibility(View.VISIBLE);
                btnDinnerToTime.setVisibility(View.VISIBLE);
            }
        });



        DinnerFromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strDinnereFromTime = String.format("%02d:%02d", hour, minute);
                Log.d("strDinnereFromTime", strDinnereFromTime);

                intDinnerFromHour = hour;
                intDinnerFromMintues = minute;
                intDinnerToHour = hour;
                // Seeds the dinner To ints with the new start, so an unmoved end equals it and is
                // rejected.
                intDinnerToMins = minute;

            }
        });

        DinnerToTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strDinnerToTime = String.format("%02d:%02d", hour, minute);
                Log.d("strDinnerToTime", strDinnerToTime);

                intDinnerToHour = hour;
                intDinnerToMins = minute;
                // Dinner end is also the close check's lower bound, so it overwrites the close
                // ints.
                intCloseHour = hour;
                intCloseMins = minute;
            }
        });


        btnDinnerFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An unpicked dinner start copies the lunch end label.
                if (intDinnerFromHour == 0 && intDinnerFromMintues == 0){
                    lblDinnerFromTime.setText(lblLunchToTime.getText().toString());
                    btnDinnerFromTime.setVisibility(View.GONE);
                    DinnerFromTimePicker.setVisibility(View.GONE);
                }else {
                    // Dinner must start strictly after lunch's end. Example: lunch ends 14:00;
                    // 18:30 and 14:05 pass, while 14:00 and 13:30 alert and reset the label to
                    // "From".
                    if (intDinnerFromHour >= intLunchToHour){
                        if (intDinnerFromHour == intLunchToHour){
                            if (intDinnerFromMintues > intLunchTomintues){
                                lblDinnerFromTime.setText(strDinnereFromTime);
                                btnDinnerFromTime.setVisibility(View.GONE);
                                DinnerFromTimePicker.setVisibility(View.GONE);
                                if (!lblDinnerToTime.getText().toString().equals("To")){
                                    lblDinnerToTime.setText("To");
                                }
                            }else{
                                alert1("To time should be more than From time","");
                                lblDinnerFromTime.setText("From");


                            }
                        }else{
                            lblDinnerFromTime.setText(strDinnereFromTime);
                            btnDinnerFromTime.setVisibility(View.GONE);
                            DinnerFromTimePicker.setVisibility(View.GONE);
                            if (!lblDinnerToTime.getText().toString().equals("To")){
                                lblDinnerToTime.setText("To");
                            }
                        }
                    }else {
                        alert1("To time should be more than From time","");
                        lblDinnerFromTime.setText("From");

                    }
                }

            }
        });


        btnDinnerToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intDinnerToHour == 0 && intDinnerToMins == 0){
                    lblDinnerToTime.setText(lblDinnerFromTime.getText().toString());
                    btnDinnerToTime.setVisibility(View.GONE);
                    DinnerToTimePicker.setVisibility(View.GONE);
                }else{
                    if (intDinnerToHour >= intDinnerFromHour){
                        if (intDinnerToHour == intDinnerFromHour){
                            if (intDinnerToMins > intDinnerFromMintues){
                                lblDinnerToTime.setText(strDinnerToTime);
                                btnDinnerToTime.setVisibility(View.GONE);
                                DinnerToTimePicker.setVisibility(View.GONE);
                                // A valid dinner end reveals the close row but leaves lblClosetime
                                // untouched, unlike the snack end.
                                lnrStoreCloseTime.setVisibility(View.VISIBLE);
                            }else{
                                alert1("To time should be more than From time","");
                                lblDinnerToTime.setText("To");
                            }
                        }else{
                            lblDinnerToTime.setText(strDinnerToTime);
                            btnDinnerToTime.setVisibility(View.GONE);
                            DinnerToTimePicker.setVisibility(View.GONE);
                            lnrStoreCloseTime.setVisibility(View.VISIBLE);
                        }
                    }else{
                        alert1("To time should be more than From time","");
                        lblDinnerToTime.setText("To");
                    }
                }

            }
        });


    }

    /**
     * Wires the closing row: the picker records a close time, and the confirm either checks it
     * against dinner's end or falls back to the current time.
     */
    private void ClosingTimeClicklistener() {


        lnrClosetime.setOnClickListener(new View.OnClickListener() {     //set store timing close
            @Override
            public void onClick(View view) {

                    Log.d("testlist","click");
                    // Both branches do the same thing; the tap always shows the close picker and
                    // its button.
                    if (!strClose.equals("") && !lblClosetime.getText().toString().equals("Set Time")){

                        CloseTimepicker.setVisibility(View.VISIBLE);
                        btnCloseTime.setVisibility(View.VISIBLE);
                    }else{

                        CloseTimepicker.setVisibility(View.VISIBLE);
                        btnCloseTime.setVisibility(View.VISIBLE);
                    }

            }
        });


        CloseTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                strClose = (String.format("%02d:%02d", hour, minute));
                intCloseHour = hour;
                intCloseMins = minute;
            }
        });


        btnCloseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taken once the close picker has been moved and the label doesn't read "Set
                // Time"; otherwise closing falls back to the current time.
                if (!strClose.equals("") && !lblClosetime.getText().toString().equals("Set Time")){


                    // Close must be no earlier than dinner's end, and equality is allowed. An
                    // earlier dinner hour passes whatever the minutes, and the same hour needs
                    // close minutes >= dinner minutes. Example: dinner ends 21:30; 22:10 and 21:30
                    // pass, 21:15 and 20:45 alert.
                    if (intDinnerToHour <= intCloseHour){

                        if (intDinnerToHour < intCloseHour || intCloseMins >= intDinnerToMins){

                            lblClosetime.setText(strClose);
                            // The accepted close also overwrites the snack end label, so snack end
                            // and store end are sent equal.
                            lblSnackToTime.setText(strClose);
                            CloseTimepicker.setVisibility(View.GONE);
                            btnCloseTime.setVisibility(View.GONE);
                        }else {
                            alert1("To time should be more than From time","");
                        }
                    }else {
                        alert1("To time should be more than From time","");

                    }
                }else{
                    // Without a picked close, the close ints take the current time, the breakfast
                    // From ints are restored to the opening time, and the label gets
                    // CurrentTimeSet's text.
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.MINUTE, 0);

                    intCloseHour = now.get(Calendar.HOUR_OF_DAY);
                    intCloseMins = now.get(Calendar.MINUTE);

                    intBreakfastFromminHour = minimumHour;
                    intBreakfastFromMinmintues = minimumMinute;
                    CurrentTimeSet(lblClosetime);
                    CloseTimepicker.setVisibility(View.GONE);
                    btnCloseTime.setVisibility(View.GONE);
                }

            }
        });

    }


    /**
     * Formats hour and minute as 24-hour "HH:mm " with a trailing space, using a Calendar on
     * today's date; e.g. (7, 5) gives "07:05 ". The result is also kept in timeString, and it
     * contains ':' so it passes the save check.
     */
    private String timeFormater(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm ", Locale.US);
        timeString = format.format(new Date(c.getTimeInMillis()));
        Log.d("timeString", timeString);
        return timeString;
    }

    /**
     * Appends every item followed by a comma, so ["1","3","7"] yields "1,3,7," and an empty list
     * yields "". A null list throws inside the try, which is logged, and "" is returned.
     */
    public String joinWithCommas(ArrayList<String> items) {
        strlist = new StringBuilder();
        try {

            for (int i = 0; i < items.size(); i++) {
                strlist.append(items.get(i)+ ",");
            }

        } catch (Exception e) {
            Log.d("ASDF", e.toString());
        }
        return strlist.toString();
    }


    /**
     * Sends the timings: builds the day list, shows a progress dialog, posts a JSON body made from
     * the label texts and handles the reply. type is "add" for the first attempt and "overwrite"
     * after the server asks for reconfirmation.
     */
    private void AddStoreTimingApi(String type) {

        // Cleared first because the list is a field and this method can run twice in a row (add,
        // then overwrite).
        idlist.clear();

        if (selectedMon == true){
            idlist.add("1");
        }
        if (selectedTue == true){
            idlist.add("2");
        }
        if (selectedWed == true){
            idlist.add("3");
        }
        if (selectedThu == true){
            idlist.add("4");
        }
        if (selectedFri == true){
            idlist.add("5");
        }
        if (selectedSat == true){
            idlist.add("6");
        }
        if (selectedSun == true){
            idlist.add("7");
        }

        String days = joinWithCommas(idlist);
        // Drops the trailing comma, so "1,3,7," becomes "1,3,7". Only an empty list skips this,
        // and the else branch then recomputes the same "".
        if (days.endsWith(",")) {
            days = days.substring(0, days.length() - 1);
        }else {
            days = joinWithCommas(idlist);
        }

        // Shown before the call is queued and dismissed in both callbacks.
        ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);


        String UserId = SharedPreference.getSH_Userid(this);
        String CompanyId = SharedPreference.getSH_Companyid(this);

        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("UserId", UserId);
        gsonObject.addProperty("CompanyID", CompanyId);
        // Values are the label texts exactly as shown, so a fallback time from CurrentTimeSet is
        // sent with its trailing space.
        gsonObject.addProperty("StoreStartTime", lblTimeStart.getText().toString());
        gsonObject.addProperty("StoreEndTime", lblClosetime.getText().toString());
        gsonObject.addProperty("BFStartTime", lblBreakfastFromTime.getText().toString());
        gsonObject.addProperty("BFEndTime",lblBreakfastToTime.getText().toString());
        gsonObject.addProperty("LunchStartTime", lblLunchFromTime.getText().toString());
        gsonObject.addProperty("LunchEndTime",lblLunchToTime.getText().toString());
        gsonObject.addProperty("DinnerStartTime",lblDinnerFromTime.getText().toString() );
        gsonObject.addProperty("DinnerEndTime",lblDinnerToTime.getText().toString());
        gsonObject.addProperty("SnackStartTime",lblSnackFromTime.getText().toString());
        gsonObject.addProperty("SnackEndTime",lblSnackToTime.getText().toString());
        gsonObject.addProperty("Days",days );
        gsonObject.addProperty("Type", type);
        // storeTimeID is always "0" from this screen, for both the add and overwrite requests.
        gsonObject.addProperty("storeTimeID","0");
        Log.d("storeCloseTime",lblClosetime.getText().toString());
        Call<JsonArray> call = apiService.ManageStoreTiming(gsonObject);
        // enqueue runs the call in the background; Retrofit on Android delivers these callbacks on
        // the main thread, where the dialog calls below run.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> callHit, Response<JsonArray> response) {

                progressDialog.dismiss();
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());

                // Only 200 and 201 are parsed; any other status is reported as a connection
                // problem, and the screen stays open.
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null) {

                        try {
                            // The Gson JsonArray is re-parsed through its JSON text into org.json.
                            // Only the first element is read, and its "result" and "Message" keys
                            // must exist, or getString throws JSONException.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject j_Obj = jsonArray.getJSONObject(0);

                                String Result = j_Obj.getString( "result");
                                String msg = j_Obj.getString("Message");

                                // result "1" means success, and OK closes the screen. "2" asks the
                                // user to reconfirm, and Yes resends everything as "overwrite".
                                // Any other value shows the message and stays on this screen.
                                if (Result.equals("1")) {
                                    alert(msg, "1");
                                }else if (Result.equals("2")){
                                    alertapi("Reconfirm",msg,"2");
                                } else {
                                    alert(msg, "0");
                                }

                            }else{
                                // An empty array, like a null body, shows "No Records Found" with
                                // status "1", so OK finishes the activity.
                                alert("No Records Found","1");
                            }
                        } catch (JSONException e) {
                            // On a parse error only the stack trace is printed; the progress
                            // dialog is already dismissed and no dialog appears.
                            e.printStackTrace();
                        }
                    }else{
                        alert("No Records Found","1");
                    }

                } else {
                    alert("Check Internet Connection","0");
                }

            }


            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network or conversion failure: the same message as a bad status, and the screen
                // stays open.
                progressDialog.dismiss();
                alert("Check Internet Connection","0");
                Log.d("login:Failure", t.toString());
            }
        });

    }



    /**
     * Non-cancelable result dialog; status "0" only closes it, and any other status also finishes
     * the activity.
     */
    private void alert(String message,String status) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAAddStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (status.equals("0")){
                    dialog.dismiss();
                }else{
                    finish();
                }

            }
        });

        alertDialog.create().show();

    }

    /**
     * Validation dialog titled "Note". Its OK hides all eight meal pickers and their confirm
     * buttons, whichever field failed, and leaves the open and close pickers as they are.
     */
    private void alert1(String message, String status) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAAddStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle("Note");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                BreakFastFromTimePicker.setVisibility(View.GONE);
                BreakFastToTimePicker.setVisibility(View.GONE);
                LunchFromTimePicker.setVisibility(View.GONE);
                LunchToTimePicker.setVisibility(View.GONE);
                DinnerFromTimePicker.setVisibility(View.GONE);
                DinnerToTimePicker.setVisibility(View.GONE);
                SnackFromTimePicker.setVisibility(View.GONE);
                SnackToTimePicker.setVisibility(View.GONE);
                btnBreakfastFromTime.setVisibility(View.GONE);
                btnBreakfastToTime.setVisibility(View.GONE);
                btnLunchFromTime.setVisibility(View.GONE);
                btnLunchToTime.setVisibility(View.GONE);
                btnDinnerFromTime.setVisibility(View.GONE);
                btnDinnerToTime.setVisibility(View.GONE);
                btnSnackFromTime.setVisibility(View.GONE);
                btnSnacktoTime.setVisibility(View.GONE);

                dialog.dismiss();
            }
        });

        alertDialog.create().show();

    }



    /**
     * Yes/No confirmation. On Yes, type "1" sends "add", "2" sends "overwrite", and "3" or any
     * other type only closes the dialog; No never sends.
     */
    private void alertapi(String title, String message, String type) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAAddStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type.equals("1")){
                    AddStoreTimingApi("add");
                }else if (type.equals("2")){
                    AddStoreTimingApi("overwrite");

                }else if (type.equals("3")){

                }
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.setCancelable(false);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
        // Button colours are set after show(), since AlertDialog creates its buttons then and
        // getButton returns null before that.
        alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));
        alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));

    }

    /**
     * Writes the current wall-clock time into the given label through timeFormater, e.g. 14:07
     * becomes "14:07 ". Callers that need matching ints read Calendar themselves.
     */
    private void CurrentTimeSet(TextView lblTime){
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 0);
        int hour1 = now.get(Calendar.HOUR_OF_DAY);
        int minute1 = now.get(Calendar.MINUTE);

        Log.d("test", String.valueOf(hour1+minute1));
        lblTime.setText(timeFormater(hour1, minute1));
    }



}
