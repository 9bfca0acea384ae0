/*
 * Shows one order on one screen: its customer, address, amount and status steps, a voice note to
 * play, and actions that move the order forward or change it. onResume asks the server for the
 * order details, and OrderDetailApi stores the reply in fields (address, status, ids,
 * US_Voice_URL) and repaints the layout that CountryId chose in onCreate. For a CountryId other
 * than "2" it also downloads the voice file into Downloads and prepares mediaPlayer from it; for
 * "2" the voice is streamed from US_Voice_URL on the first play tap. Most actions open a
 * PopupWindow or dialog built on demand and send a Retrofit request. The reply goes through alert,
 * Alert or AlertStock, whose result code decides which popup closes and whether the order is
 * fetched again; popups share many fields, so the one opened last owns them.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.AddItemAdapter;
import com.melvaza.vsnap_groceryy.Adapter.AddressAdapter;
import com.melvaza.vsnap_groceryy.Adapter.DeliveryRiderAdapter;
import com.melvaza.vsnap_groceryy.Adapter.EmployeeAdapter;
import com.melvaza.vsnap_groceryy.Adapter.NoteItemAdapter;
import com.melvaza.vsnap_groceryy.Adapter.OutOfStockAdapter;
import com.melvaza.vsnap_groceryy.Adapter.ReasonAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.AddressListClass;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.ApiClass.NoteItemListClass;
import com.melvaza.vsnap_groceryy.ApiClass.OutOfStockClass;
import com.melvaza.vsnap_groceryy.ApiClass.ReasonCancelClass;
import com.melvaza.vsnap_groceryy.ApiClass.StateListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Rest.RefreshStockInterface;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RefreshStockInterface so it can hand itself to OutOfStockAdapter and
 * DeliveryRiderAdapter: refresh reloads the out-of-stock list, while refreshRider only writes a
 * log line. Retrofit delivers enqueue callbacks on the main thread on Android, so every network
 * callback below may touch views and fields directly.
 */
public class OrderListenActivity extends AppCompatActivity implements RefreshStockInterface {
    /**
     * Each popup field is overwritten each time the matching popup is built, so dismiss calls act
     * on the latest one. edReason stays static because ReasonAdapter writes the chosen reason
     * through it.
     */
    public PopupWindow Assignpop, addaddresspop, addoutofstockpopup, addressspinpopup, amountpopup;
    public PopupWindow cancelpopup, editaddressPopup, noteitem, outofstockpopup, smspopup;
    public Button btnCancelOrder, btnPayNow;
    public static EditText edReason;
    public File futureStudioIconFile;
    public RecyclerView recyclerCancelOrder;
    TextView lblUSAvoicetime, lblUSAtime, lblUSAvoiceTimeRight, lblUSAvoiceTimeLeft, lblUSAMinus, lblUSAseekTime;
    ImageView imgUSAPlay, imgUSARight, imgUSASeekLeft;
    SeekBar USAseekBar;
    MediaPlayer USAmediaPlayer;

    ProgressBar voiceLoader;
    ImageView imgMenudot, imgSeekLeft, imgback, imgLeftpop, imgCallNowUSA;
    ImageView imgRight, imgPlay, imgRightpop, imgPlaypop;
    /**
     * mediaPlayer plays the order voice on the main screen and lives for the whole activity:
     * setupAudioPlayer creates it and onDestroy releases it. mediaplayerpop belongs to the
     * note-items popup; onDestroy releases it only if that popup was ever opened.
     */
    MediaPlayer mediaPlayer, mediaplayerpop;
    boolean bIsRecording = false;
    /**
     * Set once the country-2 stream, prepared off the main thread, is ready to play.
     */
    boolean bIsPrepared = false;
    /**
     * Length of whichever player last had play tapped: recplaypause fills it from mediaPlayer, and
     * the popup play button fills it from mediaplayerpop. Both seek bars and all four skip buttons
     * convert percent to milliseconds with it. It stays 0 until a play tap, so a skip before then
     * targets 0 - 10000 or 0 + 10000.
     */
    int mediaFileLengthInMilliseconds = 0;
    /**
     * Runs the one-second seek-bar refresh chains of both players, and onDestroy drops whatever is
     * still queued on it. The play-button loader loop runs on mHandler instead, so removing one
     * never touches the other.
     */
    Handler handler = new Handler();
    SeekBar seekpop, skBar;
    /**
     * id is the order id from the launching Intent and goes out with most requests. content holds
     * the raw Content-Disposition header of the last voice download, which becomes the file name.
     * OrderType and OrderStatus come from the order details and decide what the screen shows.
     */
    String id, voice, type, content, OrderType, OrderStatus, contentlength, contenturl, customerid;
    String CountryId, adminuser;
    /**
     * Ready time chosen in the country-2 amount popup, either a preset button's label or typed
     * text. It starts empty, is not reset when that popup reopens, and is sent as order_ready_time
     * only for CountryId "2".
     */
    String AmtButtonTime = "";
    String PayAmount;
    String AddItem, AmountEnterTime;
    ImageView imgBack;
    LinearLayout lnrMain, lnritems, lnrAddAdress, lnrAddAdressspin, lnrSMS, lnrMenuAddress;
    RelativeLayout rytMain, rytButtons, rytHomeSms, rytUSAVoiceSeekbar, rytVoiceSeekbar;
    LinearLayout lnrUSACallNow, lnrUSACustomerDetails, lnrIndiaCustomerDetails;
    LinearLayout rytCallNow;
    TextView lblEdit, lblRemove, lblOrderID, lblUSAOrderID, lblDialNumber, lblAssign, lblCancelOrder, lblAddtoOutofstock, lblorderDelivered;
    TextView lblBox, lblBag, lblWallet, imgDelivery, lblNumber, lblUSANumber, lblUSAAmount, lblProcessOrder, lblOrderReady2, lblOrderpaid;
    TextView lblvoicetime, lblvoicetimepop, lblseekTime, lblAddress, lblstate, lbladdress1, lbladdress2;
    TextView lbllist;
    TextView lblRider, lblNext, lblStaff, lblAmount;
    TextView lblpopclose, lblpopadd, lblEditpop, lbl2, lblCountry, lblUSAday, lblday;
    TextView lblLoading;
    TextView lblHouse, lblCity, lblCancel, lblcancel, lblSave;
    RecyclerView recyclerOutofstock;
    RecyclerView recyclerEmployee, recyclerRiders, recyclerAddress;
    EmployeeAdapter employeeadapter;
    AddressAdapter addressAdapter;
    DeliveryRiderAdapter deliveryRiderAdapter;
    AddItemAdapter itemAdapter;
    private int iRequestCode;
    LinearLayout lnrAddItem;
    EditText edaddname, edadditem;
    /**
     * Items queued for the next NoteItemAddAPi call; jsonArrayRequest turns each entry into one
     * ItemsArray element. Save mode appends typed items here, Update mode rebuilds it from the
     * edit rows, and it is cleared after a save or when the popup is discarded.
     */
    ArrayList<String> optionsList = new ArrayList<String>();
    /**
     * Item names shown in the note-items list. NoteItemListApi fills it from the server and
     * lblNext extends it. NoteItemAdapter is built over this same list object, so this list is the
     * adapter's data.
     */
    ArrayList<String> itemapiList = new ArrayList<String>();
    EditText edAmountPay;
    /**
     * Apart from CancelReason, these values are copied from the last OrderDetailApi or
     * ReloadOrderDetailApi reply. The address form prefills from Address1, Address2, City, State,
     * Country and Pincode, EditAddressApi sends MobileNumber, and fetchSong and PopNoteItems
     * stream from US_Voice_URL. All stay null until the first reply is parsed.
     */
    String CancelReason, City, State, Country, MobileNumber, AddressCount, Address1, Address2, Pincode, RiderId, IsItemsEntered, US_Voice_URL;
    ReasonAdapter reasonAdapter;
    RelativeLayout rytCancelOrder;
    ImageView imgUSAAmtClose;

    OutOfStockAdapter outAdapter;
    List<ReasonCancelClass> Resaonlist = new ArrayList<>();
    List<OutOfStockClass> orders = new ArrayList<>();
    List<StateListClass> states = new ArrayList<>();
    List<AddressListClass> addresslist = new ArrayList<>();
    List<EmployeeClass> riderlist = new ArrayList<>();
    List<EmployeeClass> employeelist = new ArrayList<>();
    /**
     * Address id of the order's current address, from the order details. The edit and remove paths
     * send it, and DeliveryRiderAdapter receives it, so all of them use the value from the latest
     * detail reply.
     */
    String AddressId;
    /**
     * State name the address form will send. Edit mode seeds it with State, and the Spinner
     * listeners overwrite it with the shown name, not the id.
     */
    String stateselected;
    /**
     * Parallel arrays built from states: index z of Statespinid holds the id for the name at index
     * z of Statespin. Only the names reach the Spinner and the requests.
     */
    String[] Statespin, Statespinid;
    /**
     * Voice file last written into Downloads by ByteArrayApi or NotesVoicebyteStreamApi. Both
     * assign it, so the latest download wins, and fetchSong reads it for the main player.
     */
    File file;
    NoteItemAdapter noteitemadapter;
    List<NoteItemListClass> Notelist = new ArrayList<>();
    /**
     * Runs only the play-button loader loop held in runnable.
     */
    Handler mHandler = new Handler();
    int iMediaDuration = 0;
    int Loader = 0;
    View viewBox, viewBag, viewWallet, viewDelivery;
    /**
     * Loader loop created on the first play tap, and null before that. onPause, onBackPressed and
     * recplaypause remove it from mHandler; removing a null runnable does nothing.
     */
    public Runnable runnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CountryId must be read before setContentView because it picks the layout: "2" loads
        // usa_order_screen, and any other value loads order_screen.
        CountryId = SharedPreference.getSH_Countryid(this);
        if (CountryId.equals("2")) {
            setContentView(R.layout.usa_order_screen);
        } else {
            setContentView(R.layout.order_screen);
        }
        // Views of both country variants are looked up whichever layout was loaded, and many are
        // used later without a null check. Any view used unconditionally must therefore exist in
        // both layouts, because findViewById returns null for a view that is absent.
        lblUSAvoicetime = findViewById(R.id.lblUSAvoicetime);
        voiceLoader = findViewById(R.id.voiceLoader);
        lblUSAtime = findViewById(R.id.lblUSAtime);
        lblUSAvoiceTimeLeft = findViewById(R.id.lblUSAvoiceTimeLeft);
        lblUSAMinus = findViewById(R.id.lblUSAMinus);
        lblUSAseekTime = findViewById(R.id.lblUSAseekTime);
        lblUSAvoiceTimeRight = findViewById(R.id.lblUSAvoiceTimeRight);
        imgUSAPlay = findViewById(R.id.imgUSAPlay);
        imgUSASeekLeft = findViewById(R.id.imgUSASeekLeft);
        imgUSARight = findViewById(R.id.imgUSARight);
        USAseekBar = findViewById(R.id.USAseekBar);
        rytMain = findViewById(R.id.rytMain);
        rytUSAVoiceSeekbar = findViewById(R.id.rytUSAVoiceSeekbar);
        rytVoiceSeekbar = findViewById(R.id.rytVoiceSeekbar);
        lnrMain = findViewById(R.id.lnrMain);
        lnritems = findViewById(R.id.lnritems);
        imgCallNowUSA= findViewById(R.id.imgCallNowUSA);
        imgBack = findViewById(R.id.imgBack);
        lblAddtoOutofstock = findViewById(R.id.lblAddtoOutofstock);
        lblday = findViewById(R.id.lblday);
        lblUSAday = findViewById(R.id.lblUSAday);

        lblOrderID = findViewById(R.id.lblOrderID);
        lblUSAOrderID = findViewById(R.id.lblUSAOrderID);
        lblNumber = findViewById(R.id.lblNumber);
        lblUSANumber = findViewById(R.id.lblUSANumber);
        lblStaff = findViewById(R.id.lblStaff);
        lblRider = findViewById(R.id.lblRider);
        lblAmount = findViewById(R.id.lblAmount);
        lblUSAAmount = findViewById(R.id.lblUSAAmount);
        lblBox = findViewById(R.id.lblBox);
        lblDialNumber = findViewById(R.id.lblDialNumber);
        lblBag = findViewById(R.id.lblBag);
        lblWallet = findViewById(R.id.lblWallet);
        imgDelivery = findViewById(R.id.imgDelivery);
        lblCancelOrder = findViewById(R.id.lblCancelOrder);
        lblAssign = findViewById(R.id.lblAssign);
        lblProcessOrder = findViewById(R.id.lblProcessOrder);
        lblOrderReady2 = findViewById(R.id.lblOrderReady2);
        lblOrderpaid = findViewById(R.id.lblOrderpaid);
        lblorderDelivered = findViewById(R.id.lblorderDelivered);

