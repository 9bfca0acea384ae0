/*
 * Loads one stored timing from intent extras into the shared add-timing layout, lets the user
 * change times and weekdays, and saves them back under the same id. onCreate fills the ten time
 * labels and seven day toggles, then wires every time row through timeRow, which enforces order
 * against an earlier label when a picker is confirmed. Saving requires all labels filled and at
 * least one day, then asks for confirmation through alertapi, which calls EditStoreTimingApi with
 * "edit". A server result "2" loops back through alertapi to resend as "overwrite". The labels,
 * selectedDays and id are the shared state that the save reads.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one existing store timing on USAAddStoreTiming's form. It shows the times and weekdays
 * passed in the intent, lets the user change them, and saves them with the timing's id.
 */
public class USAEditStoreTiming extends AppCompatActivity {

    Button btnOpenTime,btnBreakfastFromTime,btnBreakfastToTime,btnLunchFromTime,btnLunchToTime,btnSnackFromTime,btnSnacktoTime,btnDinnerFromTime,btnDinnerToTime,btnCloseTime;
    TextView lblTimeStart,lblClosetime,lblAdd,lblEdit;
    RelativeLayout lnrStarttime,lnrClosetime;
    LinearLayout lnrStoreCloseTime,lnrbasedOnOpentime;
    RelativeLayout rytBreakFastToTime,rytBreakFastFromTime,rytDinnerToTime,rytDinnerFromTime,rytLunchFromTime,rytLunchToTime,rytSnackFromTime,rytSnackToTime;
    TextView lblBreakfastFromTime,lblBreakfastToTime,lblLunchFromTime,lblLunchToTime,lblSnackFromTime,lblSnackToTime,lblDinnerFromTime,lblDinnerToTime;
    /**
     * Each picker is hidden until its row is tapped and is paired with one confirm button and one
     * label through timeRow.
     */
    TimePicker OpenTimePicker,CloseTimepicker,BreakFastFromTimePicker,BreakFastToTimePicker,SnackFromTimePicker,SnackToTimePicker,DinnerFromTimePicker,DinnerToTimePicker,LunchFromTimePicker,LunchToTimePicker;
    /**
     * Monday to Sunday. A day's number is its index plus one.
     */
    LinearLayout[] lnrDays;
    TextView[] lblDays;
    /**
     * Indexed 0 to 6 in the same order as lnrDays; setDay keeps it in step with the toggle
     * colours, and the save reads it to build the Days list.
     */
    boolean[] selectedDays = new boolean[7];
    /**
     * Rebuilt from selectedDays on every save, holding day numbers 1 to 7 as strings.
     */
    ArrayList<String> idlist = new ArrayList<>();
    /**
     * Taken from the "idstoretime" extra and sent as storeTimeID, so both the edit and the
     * overwrite request target the same timing.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the add screen's layout; only the title text and the prefilled values differ.
        setContentView(R.layout.usa_add_store_timing);

        lblTimeStart = findViewById(R.id.lblTimeStart);
        lblClosetime = findViewById(R.id.lblClosetime);
        lblEdit = findViewById(R.id.lblEdit);
        lblAdd = findViewById(R.id.lblAdd);
        ((TextView) findViewById(R.id.lbl2)).setText("Edit Timing");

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

        lnrStarttime = findViewById(R.id.lnrStarttime);
        lnrClosetime = findViewById(R.id.lnrClosetime);
        lnrbasedOnOpentime = findViewById(R.id.lnrbasedOnOpentime);
        lnrStoreCloseTime = findViewById(R.id.lnrStoreCloseTime);

        lnrDays = new LinearLayout[]{findViewById(R.id.lnrMonday), findViewById(R.id.lnrTuesday),
                findViewById(R.id.lnrWednesday), findViewById(R.id.lnrThursday), findViewById(R.id.lnrFriday),
                findViewById(R.id.lnrSaturday), findViewById(R.id.lnrSunday)};
        lblDays = new TextView[]{findViewById(R.id.lblmon), findViewById(R.id.lbltue), findViewById(R.id.lblwed),
                findViewById(R.id.lblthu), findViewById(R.id.lblfri), findViewById(R.id.lblsat), findViewById(R.id.lblsun)};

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

        // The activity must be started with extras. Missing keys fall back to "". The key names
        // are the ones USAStoreTimeAdapter writes: OpenStartTime and CloseEndTime carry the store
        // start and end.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("idstoretime", "");
        // A comma-joined string of day names; it is only searched for substrings below and never
        // split.
        String days = extras.getString("weekdays", "");
        lblTimeStart.setText(extras.getString("OpenStartTime", ""));
        lblClosetime.setText(extras.getString("CloseEndTime", ""));
        lblBreakfastFromTime.setText(extras.getString("BFStartTime", ""));
        lblBreakfastToTime.setText(extras.getString("BFEndTime", ""));
        lblLunchFromTime.setText(extras.getString("LunchStartTime", ""));
        lblLunchToTime.setText(extras.getString("LunchEndTime", ""));
        lblSnackFromTime.setText(extras.getString("SnackStartTime", ""));
        lblSnackToTime.setText(extras.getString("SnackEndTime", ""));
        lblDinnerFromTime.setText(extras.getString("DinnerStartTime", ""));
        lblDinnerToTime.setText(extras.getString("DinnerEndTime", ""));

        // The add screen reveals these once the open and snack end times are set; here they are
        // set already.
        lnrbasedOnOpentime.setVisibility(View.VISIBLE);
        lnrStoreCloseTime.setVisibility(View.VISIBLE);

        // Days are matched by substring, as EditStoreTiming does, so "Monday,Thursday" selects
        // Monday and Thursday.
        String[] dayNames = {"Mon", "Tue", "Wed", "Thur", "Fri", "Sat", "Sun"};
        for (int i = 0; i < 7; i++) {
            // A final per-iteration copy is needed so each anonymous listener toggles its own day
            // rather than a shared loop variable.
            final int day = i;
            // setDay is used for the initial state too, so the colours match the flags before any
            // tap.
            setDay(day, days.contains(dayNames[day]));
            lnrDays[day].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the current flag and recolours the day.
                    setDay(day, !selectedDays[day]);
                }
            });
        }

        // Same order rules as the add screen: each window starts after the one before it ends and
        // ends after it starts. Open time also sets breakfast start; snack end and close time are
        // kept equal.
        timeRow(lnrStarttime, OpenTimePicker, btnOpenTime, lblTimeStart, null, false, lblBreakfastFromTime);
        // Non-strict, so breakfast may start exactly at opening time.
        timeRow(rytBreakFastFromTime, BreakFastFromTimePicker, btnBreakfastFromTime, lblBreakfastFromTime, lblTimeStart, false, null);
        timeRow(rytBreakFastToTime, BreakFastToTimePicker, btnBreakfastToTime, lblBreakfastToTime, lblBreakfastFromTime, true, null);
        timeRow(rytLunchFromTime, LunchFromTimePicker, btnLunchFromTime, lblLunchFromTime, lblBreakfastToTime, true, null);
        timeRow(rytLunchToTime, LunchToTimePicker, btnLunchToTime, lblLunchToTime, lblLunchFromTime, true, null);
        timeRow(rytDinnerFromTime, DinnerFromTimePicker, btnDinnerFromTime, lblDinnerFromTime, lblLunchToTime, true, null);
        timeRow(rytDinnerToTime, DinnerToTimePicker, btnDinnerToTime, lblDinnerToTime, lblDinnerFromTime, true, null);
        // Snack start is checked against open time, not against dinner end, so it may overlap the
        // meal windows.
        timeRow(rytSnackFromTime, SnackFromTimePicker, btnSnackFromTime, lblSnackFromTime, lblTimeStart, false, null);
        // Snack end and close time write to each other, so whichever row is confirmed last sets
        // both.
        timeRow(rytSnackToTime, SnackToTimePicker, btnSnacktoTime, lblSnackToTime, lblSnackFromTime, true, lblClosetime);
        // Checks run only when a row is confirmed and read the earlier label at that moment:
        // moving breakfast end to 13:00 after lunch start was set to 12:00 leaves 12:00 in place.
        timeRow(lnrClosetime, CloseTimepicker, btnCloseTime, lblClosetime, lblDinnerToTime, false, lblSnackToTime);

        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this screen lblEdit acts as back; saving goes through lblAdd.
                onBackPressed();
            }
        });

        lblAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All ten labels must be non-empty; an extra missing from the intent leaves its
                // label "", which blocks saving until a time is picked for that row.
                if (!lblTimeStart.getText().toString().isEmpty() && !lblBreakfastFromTime.getText().toString().isEmpty() &&
                        !lblBreakfastToTime.getText().toString().isEmpty() && !lblLunchFromTime.getText().toString().isEmpty()
                        && !lblLunchToTime.getText().toString().isEmpty() && !lblDinnerFromTime.getText().toString().isEmpty() &&
                        !lblDinnerToTime.getText().toString().isEmpty() && !lblSnackFromTime.getText().toString().isEmpty()
                        && !lblSnackToTime.getText().toString().isEmpty() && !lblClosetime.getText().toString().isEmpty()){

                    // At least one of the seven days must be selected before the confirmation is
                    // offered.
                    if (selectedDays[0] || selectedDays[1] || selectedDays[2] || selectedDays[3]
                            || selectedDays[4] || selectedDays[5] || selectedDays[6]){

                        // Type "1" makes the confirmation's Yes send the request as "edit".
                        alertapi("","Are you sure want to save the timings ? ","1");
                    }else{
                        alert1("Please select some days");
                    }

                }else{
                    alert1("You have not select some timings");
                }
            }
        });
    }

    /**
     * Green with white text means the day is selected, white with grey text that it is not.
     */
    private void setDay(int day, boolean selected) {
        selectedDays[day] = selected;
        lnrDays[day].setBackground(getResources().getDrawable(selected ? R.drawable.bg_circle_green : R.drawable.bg_circle_white));
        lblDays[day].setTextColor(getResources().getColor(selected ? R.color.clr_white : R.color.txt_grey));
    }

