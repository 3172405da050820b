// Replacement of the company's backend, written for this project (the real backend can't be had).
// Logs: the routes of the logs, schedule and attendance jobs (ReportApi and AttendApi of
// com.wt.logandpunch, PunchStaticApi): logs with their comments, a schedule entry, punches checked
// against the user's punch group, and the attendance counts made from those punches.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Who sees whom: a user's subordinates are the other staff of the departments beneath his own (the
 * whole company for its administrator, whose permissions are "all"); his team is he and they.
 * A punch group (table punch_groups) names its members, its work times, its place (lat, lng,
 * radius in metres) and/or its Wi-Fi (name, MAC), its work days (1 Monday ... 7 Sunday) and
 * whether a punch needs a photo (isPhoto 0).
 */
final class Logs {
    private static final String[] REPORT_TABS = {"getAllReportList", "getReportList", "getLowerReportList",
            "getRelateReportList"};
    private static final String[] STATUS_NAMES = {"未打卡", "正常", "迟到", "早退", "旷工", "外勤"};
    private static final int LACK = 0, NORMAL = 1, LATE = 2, EARLY = 3, ABSENT = 4, OUT = 5;

    private Logs() {
    }

    static void routes() {
        Backend.table("work_reports", "report_id");
        for (String tab : REPORT_TABS) {
            Backend.route("crmReport/" + tab, (backend, req) -> reports(backend, req, tab));
        }
        Backend.route("crmReport/insert", Logs::insertReport);
        Backend.route("crmReport/getComment", Logs::comments);
        Backend.route("crmReport/addComment", Logs::addComment);
        Backend.route("crmReport/delete", Logs::deleteReport);
        Backend.route("schedule/GetSchedule", (backend, req) -> {
            JsonObject row = mySchedule(backend, req);
            JsonArray list = new JsonArray();
            if (row != null) {
                list.add(row);
            }
            return row == null ? Backend.fail(0, "日程不存在") : Backend.ok("查询成功", Backend.result(list));
        });
        Backend.route("schedule/DelMySch", (backend, req) -> {
            JsonObject row = mySchedule(backend, req);
            if (row == null) {
                return Backend.fail(0, "日程不存在");
            }
            backend.store().delete("schedules", Store.text(row.get("id")));
            return Backend.ok("删除成功", new JsonObject());
        });
        Backend.route("oa/attendance/getPunchStatus", Logs::punchStatus);
        Backend.route("oa/attendance/punchGroup2", Logs::today);
        Backend.route("oa/attendance/punch2", Logs::punch);
        Backend.route("oa/attendance/getList", Logs::records);
        Backend.route("oa/attendance/app/getCount", Logs::counts);
        Backend.route("oa/attendance/app/getCountDetail", Logs::countDetail);
    }

    // ------------------------------------------------------------------------------------------
    // Logs
    // ------------------------------------------------------------------------------------------

    /** crmReport/insert: {report: {type 1 日报 / 2 周报 / 3 月报, summarize, plan, experience, relateID}}. */
    private static Backend.Answer insertReport(Backend backend, Backend.Req req) {
        JsonElement body = req.params.get("report");
        if (body == null || !body.isJsonObject()) {
            return Backend.fail(0, "日志内容不能为空");
        }
        JsonObject report = body.getAsJsonObject();
        String type = Store.text(report.get("type"));
        if (!type.matches("[123]")) {
            return Backend.fail(0, "日志类型错误");
        }
        if (Store.text(report.get("summarize")).trim().isEmpty() || Store.text(report.get("plan")).trim().isEmpty()) {
            return Backend.fail(0, "请填写工作总结和计划");
        }
        JsonObject row = new JsonObject();
        row.add("company_id", req.user.get("company_id"));
        row.add("customer_id", req.user.get("customer_id"));
        row.add("employee_name", req.user.get("cust_name"));
        row.addProperty("type", Integer.parseInt(type));
        for (String f : new String[]{"summarize", "plan", "experience"}) {
            row.addProperty(f, Store.text(report.get(f)));
        }
        // the people it is sent to: the ids in relateID (comma-separated)
        String relate = Store.text(report.get("relateID"));
        row.addProperty("relateID", relate.isEmpty() ? req.p("relateID") : relate);
        row.addProperty("recorddate", LocalDate.now().toString());
        row.addProperty("create_time", System.currentTimeMillis());
        return Backend.ok("提交成功", backend.store().insert("work_reports", row));
    }

