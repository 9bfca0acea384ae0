/*
 * Runs the sign-in screen, a remember-me option and a password reset by code. onCreate prefills
 * remembered credentials and wires the buttons. Login validates the two fields, then LoginApi
 * posts them; on result "1" it stores the returned account details and replaces this screen with
 * HomeScreen. The forgot-password label checks the number, and ForgetPasswordApi opens OtpPopup on
 * success. The popup's OK button validates its three fields and calls ResetPasswordApi, which
 * reads the number saved in preferences by the earlier step. otpAlert closes the popup once the
 * reset succeeds.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivty extends AppCompatActivity {

    EditText edUsername,edpassword;
    Button btnLogin;
    CheckBox radiorem;

    String Mobilenumber;
    TextView lblForgetPassword;


    /**
     * Recreated each time OtpPopup runs. otpAlert dismisses it after a successful reset, and the
     * close icon dismisses it at any time.
     */
    PopupWindow otp_Popup;

    /**
     * Toggle state for the three eye icons in the popup. A value of 1 means the next tap masks the
     * field's text; 0 means the next tap reveals it. All start at 1, so the first tap masks.
     */
    private int passwordNotVisible = 1, passwordNotVisible2 = 1, passwordNotVisible3 = 1;
    EditText edOTP,edNewpassword,edComfirmpass;

    ImageView  imgClose ,eye1,eye2,eye3;

    Button btnOK;

    /**
     * Refilled from the popup fields when OK is tapped and again inside ResetPasswordApi.
     * mobnumber comes from preferences, not from a field.
     */
    String mobnumber,OTP,Newpassword,Confirmpassword;

    private int passwordNotVisiblesign = 1;
    ImageView eye1sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginscreen);

        edUsername = findViewById(R.id.edUsername);
        edpassword=findViewById(R.id.edPassword);
        btnLogin= findViewById(R.id.btnlogin);
        radiorem = findViewById(R.id.radiorem);
        lblForgetPassword = findViewById(R.id.lblForgetPassword);

        // Both fields are prefilled and the box is ticked when either remembered value is
        // non-empty. Only when both are empty is the form left blank and unticked. For example, a
        // stored username with an empty stored password still takes the else branch.
        String rem_username = SharedPreference.getSH_RemMobile(this);
        String rem_pasword = SharedPreference.getSH_RemPassword(this);
        if (rem_username.equals("") && rem_pasword.equals("")){
            edUsername.requestFocus();
            radiorem.setChecked(false);
        }else {
            edUsername.setText(rem_username);
            edpassword.setText(rem_pasword);
            radiorem.setChecked(true);
        }

        lblForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The username field doubles as the mobile number. The value is saved to
                // preferences before it is validated.
                Mobilenumber = edUsername.getText().toString();
                SharedPreference.putShMobilenumber_forget(LoginActivty.this,Mobilenumber);
                Log.d("Forget_mobilenumber" ,Mobilenumber);

                // Only the length is checked, so any ten characters pass: "98765" (5 characters)
                // shows the alert, while ten letters would still be sent. The empty-string test
                // adds nothing once the length is exactly 10.
                if (Mobilenumber.length() == 10 && !Mobilenumber.equals("")){
                    ForgetPasswordApi();
                }else {
                    alert("Enter Registered MobileNumber");
                }
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HideKeyboard_Fragment(LoginActivty.this);

                // Both-empty is tested first so one message covers it; after that, each field is
                // checked on its own before LoginApi runs.
                if (edUsername.getText().toString().equals("") && edpassword.getText().toString().equals("")){

                    alert("Please Enter Login Details");

                }else   if (edUsername.getText().toString().equals("") ){
                    alert("Please Enter Username");
                }
                else   if (edpassword.getText().toString().equals("")){
                    alert("Please Enter Password");
                }
                else {
                    LoginApi();

                }
            }
        });

        // Saves whatever the fields hold at the moment the box changes. Text typed after ticking
        // is saved only by LoginApi, and only after a successful login.
        radiorem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if (radiorem.isChecked()){
                    SharedPreference.putRemember(LoginActivty.this,edUsername.getText().toString(),edpassword.getText().toString());
                }
                else{
                    SharedPreference.putRemember(LoginActivty.this,"","");
                }
            }
        });

        // Runs once, after the prefill. The setChecked calls above ran before the listener was
        // attached, so this block does that work directly. A ticked box rewrites the prefilled
        // values; an unticked one clears any remembered pair.
        if (radiorem.isChecked()){
            SharedPreference.putRemember(this,edUsername.getText().toString(),edpassword.getText().toString());
        }
        else{
            SharedPreference.putRemember(this,"","");
        }

    }

    /**
     * Posts the number under "Mobile" and expects a JSON array whose first object carries "result"
     * and "Message". result "1" opens the reset popup; any other value shows Message.
     */
    private void ForgetPasswordApi() {

        final ProgressDialog loading = CustomLoading.createProgressDialog(this);
        loading.show();
        GroceryInterface apiService =
                GroceryClient.getClient().create(GroceryInterface.class);
        JsonObject jsonpost = new JsonObject();
        jsonpost.addProperty("Mobile", Mobilenumber);

        Call<JsonArray> call = apiService.ClickOnForgetPassword(jsonpost);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                loading.dismiss();
                Log.d("ForgotPassword:Code", response.code() + " - " + response.toString());
                // The body is logged only for 2xx statuses but parsed in every case. For other
                // statuses Retrofit's body is null, so toString throws, and the catch below shows
                // "Server Connection Failed".
                if (response.code() == 200 || response.code() == 201) {
                    Log.d("ForgotPassword:Res", response.body().toString());
                }
                try {
                    JSONArray jsonArray = new JSONArray(response.body().toString());
                    if (jsonArray.length() > 0) {
                        JSONObject jObject = jsonArray.getJSONObject(0);
                        String result = jObject.getString("result");
                        String Message = jObject.getString("Message");
                        if (result.equals("1")) {

                            // The field is read again because it may have been edited while the
                            // request was running. The saved value is what ResetPasswordApi later
                            // sends.
                            Mobilenumber = edUsername.getText().toString();
                            SharedPreference.putShMobilenumber_forget(LoginActivty.this,Mobilenumber);
                            OtpPopup();
                        } else {
                            alert(Message);
                        }
                    } else {
                        alert("No records found");
                    }
                } catch (Exception ex) {
                    Log.e("ForgotPassword:Ex", ex.getMessage());
                    alert("Server Connection Failed");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Log error here since request failed
                loading.dismiss();
                Log.e("Response Failure", t.getMessage());
                alert("Server Connection Failed");
            }
        });
    }

    /**
     * Inflates the reset form into a popup that fills the width and sizes to its content. The
     * final true makes it focusable, so its text fields can take input. It is shown centred over
     * this activity's window.
     */
    private void OtpPopup() {

        CommonClass.HideKeyboard(this);

        LayoutInflater layoutInflater = (LayoutInflater) LoginActivty.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.popup_otp_screen, null);
        otp_Popup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        otp_Popup.setContentView(customView);
        otp_Popup.showAtLocation(customView, Gravity.CENTER, 0, 0);


        edOTP = customView.findViewById(R.id.edOTP);
        edNewpassword = customView.findViewById(R.id.edNewpasswprd);
        edComfirmpass = customView.findViewById(R.id.edComfirmpass);

        eye1 = customView.findViewById(R.id.eye1);
        eye2 = customView.findViewById(R.id.eye2);
        eye3 = customView.findViewById(R.id.eye3);
        imgClose = customView.findViewById(R.id.imgClose);

        btnOK = customView.findViewById(R.id.btnOK);



        // Dim the screen behind the popup
        View container = (View) otp_Popup.getContentView().getParent();
        // This runs after showAtLocation because the content view gets a parent window only once
        // shown. Its parent's layout params are the popup window's params. Assigning flags
        // replaces every existing flag with FLAG_DIM_BEHIND alone, and dimAmount 0.8 darkens the
        // screen behind heavily; updateViewLayout applies the change.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in this order and stop at the first failure. Each failure calls
                // otpAlert with an empty type, so the popup stays open for correction. Only
                // matching, non-empty passwords plus a code reach ResetPasswordApi.
                OTP = edOTP.getText().toString();
                Newpassword = edNewpassword.getText().toString();
                Confirmpassword = edComfirmpass.getText().toString();

                if (OTP.isEmpty()){
                    otpAlert("Enter OTP","");
                }
                else if (Newpassword.isEmpty()){
                    otpAlert("Enter New Password","");
                }

                else if (Confirmpassword.isEmpty()){
                    otpAlert("Enter Confirm Password","");
                }
                else if (!Newpassword.equals(Confirmpassword)){
                    otpAlert("Password is Mismatching","");
                }
                else {

                    ResetPasswordApi();}

            }
        });
        // Switches the code field between masked and plain text. Changing the transformation
        // method can move the cursor, so setSelection puts it back at the end either way.
        eye1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passwordNotVisible == 1) {
                    edOTP.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edOTP.setSelection(edOTP.length());
                    eye1.setImageResource(R.drawable.hide_eye);
                    passwordNotVisible = 0;
                } else {
                    edOTP.setTransformationMethod(null);
                    passwordNotVisible = 1;
                    edOTP.setSelection(edOTP.length());
                    eye1.setImageResource(R.drawable.show_eye);
                }
            }
        });
        // Same toggle for the new-password field; here the cursor is restored once, after either
        // branch.
        eye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passwordNotVisible2 == 1) {
                    edNewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye2.setImageResource(R.drawable.hide_eye);
                    passwordNotVisible2 = 0;
                } else {
                    edNewpassword.setTransformationMethod(null);
                    passwordNotVisible2 = 1;
                    eye2.setImageResource(R.drawable.show_eye);
                }
                edNewpassword.setSelection(edNewpassword.length());
            }
        });
        // Same toggle for the confirm field, tracked by passwordNotVisible3.
        eye3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passwordNotVisible3 == 1) {
                    edComfirmpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye3.setImageResource(R.drawable.hide_eye);
                    passwordNotVisible3 = 0;
                } else {
                    edComfirmpass.setTransformationMethod(null);
                    passwordNotVisible3 = 1;
                    eye3.setImageResource(R.drawable.show_eye);
                }
                edComfirmpass.setSelection(edComfirmpass.length());
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp_Popup.dismiss();
            }
        });
    }

    /**
     * Sends the number saved by the forgot-password step, plus the code and new password. The
     * confirmation value is read but not sent, since OtpPopup has already checked that it matches.
     */
    private void ResetPasswordApi() {

        mobnumber = SharedPreference.getSH_Mobilenumber_forget(this);
        OTP = edOTP.getText().toString();
        Newpassword = edNewpassword.getText().toString();
        Confirmpassword = edComfirmpass.getText().toString();

        final ProgressDialog loading = CustomLoading.createProgressDialog(this);
        loading.show();
        GroceryInterface apiService =
                GroceryClient.getClient().create(GroceryInterface.class);

        JsonObject jsonpost = new JsonObject();
        jsonpost.addProperty("mobilenumber", mobnumber);
        jsonpost.addProperty("otp", OTP);
        jsonpost.addProperty("newpassword", Newpassword);


        Call<JsonArray> call = apiService.forgetpasswordReset(jsonpost);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // Guarded with isShowing, so the dismiss only runs while the loading dialog is
                // still up.
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
                try {
                    Log.d("ResetPass:code-res", response.code() + " - " + response.toString());
                    // For a 2xx status, an empty array shows nothing and leaves the popup open.
                    // This response uses the keys "resultvalue" and "resultmessage", not the
                    // "result" and "Message" read in ForgetPasswordApi.
                    if (response.code() == 200 || response.code() == 201) {

                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        if (jsonArray.length() > 0) {

                            JSONObject jObject = jsonArray.getJSONObject(0);
                            String resultValue = jObject.getString("resultvalue");
                            String resultMessage = jObject.getString("resultmessage");

                            // A resultvalue of "1" passes type "otp", so tapping OK also closes
                            // the reset popup. Any other value keeps it open for another try.
                            if (resultValue.equals("1")) {
                                otpAlert(resultMessage,"otp");

                            } else {
                                otpAlert(resultMessage,"");
                            }
                        }
                    } else {
                        alert("Server Conncection Failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Log error here since request failed
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
                Log.e("Response Failure", t.getMessage());
                alert("Server Conncection Failed");
            }
        });
    }

    /**
     * Unlike the other requests, this one shows no progress dialog. It posts the two field values
     * and expects a single JSON object back.
     */
    private void LoginApi() {

        GroceryInterface apiService =
                GroceryClient.getClient().create(GroceryInterface.class);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username",edUsername.getText().toString());
        jsonObject.addProperty("password",edpassword.getText().toString());


        Call<JsonObject> call = apiService.Login(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body()!=null)   {

                        try {
                            // The Gson body is re-parsed with org.json. getString throws if
                            // "result" or "message" is missing; the catch then only prints the
                            // trace, so no alert appears.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // A failed login may come without the user's fields, so they are read
                            // leniently; they are kept only when the login succeeds.
                            String username = jsonObject.optString("Name");
                            String mobile = jsonObject.optString("mobile");
                            String logopath = jsonObject.optString("LogoPath");
                            String usertype = jsonObject.optString("UserType");
                            String id = jsonObject.optString("Id");
                            String companyid = jsonObject.optString("CompanyId");
                            String companyname = jsonObject.optString("CompanyName");
                            String IsNotificationEnabled = jsonObject.optString("IsNotificationEnabled");
                            String IsRemainderNotification = jsonObject.optString("ReminderNotification");
                            String RemainderNotifyEnableTime = jsonObject.optString("ReminderNotificationTime");
                            String enablePayment = jsonObject.optString("EnablePayment");
                            Log.d("IsNoticeEnabled",IsNotificationEnabled);
                            Log.d("IsRemainderNotif",IsRemainderNotification);

                            if (result.equals("1")){

                                // The reminder settings are kept in static CommonClass fields for
                                // immediate use and are also saved in preferences on the next
                                // line.
                                CommonClass.RemainderNotifyEnableTime = RemainderNotifyEnableTime;
                                CommonClass.isRemainderNotification = IsRemainderNotification;

                                SharedPreference.putLoginDetails(LoginActivty.this,usertype,id,companyid,companyname,logopath,IsNotificationEnabled,enablePayment,IsRemainderNotification,RemainderNotifyEnableTime);

                                // Credentials are saved for the session on every successful login,
                                // but remembered only when the box is ticked, so a box ticked
                                // before typing still stores the final values. finish() removes
                                // this screen, so back from HomeScreen does not return here.
                                SharedPreference.putLogin(LoginActivty.this,edUsername.getText().toString(),edpassword.getText().toString());
                                if (radiorem.isChecked()) {
                                    SharedPreference.putRemember(LoginActivty.this,edUsername.getText().toString(),edpassword.getText().toString());
                                }
                                Intent intent = new Intent(LoginActivty.this, HomeScreen.class);
                                startActivity(intent);
                                finish();
                            }

                            else{
                                alert(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    else {
                        alert("No Records Found");
                    }
                }
                else {

                    alert("Check Internet Connection");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Log error here since request failed

                alert("Check Internet Connection");
                Log.d("login:Failure", t.toString());
            }
        });
    }

    /**
     * Static so any activity can use it; a null activity does nothing. The keyboard is hidden
     * through the window token of whichever view currently has focus.
     */
    public static void HideKeyboard_Fragment(Activity activity) {
        if (activity != null) {
            //Find the currently focused view, so we can grab the correct window token from it.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {

        // Closes this activity and those beneath it in the task, so back from the sign-in screen
        // leaves rather than returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Uses the app's dialog theme and a single OK button; the dialog closes on OK.
     */
    private void alert(String s) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        // Set the message show for the Alert time
        builder.setMessage(s);
        // Set Cancelable false
        // for when the user clicks on the outside the Dialog Box
        // then it will remain show
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();
    }

    /**
     * Called with type "otp" after a successful reset, or with an empty string otherwise. Uses the
     * default dialog theme, unlike alert.
     */
    private void otpAlert(String message, String type) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Tapping OK already closes this dialog. The "otp" branch additionally closes the
                // reset popup, while every other type leaves the popup up.
                if (type.equals("otp")){
                    otp_Popup.dismiss();

                }else {
                    dialog.dismiss();
                }

            }
        });
        alertDialog.create().show();
    }
}
