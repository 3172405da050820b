// Replacement of the company's backend, written for this project (the real backend can't be had).
// Crm: the routes of clients and follow-ups (com.wt.crm, CRMApi) and the map's geocoder. A client
// is a row of "clients": its salesman (salesman_id; none: the public pool), invalid 1 (the useless
// pool), isdeal 1 (the deal pool), its type, status and source (names, with their ids), area and
// point (lat, lng), and the times of its last follow-up (track_time) and deal (deal_time). Its
// contacts, follow-ups (crm_tracts), transfers, invalid reasons and prices are rows of tables of
// their own, joined by user_sn.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

final class Crm {
    private static final String C = "clients";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Crm() {
    }

    static void routes() {
        // the lookups the screens fill from
        Backend.route("customfield/getcustomfieldslist", Backend.Act.LIST, "crm_fields").shape("array");
        Backend.route("customType/app/custTypeList", Backend.Act.LIST, "crm_types").shape("array");
        Backend.route("crmCustom/app/custStatusList", (b, r) -> result(array(b, r, "crm_statuses")));
        Backend.route("customSource/custSourceList", Backend.Act.LIST, "crm_sources").shape("array");
        Backend.route("custCanal/custCanalList", Backend.Act.LIST, "crm_channels").shape("array");
        Backend.route("crmCustom/custLevelList", (b, r) -> result(array(b, r, "crm_levels")));
        Backend.route("companySetting/custReasonList", Backend.Act.LIST, "crm_reasons").shape("array");
        Backend.route("company/getCustomerByCompanyID", (b, r) -> result(array(b, r, "staff")));
        Backend.route("crmCustom/getAllPersonByCRM", (b, r) -> result(array(b, r, "staff")));
        Backend.route("getRegionInfoByName", Crm::region);
        // the client lists (ClientManagerActivity's categories, BaseUrlConst), their counts, search
        for (String url : new String[]{"crmCustom/app/appAllList", "crmCustom/app/mylist", "crmCustom/app/seaslist",
                "crmSinglePart/app/list", "crmCustom/app/lowerlist", "crmSinglePart/app/selectAllSingleList",
                "invalidCustom/app/invalidCustomlist", "crmCustom/app/nearlist", "crmCustom/getCustomList"}) {
            Backend.route(url, (b, r) -> clientList(b, r, url));
        }
        Backend.route("crmCustom/alllist", (b, r) -> clientList(b, r, "crmCustom/alllist")); // SelectClientPop: all clients
        Backend.route("crmCustom/app/APPcrmCount", Crm::counts);
        // claim, transfers, the useless pool, the deal pool
        Backend.route("crmCustom/app/apptransferTome", Crm::claim);
        Backend.route("crmCustom/app/transferPerson", (b, r) -> transfer(b, r, false));
        Backend.route("crmCustom/app/transferOcean1130", (b, r) -> transfer(b, r, true));
        Backend.route("crmCustom/transInvalid", Crm::invalid);
        Backend.route("crmSinglePart/insertSingle", Crm::deal);
        // add, edit and the details
        Backend.route("crmCustom/app/PHONEsaveCustom", (b, r) -> save(b, r, false));
        Backend.route("crmCustom/app/PHONEupdateCustom", (b, r) -> save(b, r, true));
        Backend.route("crmCustom/app/appupdateCustom", Crm::editDetail);
        Backend.route("crmCustom/getCustomBySn", Crm::editDetail);
        Backend.route("crmCustom/getCustDetails", Crm::detail);
        Backend.route("crmCustom/app/getCustOrder", Crm::orders);
        Backend.route("crmCustom/app/getCustTansRecord", (b, r) -> Backend.ok("查询成功", page(r,
                rows(b, r, "crm_transfers", (row, x) -> same(row, "user_sn", r.p("user_sn"))), t -> t).get("result")));
        Backend.route("crmCustom/getGoodsSample", Crm::samples);
        Backend.route("web/order/add/true/", Crm::orderForm).open();
        Backend.route("call/callByApk", Crm::call);
        // contacts
        Backend.route("crmContract/app/PHONEeditContactList", (b, r) -> result(contacts(b, r, r.p("user_sn"))));
        Backend.route("crmContract/app/PHONEsaveContactManager", Crm::saveContact);
        Backend.route("crmContract/app/appconfigdefault", Crm::defaultContact);
        Backend.route("crmContract/app/deletebyidapp", Crm::deleteContact);
        Backend.route("crmContract/isRepeatByPhone", (b, r) -> phoneTaken(b, r, r.p("mobile_phone"), "")
                ? refuse("该手机号已是其他联系人的号码") : Backend.ok("可以使用", new JsonObject()));
        // follow-ups
        Backend.route("crmTract/insert", Crm::follow);
        Backend.route("crmTract/applist", (b, r) -> follows(b, r, true));
        Backend.route("crmTract/appAllList", (b, r) -> follows(b, r, false));
        Backend.route("crmTract/tractListByUserSN", Crm::history);
        Backend.route("company/companyAllGuest", Crm::guests);
        // client prices
        Backend.route("suborder/dxAppsaveprice", Crm::savePrices);
        Backend.route("suborder/custCusprice", Crm::prices);
        // the map's geocoder (LocationApi; no token)
        Backend.route("geocoder", Crm::geocoder).open();
    }

    // ---------------------------------------------------------------------------------------------
    // lookups

    /** The company's rows of a table, oldest first (lookups keep their order). */
    private static JsonArray array(Backend b, Backend.Req r, String table) {
        JsonArray out = new JsonArray();
        for (JsonObject row : b.store().rows(table)) {
            if (Backend.sameCompany(r, row)) {
                out.add(b.hide(table, row));
            }
        }
        return out;
    }

    /** A refusal; its data is an empty object, as the screens' Common<JsonObject> parse it. */
    private static Backend.Answer refuse(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", msg);
        answer.add("data", new JsonObject());
        return Backend.json(200, answer);
    }

    /** The answer {result: data}. */
    private static Backend.Answer result(JsonElement data) {
        return Backend.ok("查询成功", Backend.result(data));
    }

    /** The region ids of a province, city and district named in the city file. */
    private static Backend.Answer region(Backend b, Backend.Req r) {
        JsonObject data = new JsonObject();
        JsonElement level = b.store().doc("city").getAsJsonObject().get("result");
        String[][] names = {{"province", r.p("province")}, {"city", r.p("city")}, {"district", r.p("district")}};
        for (String[] name : names) {
            JsonObject found = null;
            for (JsonElement e : level == null ? new JsonArray() : level.getAsJsonArray()) {
                if (Store.text(e.getAsJsonObject().get("text")).equals(name[1])) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                return refuse("未找到地区: " + name[1]);
            }
            JsonObject bean = new JsonObject();
            bean.add("region_id", found.get("value"));
            bean.add("region_name", found.get("text"));
            data.add(name[0], bean);
            level = found.get("children");
        }
        return Backend.ok("查询成功", data);
    }

