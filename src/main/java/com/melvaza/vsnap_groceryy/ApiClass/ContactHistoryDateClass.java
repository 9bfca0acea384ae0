/*
 * Holds one contact-history entry as plain strings: order id, date, time and status, plus a result
 * and message pair. Each getter returns whatever the matching setter last stored, or null if it
 * was never called.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class ContactHistoryDateClass {

    /**
     * result : success
     * Message : No Records are Available
     * OrderId : .
     * Date : .
     * Time : .
     * Status : .
     */

    private String result;
    private String Message;
    private String OrderId;
    /**
     * Date and Time are separate unparsed strings, so any formatting, sorting or comparison is
     * left to the caller.
     */
    private String Date;
    private String Time;
    private String Status;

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

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
