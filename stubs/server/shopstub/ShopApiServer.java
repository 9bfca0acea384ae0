/*
 * Stands in for the shop's REST API server (api/CallShopping/...), which can't be had here.
 * It serves every endpoint of Rest/GroceryInterface from an in-memory state loaded from one seed
 * file (system property shopstub.seed, else stubs/seed.json) on each start, listens on 127.0.0.1
 * only, and runs on daemon threads, so it stops when its caller ends. Standalone:
 * java -cp gson.jar:classes shopstub.ShopApiServer [port]   (prints its base URL).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class ShopApiServer {

    private static final String API = "/api/CallShopping/";
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final List<String> FLOW = List.of("Pending", "Process Order", "Order Ready", "Order Paid", "Delivered", "Rejected");
    private static final String[] USA_TIMES = {"StoreStartTime", "StoreEndTime", "BFStartTime", "BFEndTime", "LunchStartTime",
            "LunchEndTime", "SnackStartTime", "SnackEndTime", "DinnerStartTime", "DinnerEndTime"};
    private static final String[] DETAIL = {"OrderDisplayId", "CreatedDate", "MobileNumber", "PreviousOrders", "OrderStatus",
            "AddressCount", "Address1", "Address2", "City", "State", "Country", "Pincode", "Staff", "Rider", "RiderId", "OrderType",
            "PaymentType", "AddressId", "Amount", "IsItemsEntered", "US_Voice_URL"};
    private static final String[] LOGIN = {"message", "Name", "mobile", "UserType", "Id", "LogoPath", "CompanyId", "CompanyName",
            "IsNotificationEnabled", "EnablePayment", "ReminderNotification", "ReminderNotificationTime"};
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final HttpServer server;
    private final JsonObject state;
    private final String base;

    private ShopApiServer(HttpServer server, JsonObject state) {
        this.server = server;
        this.state = state;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static ShopApiServer start(int port) {
        try {
            String seed = System.getProperty("shopstub.seed", "stubs/seed.json");
            JsonObject st = JsonParser.parseString(Files.readString(Path.of(seed))).getAsJsonObject();
            HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ShopApiServer s = new ShopApiServer(hs, st);
            hs.createContext("/", s::handle);
            hs.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shopstub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(hs::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state tree (the seed's layout), for tests to read. */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws InterruptedException {
        ShopApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = new byte[0];
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            JsonObject b = new JsonObject();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) b = JsonParser.parseString(body).getAsJsonObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] p = kv.split("=", 2);
                b.addProperty(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            String name = path.startsWith(API) ? path.substring(API.length()).trim() : "";
            if (path.startsWith("/logo/")) {
                out = logo();
                type = "image/png";
            } else if (name.equals("getAudioStream")) {
                if (find("orders", "OrderId", s(b, "OrderId")) == null) {
                    code = 404;
                } else {
                    out = tone();
                    type = "audio/wav";
                    ex.getResponseHeaders().set("Content-Disposition", "order_" + s(b, "OrderId") + ".wav");
                }
            } else {
                JsonElement r;
                synchronized (state) {
                    r = call(name, b);
                }
                if (r == null) code = 404;
                else out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement call(String name, JsonObject b) {
        JsonObject user = find("users", "Id", s(b, "UserId").isEmpty() ? s(b, "UserID") : s(b, "UserId"));
        String comp = user == null ? "" : s(user, "CompanyId");
        JsonObject order = find("orders", "OrderId", s(b, "OrderId").isEmpty() ? s(b, "OrderID") : s(b, "OrderId"));
        JsonObject v = state.getAsJsonObject("version");
        switch (name) {
            case "GetCountryList": {
                JsonArray a = new JsonArray();
                for (JsonObject c : all("countries")) {
                    JsonObject r = row("result", "1", "resultmessage", "Success");
                    c.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                    r.addProperty("BaseURL", base);
                    a.add(r);
                }
                return a;
            }
            case "VersionCheckForApp": {
                int ver = Integer.parseInt(s(b, "VersionID"));
                JsonObject r = row("result", "1", "resultMessage", "Success",
                        "IsVersionUpdateAvailable", ver < Integer.parseInt(s(v, "LatestVersion")) ? "1" : "0",
                        "IsForceUpdateRequired", ver < Integer.parseInt(s(v, "MinVersion")) ? "1" : "0");
                v.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                return r;
            }
            case "ManageUserLogin": {
                JsonObject u = null;
                for (JsonObject x : all("users"))
                    if (s(x, "mobile").equals(s(b, "username")) && s(x, "password").equals(s(b, "password"))) u = x;
                JsonObject r = row("result", u == null ? "0" : "1");
                for (String k : LOGIN) r.addProperty(k, u == null ? "" : s(u, k));
                r.addProperty("message", u == null ? "Invalid Mobile Number or Password" : "Login Successful");
                if (u != null) r.addProperty("LogoPath", s(u, "LogoPath").isEmpty() ? "" : base + s(u, "LogoPath"));
                return r;
            }
            case "ClickOnForgetPassword": {
                JsonObject u = find("users", "mobile", s(b, "Mobile"));
                if (u == null) return act(false, "Mobile Number is not registered");
                u.addProperty("Otp", String.format("%04d", new Random().nextInt(10000)));
                return act(true, "OTP has been sent to your Mobile Number");
            }
            case "forgetpasswordReset": {
                JsonObject u = find("users", "mobile", s(b, "mobilenumber"));
                if (u != null && (s(b, "otp").isEmpty() || !s(u, "Otp").equals(s(b, "otp")))) u = null;
                if (u == null) return one(row("resultvalue", "0", "resultmessage", "Invalid OTP"));
                u.addProperty("password", s(b, "newpassword"));
                u.remove("Otp");
                return one(row("resultvalue", "1", "resultmessage", "Password has been reset successfully"));
            }
            case "ManageDeviceToken": {
                JsonObject u = find("users", "mobile", s(b, "MobileNumber"));
                if (u == null) return one(row("result", "0", "resultMessage", "User not found"));
                u.addProperty("DeviceToken", s(b, "DeviceToken"));
                u.addProperty("IMEINumber", s(b, "IMEINumber"));
                return one(row("result", "1", "resultMessage", "Device token saved"));
            }
            case "GetOrderList":
            case "GetNewOrders":
            case "GetOrderListWithPageNumber": {
                String menu = s(b, "MenuType");
                List<JsonObject> list = all("orders").stream().filter(o -> s(o, "CompanyId").equals(comp)
                        && (menu.equals("PENDING") ? s(o, "OrderStatus").equals("Pending")
                        : menu.equals("DELIVERED") ? s(o, "OrderStatus").equals("Delivered")
                        : !menu.equals("MYORDER") || s(o, "AssignedUserId").equals(s(user, "Id"))))
                        .sorted(Comparator.comparingLong((JsonObject o) -> num(s(o, "OrderId"))).reversed()).collect(Collectors.toList());
                if (name.equals("GetNewOrders")) {
                    long last = num(s(b, "last_order_id"));
                    list.removeIf(o -> s(b, "last_order_id").isEmpty() || num(s(o, "OrderId")) <= last);
                } else if (name.equals("GetOrderList")) {
                    list.removeIf(o -> num(s(o, "OrderId")) <= num(s(b, "MaxID")) || !inRange(s(o, "CreatedDate"), s(b, "FromDate"), s(b, "ToDate")));
                } else {
                    // New Orders shows its first page afresh each time; the other lists page on from last_order.
                    long last = menu.equals("PENDING") ? 0 : num(s(b, "last_order"));
                    int size = num(s(b, "PageSize")) > 0 ? (int) num(s(b, "PageSize")) : 10;
                    int skip = last > 0 ? 0 : (int) Math.max(0, num(s(b, "pagenumber")) - 1) * size;
                    list = list.stream().filter(o -> last <= 0 || num(s(o, "OrderId")) < last).skip(skip).limit(size).collect(Collectors.toList());
                }
                JsonArray a = new JsonArray();
                list.forEach(o -> a.add(orderRow(o)));
                return a.size() > 0 ? a : one(row("result", "0", "resultmessage", "No Records are Available"));
            }
            case "GetIncomingOrderCount": {
                long n = all("orders").stream().filter(o -> s(o, "CompanyId").equals(comp) && s(o, "OrderStatus").equals("Pending")).count();
                return one(row("result", "1", "Message", "Success", "Count", String.valueOf(n)));
            }
            case "GetDetailsOfParticularOrder": {
                JsonObject r = row("result", order == null ? "0" : "1", "resultmessage", order == null ? "No Records Found" : "Success");
                for (String k : DETAIL) r.addProperty(k, "");
                if (order == null) return one(r);
                String id = s(order, "OrderId"), cust = s(order, "CustomerId");
                JsonObject row = orderRow(order), a = find("addresses", "AddressId", s(order, "AddressId"));
                r.addProperty("OrderDisplayId", s(row, "OrderDisplayId"));
                r.addProperty("CreatedDate", s(order, "CreatedDate"));
                r.addProperty("MobileNumber", s(row, "MobileNumber"));
                r.addProperty("PreviousOrders", String.valueOf(all("orders").stream()
                        .filter(o -> s(o, "CustomerId").equals(cust) && num(s(o, "OrderId")) < num(id)).count()));
                r.addProperty("OrderStatus", s(order, "OrderStatus"));
                r.addProperty("AddressCount", String.valueOf(all("addresses").stream().filter(x -> s(x, "CustomerId").equals(cust)).count()));
                if (a != null) {
                    r.addProperty("AddressId", s(a, "AddressId"));
                    r.addProperty("Address1", s(a, "AddressLine1"));
                    r.addProperty("Address2", s(a, "AddressLine2"));
                    r.addProperty("City", s(a, "city"));
                    r.addProperty("State", s(a, "state"));
                    r.addProperty("Country", s(a, "country"));
                    r.addProperty("Pincode", s(a, "pincode"));
                }
                r.addProperty("Staff", personName(s(order, "AssignedUserId")));
                r.addProperty("Rider", personName(s(order, "RiderId")));
                r.addProperty("RiderId", s(order, "RiderId"));
                r.addProperty("OrderType", s(order, "DeliveryOption"));
                r.addProperty("PaymentType", s(order, "PaymentOption"));
                r.addProperty("Amount", s(order, "Amount"));
                r.addProperty("IsItemsEntered", s(row, "IsItemsEntered"));
                r.addProperty("US_Voice_URL", s(row, "VoiceFilePath"));
                return one(r);
            }
            case "UpdateOrderStatus":
            case "AcceptParticularOrder": {
                int to = name.equals("AcceptParticularOrder") ? 1 : (int) num(s(b, "Status"));
                if (order == null || to < 1 || to > 5) return act(false, "Invalid Order");
                int from = FLOW.indexOf(s(order, "OrderStatus"));
                if (from < 0 || from >= 4 || to <= from) return act(false, "Order is already " + s(order, "OrderStatus"));
                order.addProperty("OrderStatus", FLOW.get(to));
                return act(true, "Order status changed to " + FLOW.get(to));
            }
            case "UpdateAmountForOrder":
                if (order == null) return act(false, "Invalid Order");
                order.addProperty("Amount", s(b, "Amount"));
                if (b.has("order_ready_time")) order.addProperty("ReadyTime", s(b, "order_ready_time"));
                return act(true, "Amount updated successfully");
            case "CancelOrder":
                if (order == null) return act(false, "Invalid Order");
                order.addProperty("OrderStatus", "Cancelled");
                order.addProperty("CancelReason", s(b, "Reason"));
                return act(true, "Order has been cancelled");
            case "GetReasonForCancellingOrders":
                return state.get("cancelReasons");
            case "GetStateList":
                return state.get("states");
            case "GetEmployeeRiderOfCompany": {
                String t = s(b, "Type").equals("RIDER") ? "RIDER" : "EMPLOYEE";
                JsonArray a = new JsonArray();
                for (JsonObject e : all("employees"))
                    if (s(e, "CompanyId").equals(comp) && s(e, "Type").equals(t))
                        a.add(row("result", "1", "Message", "Success", "EmployeeId", s(e, "EmployeeId"),
                                "EmployeeName", s(e, "EmployeeName"), "EmployeeNumber", s(e, "EmployeeNumber")));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Records are Available"));
            }
            case "AssignOrderToUser": {
                JsonObject e = find("employees", "EmployeeId", s(b, "AssignToID"));
                if (order == null || e == null) return act(false, "Invalid Order or Employee");
                order.addProperty("AssignedUserId", s(e, "EmployeeId"));
                return act(true, "Order assigned to " + s(e, "EmployeeName"));
            }
            case "SendAddressToRider": {
                JsonObject e = find("employees", "EmployeeId", s(b, "RiderID"));
                order = find("orders", "OrderId", s(b, "orderID"));
                if (e == null || !s(e, "Type").equals("RIDER")) return act(false, "Please select a rider");
                state.getAsJsonArray("riderMessages").add(row("RiderID", s(b, "RiderID"), "AddressID", s(b, "AddressID"), "orderID", s(b, "orderID")));
                if (order != null) order.addProperty("RiderId", s(e, "EmployeeId"));
                return act(true, "Address sent to " + s(e, "EmployeeName"));
            }
            case "AddEmployeeRiderByUser": {
                for (JsonObject e : all("employees"))
                    if (s(e, "CompanyId").equals(comp) && s(e, "Type").equals(s(b, "Type")) && s(e, "EmployeeNumber").equals(s(b, "EmployeeNumber")))
                        return act(false, "Mobile Number already exists");
                state.getAsJsonArray("employees").add(row("EmployeeId", nextId("employees", "EmployeeId"), "CompanyId", comp,
                        "Type", s(b, "Type"), "EmployeeName", s(b, "EmployeeName"), "EmployeeNumber", s(b, "EmployeeNumber")));
                return act(true, (s(b, "Type").equals("RIDER") ? "Rider" : "Employee") + " added successfully");
            }
            case "UpdateEmployeeRiderDetails": {
                JsonObject e = find("employees", "EmployeeId", s(b, "EmployeeID"));
                if (e == null) return act(false, "Invalid Employee");
                e.addProperty("EmployeeName", s(b, "Name"));
                e.addProperty("EmployeeNumber", s(b, "Mobile"));
                return act(true, "Details updated successfully");
            }
            case "DeleteNumberByUser": {
                if (s(b, "Type").equals("CONTACT")) {
                    JsonObject c = find("customers", "CustomerId", s(b, "EmployeeId"));
                    if (c == null) return act(false, "Invalid Contact");
                    c.addProperty("Deleted", "1");
                } else if (!state.getAsJsonArray("employees").asList().removeIf(e -> s((JsonObject) e, "EmployeeId").equals(s(b, "EmployeeId")))) {
                    return act(false, "Invalid Number");
                }
                return act(true, "Number deleted successfully");
            }
            case "GetContactListByType": {
                String t = s(b, "ContactType");
                List<JsonObject> list = all("customers").stream().filter(c -> s(c, "CompanyId").equals(comp) && !s(c, "Deleted").equals("1")
                                && (!t.equals("FAVOURITE") || s(c, "IsFavorite").equals("1")) && (!t.equals("RECENT") || !lastOrder(c).isEmpty()))
                        .sorted(Comparator.comparing(this::lastOrder).reversed()).limit(t.equals("RECENT") ? 5 : Long.MAX_VALUE).collect(Collectors.toList());
                JsonArray a = new JsonArray();
                for (JsonObject c : list)
                    a.add(row("result", "1", "Message", "Success", "CustomerId", s(c, "CustomerId"), "MobileNumber", s(c, "MobileNumber"),
                            "LastOderTime", lastOrder(c)));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Records are Available"));
            }
            case "GetSpecificContactDetail": {
                JsonObject c = find("customers", "CustomerId", s(b, "CustomerId"));
                List<JsonObject> os = all("orders").stream().filter(o -> s(o, "CustomerId").equals(s(b, "CustomerId")))
                        .sorted(Comparator.comparingLong((JsonObject o) -> num(s(o, "OrderId"))).reversed()).collect(Collectors.toList());
                JsonObject r = row("result", c == null ? "0" : "1", "Message", c == null ? "No Records are Available" : "Success",
                        "ContactNumer", c == null ? "" : s(c, "MobileNumber"), "LastOrderId", os.isEmpty() ? "" : s(os.get(0), "OrderId"),
                        "IsFavorite", c == null ? "0" : s(c, "IsFavorite"), "Total", String.valueOf(os.size()));
                String[][] groups = {{"Delivered", "Delivered"}, {"Cancelled", "Cancelled"}, {"Rejected", "Rejected"}, {"Pending", "Pending"},
                        {"Processing", "Process Order", "Order Ready", "Order Paid"}};
                for (String[] g : groups)
                    r.addProperty(g[0], String.valueOf(os.stream().filter(o -> Arrays.asList(g).subList(1, g.length).contains(s(o, "OrderStatus"))).count()));
                r.add("Address", addresses(s(b, "CustomerId")));
                return r;
            }
            case "GetAllAddressOfCustomer":
                return addresses(s(b, "CustomerId"));
            case "AddCustomerAddress": {
                JsonObject c = find("customers", "CustomerId", s(b, "CustomerId"));
                if (c == null) return act(false, "Invalid Customer");
                String id = nextId("addresses", "AddressId");
                JsonObject a = row("AddressId", id, "CustomerId", s(c, "CustomerId"));
                for (String k : new String[]{"AddressLine1", "AddressLine2", "city", "state", "country", "pincode"}) a.addProperty(k, s(b, k));
                state.getAsJsonArray("addresses").add(a);
                if (order != null) order.addProperty("AddressId", id);
                return act(true, "Address added successfully");
            }
            case "EditCustomerDetails": {
                JsonObject a = find("addresses", "AddressId", s(b, "AddressId"));
                if (a == null) return act(false, "Invalid Address");
                for (String k : new String[]{"AddressLine1", "AddressLine2", "city", "state", "country", "pincode"}) a.addProperty(k, s(b, k));
                return act(true, "Address updated successfully");
            }
            case "RemoveAddressForCustomer": {
                String id = s(b, "AddressId");
                if (!state.getAsJsonArray("addresses").asList().removeIf(a -> s((JsonObject) a, "AddressId").equals(id)))
                    return act(false, "Invalid Address");
                for (JsonObject o : all("orders")) if (s(o, "AddressId").equals(id)) o.addProperty("AddressId", "");
                return act(true, "Address removed successfully");
            }
            case "ChangeAddressForOrder": {
                JsonObject a = find("addresses", "AddressId", s(b, "AddressId"));
                if (a == null) return act(false, "Invalid Address");
                if (order != null) {
                    order.addProperty("AddressId", s(a, "AddressId"));
                    return act(true, "Address added to the order");
                }
                // No order: the chosen address becomes the customer's first (primary) one.
                List<JsonElement> list = state.getAsJsonArray("addresses").asList();
                list.remove(a);
                list.add(0, a);
                return act(true, "Address added to the contact");
            }
            case "MarkCustomerAsFavourite": {
                JsonObject c = find("customers", "CustomerId", s(b, "CustomerId"));
                if (c == null || !s(c, "CompanyId").equals(comp)) return act(false, "Invalid Customer");
                boolean add = s(b, "FavouriteType").equals("ADD");
                c.addProperty("IsFavorite", add ? "1" : "0");
                return act(true, add ? "Contact has been marked as Favourite" : "Contact has been removed from Favourite");
            }
            case "GetContactHistory": {
                JsonArray a = new JsonArray();
                all("orders").stream().filter(o -> s(o, "CustomerId").equals(s(b, "CustomerId")) && inRange(s(o, "CreatedDate"), s(b, "FromDate"), s(b, "ToDate")))
                        .sorted(Comparator.comparing((JsonObject o) -> s(o, "CreatedDate")).reversed())
                        .forEach(o -> a.add(row("result", "1", "Message", "Success", "OrderId", s(o, "OrderId"), "Date", dmy(s(o, "CreatedDate")),
                                "Time", s(o, "CreatedDate").substring(11, 16), "Status", s(o, "OrderStatus"))));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Records are Available"));
            }
            case "GetPaymentListByType": {
                String t = s(b, "PaymentType");
                String want = t.equals("CASH") ? "Cash Order" : t.equals("CARD") ? "Card Payment" : t.equals("NET") ? "Net Banking" : "";
                JsonArray a = new JsonArray();
                all("orders").stream().filter(o -> s(o, "CompanyId").equals(comp) && (s(o, "OrderStatus").equals("Order Paid") || s(o, "OrderStatus").equals("Delivered"))
                                && (want.isEmpty() || s(o, "PaymentOption").equals(want)) && (s(b, "Date").isEmpty() || inRange(s(o, "CreatedDate"), s(b, "Date"), s(b, "Date"))))
                        .sorted(Comparator.comparingLong((JsonObject o) -> num(s(o, "OrderId"))).reversed())
                        .forEach(o -> a.add(row("result", "1", "Message", "Success", "OrderId", s(o, "OrderId"), "OrderDisplayId", "ORD" + s(o, "OrderId"),
                                "Date", s(o, "CreatedDate"), "Amount", s(o, "Amount"), "Type", s(o, "PaymentOption"))));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Records are Available"));
            }
            case "GetAllOrderListItems": {
                JsonArray a = new JsonArray();
                if (order != null && order.has("Items"))
                    for (JsonElement i : order.getAsJsonArray("Items"))
                        a.add(row("result", "1", "Message", "Success", "ItemId", s((JsonObject) i, "ItemId"), "ItemName", s((JsonObject) i, "ItemName")));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Items are Available", "ItemId", "", "ItemName", ""));
            }
            case "ManageOrderListItems": {
                if (order == null) return act(false, "Invalid Order");
                JsonArray items = order.has("Items") && !s(b, "Type").equals("update") ? order.getAsJsonArray("Items") : new JsonArray();
                long id = Math.max(num(s(order, "OrderId")) * 10, all("orders").stream().filter(o -> o.has("Items"))
                        .flatMap(o -> o.getAsJsonArray("Items").asList().stream()).mapToLong(i -> num(s((JsonObject) i, "ItemId"))).max().orElse(0));
                for (JsonElement i : b.getAsJsonArray("ItemsArray"))
                    items.add(row("ItemId", String.valueOf(++id), "ItemName", s((JsonObject) i, "OrderItems")));
                order.add("Items", items);
                return act(true, s(b, "Type").equals("update") ? "Items updated successfully" : "Items saved successfully");
            }
            case "GetOutOfStockItems": {
                JsonArray a = new JsonArray();
                for (JsonObject i : all("outOfStock"))
                    if (s(i, "CompanyId").equals(comp))
                        a.add(row("result", "1", "Message", "Success", "ItemId", s(i, "ItemId"), "ItemName", s(i, "ItemName")));
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Items are Available", "ItemId", "", "ItemName", ""));
            }
            case "AddOutOfStockItems": {
                String item = s(b, "Stock").trim();
                if (item.isEmpty()) return act(false, "Enter the item name");
                if (all("outOfStock").stream().noneMatch(i -> s(i, "CompanyId").equals(comp) && s(i, "ItemName").equalsIgnoreCase(item)))
                    state.getAsJsonArray("outOfStock").add(row("ItemId", nextId("outOfStock", "ItemId"), "CompanyId", comp, "ItemName", item));
                if (order != null) {
                    if (!order.has("OutOfStockItems")) order.add("OutOfStockItems", new JsonArray());
                    order.getAsJsonArray("OutOfStockItems").add(item);
                }
                return act(true, "Item added to out of stock");
            }
            case "UpdateInstockItem":
                if (!state.getAsJsonArray("outOfStock").asList().removeIf(i -> s((JsonObject) i, "ItemId").equals(s(b, "ItemId"))))
                    return act(false, "Invalid Item");
                return act(true, "Item is back in stock");
            case "GetListForStoreTiming":
            case "GetListForStoreTiming_US": {
                JsonArray a = new JsonArray();
                for (JsonObject t : all("storeTimings")) {
                    if (!s(t, "CompanyId").equals(comp)) continue;
                    JsonObject r = row("result", "1", "Message", "View Store Time", "StoreTime", s(t, "StoreStartTime") + "-" + s(t, "StoreEndTime"),
                            "weekDays", Arrays.stream(s(t, "Days").split(",")).filter(d -> !d.isEmpty()).map(d -> DAYS[Integer.parseInt(d.trim()) - 1])
                                    .collect(Collectors.joining(",")), "IdStoreTime", s(t, "IdStoreTime"));
                    if (name.endsWith("_US")) for (String k : USA_TIMES) r.addProperty(k, s(t, k));
                    a.add(r);
                }
                return a.size() > 0 ? a : one(row("result", "0", "Message", "No Store Timings are Available"));
            }
            case "AddStoreTiming":
                state.getAsJsonArray("storeTimings").add(row("IdStoreTime", nextId("storeTimings", "IdStoreTime"), "CompanyId", comp,
                        "Days", s(b, "Days"), "StoreStartTime", s(b, "StoreStartTime"), "StoreEndTime", s(b, "StoreEndTime")));
                return act(true, "Store timing added successfully");
            case "EditStoreTiming": {
                JsonObject t = find("storeTimings", "IdStoreTime", s(b, "StoreTimeID"));
                if (t == null) return act(false, "Invalid Store Timing");
                for (String k : new String[]{"Days", "StoreStartTime", "StoreEndTime"}) t.addProperty(k, s(b, k));
                return act(true, "Store timing updated successfully");
            }
            case "DeleteStoreTiming":
                if (!state.getAsJsonArray("storeTimings").asList().removeIf(t -> s((JsonObject) t, "IdStoreTime").equals(s(b, "IdStoreTime"))))
                    return act(false, "Invalid Store Timing");
                return act(true, "Store timing deleted successfully");
            case "ManageStoreTiming": {
                // add/edit answer "2" when other timings hold any of the chosen days; overwrite
                // takes those days from them (dropping timings left with none) and saves.
                String id = s(b, "storeTimeID");
                Set<String> days = new HashSet<>(Arrays.asList(s(b, "Days").split(",")));
                List<JsonObject> clash = all("storeTimings").stream().filter(t -> s(t, "CompanyId").equals(comp) && !s(t, "IdStoreTime").equals(id)
                        && Arrays.stream(s(t, "Days").split(",")).anyMatch(days::contains)).collect(Collectors.toList());
                if (!clash.isEmpty() && !s(b, "Type").equals("overwrite"))
                    return act("2", "Timings already exist for the selected days. Do you want to overwrite them?");
                for (JsonObject t : clash) {
                    String left = Arrays.stream(s(t, "Days").split(",")).filter(d -> !days.contains(d)).collect(Collectors.joining(","));
                    if (left.isEmpty()) state.getAsJsonArray("storeTimings").remove(t);
                    else t.addProperty("Days", left);
                }
                JsonObject t = find("storeTimings", "IdStoreTime", id);
                if (t == null) {
                    t = row("IdStoreTime", nextId("storeTimings", "IdStoreTime"), "CompanyId", comp);
                    state.getAsJsonArray("storeTimings").add(t);
                }
                t.addProperty("Days", s(b, "Days"));
                for (String k : USA_TIMES) t.addProperty(k, s(b, k));
                return act(true, "Store timing saved successfully");
            }
            case "LoadNotificationForApp": {
                List<JsonObject> list = all("notifications").stream().filter(n -> s(n, "CompanyId").equals(comp)).collect(Collectors.toList());
                JsonArray a = new JsonArray();
                for (JsonObject n : list)
                    a.add(row("Type", s(n, "Type"), "Notification", s(n, "Notification"), "NotificationTime", s(n, "NotificationTime"),
                            "TotalRecords", String.valueOf(list.size())));
                return a.size() > 0 ? a : one(row("Type", "", "Notification", "", "NotificationTime", "", "TotalRecords", "0"));
            }
            case "EnableDisableNotificationOfUser":
                if (user == null) return act(false, "Invalid User");
                user.addProperty("IsNotificationEnabled", s(b, "Type").equals("ENABLE") ? "1" : "0");
                return act(true, s(b, "Type").equals("ENABLE") ? "Notification Enabled" : "Notification Disabled");
            case "manage_reminder_notification":
                if (user == null) return act(false, "Invalid User");
                user.addProperty("ReminderNotification", s(b, "Type").equals("ENABLE") ? "1" : "0");
                user.addProperty("ReminderNotificationTime", s(b, "minutes"));
                return act(true, s(b, "Type").equals("ENABLE") ? "Reminder saved" : "Reminder Disabled");
            case "ChangePasswordFromApp":
                if (user == null || !s(user, "password").equals(s(b, "OldPassword"))) return act(false, "Old Password is incorrect");
                user.addProperty("password", s(b, "NewPassword"));
                return act(true, "Password changed successfully. Please login again");
            case "SaveMobileNumberForUser":
                if (user == null) return act(false, "Invalid User");
                if (find("users", "mobile", s(b, "MobileNumber")) != null) return act(false, "Mobile Number already exists");
                user.addProperty("mobile", s(b, "MobileNumber"));
                return act(true, "Mobile Number changed successfully. Please login again");
            case "ReportErrorFromApp":
                state.getAsJsonArray("errorReports").add(row("UserID", s(b, "UserID"), "Subject", s(b, "Subject"), "Description", s(b, "Description")));
                return act(true, "Thanks, your report has been sent");
            default:
                return null;
        }
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject c = find("customers", "CustomerId", s(o, "CustomerId"));
        String id = s(o, "OrderId"), staff = personName(s(o, "AssignedUserId"));
        return row("result", "1", "resultmessage", "Success", "MobileNumber", c == null ? "" : s(c, "MobileNumber"), "OrderId", id,
                "OrderDisplayId", "ORD" + id, "VoiceFilePath", base + API.substring(1) + "getAudioStream?OrderId=" + id,
                "IsAssigned", staff.isEmpty() ? "0" : "1", "AssignedUser", staff, "CustomerId", s(o, "CustomerId"), "CompanyId", s(o, "CompanyId"),
                "time", s(o, "CreatedDate"), "PaymentOption", s(o, "PaymentOption"), "DeliveryOption", s(o, "DeliveryOption"),
                "OrderStatus", s(o, "OrderStatus"), "Amount", s(o, "Amount"),
                "IsItemsEntered", o.has("Items") && o.getAsJsonArray("Items").size() > 0 ? "1" : "0");
    }

    private JsonArray addresses(String customerId) {
        JsonArray a = new JsonArray();
        for (JsonObject x : all("addresses"))
            if (s(x, "CustomerId").equals(customerId)) {
                JsonObject r = row("Addressresult", "1", "AddressMessage", "Success");
                x.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                a.add(r);
            }
        return a.size() > 0 ? a : one(row("Addressresult", "0", "AddressMessage", "No Address are Available"));
    }

    private String lastOrder(JsonObject c) {
        return all("orders").stream().filter(o -> s(o, "CustomerId").equals(s(c, "CustomerId"))).map(o -> s(o, "CreatedDate")).max(String::compareTo).orElse("");
    }

    private String personName(String id) {
        JsonObject e = find("employees", "EmployeeId", id), u = find("users", "Id", id);
        return id.isEmpty() ? "" : e != null ? s(e, "EmployeeName") : u != null ? s(u, "Name") : "";
    }

    /** Orders' CreatedDate is "yyyy-MM-dd HH:mm:ss"; the app's range bounds are "dd/MM/yyyy" (empty = open). */
    private static boolean inRange(String created, String from, String to) {
        LocalDate d = LocalDate.parse(created.substring(0, 10));
        return (from.isEmpty() || !d.isBefore(LocalDate.parse(from, DMY))) && (to.isEmpty() || !d.isAfter(LocalDate.parse(to, DMY)));
    }

    private static String dmy(String created) {
        return LocalDate.parse(created.substring(0, 10)).format(DMY);
    }

    private List<JsonObject> all(String list) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(list)) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject o : all(list)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private String nextId(String list, String key) {
        return String.valueOf(all(list).stream().mapToLong(o -> num(s(o, key))).max().orElse(0) + 1);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonArray act(boolean ok, String message) {
        return act(ok ? "1" : "0", message);
    }

    private static JsonArray act(String result, String message) {
        return one(row("result", result, "Message", message));
    }

    /** The order's voice: 0.5 s of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    private static byte[] tone() {
        int n = 4000;
        ByteBuffer w = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) w.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000.0) * 8000));
        return w.array();
    }

    private static byte[] logo() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0x3aa998));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