    /**
     * Tapping the row shows the 24-hour picker and its confirm button. Confirm writes the picked
     * "HH:mm" to label, and to also when given, then hides both. A time before after's text, or
     * equal to it when strict, is refused with a note.
     */
    private void timeRow(View row, final TimePicker picker, final Button btn, final TextView label,
                         final TextView after, final boolean strict, final TextView also) {
        // The 24-hour view keeps getCurrentHour in 0 to 23, which the "HH:mm" comparison below
        // relies on.
        picker.setIs24HourView(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero padding makes string order match time order: "09:05" sorts before "10:00",
                // while an unpadded "9:05" would sort after it.
                String time = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
                // With no lower bound the order is forced to 1 so the time is accepted; an empty
                // lower label also accepts any time, since every "HH:mm" string sorts after "".
                int order = after == null ? 1 : time.compareTo(after.getText().toString().trim());
                // With after at "12:00", picking "12:00" gives order 0, which is refused for a
                // strict row and accepted for a non-strict one; "11:59" is refused in both.
                if (order < 0 || (strict && order == 0)) {
                    // On refusal the picker and button stay visible so another time can be chosen.
                    alert1("To time should be more than From time");
                } else {
                    label.setText(time);
                    if (also != null) {
                        also.setText(time);
                    }
                    picker.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends every label text as the timing with this id. type is "edit" on the first save, and
     * "overwrite" after the server asks for reconfirmation with result "2".
     */
    private void EditStoreTimingApi(String type) {

        // Cleared first, because the overwrite request follows an edit request on the same
        // activity and would otherwise repeat the days.
        idlist.clear();
        for (int i = 0; i < 7; i++) {
            if (selectedDays[i]) {
                // Index plus one: Monday and Sunday selected send Days as "1,7".
                idlist.add(String.valueOf(i + 1));
            }
        }

        ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);

        String UserId = SharedPreference.getSH_Userid(this);
        String CompanyId = SharedPreference.getSH_Companyid(this);

        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("UserId", UserId);
        gsonObject.addProperty("CompanyID", CompanyId);
        // The store start and end come from the open and close labels; every value is sent exactly
        // as the label shows it.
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
        gsonObject.addProperty("Days", TextUtils.join(",", idlist));
        gsonObject.addProperty("Type", type);
        gsonObject.addProperty("storeTimeID", id);
        Call<JsonArray> call = apiService.ManageStoreTiming(gsonObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> callHit, Response<JsonArray> response) {

                progressDialog.dismiss();
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());

                // Only 200 and 201 count as success; other statuses keep the screen open with a
                // connection message.
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null) {

                        try {
                            // The Gson array is turned back into text and re-parsed with org.json
                            // to read its first object.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject j_Obj = jsonArray.getJSONObject(0);

                                // "1" closes the screen after OK, "2" asks to confirm an
                                // overwrite, anything else keeps the screen open.
                                String Result = j_Obj.getString( "result");
                                // getString throws JSONException when a key is missing; the catch
                                // then only prints the trace, so no dialog follows, though the
                                // progress dialog has already closed.
                                String msg = j_Obj.getString("Message");

                                if (Result.equals("1")) {
                                    alert(msg, "1");
                                }else if (Result.equals("2")){
                                    alertapi("Reconfirm",msg,"2");
                                } else {
                                    alert(msg, "0");
                                }

                            }else{
                                // An empty array or a null body is reported with status "1", which
                                // closes the screen after OK.
                                alert("No Records Found","1");
                            }
                        } catch (JSONException e) {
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
                progressDialog.dismiss();
                alert("Check Internet Connection","0");
                Log.d("login:Failure", t.toString());
            }
        });

    }

    /**
     * Status "0" only dismisses the dialog. Any other status finishes the activity.
     */
    private void alert(String message,String status) {

        // Titled "Alert" to tell server outcomes apart from the "Note" validation notices.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAEditStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (status.equals("0")){
                    dialog.dismiss();
                }else{
                    // Every status other than "0", including the "1" sent for success and for
                    // empty replies, ends the activity after OK.
                    finish();
                }

            }
        });

        alertDialog.create().show();

    }

    /**
     * Validation notice; the open picker stays so the user can pick again.
     */
    private void alert1(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAEditStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle("Note");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();

    }

    /**
     * Yes with type "1" sends "edit", and type "2" sends "overwrite".
     */
    private void alertapi(String title, String message, String type) {

        // The first save passes an empty title; the reconfirm after result "2" is titled
        // "Reconfirm".
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(USAEditStoreTiming.this, R.style.MyDialogTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any type other than "1" or "2" makes Yes only dismiss, sending nothing.
                if (type.equals("1")){
                    EditStoreTimingApi("edit");
                }else if (type.equals("2")){
                    EditStoreTimingApi("overwrite");
                }
            }
        });
        // No sends nothing further and leaves the form as it is, so the user can change it and
        // save again.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.setCancelable(false);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
        // The buttons exist only once the dialog is shown, so their colours are set after show().
        alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));
        alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));

    }
}
