/*
 * Holds one contact-list row: customer id, mobile number and last order time, plus a result and
 * message pair. Each field is a string and is null until its setter runs.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class ContactsListClass {

    /**
     * result : success
     * Message : No Records are Available
     * CustomerId : .
     * MobileNumber : .
     * LastOderTime : .
     */

    private String result;
    private String Message;
    private String CustomerId;
    private String MobileNumber;
    /**
     * Kept as raw text, so ordering contacts by this time requires the caller to parse it.
     */
    private String LastOderTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    public String getLastOderTime() {
        return LastOderTime;
    }

    public void setLastOderTime(String LastOderTime) {
        this.LastOderTime = LastOderTime;
    }
}
