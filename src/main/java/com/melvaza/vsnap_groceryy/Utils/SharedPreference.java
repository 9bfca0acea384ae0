/*
 * Saves and reads small settings in private SharedPreferences files, with each group in its own
 * named file: login credentials, remembered credentials, country and base URL, server-supplied
 * settings, login details, one order id, a contact, a cancel reason, the forgot-password mobile
 * number and the terms agreement. Each put method opens one file, writes all its values through a
 * single editor and saves them. Each getter reopens the same file and returns "" when the key is
 * absent, or false for the agreement flag. A getter sees only what its matching put method wrote,
 * so the file-name constant and the key constant must agree within each pair.
 */
package com.melvaza.vsnap_groceryy.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

public class SharedPreference {

    /**
     * File name that putLogin writes and clearShLogin wipes.
     */
    public static final String SH_PREF = "Mypref";
    public static final String SH_Mobilenumber = "Mobilenumber";
    public static final String SH_Password = "Password";
    public static final String SH_ForgetPref = "FrogetPref";
    /**
     * Holds the text "password" but is the key for the mobile number in the SH_ForgetPref file.
     */
    public static final String Frgt_MobileNumber = "password";
    public static final String SH_Rem = "MyRem";
    public static final String SH_RemMobile = "RemMobilenumber";
    public static final String SH_RemPassword = "RemPassword";

    public static final String SH_COUNTRYLIST = "CountryListClass";
    public static final String SH_Countryid = "countryid";
    public static final String SH_Country = "country";
    public static final String SH_Mobilelength = "mobilenumberlen";
    public static final String SH_Baseurl = "baseurls";

    public static final String SH_Values = "Pref_value";
    /**
     * Same key text as SH_Usertype, but the two live in different files (SH_Values and SH_Login),
     * so they do not overwrite each other.
     */
    public static final String SH_PlayStoreId = "Usertype";
    public static final String SH_MarketIdTitle = "marketid";
    public static final String SH_Content = "contentid";
    public static final String SH_PrivacyPolicy = "privacypolicy";
    public static final String SH_TermsAndConditions = "termsandcondition";
    public static final String SH_SupportCallNumber = "Suportnumber";
    public static final String SH_SupportMailAddress = "suportmail";
    public static final String SH_RemainderInfo = "ReminderNotificationInfo";

    public static final String SH_OrderListpageSize = "OrderListpageSize";
    public static final String SH_RefreshMintues = "RefereshMintues";

    public static final String SH_Login = "LoginDetails";
    public static final String SH_Usertype = "Usertype";
    public static final String SH_Userid = "Userid";
    public static final String SH_Companyid = "Companyid";
    public static final String SH_Companyname = "Companyname";
    public static final String SH_LogoPath = "LogoPath";
    public static final String SH_NotificationEnable = "IsNotificationEnabled";
    /**
     * This key and the next two end in a space; the getters use these same constants, so reads and
     * writes still match.
     */
    public static final String SH_EnablePayment = "EnablePayment ";
    public static final String SH_RemainderNotify = "RemainderNotify ";
    public static final String SH_RemainderNotifyTime = "ReminderNotificationTime ";

    /**
     * File name for the stored order id; putMaxOrder writes only the SH_Orderid key into it.
     */
    public static final String SH_MAXORDER = "Max";
    public static final String SH_Orderid = "Orderid";

    public static final String SH_CONTACTS = "CONTACTS";
    public static final String SH_Contactcustomer = "Contactcustomer";

    public static final String SH_CancelOrder = "CancelOrder";
    public static final String SH_CancelReason = "CancelReason";

    public static final String SH_Agreed = "Agreed";
    public static final String SH_TermsConditions = "TermsConditions";
    public static final String SH_Contactid = "Contactid";


