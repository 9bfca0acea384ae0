/*
 * Holds a store's opening schedule: several time ranges packed into one string, the weekdays as
 * another, an id, and a result and message pair. All fields are package-private strings that are
 * stored as given.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class StoreTimingClass {

    /**
     * result : success
     * Message : View Store Time
     * StoreTime : From  1:13:21 To 1:18:21,From  1:13:38 To 1:18:38,From  1:13:51 To 1:18:51
     * weekDays : Monday,Tuesday,Saturday
     * IdStoreTime : 10
     */

    String result;
    String Message;
    /**
     * Several ranges sit in one comma-separated string, such as "From 1:13:21 To 1:18:21,From
     * ...". Nothing here splits it into separate ranges.
     */
    String StoreTime;
    /**
     * Day names are joined by commas in a single string, such as "Monday,Tuesday,Saturday", and
     * are not parsed here.
     */
    String weekDays;
    String IdStoreTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStoreTime() {
        return StoreTime;
    }

    public void setStoreTime(String storeTime) {
        StoreTime = storeTime;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public String getIdStoreTime() {
        return IdStoreTime;
    }

    public void setIdStoreTime(String idStoreTime) {
        IdStoreTime = idStoreTime;
    }
}
