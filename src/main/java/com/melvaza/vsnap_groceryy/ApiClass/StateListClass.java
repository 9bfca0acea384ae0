/*
 * Pairs a state id with its name as two package-private strings, such as "28" and "Andhra
 * Pradesh", with plain accessors.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class StateListClass {


    /**
     * StateId : 28
     * State : Andhra Pradesh
     */

    String StateId;
    String State;

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
