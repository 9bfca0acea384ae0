/*
 * Pairs a cancel id with its reason text, both strings, such as "1676" with "Wrong Items", using
 * plain getters and setters and no result or message fields.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class ReasonCancelClass {

    /**
     * CancelId : 1676
     * Reason : Wrong Items
     */

    private String CancelId;
    private String Reason;

    public String getCancelId() {
        return CancelId;
    }

    public void setCancelId(String CancelId) {
        this.CancelId = CancelId;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }
}
