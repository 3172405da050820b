// Replacement of the company's backend, written for this project (the real backend can't be had).
// Backend: an HTTP server on 127.0.0.1 (port from the setting erp.host) with one table that maps
// each endpoint the app calls to one of a few generic actions on the Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The backend replacement. {@link #start()} runs it once per JVM; tests read and change its data
 * through {@link #store()}. The app's base URL is erp.host + "/mfms/"; a path is looked up in
 * {@link #ROUTES} with that prefix taken off (paths without it are looked up as they are).
 */
public final class Backend {
    /** The setting the app takes its host from (see BaseUrlConst). */
    public static final String HOST_PROPERTY = "erp.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8089";
    /** The setting the upload stand-in (com.qiniu.android.storage.UploadManager) posts to. */
    public static final String UPLOAD_PROPERTY = "qiniu.upload.url";
    /** Where login tells the app to fetch the city file (a path on this host). */
    static final String CITY_URL = "/mfms/file/city.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * The JVM-wide name (an MBean whose operation "run" stops it) of the running server. Robolectric
     * loads this class once per sandbox; a sandbox's start() takes the port over from a server that
     * another sandbox's copy of this class started.
     */
    private static final String JMX_NAME = "backend:type=Server";
    private static Backend running;

    private final HttpServer server;
    private final java.util.concurrent.ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Integer> served = new HashMap<>();
    private int answering;
    private long lastAsked;

    // ------------------------------------------------------------------------------------------
    // The tables: id field and the fields never sent out.
    // ------------------------------------------------------------------------------------------

    private static final List<String[]> TABLES = new ArrayList<>(Arrays.asList(new String[][]{
            {"staff", "customer_id", "password", "permissions"},
            {"companies", "company_id"},
            {"departments", "id"},
            {"permissions", "permissionid"},
            {"clients", "id"},
            {"goods", "goods_id"},
            {"categories", "category_id"},
            {"brands", "brand_id"},
    }));

    /** Names a table's id field ("id" when never named) and the fields it never sends out. */
    static void table(String name, String idField, String... hidden) {
        String[] t = new String[hidden.length + 2];
        t[0] = name;
        t[1] = idField;
        System.arraycopy(hidden, 0, t, 2, hidden.length);
        TABLES.add(t);
    }

    // ------------------------------------------------------------------------------------------
    // The route table: endpoint (path after /mfms/) -> action. A path ending in "/" matches every
    // path under it. Placeholders in values: $me (the user's id), $company, $name, $now.
    // ------------------------------------------------------------------------------------------

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    static {
        // start and login (SplashActivity, LoginActivity)
        route("role/login0222", Act.LOGIN).open();
        route("role/verPhone0222", Act.SEND_CODE).open();
        // register, 完善信息 (after status 4013) and forgotten password (RegisterActivity,
        // PerfectInfoActivity, ForgetPwdActivity)
        route("regist", Act.ADD, "staff").open().code("code");
        route("appregistInf", Act.UPDATE, "staff").open().by("mobile_phone").credential()
                .drop("password", "type");
        route("findPassword", Act.DETAIL, "staff").open().by("mobile_phone").checkCode("code");
        route("resetPassword", Act.UPDATE, "staff").open().by("mobile_phone").code("code");
        route("role/getAppBanner", Act.ROW, "banner").open().shape("result");
        route("role/apppermissiontree", Act.PERMISSIONS, "permissions");
        route("app/appcustom", Act.LIST, "viewcontrol").shape("array");
        route("app/getAppversion", Act.ROW, "appVersion").open().shape("result");
        route("file/city.json", Act.DOC, "city").open();
        // uploads (getTokenAPK, and the Qiniu stand-in's POST; GET upload/<key> serves the file)
        route("getTokenAPK", Act.UPLOAD_TOKEN);
        route("upload", Act.UPLOAD).open();
        route("upload/", Act.FILE).open();
        // home (HomeFragment, HomeTitleView, the approval badge)
        route("msg/apkmsgList", Act.LIST, "messages").where("receiver_id", "$me")
                .count("order_total", "messages", "receiver_id=$me", "status=1")
                .count("sys_total", "notices", "receiver_id=$me", "isRead=0");
        route("report/orderCountAndMoney", Act.TOTALS, "orders").range("timeStr", "create_time")
                .totals("ordernum", "ordermoney", "money");
        route("crmRemind/appgetRemindCount", Act.COUNT, "approvals").named("approveCount")
                .where("approver_id", "$me").where("status", "0");
        // messages and notices (MessageActivity): read (status 0 / isRead 1), pin, delete
        route("notice/selectNoticeByPage", Act.LIST, "notices").where("receiver_id", "$me")
                .shape("result:noticeList");
        route("msg/updateMessage", Act.BATCH, "messages").where("receiver_id", "$me")
                .pick("type", "1", "notices").op("action")
                .does("read", "messages", "status=0").does("read", "notices", "isRead=1")
                .does("top", "messages", "top=1").does("delete", "messages").does("delete", "notices");
        // the web pages (WebActivity; BaseUrlConst.WEB_URL is this host + "/web"), as plain HTML
        route("web/order/list/", Act.PAGE, "orders").open().page("销售订单", "id", "order_sn", "client_name",
                "salesman", "money", "create_time").link("/web/order/detail/", "/true");
        route("web/order/detail/", Act.PAGE, "orders").open().page("订单详情", "id", "order_sn",
                "client_name", "salesman", "money", "status", "create_time").view("detail");
        route("web/order/add/", Act.PAGE, "orders").open().page("代下订单", "client_name", "money")
                .view("form").stamp("status", "1").visit("dxorder_id");
        route("web/refund/list/", Act.PAGE, "refunds").open().page("销售退单", "id", "refund_sn",
                "client_name", "money", "create_time");
        route("web/refund/add/", Act.PAGE, "refunds").open().page("代下退单", "client_name", "money",
                "reason").view("form").stamp("status", "1");
        route("web/schedule/list", Act.PAGE, "schedules").open().page("日程", "chedule_date", "time_start",
                "time_end", "title", "content", "location");
        route("web/good/list", Act.PAGE, "goods").open().page("商品管理", "goods_sn", "goods_name",
                "category_name", "unit_name_min", "market_price");
        route("web/good/add/", Act.PAGE, "goods").open().page("新增商品", "goods_sn", "goods_name",
                "unit_name_min", "market_price").view("form");
        // the "my" tab
        route("customerInfo/setUserHeadPic", Act.UPDATE, "staff").id("$me").rename("head_pic", "head_appear");
        route("kefu/saveFeedBack", Act.ADD, "feedback")
                .stamp("customer_id", "$me").stamp("cust_name", "$name");
        route("mobiles/verPhone", Act.SEND_CODE).open();
        route("mobileupdatePassword", Act.UPDATE, "staff").id("$me").code("phonecode")
                .rename("newpassword", "password");
        // each area's own routes, in its own file of this package
        Visits.routes();
        Stats.routes();
        Purchase.routes();
        Approvals.routes();
        Logs.routes();
        Push.routes();
        Crm.routes();
        Order.routes();
        CarSale.routes();
        CarOrders.routes();
        CarPay.routes();
    }

    /** What a route does with its table. */
    enum Act {
        /** Rows, filtered by the request's fields and search word, paged. */
        LIST,
        /** One row by id. */
        DETAIL,
        /** Stores the request's fields as a new row (new id). */
        ADD,
        /** Sets the request's fields on the row with the id. */
        UPDATE,
        /** Number of rows the filters leave: {"count":n} (or the route's name for it). */
        COUNT,
        /** Count and sum of a field over the rows the filters leave. */
        TOTALS,
        /** The first row of a config table (the user's company's, when rows carry company_id). */
        ROW,
        /** A document of the data file, sent as it is (no envelope). */
        DOC,
        LOGIN,
        SEND_CODE,
        /** The user's permission rows (and their parents). */
        PERMISSIONS,
        UPLOAD_TOKEN,
        UPLOAD,
        FILE,
        /**
         * Does the request's "action" (see Route.does) to the rows whose ids the request lists in
         * "ids", in the table the request picks (see Route.pick).
         */
        BATCH,
        /** A web page: the rows as an HTML table, one row, or a form (GET) that adds a row (POST). */
        PAGE,
        /** The route's own Handler, for what the generic actions can't say. */
        CALL
    }

    /** What a CALL route does with a request. */
    interface Handler {
        Answer handle(Backend backend, Req req);
    }

    /** One row of the route table. */
    static final class Route {
        final Act act;
        final String table;
        boolean open;
        String shape = "page";
        String id;
        String rangeParam;
        String rangeField;
        String[] totals;
        String countName = "count";
        String codeParam;
        boolean keepCode;
        boolean credential;
        String by;
        final Set<String> drops = new HashSet<>();
        String path;
        String opParam;
        String pageTitle;
        String[] pageFields;
        String view = "list";
        String[] link;
        String visitField;
        final Map<String, String> picks = new LinkedHashMap<>();
        final Map<String, String[]> ops = new LinkedHashMap<>();
        final Map<String, String> where = new LinkedHashMap<>();
        final Map<String, String> stamps = new LinkedHashMap<>();
        final Map<String, String> renames = new LinkedHashMap<>();
        final Map<String, String[]> counts = new LinkedHashMap<>();
        Handler handler;

        Route(Act act, String table) {
            this.act = act;
            this.table = table;
        }

        /** No token needed. */
        Route open() {
            open = true;
            return this;
        }

        /** BATCH: when the request's field param equals value, the rows are in table. */
        Route pick(String param, String value, String table) {
            picks.put(param + "=" + value, table);
            return this;
        }

        /** BATCH: the request field that names what is done. */
        Route op(String param) {
            opParam = param;
            return this;
        }

        /** BATCH: what op does to the rows of table: sets "field=value"s, or deletes them (none). */
        Route does(String op, String table, String... sets) {
            ops.put(op + " " + table, sets);
            return this;
        }

        /** PAGE: the page's title and the fields it shows (a form: the fields it asks for). */
        Route page(String title, String... fields) {
            pageTitle = title;
            pageFields = fields;
            return this;
        }

        /** PAGE: "list" (default), "detail" (the id is the path's next part) or "form". */
        Route view(String view) {
            this.view = view;
            return this;
        }

        /** PAGE form: a path ending in /user_sn/signin_id (a visit's grid) files the row in that visit, linked under field. */
        Route visit(String field) {
            visitField = field;
            return this;
        }

        /** PAGE list: each row links to prefix + id + suffix. */
        Route link(String prefix, String suffix) {
            link = new String[]{prefix, suffix};
            return this;
        }

        /**
         * How data looks. Lists: "page" = {total, result:[...]} (default), "array" = [...],
         * "result:name" = {result: {total, name:[...]}}.
         * Single rows: "row" = the row (default for details), "result" = {result: row}.
         */
        Route shape(String shape) {
            this.shape = shape;
            return this;
        }

        /** A fixed filter (value may be a placeholder). */
        Route where(String field, String value) {
            where.put(field, value);
            return this;
        }

        /** The row's id comes from this value (e.g. "$me") instead of the request. */
        Route id(String value) {
            id = value;
            return this;
        }

        /** A request field is stored under another name. */
        Route rename(String param, String field) {
            renames.put(param, field);
            return this;
        }

        /** A field set on added rows (value may be a placeholder). */
        Route stamp(String field, String value) {
            stamps.put(field, value);
            return this;
        }

        /** An extra count in a list's data: rows of table matching "field=value" conditions. */
        Route count(String name, String table, String... conditions) {
            String[] spec = new String[conditions.length + 1];
            spec[0] = table;
            System.arraycopy(conditions, 0, spec, 1, conditions.length);
            counts.put(name, spec);
            return this;
        }

        /** The request field param holds a date range "yyyy-MM-dd - yyyy-MM-dd" over field. */
        Route range(String param, String field) {
            rangeParam = param;
            rangeField = field;
            return this;
        }

        /** TOTALS: the names of the count and of the sum, and the field summed. */
        Route totals(String countName, String sumName, String sumField) {
            totals = new String[]{countName, sumName, sumField};
            return this;
        }

        /** COUNT: the name of the number in data. */
        Route named(String name) {
            countName = name;
            return this;
        }

        /**
         * The request field param must hold the SMS code last sent to the user's phone (the
         * request's mobile_phone without a user); the code is used up and not stored.
         */
        Route code(String param) {
            codeParam = param;
            return this;
        }

        /** Like code(param), but the code stays good for the next request (a first of two steps). */
        Route checkCode(String param) {
            keepCode = true;
            return code(param);
        }

        /**
         * The request must sign in as the row it is about: its "password" is the row's, or with
         * "type" ver the SMS code last sent to the row's mobile_phone (used up), as at login.
         */
        Route credential() {
            credential = true;
            return this;
        }

        /** The row a detail or update is about is the one whose field equals the request's. */
        Route by(String field) {
            by = field;
            return this;
        }

        /** Request fields that are not stored. */
        Route drop(String... params) {
            drops.addAll(Arrays.asList(params));
            return this;
        }
    }

    static Route route(String path, Act act) {
        return route(path, act, null);
    }

    /** A route with its own handler. */
    static Route route(String path, Handler handler) {
        Route r = route(path, Act.CALL, null);
        r.handler = handler;
        return r;
    }

    static Route route(String path, Act act, String table) {
        Route r = new Route(act, table);
        r.path = path;
        ROUTES.put(path, r);
        return r;
    }

    // ------------------------------------------------------------------------------------------
    // Start and stop
    // ------------------------------------------------------------------------------------------

    private Backend(int port) throws IOException {
        for (String[] t : TABLES) {
            store.describe(t[0], t[1], Arrays.copyOfRange(t, 2, t.length));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the replacement on 127.0.0.1 at the port of erp.host (default 8089), once per JVM:
     * a second call returns the running one. Sets qiniu.upload.url to its upload address when that
     * setting is empty.
     */
    public static synchronized Backend start() {
        if (running != null) {
            return running;
        }
        MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = jmxName();
        try {
            if (jmx.isRegistered(name)) {
                jmx.invoke(name, "run", null, null); // stops the one another class loader started
            }
        } catch (JMException e) {
            throw new IllegalStateException("backend: can't stop the server already running", e);
        }
        URI host = URI.create(System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
        int port = host.getPort() > 0 ? host.getPort() : 80;
        try {
            running = new Backend(port);
            Runnable stop = running::stop;
            jmx.registerMBean(new StandardMBean(stop, Runnable.class), name);
        } catch (JMException e) {
            throw new IllegalStateException("backend: can't register " + JMX_NAME, e);
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't listen on 127.0.0.1:" + port, e);
        }
        String upload = System.getProperty(UPLOAD_PROPERTY);
        if (upload == null || upload.isEmpty()) {
            System.setProperty(UPLOAD_PROPERTY, "http://127.0.0.1:" + port + "/upload");
        }
        return running;
    }

    /** Stops it; the next start() starts a fresh one with the start data. */
    public void stop() {
        synchronized (Backend.class) {
            server.stop(0);
            executor.shutdown();
            if (running == this) {
                running = null;
                try {
                    ManagementFactory.getPlatformMBeanServer().unregisterMBean(jmxName());
                } catch (JMException e) {
                    // not registered
                }
            }
        }
    }

    private static ObjectName jmxName() {
        try {
            return new ObjectName(JMX_NAME);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public Store store() {
        return store;
    }

    /** How many answers the endpoint (path after /mfms/, e.g. "role/login0222") has sent. */
    public synchronized int served(String endpoint) {
        Integer n = served.get(endpoint);
        return n == null ? 0 : n;
    }

    /** Waits until the endpoint has sent at least times answers; false on timeout. */
    public synchronized boolean await(String endpoint, int times, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (served(endpoint) < times) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private synchronized void count(String endpoint) {
        if (endpoint != null) {
            served.put(endpoint, served(endpoint) + 1);
        }
        answering--;
        notifyAll();
    }

    private synchronized void asked() {
        answering++;
        lastAsked = System.currentTimeMillis();
    }

    /** True when no request is being answered and none came in the last ms milliseconds. */
    public synchronized boolean quiet(long ms) {
        return answering == 0 && System.currentTimeMillis() - lastAsked >= ms;
    }

    // ------------------------------------------------------------------------------------------
    // Requests
    // ------------------------------------------------------------------------------------------

    /** What a handler sends back. */
    static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its fields, its user and the body as it came. */
    static final class Req {
        final String path;
        final String method;
        final String contentType;
        final byte[] body;
        final JsonObject params = new JsonObject();
        JsonObject user;
        Multipart multipart;

        Req(String path, String method, String contentType, byte[] body) {
            this.path = path;
            this.method = method;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        /** A request field as text ("" when absent). */
        String p(String name) {
            return Store.text(params.get(name));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String endpoint = null;
        Answer answer;
        asked();
        try {
            String path = ex.getRequestURI().getPath();
            endpoint = path.startsWith("/mfms/") ? path.substring(6) : path.replaceFirst("^/+", "");
            Req req = new Req(endpoint, ex.getRequestMethod(),
                    ex.getRequestHeaders().getFirst("Content-Type"), Store.readAll(ex.getRequestBody()));
            readParams(req, ex.getRequestURI().getRawQuery());
            Route route = match(endpoint);
            if (route == null) {
                System.err.println("backend: no route for " + ex.getRequestMethod() + " " + path);
                answer = json(404, envelope(0, "接口不存在: " + endpoint, JsonNull.INSTANCE));
            } else {
                String token = ex.getRequestHeaders().getFirst("edmsid");
                if (token == null || token.isEmpty()) {
                    token = ex.getRequestHeaders().getFirst("cokieToken");
                }
                req.user = store.staffOf(token);
                if (!route.open && req.user == null) {
                    answer = fail(4001, "登录已失效，请重新登录");
                } else {
                    answer = run(route, req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = json(500, envelope(0, "服务器错误: " + e, JsonNull.INSTANCE));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", answer.type);
            ex.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer.body);
            }
            ex.close();
        } finally {
            count(endpoint);
        }
    }

    private static Route match(String endpoint) {
        Route r = ROUTES.get(endpoint);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String key : ROUTES.keySet()) {
            if (key.endsWith("/") && endpoint.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : ROUTES.get(best);
    }

    /** The request's fields: a JSON object body, a form body or a multipart body, and the query. */
    private static void readParams(Req req, String rawQuery) {
        if (req.contentType.toLowerCase().startsWith("multipart/")) {
            req.multipart = new Multipart(req.contentType, req.body);
            for (Map.Entry<String, Multipart.Part> e : req.multipart.parts.entrySet()) {
                if (e.getValue().fileName == null) {
                    req.params.addProperty(e.getKey(), e.getValue().text());
                }
            }
        } else {
            String text = new String(req.body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("\"")) {
                // a String body sent as a JSON string: its content is the real body
                text = JsonParser.parseString(text).getAsString().trim();
            }
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    req.params.add(e.getKey(), e.getValue());
                }
            } else if (text.contains("=")) {
                form(req.params, text);
            }
        }
        if (rawQuery != null) {
            form(req.params, rawQuery);
        }
    }

    private static void form(JsonObject into, String text) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    into.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // The actions
    // ------------------------------------------------------------------------------------------

    private Answer run(Route route, Req req) {
        if (route.codeParam != null) {
            String phone = req.user != null ? Store.text(req.user.get("mobile_phone")) : req.p("mobile_phone");
            String code = req.p(route.codeParam);
            if (route.keepCode ? !store.isCode(phone, code) : !store.useCode(phone, code)) {
                return fail(0, "验证码错误或已失效");
            }
        }
        if (route.credential) {
            JsonObject row = target(route, req);
            if (row == null) {
                return fail(0, "该手机号未注册");
            }
            String wrong = secretFault(row, req, true);
            if (wrong != null) {
                return fail(0, wrong);
            }
        }
        switch (route.act) {
            case LIST:
                return list(route, req);
            case DETAIL: {
                JsonObject row = target(route, req);
                return row == null ? fail(0, "数据不存在") : ok("查询成功", single(route, hide(route.table, row), "row"));
            }
            case ADD:
                return add(route, req);
            case UPDATE: {
                JsonObject row = target(route, req);
                if (row == null) {
                    return fail(0, "数据不存在");
                }
                JsonObject fields = fields(route, req);
                fields.addProperty("update_time", Store.now());
                JsonObject saved = store.update(route.table, Store.text(row.get(store.idField(route.table))), fields);
                return ok("修改成功", hide(route.table, saved));
            }
            case COUNT: {
                JsonObject data = new JsonObject();
                data.addProperty(route.countName, filter(route, req, store.rows(route.table)).size());
                return ok("查询成功", data);
            }
            case TOTALS:
                return totals(route, req);
            case ROW: {
                List<JsonObject> rows = filter(route, req, store.rows(route.table));
                JsonElement row = rows.isEmpty() ? JsonNull.INSTANCE : hide(route.table, rows.get(0));
                return ok("查询成功", single(route, row, "row"));
            }
            case DOC: {
                JsonElement doc = store.doc(route.table);
                return doc == null ? fail(0, "数据不存在") : json(200, doc);
            }
            case LOGIN:
                return login(req);
            case SEND_CODE:
                return sendCode(req);
            case PERMISSIONS:
                return ok("查询成功", permissions(req.user));
            case UPLOAD_TOKEN: {
                JsonObject token = new JsonObject();
                token.addProperty("token", store.newUploadToken());
                JsonObject data = new JsonObject();
                data.add("result", token);
                return ok("获取成功", data);
            }
            case UPLOAD:
                return upload(req);
            case FILE: {
                String key = req.path.substring(req.path.indexOf('/') + 1);
                byte[] bytes = store.file(key);
                if (bytes == null) {
                    return json(404, error("no such file: " + key));
                }
                String type = URLConnection.guessContentTypeFromName(key);
                return new Answer(200, type == null ? "application/octet-stream" : type, bytes);
            }
            case BATCH:
                return batch(route, req);
            case PAGE:
                return page(route, req);
            case CALL:
                return route.handler.handle(this, req);
            default:
                throw new IllegalStateException("unknown action " + route.act);
        }
    }

    Answer list(Route route, Req req) {
        List<JsonObject> rows = filter(route, req, store.rows(route.table));
        final String idField = store.idField(route.table);
        Collections.sort(rows, (a, b) -> compareIds(b.get(idField), a.get(idField))); // newest first
        int total = rows.size();
        int limit = firstInt(req, -1, "pageSize", "limit", "rows", "size", "page_size");
        if (limit > 0) {
            int offset = firstInt(req, -1, "skipCount", "offset", "start");
            if (offset < 0) {
                int page = Math.max(1, firstInt(req, 1, "page", "pageNum", "pageNo", "pageIndex"));
                offset = (page - 1) * limit;
            }
            rows = rows.subList(Math.min(offset, total), Math.min(offset + limit, total));
        }
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) {
            result.add(hide(route.table, row));
        }
        if ("array".equals(route.shape)) {
            return ok("查询成功", result);
        }
        if (route.shape.startsWith("result:")) {
            JsonObject page = new JsonObject();
            page.addProperty("total", total);
            page.add(route.shape.substring("result:".length()), result);
            JsonObject data = new JsonObject();
            data.add("result", page);
            return ok("查询成功", data);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("result", result);
        for (Map.Entry<String, String[]> c : route.counts.entrySet()) {
            String[] spec = c.getValue();
            Map<String, String> conditions = new LinkedHashMap<>();
            for (int i = 1; i < spec.length; i++) {
                String[] kv = spec[i].split("=", 2);
                conditions.put(kv[0], kv[1]);
            }
            List<JsonObject> counted = new ArrayList<>();
            for (JsonObject row : store.rows(spec[0])) {
                if (sameCompany(req, row) && matches(req, row, conditions)) {
                    counted.add(row);
                }
            }
            data.addProperty(c.getKey(), counted.size());
        }
        return ok("查询成功", data);
    }

    private Answer add(Route route, Req req) {
        JsonObject row = fields(route, req);
        for (Map.Entry<String, String> s : route.stamps.entrySet()) {
            JsonElement v = value(req, s.getValue());
            if (v != null) {
                row.add(s.getKey(), v);
            }
        }
        if (req.user != null && !row.has("company_id")) {
            row.add("company_id", req.user.get("company_id"));
        }
        if (!row.has("create_time")) {
            row.addProperty("create_time", Store.now());
        }
        return ok("添加成功", hide(route.table, store.insert(route.table, row)));
    }

    private Answer totals(Route route, Req req) {
        List<JsonObject> rows = filter(route, req, store.rows(route.table));
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            try {
                sum = sum.add(new BigDecimal(Store.text(row.get(route.totals[2]))));
            } catch (NumberFormatException e) {
                // no amount on this row
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty(route.totals[0], rows.size());
        line.addProperty(route.totals[1], sum);
        JsonArray result = new JsonArray();
        result.add(line);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok("查询成功", data);
    }

    private Answer login(Req req) {
        JsonObject staff;
        String phone = req.p("mobile_phone");
        String token = req.p("token");
        if (phone.isEmpty() && !token.isEmpty()) {
            staff = store.staffOf(token);
            if (staff == null) {
                return fail(4001, "登录已失效，请重新登录");
            }
        } else {
            if (phone.isEmpty()) {
                return fail(0, "请输入手机号");
            }
            staff = store.rowWhere("staff", "mobile_phone", phone);
            if (staff == null) {
                return fail(0, "该手机号未注册");
            }
            String wrong = secretFault(staff, req, false);
            if (wrong != null) {
                return fail(0, wrong);
            }
            if (Store.text(staff.get("cust_name")).isEmpty()) {
                // registered, but without name and company yet: 完善信息 (appregistInf), for which a
                // code stays good
                return fail(4013, "请先完善个人信息");
            }
            secretFault(staff, req, true); // uses the code up
            token = store.newToken(Store.text(staff.get(store.idField("staff"))));
        }
        JsonObject userInfo = hide("staff", staff);
        userInfo.addProperty("token", token);
        userInfo.addProperty("edms_id", token);
        JsonObject company = store.row("companies", Store.text(staff.get("company_id")));
        if (company != null && !userInfo.has("company_name")) {
            userInfo.add("company_name", company.get("company_name"));
        }
        JsonObject cityFile = new JsonObject();
        cityFile.addProperty("cityUrl", CITY_URL);
        cityFile.addProperty("cityMd5", md5(json(200, store.doc("city")).body));
        cityFile.addProperty("qiniutoken", store.newUploadToken());
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        data.add("cityFile", cityFile);
        return ok("登录成功", data);
    }

    private Answer sendCode(Req req) {
        String phone = req.p("mobile_phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        boolean registered = store.rowWhere("staff", "mobile_phone", phone) != null;
        if ("1".equals(req.p("verType"))) { // 注册: a phone not registered yet
            if (registered) {
                return fail(0, "该手机号已注册");
            }
        } else if (!registered) {
            return fail(0, "该手机号未注册");
        }
        store.sendCode(phone);
        return ok("发送成功", new JsonObject());
    }

    /**
     * Why the request's "password" (with "type" ver: the SMS code sent to the staff's phone) does
     * not sign in as staff; null when it does. use: a good code is used up.
     */
    private String secretFault(JsonObject staff, Req req, boolean use) {
        String secret = req.p("password");
        if ("ver".equals(req.p("type"))) {
            String phone = Store.text(staff.get("mobile_phone"));
            return (use ? store.useCode(phone, secret) : store.isCode(phone, secret)) ? null : "验证码错误或已失效";
        }
        return !secret.isEmpty() && secret.equals(Store.text(staff.get("password"))) ? null : "密码错误";
    }

    /** The user's permission rows: all of them for "all", else the listed ids and their parents. */
    private JsonArray permissions(JsonObject user) {
        List<JsonObject> all = store.rows("permissions");
        JsonElement granted = user.get("permissions");
        Set<String> ids = new HashSet<>();
        boolean everything = granted != null && granted.isJsonPrimitive() && "all".equals(granted.getAsString());
        if (granted != null && granted.isJsonArray()) {
            for (JsonElement id : granted.getAsJsonArray()) {
                ids.add(Store.text(id));
            }
        }
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonObject p : all) {
            byId.put(Store.text(p.get("permissionid")), p);
        }
        for (String id : new ArrayList<>(ids)) {
            JsonObject p = byId.get(id);
            while (p != null) {
                String parent = Store.text(p.get("parentid"));
                if (!ids.add(parent)) {
                    break; // already in, and so are its parents or they will be
                }
                p = byId.get(parent);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : all) {
            if (everything || ids.contains(Store.text(p.get("permissionid")))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The Qiniu stand-in's upload: multipart key, token, file; answers {"key":...,"hash":...}. */
    private Answer upload(Req req) {
        if (req.multipart == null || !req.multipart.parts.containsKey("file")) {
            return json(400, error("file is required"));
        }
        if (!store.isUploadToken(req.multipart.text("token"))) {
            return json(401, error("bad token"));
        }
        Multipart.Part file = req.multipart.parts.get("file");
        String key = req.multipart.text("key");
        if (key == null || key.isEmpty()) {
            // With no key, the file is kept under the hex MD5 of its bytes; Qiniu itself names a
            // file uploaded without a key by its etag hash.
            key = md5(file.bytes);
        }
        store.putFile(key, file.fileName, file.bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        // The hash sent back is the hex MD5 of the file's bytes, unlike Qiniu, whose upload answer
        // gives its own SHA-1-based etag in URL-safe Base64.
        answer.addProperty("hash", md5(file.bytes));
        return json(200, answer);
    }

    private Answer batch(Route route, Req req) {
        String table = route.table;
        for (Map.Entry<String, String> p : route.picks.entrySet()) {
            String[] kv = p.getKey().split("=", 2);
            if (req.p(kv[0]).equals(kv[1])) {
                table = p.getValue();
            }
        }
        String[] sets = route.ops.get(req.p(route.opParam) + " " + table);
        if (sets == null) {
            return fail(0, "不支持的操作: " + req.p(route.opParam));
        }
        JsonElement ids = req.params.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail(0, "请选择数据");
        }
        JsonObject fields = new JsonObject();
        for (String set : sets) {
            String[] kv = set.split("=", 2);
            fields.add(kv[0], kv[1].matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(kv[1])) : new JsonPrimitive(kv[1]));
        }
        int done = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject row = store.row(table, Store.text(id));
            if (row == null || !sameCompany(req, row) || !matches(req, row, route.where)) {
                continue;
            }
            if (sets.length == 0) {
                store.delete(table, Store.text(id));
            } else {
                store.update(table, Store.text(id), fields);
            }
            done++;
        }
        if (done == 0) {
            return fail(0, "数据不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", done);
        return ok("操作成功", data);
    }

    /** A web page in its plainest form: a list of rows, one row, or a form that adds a row. */
    private Answer page(Route route, Req req) {
        StringBuilder body = new StringBuilder();
        String rest = req.path.length() > route.path.length() ? req.path.substring(route.path.length()) : "";
        if ("detail".equals(route.view)) {
            JsonObject row = store.row(route.table, rest.split("/")[0]);
            if (row == null || !sameCompany(req, row)) {
                return html(404, route.pageTitle, "<p>数据不存在</p>");
            }
            body.append("<dl>");
            for (String f : route.pageFields) {
                body.append("<dt>").append(esc(f)).append("</dt><dd class=\"").append(esc(f)).append("\">")
                        .append(esc(Store.text(row.get(f)))).append("</dd>");
            }
            body.append("</dl>");
        } else if ("form".equals(route.view) && "POST".equals(req.method)) {
            for (String f : route.pageFields) {
                if (req.p(f).trim().isEmpty()) {
                    return html(400, route.pageTitle, "<p class=\"error\">请填写 " + esc(f) + "</p>");
                }
            }
            if (route.visitField != null && rest.split("/").length > 2) {
                req.params.addProperty("signin_id", rest.split("/")[2]);
            }
            Answer added = add(route, req);
            JsonObject answer = JsonParser.parseString(new String(added.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (route.visitField != null) {
                Visits.link(this, answer.getAsJsonObject("data"), route.visitField);
            }
            String id = Store.text(answer.getAsJsonObject("data").get(store.idField(route.table)));
            body.append("<p class=\"ok\">添加成功</p><p class=\"id\">").append(esc(id)).append("</p>");
        } else if ("form".equals(route.view)) {
            body.append("<form method=\"post\" action=\"/").append(esc(req.path)).append("\">");
            for (String f : route.pageFields) {
                body.append("<label>").append(esc(f)).append(" <input name=\"").append(esc(f)).append("\"></label>");
            }
            body.append("<button type=\"submit\">提交</button></form>");
        } else {
            List<JsonObject> rows = filter(route, req, store.rows(route.table));
            final String idField = store.idField(route.table);
            Collections.sort(rows, (a, b) -> compareIds(b.get(idField), a.get(idField))); // newest first
            body.append("<table><tr>");
            for (String f : route.pageFields) {
                body.append("<th>").append(esc(f)).append("</th>");
            }
            body.append("</tr>");
            for (JsonObject row : rows) {
                body.append("<tr>");
                for (String f : route.pageFields) {
                    String text = esc(Store.text(row.get(f)));
                    if (route.link != null && f.equals(idField)) {
                        text = "<a href=\"" + route.link[0] + text + route.link[1] + "\">" + text + "</a>";
                    }
                    body.append("<td class=\"").append(esc(f)).append("\">").append(text).append("</td>");
                }
                body.append("</tr>");
            }
            body.append("</table>");
        }
        return html(200, route.pageTitle, body.toString());
    }

    static Answer html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Answer(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------------------------------
    // Filters
    // ------------------------------------------------------------------------------------------

    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "page", "pageNum", "pageNo", "pageIndex", "pageSize", "limit", "rows", "size", "page_size",
            "skipCount", "offset", "start", "token", "keyword", "keyWord", "key_word", "search",
            "searchKey", "searchStr", "searchText"));
    private static final String[] KEYWORD_PARAMS = {"keyword", "keyWord", "key_word", "search",
            "searchKey", "searchStr", "searchText"};
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    /**
     * The rows the request may see: of the user's company (rows that carry company_id), matching
     * the route's fixed filters, every request field that names a field of the table, the keyword
     * and the date range.
     */
    List<JsonObject> filter(Route route, Req req, List<JsonObject> rows) {
        Set<String> fieldsOfTable = new HashSet<>();
        for (JsonObject row : rows) {
            fieldsOfTable.addAll(row.keySet());
        }
        Map<String, String> equal = new LinkedHashMap<>(route.where);
        for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
            String k = e.getKey();
            if (NOT_FILTERS.contains(k) || k.equals(route.rangeParam)
                    || !fieldsOfTable.contains(k) || route.where.containsKey(k)
                    || !e.getValue().isJsonPrimitive() || Store.text(e.getValue()).isEmpty()) {
                continue;
            }
            equal.put(k, Store.text(e.getValue()));
        }
        String keyword = "";
        for (String k : KEYWORD_PARAMS) {
            if (keyword.isEmpty()) {
                keyword = req.p(k);
            }
        }
        String[] range = route.rangeParam == null ? null : dates(req.p(route.rangeParam));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!sameCompany(req, row) || !matches(req, row, equal)) {
                continue;
            }
            if (!keyword.isEmpty() && !hasWord(row, keyword)) {
                continue;
            }
            if (range != null) {
                String day = Store.text(row.get(route.rangeField));
                day = day.length() >= 10 ? day.substring(0, 10) : day;
                if (day.compareTo(range[0]) < 0 || day.compareTo(range[1]) > 0) {
                    continue;
                }
            }
            out.add(row);
        }
        return out;
    }

    static boolean sameCompany(Req req, JsonObject row) {
        return req.user == null || !row.has("company_id")
                || Store.text(row.get("company_id")).equals(Store.text(req.user.get("company_id")));
    }

    /** Every condition holds (placeholders that can't be resolved, e.g. without a user, are skipped). */
    static boolean matches(Req req, JsonObject row, Map<String, String> conditions) {
        for (Map.Entry<String, String> c : conditions.entrySet()) {
            String want = resolve(req, c.getValue());
            if (want != null && !want.equals(Store.text(row.get(c.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /** The word stands in one of the row's name fields. */
    private static boolean hasWord(JsonObject row, String word) {
        for (String k : row.keySet()) {
            if (k.toLowerCase().endsWith("name") && Store.text(row.get(k)).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** "2024-05-01 - 2024-05-31" (or one date) as {from, to}; null when it holds no date. */
    private static String[] dates(String text) {
        Matcher m = DATE.matcher(text);
        List<String> found = new ArrayList<>();
        while (m.find()) {
            found.add(m.group());
        }
        if (found.isEmpty()) {
            return null;
        }
        return new String[]{found.get(0), found.get(found.size() - 1)};
    }

    /** A placeholder's value as text, the value itself when it is none, or null when unknown. */
    private static String resolve(Req req, String value) {
        JsonElement v = value(req, value);
        return v == null ? null : Store.text(v);
    }

    /** A placeholder's value as stored (the user's id stays a number), or null when unknown. */
    static JsonElement value(Req req, String value) {
        if (!value.startsWith("$")) {
            return new JsonPrimitive(value);
        }
        if ("$now".equals(value)) {
            return new JsonPrimitive(Store.now());
        }
        if (req.user == null) {
            return null;
        }
        switch (value) {
            case "$me":
                return req.user.get("customer_id");
            case "$company":
                return req.user.get("company_id");
            case "$name":
                return req.user.get("cust_name");
            default:
                return new JsonPrimitive(value);
        }
    }

    /** The row a detail or update is about (by the route's id, else the request's). */
    private JsonObject target(Route route, Req req) {
        String idField = store.idField(route.table);
        String id = route.id != null ? resolve(req, route.id) : req.p(idField);
        if (id == null || id.isEmpty()) {
            id = req.p("id");
        }
        JsonObject row = route.by == null ? store.row(route.table, id)
                : req.p(route.by).isEmpty() ? null : store.rowWhere(route.table, route.by, req.p(route.by));
        return row != null && sameCompany(req, row) ? row : null;
    }

    /** The request's fields as they are stored (renamed; paging and token left out). */
    private static JsonObject fields(Route route, Req req) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
            if (NOT_FILTERS.contains(e.getKey()) || e.getKey().equals(route.codeParam) || route.drops.contains(e.getKey())) {
                continue;
            }
            String name = route.renames.containsKey(e.getKey()) ? route.renames.get(e.getKey()) : e.getKey();
            out.add(name, e.getValue());
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Answers
    // ------------------------------------------------------------------------------------------

    JsonObject hide(String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        if (table != null) {
            for (String f : store.hiddenFields(table)) {
                copy.remove(f);
            }
        }
        return copy;
    }

    private static JsonElement single(Route route, JsonElement row, String defaultShape) {
        String shape = "page".equals(route.shape) ? defaultShape : route.shape;
        if ("result".equals(shape)) {
            JsonObject data = new JsonObject();
            data.add("result", row);
            return data;
        }
        return row;
    }

    private static JsonObject envelope(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static Answer ok(String msg, JsonElement data) {
        return json(200, envelope(1, msg, data));
    }

    static Answer fail(int status, String msg) {
        return json(200, envelope(status, msg, JsonNull.INSTANCE));
    }

    /** The data {result: e} that the screens read. */
    static JsonObject result(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("result", e);
        return o;
    }

    static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    static Answer json(int code, JsonElement body) {
        return new Answer(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static int firstInt(Req req, int fallback, String... names) {
        for (String n : names) {
            String v = req.p(n);
            if (!v.isEmpty()) {
                try {
                    return new BigDecimal(v).intValue();
                } catch (NumberFormatException e) {
                    // not a number: try the next name
                }
            }
        }
        return fallback;
    }

    private static int compareIds(JsonElement a, JsonElement b) {
        String x = Store.text(a);
        String y = Store.text(b);
        try {
            return new BigDecimal(x).compareTo(new BigDecimal(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
