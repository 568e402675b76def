/*
 * STAND-IN for the restaurant's web service, which these machines can't reach. A small HTTP
 * server on this machine (the app's R.string.base_url points here) that answers each API method
 * the app calls by computing from the request and the data in stubs/server/restaurant.json.
 * The data is copied to the store file at start; each request reads it from there and each
 * change (testimonials, payments, device tokens) is written back. Started and stopped around the test run by StubServerListener. See README.md.
 */
package com.obvanor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StubServer {

    /** The same text as the app's R.string.key_result. */
    private static final String KEY_RESULT = "Result";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path store;
    private JsonObject data;
    private HttpServer server;

    public StubServer(Path dataFile, Path store) throws IOException {
        this.store = store;
        Files.createDirectories(store.toAbsolutePath().getParent());
        Files.copy(dataFile, store, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Listens on the loopback address only. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A refused request: its status and message go back to the app. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonObject params = params(exchange);
            synchronized (this) {
                data = JsonParser.parseString(Files.readString(store)).getAsJsonObject();
                answer.add(KEY_RESULT, answer(method, params));
            }
        } catch (Refused e) {
            status = e.status;
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer.addProperty("message", "Bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON body as it is; form fields as an object, a field holding JSON parsed. */
    private static JsonObject params(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject params = new JsonObject();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.add(key, value.startsWith("{") || value.startsWith("[")
                    ? JsonParser.parseString(value) : GSON.toJsonTree(value));
        }
        return params;
    }

    private JsonElement answer(String method, JsonObject params) throws Refused, IOException {
        // The tracking call names only the order; the order tells the restaurant.
        JsonObject restaurant = method.equals("GetLastlocationTrackingofOrder") ? restaurantOfOrder(params) : restaurant(params);
        switch (method) {
            case "getAppMessages":
                return restaurant.get("appMessages");
            case "getRestaurantAllInfo":
                return restaurantInfo(restaurant);
            case "getLocationInfoV1":
                return locations(restaurant, params);
            case "CheckAppVersion":
                return checkVersion(restaurant, params);
            case "getMenuCategory_Version1":
                return categories(restaurant, params);
            case "getTestimonialOfRestaurant":
                return restaurant.get("testimonials");
            case "addTestimonial":
                return addTestimonial(restaurant, params);
            case "checkSpecialOfferNewVersion":
                return specialOffers(restaurant, params);
            case "GetLastlocationTrackingofOrder":
                return lastTracking(restaurant, params);
            case "getCustomerDetails":
                JsonObject details = new JsonObject();
                details.add("CustomerDetails", find(restaurant, "customers", "customerId", intParam(params, "customerId"), "customer"));
                return details;
            case "addPaymentDetail":
                return addPayment(restaurant, params);
            case "UpdateDeviceToken":
                return updateDeviceToken(restaurant, params);
            default:
                throw new Refused(404, "Unknown method " + method);
        }
    }

    private JsonObject restaurant(JsonObject params) throws Refused {
        String id = text(params, "restaurantId");
        JsonObject restaurant = data.getAsJsonObject("restaurants").getAsJsonObject(id);
        if (restaurant == null) {
            throw new Refused(404, "Unknown restaurant " + id);
        }
        return restaurant;
    }

    private JsonObject restaurantOfOrder(JsonObject params) throws Refused {
        int orderId = intParam(params, "orderId");
        for (String id : data.getAsJsonObject("restaurants").keySet()) {
            JsonObject restaurant = data.getAsJsonObject("restaurants").getAsJsonObject(id);
            for (JsonElement order : restaurant.getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("orderId").getAsInt() == orderId) {
                    return restaurant;
                }
            }
        }
        throw new Refused(404, "Unknown order " + orderId);
    }

    private static JsonObject restaurantInfo(JsonObject restaurant) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"restaurantId", "restaurantName", "isGeoFencing", "hasMultiplePrices", "facebookURL", "instagram"}) {
            info.add(key, restaurant.get(key));
        }
        return info;
    }

    /** With geofencing, only the locations whose delivery area holds the position, nearest first. */
    private static JsonArray locations(JsonObject restaurant, JsonObject params) {
        Double latitude = doubleParam(params, "latitude");
        Double longitude = doubleParam(params, "longitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : restaurant.getAsJsonArray("locations")) {
            found.add(element.getAsJsonObject());
        }
        if (Boolean.parseBoolean(text(params, "isGeoFancing"))) {
            if (latitude == null || longitude == null) {
                return new JsonArray();
            }
            found.removeIf(location -> distanceKm(latitude, longitude, location) > location.get("deliveryRadiusKm").getAsDouble());
            found.sort(Comparator.comparingDouble(location -> distanceKm(latitude, longitude, location)));
        }
        JsonArray answer = new JsonArray();
        for (JsonObject location : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"locationId", "locationName", "phone", "isOrderingDisable"}) {
                item.add(key, location.get(key));
            }
            answer.add(item);
        }
        return answer;
    }

    private static double distanceKm(double latitude, double longitude, JsonObject location) {
        return distanceKm(latitude, longitude, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Not approved: the data does not list the version. Else update type 0 for the latest (or a
     * newer one), 1 for an older one, 2 below the lowest still supported.
     */
    private static JsonObject checkVersion(JsonObject restaurant, JsonObject params) throws Refused {
        JsonObject versions = restaurant.getAsJsonObject("versions");
        String version = text(params, "appVersion");
        if (version.isEmpty()) {
            throw new Refused(400, "appVersion is required");
        }
        JsonObject answer = new JsonObject();
        boolean approved = versions.getAsJsonArray("approved").contains(GSON.toJsonTree(version));
        answer.addProperty("isAppApproved", approved ? 1 : 0);
        if (!approved) {
            answer.addProperty("maintenanceMsg", versions.get("maintenanceMsg").getAsString());
            answer.addProperty("isUpdateType", 0);
        } else {
            int type = compareVersions(version, versions.get("latest").getAsString()) >= 0 ? 0
                    : compareVersions(version, versions.get("minimumSupported").getAsString()) >= 0 ? 1 : 2;
            answer.addProperty("isUpdateType", type);
            answer.addProperty("url", versions.get("storeUrl").getAsString());
            answer.addProperty("updateMessage", versions.get("updateMessage").getAsString());
        }
        String customerId = text(params, "customerId");
        int unread = 0;
        for (JsonElement element : restaurant.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (notification.get("customerId").getAsString().equals(customerId) && !notification.get("isRead").getAsBoolean()) {
                unread++;
            }
        }
        answer.addProperty("badgCount", String.valueOf(unread));
        return answer;
    }

    /** Compares dotted version names part by part, as numbers. */
    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static JsonArray categories(JsonObject restaurant, JsonObject params) {
        int locationId = intParam(params, "locationId");
        JsonArray answer = new JsonArray();
        for (JsonElement element : restaurant.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("locationId").getAsInt() == locationId) {
                answer.add(category);
            }
        }
        return answer;
    }

    private JsonObject addTestimonial(JsonObject restaurant, JsonObject params) throws Refused, IOException {
        JsonObject info = params.has("TestimonialInfo") ? params.getAsJsonObject("TestimonialInfo") : new JsonObject();
        if (text(info, "comment").trim().isEmpty()) {
            throw new Refused(400, "Please write a comment");
        }
        if (text(info, "name").trim().isEmpty()) {
            throw new Refused(400, "Please give your name");
        }
        JsonArray testimonials = restaurant.getAsJsonArray("testimonials");
        JsonObject testimonial = new JsonObject();
        testimonial.addProperty("reviewId", nextId(testimonials, "reviewId"));
        testimonial.add("restaurantId", restaurant.get("restaurantId"));
        testimonial.addProperty("customerId", intParam(info, "customerId"));
        testimonial.addProperty("locationId", intParam(info, "locationId"));
        for (String key : new String[]{"name", "phone", "email", "comment"}) {
            testimonial.addProperty(key, text(info, key));
        }
        testimonial.addProperty("creationdate", now());
        testimonials.add(testimonial);
        save();
        return message("Thank you, " + text(info, "name") + ", for your testimonial");
    }

    /** The location's offers whose minimum the amount reaches, and whether it is a first order. */
    private static JsonObject specialOffers(JsonObject restaurant, JsonObject params) throws Refused {
        int customerId = intParam(params, "customerId");
        find(restaurant, "customers", "customerId", customerId, "customer");
        double amount = Double.parseDouble(text(params, "amount"));
        int locationId = intParam(params, "locationId");
        JsonArray offers = new JsonArray();
        for (JsonElement element : restaurant.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("locationId").getAsInt() == locationId && amount >= offer.get("minimumAmount").getAsDouble()) {
                offers.add(offer);
            }
        }
        boolean hasOrdered = false;
        for (JsonElement element : restaurant.getAsJsonArray("orders")) {
            hasOrdered |= element.getAsJsonObject().get("customerId").getAsInt() == customerId;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isfirstOrder", hasOrdered ? 0 : 1);
        answer.add("firstOrder", new JsonObject());
        answer.add("specialOfferDetail", offers);
        return answer;
    }

    private static JsonObject lastTracking(JsonObject restaurant, JsonObject params) throws Refused {
        JsonObject order = find(restaurant, "orders", "orderId", intParam(params, "orderId"), "order");
        JsonArray tracking = order.getAsJsonArray("tracking");
        if (tracking.isEmpty()) {
            throw new Refused(404, "The order has no tracking yet");
        }
        JsonObject last = tracking.get(tracking.size() - 1).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("locationLatitude", last.get("latitude"));
        answer.add("locationLongitude", last.get("longitude"));
        answer.add("customerLatitude", order.get("customerLatitude"));
        answer.add("customerLongitude", order.get("customerLongitude"));
        answer.add("lastTrack", last);
        return answer;
    }

    private JsonObject addPayment(JsonObject restaurant, JsonObject params) throws Refused, IOException {
        int orderId = intParam(params, "orderId");
        find(restaurant, "orders", "orderId", orderId, "order");
        String status = text(params, "paymentstatus");
        if (status.isEmpty()) {
            throw new Refused(400, "paymentstatus is required");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", orderId);
        payment.addProperty("paymentstatus", status);
        payment.addProperty("creationdate", now());
        restaurant.getAsJsonArray("payments").add(payment);
        save();
        return message("Payment of order " + orderId + " is " + status);
    }

    /** One entry per token; a token sent again replaces its entry. */
    private JsonObject updateDeviceToken(JsonObject restaurant, JsonObject params) throws Refused, IOException {
        String token = text(params, "deviceToken");
        if (token.isEmpty()) {
            throw new Refused(400, "deviceToken is required");
        }
        JsonArray tokens = restaurant.getAsJsonArray("deviceTokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (text(tokens.get(i).getAsJsonObject(), "deviceToken").equals(token)) {
                tokens.remove(i);
            }
        }
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"deviceToken", "customerId", "deviceType", "deviceModel", "deviceName", "appVersion"}) {
            entry.addProperty(key, text(params, key));
        }
        tokens.add(entry);
        save();
        return message("Device token saved");
    }

    private static JsonObject find(JsonObject restaurant, String list, String idKey, int id, String what) throws Refused {
        for (JsonElement element : restaurant.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(idKey).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new Refused(404, "Unknown " + what + " " + id);
    }

    private static int nextId(JsonArray list, String idKey) {
        int max = 0;
        for (JsonElement element : list) {
            max = Math.max(max, element.getAsJsonObject().get(idKey).getAsInt());
        }
        return max + 1;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static String text(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intParam(JsonObject params, String key) {
        return Integer.parseInt(text(params, key));
    }

    private static Double doubleParam(JsonObject params, String key) {
        try {
            return Double.valueOf(text(params, key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private void save() throws IOException {
        write(store, GSON.toJson(data));
    }

    /** Writes beside the store and moves it over, so that no reader sees a half-written file. */
    public static void write(Path store, String text) throws IOException {
        Path next = store.resolveSibling(store.getFileName() + ".next");
        Files.writeString(next, text);
        Files.move(next, store, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