        lblvoicetime = findViewById(R.id.lblvoicetime);
        lblseekTime = findViewById(R.id.lblseekTime);
        skBar = findViewById(R.id.seekBar);
        imgPlay = findViewById(R.id.imgPlay);
        imgSeekLeft = findViewById(R.id.imgSeekLeft);
        imgRight = findViewById(R.id.imgRight);
        lbladdress1 = findViewById(R.id.lbladdress1);
        lbladdress2 = findViewById(R.id.lbladdress2);
        lblCity = findViewById(R.id.lblCity);
        lblstate = findViewById(R.id.lblstate);
        lblCountry = findViewById(R.id.lblCountry);
        lnrAddAdress = findViewById(R.id.lnrAddAdress);
        lnrAddAdressspin = findViewById(R.id.lnrAddAdressspin);
        lnrSMS = findViewById(R.id.lnrSMS);
        imgMenudot = findViewById(R.id.imgMenudot);
        lnrMenuAddress = findViewById(R.id.lnrMenuAddress);
        viewBox = findViewById(R.id.viewBox);
        viewBag = findViewById(R.id.viewBag);
        viewWallet = findViewById(R.id.viewWallet);
        rytHomeSms=findViewById(R.id.rytHomeSms);
        lblAddress = findViewById(R.id.lblAddress);
        lblLoading = findViewById(R.id.lblLoading);
        rytButtons = findViewById(R.id.rytButtons);
        rytCallNow = findViewById(R.id.rytCallNow);
        lnrUSACallNow = findViewById(R.id.lnrUSACallNow);
        lnrUSACustomerDetails = findViewById(R.id.lnrUSACustomerDetails);
        lnrIndiaCustomerDetails = findViewById(R.id.lnrIndiaCustomerDetails);


