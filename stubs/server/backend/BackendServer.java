// Backend stand-in: a small stand-in for the calling service's REST API (/api/calling_api/),
// for local runs and tests. It is NOT the real service: state lives in memory, loaded from a
// JSON data file; there is no SMS (the OTP is returned and printed) and billing is off unless a
// test calls setPaid(true).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    private static final String API = "/api/calling_api/";
    private static final String IMAGES = "/images/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final String[] USER_KEYS = {"customer_id", "first_name", "last_name", "phone", "email",
            "image", "password", "balance", "last_login", "last_recharge"};

    private interface Handler {
        JsonObject handle(JsonObject req, String host);
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final Map<String, Handler> routes = new HashMap<>();

    private final JsonArray countries;
    private final JsonArray accessNumbers;
    private final JsonArray users;
    private final JsonArray calls;
    private final JsonArray transactions;
    private final JsonArray cards;
    private final List<JsonObject> mails = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private int nextCustomerId;
    private int nextCardId;
    private int nextSno;
    private boolean paid;
    private HttpServer server;

    public BackendServer(Path dataFile) throws IOException {
        JsonObject root = parse(Files.readString(dataFile)).getAsJsonObject();
        countries = array(root, "countries");
        accessNumbers = array(root, "access_numbers");
        users = array(root, "users");
        calls = array(root, "calls");
        transactions = array(root, "transactions");
        cards = array(root, "cards");
        nextCustomerId = Math.max(1001, maxInt(users, "customer_id") + 1);
        nextCardId = maxInt(cards, "sa_card_id") + 1;
        nextSno = maxInt(transactions, "sno") + 1;
        for (JsonElement e : users) {
            fillDefaults(e.getAsJsonObject());
        }

        routes.put("verify_phone_number", this::verifyPhoneNumber);
        routes.put("verify_otp", this::verifyOtp);
        routes.put("GetUserDetails", this::getUserDetails);
        routes.put("update_user_details", this::updateUserDetails);
        routes.put("change_password", this::changePassword);
        routes.put("get_access_number", (req, host) -> list("access_data", accessNumbers));
        routes.put("get_country_list", (req, host) -> list("country_data", countries));
        routes.put("Recharge", this::recharge);
        routes.put("get_user_saved_card", (req, host) -> cardsOf(ok("Saved cards"), str(req, "customer_id")));
        routes.put("remove_saved_card", this::removeSavedCard);
        routes.put("get_transaction_history",
                (req, host) -> history(req, transactions, "call_date", "TransactionDetails"));
        routes.put("get_call_history", (req, host) -> history(req, calls, "call_on", "callDetails"));
        routes.put("send_support_mail", this::sendSupportMail);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void setPaid(boolean paid) {
        synchronized (lock) {
            this.paid = paid;
        }
    }

    /** The support mails received so far (none is sent on from here). */
    public List<JsonObject> mails() {
        synchronized (lock) {
            return new ArrayList<>(mails);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data/backend.json");
        BackendServer backend = new BackendServer(data);
        backend.start(port);
        System.out.println("Backend stand-in listening at " + backend.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(IMAGES) && method.equals("GET")) {
                serveImage(ex, path.substring(IMAGES.length()));
                return;
            }
            Handler handler = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
            if (handler == null || !method.equals("POST")) {
                send(ex, handler == null ? 404 : 405, fail(handler == null ? "Not found: " + path : "Use POST"));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req;
            try {
                JsonElement parsed = body.isBlank() ? new JsonObject() : parse(body);
                req = parsed.getAsJsonObject();
            } catch (RuntimeException bad) {
                send(ex, 400, fail("Request body is not a JSON object"));
                return;
            }
            String host = ex.getRequestHeaders().containsKey("Host")
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + ex.getLocalAddress().getPort();
            JsonObject answer;
            synchronized (lock) {
                answer = handler.handle(req, host);
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            send(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        write(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveImage(HttpExchange ex, String id) throws IOException {
        byte[] bytes;
        String type;
        synchronized (lock) {
            bytes = images.get(id);
            type = imageTypes.get(id);
        }
        if (bytes == null) {
            send(ex, 404, fail("No image for " + id));
        } else {
            write(ex, 200, type, bytes);
        }
    }

    // ---- handlers (called under lock) ----

    private JsonObject verifyPhoneNumber(JsonObject req, String host) {
        String phone = str(req, "phone_number");
        if (!phone.matches("\\d{10}")) {
            return fail("Please enter a valid 10 digit phone number");
        }
        if (findUser(phone) == null) {
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            fillDefaults(u);
            users.add(u);
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(phone, code);
        System.out.println("OTP for " + phone + ": " + code);
        JsonObject answer = ok("Verification code sent to " + phone);
        answer.addProperty("otp", code);
        return answer;
    }

    private JsonObject verifyOtp(JsonObject req, String host) {
        String phone = str(req, "phone_number");
        JsonObject user = findUser(phone);
        String code = otps.get(phone);
        if (user == null || code == null) {
            return fail("Unknown phone number, please request a code first");
        }
        if (!code.equals(str(req, "otp"))) {
            return fail("Wrong verification code");
        }
        user.addProperty("last_login", LocalDateTime.now().format(STAMP));
        JsonObject answer = withUser(ok("Phone number verified"), user);
        answer.addProperty("user_type", str(user, "first_name").isEmpty() ? "0" : "1");
        return answer;
    }

    private JsonObject getUserDetails(JsonObject req, String host) {
        JsonObject user = findUser(str(req, "phone_number"));
        return user == null ? fail("Unknown phone number") : withUser(ok("User details"), user);
    }

    private JsonObject updateUserDetails(JsonObject req, String host) {
        JsonObject user = findUser(str(req, "phone"));
        if (user == null) {
            return fail("Unknown phone number");
        }
        user.addProperty("first_name", str(req, "first_name"));
        user.addProperty("last_name", str(req, "last_name"));
        user.addProperty("email", str(req, "email"));
        String image = str(req, "image"); // "" (or anything but a data URI) keeps the old photo
        if (image.startsWith("data:image/") && image.contains(";base64,")) {
            String id = str(user, "customer_id");
            byte[] bytes;
            try { // the MIME decoder skips the line breaks Android's Base64.DEFAULT puts in
                bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            } catch (IllegalArgumentException bad) {
                return fail("Image is not valid base64");
            }
            images.put(id, bytes);
            imageTypes.put(id, image.substring(5, image.indexOf(';')));
            user.addProperty("image", "http://" + host + IMAGES + id);
        }
        return withUser(ok("Profile updated"), user);
    }

    private JsonObject changePassword(JsonObject req, String host) {
        JsonObject user = findUser(str(req, "phone_number"));
        if (user == null) {
            return fail("Unknown phone number");
        }
        if (!str(user, "password").equals(str(req, "old_password"))) {
            return fail("Old password is wrong");
        }
        String password = str(req, "password");
        if (password.isEmpty()) {
            return fail("New password must not be empty");
        }
        user.addProperty("password", password);
        return withUser(ok("Password changed"), user);
    }

    private JsonObject recharge(JsonObject req, String host) {
        JsonObject user = findUser(str(req, "phone_number"));
        if (user == null) {
            return fail("Unknown phone number");
        }
        String customerId = str(user, "customer_id");
        if (str(req, "save_card").equals("1") && !str(req, "card_number").isEmpty()) {
            JsonObject card = new JsonObject();
            card.addProperty("sa_card_id", String.valueOf(nextCardId++));
            card.addProperty("sa_card_number", str(req, "card_number"));
            card.addProperty("sa_card_type", "card");
            card.addProperty("sa_card_cvv", str(req, "cvv"));
            card.addProperty("card_holder_name", (str(req, "first_name") + " " + str(req, "last_name")).trim());
            card.addProperty("sa_card_exp", str(req, "exp_date"));
            card.addProperty("customer_id", customerId);
            cards.add(card);
        }
        if (!paid) {
            return fail("Payment not completed: billing is not available");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(req, "amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException bad) {
            return fail("Invalid amount");
        }
        if (amount.signum() <= 0) {
            return fail("Invalid amount");
        }
        BigDecimal balance = money(str(user, "balance")).add(amount);
        user.addProperty("balance", balance.toPlainString());
        user.addProperty("last_recharge", LocalDateTime.now().format(STAMP));
        String type = str(req, "payment_type");
        JsonObject row = new JsonObject();
        row.addProperty("sno", String.valueOf(nextSno++));
        row.addProperty("payment_type", type.isEmpty() ? "Recharge" : type);
        row.addProperty("charged_amount", amount.toPlainString());
        row.addProperty("call_date", LocalDate.now().format(DAY));
        row.addProperty("phone", str(user, "phone"));
        transactions.add(row);
        JsonObject answer = ok("Recharge successful");
        answer.addProperty("balance", balance.toPlainString());
        return answer;
    }

    private JsonObject removeSavedCard(JsonObject req, String host) {
        String customerId = str(req, "customer_id");
        String cardId = str(req, "sa_card_id");
        for (Iterator<JsonElement> it = cards.iterator(); it.hasNext(); ) {
            JsonObject card = it.next().getAsJsonObject();
            if (str(card, "customer_id").equals(customerId) && str(card, "sa_card_id").equals(cardId)) {
                it.remove();
                return cardsOf(ok("Card removed"), customerId);
            }
        }
        return fail("Card not found");
    }

    private JsonObject history(JsonObject req, JsonArray rows, String dateKey, String listKey) {
        String phone = str(req, "phone_number");
        String from = str(req, "from_date");
        String to = str(req, "to_date");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String date = str(row, dateKey);
            String day = date.length() >= 10 ? date.substring(0, 10) : date;
            if (str(row, "phone").equals(phone)
                    && (from.isEmpty() || day.compareTo(from) >= 0)
                    && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject copy = row.deepCopy();
                copy.remove("phone");
                out.add(copy);
            }
        }
        JsonObject answer = ok(out.size() + " record(s) found");
        if (out.size() > 0) { // the app shows "no history" when the list is absent
            answer.add(listKey, out);
        }
        return answer;
    }

    private JsonObject sendSupportMail(JsonObject req, String host) {
        JsonObject mail = new JsonObject();
        for (String key : new String[]{"name", "phone", "email", "subject", "message"}) {
            if (str(req, key).isEmpty()) {
                return fail("Please fill in " + key);
            }
            mail.addProperty(key, str(req, key));
        }
        mails.add(mail);
        return ok("Mail sent");
    }

    // ---- helpers ----

    private JsonObject findUser(String phone) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "phone").equals(phone) && !phone.isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cardsOf(JsonObject answer, String customerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cards) {
            if (str(e.getAsJsonObject(), "customer_id").equals(customerId)) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.remove("customer_id");
                out.add(copy);
            }
        }
        answer.add("user_data", out);
        return answer;
    }

    private static JsonObject withUser(JsonObject answer, JsonObject user) {
        answer.add("user_detail", user.deepCopy());
        return answer;
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject answer = ok(rows.size() + " record(s) found");
        answer.add(key, rows.deepCopy());
        return answer;
    }

    /** Gives the user every key of USER_KEYS it lacks, with its default. */
    private void fillDefaults(JsonObject user) {
        for (String key : USER_KEYS) {
            if (!user.has(key) || user.get(key).isJsonNull()) {
                user.addProperty(key, defaultValue(key));
            }
        }
    }

    private String defaultValue(String key) {
        switch (key) {
            case "customer_id":
                return String.valueOf(nextCustomerId++);
            case "password": // random SIP password, 10 hex digits
                return String.format("%010x", random.nextLong() & 0xffffffffffL);
            case "balance":
                return "0.00";
            default:
                return "";
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException bad) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static JsonArray array(JsonObject root, String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static int maxInt(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        return max;
    }

    @SuppressWarnings("deprecation") // JsonParser.parseString is missing from gson 2.8.5
    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failure");
        o.addProperty("message", message);
        return o;
    }
}