    // ---------------------------------------------------------------------------------------------
    // client lists

    private static boolean same(JsonObject row, String field, String value) {
        return Store.text(row.get(field)).equals(value);
    }

    private static boolean flag(JsonObject row, String field) {
        return same(row, field, "1");
    }

    private static boolean pooled(JsonObject row) {
        String s = Store.text(row.get("salesman_id"));
        return s.isEmpty() || "0".equals(s);
    }

    private static String me(Backend.Req r) {
        return Store.text(r.user.get("customer_id"));
    }

    /** The ids of the user's subordinates (crm_leaders). */
    private static Set<String> subordinates(Backend b, Backend.Req r) {
        Set<String> ids = new HashSet<>();
        for (JsonObject row : b.store().rows("crm_leaders")) {
            if (same(row, "leader_id", me(r))) {
                ids.add(Store.text(row.get("staff_id")));
            }
        }
        return ids;
    }

    /** Whether the client is in the category that the list's address names. */
    private static boolean inCategory(Backend b, Backend.Req r, String url, JsonObject row) {
        boolean invalid = flag(row, "invalid");
        String salesman = Store.text(row.get("salesman_id"));
        switch (url) {
            case "invalidCustom/app/invalidCustomlist":
                return invalid;
            case "crmCustom/app/mylist":
            case "crmCustom/getCustomList":
                return !invalid && salesman.equals(me(r));
            case "crmCustom/app/seaslist":
                return !invalid && pooled(row);
            case "crmSinglePart/app/list":
                return !invalid && flag(row, "isdeal") && salesman.equals(me(r));
            case "crmSinglePart/app/selectAllSingleList":
                return !invalid && flag(row, "isdeal");
            case "crmCustom/app/lowerlist":
                return !invalid && subordinates(b, r).contains(salesman);
            default: // all clients, nearby
                return !invalid;
        }
    }

    /** The request's filters: the fields of "key" (the nearby list sends them flat). */
    private static JsonObject filters(Backend.Req r) {
        JsonElement key = r.params.get("key");
        return key != null && key.isJsonObject() ? key.getAsJsonObject() : r.params;
    }

    private static String f(JsonObject filters, String name) {
        return Store.text(filters.get(name));
    }

    /** The name of the row of a lookup table with this id ("" when none). */
    private static String name(Backend b, String table, String id, String field) {
        JsonObject row = b.store().row(table, id);
        return row == null ? "" : Store.text(row.get(field));
    }

    private static boolean matches(Backend b, JsonObject row, JsonObject k, List<JsonObject> contacts) {
        String word = f(k, "keywords");
        if (!word.isEmpty()) {
            String type = f(k, "keytype");
            boolean found = ("".equals(type) || "1".equals(type)) && Store.text(row.get("user_name")).contains(word);
            found |= ("".equals(type) || "4".equals(type)) && Store.text(row.get("remarks")).contains(word);
            if ("".equals(type) || "2".equals(type) || "3".equals(type)) {
                String field = "3".equals(type) ? "mobile_phone" : "contact";
                found |= Store.text(row.get(field)).contains(word);
                for (JsonObject c : contacts) {
                    found |= same(c, "user_sn", Store.text(row.get("user_sn")))
                            && (("".equals(type) || "2".equals(type)) && Store.text(c.get("contact")).contains(word)
                            || ("".equals(type) || "3".equals(type)) && Store.text(c.get("mobile_phone")).contains(word));
                }
            }
            if (!found) {
                return false;
            }
        }
        if (!f(k, "custype").isEmpty() && !same(row, "custype", name(b, "crm_types", f(k, "custype"), "types"))) {
            return false;
        }
        if (!f(k, "user_status").isEmpty() && !same(row, "user_status", name(b, "crm_statuses", f(k, "user_status"), "status"))) {
            return false;
        }
        if (!f(k, "source").isEmpty() && !same(row, "source", f(k, "source"))) {
            return false;
        }
        for (String area : new String[]{"province", "city", "district"}) {
            if (!f(k, area).isEmpty() && !same(row, area, f(k, area))) {
                return false;
            }
        }
        if (!f(k, "salesman").isEmpty() && !same(row, "salesman_id", f(k, "salesman"))) {
            return false;
        }
        if (!f(k, "department").isEmpty() && !same(row, "department", name(b, "departments", f(k, "department"), "name"))) {
            return false;
        }
        String[][] ranges = {{"add_time", "create_time"}, {"in_time", "in_time"}, {"track_time", "track_time"},
                {"deal_time", "deal_time"}};
        for (String[] range : ranges) {
            String[] days = f(k, range[0]).split(" - ");
            if (days.length == 2) {
                String day = "in_time".equals(range[1]) ? inTime(row) : Store.text(row.get(range[1]));
                day = day.length() >= 10 ? day.substring(0, 10) : day;
                if (day.isEmpty() || day.compareTo(days[0].trim()) < 0 || day.compareTo(days[1].trim()) > 0) {
                    return false;
                }
            }
        }
        String follow = f(k, "followTime");
        if (!follow.isEmpty() && !"0".equals(follow)) {
            String last = Store.text(row.get("track_time"));
            if ("-1".equals(follow)) {
                return last.isEmpty();
            }
            return last.isEmpty() || last.substring(0, 10).compareTo(LocalDate.now().minusDays(Integer.parseInt(follow)).toString()) <= 0;
        }
        return true;
    }

