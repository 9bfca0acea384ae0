/*
 * Declares the shop API endpoints as a Retrofit interface. Each method maps to a relative path
 * under api/CallShopping/, resolved against the base address the client was built with, and
 * returns a Call that does nothing until it is executed or enqueued. Most calls POST a Gson
 * JsonObject as the JSON body. Gson parses replies either into typed lists of the ApiClass models
 * or into a raw JsonObject or JsonArray for the caller to read. A single GET streams order audio.
 */
package com.melvaza.vsnap_groceryy.Rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.ApiClass.AddressListClass;
import com.melvaza.vsnap_groceryy.ApiClass.ContactHistoryDateClass;
import com.melvaza.vsnap_groceryy.ApiClass.ContactsListClass;
import com.melvaza.vsnap_groceryy.ApiClass.CountryListClass;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.ApiClass.NoteItemListClass;
import com.melvaza.vsnap_groceryy.ApiClass.NotificationListClass;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.ApiClass.OutOfStockClass;
import com.melvaza.vsnap_groceryy.ApiClass.PaymentListClass;
import com.melvaza.vsnap_groceryy.ApiClass.ReasonCancelClass;
import com.melvaza.vsnap_groceryy.ApiClass.StateListClass;
import com.melvaza.vsnap_groceryy.ApiClass.StoreTimingClass;
import com.melvaza.vsnap_groceryy.ApiClass.USAStoreTimingClass;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface GroceryInterface {

    @POST("api/CallShopping/ManageUserLogin")
    Call<JsonObject>Login(@Body JsonObject body);

    @GET("api/CallShopping/VersionCheckForApp")
    Call<JsonObject>VersionCheck(@Query("VersionID") int VersionID);

    @POST("api/CallShopping/GetNewOrders")
    Call<List<OrdersListClass>>GetNewOrders(@Body JsonObject body);

    @POST("api/CallShopping/GetOrderList")
    Call<List<OrdersListClass>>GetOrderList(@Body JsonObject body);

    @POST("api/CallShopping/GetAllAddressOfCustomer")
    Call<List<AddressListClass>>GetAllAddressOfCustomer(@Body JsonObject body);

    @POST("api/CallShopping/GetStateList")
    Call<List<StateListClass>>GetStateList();

    @POST("api/CallShopping/GetCountryList")
    Call<List<CountryListClass>>Getcountrylist(@Body JsonObject body);
    @POST("api/CallShopping/GetReasonForCancellingOrders")
    Call<List<ReasonCancelClass>>GetReasonForCancellingOrders();

    @POST("api/CallShopping/GetIncomingOrderCount")
    Call<JsonArray>GetIncomingOrderCount(@Body JsonObject body);

    @POST("api/CallShopping/AssignOrderToUser")
    Call<JsonArray>AssignOrderToUser(@Body JsonObject body);

    @POST("api/CallShopping/UpdateInstockItem")
    Call<JsonArray>UpdateInstockItem(@Body JsonObject body);

    @POST("api/CallShopping/CancelOrder")
    Call<JsonArray>CancelOrder(@Body JsonObject body);

    @POST("api/CallShopping/AcceptParticularOrder")
    Call<JsonArray>AcceptParticularOrder(@Body JsonObject body);

    @POST("api/CallShopping/UpdateOrderStatus")
    Call<JsonArray>UpdateOrderStatus(@Body JsonObject body);

    @POST("api/CallShopping/UpdateAmountForOrder")
    Call<JsonArray>UpdateAmountForOrder(@Body JsonObject body);

    @POST("api/CallShopping/GetContactListByType")
    Call<List<ContactsListClass>>GetContactListByType(@Body JsonObject body);

    @POST("api/CallShopping/GetSpecificContactDetail")
    Call<JsonObject>GetSpecificContactDetail(@Body JsonObject body);

    @POST("api/CallShopping/GetDetailsOfParticularOrder")
    Call<JsonArray>GetDetailsOfParticularOrder(@Body JsonObject body);

    @POST("api/CallShopping/forgetpasswordReset")
    Call<JsonArray>forgetpasswordReset(@Body JsonObject body);

    @POST("api/CallShopping/GetPaymentListByType")
    Call<List<PaymentListClass>>GetPaymentListByType(@Body JsonObject body);

    @POST("api/CallShopping/manage_reminder_notification")
    Call<JsonArray>ManageRemainderNotification(@Body JsonObject body);

    @POST("api/CallShopping/ChangePasswordFromApp")
    Call<JsonArray>ChangePasswordFromApp(@Body JsonObject body);

    @POST("api/CallShopping/ReportErrorFromApp")
    Call<JsonArray>ReportErrorFromApp(@Body JsonObject body);

    @POST("api/CallShopping/GetOrderListWithPageNumber")
    Call<List<OrdersListClass>>GetOrderListApiForUSA(@Body JsonObject body);

    @POST("api/CallShopping/GetAllOrderListItems")
    Call<List<NoteItemListClass>>GetAllOrderListItems(@Body JsonObject body);

    @POST("api/CallShopping/ManageOrderListItems")
    Call<JsonArray>ManageOrderListItems(@Body JsonObject body);

    @POST("api/CallShopping/EnableDisableNotificationOfUser")
    Call<JsonArray>EnableDisableNotificationOfUser(@Body JsonObject body);

    @POST("api/CallShopping/DeleteNumberByUser")
    Call<JsonArray>DeleteNumberByUser(@Body JsonObject body);

    @POST("api/CallShopping/AddEmployeeRiderByUser")
    Call<JsonArray>AddEmployeeRiderByUser(@Body JsonObject body);

    /**
     * Rider and employee records come back as EmployeeClass; AddEmployeeRiderByUser and
     * UpdateEmployeeRiderDetails write them and reply with a raw JsonArray.
     */
    @POST("api/CallShopping/GetEmployeeRiderOfCompany")
    Call<List<EmployeeClass>>GetEmployeeRiderOfCompany(@Body JsonObject body);



    @POST("api/CallShopping/EditCustomerDetails ")
    Call<JsonArray>EditCustomerDetails(@Body JsonObject body);

    @POST("api/CallShopping/MarkCustomerAsFavourite")
    Call<JsonArray>MarkCustomerAsFavourite(@Body JsonObject body);

    @POST("api/CallShopping/RemoveAddressForCustomer")
    Call<JsonArray>RemoveAddressForCustomer(@Body JsonObject body);

    @POST("api/CallShopping/AddCustomerAddress")
    Call<JsonArray>AddCustomerAddress(@Body JsonObject body);

    @POST("api/CallShopping/GetContactHistory")
    Call<List<ContactHistoryDateClass>>GetContactHistory(@Body JsonObject body);

    @POST("api/CallShopping/ClickOnForgetPassword")
    Call<JsonArray>ClickOnForgetPassword(@Body JsonObject body);

    @POST("api/CallShopping/ChangeAddressForOrder")
    Call<JsonArray>ChangeAddressForOrder(@Body JsonObject body);

    @POST("api/CallShopping/ManageDeviceToken")
    Call<JsonArray>ManageDeviceToken(@Body JsonObject body);

    @POST("api/CallShopping/GetListForStoreTiming")
    Call<List<StoreTimingClass>>GetListForStoreTiming(@Body JsonObject body);

    @POST("api/CallShopping/GetListForStoreTiming_US")
    Call<List<USAStoreTimingClass>>GetListTimingForUSA(@Body JsonObject body);

    @POST("api/CallShopping/ManageStoreTiming")
    Call<JsonArray>ManageStoreTiming(@Body JsonObject body);

    @POST("api/CallShopping/UpdateEmployeeRiderDetails")
    Call<JsonArray>UpdateEmployeeRiderDetails(@Body JsonObject body);

    @POST("api/CallShopping/SaveMobileNumberForUser")
    Call<JsonArray>SaveMobileNumberForUser(@Body JsonObject body);

    @POST("api/CallShopping/LoadNotificationForApp")
    Call<List<NotificationListClass>>LoadNotificationForApp(@Body JsonObject body);

    @POST("api/CallShopping/AddStoreTiming")
    Call<JsonArray>AddStoreTiming(@Body JsonObject body);

    @POST("api/CallShopping/EditStoreTiming")
    Call<JsonArray>EditStoreTiming(@Body JsonObject body);

    @POST("api/CallShopping/DeleteStoreTiming")
    Call<JsonArray>DeleteStoreTiming(@Body JsonObject body);

    @POST("api/CallShopping/AddOutOfStockItems")
    Call<JsonArray>AddOutOfStockItems(@Body JsonObject body);

    @POST("api/CallShopping/GetOutOfStockItems")
    Call<List<OutOfStockClass>>GetOutOfStockItems(@Body JsonObject body);

    @POST("api/CallShopping/SendAddressToRider")
    Call<JsonArray>SendAddressToRider(@Body JsonObject body);

    @Streaming
    @GET("api/CallShopping/getAudioStream")
    Call<ResponseBody> getAudioStream(@Query("OrderId")String OrderId);

}
