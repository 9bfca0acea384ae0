/*
 * Carries one order row: order and display ids, mobile number, voice file path, assignment state,
 * customer and company ids, time, payment and delivery options, status, amount and an
 * items-entered flag, plus a result and message pair. Every field except AssignedUser is a String.
 * Each getter returns its field unchanged and each setter overwrites it with no validation, so any
 * field that was never set reads as null.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class OrdersListClass {

    /**
     * result : success
     * resultmessage : No Records are Available
     * MobileNumber : .
     * OrderId : .
     * OrderDisplayId : .
     * VoiceFilePath : .
     * IsAssigned : .
     * AssignedUser : .
     * CustomerId : .
     * CompanyId : .
     * time : .
     * PaymentOption : .
     * DeliveryOption : .
     * OrderStatus : .
     */

    private String result;
    private String resultmessage;
    private String MobileNumber;
    /**
     * OrderId and OrderDisplayId are stored independently; setting one never changes the other.
     */
    private String OrderId;
    private String OrderDisplayId;
    private String VoiceFilePath;
    /**
     * IsAssigned is a string rather than a boolean, so callers compare its text instead of testing
     * it directly. They must handle null before calling methods on it.
     */
    private String IsAssigned;
    /**
     * Typed as Object, so any value or null can be stored. Callers must check the type before
     * casting; a wrong cast throws ClassCastException.
     */
    private Object AssignedUser;
    private String CustomerId;
    private String CompanyId;
    private String time;
    private String PaymentOption;
    private String DeliveryOption;
    private String OrderStatus;
    /**
     * Amount is text, so totals or comparisons require parsing, for example with new
     * BigDecimal(amount), which throws NumberFormatException on malformed input.
     */
    private String Amount;
    /**
     * Another flag kept as text, like IsAssigned. It has no fixed set of accepted values here.
     */
    private String IsItemsEntered;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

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

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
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

    public String getVoiceFilePath() {
        return VoiceFilePath;
    }

    public void setVoiceFilePath(String VoiceFilePath) {
        this.VoiceFilePath = VoiceFilePath;
    }

    public String getIsAssigned() {
        return IsAssigned;
    }

    public void setIsAssigned(String IsAssigned) {
        this.IsAssigned = IsAssigned;
    }

    /**
     * Returns Object, so callers usually cast or call toString on the result. Calling toString on
     * a null result throws NullPointerException.
     */
    public Object getAssignedUser() {
        return AssignedUser;
    }

    public void setAssignedUser(Object AssignedUser) {
        this.AssignedUser = AssignedUser;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPaymentOption() {
        return PaymentOption;
    }

    public void setPaymentOption(String PaymentOption) {
        this.PaymentOption = PaymentOption;
    }

    public String getDeliveryOption() {
        return DeliveryOption;
    }

    public void setDeliveryOption(String DeliveryOption) {
        this.DeliveryOption = DeliveryOption;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getIsItemsEntered() {
        return IsItemsEntered;
    }

    /**
     * The setter assigns the field without this. because the parameter name differs from the field
     * name only in the case of its first letter.
     */
    public void setIsItemsEntered(String isItemsEntered) {
        IsItemsEntered = isItemsEntered;
    }
}