    /** A category's clients that the filters leave, newest first (nearby: nearest first), paged. */
    private static Backend.Answer clientList(Backend b, Backend.Req r, String url) {
        JsonObject k = filters(r);
        List<JsonObject> contacts = b.store().rows("crm_contacts");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : b.store().rows(C)) {
            if (Backend.sameCompany(r, row) && inCategory(b, r, url, row) && matches(b, row, k, contacts)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> Long.parseLong(Store.text(row.get("id")))).reversed());
        if ("crmCustom/app/nearlist".equals(url)) {
            double lat = number(r.p("latitude"));
            double lng = number(r.p("longitude"));
            for (JsonObject row : rows) {
                if (row.has("lat") && row.has("lng")) {
                    double km = distance(lat, lng, number(Store.text(row.get("lat"))), number(Store.text(row.get("lng"))));
                    row.addProperty("distance", String.format("%.2f", km));
                }
            }
            rows.sort(Comparator.comparingDouble(row -> row.has("distance") ? number(Store.text(row.get("distance"))) : Double.MAX_VALUE));
        }
        return Backend.ok("查询成功", page(r, rows, row -> listed(b, row)));
    }

    /** The rows of a page (page, limit) as {total, result}. */
    private static JsonObject page(Backend.Req r, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> shape) {
        int limit = Backend.firstInt(r, 0, "limit", "pageSize");
        int page = Math.max(1, Backend.firstInt(r, 1, "page"));
        int from = limit > 0 ? Math.min((page - 1) * limit, rows.size()) : 0;
        int to = limit > 0 ? Math.min(from + limit, rows.size()) : rows.size();
        JsonArray result = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            result.add(shape.apply(row));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("result", result);
        return data;
    }

    /** A client as the lists show it (ClientBean), with the sums of its orders. */
    private static JsonObject listed(Backend b, JsonObject row) {
        JsonObject out = row.deepCopy();
        for (String nested : new String[]{"sealArea", "custCanal", "wantGoods", "invalidReasons"}) {
            out.remove(nested);
        }
        out.add("status", row.get("user_status"));
        out.addProperty("in_time", inTime(row));
        out.addProperty("add_time", inTime(row));
        out.add("last_deal_time", row.get("deal_time"));
        java.math.BigDecimal[] sums = sums(b, row);
        out.addProperty("dealMoney", sums[0].stripTrailingZeros().toPlainString());
        out.addProperty("realMoney", sums[1].stripTrailingZeros().toPlainString());
        return out;
    }

    /** When the client came to its salesman or pool (in_time), else when it was added. */
    private static String inTime(JsonObject row) {
        return Store.text(row.get(row.has("in_time") ? "in_time" : "create_time"));
    }

    /** The client's orders (the "orders" table, by client_id), newest first. */
    private static List<JsonObject> ordersOf(Backend b, JsonObject client) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : b.store().rows("orders")) {
            if (same(row, "client_id", Store.text(client.get("id")))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row.get("create_time"))).reversed());
        return rows;
    }

    /** The sums of the client's orders: their amounts (money) and what was paid on them (pay_money). */
    private static java.math.BigDecimal[] sums(Backend b, JsonObject client) {
        java.math.BigDecimal[] sums = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
        for (JsonObject row : ordersOf(b, client)) {
            sums[0] = sums[0].add(java.math.BigDecimal.valueOf(number(Store.text(row.get("money")))));
            sums[1] = sums[1].add(java.math.BigDecimal.valueOf(number(Store.text(row.get("pay_money")))));
        }
        return sums;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The number of clients in each category (ClientManagerActivity). */
    private static Backend.Answer counts(Backend b, Backend.Req r) {
        String[][] names = {{"allcount", "crmCustom/app/appAllList"}, {"mycount", "crmCustom/app/mylist"},
                {"seacount", "crmCustom/app/seaslist"}, {"chengdan", "crmSinglePart/app/list"},
                {"lowercount", "crmCustom/app/lowerlist"}, {"allchengdan", "crmSinglePart/app/selectAllSingleList"},
                {"invalid", "invalidCustom/app/invalidCustomlist"}};
        JsonObject counts = new JsonObject();
        for (String[] name : names) {
            int n = 0;
            for (JsonObject row : b.store().rows(C)) {
                if (Backend.sameCompany(r, row) && inCategory(b, r, name[1], row)) {
                    n++;
                }
            }
            counts.addProperty(name[0], n);
        }
        counts.add("company_id", r.user.get("company_id"));
        counts.add("login_customer_id", r.user.get("customer_id"));
        return result(counts);
    }

    // ---------------------------------------------------------------------------------------------
    // claim and transfers

    /** The company's client with this id or user_sn, or null. */
    private static JsonObject client(Backend b, Backend.Req r, String id, String sn) {
        JsonObject row = !id.isEmpty() ? b.store().row(C, id) : sn.isEmpty() ? null : b.store().rowWhere(C, "user_sn", sn);
        return row != null && Backend.sameCompany(r, row) ? row : null;
    }

    /**
     * Gives the client to the staff member (null: to the public pool) and records the transfer, its
     * remarks from the pattern with the operator (%1$s), the one it came from (%2$s) and to (%3$s).
     */
    private static void move(Backend b, Backend.Req r, JsonObject row, JsonObject staff, String remarks) {
        JsonObject set = new JsonObject();
        set.add("salesman_id", staff == null ? new JsonPrimitive(0) : staff.get("customer_id"));
        set.addProperty("salesman", staff == null ? "" : Store.text(staff.get("cust_name")));
        set.addProperty("department", staff == null ? "" : Store.text(staff.get("department")));
        set.addProperty("invalid", 0);
        set.addProperty("in_time", Store.now());
        set.addProperty("update_time", Store.now());
        b.store().update(C, Store.text(row.get("id")), set);
        JsonObject log = new JsonObject();
        log.add("cust_id", row.get("id"));
        log.add("user_sn", row.get("user_sn"));
        log.addProperty("checkout", pooled(row) ? "公海" : Store.text(row.get("salesman")));
        log.add("checkout_id", pooled(row) ? new JsonPrimitive(0) : row.get("salesman_id"));
        log.addProperty("checkIn", staff == null ? "公海" : Store.text(staff.get("cust_name")));
        log.add("checkIn_id", staff == null ? new JsonPrimitive(0) : staff.get("customer_id"));
        log.add("operator", r.user.get("cust_name"));
        log.add("operator_id", r.user.get("customer_id"));
        log.addProperty("remarks", String.format(remarks, Store.text(log.get("operator")), Store.text(log.get("checkout")),
                Store.text(log.get("checkIn"))));
        log.addProperty("create_time", Store.now());
        log.add("company_id", r.user.get("company_id"));
        b.store().insert("crm_transfers", log);
    }

    /** 转给我: the public pool's (or useless pool's) clients whose user_sn are listed become the user's. */
    private static Backend.Answer claim(Backend b, Backend.Req r) {
        JsonElement sns = r.params.get("user_sn");
        if (sns == null || !sns.isJsonArray() || sns.getAsJsonArray().size() == 0) {
            return refuse("请先选择客户");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement sn : sns.getAsJsonArray()) {
            JsonObject row = client(b, r, "", Store.text(sn));
            if (row == null) {
                return refuse("客户不存在");
            }
            if (!pooled(row) && !flag(row, "invalid")) {
                return refuse(Store.text(row.get("user_name")) + " 已有负责人");
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            move(b, r, row, r.user, "%1$s从%2$s领取客户");
        }
        return Backend.ok("转移成功", new JsonObject());
    }

    /** The clients listed in "crmCustom" (by id or user_sn); null when one is not the company's. */
    private static List<JsonObject> listed(Backend b, Backend.Req r) {
        JsonElement list = r.params.get("crmCustom");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return null;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = client(b, r, Store.text(item.get("id")), Store.text(item.get("user_sn")));
            if (row == null) {
                return null;
            }
            rows.add(row);
        }
        return rows;
    }

    /** To a colleague (customer_id) or, toPool, to the public pool. */
    private static Backend.Answer transfer(Backend b, Backend.Req r, boolean toPool) {
        List<JsonObject> rows = listed(b, r);
        if (rows == null) {
            return refuse("请先选择客户");
        }
        JsonObject staff = toPool ? null : b.store().row("staff", r.p("customer_id"));
        if (!toPool && (staff == null || !Backend.sameCompany(r, staff))) {
            return refuse("请选择负责人");
        }
        for (JsonObject row : rows) {
            move(b, r, row, staff, toPool ? "%1$s将客户由%2$s转入%3$s" : "%1$s将客户由%2$s转交给%3$s");
        }
        return Backend.ok("转移成功", new JsonObject());
    }

    /** To the useless pool, with the reason. */
    private static Backend.Answer invalid(Backend b, Backend.Req r) {
        List<JsonObject> rows = listed(b, r);
        if (rows == null) {
            return refuse("请先选择客户");
        }
        if (r.p("invalid_reason").isEmpty()) {
            return refuse("请选择无效理由");
        }
        for (JsonObject row : rows) {
            JsonObject reason = new JsonObject();
            reason.addProperty("invalid_reason", r.p("invalid_reason"));
            reason.addProperty("remarks", r.p("remarks"));
            reason.add("operationer", r.user.get("cust_name"));
            reason.addProperty("create_time", System.currentTimeMillis());
            JsonArray reasons = row.has("invalidReasons") ? row.getAsJsonArray("invalidReasons") : new JsonArray();
            reasons.add(reason);
            JsonObject set = new JsonObject();
            set.addProperty("invalid", 1);
            set.add("invalidReasons", reasons);
            set.addProperty("in_time", Store.now());
            b.store().update(C, Store.text(row.get("id")), set);
        }
        return Backend.ok("转移成功", new JsonObject());
    }

    /** 转移至成单库 (TransferOrderParams): the deal (status, date, amount, channels, areas) puts the client in the deal pool. */
    private static Backend.Answer deal(Backend b, Backend.Req r) {
        JsonObject row = client(b, r, "", r.p("user_sn"));
        if (row == null) {
            return refuse("客户不存在");
        }
        JsonObject set = new JsonObject();
        if (!r.p("status").isEmpty()) {
            set.add("user_status_id", r.params.get("status"));
            set.addProperty("user_status", name(b, "crm_statuses", r.p("status"), "status"));
        }
        for (String field : new String[]{"custCanal", "sealArea"}) {
            if (r.params.has(field)) {
                set.add(field, r.params.get(field));
            }
        }
        set.addProperty("isdeal", 1);
        set.addProperty("deal_time", r.p("deal_time").isEmpty() ? Store.now() : r.p("deal_time"));
        set.addProperty("update_time", Store.now());
        b.store().update(C, Store.text(row.get("id")), set);
        JsonObject single = r.params.deepCopy();
        single.add("company_id", r.user.get("company_id"));
        single.addProperty("create_time", Store.now());
        return Backend.ok("转移成功", b.store().insert("crm_singles", single));
    }

    // ---------------------------------------------------------------------------------------------
    // add, edit, details

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Adds (PHONEsaveCustom) or edits (PHONEupdateCustom, by id) a client from ClientAddBean. */
    private static Backend.Answer save(Backend b, Backend.Req r, boolean edit) {
        JsonObject in = obj(r.params.get("crmCustom"));
        String name = Store.text(in.get("user_name")).trim();
        if (name.isEmpty()) {
            return refuse("请输入客户名称");
        }
        JsonObject old = edit ? client(b, r, r.p("id"), "") : null;
        if (edit && old == null) {
            return refuse("客户不存在");
        }
        for (JsonObject other : b.store().rows(C)) {
            if (Backend.sameCompany(r, other) && same(other, "user_name", name)
                    && (old == null || !same(other, "id", Store.text(old.get("id"))))) {
                return refuse("客户名称已存在");
            }
        }
        JsonElement contacts = r.params.get("surepersonList");
        if (!edit && (contacts == null || !contacts.isJsonArray() || contacts.getAsJsonArray().size() == 0)) {
            return refuse("请输入客户联系人");
        }
        JsonObject staff = b.store().row("staff", Store.text(in.get("salesman")));
        if (staff == null || !Backend.sameCompany(r, staff)) {
            return refuse("请选择所属业务员");
        }
        JsonObject row = new JsonObject();
        String[] plain = {"user_name", "address", "lat", "lng", "head_appear", "leader", "leadermob", "signing_date",
                "cusarea", "source", "register_address", "register_phone", "deposit_bank", "account", "custarea",
                "identity_number", "invoice_title", "remarks", "user_level", "termtpye"};
        for (String field : plain) {
            if (in.has(field)) {
                row.add(field, in.get(field));
            }
        }
        row.add("phone", in.get("telphone"));
        for (String area : new String[]{"province", "city", "district"}) {
            row.add(area + "_id", in.get(area));
            row.add(area, in.get(area + "name"));
        }
        String type = Store.text(in.get("custype"));
        row.addProperty("custype_id", type);
        row.addProperty("custype", type.matches("\\d+") ? name(b, "crm_types", type, "types") : type);
        row.add("user_status_id", in.get("user_status"));
        row.addProperty("user_status", name(b, "crm_statuses", Store.text(in.get("user_status")), "status"));
        row.add("salesman_id", staff.get("customer_id"));
        row.add("salesman", staff.get("cust_name"));
        row.add("department", staff.get("department"));
        row.addProperty("ifusing", "-1".equals(r.p("ifusing")) ? -1 : 1);
        row.add("sealArea", r.params.has("sealArea") ? r.params.get("sealArea") : new JsonArray());
        row.add("custCanal", r.params.has("custCanal") ? r.params.get("custCanal") : new JsonArray());
        row.add("wantGoods", r.params.has("wantFoods") ? r.params.get("wantFoods") : new JsonArray());
        row.addProperty("update_time", Store.now());
        if (edit) {
            if (!r.p("mobile_phone").isEmpty()) {
                row.addProperty("mobile_phone", r.p("mobile_phone"));
            }
            return Backend.ok("修改成功", b.store().update(C, Store.text(old.get("id")), row));
        }
        JsonObject first = contacts.getAsJsonArray().get(0).getAsJsonObject();
        long next = 1;
        for (JsonObject other : b.store().rows(C)) {
            next = Math.max(next, Long.parseLong(Store.text(other.get("id"))) + 1);
        }
        String sn = String.format("KH%04d", next);
        row.addProperty("id", next);
        row.addProperty("user_sn", sn);
        row.add("contact", first.get("contact"));
        row.add("mobile_phone", r.p("mobile_phone").isEmpty() ? first.get("mobile_phone") : r.params.get("mobile_phone"));
        row.add("entry_person", r.user.get("cust_name"));
        row.addProperty("create_time", Store.now());
        row.addProperty("in_time", Store.now());
        row.add("company_id", r.user.get("company_id"));
        JsonObject saved = b.store().insert(C, row);
        boolean isDefault = true;
        for (JsonElement c : contacts.getAsJsonArray()) {
            JsonObject contact = c.getAsJsonObject().deepCopy();
            contact.remove("id");
            contact.addProperty("user_sn", sn);
            contact.addProperty("type", isDefault ? 1 : 2);
            contact.add("company_id", r.user.get("company_id"));
            b.store().insert("crm_contacts", contact);
            isDefault = false;
        }
        return Backend.ok("新增客户成功", saved);
    }

    private static long millis(JsonElement time) {
        String text = Store.text(time);
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        if (text.length() == 10) {
            text += " 00:00:00";
        }
        try {
            return LocalDateTime.parse(text, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonArray contacts(Backend b, Backend.Req r, String sn) {
        List<JsonObject> rows = rows(b, r, "crm_contacts", (row, x) -> same(row, "user_sn", sn));
        rows.sort(Comparator.comparing((JsonObject row) -> !flag(row, "type")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("checked", flag(row, "type")); // the default contact comes ticked
            out.add(row);
        }
        return out;
    }

    /** The company's rows of a table that the test keeps, in stored order. */
    private static List<JsonObject> rows(Backend b, Backend.Req r, String table, BiPredicate<JsonObject, Backend.Req> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : b.store().rows(table)) {
            if (Backend.sameCompany(r, row) && keep.test(row, r)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray areas(JsonObject row) {
        JsonArray out = new JsonArray();
        for (JsonElement e : row.has("sealArea") ? row.getAsJsonArray("sealArea") : new JsonArray()) {
            JsonObject area = new JsonObject();
            area.add("area_id", obj(e).get("AreaId"));
            area.add("area_name", obj(e).get("AreaName"));
            out.add(area);
        }
        return out;
    }

    private static JsonArray channels(Backend b, JsonObject row) {
        JsonArray out = new JsonArray();
        for (JsonElement e : row.has("custCanal") ? row.getAsJsonArray("custCanal") : new JsonArray()) {
            JsonObject canal = new JsonObject();
            canal.addProperty("canal_id", Integer.parseInt(Store.text(e)));
            canal.addProperty("canal_name", name(b, "crm_channels", Store.text(e), "canal"));
            out.add(canal);
        }
        return out;
    }

    /** The id of the client's type or status (field_id, else the lookup row named by field; 0 when none). */
    private static int idOf(Backend b, String table, String nameField, JsonObject row, String field) {
        String id = Store.text(row.get(field + "_id"));
        if (id.matches("\\d+")) {
            return Integer.parseInt(id);
        }
        JsonObject named = b.store().rowWhere(table, nameField, Store.text(row.get(field)));
        return named == null || Store.text(row.get(field)).isEmpty() ? 0 : named.get("id").getAsInt();
    }

    /** The client as the edit form, the follow-up history and the deal form read it (ClientDetailsBean). */
    private static Backend.Answer editDetail(Backend b, Backend.Req r) {
        JsonObject row = client(b, r, "", r.p("user_sn"));
        if (row == null) {
            return refuse("客户不存在");
        }
        JsonObject info = listed(b, row);
        info.add("salesman", row.has("salesman_id") ? row.get("salesman_id") : new JsonPrimitive(0));
        info.add("cust_name", row.get("salesman"));
        info.addProperty("user_status", idOf(b, "crm_statuses", "status", row, "user_status"));
        info.addProperty("custype", idOf(b, "crm_types", "types", row, "custype"));
        info.add("custype_name", row.get("custype"));
        for (String area : new String[]{"province", "city", "district"}) {
            info.add(area, row.has(area + "_id") ? row.get(area + "_id") : new JsonPrimitive(0));
            info.add(area + "name", row.get(area));
        }
        info.addProperty("create_time", millis(row.get("create_time")));
        info.addProperty("update_time", millis(row.get("update_time")));
        info.addProperty("isdeal", flag(row, "isdeal") ? 1 : 0);
        JsonObject result = new JsonObject();
        result.add("crmCustInfo", info);
        result.add("custContacts", contacts(b, r, Store.text(row.get("user_sn"))));
        result.add("sealArea", areas(row));
        result.add("custCanal", channels(b, row));
        result.add("wantGoods", row.has("wantGoods") ? row.get("wantGoods") : new JsonArray());
        return result(result);
    }

    /** The client's detail tab (NewClientDetailBean). */
    private static Backend.Answer detail(Backend b, Backend.Req r) {
        JsonObject row = client(b, r, r.p("id"), r.p("user_sn"));
        if (row == null) {
            return refuse("客户不存在");
        }
        JsonObject info = new JsonObject();
        String[] plain = {"id", "user_sn", "user_name", "signing_date", "mobile_phone", "address", "head_appear",
                "remarks", "invoice_title", "identity_number", "register_address", "register_phone", "deposit_bank", "account"};
        for (String field : plain) {
            info.add(field, row.get(field));
        }
        info.add("custype_name", row.get("custype"));
        info.add("status", row.get("user_status"));
        info.add("provincename", row.get("province"));
        info.add("cityname", row.get("city"));
        info.add("districtname", row.get("district"));
        info.add("custArea", row.get("custarea"));
        info.addProperty("sourceName", name(b, "crm_sources", Store.text(row.get("source")), "source"));
        info.addProperty("ifusingName", same(row, "ifusing", "-1") ? "停用" : "启用");
        info.addProperty("create_time", millis(row.get("create_time")));
        info.addProperty("add_time", millis(row.get("in_time")));
        JsonArray canals = new JsonArray();
        for (JsonElement c : channels(b, row)) {
            canals.add(c.getAsJsonObject().get("canal_name"));
        }
        info.add("canalList", canals);
        info.add("sealArealist", areas(row));
        JsonObject result = new JsonObject();
        result.add("crmCustInfo", info);
        result.add("custContacts", contacts(b, r, Store.text(row.get("user_sn"))));
        JsonArray reasons = new JsonArray();
        for (JsonElement e : row.has("invalidReasons") ? row.getAsJsonArray("invalidReasons") : new JsonArray()) {
            JsonObject reason = obj(e).deepCopy(); // the app shows invalid_reason alone: the remark goes with it
            String remark = Store.text(reason.get("remarks"));
            if (!remark.isEmpty() && !remark.equals(Store.text(reason.get("invalid_reason")))) {
                reason.addProperty("invalid_reason", Store.text(reason.get("invalid_reason")) + "（" + remark + "）");
            }
            reasons.add(reason);
        }
        result.add("incalidReason", reasons);
        JsonArray wanted = new JsonArray();
        for (JsonElement e : row.has("wantGoods") ? row.getAsJsonArray("wantGoods") : new JsonArray()) {
            JsonObject good = obj(e);
            JsonObject w = new JsonObject();
            for (String field : new String[]{"goods_id", "goods_name", "goods_sn", "pic_url", "market_price", "unit_name_min",
                    "ex_factory", "goods_barcode"}) {
                w.add(field, good.get(field));
            }
            wanted.add(w);
        }
        result.add("wantGoods", wanted);
        return result(result);
    }

    /** The client's orders (amount, paid: pay_money, the goods lines' count) and their sums. */
    private static Backend.Answer orders(Backend b, Backend.Req r) {
        JsonObject client = client(b, r, r.p("cust_id"), "");
        if (client == null) {
            return refuse("客户不存在");
        }
        List<JsonObject> rows = ordersOf(b, client);
        JsonArray list = new JsonArray();
        for (JsonElement e : page(r, rows, o -> o).getAsJsonArray("result")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject order = new JsonObject();
            order.addProperty("amount", (int) number(Store.text(row.get("pay_money"))));
            order.addProperty("payment_money", (int) number(Store.text(row.get("money"))));
            order.addProperty("goods_count", row.has("goods") ? row.getAsJsonArray("goods").size() : 0);
            order.add("order_sn", row.get("order_sn"));
            order.add("order_id", row.get("id"));
            order.add("operationer", row.get("salesman"));
            order.add("order_time", row.get("create_time"));
            order.addProperty("order_status", "1".equals(Store.text(row.get("status"))) ? "已下单" : Store.text(row.get("status")));
            list.add(order);
        }
        java.math.BigDecimal[] sums = sums(b, client);
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        data.addProperty("dealMoney", sums[0].intValue());
        data.addProperty("realMoney", sums[1].intValue());
        return Backend.ok("查询成功", data);
    }

    /** 代客下单 (/web/order/add/true/<user_sn>): the form, and the order it posts, stored with the client of the path. */
    private static Backend.Answer orderForm(Backend b, Backend.Req r) {
        String sn = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject client = b.store().rowWhere(C, "user_sn", sn);
        if (client == null) {
            return Backend.html(404, "代下订单", "<p>客户不存在</p>");
        }
        String name = Backend.esc(Store.text(client.get("user_name")));
        if (!"POST".equals(r.method)) {
            return Backend.html(200, "代下订单", "<form method=\"post\" action=\"/" + Backend.esc(r.path) + "\"><p class=\"client_name\">"
                    + name + "</p><label>money <input name=\"money\"></label><button type=\"submit\">提交</button></form>");
        }
        if (number(r.p("money")) <= 0) {
            return Backend.html(400, "代下订单", "<p class=\"error\">请填写 money</p>");
        }
        JsonObject order = new JsonObject();
        order.add("client_id", client.get("id"));
        order.add("client_name", client.get("user_name"));
        order.add("salesman_id", client.get("salesman_id"));
        order.add("salesman", client.get("salesman"));
        order.addProperty("money", new java.math.BigDecimal(r.p("money").trim()));
        order.addProperty("order_sn", "XS" + System.currentTimeMillis());
        order.addProperty("status", 1);
        order.addProperty("create_time", Store.now());
        order.add("company_id", client.get("company_id"));
        JsonObject saved = b.store().insert("orders", order);
        return Backend.html(200, "代下订单", "<p class=\"ok\">添加成功</p><p class=\"id\">" + Store.text(saved.get("id")) + "</p>");
    }

    /** The client's sample applications (approvals of kind 1 whose xuanzekehu is its id), newest first. */
    private static Backend.Answer samples(Backend b, Backend.Req r) {
        JsonObject client = client(b, r, "", r.p("user_sn"));
        List<JsonObject> rows = rows(b, r, "approvals", (row, x) -> client != null && same(row, "apply_kind", "1")
                && same(row, "xuanzekehu", Store.text(client.get("id"))));
        rows.sort(Comparator.comparingLong((JsonObject row) -> millis(row.get("create_time"))).reversed());
        String[] states = {"审批中", "审批通过", "审批未通过"};
        return Backend.ok("查询成功", page(r, rows, row -> {
            JsonObject out = new JsonObject();
            out.add("approval_id", row.get("id"));
            out.add("create_time", row.get("create_time"));
            out.add("operationer", row.get("applicant_name"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : row.has("goodsbox") ? row.getAsJsonArray("goodsbox") : new JsonArray()) {
                JsonObject g = obj(e);
                JsonObject good = new JsonObject();
                String[][] names = {{"goods_id", "goods_id"}, {"goods_name", "goods_name"}, {"goods_sn", "goods_sn"},
                        {"goods_barcode", "barcode"}, {"goods_pic_url", "pic_url"}, {"order_price", "price"},
                        {"order_sum", "num"}, {"order_unit", "unit"}, {"money", "money"}};
                for (String[] n : names) {
                    good.add(n[0], g.get(n[1]));
                }
                goods.add(good);
            }
            out.add("sampleGoods", goods);
            out.addProperty("simple_money", number(Store.text(row.get("goods_money"))));
            int state = (int) number(Store.text(row.get("status")));
            out.addProperty("status", String.valueOf(state + 1)); // the tab's 1 waiting, 2 passed, 3 rejected (red)
            out.addProperty("statusStr", states[Math.max(0, Math.min(2, state))]);
            return out;
        }));
    }

    /** 拨打电话: records the call the app asks for. */
    private static Backend.Answer call(Backend b, Backend.Req r) {
        if (!r.p("called_num").matches("[\\d-]{5,}")) {
            return refuse("号码不正确");
        }
        JsonObject row = new JsonObject();
        row.add("called_num", r.params.get("called_num"));
        row.add("caller_id", r.user.get("customer_id"));
        row.add("company_id", r.user.get("company_id"));
        row.addProperty("status", 0); // open until the phone reports the call push
        row.addProperty("create_time", Store.now());
        JsonObject saved = b.store().insert("calls", row);
        JsonObject data = new JsonObject();
        data.add("id", saved.get("id"));
        data.add("source", r.params.get("called_num"));
        return Backend.ok("呼叫成功", data);
    }

    // ---------------------------------------------------------------------------------------------
    // contacts

    /** Another contact (not the one with id except) has this phone. */
    private static boolean phoneTaken(Backend b, Backend.Req r, String phone, String except) {
        for (JsonObject row : rows(b, r, "crm_contacts", (row, x) -> true)) {
            if (!phone.isEmpty() && same(row, "mobile_phone", phone) && !same(row, "id", except)) {
                return true;
            }
        }
        return false;
    }

    /** Adds (id 0) or edits a contact of the client user_sn. */
    private static Backend.Answer saveContact(Backend b, Backend.Req r) {
        if (r.p("contact").trim().isEmpty()) {
            return refuse("请输入联系人姓名");
        }
        String id = "0".equals(r.p("id")) ? "" : r.p("id");
        if (phoneTaken(b, r, r.p("mobile_phone"), id)) {
            return refuse("该手机号已是其他联系人的号码");
        }
        if (client(b, r, "", r.p("user_sn")) == null) {
            return refuse("客户不存在");
        }
        JsonObject row = r.params.deepCopy();
        row.remove("id");
        if (!id.isEmpty()) {
            return Backend.ok("修改成功", b.store().update("crm_contacts", id, row));
        }
        if (contacts(b, r, r.p("user_sn")).size() == 0) {
            row.addProperty("type", 1);
        }
        row.add("company_id", r.user.get("company_id"));
        return Backend.ok("添加成功", b.store().insert("crm_contacts", row));
    }

    private static JsonObject contact(Backend b, Backend.Req r) {
        JsonObject row = b.store().row("crm_contacts", r.p("id"));
        return row != null && Backend.sameCompany(r, row) ? row : null;
    }

    /** Makes the contact its client's default (type 1; the others 2) and its phone the client's. */
    private static Backend.Answer defaultContact(Backend b, Backend.Req r) {
        JsonObject row = contact(b, r);
        if (row == null) {
            return refuse("联系人不存在");
        }
        for (JsonElement e : contacts(b, r, Store.text(row.get("user_sn")))) {
            JsonObject set = new JsonObject();
            set.addProperty("type", same(e.getAsJsonObject(), "id", r.p("id")) ? 1 : 2);
            b.store().update("crm_contacts", Store.text(e.getAsJsonObject().get("id")), set);
        }
        JsonObject client = client(b, r, "", Store.text(row.get("user_sn")));
        if (client != null) {
            JsonObject set = new JsonObject();
            set.add("contact", row.get("contact"));
            set.add("mobile_phone", row.get("mobile_phone"));
            b.store().update(C, Store.text(client.get("id")), set);
        }
        return Backend.ok("设置成功", new JsonObject());
    }

    private static Backend.Answer deleteContact(Backend b, Backend.Req r) {
        JsonObject row = contact(b, r);
        if (row == null) {
            return refuse("联系人不存在");
        }
        if (flag(row, "type")) {
            return refuse("默认联系人不能删除");
        }
        b.store().delete("crm_contacts", r.p("id"));
        return Backend.ok("删除成功", new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------
    // follow-ups

    /** Stores a follow-up (FollowUpAddActivity): the client's status and last follow-up time follow it. */
    private static Backend.Answer follow(Backend b, Backend.Req r) {
        JsonObject client = client(b, r, "", r.p("user_sn"));
        if (client == null) {
            return refuse("请选择客户");
        }
        if (r.p("one_content").trim().isEmpty()) {
            return refuse("请输入跟进内容");
        }
        JsonObject row = r.params.deepCopy();
        row.add("user_name", client.get("user_name"));
        row.add("user_status", r.params.has("status") ? r.params.get("status") : client.get("user_status"));
        row.remove("status");
        row.add("custype", client.get("custype_id"));
        row.add("seller", r.user.get("cust_name"));
        row.add("seller_id", r.user.get("customer_id"));
        JsonArray names = new JsonArray();
        for (JsonElement n : r.params.has("contactList") ? r.params.getAsJsonArray("contactList") : new JsonArray()) {
            names.add(n);
        }
        row.addProperty("contact", String.join("、", toStrings(names)));
        row.add("contactList", names);
        row.addProperty("create_time", System.currentTimeMillis());
        row.add("company_id", r.user.get("company_id"));
        JsonObject saved = b.store().insert("crm_tracts", row);
        JsonObject set = new JsonObject();
        set.addProperty("track_time", Store.now());
        if (!r.p("status").isEmpty()) {
            set.add("user_status", r.params.get("status"));
            set.add("user_status_id", r.params.get("user_status"));
        }
        b.store().update(C, Store.text(client.get("id")), set);
        return Backend.ok("添加成功", saved);
    }

    private static List<String> toStrings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(Store.text(e)));
        return out;
    }

    /** A follow-up with its times in milliseconds (start data may write them as text), and also as text (the history shows them). */
    private static JsonObject tract(JsonObject row) {
        JsonObject out = row.deepCopy();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        if (row.has("create_time")) {
            out.addProperty("create_time", millis(row.get("create_time")));
        }
        for (String t : new String[]{"one_time", "two_time"}) {
            long at = row.has(t) ? millis(row.get(t)) : 0;
            if (at > 0) {
                out.addProperty(t, at);
                out.addProperty(t + "format", java.time.Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).format(day));
            }
        }
        return out;
    }

    /** 跟进明细: mine (the user's own) or all (the user's and the subordinates'), filtered by "key". */
    private static Backend.Answer follows(Backend b, Backend.Req r, boolean mine) {
        JsonObject k = filters(r);
        Set<String> sellers = new HashSet<>();
        sellers.add(me(r));
        if (!mine) {
            sellers.addAll(subordinates(b, r));
        }
        String person = f(k, "followperson");
        String chosen = f(k, "depOrSeller");
        String[] range = f(k, "one_time").split(" - ");
        List<JsonObject> rows = rows(b, r, "crm_tracts", (row, x) -> {
            if (!sellers.contains(Store.text(row.get("seller_id")))) {
                return false;
            }
            if ("2".equals(person) && !same(row, "seller_id", chosen)) {
                return false;
            }
            if ("1".equals(person)) {
                JsonObject staff = b.store().row("staff", Store.text(row.get("seller_id")));
                if (staff == null || !same(staff, "department_id", chosen)) {
                    return false;
                }
            }
            if (!f(k, "user_sn").isEmpty() && !same(row, "user_sn", f(k, "user_sn"))) {
                return false;
            }
            if (!f(k, "followtype").isEmpty() && !"0".equals(f(k, "followtype")) && !same(row, "type", f(k, "followtype"))) {
                return false;
            }
            if (!f(k, "keywords").isEmpty() && !Store.text(row.get("user_name")).contains(f(k, "keywords"))
                    && !Store.text(row.get("one_content")).contains(f(k, "keywords"))) {
                return false;
            }
            if (range.length == 2) {
                String day = tract(row).has("one_timeformat") ? Store.text(tract(row).get("one_timeformat")).substring(0, 10) : "";
                return day.compareTo(range[0].trim()) >= 0 && day.compareTo(range[1].trim()) <= 0;
            }
            return true;
        });
        rows.sort(Comparator.comparingLong((JsonObject row) -> millis(row.get("create_time"))).reversed());
        return Backend.ok("查询成功", page(r, rows, Crm::tract));
    }

    /** A client's follow-ups, newest first (FollowUpHistoryActivity, the detail's tab). */
    private static Backend.Answer history(Backend b, Backend.Req r) {
        List<JsonObject> rows = rows(b, r, "crm_tracts", (row, x) -> same(row, "user_sn", r.p("user_sn")));
        rows.sort(Comparator.comparingLong((JsonObject row) -> millis(row.get("create_time"))).reversed());
        return Backend.ok("查询成功", page(r, rows, Crm::tract));
    }

    /** The company's clients, for the follow-up filters (FollowClientBean). */
    private static Backend.Answer guests(Backend b, Backend.Req r) {
        JsonArray infos = new JsonArray();
        for (JsonObject row : rows(b, r, C, (row, x) -> !flag(row, "invalid"))) {
            JsonObject info = new JsonObject();
            info.add("company_name", row.get("user_name"));
            info.add("id", row.get("id"));
            info.add("user_sn", row.get("user_sn"));
            infos.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("companyInfos", infos);
        return result(result);
    }

    // ---------------------------------------------------------------------------------------------
    // client prices

    /** The client's price row of a goods item, or null. */
    private static JsonObject price(Backend b, String sn, String goodsId) {
        for (JsonObject row : b.store().rows("crm_prices")) {
            if (same(row, "user_sn", sn) && same(row, "goods_id", goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** Keeps the client's special price of each goods item in goodsPrice (JSON text); an empty one drops it. */
    private static Backend.Answer savePrices(Backend b, Backend.Req r) {
        String sn = r.p("user_sn");
        if (client(b, r, "", sn) == null) {
            return refuse("客户不存在");
        }
        JsonArray goods = JsonParser.parseString(r.p("goodsPrice").isEmpty() ? "[]" : r.p("goodsPrice")).getAsJsonArray();
        if (goods.size() == 0) {
            return refuse("请选择商品");
        }
        for (JsonElement e : goods) {
            String id = Store.text(e.getAsJsonObject().get("goods_id"));
            String value = Store.text(e.getAsJsonObject().get("special_price"));
            JsonObject old = price(b, sn, id);
            if (old != null) {
                b.store().delete("crm_prices", Store.text(old.get("id")));
            }
            if (!value.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("user_sn", sn);
                row.addProperty("goods_id", Long.parseLong(id));
                row.addProperty("special_price", new java.math.BigDecimal(value));
                row.add("company_id", r.user.get("company_id"));
                b.store().insert("crm_prices", row);
            }
        }
        return Backend.ok("保存成功", new JsonObject());
    }

    /** The company's goods (by name with "key"), each with the client's special price (0: none). */
    private static Backend.Answer prices(Backend b, Backend.Req r) {
        List<JsonObject> rows = rows(b, r, "goods", (row, x) -> Store.text(row.get("goods_name")).contains(r.p("key")));
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, rows, row -> {
            JsonObject price = price(b, r.p("user_sn"), Store.text(row.get("goods_id")));
            row.add("special_price", price == null ? new JsonPrimitive(0) : price.get("special_price"));
            return row;
        }).getAsJsonArray("result")) {
            out.add(e);
        }
        return Backend.ok("查询成功", out);
    }

    // ---------------------------------------------------------------------------------------------
    // the geocoder (天地图's answer shapes): type=geocode with postStr {lon, lat} answers the nearest
    // place; ds {keyWord} the place whose name is in the words or holds them.

    private static Backend.Answer geocoder(Backend b, Backend.Req r) {
        List<JsonObject> places = b.store().rows("places");
        JsonObject answer = new JsonObject();
        if ("geocode".equals(r.p("type"))) {
            JsonObject point = JsonParser.parseString(r.p("postStr")).getAsJsonObject();
            double lon = number(Store.text(point.get("lon")));
            double lat = number(Store.text(point.get("lat")));
            // Reverse lookups here only sort the stored "places" rows by distance and answer the
            // nearest one, however far off it lies, and they echo the asked point back as its
            // location; the 天地图 geocoder instead works out the address from the point against its
            // own map data.
            places.sort(Comparator.comparingDouble(p -> distance(lat, lon, number(Store.text(p.get("lat"))), number(Store.text(p.get("lon"))))));
            if (places.isEmpty()) {
                answer.addProperty("status", "1");
                return Backend.json(200, answer);
            }
            JsonObject place = places.get(0);
            JsonObject component = new JsonObject();
            for (String f : new String[]{"province", "city", "county", "address"}) {
                component.add(f, place.get(f));
            }
            component.addProperty("nation", "中国");
            component.add("poi", place.get("name"));
            JsonObject location = new JsonObject();
            location.addProperty("lon", lon);
            location.addProperty("lat", lat);
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", Store.text(place.get("province")) + Store.text(place.get("city"))
                    + Store.text(place.get("county")) + Store.text(place.get("address")));
            result.add("location", location);
            result.add("addressComponent", component);
            answer.add("result", result);
            answer.addProperty("status", "0");
            return Backend.json(200, answer);
        }
        String words = Store.text(obj(JsonParser.parseString(r.p("ds").isEmpty() ? "{}" : r.p("ds"))).get("keyWord"));
        // Forward lookups likewise match only against the stored places, by one name or address
        // containing the other, where the real service searches its own map data for the words.
        for (JsonObject place : places) {
            String name = Store.text(place.get("name"));
            String full = Store.text(place.get("province")) + Store.text(place.get("city")) + Store.text(place.get("county"))
                    + Store.text(place.get("address"));
            if (!words.isEmpty() && (words.contains(name) || name.contains(words) || full.contains(words) || words.contains(full))) {
                JsonObject location = new JsonObject();
                location.addProperty("score", 100);
                location.addProperty("level", "道路");
                location.add("lon", place.get("lon"));
                location.add("lat", place.get("lat"));
                location.addProperty("keyWord", words);
                answer.add("location", location);
                answer.addProperty("status", "0");
                return Backend.json(200, answer);
            }
        }
        answer.addProperty("status", "101");
        answer.addProperty("msg", "无结果");
        return Backend.json(200, answer);
    }
}
