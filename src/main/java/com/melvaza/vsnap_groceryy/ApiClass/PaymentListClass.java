/*
 * Holds one payment row: order and display ids, date, amount and payment type, plus a result and
 * message pair. Every field is a string with a plain getter and setter, and none is parsed or
 * checked here.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class PaymentListClass {

    /**
     * result : success
     * Message : No Records are Available
     * OrderId : .
     * OrderDisplayId : .
     * Date : .
     * Amount : .
     * Type : .
     */

    private String result;
    private String Message;
    private String OrderId;
    private String OrderDisplayId;
    /**
     * The date is unparsed text, so any date ordering or range filtering requires the caller to
     * parse it.
     */
    private String Date;
    /**
     * Amount is a string, so summing payments requires parsing each value first. A null or
     * non-numeric amount would make Double.parseDouble throw.
     */
    private String Amount;
    /**
     * Any string is accepted for Type; nothing here limits it to a fixed set of payment kinds.
     */
    private String Type;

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

    public String getOrderDisplayId() {
        return OrderDisplayId;
    }

    public void setOrderDisplayId(String OrderDisplayId) {
        this.OrderDisplayId = OrderDisplayId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
