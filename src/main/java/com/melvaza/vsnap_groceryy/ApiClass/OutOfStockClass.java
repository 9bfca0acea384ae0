package com.melvaza.vsnap_groceryy.ApiClass;

/**
 * One out-of-stock item. Element 0 also carries result ("1" ok) and Message.
 */
public class OutOfStockClass {

    private String result;
    private String Message;
    private String ItemId;
    private String ItemName;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return Message;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }
}
