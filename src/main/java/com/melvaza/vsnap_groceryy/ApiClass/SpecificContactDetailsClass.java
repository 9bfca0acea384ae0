/*
 * Models the details of one contact: its number, the last order id, counts of orders by status
 * (all strings), and a list of AddressBean entries. Each entry carries its own result and message
 * pair plus address parts typed as Object. The outer result and message describe the whole object,
 * while address status is reported per entry. Callers therefore check both levels before showing
 * an address.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

import java.io.Serializable;
import java.util.List;

public class SpecificContactDetailsClass {

    /**
     * result : success
     * Message : No Records are Available
     * ContactNumer : .
     * LastOrderId : .
     * Delivered : 18
     * Cancelled : 7
     * Rejected : 1
     * Total : 30
     * Pending : 1
     * Processing : 2
     * Address : [null]
     */

    private String result;
    private String Message;
    private String ContactNumer;
    private String LastOrderId;
    /**
     * Each count is a separate string, and nothing here derives Total from the others. In the doc
     * comment's example, the five status counts 18+7+1+1+2 add up to 29, while Total is 30.
     */
    private String Delivered;
    private String Cancelled;
    private String Rejected;
    private String Total;
    private String Pending;
    private String Processing;
    /**
     * The doc comment shows Address as [null], a list holding one null element. Code that iterates
     * the list must null-check each AddressBean as well as the list itself.
     */
    private List<AddressBean> Address;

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

    public String getContactNumer() {
        return ContactNumer;
    }

    public void setContactNumer(String ContactNumer) {
        this.ContactNumer = ContactNumer;
    }

    public String getLastOrderId() {
        return LastOrderId;
    }

    public void setLastOrderId(String LastOrderId) {
        this.LastOrderId = LastOrderId;
    }

    public String getDelivered() {
        return Delivered;
    }

    public void setDelivered(String Delivered) {
        this.Delivered = Delivered;
    }

    public String getCancelled() {
        return Cancelled;
    }

    public void setCancelled(String Cancelled) {
        this.Cancelled = Cancelled;
    }

    public String getRejected() {
        return Rejected;
    }

    public void setRejected(String Rejected) {
        this.Rejected = Rejected;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String Total) {
        this.Total = Total;
    }

    public String getPending() {
        return Pending;
    }

    public void setPending(String Pending) {
        this.Pending = Pending;
    }

    public String getProcessing() {
        return Processing;
    }

    public void setProcessing(String Processing) {
        this.Processing = Processing;
    }

    /**
     * Returns the stored list reference itself, so any change the caller makes to it is visible
     * through this object.
     */
    public List<AddressBean> getAddress() {
        return Address;
    }

    public void setAddress(List<AddressBean> Address) {
        this.Address = Address;
    }

    /**
     * A static nested class, so it can be created without an outer instance. It implements
     * Serializable, so an entry can go through Java serialization, for example via
     * Bundle.putSerializable. The outer class does not implement it, so a whole details object
     * cannot be passed that way.
     */
    public static class AddressBean implements Serializable {
        /**
         * Addressresult : success
         * AddressMessage : No Address are Available
         */

        private String Addressresult;
        private String AddressMessage;
        /**
         * The address parts are Object, so their runtime type depends on whoever sets them.
         * String.valueOf turns a null part into the text "null", while calling toString on a null
         * part throws NullPointerException.
         */
        private Object AddressId;
        private Object AddressLine1;
        private Object AddressLine2;
        private Object city;
        private Object state;
        private Object country;
        private Object pincode;

        public String getAddressresult() {
            return Addressresult;
        }

        public void setAddressresult(String addressresult) {
            Addressresult = addressresult;
        }

        public String getAddressMessage() {
            return AddressMessage;
        }

        public void setAddressMessage(String addressMessage) {
            AddressMessage = addressMessage;
        }

        public Object getAddressId() {
            return AddressId;
        }

        public void setAddressId(Object addressId) {
            AddressId = addressId;
        }

        public Object getAddressLine1() {
            return AddressLine1;
        }

        public void setAddressLine1(Object addressLine1) {
            AddressLine1 = addressLine1;
        }

        public Object getAddressLine2() {
            return AddressLine2;
        }

        public void setAddressLine2(Object addressLine2) {
            AddressLine2 = addressLine2;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public Object getCountry() {
            return country;
        }

        public void setCountry(Object country) {
            this.country = country;
        }

        public Object getPincode() {
            return pincode;
        }

        public void setPincode(Object pincode) {
            this.pincode = pincode;
        }
    }
}
