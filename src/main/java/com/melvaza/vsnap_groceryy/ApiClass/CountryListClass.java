/*
 * Describes one country: its id and name, the expected mobile number length and a base URL, plus a
 * result and message pair. Each accessor reads or writes its field directly, with no checks.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class CountryListClass {

    /**
     * result : type
     * resultmessage : message
     * mobileNumberLength : 10
     * CountryID : 2
     * CountryName : India
     */

    private String result;
    private String resultmessage;
    /**
     * A length stored as a string, with 10 as the example in the doc comment. To check a phone
     * number against it, a caller must parse it; Integer.parseInt throws NumberFormatException on
     * null or non-numeric text.
     */
    private String mobileNumberLength;
    private String CountryID;
    private String CountryName;
    /**
     * BaseURL does not appear in the doc comment's key list. Like the other fields, it stays null
     * unless set.
     */
    private String BaseURL;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultmessage() {
        return resultmessage;
    }

    public void setResultmessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public String getMobileNumberLength() {
        return mobileNumberLength;
    }

    public void setMobileNumberLength(String mobileNumberLength) {
        this.mobileNumberLength = mobileNumberLength;
    }

    public String getBaseURL() {
        return BaseURL;
    }

    public void setBaseURL(String BaseURL) {
        this.BaseURL = BaseURL;
    }
}
