// Replacement of the company's backend, written for this project (the real backend can't be had).
// Stats: the routes of the statistics, calls, staff positions and find-a-truck jobs:
// figures counted from the store's clients, follow-ups, orders and call records for the period and
// people asked, the staff's stored points, and the demands and addresses the app posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Stats {
    /** A call counts as effective (有效通话) from this many seconds on. */
    private static final int EFFECTIVE_SECONDS = 30;
    /** The recordings of the start data's call records (record_url names a file here). */
    private static final Path RECORDINGS = Paths.get(Store.DATA_FILE).resolveSibling("stats-calls");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}(-\\d{2})?");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Where each of the statistics' sources keeps its staff member and its client. */
    private static final String[][] SOURCES = {
            {"clients", "salesman_id", "id"},
            {"crm_tracts", "seller_id", "user_sn"},
            {"orders", "salesman_id", "client_id"}};

    private Stats() {
    }

    static void routes() {
        Backend.table("demands", "Id");
        // client statistics and performance (StatisActivity, PerformanceActivity, their pickers)
        Backend.route("custReport/customReportByYear", (b, req) -> report(b, req, 4));
        Backend.route("custReport/customReportByMonth", (b, req) -> report(b, req, 7));
        Backend.route("custReport/customReportByDay", (b, req) -> report(b, req, 10));
        Backend.route("custReport/AppCustomAchieveReport", Stats::achievement);
        Backend.route("department/getDepartListByApp", Stats::departments);
        Backend.route("call/getDepartListByApp", Stats::departments);
        // staff positions and trails (EmployeeTrailActivity, EmployeeHistoryTrailActivity)
        Backend.route("coordinatelog/getAllCustomerCoordinate", Stats::newestPoints);
        Backend.route("coordinatelog/getCustomerNewCoordinate", Stats::newestPoint);
        Backend.route("coordinatelog/getCustomerTrajectory", Stats::trail);
        // calls: leaderboards (CallListActivity), recordings (CallRecordsActivity, SearchRecordActivity)
        Backend.route("callrecord/getPersonRecordList", Stats::personRanking);
        Backend.route("callrecord/getDepRecordList", Stats::departmentRanking);
        Backend.route("callrecord/list", (b, req) -> recordings(b, req, false));
        Backend.route("callrecord/goodRedioList", (b, req) -> recordings(b, req, true));
        Backend.route("callrecord/recommend", Stats::recommend);
        Backend.route("callrecord/file/", Stats::recordingFile).open();
        // find a truck (SendDemandActivity and the screens it opens, DemandHistoryActivity)
        Backend.route("transGoods/GetAreaData", Stats::areas);
        Backend.route("transGoods/Fahuo", Stats::sendDemand);
        Backend.route("transGoods/getHuoyuanList", Backend.Act.LIST, "demands").where("Cust_id", "$me").shape("array");
        Backend.route("transGoods/UpdateHuoState", Stats::demandSent);
        Backend.route("transGoods/getUsualAddrList", Stats::usedAddresses);
        Backend.route("transGoods/deleteUsualAddr", Stats::deleteUsedAddress);
    }

    // ------------------------------------------------------------------------------------------
    // Client statistics: 0 新增客户数, 1 跟进客户数, 2 跟进客户次数, 3 成单客户数, 4 成单次数
    // ------------------------------------------------------------------------------------------

    /**
     * The five figures by year (length 4), month (7) or day (10) of the person_type/person_value
     * asked (0 everyone, 1 a department by name, 2 a staff member by id). Days and months cover
     * begin_end; years run from the first with a row to this one.
     */
    private static Backend.Answer report(Backend b, Backend.Req req, int length) {
        Predicate<String> who = people(b, req, req.p("person_type"), req.p("person_value"));
        List<List<String[]>> events = events(b, req, who);
        JsonObject data = new JsonObject();
        List<String> keys = new ArrayList<>();
        String first;
        String last;
        if (length == 4) {
            String earliest = null;
            for (List<String[]> source : events) {
                for (String[] e : source) {
                    earliest = earliest == null || e[0].compareTo(earliest) < 0 ? e[0] : earliest;
                }
            }
            int now = LocalDate.now().getYear();
            for (int y = earliest == null ? now + 1 : Integer.parseInt(earliest.substring(0, 4)); y <= now; y++) {
                keys.add(String.valueOf(y));
            }
            first = "0000";
            last = "9999";
        } else {
            String[] range = range(req.p("begin_end"));
            if (range == null || range[0].length() != length) {
                return Backend.fail(0, "请选择时间");
            }
            first = range[0];
            last = range[1];
            for (String k = first; k.compareTo(last) <= 0; k = next(k)) {
                keys.add(k);
            }
        }
        String[] lists = {"cust_list", "track_num", "track_time", "single_num", "single_time"};
        JsonArray[] columns = new JsonArray[5];
        for (int i = 0; i < 5; i++) {
            columns[i] = new JsonArray();
        }
        JsonArray dates = new JsonArray();
        JsonArray years = new JsonArray();
        for (String key : keys) {
            int[] f = figures(events, day -> day.startsWith(key));
            dates.add(key);
            for (int i = 0; i < 5; i++) {
                columns[i].add(f[i]);
            }
            JsonArray row = new JsonArray();
            // the year rows' order, as StatisActivity reads them: label, 0, 2, 1, 4, 3
            row.add(key);
            for (int i : new int[]{0, 2, 1, 4, 3}) {
                row.add(f[i]);
            }
            years.add(row);
        }
        int[] all = figures(events, day -> day.substring(0, length).compareTo(first) >= 0
                && day.substring(0, length).compareTo(last) <= 0);
        String[] totals = {"allCust", "alltrack_num", "alltrack_time", "allsingle_num", "allsingle_time"};
        for (int i = 0; i < 5; i++) {
            data.addProperty(totals[i], all[i]);
            data.add(lists[i], columns[i]);
        }
        data.add("date_str", dates);
        data.add("date", length == 4 ? years : new JsonArray());
        return Backend.ok("查询成功", data);
    }

    /** 绩效排名: each staff member's figure of the type over begin_end, highest first (none left out but zeros). */
    private static Backend.Answer achievement(Backend b, Backend.Req req) {
        String[] range = range(req.p("begin_end"));
        int type = Backend.firstInt(req, 0, "type");
        if (range == null || type < 0 || type > 4) {
            return Backend.fail(0, "请选择时间");
        }
        List<Object[]> ranks = new ArrayList<>();
        for (JsonObject staff : staff(b, req)) {
            String id = text(staff, "customer_id");
            int[] f = figures(events(b, req, id::equals), day -> day.compareTo(range[0]) >= 0
                    && day.substring(0, range[1].length()).compareTo(range[1]) <= 0);
            if (f[type] > 0) {
                ranks.add(new Object[]{text(staff, "cust_name"), f[type]});
            }
        }
        ranks.sort((x, y) -> (Integer) y[1] - (Integer) x[1]);
        JsonArray names = new JsonArray();
        JsonArray numbers = new JsonArray();
        for (Object[] r : ranks) {
            names.add((String) r[0]);
            numbers.add((Integer) r[1]);
        }
        JsonObject data = new JsonObject();
        data.add("listperson", names);
        data.add("listnum", numbers);
        return Backend.ok("查询成功", data);
    }

    /** The rows of each source as {day, staff id, client}, of the staff who passes. */
    private static List<List<String[]>> events(Backend b, Backend.Req req, Predicate<String> who) {
        List<List<String[]>> out = new ArrayList<>();
        for (String[] source : SOURCES) {
            List<String[]> events = new ArrayList<>();
            for (JsonObject row : b.store().rows(source[0])) {
                String day = day(row.has("create_time") ? row.get("create_time") : row.get("one_time"));
                if (Backend.sameCompany(req, row) && !day.isEmpty() && who.test(text(row, source[1]))) {
                    events.add(new String[]{day, text(row, source[1]), text(row, source[2])});
                }
            }
            out.add(events);
        }
        return out;
    }

    /** The five figures over the events whose day passes. */
    private static int[] figures(List<List<String[]>> events, Predicate<String> day) {
        int[] f = new int[5];
        Set<String> followed = new HashSet<>();
        Set<String> ordered = new HashSet<>();
        for (String[] e : events.get(0)) {
            f[0] += day.test(e[0]) ? 1 : 0;
        }
        for (String[] e : events.get(1)) {
            if (day.test(e[0])) {
                f[2]++;
                followed.add(e[2]);
            }
        }
        for (String[] e : events.get(2)) {
            if (day.test(e[0])) {
                f[4]++;
                ordered.add(e[2]);
            }
        }
        f[1] = followed.size();
        f[3] = ordered.size();
        return f;
    }

    /** Which staff ids a person_type/value asks for: 1 a department (and those under it) by name, 2 one id, else all. */
    private static Predicate<String> people(Backend b, Backend.Req req, String type, String value) {
        if ("2".equals(type)) {
            return value::equals;
        }
        if (!"1".equals(type)) {
            return id -> true;
        }
        Set<String> ids = new HashSet<>();
        for (JsonObject staff : staff(b, req)) {
            if (inDepartment(b, staff, d -> value.equals(text(d, "name")))) {
                ids.add(text(staff, "customer_id"));
            }
        }
        return ids::contains;
    }

    /** The staff member's department, or one above it, is one the test passes. */
    private static boolean inDepartment(Backend b, JsonObject staff, Predicate<JsonObject> test) {
        JsonObject d = b.store().row("departments", text(staff, "department_id"));
        for (int depth = 0; d != null && depth < 20; depth++) {
            if (test.test(d)) {
                return true;
            }
            d = b.store().row("departments", text(d, "parentId"));
        }
        return false;
    }

    /**
     * The departments of a level (parent_id; -1 or none is the top) for DepartmentSelectView; the
     * call screens' list (call/...) is every department, each one to pick as it is.
     */
    private static Backend.Answer departments(Backend b, Backend.Req req) {
        String parent = req.p("parent_id");
        parent = parent.isEmpty() || "-1".equals(parent) ? "0" : parent;
        JsonArray out = new JsonArray();
        for (JsonObject d : b.store().rows("departments")) {
            if (!Backend.sameCompany(req, d)) {
                continue;
            }
            if (req.path.startsWith("call/")) {
                d.addProperty("isChild_type", 0);
                out.add(d);
            } else if (parent.equals(text(d, "parentId"))) {
                out.add(d);
            }
        }
        return Backend.ok("查询成功", out);
    }

    // ------------------------------------------------------------------------------------------
    // Staff positions: the table coordinatelog, one row a point (customer_id, lat, lng, address)
    // ------------------------------------------------------------------------------------------

    /** Each staff member's newest point, named after them. */
    private static Backend.Answer newestPoints(Backend b, Backend.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject staff : staff(b, req)) {
            List<JsonObject> points = points(b, req, text(staff, "customer_id"), "");
            if (!points.isEmpty()) {
                JsonObject p = point(points.get(points.size() - 1));
                p.add("customer_id", staff.get("customer_id"));
                p.add("cust_name", staff.get("cust_name"));
                out.add(p);
            }
        }
        return result(out);
    }

    /** One staff member's newest point (create_time in milliseconds); no result when there is none. */
    private static Backend.Answer newestPoint(Backend b, Backend.Req req) {
        List<JsonObject> points = points(b, req, req.p("customer_id"), "");
        JsonObject data = new JsonObject();
        if (!points.isEmpty()) {
            JsonObject p = points.get(points.size() - 1);
            JsonObject staff = b.store().row("staff", req.p("customer_id"));
            p.addProperty("lat", text(p, "lat"));
            p.addProperty("lng", text(p, "lng"));
            p.addProperty("create_time", millis(text(p, "create_time")));
            p.addProperty("cust_name", staff == null ? "" : text(staff, "cust_name"));
            data.add("result", p);
        }
        return Backend.ok("查询成功", data);
    }

    /** One staff member's points of the day "time", in time order. */
    private static Backend.Answer trail(Backend b, Backend.Req req) {
        String day = day(req.params.get("time"));
        JsonArray out = new JsonArray();
        if (!day.isEmpty()) {
            for (JsonObject p : points(b, req, req.p("customer_id"), day)) {
                out.add(point(p));
            }
        }
        return result(out);
    }

    /** The staff member's points (of the day, when one is given), oldest first. */
    private static List<JsonObject> points(Backend b, Backend.Req req, String staffId, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : b.store().rows("coordinatelog")) {
            if (Backend.sameCompany(req, p) && staffId.equals(text(p, "customer_id"))
                    && text(p, "create_time").startsWith(day)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing(p -> text(p, "create_time")));
        return out;
    }

    private static JsonObject point(JsonObject p) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"lng", "lat", "create_time", "address"}) {
            out.add(f, p.get(f));
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Calls: the table callrecords (user_id the caller, duration in seconds, start_time,
    // record_url the recording's file, is_recom/reason/referee once recommended)
    // ------------------------------------------------------------------------------------------

    /**
     * 外呼通话记录 (or, good, 优质通话: the recommended ones), newest first, filtered by the
     * request's key: keywords1, called_num, cust_name, create_time (a range of days), time_min and
     * time_max (minutes), department (id), salesman (id), CustBeAnswer (0 answered, -1 not).
     */
    private static Backend.Answer recordings(Backend b, Backend.Req req, boolean good) {
        JsonObject key = key(req);
        String words = text(key, "keywords1");
        String[] days = range(text(key, "create_time"));
        String department = text(key, "department");
        String answered = text(key, "CustBeAnswer");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : calls(b, req)) {
            int seconds = seconds(r);
            String day = day(r.get("start_time"));
            JsonObject caller = b.store().row("staff", text(r, "user_id"));
            boolean pass = (!good || "1".equals(text(r, "is_recom")))
                    && (words.isEmpty() || (text(r, "user_name") + " " + text(r, "cust_name") + " "
                    + text(r, "called_num") + " " + text(r, "caller_num")).contains(words))
                    && text(r, "called_num").contains(text(key, "called_num"))
                    && text(r, "cust_name").contains(text(key, "cust_name"))
                    && (days == null || day.compareTo(days[0]) >= 0 && day.compareTo(days[1]) <= 0)
                    && (text(key, "time_min").isEmpty() || seconds >= Double.parseDouble(text(key, "time_min")) * 60)
                    && (text(key, "time_max").isEmpty() || seconds <= Double.parseDouble(text(key, "time_max")) * 60)
                    && (department.isEmpty() || caller != null
                    && inDepartment(b, caller, d -> department.equals(text(d, "id"))))
                    && (text(key, "salesman").isEmpty() || text(key, "salesman").equals(text(r, "user_id")))
                    && (answered.isEmpty() || "0".equals(answered) == seconds > 0);
            if (pass) {
                rows.add(r);
            }
        }
        rows.sort((x, y) -> text(y, "start_time").compareTo(text(x, "start_time")));
        return page(req, rows, null);
    }

    /** Recommends a recording: stores the reason and who recommended it. */
    private static Backend.Answer recommend(Backend b, Backend.Req req) {
        JsonObject row = b.store().row("callrecords", req.p("id"));
        if (row == null || !Backend.sameCompany(req, row)) {
            return Backend.fail(0, "数据不存在");
        }
        if (req.p("reason").trim().isEmpty()) {
            return Backend.fail(0, "请填写推荐理由");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("is_recom", 1);
        fields.addProperty("reason", req.p("reason").trim());
        fields.add("referee", req.user.get("cust_name"));
        fields.addProperty("recom_time", Store.now());
        return Backend.ok("推荐成功", b.store().update("callrecords", req.p("id"), fields));
    }

    /** A recording of the start data, by its file name (what qiniu_url points at). */
    private static Backend.Answer recordingFile(Backend b, Backend.Req req) {
        String name = req.path.substring("callrecord/file/".length());
        Path file = RECORDINGS.resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            return Backend.json(404, Backend.error("no such recording: " + name));
        }
        try {
            String type = URLConnection.guessContentTypeFromName(name);
            return new Backend.Answer(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't read " + file, e);
        }
    }

    /**
     * 通话排行榜 by person, over the key's period (time 0 today, 1 this week, 2 this month, 3
     * one_time): the callers of the department (name) or named keywords, ranked by rank.
     */
    private static Backend.Answer personRanking(Backend b, Backend.Req req) {
        JsonObject key = key(req);
        Map<String, long[]> figures = callFigures(b, req, period(text(key, "time"), text(key, "one_time")));
        String department = text(key, "department");
        JsonArray everyone = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject staff : staff(b, req)) {
            JsonObject user = new JsonObject();
            user.add("user_id", staff.get("customer_id"));
            user.add("user_name", staff.get("cust_name"));
            everyone.add(user);
            long[] f = figures.get(text(staff, "customer_id"));
            if (f == null || !text(staff, "cust_name").contains(text(key, "keywords"))
                    || !department.isEmpty() && !inDepartment(b, staff, d -> department.equals(text(d, "name")))) {
                continue;
            }
            JsonObject row = user.deepCopy();
            row.add("caller_num", staff.get("mobile_phone"));
            row.add("depart_name", staff.get("department"));
            row.addProperty("call_count", f[0]);
            row.addProperty("duration_sum", f[1]);
            row.addProperty("answer_num", f[2]);
            row.addProperty("answer_rate", ratio(f[2], f[0]));
            row.addProperty("effective_num", f[3]);
            row.addProperty("effective_rate", ratio(f[3], f[0]));
            row.addProperty("effective_duration", f[4]);
            rows.add(row);
        }
        Map<String, String> by = new HashMap<>();
        String[] fields = {"2", "duration_sum", "4", "answer_num", "5", "answer_rate", "6", "effective_num",
                "7", "effective_rate", "8", "effective_duration"};
        for (int i = 0; i < fields.length; i += 2) {
            by.put(fields[i], fields[i + 1]);
        }
        rank(rows, by.getOrDefault(text(key, "rank"), "call_count"));
        JsonObject extra = new JsonObject();
        extra.add("allUser", everyone);
        return page(req, rows, extra);
    }

    /** 通话排行榜 by department: each department with calls in the period (key time2, one_time), ranked by rank. */
    private static Backend.Answer departmentRanking(Backend b, Backend.Req req) {
        JsonObject key = key(req);
        Map<String, long[]> figures = callFigures(b, req, period(text(key, "time2"), text(key, "one_time")));
        String department = text(key, "department2");
        Map<String, long[]> departments = new LinkedHashMap<>();
        for (JsonObject staff : staff(b, req)) {
            if (!department.isEmpty() && !inDepartment(b, staff, d -> department.equals(text(d, "name")))) {
                continue;
            }
            long[] sum = departments.computeIfAbsent(text(staff, "department"), k -> new long[6]);
            long[] f = figures.getOrDefault(text(staff, "customer_id"), new long[5]);
            sum[0]++;
            for (int i = 0; i < 5; i++) {
                sum[i + 1] += f[i];
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> d : departments.entrySet()) {
            long[] s = d.getValue();
            if (s[1] == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("depart_name", d.getKey());
            row.addProperty("call_count", s[0]);
            row.addProperty("all_count", s[1]);
            row.addProperty("call_count2", ratio(s[1], s[0]));
            row.addProperty("duration_sum", s[2]);
            row.addProperty("duration_sum2", ratio(s[2], s[0]));
            row.addProperty("answer_num", s[3]);
            row.addProperty("answer_num_avg", ratio(s[3], s[0]));
            row.addProperty("effective_num", s[4]);
            row.addProperty("effective_num_avg", ratio(s[4], s[0]));
            row.addProperty("effective_duration", s[5]);
            row.addProperty("effective_duration_avg", ratio(s[5], s[0]));
            rows.add(row);
        }
        Map<String, String> by = new HashMap<>();
        String[] fields = {"3", "call_count2", "4", "duration_sum", "5", "duration_sum2", "6", "effective_num",
                "7", "effective_num_avg", "8", "answer_num", "10", "effective_duration", "11", "effective_duration_avg"};
        for (int i = 0; i < fields.length; i += 2) {
            by.put(fields[i], fields[i + 1]);
        }
        rank(rows, by.getOrDefault(text(key, "rank"), "all_count"));
        return page(req, rows, null);
    }

    /** Per caller over the days: calls, seconds, answered calls, effective calls, effective seconds. */
    private static Map<String, long[]> callFigures(Backend b, Backend.Req req, String[] days) {
        Map<String, long[]> out = new HashMap<>();
        for (JsonObject r : b.store().rows("callrecords")) {
            String day = day(r.get("start_time"));
            if (!Backend.sameCompany(req, r) || day.isEmpty() || day.compareTo(days[0]) < 0 || day.compareTo(days[1]) > 0) {
                continue;
            }
            int seconds = seconds(r);
            long[] f = out.computeIfAbsent(text(r, "user_id"), k -> new long[5]);
            f[0]++;
            f[1] += seconds;
            f[2] += seconds > 0 ? 1 : 0;
            f[3] += seconds >= EFFECTIVE_SECONDS ? 1 : 0;
            f[4] += seconds >= EFFECTIVE_SECONDS ? seconds : 0;
        }
        return out;
    }

    /** Sorts the rows by the field, highest first, and numbers them from 1. */
    private static void rank(List<JsonObject> rows, String field) {
        rows.sort((x, y) -> Double.compare(y.get(field).getAsDouble(), x.get(field).getAsDouble()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
    }

    /** The days of a period code: 1 this week, 2 this month, 3 the range given, else today. */
    private static String[] period(String code, String custom) {
        LocalDate today = LocalDate.now();
        switch (code) {
            case "1":
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                return new String[]{monday.toString(), monday.plusDays(6).toString()};
            case "2":
                return new String[]{today.withDayOfMonth(1).toString(), YearMonth.from(today).atEndOfMonth().toString()};
            case "3":
                String[] range = range(custom);
                if (range != null) {
                    return range;
                }
                // no range given: today
            default:
                return new String[]{today.toString(), today.toString()};
        }
    }

    /** The company's call records, with the caller's name and department, the time in milliseconds and the recording's address. */
    private static List<JsonObject> calls(Backend b, Backend.Req req) {
        String host = System.getProperty(Backend.HOST_PROPERTY, Backend.DEFAULT_HOST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : b.store().rows("callrecords")) {
            if (!Backend.sameCompany(req, r)) {
                continue;
            }
            JsonObject staff = b.store().row("staff", text(r, "user_id"));
            if (staff != null) {
                r.add("user_name", staff.get("cust_name"));
                r.add("depart_name", staff.get("department"));
            }
            r.addProperty("create_time", millis(text(r, "start_time")));
            String file = text(r, "record_url");
            r.addProperty("qiniu_url", file.isEmpty() || file.contains("/") ? file : host + "/mfms/callrecord/file/" + file);
            out.add(r);
        }
        return out;
    }

    private static int seconds(JsonObject call) {
        try {
            return new BigDecimal(text(call, "duration")).intValue();
        } catch (NumberFormatException e) {
            return 0; // unknown
        }
    }

    // ------------------------------------------------------------------------------------------
    // Find a truck: the tables demands (fields as DemandListBean reads them) and usual_addresses
    // ------------------------------------------------------------------------------------------

    /** The provinces (type 1), a province's cities (2, name) or a city's districts (3, name) of the city file. */
    private static Backend.Answer areas(Backend b, Backend.Req req) {
        JsonElement city = b.store().doc("city");
        JsonArray level = city == null ? new JsonArray() : city.getAsJsonObject().getAsJsonArray("result");
        int type = Backend.firstInt(req, 1, "type");
        for (int depth = 1; depth < type && level != null; depth++) {
            JsonArray below = null;
            for (JsonElement e : level) {
                JsonObject area = e.getAsJsonObject();
                if (depth == type - 1 && req.p("name").equals(text(area, "text"))) {
                    below = area.getAsJsonArray("children");
                    break;
                }
                if (depth < type - 1 && area.has("children")) {
                    below = below == null ? new JsonArray() : below;
                    below.addAll(area.getAsJsonArray("children"));
                }
            }
            level = below;
        }
        String title = type == 1 ? "pro" : type == 2 ? "city" : "area";
        JsonArray out = new JsonArray();
        for (JsonElement e : level == null ? new JsonArray() : level) {
            JsonObject area = new JsonObject();
            area.addProperty(title, text(e.getAsJsonObject(), "text"));
            area.addProperty("id", text(e.getAsJsonObject(), "value"));
            out.add(area);
        }
        return Backend.ok("查询成功", out);
    }

    /** 发货: stores the demand (state 0) and keeps its sender and receiver as used addresses. */
    private static Backend.Answer sendDemand(Backend b, Backend.Req req) {
        if (req.p("leave_place").isEmpty() || req.p("arrive_place").isEmpty()) {
            return Backend.fail(0, req.p("leave_place").isEmpty() ? "请选择出发地" : "请选择到达地");
        }
        if (req.p("goods_type").isEmpty()) {
            return Backend.fail(0, "请选择货物类型");
        }
        JsonObject row = new JsonObject();
        String[] names = {"Frompro", "Fromcity", "Fromcounty", "Topro", "Tocity", "Tocounty"};
        String[] from = req.p("leave_place").split("-");
        String[] to = req.p("arrive_place").split("-");
        for (int i = 0; i < 3; i++) {
            row.addProperty(names[i], i < from.length ? from[i] : "");
            row.addProperty(names[i + 3], i < to.length ? to[i] : "");
        }
        row.addProperty("Huolei", req.p("goods_type"));
        row.addProperty("Leixing", "0".equals(req.p("transport_type")) ? "整车配货" : "零担配货");
        row.addProperty("RequireCheType", req.p("choose_type"));
        row.addProperty("SpecificCheChang", req.p("choose_len").replace("-", "|"));
        row.addProperty("Huounit", "0".equals(req.p("huoUnit")) ? 0 : 1);
        row.addProperty("Huodanwei", "0".equals(req.p("huoUnit")) ? "公斤" : "吨");
        row.addProperty("Huoshu", whole(req.p("weight")));
        row.addProperty("Tiji", whole(req.p("size")));
        row.addProperty("Shuliang", req.p("huoNum"));
        row.addProperty("Contact", req.p("Fname"));
        row.addProperty("Cell", req.p("Ftel"));
        row.addProperty("ReceiveName", req.p("Sname"));
        row.addProperty("ReceiveTell", req.p("Stel"));
        row.addProperty("Beizhu", req.p("message"));
        row.addProperty("Daoqi", req.p("due_time"));
        row.addProperty("Changqi", "长期有效".equals(req.p("due_time")));
        row.addProperty("Time", Store.now());
        row.addProperty("State", 0);
        row.add("Cust_id", req.user.get("customer_id"));
        row.add("company_id", req.user.get("company_id"));
        JsonObject saved = b.store().insert("demands", row);
        keepAddress(b, req, "1", "leave_place", "Fname", "Ftel");
        keepAddress(b, req, "2", "arrive_place", "Sname", "Stel");
        return Backend.ok("发布成功", saved);
    }

    /** Keeps a place with its contact as the user's used address of the type, once. */
    private static void keepAddress(Backend b, Backend.Req req, String type, String place, String contact, String tel) {
        if (req.p(contact).isEmpty() && req.p(tel).isEmpty()) {
            return;
        }
        JsonObject address = new JsonObject();
        address.addProperty("type", type);
        address.addProperty("place", req.p(place));
        address.addProperty("contact", req.p(contact));
        address.addProperty("tel", req.p(tel));
        address.add("customer_id", req.user.get("customer_id"));
        for (JsonObject have : b.store().rows("usual_addresses")) {
            JsonObject same = have.deepCopy();
            same.remove("id");
            if (same.equals(address)) {
                return;
            }
        }
        b.store().insert("usual_addresses", address);
    }

    /** 常用出发地 (type 1) or 到达地 (2) of the user, newest first, those holding key. */
    private static Backend.Answer usedAddresses(Backend b, Backend.Req req) {
        List<JsonObject> rows = b.store().rows("usual_addresses");
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject a = rows.get(i);
            if (mine(req, a, "customer_id") && req.p("type").equals(text(a, "type"))
                    && (text(a, "place") + text(a, "contact") + text(a, "tel")).contains(req.p("key"))) {
                out.add(a);
            }
        }
        return Backend.ok("查询成功", out);
    }

    private static Backend.Answer deleteUsedAddress(Backend b, Backend.Req req) {
        JsonObject a = b.store().row("usual_addresses", req.p("id"));
        if (a == null || !mine(req, a, "customer_id")) {
            return Backend.fail(0, "数据不存在");
        }
        b.store().delete("usual_addresses", req.p("id"));
        return Backend.ok("删除成功", new JsonObject());
    }

    /** 已发货: the demand takes no more offers (state -1). */
    private static Backend.Answer demandSent(Backend b, Backend.Req req) {
        JsonObject d = b.store().row("demands", req.p("id"));
        if (d == null || !mine(req, d, "Cust_id")) {
            return Backend.fail(0, "数据不存在");
        }
        JsonObject state = new JsonObject();
        state.addProperty("State", -1);
        return Backend.ok("操作成功", b.store().update("demands", req.p("id"), state));
    }

    private static boolean mine(Backend.Req req, JsonObject row, String field) {
        return text(row, field).equals(Store.text(req.user.get("customer_id")));
    }

    // ------------------------------------------------------------------------------------------
    // Shared
    // ------------------------------------------------------------------------------------------

    /** The company's staff, in stored order. */
    private static List<JsonObject> staff(Backend b, Backend.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : b.store().rows("staff")) {
            if (Backend.sameCompany(req, s)) {
                out.add(s);
            }
        }
        return out;
    }

    /** One page (page, limit) of the rows: {total, result}, and the extra fields. */
    private static Backend.Answer page(Backend.Req req, List<JsonObject> rows, JsonObject extra) {
        int limit = Backend.firstInt(req, rows.size(), "limit");
        int from = Math.min(rows.size(), Math.max(0, Backend.firstInt(req, 1, "page") - 1) * limit);
        JsonArray result = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + limit))) {
            result.add(row);
        }
        JsonObject data = extra == null ? new JsonObject() : extra;
        data.addProperty("total", rows.size());
        data.add("result", result);
        return Backend.ok("查询成功", data);
    }

    private static Backend.Answer result(JsonArray rows) {
        return Backend.ok("查询成功", Backend.result(rows));
    }

    /** The request's "key" object (the call screens' filters). */
    private static JsonObject key(Backend.Req req) {
        JsonElement key = req.params.get("key");
        return key != null && key.isJsonObject() ? key.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject row, String field) {
        return Store.text(row.get(field));
    }

    /** "2024-05-01 - 2024-05-31" or "2024-01 - 2024-06" (or one date) as {from, to}; null without one. */
    private static String[] range(String text) {
        Matcher m = DAY.matcher(text);
        List<String> found = new ArrayList<>();
        while (m.find()) {
            found.add(m.group());
        }
        return found.isEmpty() ? null : new String[]{found.get(0), found.get(found.size() - 1)};
    }

    /** The next day (yyyy-MM-dd) or month (yyyy-MM). */
    private static String next(String key) {
        return key.length() == 10 ? LocalDate.parse(key).plusDays(1).toString() : YearMonth.parse(key).plusMonths(1).toString();
    }

    /** The day (yyyy-MM-dd) of a stored time: text starting with the date, or milliseconds; "" when none. */
    private static String day(JsonElement time) {
        String text = Store.text(time);
        if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return text.substring(0, 10);
        }
        if (text.matches("\\d{12,}")) {
            return Instant.ofEpochMilli(Long.parseLong(text)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return "";
    }

    /** "yyyy-MM-dd HH:mm:ss" as milliseconds (0 when it isn't one). */
    private static long millis(String time) {
        try {
            return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double ratio(long part, long whole) {
        return whole == 0 ? 0 : BigDecimal.valueOf(part).divide(BigDecimal.valueOf(whole), 4, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number typed in the form, rounded to a whole one (0 when empty). */
    private static int whole(String text) {
        try {
            return text.isEmpty() ? 0 : new BigDecimal(text).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
