/*
 * Stand-in for the courier app's API server: the one endpoint the app calls,
 * POST /APSWebAPI/api/Android/AndroidAPI (form parameters, dispatched on callType),
 * answering {"Table":[...]} as the app's callers read it.
 *
 * Master data and the couriers' work lists are seeded from a JSON file
 * (default stubs/server/data.json); all state afterwards lives in memory, so
 * uploads, password changes, routes, locations and sessions affect later calls.
 *
 * Run from the project root:  java stubs/server/apistandin/ApiServer.java [port] [datafile]
 * JDK only; binds 127.0.0.1.
 */
package apistandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every request goes through exchange, which merges query and body parameters into one lower-cased
 * map, and then through the synchronized handle, which checks the access key, resolves the user
 * and dispatches on callType. Items are plain maps shared between the seed and the keyed maps
 * below. A pickup or delivery starts as Pending, and done() moves it to a final status that is
 * stamped with DoneBy and DoneOn. The test views and admin actions lock the same monitor, so each
 * call sees the state of whole requests only.
 */
public final class ApiServer {
    public static final String PATH = "/APSWebAPI/api/Android/AndroidAPI";
    /**
     * Any other value, for example "3" or "14", gets an UnknownCall failure before the user is
     * even checked.
     */
    private static final Set<String> CALL_TYPES = Set.of("1", "2", "4", "6", "7", "8", "9", "10", "11", "12", "13",
            "15", "16", "17", "18", "19", "21", "22", "23", "25", "26", "27", "28", "29");

    private final HttpServer http;
    private final ExecutorService pool;
    /**
     * Besides the three lists copied into the maps below, handlers read AccessKey, the version
     * fields, Messages, Tariff and the master lists from this map on every call.
     */
    private final Map<String, Object> data;                 // seed: master data, messages
    /**
     * The values are the same map objects that sit in the seed lists, so any edit through these
     * maps also changes the data map. LinkedHashMap keeps seed order, which the work list and
     * counts walk.
     */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // by UserCode
    private final Map<String, Map<String, Object>> pickups = new LinkedHashMap<>();    // by OrderNo
    private final Map<String, Map<String, Object>> deliveries = new LinkedHashMap<>(); // by AwbNo
    /**
     * Keys come from nextSession; each value records device details and an empty LogoutAt until
     * callType 22 fills it.
     */
    private final Map<Integer, Map<String, Object>> sessions = new LinkedHashMap<>();  // by LoginDetailsID
    /**
     * Each save replaces a user's list as a whole; locations only ever append "lat,lng" text.
     */
    private final Map<String, List<String>> routes = new HashMap<>();
    private final Map<String, List<String>> locations = new HashMap<>();
    /**
     * Login ids start at 1001 and grow by one per successful login; nextDirect numbers direct
     * orders, so the first is DP00001.
     */
    private int nextSession = 1001, nextDirect = 1;

    /** One request: its parameters (names lower-cased), the answer language and the user code. */
    private record Req(Map<String, String> p, String lang, String user) {
        /**
         * form() lower-cased every key, so "AWBNo" and "awbNo" read the same parameter. A missing
         * parameter reads as "" and values are trimmed, so callers test isEmpty rather than null.
         */
        String get(String name) { return p.getOrDefault(name.toLowerCase(Locale.ROOT), "").trim(); }
    }

    // ------------------------------------------------------------------ life cycle

    @SuppressWarnings("unchecked")
    private ApiServer(int port, Path dataFile) throws IOException {
        // Json.parse gives LinkedHashMap and ArrayList, so the casts hold; a seed whose root is
        // not an object fails here with a ClassCastException.
        data = (Map<String, Object>) Json.parse(Files.readString(dataFile, StandardCharsets.UTF_8));
        // If two users share a UserCode, the later entry replaces the earlier one.
        for (Object u : list(data.get("Users"))) users.put(str(((Map<String, Object>) u).get("UserCode")), (Map<String, Object>) u);
        for (Object o : list(data.get("Pickups"))) {
            Map<String, Object> p = (Map<String, Object>) o;
            // Seed items default to Pending, and each pickup gets a mutable Awbs list, because
            // pickupRequest and bulkPickup append to it through list(), which would otherwise hand
            // back a throwaway empty list.
            p.putIfAbsent("Status", "Pending");
            p.putIfAbsent("Awbs", new ArrayList<>());
            pickups.put(str(p.get("OrderNo")), p);
        }
        for (Object o : list(data.get("Deliveries"))) {
            Map<String, Object> d = (Map<String, Object>) o;
            d.putIfAbsent("Status", "Pending");
            deliveries.put(str(d.get("AwbNo")), d);
        }
        // The server listens on loopback only. Port 0 lets the system pick a free port, which
        // port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Eight daemon threads read and parse requests in parallel, but handle is synchronized, so
        // state changes still happen one request at a time.
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "api-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // HttpServer matches contexts by path prefix, and exchange never checks the method, so any
        // method on PATH or below it reaches the dispatcher.
        http.createContext(PATH, this::exchange);
    }

