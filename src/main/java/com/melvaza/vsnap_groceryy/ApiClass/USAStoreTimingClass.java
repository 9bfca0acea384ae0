/*
 * Stores a schedule with separate start and end strings for the store and for four periods named
 * BF, lunch, snack and dinner. It also has the same result, message, StoreTime, weekDays and
 * IdStoreTime fields as StoreTimingClass. It does not inherit from that class; the shared fields
 * are declared again, so one type cannot be used where the other is expected.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class USAStoreTimingClass {
    /**
     * result : success
     * Message : View Store Time
     * StoreTime : USAStoreTime
     * weekDays : Monday,Tuesday,Saturday
     * IdStoreTime : 10
     */

    String result;
    String Message;
    String StoreTime;
    String weekDays;
    String IdStoreTime;
    /**
     * Each bound of the store's hours and of each period is its own string, whereas StoreTime
     * packs ranges into one. Nothing here parses them or checks that a start comes before its end.
     */
    String StoreStartTime;

    String StoreEndTime;
    /**
     * Each period's start and end are set independently, so one bound can hold a value while its
     * partner is still null.
     */
    String BFStartTime;
    String BFEndTime;
    String LunchStartTime;
    String LunchEndTime;
    String SnackStartTime;
    String SnackEndTime;
    String DinnerStartTime;
    String DinnerEndTime;

    public String getStoreStartTime() {
        return StoreStartTime;
    }

    public void setStoreStartTime(String storeStartTime) {
        StoreStartTime = storeStartTime;
    }

    public String getStoreEndTime() {
        return StoreEndTime;
    }

    public void setStoreEndTime(String storeEndTime) {
        StoreEndTime = storeEndTime;
    }

    public String getBFStartTime() {
        return BFStartTime;
    }

    public void setBFStartTime(String BFStartTime) {
        this.BFStartTime = BFStartTime;
    }

    public String getBFEndTime() {
        return BFEndTime;
    }

    public void setBFEndTime(String BFEndTime) {
        this.BFEndTime = BFEndTime;
    }

    public String getLunchStartTime() {
        return LunchStartTime;
    }

    public void setLunchStartTime(String lunchStartTime) {
        LunchStartTime = lunchStartTime;
    }

    public String getLunchEndTime() {
        return LunchEndTime;
    }

    public void setLunchEndTime(String lunchEndTime) {
        LunchEndTime = lunchEndTime;
    }

    public String getDinnerStartTime() {
        return DinnerStartTime;
    }

    public void setDinnerStartTime(String dinnerStartTime) {
        DinnerStartTime = dinnerStartTime;
    }

    public String getDinnerEndTime() {
        return DinnerEndTime;
    }

    public void setDinnerEndTime(String dinnerEndTime) {
        DinnerEndTime = dinnerEndTime;
    }

    public String getSnackStartTime() {
        return SnackStartTime;
    }

    public void setSnackStartTime(String snackStartTime) {
        SnackStartTime = snackStartTime;
    }

    public String getSnackEndTime() {
        return SnackEndTime;
    }

    public void setSnackEndTime(String snackEndTime) {
        SnackEndTime = snackEndTime;
    }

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

    /**
     * StoreTime sits alongside the split start and end fields. Setting one never updates the
     * others, so the packed string and the individual times can disagree.
     */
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