    /** The four tabs: all I may read, mine, my subordinates', those that name me; with the filters. */
    private static Backend.Answer reports(Backend backend, Backend.Req req, String tab) {
        Store store = backend.store();
        String me = Store.text(req.user.get("customer_id"));
        Set<String> lower = ids(subordinates(store, req.user));
        String range = req.p(tab.equals("getReportList") ? "mytime" : "time");
        List<String> dates = dates(range);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.rows("work_reports")) {
            String writer = Store.text(r.get("customer_id"));
            boolean mine = writer.equals(me);
            boolean namesMe = receivers(r).contains(me);
            boolean show;
            switch (tab) {
                case "getReportList":
                    show = mine;
                    break;
                case "getLowerReportList":
                    show = lower.contains(writer) && (req.p("person").isEmpty() || req.p("person").equals(writer));
                    break;
                case "getRelateReportList":
                    show = namesMe;
                    break;
                default:
                    show = mine || namesMe || lower.contains(writer);
            }
            if (!show || !Backend.sameCompany(req, r)) {
                continue;
            }
            if (!"0".equals(req.p("type")) && !req.p("type").isEmpty() && !req.p("type").equals(Store.text(r.get("type")))) {
                continue;
            }
            if (!dates.isEmpty() && (Store.text(r.get("recorddate")).compareTo(dates.get(0)) < 0
                    || Store.text(r.get("recorddate")).compareTo(dates.get(dates.size() - 1)) > 0)) {
                continue;
            }
            if (!tab.equals("getReportList") && !tab.equals("getLowerReportList") && !req.p("department").isEmpty()
                    && !writtenBy(store, r, req.p("departType"), req.p("department"))) {
                continue;
            }
            rows.add(r);
        }
        rows.sort((a, b) -> Long.compare(b.get("report_id").getAsLong(), a.get("report_id").getAsLong()));
        JsonObject page = new JsonObject();
        page.add("list", page(rows, Backend.firstInt(req, 1, "page"), Backend.firstInt(req, 10, "pageSize")));
        page.addProperty("total", rows.size());
        return Backend.ok("查询成功", Backend.result(page));
    }

    /** The person filter: departType 2 names the writer, else a department (with those beneath it). */
    private static boolean writtenBy(Store store, JsonObject report, String departType, String id) {
        if ("2".equals(departType)) {
            return id.equals(Store.text(report.get("customer_id")));
        }
        JsonObject writer = store.row("staff", Store.text(report.get("customer_id")));
        return writer != null && departmentsUnder(store, id).contains(Store.text(writer.get("department_id")));
    }

    private static Set<String> receivers(JsonObject report) {
        Set<String> ids = new HashSet<>();
        for (String id : Store.text(report.get("relateID")).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** crmReport/getComment {logId}: the log with its comments, each with its replies. */
    private static Backend.Answer comments(Backend backend, Backend.Req req) {
        Store store = backend.store();
        JsonObject report = store.row("work_reports", req.p("logId"));
        if (report == null || !Backend.sameCompany(req, report)) {
            return Backend.fail(0, "日志不存在");
        }
        JsonArray comments = new JsonArray();
        List<JsonObject> all = store.rows("work_report_comments");
        for (JsonObject c : all) {
            if (!Store.text(c.get("report_id")).equals(req.p("logId")) || c.has("comment_id")) {
                continue;
            }
            JsonArray replies = new JsonArray();
            for (JsonObject r : all) {
                if (Store.text(r.get("comment_id")).equals(Store.text(c.get("id")))) {
                    replies.add(r);
                }
            }
            c.add("allreply", replies);
            comments.add(c);
        }
        report.add("comment", comments);
        return Backend.ok("查询成功", report);
    }

    /** crmReport/addComment: type 1 comments on report_id, type 2 replies to comment_id. */
    private static Backend.Answer addComment(Backend backend, Backend.Req req) {
        Store store = backend.store();
        if (req.p("content").trim().isEmpty()) {
            return Backend.fail(0, "请添加评论");
        }
        JsonObject row = new JsonObject();
        if ("2".equals(req.p("type"))) {
            JsonObject comment = store.row("work_report_comments", req.p("comment_id"));
            if (comment == null || !Backend.sameCompany(req, comment)) {
                return Backend.fail(0, "评论不存在");
            }
            row.add("comment_id", comment.get("id"));
            row.add("report_id", comment.get("report_id"));
            row.add("from_uname", req.user.get("cust_name"));
            row.addProperty("to_uname", comment.get("from_name").getAsString());
        } else {
            JsonObject report = store.row("work_reports", req.p("report_id"));
            if (report == null || !Backend.sameCompany(req, report)) {
                return Backend.fail(0, "日志不存在");
            }
            row.add("report_id", report.get("report_id"));
            row.add("from_name", req.user.get("cust_name"));
        }
        row.add("company_id", req.user.get("company_id"));
        row.add("from_id", req.user.get("customer_id"));
        row.addProperty("content", req.p("content"));
        row.addProperty("create_time", Store.now().substring(0, 16));
        return Backend.ok("评论成功", store.insert("work_report_comments", row));
    }

    /** crmReport/delete {report_id}: the writer's own log, with its comments. */
    private static Backend.Answer deleteReport(Backend backend, Backend.Req req) {
        Store store = backend.store();
        JsonObject report = store.row("work_reports", req.p("report_id"));
        if (report == null || !Backend.sameCompany(req, report)) {
            return Backend.fail(0, "日志不存在");
        }
        if (!Store.text(report.get("customer_id")).equals(Store.text(req.user.get("customer_id")))) {
            return Backend.fail(0, "只能删除自己的日志");
        }
        store.delete("work_reports", req.p("report_id"));
        for (JsonObject c : store.rows("work_report_comments")) {
            if (Store.text(c.get("report_id")).equals(req.p("report_id"))) {
                store.delete("work_report_comments", Store.text(c.get("id")));
            }
        }
        return Backend.ok("删除成功", new JsonObject());
    }

    /** The user's own schedule entry with the request's scid, or null. */
    private static JsonObject mySchedule(Backend backend, Backend.Req req) {
        JsonObject row = backend.store().row("schedules", req.p("scid"));
        return row != null && Backend.sameCompany(req, row)
                && Store.text(row.get("customer_id")).equals(Store.text(req.user.get("customer_id"))) ? row : null;
    }

    // ------------------------------------------------------------------------------------------
    // Punches
    // ------------------------------------------------------------------------------------------

    /** The punch group the staff member belongs to, or null. */
    private static JsonObject group(Store store, JsonObject staff) {
        for (JsonObject g : store.rows("punch_groups")) {
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (Store.text(m).equals(Store.text(staff.get("customer_id")))
                        && Store.text(g.get("company_id")).equals(Store.text(staff.get("company_id")))) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Where the user is, for his group: 0 the group names no place and no Wi-Fi (or there is no
     * group), 1 / 2 within / beyond the place's radius, 3 / 4 on / off the group's Wi-Fi.
     */
    private static int where(JsonObject group, String lat, String lng, String wifiName, String wifiMac) {
        if (group == null) {
            return 0;
        }
        boolean hasWifi = !Store.text(group.get("wifi_name")).isEmpty() || !Store.text(group.get("wifi_mac")).isEmpty();
        boolean hasPlace = group.has("lat") && group.has("lng");
        if (hasWifi && ((!wifiName.isEmpty() && wifiName.equals(Store.text(group.get("wifi_name"))))
                || (!wifiMac.isEmpty() && wifiMac.equalsIgnoreCase(Store.text(group.get("wifi_mac")))))) {
            return 3;
        }
        if (hasPlace && !lat.isEmpty() && !lng.isEmpty()) {
            double metres = distance(Double.parseDouble(lat), Double.parseDouble(lng),
                    group.get("lat").getAsDouble(), group.get("lng").getAsDouble());
            if (metres <= group.get("radius").getAsDouble()) {
                return 1;
            }
        }
        return hasPlace ? 2 : hasWifi ? 4 : 0;
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** oa/attendance/getPunchStatus {lat, lng, wifiname, wifimac}: {status: 0..4} (see where). */
    private static Backend.Answer punchStatus(Backend backend, Backend.Req req) {
        JsonObject data = new JsonObject();
        data.addProperty("status", where(group(backend.store(), req.user), req.p("lat"), req.p("lng"),
                req.p("wifiname"), req.p("wifimac")));
        return Backend.ok("查询成功", data);
    }

    /** oa/attendance/punchGroup2: today's two punch times of the user's group, each with its punches. */
    private static Backend.Answer today(Backend backend, Backend.Req req) {
        JsonObject group = group(backend.store(), req.user);
        JsonObject day = new JsonObject();
        JsonArray list = new JsonArray();
        if (group != null) {
            List<JsonObject> punches = punches(backend.store(), req.user, LocalDate.now().toString());
            list.add(slot("上班时间 " + clock(group, "start_time").substring(0, 5), punches, "start"));
            list.add(slot("下班时间 " + clock(group, "end_time").substring(0, 5), punches, "end"));
        }
        day.addProperty("isPhoto", group == null ? 1 : group.get("isPhoto").getAsInt());
        day.add("crmAttendList", list);
        return Backend.ok("查询成功", Backend.result(day));
    }

    private static JsonObject slot(String desc, List<JsonObject> punches, String slot) {
        JsonArray record = new JsonArray();
        for (JsonObject p : punches) {
            if (slot.equals(Store.text(p.get("slot")))) {
                record.add(shown(p));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("desc", desc);
        o.add("record", record);
        return o;
    }

    /** A punch as the lists show it: made on the group's Wi-Fi, it shows the Wi-Fi, else the place. */
    private static JsonObject shown(JsonObject punch) {
        JsonObject o = punch.deepCopy();
        boolean byWifi = "wifi".equals(Store.text(punch.get("by")));
        o.addProperty("punchAddress", byWifi ? "" : Store.text(punch.get("punchAddress")));
        o.addProperty("punch_wifiname", byWifi ? Store.text(punch.get("punch_wifiname")) : "");
        return o;
    }

    /**
     * oa/attendance/punch2 {punchLat, punchLng, punchAddress, punchWifiName, punchWifiMac, punchPic,
     * punchRemark, punchType 2 for a punch made outside}. The day's first punch is the 上班 punch
     * (late after the group's start time), later ones are 下班 punches (early before its end time);
     * a punch beyond the group's place and Wi-Fi is 外勤.
     */
    private static Backend.Answer punch(Backend backend, Backend.Req req) {
        Store store = backend.store();
        JsonObject group = group(store, req.user);
        if (group != null && group.get("isPhoto").getAsInt() == 0 && req.p("punchPic").isEmpty()) {
            return Backend.fail(0, "请拍照打卡");
        }
        LocalDateTime now = LocalDateTime.now();
        String date = now.toLocalDate().toString();
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        int place = where(group, req.p("punchLat"), req.p("punchLng"), req.p("punchWifiName"), req.p("punchWifiMac"));
        boolean inRange = place == 1 || place == 3;
        boolean first = punches(store, req.user, date).isEmpty();
        int status = NORMAL;
        if (!inRange) {
            status = OUT;
        } else if (first && time.compareTo(clock(group, "start_time")) > 0) {
            status = LATE;
        } else if (!first && time.compareTo(clock(group, "end_time")) < 0) {
            status = EARLY;
        }
        JsonObject row = new JsonObject();
        row.add("company_id", req.user.get("company_id"));
        row.add("customer_id", req.user.get("customer_id"));
        row.addProperty("group_id", group == null ? "" : Store.text(group.get("id")));
        row.addProperty("punchDate", date);
        row.addProperty("punchTime", date + " " + time);
        row.addProperty("punchLat", req.p("punchLat"));
        row.addProperty("punchLng", req.p("punchLng"));
        row.addProperty("punchAddress", req.p("punchAddress"));
        row.addProperty("punch_wifiname", req.p("punchWifiName"));
        row.addProperty("punch_wifimac", req.p("punchWifiMac"));
        row.addProperty("punchPic", req.p("punchPic"));
        row.addProperty("punchRemarks", req.p("punchRemark"));
        row.addProperty("by", place == 3 ? "wifi" : "place");
        row.addProperty("punch_type", inRange ? 1 : 2);
        row.addProperty("slot", first ? "start" : "end");
        row.addProperty("status", status);
        row.addProperty("status_name", STATUS_NAMES[status]);
        store.insert("punches", row);
        JsonObject data = new JsonObject();
        data.addProperty("punchTime", date + " " + time);
        return Backend.ok("打卡成功", data);
    }

    /** A group's time field as HH:mm:ss. */
    private static String clock(JsonObject group, String field) {
        String t = Store.text(group.get(field));
        return t.length() == 5 ? t + ":00" : t;
    }

    /** The staff member's punches of the day, oldest first. */
    private static List<JsonObject> punches(Store store, JsonObject staff, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.rows("punches")) {
            if (Store.text(p.get("customer_id")).equals(Store.text(staff.get("customer_id")))
                    && date.equals(Store.text(p.get("punchDate")))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Store.text(a.get("punchTime")).compareTo(Store.text(b.get("punchTime"))));
        return out;
    }

    /**
     * oa/attendance/getList {pageNum, pageSize, start, end, department, salesman}: punch records,
     * newest first: the user's own, or those of the member (salesman) or department of his team.
     */
    private static Backend.Answer records(Backend backend, Backend.Req req) {
        Store store = backend.store();
        Set<String> whose = ids(req.p("department").isEmpty() && req.p("salesman").isEmpty()
                ? Collections.singletonList(req.user) : team(store, req.user, req.p("department"), req.p("salesman")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.rows("punches")) {
            String date = Store.text(p.get("punchDate"));
            if (whose.contains(Store.text(p.get("customer_id")))
                    && (req.p("start").isEmpty() || date.compareTo(req.p("start")) >= 0)
                    && (req.p("end").isEmpty() || date.compareTo(req.p("end")) <= 0)) {
                JsonObject o = shown(p);
                JsonObject staff = store.row("staff", Store.text(p.get("customer_id")));
                o.add("userName", staff.get("cust_name"));
                o.add("department", staff.get("department"));
                o.addProperty("punchTime", Store.text(p.get("punchTime")).substring(11));
                o.addProperty("sort", Store.text(p.get("punchTime")));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Store.text(b.get("sort")).compareTo(Store.text(a.get("sort"))));
        JsonObject data = new JsonObject();
        data.add("result", page(rows, Backend.firstInt(req, 1, "pageNum"), Backend.firstInt(req, 10, "pageSize")));
        return Backend.ok("查询成功", data);
    }

    // ------------------------------------------------------------------------------------------
    // Statistics
    // ------------------------------------------------------------------------------------------

    /**
     * One staff member's days in the range (searchDate "yyyy-MM-dd - yyyy-MM-dd" or one day, this
     * week when absent), newest first, up to today: each work day of his group and each day he punched, with
     * its 上班 punch (the first) and 下班 punch (the last of the later ones). A past work day without
     * a punch is 旷工; a missing punch of a past day that has one is 未打卡.
     */
    private static List<JsonObject> days(Store store, JsonObject staff, String searchDate) {
        LocalDate today = LocalDate.now();
        List<String> range = dates(searchDate);
        LocalDate from = range.isEmpty() ? today.minusDays(today.getDayOfWeek().getValue() - 1) : LocalDate.parse(range.get(0));
        LocalDate to = range.isEmpty() ? today : LocalDate.parse(range.get(range.size() - 1));
        JsonObject group = group(store, staff);
        Set<String> workdays = new HashSet<>();
        if (group != null && group.has("workdays")) {
            for (JsonElement d : group.getAsJsonArray("workdays")) {
                workdays.add(Store.text(d));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = to.isAfter(today) ? today : to; !d.isBefore(from); d = d.minusDays(1)) {
            List<JsonObject> punches = punches(store, staff, d.toString());
            int weekday = d.getDayOfWeek().getValue();
            if (punches.isEmpty() && (!workdays.contains(String.valueOf(weekday)) || !d.isBefore(today))) {
                continue;
            }
            JsonObject start = null;
            JsonObject end = null;
            for (JsonObject p : punches) {
                if ("start".equals(Store.text(p.get("slot")))) {
                    start = start == null ? p : start;
                } else {
                    end = p;
                }
            }
            boolean past = d.isBefore(today);
            JsonArray record = new JsonArray();
            record.add(slotRecord("start", start, punches.isEmpty(), past));
            record.add(slotRecord("end", end, punches.isEmpty(), past));
            JsonObject day = new JsonObject();
            day.addProperty("curr_date", d.toString());
            day.addProperty("weekday", weekday);
            day.add("record", record);
            out.add(day);
        }
        return out;
    }

    private static JsonObject slotRecord(String type, JsonObject punch, boolean absent, boolean past) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        Integer status = punch != null ? Integer.valueOf(punch.get("status").getAsInt())
                : absent ? Integer.valueOf(ABSENT) : past ? Integer.valueOf(LACK) : null;
        r.addProperty("time", punch == null ? "" : Store.text(punch.get("punchTime")).substring(11, 16));
        r.addProperty("status", status);
        r.addProperty("status_name", status == null ? "" : STATUS_NAMES[status]);
        return r;
    }

    /** A member's counts over his days: absent days, and the punches (or missing ones) by state. */
    private static JsonObject count(JsonObject staff, List<JsonObject> days) {
        int[] n = new int[STATUS_NAMES.length];
        for (JsonObject day : days) {
            JsonArray record = day.getAsJsonArray("record");
            if (Store.text(record.get(0).getAsJsonObject().get("status")).equals(String.valueOf(ABSENT))) {
                n[ABSENT]++;
                continue;
            }
            for (JsonElement r : record) {
                String s = Store.text(r.getAsJsonObject().get("status"));
                if (!s.isEmpty()) {
                    n[Integer.parseInt(s)]++;
                }
            }
        }
        JsonObject o = staff == null ? new JsonObject() : person(staff, "head_pic");
        o.addProperty("lack_num", n[LACK]);
        o.addProperty("normal_num", n[NORMAL]);
        o.addProperty("late_num", n[LATE]);
        o.addProperty("leave_num", n[EARLY]);
        o.addProperty("absenteeism_num", n[ABSENT]);
        o.addProperty("out_num", n[OUT]);
        return o;
    }

    /**
     * oa/attendance/app/getCount {searchDate, department, salesman, page, limit}: the counts of each
     * member of the user's team (as filtered), a page of them, and their sums.
     */
    private static Backend.Answer counts(Backend backend, Backend.Req req) {
        Store store = backend.store();
        List<JsonObject> members = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : team(store, req.user, req.p("department"), req.p("salesman"))) {
            List<JsonObject> days = days(store, s, req.p("searchDate"));
            members.add(count(s, days));
            all.addAll(days);
        }
        JsonObject data = new JsonObject();
        data.add("totalCount", count(null, all));
        data.add("lowerCount", page(members, Backend.firstInt(req, 1, "page"), Backend.firstInt(req, 20, "limit")));
        return Backend.ok("查询成功", Backend.result(data));
    }

    /** oa/attendance/app/getCountDetail {salesman, searchDate, searchStatus, page, limit}: his days. */
    private static Backend.Answer countDetail(Backend backend, Backend.Req req) {
        Store store = backend.store();
        List<JsonObject> member = team(store, req.user, "", req.p("salesman"));
        if (req.p("salesman").isEmpty() || member.isEmpty()) {
            return Backend.fail(0, "员工不存在");
        }
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject day : days(store, member.get(0), req.p("searchDate"))) {
            boolean has = req.p("searchStatus").isEmpty();
            for (JsonElement r : day.getAsJsonArray("record")) {
                has |= Store.text(r.getAsJsonObject().get("status")).equals(req.p("searchStatus"));
            }
            if (has) {
                days.add(day);
            }
        }
        return Backend.ok("查询成功", Backend.result(page(days, Backend.firstInt(req, 1, "page"), Backend.firstInt(req, 20, "limit"))));
    }

    // ------------------------------------------------------------------------------------------
    // Staff
    // ------------------------------------------------------------------------------------------

    /** The other staff of the departments beneath the user's (of the whole company for its admin). */
    private static List<JsonObject> subordinates(Store store, JsonObject user) {
        boolean admin = "all".equals(Store.text(user.get("permissions")));
        Set<String> under = departmentsUnder(store, Store.text(user.get("department_id")));
        under.remove(Store.text(user.get("department_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.rows("staff")) {
            if (Store.text(s.get("company_id")).equals(Store.text(user.get("company_id")))
                    && !Store.text(s.get("customer_id")).equals(Store.text(user.get("customer_id")))
                    && (admin || under.contains(Store.text(s.get("department_id"))))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The user and his subordinates, narrowed to a department (and those beneath it) or one member. */
    private static List<JsonObject> team(Store store, JsonObject user, String department, String salesman) {
        List<JsonObject> team = new ArrayList<>();
        team.add(user);
        team.addAll(subordinates(store, user));
        Set<String> departments = department.isEmpty() ? null : departmentsUnder(store, department);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : team) {
            if ((salesman.isEmpty() || salesman.equals(Store.text(s.get("customer_id"))))
                    && (departments == null || departments.contains(Store.text(s.get("department_id"))))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The department's id and the ids of all departments beneath it. */
    static Set<String> departmentsUnder(Store store, String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject d : store.rows("departments")) {
                if (ids.contains(Store.text(d.get("parentId"))) && ids.add(Store.text(d.get("id")))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    private static Set<String> ids(List<JsonObject> staff) {
        Set<String> ids = new HashSet<>();
        for (JsonObject s : staff) {
            ids.add(Store.text(s.get("customer_id")));
        }
        return ids;
    }

    /** A member of staff as the lists show him; his avatar under the given name. */
    private static JsonObject person(JsonObject staff, String avatar) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"company_id", "customer_id", "cust_name", "department"}) {
            o.add(f, staff.get(f));
        }
        o.add(avatar, staff.get("head_appear"));
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Shapes
    // ------------------------------------------------------------------------------------------

    /** The dates (yyyy-MM-dd) a range such as "2024-05-01 - 2024-05-31" names. */
    private static List<String> dates(String range) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(range);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    /** The rows of the page (pages count from 1). */
    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