        // The Intent must carry extras, since getExtras is dereferenced directly; a missing key
        // only falls back to an empty string. customerid identifies the customer in the address
        // and out-of-stock requests.
        id = getIntent().getExtras().getString("orderid", "");
        voice = getIntent().getExtras().getString("voice", "");
        customerid = getIntent().getExtras().getString("customerid", "");
        type = getIntent().getExtras().getString("type", "");
        Log.d("Calltype", type);
        imgPlay.setVisibility(View.VISIBLE);
        // In this class refreshRider only writes a log line.
        refreshRider();
        // Must run before any play, seek or note-popup use, because those reach mediaPlayer and
        // skBar without checks.
        setupAudioPlayer();
        // adminuser has to be loaded here, before onResume, because OrderDetailApi compares it
        // with "2" to hide Assign and Cancel.
        adminuser = SharedPreference.getSH_Usertype(OrderListenActivity.this);

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loader counts loader-loop runs. On the first tap the spinner shows, and after 3
                // s the runnable calls recplaypause once (Loader is still 0). It reposts itself
                // first, every 3 s, and bumps Loader each time. It stops only when recplaypause
                // starts playback (a country-2 stream starts once prepared), or when onPause or
                // onBackPressed remove it. Taps after the first run toggle playback directly.
                if (Loader == 0) {
                    voiceLoader.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.GONE);
                    // runnable is assigned inside the call, so the field holds the posted loop and
                    // later code can remove it.
                    mHandler.postDelayed(runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Reposting comes before recplaypause so the loop keeps running while
                            // a country-2 stream prepares. When recplaypause starts playback it
                            // removes runnable, and that removal cancels exactly this pending
                            // post.
                            mHandler.postDelayed(runnable, 3000);
                            if (getApplicationContext() != null) {


                                if (Loader == 0) {
                                    recplaypause();
                                }
                                Loader++;
                            }
                        }
                    }, 3000);         //Here is setting 3 sec delay

                } else {
                    recplaypause();

                }
            }
        });
        imgSeekLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target comes from the bar's percent, not from the player position. With a
                // 95400 ms length and progress 50: 95400 / 100 = 954, 954 * 50 = 47700, minus
                // 10000 gives 37700 ms. Integer division drops the last two digits of the length
                // first.
                int seekBack = mediaFileLengthInMilliseconds / 100 * skBar.getProgress();
                seekBack = seekBack - 10000;
                Log.d("left", String.valueOf(seekBack));
                mediaPlayer.seekTo(seekBack);
            }
        });

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same percent arithmetic as the back button: 95400 ms at progress 50 gives 47700
                // + 10000 = 57700 ms.
                int seekFwd = mediaFileLengthInMilliseconds / 100 * skBar.getProgress();
                seekFwd = seekFwd + 10000;
                Log.d("right", String.valueOf(seekFwd));
                mediaPlayer.seekTo(seekFwd);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The button's text, which the order-detail repaint sets, chooses the status code:
        // "Process Order" 1, "Order Ready" 2, "Order Paid" 3, "Delivered" 4, "Rejected" 5. The
        // texts differ, so at most one of these ifs fires, and any other text does nothing. Code 2
        // opens an amount popup instead of posting a status directly.
        lblProcessOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lblProcessOrder.getText().toString().equals("Process Order")) {
                    alertorderprocess("Are you sure want to process the order ?", "1");
                }
                if (lblProcessOrder.getText().toString().equals("Order Ready")) {

                    alertorderprocess("Are you sure the order is ready ?", "2");

                }
                if (lblProcessOrder.getText().toString().equals("Order Paid")) {
                    alertorderprocess("Are you sure the order is paid ?", "3");
                }
                if (lblProcessOrder.getText().toString().equals("Delivered")) {
                    alertorderprocess("Are you sure the order is delivered?", "4");
                }
                if (lblProcessOrder.getText().toString().equals("Rejected")) {
                    alertorderprocess("Are you sure the order is rejected ?", "5");
                }
            }
        });
        // Opens the employee list for this order; EmployeeAdapter receives the order id.
        lblAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignPopup(id, customerid);
            }
        });

        // All three call targets dial lblDialNumber, which the detail repaint fills with
        // MobileNumber. Until that reply arrives it holds the layout's own text.
        rytCallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(lblDialNumber.getText().toString());
            }
        });
        imgCallNowUSA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(lblDialNumber.getText().toString());
            }
        });
        lblUSANumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(lblDialNumber.getText().toString());
            }
        });
        // Opens the reason picker. The cancel request goes out only after a reason is chosen and a
        // second confirmation.
        lblCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderPOPUP();
            }
        });
        // Shows the order's out-of-stock list, from which new entries can be added.
        lblAddtoOutofstock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupOutOfstock(id, customerid);
            }
        });

        // The state list is fetched first and PopupAddAddress opens from that reply, so the form
        // opens only after a successful states request. In "add" mode the id passed is the order
        // id.
        lnrAddAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateListApi(id, customerid, "add");
            }
        });

        // Opens the Edit/Remove menu as a popup at the right edge.
        imgMenudot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressPopup(v);
            }
        });

        lnritems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built before the list request, so recyclerOutofstock, lbllist and
                // lblEditpop already point at its views when the reply is applied.
                PopNoteItems();
                NoteItemListApi(id);
            }
        });

        // Opens the rider list. DeliveryRiderAdapter receives AddressId and the order id.
        lnrSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsRiderPopup(id, customerid);
            }
        });
        // This row is visible only when the order has no address but the customer has saved ones;
        // tapping it opens that list.
        lnrAddAdressspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressListPopup(id, customerid);
            }
        });



        // These are the layout's own Edit/Remove labels. EditAddressPopup later reassigns both
        // fields to its popup's labels, but the listeners set here stay attached to these views.
        lblEdit = findViewById(R.id.lblEdit);
        lblRemove = findViewById(R.id.lblRemove);
        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrMenuAddress.setVisibility(View.GONE);
                // Edit passes AddressId, so PopupAddAddress and EditAddressApi receive the address
                // id rather than the order id.
                StateListApi(AddressId, customerid, "edit");
            }
        });
        lblRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrMenuAddress.setVisibility(View.GONE);
                // Confirmation code "1" sends RemoveAddressApi with the address id.
                alertConfirm("Are sure want to remove the address ", "1", AddressId, customerid);
            }
        });
    }

    /**
     * Builds a fresh menu popup on each tap and shows it as a focusable popup at the right edge,
     * 300 px down.
     */
    private void EditAddressPopup(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_address_edit, null);
        editaddressPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        editaddressPopup.showAtLocation(popupView, Gravity.RIGHT,0,300);
        editaddressPopup.setContentView(popupView);
        // Reassigns the shared lblEdit and lblRemove fields to this popup's labels. Each label
        // dismisses the menu before acting.
        lblEdit = popupView.findViewById(R.id.lblEdit);
        lblRemove = popupView.findViewById(R.id.lblRemove);
        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editaddressPopup.dismiss();
                StateListApi(AddressId, customerid, "edit");
            }
        });
        lblRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editaddressPopup.dismiss();
                alertConfirm("Are sure want to remove the address ", "1", AddressId, customerid);
            }
        });
    }
    /**
     * Opens the note-items popup, which plays the order voice on its own player and lets the user
     * type item names. It starts in save mode, where lblNext adds each name to both lists and
     * shows the list. lblEditpop switches to Update mode, where each item becomes an editable row
     * and lblpopadd sends the rows' text. NoteItemListApi, called right after this, fills the list
     * from the server.
     */
    private void PopNoteItems() {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.add_item_main, null);
        noteitem = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        noteitem.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        noteitem.setContentView(popupView);
        View container = (View) noteitem.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The decor view that PopupWindow adds to the WindowManager exists only after
        // showAtLocation, so the parent lookup above must follow it. Assigning flags, rather than
        // OR-ing, replaces every flag PopupWindow set with FLAG_DIM_BEHIND alone. Height is a
        // fixed 1500 px, and width is WRAP_CONTENT.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        // recyclerOutofstock is shared with PopupOutOfstock. This reassignment points it at the
        // note list, so list replies and refresh write into whichever popup opened last.
        recyclerOutofstock = popupView.findViewById(R.id.recyclerDeliverRider);

        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        lblNext = popupView.findViewById(R.id.lblNext);
        lblEditpop = popupView.findViewById(R.id.lblEdit);
        lnrAddItem = popupView.findViewById(R.id.lnrAddItem);
        lbllist = popupView.findViewById(R.id.lbllist);
        seekpop = popupView.findViewById(R.id.seekpop);
        imgPlaypop = popupView.findViewById(R.id.imgPlaypop);
        imgLeftpop = popupView.findViewById(R.id.imgLeftpop);
        imgRightpop = popupView.findViewById(R.id.imgRightpop);
        lblvoicetimepop = popupView.findViewById(R.id.lblvoicetimepop);
        edaddname = popupView.findViewById(R.id.edaddname);


        // Focus goes to the item name field so typing can start at once.
        edaddname.requestFocus(); // performing focus to edit-text
        lblpopclose.setVisibility(View.VISIBLE);
        lblpopadd.setVisibility(View.VISIBLE);
        // Pausing the main voice keeps the two players from sounding together. mediaPlayer must
        // already exist, and onCreate guarantees that.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // A new popup player is built on each open, after the previous one is released. Its
        // completion listener rewinds to 0, so the next play tap starts over.
        if (mediaplayerpop != null) {
            mediaplayerpop.release();
        }
        mediaplayerpop = new MediaPlayer();
        mediaplayerpop.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imgPlaypop.setImageResource(R.drawable.play);
                        mediaplayerpop.seekTo(0);
                    }
                }
        );
        seekpop.setMax(99); // It means 100% .0-99

        // Returning false lets the SeekBar process the touch after this listener. Because the
        // listener runs first, each event seeks to the progress left by the event before it.
        seekpop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.seekpop) {
                    SeekBar sb = (SeekBar) v;
                    // Percent to milliseconds: a 60000 ms length at progress 25 gives 600 * 25 =
                    // 15000 ms.
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                    mediaplayerpop.seekTo(playPositionInMillisecconds);
                }
                return false;
            }
        });
        // Country 2 reads the voice from US_Voice_URL, which the last order-detail reply set. A
        // null URL or a load error is only logged, and the popup player then stays unprepared.
        if (CountryId.equals("2")) {
            Log.d("notesVoice", "test");
            try {
                mediaplayerpop.reset();
                mediaplayerpop.setDataSource(US_Voice_URL);
                mediaplayerpop.prepare();
                iMediaDuration = (int) (mediaplayerpop.getDuration() / 1000.0);
            } catch (Exception e) {
                Log.d("in Fetch Song", e.toString());
            }


        } else {
            // Other countries download the voice again. That request prepares mediaplayerpop once
            // the file is written.
            NotesVoicebyteStreamApi();

        }
        imgPlaypop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the popup player's length on each tap, which also changes the value the
                // main seek controls use.
                mediaFileLengthInMilliseconds = mediaplayerpop.getDuration();
                if (!mediaplayerpop.isPlaying()) {
                    mediaplayerpop.start();
                    imgPlaypop.setImageResource(R.drawable.pause_icon);
                } else {
                    mediaplayerpop.pause();
                    imgPlaypop.setImageResource(R.drawable.play);
                }
                // Refreshes the popup bar once; while the player is playing, the refresh repeats
                // every second.
                primarySeekBarProgressUpdaterpop(mediaFileLengthInMilliseconds);
            }
        });
        imgLeftpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same percent arithmetic as the main skip buttons, applied to seekpop and
                // mediaplayerpop.
                int seekBack = mediaFileLengthInMilliseconds / 100 * seekpop.getProgress();
                seekBack = seekBack - 10000;
                Log.d("left", String.valueOf(seekBack));
                mediaplayerpop.seekTo(seekBack);
            }
        });

        imgRightpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int seekFwd = mediaFileLengthInMilliseconds / 100 * seekpop.getProgress();
                seekFwd = seekFwd + 10000;
                Log.d("right", String.valueOf(seekFwd));
                mediaplayerpop.seekTo(seekFwd);
            }
        });

        lblEditpop.setVisibility(View.GONE);
        // Closing asks for confirmation first. Code "noteitem" in alertorderprocess then drops the
        // queued items and closes the popup.
        lblpopclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertorderprocess("Are you sure want to exit before saving the changes ?", "noteitem");
            }
        });
        lblpopadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Update mode, set by lblEditpop. optionsList is rebuilt from every row in
                // lnrAddItem, so rows removed with their delete icon are left out. The popup stays
                // open until the reply's alert closes it.
                if (lblpopadd.getText().toString().equals("Update")) {
                    optionsList.clear();
                    int child_count = lnrAddItem.getChildCount();
                    Log.d("child_count", String.valueOf(child_count));
                    for (int i = 0; i < child_count; i++) {
                        View mylayout = lnrAddItem.getChildAt(i);
                        Log.i("Linearlayout", "Linearlayout");
                        // Every child of lnrAddItem is an add_item_view row, so each one has
                        // edadditem.
                        EditText ed = mylayout.findViewById(R.id.edadditem);

                        String codeselected = ed.getText().toString();
                        // Blank rows are skipped, so clearing a row's text drops that item from
                        // the update.
                        if (!codeselected.equals("")) {
                            optionsList.add(codeselected);
                        }
                        Log.d("optionsize1", String.valueOf(optionsList.size()));

                    }
                    Log.d("optionsize", String.valueOf(optionsList.size()));
                    NoteItemAddAPi("update");
                    if (mediaplayerpop.isPlaying()) {
                        mediaplayerpop.stop();
                    }
                } else {
                    // Save sends the items lblNext collected since the last save and closes the
                    // popup at once.
                    NoteItemAddAPi("save");
                    // Clearing here does not change what is sent, because NoteItemAddAPi built its
                    // request from optionsList before returning.
                    optionsList.clear();
                    // The reply's alert dismisses noteitem again later; a PopupWindow that is
                    // already closed ignores a second dismiss.
                    noteitem.dismiss();
                    if (mediaplayerpop.isPlaying()) {
                        mediaplayerpop.stop();
                    }
                }

            }
        });
        // Adds the typed name. In Update mode it becomes one more editable row; otherwise it is
        // queued and the list view replaces the row area. Empty text adds nothing in either mode.
        lblNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lblpopadd.getText().toString().equals("Update")) {
                    if (!edaddname.getText().toString().equals("")) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View myLayout = inflater.inflate(R.layout.add_item_view, null);
                        final EditText ed = myLayout.findViewById(R.id.edadditem);
                        final ImageView viewed = myLayout.findViewById(R.id.viewed);
                        View viewline = myLayout.findViewById(R.id.viewline);
                        TextView lblno = myLayout.findViewById(R.id.lblno);
                        lblno.setVisibility(View.GONE);
                        ed.setVisibility(View.VISIBLE);
                        viewed.setVisibility(View.VISIBLE);
                        viewline.setVisibility(View.VISIBLE);
                        lnrAddItem.addView(myLayout);
                        final String item = edaddname.getText().toString();
                        // The row's delete icon removes the first equal name from itemapiList.
                        // With "milk" entered twice, one tap removes one "milk" entry.
                        itemapiList.add(item);
                        ed.setText(item);
                        viewed.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                lnrAddItem.removeView(myLayout);
                                itemapiList.remove(item);
                            }

                        });
                        edaddname.clearFocus();
                        edaddname.setText("");
                        edaddname.setHint("Add Item");
                        edaddname.requestFocus();
                    }
                } else {
                    // Save mode queues the name in both lists: itemapiList for display and
                    // optionsList for the next save.
                    if (!edaddname.getText().toString().equals("")) {
                        itemapiList.add(edaddname.getText().toString());
                        optionsList.add(edaddname.getText().toString());
                        edaddname.clearFocus();
                        edaddname.setText("");
                        edaddname.setHint("Add Item");
                        edaddname.requestFocus();

                    }

                    // The list view is shown even when nothing was added, because these lines sit
                    // outside the empty-text check.
                    lnrAddItem.setVisibility(View.GONE);
                    lbllist.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerOutofstock.setLayoutManager(linearLayoutManager);
                    recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());
                    // A new adapter over itemapiList is set on each tap, so the list shows the
                    // current entries.
                    noteitemadapter = new NoteItemAdapter(OrderListenActivity.this, itemapiList);
                    noteitemadapter.notifyDataSetChanged();
                    recyclerOutofstock.setAdapter(noteitemadapter);

                }
            }
        });
        lblEditpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to Update mode. lblNext and lblpopadd both test this text to pick their
                // branch.
                lblpopadd.setText("Update");
                recyclerOutofstock.setVisibility(View.GONE);
                lnrAddItem.setVisibility(View.VISIBLE);
                // Disabled after one tap so the rows below are not added a second time.
                lblEditpop.setEnabled(false);

                for (int i = 0; i < itemapiList.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View myLayout = inflater.inflate(R.layout.add_item_view, null);
                    final EditText ed = myLayout.findViewById(R.id.edadditem);
                    final ImageView viewed = myLayout.findViewById(R.id.viewed);
                    View viewline = myLayout.findViewById(R.id.viewline);
                    TextView lblno = myLayout.findViewById(R.id.lblno);
                    lblno.setVisibility(View.GONE);
                    ed.setVisibility(View.VISIBLE);
                    viewed.setVisibility(View.VISIBLE);
                    viewline.setVisibility(View.VISIBLE);
                    lnrAddItem.addView(myLayout);
                    ed.setText(itemapiList.get(i));
                    // Deleting here removes only the row; itemapiList keeps the name. Update then
                    // rebuilds optionsList from the remaining rows.
                    viewed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            lnrAddItem.removeView(myLayout);
                        }

                    });
                }

                lbllist.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the same order audio as ByteArrayApi, writes it into Downloads under the header's
     * file name, and prepares mediaplayerpop from it. The field file is overwritten, so afterwards
     * it names this download.
     */
    private void NotesVoicebyteStreamApi() {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<ResponseBody> call = groceryInterface.getAudioStream(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                Log.d("byte:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as success; any other code is reported as a connection
                // problem.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.headers() != null) {
                        // The whole Content-Disposition value is used as the file name. Without
                        // that header, target stays null and the voice is reported as unavailable.
                        content = response.headers().get("Content-Disposition");
                        contentlength = response.headers().get("Content-Length");
                        Log.d("content_file", String.valueOf(contentlength));
                        // resolveDownloadFile returns null for a name that would land outside
                        // Downloads, and that takes the same unavailable path.
                        File target = content != null ? resolveDownloadFile(content) : null;
                        if (target != null) {
                            file = target;

                            // The sink is closed however the write ends. A failed write shows the
                            // "not available" alert and skips the playback setup below.
                            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                                sink.writeAll(response.body().source());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                alert("Order Voice Not Available", "0");
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                alert("Order Voice Not Available", "0");
                                return;
                            }

                            Log.d("FetchSong", "Start***************************************");

                            // reset returns the player to its idle state so setDataSource is
                            // accepted. A prepare failure is only logged, and the popup player
                            // then cannot play.
                            try {
                                mediaplayerpop.reset();
                                mediaplayerpop.setDataSource(file.getPath());
                                mediaplayerpop.prepare();
                                iMediaDuration = (int) (mediaplayerpop.getDuration() / 1000.0);
                            } catch (Exception e) {
                                Log.d("in Fetch Song", e.toString());
                            }
                            Log.d("FetchSong", "END***************************************");
                        } else {
                            alert("Order Voice Not Available", "0");
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Loads the saved note items for the order into itemapiList and shows them in the popup list.
     * The first element carries the result and message for the whole reply.
     */
    private void NoteItemListApi(String orderid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();

        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", orderid);

        Call<List<NoteItemListClass>> resultCall = groceryInterface.GetAllOrderListItems(requestObject);
        resultCall.enqueue(new Callback<List<NoteItemListClass>>() {
            @Override
            public void onResponse(Call<List<NoteItemListClass>> call, Response<List<NoteItemListClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    // Cleared before the body check, so any 200/201 reply replaces the earlier
                    // items and a null body leaves the list empty.
                    itemapiList.clear();
                    if (response.body() != null) {
                        Notelist = response.body();
                        String ItemId = Notelist.get(0).getItemId();
                        String ItemName = Notelist.get(0).getItemName();
                        String resultcode = Notelist.get(0).getResult();
                        String message = Notelist.get(0).getMessage();
                        // Only result "1" fills the list; any other value leaves it empty and
                        // shows nothing.
                        if (resultcode.equals("1")) {
                            for (int i = 0; i < Notelist.size(); i++) {
                                itemapiList.add(Notelist.get(i).getItemName());
                            }
                            lbllist.setVisibility(View.VISIBLE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerOutofstock.setLayoutManager(linearLayoutManager);
                            recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());
                            noteitemadapter = new NoteItemAdapter(OrderListenActivity.this, itemapiList);
                            noteitemadapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(noteitemadapter);
                            // Edit is offered only when there are items to edit.
                            if(itemapiList.size()==0){
                                lblEditpop.setVisibility(View.GONE);
                            }else {
                                lblEditpop.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // An empty result code matches no named branch in alert, so OK here
                        // reloads the order details through OrderDetailApi.
                        alert("No Records Found", "");
                    }
                } else {
                    alert("Check your internet connection", "");
                }
            }

            @Override
            public void onFailure(Call<List<NoteItemListClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "");
                Log.d("Countrylist:Failure", t.toString());
            }

        });
    }

    /**
     * Sends optionsList as the order's item list. type is "save" or "update" and goes out as Type.
     * Both result codes show the server message with "itemadd", whose OK closes the note popup.
     */
    private void NoteItemAddAPi(String type) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        // The body is built now, synchronously, so later changes to optionsList do not reach this
        // request.
        JsonObject requestObject = jsonArrayRequest(type);
        Call<JsonArray> call = groceryInterface.ManageOrderListItems(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("Response", response.toString());
                dialog.dismiss();
                try {
                    Log.d("FileResponse:Res", response.toString());
                    Log.d("Status Code - Response", response.code() + " - " + response.body());

                    // A null body or malformed JSON lands in the catch below, which shows the
                    // same alert as a failed call. The progress dialog has already been dismissed.
                    String serverResponse = response.body().toString();
                    JSONArray jsonArray = new JSONArray(serverResponse);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String resultcode = jsonObject.getString("result");
                        String message = jsonObject.getString("Message");

                        // Both branches do the same thing: whatever the result, the message is
                        // shown and its OK closes noteitem.
                        if (resultcode.equals("1")) {
                            alert(message, "itemadd");
                        } else {
                            alert(message, "itemadd");
                        }
                    }

                    Log.d("Server Response", serverResponse);

                } catch (Exception e) {
                    Log.e("Response Exception", e.getMessage());
                    // The "" code makes OK reload the order details, the same as for a failed
                    // call.
                    alert("Check Internet Connection", "");
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check Internet Connection", "");
                Log.d("TextMsg:Failure", t.toString());
            }
        });
    }

    /**
     * Builds the request body. For example, optionsList ["rice", "oil"] with type "save" gives
     * UserId, OrderId, Type "save" and ItemsArray [{"OrderItems":"rice"},{"OrderItems":"oil"}]. An
     * empty list sends an empty ItemsArray.
     */
    private JsonObject jsonArrayRequest(String type) {
        String UserId = SharedPreference.getSH_Userid(OrderListenActivity.this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("OrderId", id);
        jsonObject.addProperty("Type", type);
        JsonArray jsonArray = new JsonArray();
        Log.d("idlist", String.valueOf(optionsList.size()));
        for (int i = 0; i < optionsList.size(); i++) {
            JsonObject obj = new JsonObject();
            obj.addProperty("OrderItems", optionsList.get(i));
            jsonArray.add(obj);
        }
        jsonObject.add("ItemsArray", jsonArray);
        return jsonObject;
    }



    /**
     * Opens the shared list layout titled Employees, with no add or back button, then loads
     * employees into it.
     */
    private void AssignPopup(String orderid, String customerid) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_outof_stock, null);
        Assignpop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Assignpop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        Assignpop.setContentView(popupView);
        View container = (View) Assignpop.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        // recyclerEmployee must point at this popup's list before EmployeeApi's reply is applied;
        // the reply cannot arrive before this method returns.
        recyclerEmployee = popupView.findViewById(R.id.recyclerOutofstock);
        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        imgback = popupView.findViewById(R.id.imgback);
        lbl2 = popupView.findViewById(R.id.lbl2);
        lbl2.setText("Employees");
        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.VISIBLE);
        lblpopadd.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerEmployee.setLayoutManager(linearLayoutManager);
        recyclerEmployee.setItemAnimator(new DefaultItemAnimator());
        lblpopclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Assignpop.dismiss();
            }
        });
        EmployeeApi(orderid);
    }

    /**
     * Fetches employees with Type "RECENTLOGIN" and shows them in recyclerEmployee. The reply's
     * first element carries the result and message. Only "1" fills the list; other codes show the
     * message.
     */
    private void EmployeeApi(String orderid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("Type", "RECENTLOGIN");
        Call<List<EmployeeClass>> resultCall = groceryInterface.GetEmployeeRiderOfCompany(requestObject);
        resultCall.enqueue(new Callback<List<EmployeeClass>>() {
            @Override
            public void onResponse(Call<List<EmployeeClass>> call, Response<List<EmployeeClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        employeelist = response.body();
                        String resultcode = employeelist.get(0).getResult();
                        String message = employeelist.get(0).getMessage();
                        if (resultcode.equals("1")) {
                            // EmployeeAdapter receives the list, the mode "1" and the order id.
                            employeeadapter = new EmployeeAdapter(OrderListenActivity.this, employeelist, "1", orderid);
                            employeeadapter.notifyDataSetChanged();
                            recyclerEmployee.setAdapter(employeeadapter);
                        } else {
                            alert(message, "0");
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }



    /**
     * Downloads the order voice for the main player. It writes the audio under the header's name
     * in Downloads and calls fetchSong, which prepares mediaPlayer from file for countries other
     * than "2". Every order-detail reply for those countries calls this, so each onResume
     * downloads again.
     */
    private void ByteArrayApi() {
        Log.d("bytearrayapi", "testIndia");

        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<ResponseBody> call = groceryInterface.getAudioStream(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                Log.d("byte:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.headers() != null) {
                        // Same header handling as NotesVoicebyteStreamApi: the raw
                        // Content-Disposition value names the file.
                        content = response.headers().get("Content-Disposition");
                        contentlength = response.headers().get("Content-Length");
                        Log.d("content_file", String.valueOf(contentlength));
                        File target = content != null ? resolveDownloadFile(content) : null;
                        if (target != null) {
                            file = target;

                            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                                sink.writeAll(response.body().source());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                alert("Order Voice Not Available", "0");
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                alert("Order Voice Not Available", "0");
                                return;
                            }

                            // Reached only after the file is completely written, since a failed
                            // write returns above.
                            fetchSong();
                        } else {
                            alert("Order Voice Not Available", "0");
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    /**
     * Maps a file name to a path inside the public Downloads directory, or returns null when the
     * path would leave it. Both paths are made canonical first, so ".." steps and symbolic links
     * are resolved before the check.
     */
    private static File resolveDownloadFile(String name) {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile();
        File target = new File(base, name);
        try {
            // The trailing separator keeps a sibling such as Downloads2/x from matching the
            // Downloads prefix.
            String basePath = base.getCanonicalPath() + File.separator;
            // Example: "voice.mp3" resolves to Downloads/voice.mp3 and is returned. "../voice.mp3"
            // resolves next to Downloads, fails the prefix test and gives null.
            if (target.getCanonicalPath().startsWith(basePath)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null also covers an error while making the path canonical.
        return null;
    }

    /**
     * Opens the shared list layout titled Delivery Riders and loads riders into it. An alert with
     * code "2" closes this popup.
     */
    private void SmsRiderPopup(String orderid, String customerid) {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_outof_stock, null);
        smspopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        smspopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        smspopup.setContentView(popupView);
        View container = (View) smspopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        recyclerRiders = popupView.findViewById(R.id.recyclerOutofstock);
        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        imgback = popupView.findViewById(R.id.imgback);
        lbl2 = popupView.findViewById(R.id.lbl2);
        lbl2.setText("Delivery Riders");
        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.VISIBLE);
        lblpopadd.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerRiders.setLayoutManager(linearLayoutManager);
        recyclerRiders.setItemAnimator(new DefaultItemAnimator());
        lblpopclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smspopup.dismiss();
            }
        });
        RiderApi();
    }

    /**
     * Fetches company riders with Type "RIDER". Only result "1" on the first element fills the
     * list.
     */
    private void RiderApi() {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();

        String UserId = SharedPreference.getSH_Userid(this);

        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("Type", "RIDER");
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<EmployeeClass>> resultCall = groceryInterface.GetEmployeeRiderOfCompany(requestObject);
        resultCall.enqueue(new Callback<List<EmployeeClass>>() {
            @Override
            public void onResponse(Call<List<EmployeeClass>> call, Response<List<EmployeeClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        riderlist = response.body();
                        String resultcode = riderlist.get(0).getResult();
                        String message = riderlist.get(0).getMessage();
                        if (resultcode.equals("1")) {
                            // The adapter receives AddressId, the order id and this activity as
                            // its refresh callback.
                            deliveryRiderAdapter = new DeliveryRiderAdapter(OrderListenActivity.this, riderlist, "1", AddressId, id,OrderListenActivity.this);
                            deliveryRiderAdapter.notifyDataSetChanged();
                            recyclerRiders.setAdapter(deliveryRiderAdapter);
                        } else {
                            alert(message, "0");
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Opens the shared list layout titled Choose Address and loads the customer's saved addresses
     * into it.
     */
    private void AddressListPopup(String orderid, String customerid) {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_outof_stock, null);
        addressspinpopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        addressspinpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        addressspinpopup.setContentView(popupView);
        View container = (View) addressspinpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        recyclerAddress = popupView.findViewById(R.id.recyclerOutofstock);
        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        imgback = popupView.findViewById(R.id.imgback);
        lbl2 = popupView.findViewById(R.id.lbl2);
        lbl2.setText("Choose Address");
        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.VISIBLE);
        lblpopadd.setVisibility(View.GONE);
        lblpopclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressspinpopup.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerAddress.setLayoutManager(linearLayoutManager);
        recyclerAddress.setItemAnimator(new DefaultItemAnimator());
        AddressListApi(orderid, customerid);
    }

    /**
     * Fetches every saved address of the customer. The id here is the order id from
     * AddressListPopup, passed on to AddressAdapter. Only an address result of "1" on the first
     * element fills the list; other values show nothing.
     */
    private void AddressListApi(String id, String customerid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();


        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("CustomerId", customerid);
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<AddressListClass>> resultCall = groceryInterface.GetAllAddressOfCustomer(requestObject);
        resultCall.enqueue(new Callback<List<AddressListClass>>() {
            @Override
            public void onResponse(Call<List<AddressListClass>> call, Response<List<AddressListClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        addresslist = response.body();
                        String Result = addresslist.get(0).getAddressresult();
                        String Message = addresslist.get(0).getAddressMessage();
                        if (Result.equals("1")) {
                            // The adapter receives the popup itself, along with the order id.
                            addressAdapter = new AddressAdapter(OrderListenActivity.this, addresslist, id, addressspinpopup);
                            addressAdapter.notifyDataSetChanged();
                            recyclerAddress.setAdapter(addressAdapter);
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<AddressListClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * edReason is public static, reachable without an instance of this activity; each open
     * overwrites it, recyclerCancelOrder and btnCancelOrder.
     */
    private void CancelOrderPOPUP() {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_cancel_order, null);
        // Full width, with height from content; dimming is applied below once the popup is
        // showing.
        cancelpopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        cancelpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelpopup.setContentView(popupView);
        View container = (View) cancelpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        rytCancelOrder = popupView.findViewById(R.id.rytCancelOrder);
        edReason = popupView.findViewById(R.id.edReason);
        recyclerCancelOrder = popupView.findViewById(R.id.recyclerCancelOrder);
        btnCancelOrder = popupView.findViewById(R.id.btnCancelOrder);
        // The request goes out before the layout manager is set. Its reply is delivered on the
        // main thread after this method returns, so the list is ready by then.
        ReasonCancelListApi();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerCancelOrder.setLayoutManager(linearLayoutManager);
        recyclerCancelOrder.setItemAnimator(new DefaultItemAnimator());
        // CancelOrderApi overwrites CancelReason with edReason's text, so this stored value is
        // replaced before anything is sent.
        CancelReason = SharedPreference.getSH_CancelReason(this);
        rytCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelpopup.dismiss();
            }
        });
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason blocks the request. Otherwise confirmation code "0" sends
                // CancelOrderApi for this order.
                if (edReason.getText().toString().isEmpty()) {
                    alert("Please Choose a Reason to Cancel the Order", "0");
                } else {
                    alertConfirm("Are you sure want to cancel the order?", "0", id, customerid);
                }
            }
        });

    }

    /**
     * Loads the cancellation reasons into recyclerCancelOrder. No result code is checked here:
     * every element of a non-null body is shown.
     */
    private void ReasonCancelListApi() {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ReasonCancelClass>> resultCall = groceryInterface.GetReasonForCancellingOrders();
        resultCall.enqueue(new Callback<List<ReasonCancelClass>>() {
            @Override
            public void onResponse(Call<List<ReasonCancelClass>> call, Response<List<ReasonCancelClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null) {
                        Resaonlist = response.body();
                        String cancelId = Resaonlist.get(0).getCancelId();
                        String reason = Resaonlist.get(0).getReason();
                        reasonAdapter = new ReasonAdapter(OrderListenActivity.this, Resaonlist);
                        reasonAdapter.notifyDataSetChanged();
                        recyclerCancelOrder.setAdapter(reasonAdapter);
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }

            }

            @Override
            public void onFailure(Call<List<ReasonCancelClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Fetches the order and repaints the screen: country sections, date, number, staff, rider,
     * amount, the address block, the status steps and the next-action text. Values that other
     * methods need are stored in fields first. A missing key throws JSONException, which is only
     * logged; the fields read so far keep their new values and the screen is left as it was.
     */
    private void OrderDetailApi(String orderid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String UserId = SharedPreference.getSH_Userid(this);
        String CompanyId = SharedPreference.getSH_Companyid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", orderid);
        Call<JsonArray> call = groceryInterface.GetDetailsOfParticularOrder(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    dialog.dismiss();
                    if (response.body() != null) {
                        try {
                            // The Gson array is turned back into text and parsed with org.json;
                            // only its first element is read.
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String resultcode = jsonObject.getString("result");
                                String resultmessage = jsonObject.getString("resultmessage");
                                String OrderDisplayId = jsonObject.getString("OrderDisplayId");
                                String CreatedDate = jsonObject.getString("CreatedDate");
                                // These fields are shared state: the address form, EditAddressApi,
                                // the rider list and fetchSong read them later.
                                MobileNumber = jsonObject.getString("MobileNumber");
                                String PreviousOrders = jsonObject.getString("PreviousOrders");
                                OrderStatus = jsonObject.getString("OrderStatus");
                                AddressCount = jsonObject.getString("AddressCount");
                                Address1 = jsonObject.getString("Address1");
                                Address2 = jsonObject.getString("Address2");
                                City = jsonObject.getString("City");
                                State = jsonObject.getString("State");
                                Country = jsonObject.getString("Country");
                                Pincode = jsonObject.getString("Pincode");
                                String Staff = jsonObject.getString("Staff");
                                String Rider = jsonObject.getString("Rider");
                                RiderId = jsonObject.getString("RiderId");
                                OrderType = jsonObject.getString("OrderType");
                                String PaymentType = jsonObject.getString("PaymentType");
                                AddressId = jsonObject.getString("AddressId");
                                String Amount = jsonObject.getString("Amount");
                                IsItemsEntered = jsonObject.getString("IsItemsEntered");
                                // US_Voice_URL is read for every country, but only country 2
                                // streams from it.
                                US_Voice_URL = jsonObject.getString("US_Voice_URL");


                                // Only result "1" repaints; any other code shows "No Records
                                // Found".
                                if (resultcode.equals("1")) {
                                    // Country 2 hides Assign, Call Now and out-of-stock and starts
                                    // the button at "Order Ready". Other countries show them,
                                    // start at "Process Order" and download the voice. The status
                                    // blocks below may still change the button text.
                                    if (CountryId.equals("2")) {
                                        lblAddtoOutofstock.setVisibility(View.GONE);
                                        lblAssign.setVisibility(View.GONE);
                                        rytCallNow.setVisibility(View.GONE);
                                        lnrUSACustomerDetails.setVisibility(View.VISIBLE);
                                        lnrIndiaCustomerDetails.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Order Ready");
                                        US_Voice_URL = jsonObject.getString("US_Voice_URL");

                                    } else {
                                        lblAddtoOutofstock.setVisibility(View.VISIBLE);
                                        lblAssign.setVisibility(View.VISIBLE);
                                        rytCallNow.setVisibility(View.VISIBLE);
                                        lnrUSACustomerDetails.setVisibility(View.GONE);
                                        lnrIndiaCustomerDetails.setVisibility(View.VISIBLE);
                                        lblProcessOrder.setText("Process Order");
                                        // For these countries every detail refresh downloads the
                                        // voice again and prepares the main player once more.
                                        ByteArrayApi();
                                    }
                                    // The labels of both country variants are filled, whichever
                                    // section is visible.
                                    lblday.setText(CreatedDate);
                                    lblUSAday.setText(CreatedDate);
                                    lblNumber.setText(MobileNumber);
                                    lblUSANumber.setText(MobileNumber);
                                    lblDialNumber.setText(MobileNumber);
                                    lblStaff.setText(Staff);
                                    lblRider.setText(Rider);
                                    lblOrderID.setText(OrderDisplayId);
                                    lblUSAOrderID.setText(OrderDisplayId);
                                    lblAmount.setText(Amount);
                                    lblUSAAmount.setText(Amount);
                                    // The address picker shows only when the order has no address
                                    // but the customer has saved ones. Example: Address1 "",
                                    // Address2 "" and AddressCount "2" show both the picker and
                                    // the add button; with AddressCount "0" only the add button
                                    // shows.
                                    if (Address1.equals("") && Address2.equals("") && Integer.parseInt(AddressCount)  > 0) {
                                        lnrAddAdressspin.setVisibility(View.VISIBLE);
                                    } else {
                                        lnrAddAdressspin.setVisibility(View.GONE);
                                    }
                                    // With no address on the order only the add button appears;
                                    // the menu, SMS and address lines are hidden.
                                    if (Address1.equals("") && Address2.equals("")) {
                                        lnrAddAdress.setVisibility(View.VISIBLE);
                                        imgMenudot.setVisibility(View.GONE);
                                        lnrSMS.setVisibility(View.GONE);
                                        lbladdress1.setVisibility(View.GONE);
                                        lbladdress2.setVisibility(View.GONE);
                                        lblCity.setVisibility(View.GONE);
                                        lblstate.setVisibility(View.GONE);
                                        lblCountry.setVisibility(View.GONE);
                                    } else {
                                        lnrAddAdress.setVisibility(View.GONE);
                                        imgMenudot.setVisibility(View.VISIBLE);
                                        lnrSMS.setVisibility(View.VISIBLE);
                                        lbladdress1.setVisibility(View.VISIBLE);
                                        lbladdress2.setVisibility(View.VISIBLE);
                                        lblCity.setVisibility(View.VISIBLE);
                                        lblstate.setVisibility(View.VISIBLE);
                                        lblCountry.setVisibility(View.VISIBLE);
                                        lbladdress1.setText(Address1);
                                        lbladdress2.setText(Address2);
                                        lblCity.setText(City + " - " + Pincode);
                                        lblstate.setText(State);
                                        lblCountry.setText(Country);
                                    }

                                    // This runs after the address block, so for any OrderType
                                    // other than "Delivery" (ignoring case) it hides the address
                                    // area and menu even when an address exists.
                                    if (!OrderType.equalsIgnoreCase("Delivery")) {
                                        rytHomeSms.setVisibility(View.GONE);
                                        lblAddress.setVisibility(View.GONE);
                                        imgMenudot.setVisibility(View.GONE);
                                    } else {
                                        rytHomeSms.setVisibility(View.VISIBLE);
                                        lblAddress.setVisibility(View.VISIBLE);
                                        imgMenudot.setVisibility(View.VISIBLE);
                                    }
                                    // Any status containing "Cancel" hides the action buttons;
                                    // nothing in this class shows that row again.
                                    if (OrderStatus.equalsIgnoreCase("Cancel Order") || OrderStatus.contains("Cancel")) {
                                        rytButtons.setVisibility(View.GONE);
                                    }
                                    // The status blocks test distinct strings, so at most one
                                    // runs. Each turns the step circles green up to the current
                                    // stage and sets the button to the next action: "Process
                                    // Order" shows "Order Ready", "Order Ready" shows "Order
                                    // Paid", "Order Paid" shows "Delivered", and "Delivered"
                                    // disables it. A status such as "Pending" matches none, so the
                                    // country default set above stays.
                                    if (OrderStatus.equals("Process Order")) {
                                        Log.d("process", OrderStatus);
                                        CommonClass.StrOrderProcessing = "Process Order";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        lblProcessOrder.setText("Order Ready");
                                        lblCancelOrder.setVisibility(View.VISIBLE);
                                        // adminuser "2" never sees Assign at this stage; for other
                                        // users Assign shows only outside country 2.
                                        if (adminuser.equals("2")) {
                                            lblAssign.setVisibility(View.GONE);
                                        } else {
                                            if (CountryId.equals("2")) {
                                                lblAssign.setVisibility(View.GONE);
                                            } else {
                                                lblAssign.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // From Order Ready on, Assign is hidden for every user, and
                                    // Cancel is hidden for adminuser "2".
                                    if (OrderStatus.equals("Order Ready")) {
                                        Log.d("Order Ready", OrderStatus);
                                        CommonClass.StrOrderReady = "Order Ready";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Order Paid");
                                    }
                                    if (OrderStatus.equals("Order Paid")) {
                                        Log.d("Order Paid", OrderStatus);
                                        CommonClass.StrAwaitingPayment = "Order Paid";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewWallet.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Delivered");
                                    }
                                    // Delivered is the last step: the button is disabled and the
                                    // whole button row is hidden.
                                    if (OrderStatus.equals("Delivered")) {
                                        Log.d("Delivered", OrderStatus);
                                        CommonClass.StrDelivered = "Delivered";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewWallet.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Delivered");
                                        lblProcessOrder.setClickable(false);
                                        lblProcessOrder.setEnabled(false);
                                        rytButtons.setVisibility(View.GONE);
                                    }
                                    // Rejected resets the step circles. Its else branch runs for
                                    // every other status and only hides Assign for adminuser "2".
                                    if (OrderStatus.equals("Rejected")) {
                                        Log.d("Rejected", OrderStatus);
                                        CommonClass.StrRejected = "Rejected";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                            lblAssign.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (adminuser.equals("2")) {
                                            lblAssign.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    dialog.dismiss();
                                    alert("No Records Found", "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }
                        } catch (JSONException e) {
                            // A missing key lands here. The progress dialog was dismissed above,
                            // and no message is shown.
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check Internet Connection", "0");
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check Internet Connection", "0");
                Log.d("login:Failure", t.toString());
            }
        });
    }

    /**
     * Amount entry for countries other than "2". A valid amount goes to UpdateAmountForOrderApi,
     * and the popup stays open until the reply's Alert closes it.
     */
    private void AmountPopUp() {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_enter_amount, null);
        amountpopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        amountpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        amountpopup.setContentView(popupView);
        View container = (View) amountpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        edAmountPay = popupView.findViewById(R.id.edAmountPay);
        btnPayNow = popupView.findViewById(R.id.btnPayNow);
        lblCancel = popupView.findViewById(R.id.lblCancel);
        // This read at open is only logged; the pay button reads the field again.
        PayAmount = edAmountPay.getText().toString();
        Log.d("Payamount", PayAmount);
        lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountpopup.dismiss();
            }
        });
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAmount = edAmountPay.getText().toString();
                Log.d("Payamount", PayAmount);
                    // Validation compares text. An empty field asks for an amount, and exactly
                    // "0", "0.00" or "00" is refused; any other text, such as "12.50", is sent.
                    if (PayAmount.isEmpty()) {
                        Alert("alert", "Please Enter Amount");
                    } else if (PayAmount.equals("0")|| PayAmount.equals("0.00") || PayAmount.equals("00")) {
                        Alert("alert", "Enter a Valid Amount");
                    } else {
                        UpdateAmountForOrderApi(PayAmount);
                    }

            }
        });


    }

    /**
     * Amount and ready-time entry for country 2. The presets and the Others field all write
     * AmtButtonTime. Pay needs an amount that passes the text checks and a chosen time, then
     * closes the popup before sending both.
     */
    private void USAAmountPopUp() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_usa_enter_amount, null);
        amountpopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        amountpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        amountpopup.setContentView(popupView);
        amountpopup.setFocusable(true);
        amountpopup.setOutsideTouchable(false);
        View container = (View) amountpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        edAmountPay = popupView.findViewById(R.id.edAmountPay);
        btnPayNow = popupView.findViewById(R.id.btnPayNow);
        imgUSAAmtClose = popupView.findViewById(R.id.imgUSAAmtClose);
        Button btnFive = popupView.findViewById(R.id.btnFive);
        Button btnTen = popupView.findViewById(R.id.btnTen);
        Button btnfifteen = popupView.findViewById(R.id.btnfifteen);
        Button btnTwenty = popupView.findViewById(R.id.btnTwenty);
        Button btnOthers = popupView.findViewById(R.id.btnOthers);
        Button btnUSAPayNow = popupView.findViewById(R.id.btnUSAPayNow);
        EditText edEnterTime = popupView.findViewById(R.id.edEnterTime);
        ImageView imgClose = popupView.findViewById(R.id.imgClose);
        RelativeLayout rytEnterTime = popupView.findViewById(R.id.rytEnterTime);
        PayAmount = edAmountPay.getText().toString();
        Log.d("Payamount", PayAmount);
        edAmountPay.setFocusable(true);
        edAmountPay.requestFocus();
        // Each preset highlights itself, resets the other buttons and stores its own label text as
        // AmtButtonTime.
        btnFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFive.setBackgroundResource(R.drawable.bg_clr_green);
                btnTen.setBackgroundResource(R.drawable.bg_edit_box);
                btnfifteen.setBackgroundResource(R.drawable.bg_edit_box);
                btnTwenty.setBackgroundResource(R.drawable.bg_edit_box);
                btnOthers.setBackgroundResource(R.drawable.bg_edit_box);
                btnFive.setTextColor(Color.parseColor("#FFFFFF"));
                btnTen.setTextColor(Color.parseColor("#000000"));
                btnfifteen.setTextColor(Color.parseColor("#000000"));
                btnTwenty.setTextColor(Color.parseColor("#000000"));
                btnOthers.setTextColor(Color.parseColor("#000000"));
                AmtButtonTime = btnFive.getText().toString();
                Log.d("testbtnFive", AmtButtonTime);
            }
        });
        btnTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFive.setBackgroundResource(R.drawable.bg_edit_box);
                btnTen.setBackgroundResource(R.drawable.bg_clr_green);
                btnfifteen.setBackgroundResource(R.drawable.bg_edit_box);
                btnTwenty.setBackgroundResource(R.drawable.bg_edit_box);
                btnOthers.setBackgroundResource(R.drawable.bg_edit_box);
                btnTen.setTextColor(Color.parseColor("#FFFFFF"));
                btnFive.setTextColor(Color.parseColor("#000000"));
                btnfifteen.setTextColor(Color.parseColor("#000000"));
                btnTwenty.setTextColor(Color.parseColor("#000000"));
                btnOthers.setTextColor(Color.parseColor("#000000"));
                AmtButtonTime = btnTen.getText().toString();
                Log.d("testbtnTen", AmtButtonTime);
            }
        });
        btnfifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFive.setBackgroundResource(R.drawable.bg_edit_box);
                btnTen.setBackgroundResource(R.drawable.bg_edit_box);
                btnfifteen.setBackgroundResource(R.drawable.bg_clr_green);
                btnTwenty.setBackgroundResource(R.drawable.bg_edit_box);
                btnOthers.setBackgroundResource(R.drawable.bg_edit_box);
                AmtButtonTime = btnfifteen.getText().toString();
                btnTen.setTextColor(Color.parseColor("#000000"));
                btnFive.setTextColor(Color.parseColor("#000000"));
                btnfifteen.setTextColor(Color.parseColor("#FFFFFF"));
                btnTwenty.setTextColor(Color.parseColor("#000000"));
                btnOthers.setTextColor(Color.parseColor("#000000"));
                Log.d("testbtnFiftene", AmtButtonTime);
            }
        });
        btnTwenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFive.setBackgroundResource(R.drawable.bg_edit_box);
                btnTen.setBackgroundResource(R.drawable.bg_edit_box);
                btnfifteen.setBackgroundResource(R.drawable.bg_edit_box);
                btnTwenty.setBackgroundResource(R.drawable.bg_clr_green);
                btnOthers.setBackgroundResource(R.drawable.bg_edit_box);
                AmtButtonTime = btnTwenty.getText().toString();
                btnTen.setTextColor(Color.parseColor("#000000"));
                btnFive.setTextColor(Color.parseColor("#000000"));
                btnfifteen.setTextColor(Color.parseColor("#000000"));
                btnTwenty.setTextColor(Color.parseColor("#FFFFFF"));
                btnOthers.setTextColor(Color.parseColor("#000000"));
                Log.d("testbtnTwenty", AmtButtonTime);
            }
        });
        // Others highlights itself, locks the presets and shows the typed-time row. It does not
        // change AmtButtonTime, which keeps any earlier preset until text is typed.
        btnOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnFive.setBackgroundResource(R.drawable.bg_edit_box);
                btnTen.setBackgroundResource(R.drawable.bg_edit_box);
                btnfifteen.setBackgroundResource(R.drawable.bg_edit_box);
                btnTwenty.setBackgroundResource(R.drawable.bg_edit_box);
                btnOthers.setBackgroundResource(R.drawable.bg_clr_green);
                btnTen.setTextColor(Color.parseColor("#000000"));
                btnFive.setTextColor(Color.parseColor("#000000"));
                btnfifteen.setTextColor(Color.parseColor("#000000"));
                btnTwenty.setTextColor(Color.parseColor("#000000"));
                btnOthers.setTextColor(Color.parseColor("#FFFFFF"));
                btnFive.setClickable(false);
                btnTen.setClickable(false);
                btnfifteen.setClickable(false);
                btnTwenty.setClickable(false);
                rytEnterTime.setVisibility(View.VISIBLE);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(OrderListenActivity.this, v);
                // Clearing the field fires the TextWatcher with empty text, so AmtButtonTime
                // becomes empty and pay asks for a time again.
                edEnterTime.setText("");
                edEnterTime.requestFocus();
                rytEnterTime.setVisibility(View.GONE);
                btnFive.setClickable(true);
                btnTen.setClickable(true);
                btnfifteen.setClickable(true);
                btnTwenty.setClickable(true);
            }
        });
        if (edEnterTime != null) {
            edEnterTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit replaces AmtButtonTime with the whole field text, overriding any
                    // preset.
                    AmtButtonTime = editable.toString();
                    Log.d("AmtButtonTimeEdit", AmtButtonTime);
                }
            });
        }
        imgUSAAmtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountpopup.dismiss();
            }
        });
        btnUSAPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAmount = edAmountPay.getText().toString();
                Log.d("Payamount", PayAmount);
                if (PayAmount.isEmpty()) {
                    Alert("alert", "Please Enter Amount");
                } else if (PayAmount.equals("0") || PayAmount.equals("0.00") || PayAmount.equals("00")) {
                    Alert("alert", "Enter a Valid Amount");
                } else {
                    // Both checks test for an empty time; a chosen preset or typed text passes.
                    if (AmtButtonTime.isEmpty() || AmtButtonTime.equals("")) {
                        Alert("alert", "Please Select Any Time");
                    } else {
                        // Closed before sending, because the country-2 success path shows no
                        // Alert, and nothing else would close this popup.
                        amountpopup.dismiss();
                        UpdateAmountForOrderApi(PayAmount);
                    }
                }

            }
        });
    }

    //Hide Keyboard Method
    private void hideKeyboard(Activity activity, View view) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view1 = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view1 == null) {
                view1 = new View(activity);
            }
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }

    /**
     * Refreshes states, then opens the address form from the reply and passes id, customerid and
     * type through unchanged. On failure an alert is shown and no form opens.
     */
    private void StateListApi(String id, String customerid, String type) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<StateListClass>> resultCall = groceryInterface.GetStateList();
        resultCall.enqueue(new Callback<List<StateListClass>>() {
            @Override
            public void onResponse(Call<List<StateListClass>> call, Response<List<StateListClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    states.clear();
                    if (response.body() != null) {
                        states = response.body();
                        PopupAddAddress(id, customerid, type);
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<StateListClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Saves the entered amount. On result "1" it posts status "2" through OrderStatusApi, whose OK
     * reloads the order. Country 2 also sends AmtButtonTime as order_ready_time and skips the
     * success Alert; other countries get an Alert whose OK closes the amount popup.
     */
    private void UpdateAmountForOrderApi(String payAmount) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();


        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();

        // These keys use upper-case ID (UserID, OrderID), unlike most other requests in this
        // class.
        requestObject.addProperty("UserID", UserId);
        requestObject.addProperty("OrderID", id);
        requestObject.addProperty("Amount", payAmount);
        if (CountryId.equals("2")) {
            requestObject.addProperty("order_ready_time", AmtButtonTime);
        }

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.UpdateAmountForOrder(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String resultcode = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (resultcode.equals("1")) {
                                    // lblUSAAmount is updated at once; the other amount label
                                    // waits for the reload.
                                    lblUSAAmount.setText(payAmount);
                                    OrderStatusApi(id, "2");
                                    if (!CountryId.equals("2")) {
                                        Alert(resultcode, message);
                                    }
                                } else {
                                    Alert(resultcode, message);
                                }
                            } else {
                                Alert("0", "No Records Found");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Alert("0", "No Records Found");
                    }
                } else {
                    Alert("0", "Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                Alert("0", "Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * id is the order id when adding and the address id when editing. State names come from
     * states, which StateListApi fills before it opens this popup. While states is empty the
     * spinner has no entries, and stateselected keeps its earlier value.
     */
    private void PopupAddAddress(String id, String customerid, String type) {


        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_addaddress, null);
        addaddresspop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        addaddresspop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        addaddresspop.setContentView(popupView);
        View container = (View) addaddresspop.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        TextView lblHead = popupView.findViewById(R.id.lblHead);
        TextView txt_Spinner = popupView.findViewById(R.id.txt_Spinner);
        LinearLayout lnrspinneritem = popupView.findViewById(R.id.lnrspinneritem);
        EditText edAddressOne = popupView.findViewById(R.id.edAddressOne);
        EditText edAddressTwo = popupView.findViewById(R.id.edAddressTwo);
        EditText edPincode = popupView.findViewById(R.id.edPincode);
        EditText edCity = popupView.findViewById(R.id.edCity);
        EditText edcountry = popupView.findViewById(R.id.edcountry);
        ImageView imgMenu = popupView.findViewById(R.id.imgMenu);
        Spinner spnState = popupView.findViewById(R.id.spnState);
        Button btnSave = popupView.findViewById(R.id.btnSave);
        // Edit mode prefills every field from the last detail reply, keeps State as the selection
        // and shows it as text. The Spinner is filled only when that row is tapped.
        if (type.equals("edit")) {
            edAddressOne.setText(Address1);
            edAddressTwo.setText(Address2);
            edPincode.setText(Pincode);
            edCity.setText(City);
            edcountry.setText(Country);
            btnSave.setText("Edit");
            stateselected = State;
            txt_Spinner.setVisibility(View.VISIBLE);
            lblHead.setText("Edit Address");
            txt_Spinner.setText(State);

            Statespin = new String[states.size()];
            Statespinid = new String[states.size()];
            if (states.size() > 0) {
                for (int z = 0; z < states.size(); z++) {
                    Statespinid[z] = states.get(z).getStateId();
                    Statespin[z] = states.get(z).getState();
                }
            }
            lnrspinneritem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping swaps the text for the Spinner. Once laid out, a Spinner reports its
                    // first entry as selected, so stateselected becomes the first state unless
                    // another one is picked.
                    txt_Spinner.setVisibility(View.GONE);
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(OrderListenActivity.this, android.R.layout.simple_spinner_item, Statespin);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnState.setAdapter(aa);
                    spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                            stateselected = (String) arg0.getItemAtPosition(position);
                            Log.d("spinitem", stateselected);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {


                        }
                    });
                }
            });
        } else {
            Statespin = new String[states.size()];
            Statespinid = new String[states.size()];
            if (states.size() > 0) {
                for (int z = 0; z < states.size(); z++) {
                    Statespinid[z] = states.get(z).getStateId();
                    Statespin[z] = states.get(z).getState();
                }
            }
            // Add mode fills the Spinner at once. The first-entry selection it reports after
            // layout sets stateselected even without a pick.
            ArrayAdapter<String> aa = new ArrayAdapter<String>(OrderListenActivity.this, android.R.layout.simple_spinner_item, Statespin);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnState.setAdapter(aa);
            spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    stateselected = (String) arg0.getItemAtPosition(position);
                    Log.d("spinitem", stateselected);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {


                }
            });
        }

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddresspop.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edAddressOne.getText().toString().isEmpty()) {
                    alert("Please enter Address line 1", "0");
                } else if (edAddressTwo.getText().toString().isEmpty()) {
                    alert("Please enter Address line 2", "0");
                } else if (edPincode.getText().toString().isEmpty()) {
                    alert("Please enter Pincode", "0");
                } else if (edCity.getText().toString().isEmpty()) {
                    alert("Please enter city", "0");
                } else if (stateselected == null || stateselected.equals("")) {
                    alert("Please select state", "0");
                } else {
                    // The form closes before the request, and the mode chosen at open decides
                    // between edit and add.
                    addaddresspop.dismiss();
                    if (type.equals("edit")) {
                        EditAddressApi(id, customerid, edAddressOne.getText().toString(), edAddressTwo.getText().toString(),
                                edPincode.getText().toString(), edCity.getText().toString(), edcountry.getText().toString(), stateselected);
                    } else {
                        AddAddressApi(id, customerid, edAddressOne.getText().toString(), edAddressTwo.getText().toString(),
                                edPincode.getText().toString(), edCity.getText().toString(), edcountry.getText().toString(), stateselected);
                    }
                }
            }
        });
    }

    /**
     * Updates an existing address. The AddressId parameter shadows the field of the same name and
     * carries the address id. MobileNumber from the last detail reply is sent as CustomerMobile.
     */
    private void EditAddressApi(String AddressId, String customerid, String addressone, String addresstwo,
                                String PINCode, String Ecity, String country, String stateselected) {


        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("AddressId", AddressId);
        requestObject.addProperty("CustomerId", customerid);
        requestObject.addProperty("CustomerMobile", MobileNumber);
        requestObject.addProperty("AddressLine1", addressone);
        requestObject.addProperty("AddressLine2", addresstwo);
        requestObject.addProperty("city", Ecity);
        requestObject.addProperty("state", stateselected);
        requestObject.addProperty("country", country);
        requestObject.addProperty("pincode", PINCode);

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.EditCustomerDetails(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    // Result "1" refreshes the screen through ReloadOrderDetailApi; "0"
                                    // only closes the message.
                                    alert(message, "1");
                                } else {
                                    alert(message, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    /**
     * Adds an address to the order; id is the order id, sent as OrderId. On result "1" the OK
     * reloads the order through ReloadOrderDetailApi, and other codes only close the message.
     */
    private void AddAddressApi(String id, String customerid, String addressone, String addresstwo,
                               String PINCode, String Ecity, String country, String stateselected) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserID", UserId);
        requestObject.addProperty("OrderId", id);
        requestObject.addProperty("CustomerId", customerid);
        requestObject.addProperty("AddressLine1", addressone);
        requestObject.addProperty("AddressLine2", addresstwo);
        requestObject.addProperty("city", Ecity);
        requestObject.addProperty("state", stateselected);
        requestObject.addProperty("country", country);
        requestObject.addProperty("pincode", PINCode);

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.AddCustomerAddress(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    alert(message, "1");
                                } else {
                                    alert(message, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Removes a saved address. Unlike add and edit, it also sends CompanyID from preferences.
     * Result codes are handled as in AddAddressApi.
     */
    private void RemoveAddressApi(String AddressId, String customerid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        String CompanyId = SharedPreference.getSH_Companyid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("AddressId", AddressId);
        requestObject.addProperty("CustomerId", customerid);
        requestObject.addProperty("CompanyID", CompanyId);

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.RemoveAddressForCustomer(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    alert(message, "1");
                                } else {
                                    alert(message, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Opens the out-of-stock list for the order, with an add button. Its list field
     * recyclerOutofstock is shared with the note-items popup, so refresh and OutOfStockListApi
     * fill whichever popup opened last.
     */
    private void PopupOutOfstock(String id, String customerid) {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_outof_stock, null);
        outofstockpopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        outofstockpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        outofstockpopup.setContentView(popupView);
        View container = (View) outofstockpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        recyclerOutofstock = popupView.findViewById(R.id.recyclerOutofstock);
        lblpopclose = popupView.findViewById(R.id.lblClose);
        lblpopadd = popupView.findViewById(R.id.lbl3);
        imgback = popupView.findViewById(R.id.imgback);
        imgback.setVisibility(View.GONE);
        lblpopclose.setVisibility(View.VISIBLE);
        lblpopadd.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(linearLayoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());
        // Loads the list into recyclerOutofstock, which was set just above.
        OutOfStockListApi(id, customerid);
        lblpopclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outofstockpopup.dismiss();
            }
        });
        lblpopadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form is shown first, then this list is dismissed; nothing here reopens
                // the list after the add.
                PopupAddOutOfstock(id, customerid);
                outofstockpopup.dismiss();
            }
        });

    }

    /**
     * Single-field form for one out-of-stock entry. Save sends edadditem's text, even when it is
     * empty, and closes the form at once.
     */
    private void PopupAddOutOfstock(String id, String customerid) {

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.add_outofstock, null);
        addoutofstockpopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        addoutofstockpopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        addoutofstockpopup.setContentView(popupView);
        View container = (View) addoutofstockpopup.getContentView().getParent();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.height = 1500;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
        lblcancel = popupView.findViewById(R.id.lblClose);
        lblSave = popupView.findViewById(R.id.lbl3);
        edadditem = popupView.findViewById(R.id.edadditem);
        lblcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addoutofstockpopup.dismiss();
            }
        });
        lblSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOutofStockApi(id);
                // Closing now does not affect the request, because saveOutofStockApi read
                // edadditem synchronously. AlertStock's OK dismisses the form again, and a closed
                // PopupWindow ignores that.
                addoutofstockpopup.dismiss();
            }
        });

    }

    /**
     * Posts the typed entry as Stock for the order. Both result codes show the server message
     * through AlertStock.
     */
    private void saveOutofStockApi(String id) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();


        String UserId = SharedPreference.getSH_Userid(this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", UserId);
        jsonObject.addProperty("OrderId", id);
        jsonObject.addProperty("Stock", edadditem.getText().toString());

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.AddOutOfStockItems(jsonObject);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");

                                if (result.equals("1")) {
                                    AlertStock("popup", message);
                                } else {
                                    AlertStock("popup", message);
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Loads the out-of-stock entries into recyclerOutofstock. Result "1" shows them through
     * OutOfStockAdapter with this activity as the refresh callback, "0" hides the list, and any
     * other code leaves it as it was.
     */
    private void OutOfStockListApi(String id, String customerid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();

        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", id);
        requestObject.addProperty("CustomerId", customerid);

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OutOfStockClass>> resultCall = groceryInterface.GetOutOfStockItems(requestObject);
        resultCall.enqueue(new Callback<List<OutOfStockClass>>() {
            @Override
            public void onResponse(Call<List<OutOfStockClass>> call, Response<List<OutOfStockClass>> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders = response.body();
                        String execute = orders.get(0).getResult();
                        String ExecuteMsg = orders.get(0).getMessage();
                        if (execute.equals("1")) {
                            outAdapter = new OutOfStockAdapter(OrderListenActivity.this, orders, id, customerid, OrderListenActivity.this);
                            outAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(outAdapter);
                            recyclerOutofstock.setVisibility(View.VISIBLE);
                        } else if (execute.equals("0")) {
                            recyclerOutofstock.setVisibility(View.GONE);
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<OutOfStockClass>> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    /**
     * Shows a message whose OK closes the add-out-of-stock form; both result branches do the same.
     */
    private void AlertStock(final String result, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (result.equals("popup")) {
                    addoutofstockpopup.dismiss();
                } else {
                    addoutofstockpopup.dismiss();
                }
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Argument order is (result, message), the reverse of alert. "alert" only closes the message,
     * "cancelorder" closes the cancel popup and finishes the activity, and any other value, "1"
     * included, closes amountpopup.
     */
    private void Alert(final String result, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (result.equals("1")) {
                    amountpopup.dismiss();
                } else if (result.equals("alert")) {
                    dialog.dismiss();
                } else if (result.equals("cancelorder")) {
                    cancelpopup.dismiss();
                    finish();
                } else {
                    amountpopup.dismiss();
                }
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * alert takes (message, result). "0" just closes. "address" closes the address form, "2" the
     * rider popup, and "itemadd" the note popup. "1" reloads the order through ReloadOrderDetailApi. Any
     * other value, including "", reloads it through OrderDetailApi.
     */
    private void alert(String message, final String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (result.equals("0")) {
                    dialog.dismiss();
                } else if (result.equals("address")) {
                    addaddresspop.dismiss();
                } else if (result.equals("2")) {
                    smspopup.dismiss();
                    dialog.dismiss();
                } else if (result.equals("itemadd")) {
                    noteitem.dismiss();
                    dialog.dismiss();
                } else if (result.equals("1")) {
                    Log.d("testclick", result);
                    dialog.dismiss();
                    SetBackgroundImagesLocal();

                } else {
                    OrderDetailApi(OrderListenActivity.this.id);
                    dialog.dismiss();
                }

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Yes passes the amount to UpdateAmountForOrderApi.
     */
    private void alertPayment(String message, final String amount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Reconfirm");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                UpdateAmountForOrderApi(amount);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));
    }

    /**
     * Yes picks the action by result: "0" cancels the order with that id, "1" removes the address
     * with that id, and "2" sends the address to the rider. So id is an order id or an address id
     * depending on the code. AlertDialog closes after any button click either way.
     */
    private void alertConfirm(String message, final String result, final String id, final String customerid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Reconfirm");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (result.equals("0")) {
                    CancelOrderApi(id);
                } else if (result.equals("1")) {
                    RemoveAddressApi(id, customerid);
                } else if (result.equals("2")) {
                    SmsAddressApi(id, customerid);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));
    }

    /**
     * Stops the loader loop and the main voice before finishing, so no delayed play runs after the
     * screen goes. The popup player and the seek-bar refresh are left to onDestroy.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(runnable);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    /**
     * Leaving the screen stops the loader loop and rewinds a playing voice to the start, so on
     * return the play button shows at 0. A country-2 stream that finishes preparing while paused
     * does not start playing, because onPrepared checks for RESUMED.
     */
    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first
        mHandler.removeCallbacks(runnable);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imgPlay.setImageResource(R.drawable.play);
            mediaPlayer.seekTo(0);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Releases both players; the seek-bar refreshes still posted would read them, so they go
     * first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        if (mediaplayerpop != null) {
            mediaplayerpop.release();
        }
    }


    /**
     * Toggles the main voice. It calls fetchSong first to load the source on every toggle.
     * Starting playback also stops the loader loop and hides the spinner and the loading label. In
     * both directions the seek-bar refresh is started again.
     */
    private void recplaypause() {
        fetchSong();
        // A country-2 stream still preparing is played when onPrepared calls this again.
        if (CountryId.equals("2") && !bIsPrepared) {
            return;
        }
        // Read on every toggle, so the seek arithmetic uses the length of the source that is
        // loaded.
        mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
        if (!mediaPlayer.isPlaying()) {
            Log.d("mediaplayernotplay", "test");
            mHandler.removeCallbacks(runnable);
            imgPlay.setVisibility(View.VISIBLE);
            lblLoading.setVisibility(View.GONE);
            voiceLoader.setVisibility(View.GONE);
            mediaPlayer.start();
            imgPlay.setImageResource(R.drawable.pause_icon);
            voiceLoader.setVisibility(View.GONE);
        } else {
            Log.d("mediaplayer plays", "test");
            mediaPlayer.pause();
            imgPlay.setImageResource(R.drawable.play);
            voiceLoader.setVisibility(View.GONE);
        }
        // One refresh now; while playing it repeats every second.
        primarySeekBarProgressUpdater(mediaFileLengthInMilliseconds);
    }

    /**
     * Sets the bar to the played percent and, while playing, posts itself again after one second.
     * Example: position 30000 ms of 60000 ms gives 0.5 * 100 = 50. The chain ends on the first run
     * after playback pauses or completes.
     */
    private void primarySeekBarProgressUpdater(final int fileLength) {
        // Float division: a zero length gives NaN at position 0, which casts to 0, and Infinity at
        // any later position, which casts to Integer.MAX_VALUE and is clamped by setProgress to
        // the bar's max of 99.
        int seekValue = (int) (((float) mediaPlayer.getCurrentPosition() / fileLength) * 100);
        skBar.setProgress(seekValue);
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    // The time label changes only inside the posted runnable, so it trails the bar
                    // by up to one second and stops while paused.
                    lblvoicetime.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                    primarySeekBarProgressUpdater(fileLength);
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }

    /**
     * The same refresh chain for the popup player, seekpop and lblvoicetimepop, posted on the same
     * handler.
     */
    private void primarySeekBarProgressUpdaterpop(final int fileLength) {
        int seekValue = (int) (((float) mediaplayerpop.getCurrentPosition() / fileLength) * 100);
        seekpop.setProgress(seekValue);
        if (mediaplayerpop.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    lblvoicetimepop.setText(milliSecondsToTimer(mediaplayerpop.getCurrentPosition()));
                    primarySeekBarProgressUpdaterpop(fileLength);
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }

    /**
     * Formats milliseconds as [h:]mm:ss. Hours appear only when above 0 and are not padded.
     * Examples: 95400 gives 0 h, 1 min, 35 s, so "01:35"; 3725000 gives 1 h, 2 min, 5 s, so
     * "1:02:05".
     */
    public static String milliSecondsToTimer(long milliSeconds) {
        String timerString = "";
        String minutesString = "";
        String secondsString = "";
        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // Minutes within the hour: the cast applies to the remainder before the division by 60000.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds within the minute, truncated, so 35999 ms past a minute shows 35.
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            timerString = hours + ":";
        }
        // Prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }
        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutesString + ":" + secondsString;
        // return timer string
        return timerString;
    }

    /**
     * Creates the main MediaPlayer and wires the seek bar to it.
     */
    private void setupAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imgPlay.setImageResource(R.drawable.play);
                        mediaPlayer.seekTo(0);
                    }
                }
        );
        skBar.setMax(99); // It means 100% .0-99
        skBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.seekBar) {
                    SeekBar sb = (SeekBar) v;
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                }
                return false;
            }
        });
    }

    /**
     * Loads the order voice into mediaPlayer: the US_Voice_URL stream for CountryId "2", prepared
     * off the main thread until bIsPrepared, otherwise the downloaded file. Every exception,
     * including a null source, is logged and swallowed, so callers cannot assume the player is
     * prepared afterwards. iMediaDuration is whole seconds, truncated: 95400 ms gives 95.
     */
    public void fetchSong() {

        Log.d("FetchSong", "START***************************************");

        try {
            voiceLoader.setVisibility(View.VISIBLE);
            Log.d("VoiceURL", US_Voice_URL);
            if (CountryId.equals("2")) {
                mediaPlayer.setDataSource(US_Voice_URL);
                // The stream is prepared off the main thread; recplaypause plays it once ready,
                // if the screen is still in front.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        bIsPrepared = true;
                        iMediaDuration = (int) (mp.getDuration() / 1000.0);
                        // A new US order is also taken: status "1" is posted without a progress
                        // dialog; only errors in the reply are shown.
                        if (OrderStatus.equals("Pending")) {
                            ProcessorderApi(id, "1", false);
                        }
                        lblLoading.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.VISIBLE);
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            recplaypause();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
                iMediaDuration = (int) (mediaPlayer.getDuration() / 1000.0);
            }
        } catch (Exception e) {
            Log.d("in Fetch Song", e.toString());
        }
        Log.d("FetchSong", "END***************************************");
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
     * finishAffinity then closes this activity and the ones below it in its task, so returning
     * from the dialer does not come back here.
     */
    private void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Sends an address to a rider. The id argument fills both AddressID and orderID, and riderid
     * is whatever alertConfirm passed in its customer-id position. Both replies use code "2",
     * which closes the rider popup.
     */
    private void SmsAddressApi(String id, String riderid) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();

        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserID", UserId);
        requestObject.addProperty("AddressID", id);
        requestObject.addProperty("RiderID", riderid);
        requestObject.addProperty("orderID", id);

        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.SendAddressToRider(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    alert(message, "2");
                                } else {
                                    alert(message, "2");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Cancels the order, with the text now in edReason as the reason. Both result codes go to
     * Alert "cancelorder", so any reply with a first element closes the cancel popup and leaves
     * the screen.
     */
    private void CancelOrderApi(String id) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        CancelReason = edReason.getText().toString();
        Log.d("EDITTEXT_REASON", CancelReason);
        // The stored reason is read only for logging.
        String SharedPreReason = SharedPreference.getSH_CancelReason(this);
        Log.d("SHAred_reason", SharedPreReason);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserID", UserId);
        requestObject.addProperty("OrderId", id);
        requestObject.addProperty("Reason", CancelReason);
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.CancelOrder(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    Alert("cancelorder", message);
                                } else {
                                    Alert("cancelorder", message);
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Posts a status without a progress dialog, and first is only logged. A successful reply is
     * parsed and then left unused, so no reload follows. Only empty, failed or non-200/201 replies
     * show an alert, and its OK just closes it.
     */
    private void ProcessorderApi(String id, String status, boolean first) {
        Log.d("Countrydiffer", id);
        Log.d("value", String.valueOf(first));
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", id);
        requestObject.addProperty("Status", status);
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.UpdateOrderStatus(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("processOrderApi:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    /**
     * Posts a new order status behind a progress dialog. On result "1", codes "1" to "4" set the
     * matching CommonClass string ("5" sets none), and the alert's OK reloads the order to repaint
     * the steps. Other codes only show the message.
     */
    private void OrderStatusApi(String id, String status) {
        final ProgressDialog dialog = CustomLoading.createProgressDialog(this);
        dialog.show();
        String UserId = SharedPreference.getSH_Userid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", id);
        requestObject.addProperty("Status", status);
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = groceryInterface.UpdateOrderStatus(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");

                                if (result.equals("1")) {
                                    if (status.equals("1")) {
                                        CommonClass.StrOrderProcessing = "Process Order";
                                    }
                                    if (status.equals("2")) {
                                        CommonClass.StrOrderReady = "Order Ready";
                                    }
                                    if (status.equals("3")) {
                                        CommonClass.StrAwaitingPayment = "Order Paid";
                                    }
                                    if (status.equals("4")) {
                                        CommonClass.StrDelivered = "Delivered";
                                    }
                                    alert(message, "1");
                                } else {
                                    alert(message, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    /**
     * Fetches and repaints the order on every resume, including the first one after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("onResume", "onResume");
        OrderDetailApi(id);

    }

    /**
     * Called through RefreshStockInterface; reloads the out-of-stock list into recyclerOutofstock.
     */
    @Override
    public void refresh() {
        Log.d("refreshAadapter", "refreshAadapter");
        OutOfStockListApi(id, customerid);
    }

    /**
     * Interface callback that only logs; onCreate also calls it.
     */
    @Override
    public void refreshRider() {
        Log.d("testrefreshRider", "refresh");
    }

    /**
     * "1", "3", "4" and "5" post that status. "2" opens the US or the standard amount popup
     * instead. "noteitem" drops the unsaved items, closes the note popup and stops its player
     * only while that popup is showing. "6" does nothing.
     */
    private void alertorderprocess(String message, final String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Reconfirm");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Action for Click Yes
                if (result.equals("1")) {
                    OrderStatusApi(OrderListenActivity.this.id, result);
                } else if (result.equals("2")) {
                    if (CountryId.equals("2")){
                        USAAmountPopUp();
                    }else {
                        AmountPopUp();
                    }
                } else if (result.equals("3")) {
                    OrderStatusApi(OrderListenActivity.this.id, result);
                } else if (result.equals("4")) {
                    OrderStatusApi(OrderListenActivity.this.id, result);
                } else if (result.equals("5")) {
                    OrderStatusApi(OrderListenActivity.this.id, result);
                } else if (result.equals("6")) {

                } else {
                    if (result.equals("noteitem")) {
                        if (noteitem.isShowing()) {
                            Log.d("testNotetem", result);
                            optionsList.clear();
                            noteitem.dismiss();
                            dialog.dismiss();
                            if (mediaplayerpop.isPlaying()) {
                                mediaplayerpop.stop();
                            }
                        }
                    }
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkRed));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_menu_green));
    }

    /**
     * Reached from alert code "1"; it reloads the order without a progress dialog.
     */
    private void SetBackgroundImagesLocal() {
        Log.d("methodcall", "test");
        Log.d("StrOrderProcessing123", CommonClass.StrOrderProcessing);
        ReloadOrderDetailApi(id);
    }

    /**
     * Counterpart of OrderDetailApi that shows no progress dialog. It sends the same request, sets
     * the same fields and repaints the same way. For countries other than "2" it also downloads
     * the voice again through ByteArrayApi.
     */
    private void ReloadOrderDetailApi(String id) {
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);

        String UserId = SharedPreference.getSH_Userid(this);
        String CompanyId = SharedPreference.getSH_Companyid(this);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("UserId", UserId);
        requestObject.addProperty("OrderId", id);
        Call<JsonArray> call = groceryInterface.GetDetailsOfParticularOrder(requestObject);
        call.enqueue(new Callback<JsonArray>() {
            @Override

            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray arraylist = new JSONArray(response.body().toString());
                            if (arraylist.length() > 0) {
                                JSONObject jsonObject = arraylist.getJSONObject(0);
                                String resultcode = jsonObject.getString("result");
                                String resultmessage = jsonObject.getString("resultmessage");
                                String OrderDisplayId = jsonObject.getString("OrderDisplayId");
                                String CreatedDate = jsonObject.getString("CreatedDate");
                                MobileNumber = jsonObject.getString("MobileNumber");
                                String PreviousOrders = jsonObject.getString("PreviousOrders");
                                OrderStatus = jsonObject.getString("OrderStatus");
                                AddressCount = jsonObject.getString("AddressCount");
                                Address1 = jsonObject.getString("Address1");
                                Address2 = jsonObject.getString("Address2");
                                City = jsonObject.getString("City");
                                State = jsonObject.getString("State");
                                Country = jsonObject.getString("Country");
                                Pincode = jsonObject.getString("Pincode");
                                String Staff = jsonObject.getString("Staff");
                                String Rider = jsonObject.getString("Rider");
                                RiderId = jsonObject.getString("RiderId");
                                OrderType = jsonObject.getString("OrderType");
                                String PaymentType = jsonObject.getString("PaymentType");
                                AddressId = jsonObject.getString("AddressId");
                                String Amount = jsonObject.getString("Amount");
                                IsItemsEntered = jsonObject.getString("IsItemsEntered");
                                US_Voice_URL = jsonObject.getString("US_Voice_URL");


                                if (resultcode.equals("1")) {
                                    // Same country split as in OrderDetailApi: it resets the
                                    // button text before the status blocks below choose the next
                                    // action.
                                    if (CountryId.equals("2")) {
                                        lblAddtoOutofstock.setVisibility(View.GONE);
                                        lblAssign.setVisibility(View.GONE);
                                        rytCallNow.setVisibility(View.GONE);
                                        lnrUSACustomerDetails.setVisibility(View.VISIBLE);
                                        lnrIndiaCustomerDetails.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Order Ready");

                                    } else {
                                        lblAddtoOutofstock.setVisibility(View.VISIBLE);
                                        lblAssign.setVisibility(View.VISIBLE);
                                        rytCallNow.setVisibility(View.VISIBLE);
                                        lnrUSACustomerDetails.setVisibility(View.GONE);
                                        lnrIndiaCustomerDetails.setVisibility(View.VISIBLE);
                                        lblProcessOrder.setText("Process Order");
                                        ByteArrayApi();
                                    }
                                    lblday.setText(CreatedDate);
                                    lblUSAday.setText(CreatedDate);
                                    lblNumber.setText(MobileNumber);
                                    lblUSANumber.setText(MobileNumber);
                                    lblDialNumber.setText(MobileNumber);
                                    lblStaff.setText(Staff);
                                    lblRider.setText(Rider);
                                    lblOrderID.setText(OrderDisplayId);
                                    lblUSAOrderID.setText(OrderDisplayId);
                                    lblAmount.setText(Amount);
                                    lblUSAAmount.setText(Amount);
                                    // Same picker rule as in OrderDetailApi: the order has no
                                    // address and at least one saved address exists.
                                    if (Address1.equals("") && Address2.equals("") && Integer.parseInt(AddressCount)  > 0) {
                                        lnrAddAdressspin.setVisibility(View.VISIBLE);
                                    } else {
                                        lnrAddAdressspin.setVisibility(View.GONE);
                                    }
                                    if (Address1.equals("") && Address2.equals("")) {
                                        lnrAddAdress.setVisibility(View.VISIBLE);
                                        imgMenudot.setVisibility(View.GONE);
                                        lnrSMS.setVisibility(View.GONE);
                                        lbladdress1.setVisibility(View.GONE);
                                        lbladdress2.setVisibility(View.GONE);
                                        lblCity.setVisibility(View.GONE);
                                        lblstate.setVisibility(View.GONE);
                                        lblCountry.setVisibility(View.GONE);
                                    } else {
                                        lnrAddAdress.setVisibility(View.GONE);
                                        imgMenudot.setVisibility(View.VISIBLE);
                                        lnrSMS.setVisibility(View.VISIBLE);
                                        lbladdress1.setVisibility(View.VISIBLE);
                                        lbladdress2.setVisibility(View.VISIBLE);
                                        lblCity.setVisibility(View.VISIBLE);
                                        lblstate.setVisibility(View.VISIBLE);
                                        lblCountry.setVisibility(View.VISIBLE);
                                        lbladdress1.setText(Address1);
                                        lbladdress2.setText(Address2);
                                        lblCity.setText(City + " - " + Pincode);
                                        lblstate.setText(State);
                                        lblCountry.setText(Country);
                                    }

                                    if (!OrderType.equalsIgnoreCase("Delivery")) {
                                        rytHomeSms.setVisibility(View.GONE);
                                        lblAddress.setVisibility(View.GONE);
                                        imgMenudot.setVisibility(View.GONE);
                                    } else {
                                        rytHomeSms.setVisibility(View.VISIBLE);
                                        lblAddress.setVisibility(View.VISIBLE);
                                        imgMenudot.setVisibility(View.VISIBLE);
                                    }
                                    // Cancelled orders lose the action buttons on a reload too.
                                    if (OrderStatus.equalsIgnoreCase("Cancel Order") || OrderStatus.contains("Cancel")) {
                                        rytButtons.setVisibility(View.GONE);
                                    }
                                    if (OrderStatus.equals("Process Order")) {
                                        Log.d("process", OrderStatus);
                                        CommonClass.StrOrderProcessing = "Process Order";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        lblProcessOrder.setText("Order Ready");
                                        lblCancelOrder.setVisibility(View.VISIBLE);
                                        if (adminuser.equals("2")) {
                                            lblAssign.setVisibility(View.GONE);
                                        } else {
                                            if (CountryId.equals("2")) {
                                                lblAssign.setVisibility(View.GONE);
                                            } else {
                                                lblAssign.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // As on the first load, from Order Ready on Assign is hidden
                                    // for all users and Cancel for adminuser "2".
                                    if (OrderStatus.equals("Order Ready")) {
                                        Log.d("Order Ready", OrderStatus);
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Order Paid");
                                    }
                                    if (OrderStatus.equals("Order Paid")) {
                                        Log.d("Order Paid", OrderStatus);
                                        CommonClass.StrAwaitingPayment = "Order Paid";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewWallet.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Delivered");
                                    }
                                    // Delivered disables the button and hides the row, as on the
                                    // first load.
                                    if (OrderStatus.equals("Delivered")) {
                                        Log.d("Delivered", OrderStatus);
                                        CommonClass.StrDelivered = "Delivered";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_green_circle_deliveryrider));
                                        viewBox.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewBag.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        viewWallet.setBackgroundColor(Color.parseColor("#6FCCB3"));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                        }
                                        lblAssign.setVisibility(View.GONE);
                                        lblProcessOrder.setText("Delivered");
                                        lblProcessOrder.setClickable(false);
                                        lblProcessOrder.setEnabled(false);
                                        rytButtons.setVisibility(View.GONE);
                                    }
                                    if (OrderStatus.equals("Rejected")) {
                                        Log.d("Rejected", OrderStatus);
                                        CommonClass.StrRejected = "StrRejected";
                                        lblBox.setBackground(getResources().getDrawable(R.drawable.bg_circle_box));
                                        lblBag.setBackground(getResources().getDrawable(R.drawable.bg_circle_bag));
                                        lblWallet.setBackground(getResources().getDrawable(R.drawable.bg_circle_wallet));
                                        imgDelivery.setBackground(getResources().getDrawable(R.drawable.bg_circle_deliveryrider));
                                        if (adminuser.equals("2")) {
                                            lblCancelOrder.setVisibility(View.GONE);
                                            lblAssign.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (adminuser.equals("2")) {
                                            lblAssign.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    alert("No Records Found", "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check Internet Connection", "0");
                }

            }

            // A failure shows an alert whose OK only closes it; there is no progress dialog to
            // dismiss here.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                alert("Check Internet Connection", "0");
                Log.d("login:Failure", t.toString());
            }
        });
    }

}