    /**
     * An unreadable seed file or a port in use surfaces as an IllegalStateException that wraps the
     * IOException.
     */
    public static ApiServer start(int port, Path dataFile) {
        try {
            ApiServer s = new ApiServer(port, dataFile);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start API stand-in: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + PATH; }

    /**
     * Open exchanges get no grace time, and the pool threads are interrupted.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        // With no arguments the server uses port 8080 and the default data file; a non-numeric
        // port ends main with a NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port, Path.of(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("API stand-in on " + s.url());
    }

    // ------------------------------------------------------------------ read-only views for tests

    /** Status of a pickup order (by OrderNo or any of its AWBs) or of a delivery AWB; "" if unknown. */
    public synchronized String statusOf(String orderOrAwb) { return fieldOf(orderOrAwb, "Status"); }

    /** Any recorded field of an item, e.g. ActualWeight, CollectionAmount, Reason, RcRelation, AssignedTo, DoneBy. */
    public synchronized String fieldOf(String orderOrAwb, String field) {
        // find looks at deliveries first and then at pickups, so the same key rules apply here as
        // in the handlers.
        Map<String, Object> it = find(orderOrAwb);
        return it == null ? "" : str(it.get(field));
    }

    /** Location log of a user (callType 9), each entry "latitude,longitude", oldest first. */
    public synchronized List<String> locationLog(String user) { return new ArrayList<>(locations.getOrDefault(user, List.of())); }

    /** Delivery AWB sequence saved by callType 21. */
    public synchronized List<String> routeOf(String user) { return new ArrayList<>(routes.getOrDefault(user, List.of())); }

    /** OrderNos of the direct pickups (callType 26) made by a user. */
    public synchronized List<String> directPickups(String user) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : pickups.values())
            if ("Direct".equals(p.get("EntryType")) && user.equals(p.get("DoneBy"))) out.add(str(p.get("OrderNo")));
        return out;
    }

    /** AWBs attached to a pickup order by 23, 25 or 26. */
    public synchronized List<String> awbsOf(String orderNo) {
        List<String> out = new ArrayList<>();
        Map<String, Object> p = pickups.get(orderNo);
        // Only the entries of the order's Awbs list are returned, never the order's own AwbNo
        // field.
        if (p != null) for (Object a : list(p.get("Awbs"))) out.add(str(((Map<?, ?>) a).get("AwbNo")));
        return out;
    }

    /** True while the login session (callType 1) has not been closed by callType 22. */
    public synchronized boolean sessionOpen(int loginDetailsId) {
        Map<String, Object> s = sessions.get(loginDetailsId);
        // An unknown id counts as closed; a session is open while LogoutAt is still "".
        return s != null && str(s.get("LogoutAt")).isEmpty();
    }

    // ------------------------------------------------------------------ admin actions for tests

    /** Gives an item (AWB or OrderNo) to another courier; toUser "" cancels it. */
    public synchronized void reassign(String awbOrOrder, String toUser) {
        Map<String, Object> it = find(awbOrOrder);
        if (it == null) throw new IllegalArgumentException("unknown item " + awbOrOrder);
        String st = str(it.get("Status"));
        // equalsIgnoreCase also matches the "Pickedup" that callType 23 writes. NotPickedUp,
        // UNDELIVERED and Rejected are not counted as success, so they are reset below.
        boolean succeeded = st.equals("DELIVERED") || st.equalsIgnoreCase("PickedUp");
        // DoneBy and the other audit fields stay as they were. An UNDELIVERED item reassigned to
        // another courier becomes Pending for that courier, while the previous courier still gets
        // AlreadyUpdated for it.
        if (toUser == null || toUser.isEmpty()) {
            it.put("AssignedTo", "");
            if (!succeeded) it.put("Status", "Cancelled");
        } else {
            it.put("AssignedTo", toUser);
            if (!succeeded) it.put("Status", "Pending");
        }
    }

    public synchronized void cancel(String awbOrOrder) { reassign(awbOrOrder, ""); }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Map<String, String> p = new HashMap<>();
            // The query is read first and the body second, so a body parameter overrides a query
            // parameter of the same name.
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            answer = handle(p);
        } catch (RuntimeException e) {
            answer = fail("Server error: " + e.getMessage());
        }
        // The reply always has status 200; success or failure is carried only by the Status field
        // inside Table.
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /**
     * Parses application/x-www-form-urlencoded text. A pair without "=" gets an empty value, a
     * later duplicate key overwrites an earlier one, and URLDecoder turns "+" into a space.
     */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            // Only the key is trimmed here; Req.get trims values when they are read.
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> handle(Map<String, String> p) {
        String ct = p.getOrDefault("calltype", "").trim(), rawUser = p.getOrDefault("userid", "").trim();
        System.out.println("callType=" + ct + " user=" + rawUser);
        // The access key must match the seed exactly; this value is not trimmed, unlike the
        // callType and user.
        if (!str(data.get("AccessKey")).equals(p.getOrDefault("accesskey", ""))) return fail("Invalid Access Key");
        // The user id is matched case-insensitively and replaced by the seeded spelling, so "c1"
        // becomes "C1" if the seed has C1. An unknown id stays as sent and is rejected below.
        String user = users.keySet().stream().filter(u -> u.equalsIgnoreCase(rawUser)).findFirst().orElse(rawUser);
        // Any language code other than AR, in any case, gives English answers.
        Req r = new Req(p, "AR".equalsIgnoreCase(p.getOrDefault("languagecode", "").trim()) ? "AR" : "EN", user);
        if (!CALL_TYPES.contains(ct)) return fail(msg(r, "UnknownCall", ct));
        // The version checks and login run before the known-user check; login looks the user up
        // itself.
        switch (ct) {
            case "28": return version(r, false);
            case "29": return version(r, true);
            case "1": return login(r);
            default:
        }
        if (!users.containsKey(user)) return fail(msg(r, "UnknownUser"));
        switch (ct) {
            case "2": return counts(r);
            case "4": return pickupOrder(r);
            case "6": return delivery(r);
            case "7": return completedToday(r);
            case "8": return scan(r);
            case "9": return location(r);
            case "10": return master(data.get("Hubs"));
            // The reasons are seeded per language; a missing language falls back through map and
            // list to an empty Table.
            case "11": return master(map(data.get("UndeliveredReasons")).get(r.lang()));
            case "12": return master(data.get("Languages"));
            case "13": return changePassword(r);
            // The time is the server's local clock, formatted as hours and minutes.
            case "15": return table(row("Status", 1, "CurrentTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))));
            case "16": return rate(r);
            case "17": return master(data.get("Translations"));
            case "18": return workList(r);
            case "19": {
                List<Object> rows = new ArrayList<>();
                // Each remark string of the language becomes a one-field Reason row.
                for (Object reason : list(map(data.get("PickupRemarks")).get(r.lang()))) rows.add(row("Reason", reason));
                return table(rows.toArray());
            }
            case "21": return saveRoute(r);
            case "22": return logout(r);
            case "23": return pickupRequest(r);
            case "25": return bulkPickup(r);
            case "26": return directPickup(r);
            // Only "27" can reach this branch, because CALL_TYPES already filtered every other
            // value.
            default: return sweep(r); // 27
        }
    }

    // ------------------------------------------------------------------ call types

    private Map<String, Object> version(Req r, boolean newerCheck) {
        String live = str(data.get("LiveVersion"));
        // Versions compare as doubles, so "3.10" counts as 3.1 and is lower than "3.9". A missing
        // or unparsable version becomes -1.
        double v = num(r.get("Version"), -1);
        if (!newerCheck) {
            // For example, MinVersion 3.2 and client "3.1" give Status 0 with the UpdateApp
            // message naming the live version.
            boolean okv = v >= num(data.get("MinVersion"), 0);
            return table(row("Status", okv ? 1 : 0, "AndroidVersion", live, "Msg", okv ? msg(r, "VersionOk") : msg(r, "UpdateApp", live)));
        }
        // A version above the live one passes only if the trimmed text appears in
        // AllowedNewerVersions; contains compares with strings, so those seed entries must be JSON
        // strings, not numbers.
        boolean allowed = v <= num(live, 0) || list(data.get("AllowedNewerVersions")).contains(r.get("Version"));
        return allowed ? ok(msg(r, "VersionOk")) : fail(msg(r, "VersionNotReleased"));
    }

    private Map<String, Object> login(Req r) {
        Map<String, Object> u = users.get(r.user());
        // An unknown user and a wrong password give the same LoginBad answer; the password
        // comparison is exact and case-sensitive.
        if (u == null || !str(u.get("Password")).equals(r.get("password"))) return fail(msg(r, "LoginBad"));
        // Only an explicit false in the seed blocks login; a user without Active counts as active.
        if (Boolean.FALSE.equals(u.get("Active"))) return fail(msg(r, "UserInactive"));
        // Each login opens a new session and leaves earlier sessions of the same user open.
        int id = nextSession++;
        sessions.put(id, row("UserCode", r.user(), "DeviceID", r.get("DeviceID"), "Imei", r.get("imeino"), "Ip", r.get("ipAddress"),
                "Latitude", r.get("latitude"), "Longitude", r.get("longitude"), "LoginAt", LocalDateTime.now().toString(), "LogoutAt", ""));
        return table(row("Status", 1, "Msg", msg(r, "LoginOk"), "UserCode", u.get("UserCode"), "UserName", u.get("UserName"),
                "BCode", u.get("BCode"), "EmailID", u.get("EmailID"), "LoginDetailsID", id, "ExternalDevice", u.get("ExternalDevice")));
    }

    private Map<String, Object> logout(Req r) {
        // A missing or non-numeric id becomes -1, which matches no session. Only the caller's own
        // open session is closed, and a repeated logout keeps the first LogoutAt. The answer is
        // success in every case.
        Map<String, Object> s = sessions.get((int) num(r.get("LoginDetailsID"), -1));
        if (s != null && r.user().equals(s.get("UserCode")) && str(s.get("LogoutAt")).isEmpty())
            s.put("LogoutAt", LocalDateTime.now().toString());
        return ok(msg(r, "LoggedOut"));
    }

    private Map<String, Object> changePassword(Req r) {
        // handle has already rejected unknown users, so u is not null. The old password is checked
        // first, then the new one for emptiness, then the confirmation.
        Map<String, Object> u = users.get(r.user());
        String np = r.get("NewPassword");
        if (!str(u.get("Password")).equals(r.get("OldPassword"))) return fail(msg(r, "OldPasswordWrong"));
        if (np.isEmpty()) return fail(msg(r, "PasswordEmpty"));
        if (!np.equals(r.get("ConfirmPassword"))) return fail(msg(r, "PasswordMismatch"));
        u.put("Password", np);
        return ok(msg(r, "PasswordChanged"));
    }

    private Map<String, Object> counts(Req r) {
        int pendingP = 0, pendingD = 0, pickedUp = 0, delivered = 0;
        for (Map<String, Object> p : pickups.values()) {
            if (pendingFor(p, r.user())) pendingP++;
            // Only successes done today count: NotPickedUp, Rejected and UNDELIVERED are left out,
            // while "Pickedup" from callType 23 matches ignoring case.
            if (doneTodayBy(p, r.user()) && str(p.get("Status")).equalsIgnoreCase("PickedUp")) pickedUp++;
        }
        for (Map<String, Object> d : deliveries.values()) {
            if (pendingFor(d, r.user())) pendingD++;
            if (doneTodayBy(d, r.user()) && "DELIVERED".equals(d.get("Status"))) delivered++;
        }
        // A client that sends no version is treated as being on the live version and gets the
        // "latest" message.
        String live = str(data.get("LiveVersion")), mine = r.get("Version").isEmpty() ? live : r.get("Version");
        String vmsg = num(mine, 0) >= num(live, 0) ? msg(r, "VersionMsgLatest", mine) : msg(r, "VersionMsgUpdate", mine, live);
        return table(row("TotalPickUp", pendingP, "TotalDelivery", pendingD, "TotalPickedUp", pickedUp, "TotalDelivered", delivered, "VersionMsg", vmsg));
    }

    /** 18: pending pickups first (seed order), then pending deliveries in the saved route order. */
    private Map<String, Object> workList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : pickups.values()) {
            if (!pendingFor(p, r.user())) continue;
            // Weights and counts are cut to int, so an estimated weight of 2.7 is sent as 2;
            // missing text fields are sent as "".
            rows.add(row("OrderNo", p.get("OrderNo"), "PickupDelivery", "P", "AwbNo", str(p.get("AwbNo")),
                    "Estimated_Weight", (int) num(p.get("Estimated_Weight"), 0), "EntryType", p.get("EntryType"),
                    "AwbNoCount", (int) num(p.get("AwbNoCount"), 0), "Shipper_Collection_Amount", num(p.get("Shipper_Collection_Amount"), 0),
                    "ShowList1", card(p, false), "PhoneNo", str(p.get("PhoneNo")), "MarkerHints", str(p.get("MarkerHints")),
                    "IsCollectionAmount", (int) num(p.get("IsCollectionAmount"), 0),
                    "Latitude", str(p.get("Latitude")), "Longitude", str(p.get("Longitude"))));
        }
        List<String> route = routes.getOrDefault(r.user(), List.of());
        List<Map<String, Object>> ds = new ArrayList<>();
        for (Map<String, Object> d : deliveries.values()) if (pendingFor(d, r.user())) ds.add(d);
        // Pending deliveries sort by their position in the saved route. AWBs not in the route get
        // MAX_VALUE, and List.sort is stable, so they follow in seed order. With route [A3, A1]
        // and pending A1, A2, A3, the order is A3, A1, A2.
        ds.sort(Comparator.comparingInt(d -> { int i = route.indexOf(str(d.get("AwbNo"))); return i < 0 ? Integer.MAX_VALUE : i; }));
        for (Map<String, Object> d : ds)
            rows.add(row("OrderNo", "", "PickupDelivery", "D", "AwbNo", d.get("AwbNo"),
                    "Estimated_Weight", (int) num(d.get("Weight"), 0), "EntryType", "", "AwbNoCount", 0,
                    "Shipper_Collection_Amount", num(d.get("COD"), 0), "ShowList1", card(d, false), "PhoneNo", str(d.get("PhoneNo")),
                    "MarkerHints", str(d.get("MarkerHints")), "IsCollectionAmount", (int) num(d.get("IsCollectionAmount"), 0),
                    "Latitude", str(d.get("Latitude")), "Longitude", str(d.get("Longitude"))));
        return table(rows.toArray());
    }

    private Map<String, Object> completedToday(Req r) {
        List<Object> rows = new ArrayList<>();
        // Failed attempts done today, such as NotPickedUp or UNDELIVERED, are listed too, each
        // with its status.
        for (Map<String, Object> p : pickups.values())
            if (doneTodayBy(p, r.user())) rows.add(row("ShowList1", card(p, true), "OrderNo", p.get("OrderNo"), "AwbNo", str(p.get("AwbNo")), "PacketStatus", p.get("Status")));
        for (Map<String, Object> d : deliveries.values())
            if (doneTodayBy(d, r.user())) rows.add(row("ShowList1", card(d, true), "OrderNo", "", "AwbNo", d.get("AwbNo"), "PacketStatus", d.get("Status")));
        return table(rows.toArray());
    }

    private Map<String, Object> saveRoute(Req r) {
        List<String> seq = new ArrayList<>();
        // The sequence arrives in the Image1 parameter as comma-separated AWBs. Blank entries are
        // dropped, the AWBs are not checked against known items, and an empty value saves an empty
        // route.
        for (String a : r.get("Image1").split(",")) if (!a.trim().isEmpty()) seq.add(a.trim());
        routes.put(r.user(), seq);
        return ok(msg(r, "RouteSaved"));
    }

    private Map<String, Object> location(Req r) {
        // Both values must parse as numbers, but the log stores the trimmed text as sent.
        // Coordinates are not range-checked.
        double lat = num(r.get("Latitude"), Double.NaN), lng = num(r.get("Longitude"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return fail(msg(r, "InvalidLocation"));
        locations.computeIfAbsent(r.user(), k -> new ArrayList<>()).add(r.get("Latitude") + "," + r.get("Longitude"));
        return ok(msg(r, "LocationSaved"));
    }

    private Map<String, Object> scan(Req r) {
        String awb = r.get("awbNo");
        Map<String, Object> it = find(awb);
        // The item may have any status, but it must be assigned to the caller. On success, Msg
        // carries the AWB itself.
        if (awb.isEmpty() || it == null || !r.user().equals(it.get("AssignedTo"))) return fail(msg(r, "InvalidAwb", awb));
        it.put("Scanned", "1");
        return ok(awb);
    }

    private Map<String, Object> rate(Req r) {
        double w = num(r.get("actualWeight"), -1);
        // A missing, zero or negative weight gives Status 0. An overweight item below gives Status
        // 1 with "-1", so callers must check both fields.
        if (w <= 0) return table(row("Status", 0, "NewCollectionAmount", "", "Msg", msg(r, "InvalidWeight")));
        Map<String, Object> t = map(data.get("Tariff"));
        // With no Tariff in the seed, MaxWeight reads as 0 and every positive weight counts as
        // overweight.
        if (w > num(t.get("MaxWeight"), 0)) return table(row("Status", 1, "NewCollectionAmount", "-1", "Msg", msg(r, "OverWeight")));
        double fee = -1, lastUpTo = 0, lastPrice = 0;
        // The slabs are read in seed order, and the first whose UpTo is at least the weight sets
        // the fee, so the slabs must be ascending.
        for (Object o : list(t.get("Slabs"))) {
            lastUpTo = num(map(o).get("UpTo"), 0);
            lastPrice = num(map(o).get("Price"), 0);
            if (w <= lastUpTo) { fee = lastPrice; break; }
        }
        // Beyond the last slab, each started kilogram costs ExtraPerKg. With a last slab of UpTo 5
        // at price 20 and ExtraPerKg 3, a weight of 6.2 gives 20 + ceil(1.2) × 3 = 26.
        if (fee < 0) fee = lastPrice + Math.ceil(w - lastUpTo) * num(t.get("ExtraPerKg"), 0);
        // The fee is rounded to two decimals and sent as a string.
        return table(row("Status", 1, "NewCollectionAmount", String.valueOf(Math.round(fee * 100) / 100.0), "Msg", ""));
    }

    /** 4: pickup of an "Order" (PickedUp / NotPickedUp). */
    private Map<String, Object> pickupOrder(Req r) {
        String no = r.get("OrderNo"), awb = r.get("AWBNo");
        Map<String, Object> o = pickups.get(no);
        // This check comes before the pending check, so resending a request the caller already
        // completed answers success without changing anything. DoneBy is also set by NotPickedUp.
        if (o != null && r.user().equals(o.get("DoneBy"))) return ok(msg(r, "AlreadyUpdated", no));
        if (o == null || !pendingFor(o, r.user())) return fail(msg(r, "OrderNotFound", no));
        // An empty status means PickedUp; other spellings are normalized to the two cased forms,
        // and anything else is rejected.
        String st = r.get("ShipmentStatus").isEmpty() ? "PickedUp" : r.get("ShipmentStatus");
        if (st.equalsIgnoreCase("PickedUp")) st = "PickedUp";
        else if (st.equalsIgnoreCase("NotPickedUp")) st = "NotPickedUp";
        else return fail(msg(r, "BadStatus"));
        // A new AWB must not belong to any other item; repeating the order's own AwbNo is allowed.
        if (!awb.isEmpty() && !awb.equals(o.get("AwbNo")) && find(awb) != null) return fail(msg(r, "AwbExists", awb));
        Map<String, Object> imgs = images(r);
        // Every check runs before any change, so a bad image leaves the order Pending and
        // untouched.
        if (imgs == null) return fail(msg(r, "InvalidImage"));
        if (!awb.isEmpty()) o.put("AwbNo", awb);
        done(o, st, r, imgs, "ActualWeight", "CollectionAmount", "DamageShipment", "Reason");
        return ok(msg(r, "PickupSaved", no));
    }

    /** 23: pickup of a "Request" with the AWBs created on the spot (Pickedup / Rejected). */
    private Map<String, Object> pickupRequest(Req r) {
        String no = r.get("OrderNo");
        Map<String, Object> o = pickups.get(no);
        if (o != null && r.user().equals(o.get("DoneBy"))) return ok(msg(r, "AlreadyUpdated", no));
        if (o == null || !pendingFor(o, r.user())) return fail(msg(r, "OrderNotFound", no));
        // Malformed XML gives null, while an empty or prolog-only list gives an empty list.
        List<Map<String, Object>> awbs = awbList(r.get("AwbNoList"));
        if (awbs == null) return fail(msg(r, "InvalidAwbList"));
        // Without an explicit status, an empty list means Rejected and a non-empty one means
        // Pickedup. This lowercase-u spelling differs from the "PickedUp" of callTypes 4, 25 and
        // 26.
        String st = r.get("ShipmentStatus").isEmpty() ? (awbs.isEmpty() ? "Rejected" : "Pickedup") : r.get("ShipmentStatus");
        if (st.equalsIgnoreCase("Pickedup")) st = "Pickedup";
        else if (st.equalsIgnoreCase("Rejected")) st = "Rejected";
        else return fail(msg(r, "BadStatus"));
        if (st.equals("Pickedup") && awbs.isEmpty()) return fail(msg(r, "NoAwb"));
        // The check covers AWBs repeated inside the list as well as AWBs already known anywhere,
        // including on this same order.
        String dup = duplicate(awbs);
        if (dup != null) return fail(msg(r, "AwbExists", dup));
        Map<String, Object> imgs = images(r);
        if (imgs == null) return fail(msg(r, "InvalidImage"));
        // A Rejected request that lists AWBs still attaches them to the order.
        list(o.get("Awbs")).addAll(awbs);
        done(o, st, r, imgs, "Reason");
        return ok(msg(r, "PickupSaved", no));
    }

    /** 25: several AWBs scanned at once; one answer row per AWB. */
    private Map<String, Object> bulkPickup(Req r) {
        String no = r.get("OrderNo");
        List<Object> rows = new ArrayList<>();
        for (String raw : r.get("AwbNo").split(",")) {
            String awb = raw.trim();
            if (awb.isEmpty()) continue;
            Map<String, Object> own = null, attachedTo = null;
            // own is a pickup whose AwbNo is this AWB, and attachedTo is a pickup listing it in
            // Awbs; if several match, the last in seed order wins.
            for (Map<String, Object> p : pickups.values()) {
                if (awb.equals(p.get("AwbNo"))) own = p;
                for (Object a : list(p.get("Awbs"))) if (awb.equals(map(a).get("AwbNo"))) attachedTo = p;
            }
            Map<String, Object> req = pickups.get(no);
            // && binds tighter than ||, so either match completed by this caller answers
            // AlreadyUpdated with that order's number.
            if (own != null && r.user().equals(own.get("DoneBy")) || attachedTo != null && r.user().equals(attachedTo.get("DoneBy"))) {
                Map<String, Object> p = own != null ? own : attachedTo;
                rows.add(row("Status", 1, "OrderNo", p.get("OrderNo"), "Msg", msg(r, "AlreadyUpdated", awb)));
            } else if (own != null && pendingFor(own, r.user())) {
                done(own, "PickedUp", r, Map.of());
                rows.add(row("Status", 1, "OrderNo", own.get("OrderNo"), "Msg", msg(r, "AwbPicked", awb)));
            } else if (own == null && attachedTo == null && !deliveries.containsKey(awb) && req != null && r.user().equals(req.get("AssignedTo"))
                    && (pendingFor(req, r.user()) || "25".equals(req.get("Via")) && r.user().equals(req.get("DoneBy")))) {
                int max = (int) num(req.get("AwbNoCount"), 0);
                // A positive AwbNoCount caps the attachments. With a count of 2 and two AWBs
                // already attached, a third gets TooManyAwb, and the loop goes on with the next
                // AWB.
                if (max > 0 && list(req.get("Awbs")).size() >= max) {
                    rows.add(row("Status", 0, "OrderNo", no, "Msg", msg(r, "TooManyAwb", no)));
                    continue;
                }
                list(req.get("Awbs")).add(row("AwbNo", awb, "Weight", "", "Freight", "", "COD", ""));
                // The first new AWB completes the order and sets Via to "25"; later AWBs only
                // attach, through the Via branch above.
                if (pendingFor(req, r.user())) done(req, "PickedUp", r, Map.of());
                rows.add(row("Status", 1, "OrderNo", no, "Msg", msg(r, "AwbPicked", awb)));
            } else {
                // An AWB that exists but is not the caller's job, including any delivery AWB, gets
                // AwbNotAssigned; a wholly unknown one gets InvalidAwb.
                rows.add(row("Status", 0, "OrderNo", "", "Msg", msg(r, find(awb) == null ? "InvalidAwb" : "AwbNotAssigned", awb)));
            }
        }
        // A list with no non-blank AWB gives a single NoAwb row.
        return rows.isEmpty() ? table(row("Status", 0, "OrderNo", "", "Msg", msg(r, "NoAwb"))) : table(rows.toArray());
    }

    /** 26: a pickup with no prior order; the server makes the order. */
    private Map<String, Object> directPickup(Req r) {
        List<Map<String, Object>> awbs = awbList(r.get("AwbNoList"));
        if (awbs == null) return fail(msg(r, "InvalidAwbList"));
        if (awbs.isEmpty()) return fail(msg(r, "NoAwb"));
        Set<String> sent = new HashSet<>();
        for (Map<String, Object> a : awbs) sent.add(str(a.get("AwbNo")));
        // This resend check must come before the duplicate check, because the AWBs of an earlier
        // direct pickup are already known and would otherwise be rejected. A resend matches only
        // when the AWB set and the ClientCode are both exactly equal.
        for (Map<String, Object> p : pickups.values()) { // the same direct pickup sent again
            if (!"Direct".equals(p.get("EntryType")) || !r.user().equals(p.get("DoneBy"))) continue;
            Set<String> had = new HashSet<>(awbsOf(str(p.get("OrderNo"))));
            if (had.equals(sent) && r.get("ClientCode").equals(p.get("ClientCode")))
                return table(row("Status", 1, "OrderNo", p.get("OrderNo"), "Msg", msg(r, "DirectSaved", p.get("OrderNo"))));
        }
        String dup = duplicate(awbs);
        if (dup != null) return fail(msg(r, "AwbExists", dup));
        String no = String.format("DP%05d", nextDirect++);
        // The order is created already assigned to the caller, and the parsed AWBs are copied into
        // a new mutable list, so later appends work.
        Map<String, Object> o = row("OrderNo", no, "AssignedTo", r.user(), "EntryType", "Direct", "AwbNo", "", "AwbNoCount", awbs.size(),
                "ClientCode", r.get("ClientCode"), "ShipperName", r.get("ClientName"), "PhoneNo", r.get("ClientMobNo"),
                "Estimated_Weight", 0, "Shipper_Collection_Amount", 0.0, "Awbs", new ArrayList<Object>(awbs));
        // The order is completed before it is stored, so it never appears as pending work.
        done(o, "PickedUp", r, Map.of());
        pickups.put(no, o);
        return table(row("Status", 1, "OrderNo", no, "Msg", msg(r, "DirectSaved", no)));
    }

    /** 6: delivery attempt (DELIVERED / UNDELIVERED). */
    private Map<String, Object> delivery(Req r) {
        String awb = r.get("AWBNo");
        Map<String, Object> d = deliveries.get(awb);
        if (d != null && r.user().equals(d.get("DoneBy"))) return ok(msg(r, "AlreadyUpdated", awb));
        // Same pattern as callType 4: a repeat by the same courier answers success, and anything
        // not pending for the caller fails.
        if (d == null || !pendingFor(d, r.user())) return fail(msg(r, "AwbNotAssigned", awb));
        String st = r.get("PacketStatus").toUpperCase(Locale.ROOT);
        if (!st.equals("DELIVERED") && !st.equals("UNDELIVERED")) return fail(msg(r, "BadStatus"));
        // An undelivered attempt needs a ReasonCode that appears in the seeded reasons of any
        // language.
        if (st.equals("UNDELIVERED") && !reasonCodeKnown(r.get("Reason"))) return fail(msg(r, "ReasonRequired"));
        double cod = num(d.get("COD"), 0);
        // Only COD items that are marked delivered are checked; the amount must match within
        // 0.001. With COD 150, "150.00" passes, and "149.5" or a missing amount fails.
        if (st.equals("DELIVERED") && num(d.get("IsCollectionAmount"), 0) == 1 && Math.abs(num(r.get("CollectionAmount"), -1) - cod) > 0.001)
            return fail(msg(r, "CodMismatch", cod));
        Map<String, Object> imgs = images(r);
        if (imgs == null) return fail(msg(r, "InvalidImage"));
        done(d, st, r, imgs, "CollectionAmount", "Reason", "RcDate", "RcTime", "RcRelation", "SignedBy", "Remarks");
        // With no DeliveryBranch sent, the caller's BCode from the seed is used.
        d.put("DeliveryBranch", r.get("DeliveryBranch").isEmpty() ? str(users.get(r.user()).get("BCode")) : r.get("DeliveryBranch"));
        return ok(msg(r, "DeliverySaved", awb));
    }

    /** 27: AWBs of the device's list that are no longer this courier's job (never ones he completed). */
    private Map<String, Object> sweep(Req r) {
        List<Object> rows = new ArrayList<>();
        for (String raw : r.get("AWBNo").split(",")) {
            String awb = raw.trim();
            Map<String, Object> it = awb.isEmpty() ? null : find(awb);
            // Unknown AWBs and items this caller completed are never reported, whoever they belong
            // to now.
            if (it == null || r.user().equals(it.get("DoneBy"))) continue;
            // An AWB is reported when it is assigned to someone else, unassigned or cancelled; a
            // Pending item still assigned to the caller stays off the list.
            if (!r.user().equals(it.get("AssignedTo")) || "Cancelled".equals(it.get("Status"))) rows.add(row("AwbNo", awb));
        }
        return table(rows.toArray());
    }

    // ------------------------------------------------------------------ helpers

    private boolean pendingFor(Map<String, Object> it, String user) {
        return "Pending".equals(it.get("Status")) && user.equals(it.get("AssignedTo"));
    }

    private boolean doneTodayBy(Map<String, Object> it, String user) {
        // DoneOn is an ISO date string, so items drop out of the today-counts and the completed
        // list after local midnight.
        return user.equals(it.get("DoneBy")) && LocalDate.now().toString().equals(it.get("DoneOn"));
    }

    private void done(Map<String, Object> it, String status, Req r, Map<String, Object> imgs, String... fields) {
        it.put("Status", status);
        it.put("DoneBy", r.user());
        it.put("DoneOn", LocalDate.now().toString());
        it.put("DoneAt", LocalDateTime.now().toString());
        // Via records the callType of the update; bulkPickup relies on it being "25".
        it.put("Via", r.get("callType"));
        it.put("UpdLatitude", r.get("Latitude"));
        it.put("UpdLongitude", r.get("Longitude"));
        it.put("IpAddress", r.get("ipAddress"));
        // Each named form field is copied as trimmed text, and a missing one is stored as "".
        for (String f : fields) it.put(f, r.get(f));
        // Image metadata is applied last, so it overrides any form field with the same name.
        it.putAll(imgs);
    }

    /** Image1..4 (base64, wrapped or not) -> decoded sizes and types; null if one is not base64. */
    private static Map<String, Object> images(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 1; i <= 4; i++) {
            String s = r.get("Image" + i);
            if (s.isEmpty()) continue;
            try {
                // The MIME decoder skips line breaks and other characters outside the base64
                // alphabet. Only the decoded length and the given type are kept; the image bytes
                // are discarded.
                out.put("Image" + i + "Bytes", String.valueOf(Base64.getMimeDecoder().decode(s).length));
                out.put("Image" + i + "Type", r.get("Image" + i + "Type"));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return out;
    }

    /** Parses the AwbNoList XML (the prolog claims UTF-16 but the text is a plain string); null if malformed. */
    private static List<Map<String, Object>> awbList(String xml) {
        List<Map<String, Object>> out = new ArrayList<>();
        // A body that is empty once the declaration is removed gives an empty list rather than
        // null.
        String body = xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").trim();
        if (body.isEmpty()) return out;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // With this feature set, a DOCTYPE makes parsing throw, so the method returns null.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Details elements are collected at any depth of the document, in document order.
            NodeList details = f.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getElementsByTagName("Details");
            for (int i = 0; i < details.getLength(); i++) {
                Element e = (Element) details.item(i);
                Map<String, Object> a = row("AwbNo", text(e, "AwbNo"), "Weight", text(e, "Weight"), "Freight", text(e, "Freight"), "COD", text(e, "COD"));
                // A Details element without an AwbNo is dropped quietly; missing Weight, Freight
                // or COD become "".
                if (!str(a.get("AwbNo")).isEmpty()) out.add(a);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Element e, String tag) {
        NodeList n = e.getElementsByTagName(tag);
        // Only the first descendant with that tag is read, trimmed.
        return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
    }

    /** First AWB of the list that is already known to the server or repeated in the list, else null. */
    private String duplicate(List<Map<String, Object>> awbs) {
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> a : awbs) {
            String awb = str(a.get("AwbNo"));
            // seen.add returns false for a repeat, so the first AWB that appears twice or is
            // already known is returned.
            if (!seen.add(awb) || find(awb) != null) return awb;
        }
        return null;
    }

    /** A delivery by AWB, a pickup order by OrderNo, by its own AWB or by an AWB attached to it. */
    private Map<String, Object> find(String key) {
        if (key == null || key.isEmpty()) return null;
        // The lookup order matters when keys collide: a delivery AWB wins over a pickup with the
        // same OrderNo, and an OrderNo wins over another order's AWB.
        if (deliveries.containsKey(key)) return deliveries.get(key);
        if (pickups.containsKey(key)) return pickups.get(key);
        for (Map<String, Object> p : pickups.values()) {
            if (key.equals(p.get("AwbNo"))) return p;
            for (Object a : list(p.get("Awbs"))) if (key.equals(map(a).get("AwbNo"))) return p;
        }
        return null;
    }

    private boolean reasonCodeKnown(String code) {
        if (code.isEmpty()) return false;
        for (Object rows : map(data.get("UndeliveredReasons")).values())
            for (Object o : list(rows)) if (code.equals(str(map(o).get("ReasonCode")))) return true;
        return false;
    }

    /** A server message in the request's language (EN fallback), with %s arguments. */
    private String msg(Req r, String key, Object... args) {
        Map<String, Object> m = map(map(data.get("Messages")).get(key));
        String t = str(m.get(r.lang()));
        if (t.isEmpty()) t = str(m.get("EN"));
        // Without a seeded message, the key itself becomes the template.
        if (t.isEmpty()) t = key;
        // The arguments fill the %s slots in order, and extra arguments are ignored.
        return String.format(t, args);
    }

    /** Rows of a master list, as seeded. */
    private static Map<String, Object> master(Object rows) {
        return table(list(rows).toArray());
    }

    /**
     * The rows are copied into a mutable list under "Table", the shape every caller of the API
     * reads.
     */
    private static Map<String, Object> table(Object... rows) { return row("Table", new ArrayList<>(List.of(rows))); }

    private static Map<String, Object> ok(String m) { return table(row("Status", 1, "Msg", m)); }

    private static Map<String, Object> fail(String m) { return table(row("Status", 0, "Msg", m)); }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The arguments alternate key and value, and a null value becomes "", so answers never
        // carry a JSON null.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static double num(Object o, double dflt) {
        // JSON numbers arrive as Long or Double and are used as they are; text is parsed, and
        // null, "" or a non-number gives dflt.
        if (o instanceof Number n) return n.doubleValue();
        try { return Double.parseDouble(str(o).trim()); } catch (NumberFormatException e) { return dflt; }
    }

    /** The card body (HTML) shown by the app; the seed may give its own ShowList1. */
    private static String card(Map<String, Object> it, boolean withStatus) {
        StringBuilder b = new StringBuilder();
        // A ShowList1 from the seed replaces the generated card, though the status line is still
        // added.
        if (!str(it.get("ShowList1")).isEmpty()) b.append(it.get("ShowList1"));
        else if (it.containsKey("OrderNo") && !str(it.get("OrderNo")).isEmpty()) {
            b.append("<b>Order ").append(esc(it.get("OrderNo"))).append("</b> (").append(esc(it.get("EntryType"))).append(")");
            if (!str(it.get("AwbNo")).isEmpty()) b.append("<br>AWB: ").append(esc(it.get("AwbNo")));
            b.append("<br>").append(esc(it.get("ShipperName"))).append("<br>").append(esc(it.get("Address")))
             .append("<br>Tel: ").append(esc(it.get("PhoneNo"))).append("<br>Est. weight: ").append(esc(it.get("Estimated_Weight")))
             .append(" kg<br>Shipping fee: ").append(num(it.get("Shipper_Collection_Amount"), 0));
        } else {
            b.append("<b>AWB ").append(esc(it.get("AwbNo"))).append("</b><br>").append(esc(it.get("ConsigneeName")))
             .append("<br>").append(esc(it.get("Address"))).append("<br>Tel: ").append(esc(it.get("PhoneNo")));
            if (num(it.get("IsCollectionAmount"), 0) == 1) b.append("<br>COD: ").append(num(it.get("COD"), 0));
        }
        if (withStatus) b.append("<br>Status: ").append(esc(it.get("Status")));
        return b.toString();
    }

    /**
     * & is replaced first so that the entities added afterwards are not escaped again; quotes are
     * left as they are.
     */
    private static String esc(Object o) { return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ------------------------------------------------------------------ minimal JSON

    /** Small JSON reader (objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long) and writer (null -> ""). */
    static final class Json {
        private final String s;
        /**
         * i is the read cursor that every parsing method shares and advances.
         */
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            // Only whitespace may follow the single top-level value.
            if (j.i != text.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean take(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

        private void expect(char c) { if (!take(c)) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i); }

        private Object value() {
            ws();
            if (take('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (take('}')) return m;
                // A repeated key keeps the value that comes last.
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (take(','));
                expect('}');
                return m;
            }
            if (take('[')) {
                List<Object> l = new ArrayList<>();
                if (take(']')) return l;
                do l.add(value()); while (take(','));
                expect(']');
                return l;
            }
            if (i < s.length() && s.charAt(i) == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: value expected at " + st);
            // Integers become Long and everything else Double, so "12" gives 12L, while "1.5" and
            // "1e3" give Doubles; an integer too big for a long throws.
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            // Reading stops at the first unescaped quote.
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    // Other escapes, such as \" and \\, keep the escaped character itself.
                    default -> b.append(e);
                }
            }
            return b.toString();
        }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

        private static void write(StringBuilder b, Object v) {
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                // Keys are always written as JSON strings.
                for (Map.Entry<?, ?> e : m.entrySet()) { b.append(sep); write(b, str(e.getKey())); b.append(':'); write(b, e.getValue()); sep = ","; }
                b.append('}');
            } else if (v instanceof List<?> l) {
                b.append('[');
                for (int k = 0; k < l.size(); k++) { if (k > 0) b.append(','); write(b, l.get(k)); }
                b.append(']');
            } else if (v instanceof Double d && d.isInfinite() == false && d.isNaN() == false || v instanceof Long || v instanceof Integer || v instanceof Boolean) {
                b.append(v);
            } else {
                // null arrives here and is written as "", since str turns it into an empty string.
                b.append('"');
                for (char c : str(v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
