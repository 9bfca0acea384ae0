/*
 * Holds one notification entry: a type, the notification text, its time and a total record count.
 * All four are package-private strings with plain accessors.
 */
package com.melvaza.vsnap_groceryy.ApiClass;

public class NotificationListClass {

    /**
     * Notification : Regarding Offer
     * NotificationTime : 2022-03-10 09:51:52
     * TotalRecords : 130
     */

    String Type;
    String Notification;
    String NotificationTime;
    /**
     * A count kept as text, as in the example "130", so any numeric use requires parsing.
     */
    String TotalRecords;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String Notification) {
        this.Notification = Notification;
    }

    public String getNotificationTime() {
        return NotificationTime;
    }

    public void setNotificationTime(String NotificationTime) {
        this.NotificationTime = NotificationTime;
    }

    public String getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(String TotalRecords) {
        this.TotalRecords = TotalRecords;
    }

}
