/*
 * Plain holder for one entry of an address-list reply. It has getters only, and no constructor or
 * setter fills the fields here, so every value stays null unless it is set by reflection, as a
 * JSON mapper does. Every value, numeric ones included, is kept as a String.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

/**
 * One saved address of a customer. Element 0 also carries Addressresult ("1" ok) and
 * AddressMessage for the whole list.
 */
public class AddressListClass {

    /**
     * Read as text, so a caller compares it with the string "1" and does not parse it.
     */
    private String Addressresult;
    private String AddressMessage;
    private String AddressId;
    private String AddressLine1;
    private String AddressLine2;
    private String city;
    private String state;
    private String country;
    /**
     * Held as a String, so leading zeros survive and no numeric check is made here.
     */
    private String pincode;

    public String getAddressresult() {
        return Addressresult;
    }

    public String getAddressMessage() {
        return AddressMessage;
    }

    public String getAddressId() {
        return AddressId;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }
}
