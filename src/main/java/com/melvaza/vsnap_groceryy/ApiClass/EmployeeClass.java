/*
 * Holds one employee record: id, name and number, plus a result and message pair. Each field is a
 * plain string with a direct getter and setter.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class EmployeeClass {
    /**
     * These fields are package-private, so other classes in this package can read them without
     * going through the getters.
     */
    String result;
    String Message;
    String EmployeeId;
    String EmployeeName;
    /**
     * The explicit null is the same value a String field gets by default.
     */
    String EmployeeNumber = null;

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

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }
}