    /**
     * Overwrites the mobile and password in SH_PREF, replacing any earlier pair.
     */
    public static void putLogin(Context context, String mobile, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_PREF, MODE_PRIVATE).edit();
        editor.putString(SH_Mobilenumber, mobile);
        editor.putString(SH_Password, password);
        // apply() makes the new values visible to later getters in this process at once, and
        // commit() then saves the same editor on the calling thread.
        editor.apply();
        editor.commit();
    }


    /**
     * Returns "" if putLogin has never run or clearShLogin has wiped the file since.
     */
    public static String getSH_Mobilenumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_PREF, MODE_PRIVATE);
        return prefs.getString(SH_Mobilenumber, "");
    }

    public static String getSH_Password(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_PREF, MODE_PRIVATE);
        return prefs.getString(SH_Password, "");
    }

    /**
     * Empties only SH_PREF; the remember-me, country, login-details and other files keep their
     * values through this call.
     */
    public static void clearShLogin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_PREF, MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    // For Remember me
    public static void putRemember(Context context, String mobile, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_Rem, MODE_PRIVATE).edit();
        editor.putString(SH_RemMobile, mobile);
        editor.putString(SH_RemPassword, password);
        editor.apply();
        editor.commit();
    }

    public static String getSH_RemMobile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Rem, MODE_PRIVATE);
        return prefs.getString(SH_RemMobile, "");
    }

    public static String getSH_RemPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Rem, MODE_PRIVATE);
        return prefs.getString(SH_RemPassword, "");
    }

    //  For Country List
    public static void putCountrylist(Context context, String countryID, String country, String mobile, String baseurl) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_COUNTRYLIST, MODE_PRIVATE).edit();
        editor.putString(SH_Countryid, countryID);
        editor.putString(SH_Country, country);
        editor.putString(SH_Mobilelength, mobile);
        editor.putString(SH_Baseurl, baseurl);
        editor.apply();
        editor.commit();
    }

    /**
     * Reads the same key as getSH_CountryidContext; this one takes an Activity, which is also a
     * Context, so both return the same value.
     */
    public static String getSH_Countryid(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_COUNTRYLIST, MODE_PRIVATE);
        return prefs.getString(SH_Countryid, "");
    }

    public static String getSH_CountryidContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_COUNTRYLIST, MODE_PRIVATE);
        return prefs.getString(SH_Countryid, "");
    }


    /**
     * Returns "" until putCountrylist has stored a base URL, so a caller gets a usable value only
     * after that call has run.
     */
    public static String getSH_Baseurl(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_COUNTRYLIST, MODE_PRIVATE);
        return prefs.getString(SH_Baseurl, "");
    }


    //  For Play Store
    public static void putCounts(Activity context, String playID, String marketTitleid, String contentId, String PrivacyPolicy,
                                 String TermsAndConditions, String SupportCallNumber, String SupportMailAddress, String RemainderInfo, String OrderListpageSize, String RefreshMintues) {
        // All ten values go through one editor, so a later getter sees the full set from the same
        // call; the page size and refresh minutes are kept as strings.
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_Values, MODE_PRIVATE).edit();
        editor.putString(SH_PlayStoreId, playID);
        editor.putString(SH_MarketIdTitle, marketTitleid);
        editor.putString(SH_Content, contentId);
        editor.putString(SH_PrivacyPolicy, PrivacyPolicy);
        editor.putString(SH_TermsAndConditions, TermsAndConditions);
        editor.putString(SH_SupportCallNumber, SupportCallNumber);
        editor.putString(SH_SupportMailAddress, SupportMailAddress);
        editor.putString(SH_RemainderInfo, RemainderInfo);
        editor.putString(SH_OrderListpageSize, OrderListpageSize);
        editor.putString(SH_RefreshMintues, RefreshMintues);
        editor.apply();
        editor.commit();
    }

    /**
     * Same value as getOrderListpageSize; both return "" when unset, so a caller parsing it as a
     * number must handle the empty string.
     */
    public static String getOrderListpagSizeContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_OrderListpageSize, "");
    }

    /**
     * Reads the refresh minutes that putCounts saved as text; gives "" when unset, the same as
     * getRefreshMintues.
     */
    public static String getRefreshMintuesContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_RefreshMintues, "");
    }

    public static String getOrderListpageSize(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_OrderListpageSize, "");
    }

    public static String getRefreshMintues(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_RefreshMintues, "");
    }

    /**
     * Returns the support number exactly as putCounts saved it, or "" before putCounts has run.
     */
    public static String getSH_SupportCallNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_SupportCallNumber, "");
    }

    public static String getSH_SupportMailAddress(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_SupportMailAddress, "");
    }

    /**
     * Reads the RemainderInfo value from SH_Values, which is a different file from the remainder
     * on/off flag and time in SH_Login.
     */
    public static String getSH_RemainderInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_RemainderInfo, "");
    }


    public static String getSH_TermsAndConditions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_TermsAndConditions, "");
    }

    public static String getSH_PrivacyPolicy(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Values, MODE_PRIVATE);
        return prefs.getString(SH_PrivacyPolicy, "");
    }


    //  For Login Credentials
    public static void putLoginDetails(Context context, String usertype, String userId, String companyId, String companyname,
                                       String logo, String notify, String payment, String remainderOnOff, String remainderTime) {
        // Writes nine values to SH_Login in one editor; the on/off flags notify, payment and
        // remainderOnOff are saved with putString, so readers compare text rather than booleans.
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_Login, MODE_PRIVATE).edit();
        editor.putString(SH_Usertype, usertype);
        editor.putString(SH_Userid, userId);
        editor.putString(SH_Companyid, companyId);
        editor.putString(SH_Companyname, companyname);
        editor.putString(SH_LogoPath, logo);
        editor.putString(SH_NotificationEnable, notify);
        editor.putString(SH_EnablePayment, payment);
        editor.putString(SH_RemainderNotify, remainderOnOff);
        editor.putString(SH_RemainderNotifyTime, remainderTime);
        editor.apply();
        editor.commit();
    }

    public static String getSH_Usertype(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_Usertype, "");
    }

    public static String getSH_NotificationEnable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_NotificationEnable, "");
    }

    /**
     * Returns the remainderOnOff text that putLoginDetails saved, read through a key that ends in
     * a space.
     */
    public static String getSH_RemainderNotifyEnable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_RemainderNotify, "");
    }

    /**
     * Returns the remainderTime text from putLoginDetails, or "" when unset.
     */
    public static String getSH_RemainderNotifyEnableTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_RemainderNotifyTime, "");
    }

    /**
     * getSH_Userid and get_Userid read the same key from the same file; only the parameter type
     * differs.
     */
    public static String getSH_Userid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_Userid, "");
    }

    public static String get_Userid(Activity context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_Userid, "");
    }


    public static String getSH_Companyid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_Companyid, "");
    }

    public static String getSH_Companyname(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_Companyname, "");
    }


    public static String getSH_LogoPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_LogoPath, "");
    }

    /**
     * Returns the payment flag text as stored, or "" when putLoginDetails has not run.
     */
    public static String getSH_EnablePayment(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_Login, MODE_PRIVATE);
        return prefs.getString(SH_EnablePayment, "");
    }


    /**
     * Overwrites the single stored order id without comparing it to the old one, so any ordering
     * has to be done by the caller.
     */
    public static void putMaxOrder(Context context, String orderId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_MAXORDER, MODE_PRIVATE).edit();
        editor.putString(SH_Orderid, orderId);
        editor.apply();
        editor.commit();
    }

    public static String getSH_Orderid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_MAXORDER, MODE_PRIVATE);
        return prefs.getString(SH_Orderid, "");
    }


    /**
     * Holds one contact string; each call replaces the previous one.
     */
    public static void putContacts(Context context, String contact) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_CONTACTS, MODE_PRIVATE).edit();
        editor.putString(SH_Contactcustomer, contact);
        editor.apply();
        editor.commit();
    }

    public static String getSH_Contactcustomer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_CONTACTS, MODE_PRIVATE);
        return prefs.getString(SH_Contactcustomer, "");
    }


    /**
     * Only the latest cancel reason is kept in SH_CancelOrder; each call replaces the previous
     * one.
     */
    public static void putCancelOrder(Context context, String cancelReason) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_CancelOrder, MODE_PRIVATE).edit();
        editor.putString(SH_CancelReason, cancelReason);
        editor.apply();
        editor.commit();
    }

    public static String getSH_CancelReason(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_CancelOrder, MODE_PRIVATE);
        return prefs.getString(SH_CancelReason, "");
    }

    /**
     * Saved in its own file, SH_ForgetPref, so this number is separate from the login mobile in
     * SH_PREF and clearShLogin leaves it alone.
     */
    public static void putShMobilenumber_forget(Context context, String mobile) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_ForgetPref, MODE_PRIVATE).edit();
        editor.putString(Frgt_MobileNumber, mobile);
        editor.apply();
        editor.commit();

    }

    public static String getSH_Mobilenumber_forget(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_ForgetPref, MODE_PRIVATE);
        return prefs.getString(Frgt_MobileNumber, "");
    }


    /**
     * The only boolean setting here, written with putBoolean; SH_TermsConditions is the file name
     * and SH_Agreed the key.
     */
    public static void putagreed(Context context, boolean agreed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SH_TermsConditions, MODE_PRIVATE).edit();
        editor.putBoolean(SH_Agreed, agreed);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to false, so with no stored value the terms read as not agreed until
     * putagreed(context, true) runs.
     */
    public static boolean getSH_agreed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SH_TermsConditions, MODE_PRIVATE);
        return prefs.getBoolean(SH_Agreed, false);
    }

}
