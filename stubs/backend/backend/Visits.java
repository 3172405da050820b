// Replacement of the company's backend, written for this project (the real backend can't be had).
// Visits: the endpoints of the visit jobs: visit plans with their clients, check-ins at a
// client (arrive, leave, leave remarks), display photos, and the visit records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables: signin_plans (a plan: title, content, salesperson, period, repetition), plan_clients
 * (a plan's clients in visiting order, each with the check-in made for it), signins (a check-in:
 * client, place and time of arrival and leaving, distances, photos, remarks, and the ids of what
 * was done during the visit), signin_photos (display photos of a check-in).
 */
final class Visits {
    /** How far (km) a client may be from the device to be the one the user is at. */
    static final double NEAR_KM = 1.0;
    static final int MAX_DAYS = 7;
    static final int MAX_CLIENTS = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The display kinds of a photo record. */
    private static final String[] KINDS = {"shelves", "pile_head", "special_frame", "end", "products", "competitive"};
    private static final String[] CLIENT_FIELDS = {"id", "user_sn", "user_name", "contact", "mobile_phone",
            "province", "city", "district", "address"};
    private static final String[] RECORD_IDS = {"photo_id", "stock_id", "money_id", "dxorder_id", "goodshop_id", "activity_id"};
    /** The task (a tag of the visit's detail) of each of RECORD_IDS. */
    private static final String[] TASKS = {"陈列拍照", "库存上报", "客户费用申请", "统计缺货", "铺货上报", "客户活动申报"};

    private Visits() {
    }

    static void routes() {
        Backend.route("crmCustom/getPersonByEmployeeLocus", Backend.Act.LIST, "staff");
        Backend.route("signinPlan/mycustlist", Visits::clients);
        Backend.route("signinPlan/addSigninplan", Visits::addPlan);
        Backend.route("signinPlan/getSigninMasterPlanForSchdule", Visits::plansOfDay);
        Backend.route("signinPlan/appGetSigninMasterPlanForSchdule", Visits::schedule);
        Backend.route("signinPlan/getSigninMasterDetail", Visits::planDetail);
        Backend.route("appSign/getSignCustomer", Visits::signCustomer);
        Backend.route("appSign/addSignin", Visits::arrive);
        Backend.route("appSign/signinLeave", Visits::leave);
        Backend.route("appSign/addSigninLeaveRemarks", Visits::leaveRemarks);
        Backend.route("appSign/addSigninPhoto", Visits::addPhoto);
        Backend.route("appSign/updateSigninPhoto", Visits::updatePhoto);
        Backend.route("appSign/getSigninPhotoDetails", Visits::photoDetail);
        Backend.route("signin/GetSigninLog", Visits::records);
        Backend.route("signinPlan/getSigninRecordDetail", Visits::recordDetail);
    }

    // ---- plans ----

    /** A salesperson's clients (the request's salesman), filtered by the request's "key", paged. */
    private static Backend.Answer clients(Backend b, Backend.Req req) {
        JsonObject key = req.params.has("key") && req.params.get("key").isJsonObject()
                ? req.params.getAsJsonObject("key") : new JsonObject();
        String word = Store.text(key.get("keywords"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : b.store().rows("clients")) {
            if (!Backend.sameCompany(req, c) || !req.p("salesman").isEmpty() && !req.p("salesman").equals(Store.text(c.get("salesman_id")))
                    || !word.isEmpty() && !(Store.text(c.get("user_name")) + Store.text(c.get("contact")) + Store.text(c.get("mobile_phone"))).contains(word)) {
                continue;
            }
            boolean keep = true;
            for (String f : new String[]{"province", "city", "district", "custype", "user_status", "source"}) {
                String want = Store.text(key.get(f));
                keep &= want.isEmpty() || !c.has(f) || want.equals(Store.text(c.get(f)));
            }
            if (keep) {
                out.add(pick(c, CLIENT_FIELDS));
            }
        }
        return page(out, req);
    }

    private static Backend.Answer addPlan(Backend b, Backend.Req req) {
        JsonElement list = req.params.get("custList");
        int count = list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
        JsonObject staff = b.store().row("staff", req.p("employee_id"));
        LocalDateTime start = time(req.p("datestart"));
        LocalDateTime end = time(req.p("dateend"));
        String fault = req.p("title").trim().isEmpty() ? "请输入拜访标题"
                : req.p("content").trim().isEmpty() ? "请输入拜访内容"
                : staff == null || !Backend.sameCompany(req, staff) ? "请选择业务员"
                : start == null || end == null ? "请选择拜访时间"
                : start.isAfter(end) ? "开始日期应小于结束日期"
                : Duration.between(start, end).toDays() > MAX_DAYS ? "开始时间与结束时间时长不超7天"
                : count == 0 ? "请选择客户"
                : count > MAX_CLIENTS ? "不能超过20个客户"
                : "1".equals(req.p("is_cycle")) && (Backend.firstInt(req, 0, "interval") < 1 || date(req.p("dateover")) == null) ? "请输入拜访周期"
                : null;
        if (fault != null) {
            return Backend.fail(0, fault);
        }
        for (JsonElement c : list.getAsJsonArray()) {
            JsonObject client = b.store().row("clients", Store.text(c.getAsJsonObject().get("cust_id")));
            if (client == null || !Backend.sameCompany(req, client)) {
                return Backend.fail(0, "客户不存在");
            }
        }
        boolean cycle = "1".equals(req.p("is_cycle"));
        JsonObject plan = new JsonObject();
        plan.add("company_id", req.user.get("company_id"));
        plan.addProperty("title", req.p("title"));
        plan.addProperty("content", req.p("content"));
        plan.add("employee_id", staff.get("customer_id"));
        plan.add("employee_name", staff.get("cust_name"));
        plan.add("department", staff.get("department"));
        plan.add("head_pic", staff.get("head_appear"));
        plan.addProperty("start_time", start.format(TIME));
        plan.addProperty("end_time", end.format(TIME));
        plan.addProperty("remind_type", Backend.firstInt(req, 0, "remind"));
        plan.addProperty("is_cycle", cycle ? 1 : 0);
        plan.add("interval", cycle ? new JsonPrimitive(Backend.firstInt(req, 1, "interval")) : JsonNull.INSTANCE);
        plan.addProperty("dead_time", cycle ? date(req.p("dateover")).toString() : "");
        plan.add("creator_id", req.user.get("customer_id"));
        plan.addProperty("create_time", Store.now());
        plan = b.store().insert("signin_plans", plan);
        for (JsonElement c : list.getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.add("master_plan_id", plan.get("id"));
            item.add("cust_id", c.getAsJsonObject().get("cust_id"));
            item.add("sort", c.getAsJsonObject().get("sort"));
            b.store().insert("plan_clients", item);
        }
        return Backend.ok("新增计划成功", plan);
    }

    /** The plans one of whose runs covers the request's currentdate (of the employee_id, when sent). */
    private static Backend.Answer plansOfDay(Backend b, Backend.Req req) {
        LocalDate day = date(req.p("currentdate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject plan : plans(b, req)) {
            for (LocalDateTime[] run : runs(plan)) {
                if (day != null && !day.isBefore(run[0].toLocalDate()) && !day.isAfter(run[1].toLocalDate())) {
                    found.add(planItem(b, plan, run));
                    break;
                }
            }
        }
        found.sort(Comparator.comparing(p -> Store.text(p.get("start_time"))));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return Backend.ok("查询成功", out);
    }

    /** The runs of the plans (of the employee_id, when sent), by the day each starts. */
    private static Backend.Answer schedule(Backend b, Backend.Req req) {
        JsonObject days = new JsonObject();
        for (JsonObject plan : plans(b, req)) {
            for (LocalDateTime[] run : runs(plan)) {
                String day = run[0].toLocalDate().toString();
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                days.getAsJsonArray(day).add(planItem(b, plan, run));
            }
        }
        return Backend.ok("查询成功", days);
    }

    private static Backend.Answer planDetail(Backend b, Backend.Req req) {
        JsonObject plan = b.store().row("signin_plans", req.p("id"));
        if (plan == null || !Backend.sameCompany(req, plan)) {
            return Backend.fail(0, "计划不存在");
        }
        List<LocalDateTime[]> runs = runs(plan);
        boolean over = runs.get(runs.size() - 1)[1].isBefore(LocalDateTime.now());
        JsonObject groups = new JsonObject();
        for (String g : new String[]{"notVisit", "attiveVisit", "leaveVisit", "invalidVisit"}) {
            groups.add(g, new JsonArray());
        }
        for (JsonObject item : items(b, plan)) {
            JsonObject client = b.store().row("clients", Store.text(item.get("cust_id")));
            JsonObject signin = b.store().row("signins", Store.text(item.get("signin_id")));
            JsonObject visit = new JsonObject();
            visit.addProperty("plan_id", item.get("id").getAsInt());
            visit.addProperty("cust_id", Store.text(item.get("cust_id")));
            visit.addProperty("user_name", client == null ? "" : Store.text(client.get("user_name")));
            visit.addProperty("contact", client == null ? "" : Store.text(client.get("contact")));
            visit.addProperty("mobile_phone", client == null ? "" : Store.text(client.get("mobile_phone")));
            visit.addProperty("cust_address", address(client));
            visit.addProperty("id", signin == null ? 0 : signin.get("id").getAsInt());
            String group = signin == null ? (over ? "invalidVisit" : "notVisit")
                    : "1".equals(Store.text(signin.get("is_leave"))) ? "leaveVisit" : "attiveVisit";
            groups.getAsJsonArray(group).add(visit);
        }
        JsonObject result = groups;
        result.addProperty("title", Store.text(plan.get("title")));
        result.addProperty("content", Store.text(plan.get("content")));
        result.addProperty("cust_name", Store.text(plan.get("employee_name")));
        result.addProperty("department", Store.text(plan.get("department")));
        result.addProperty("employee_id", Store.text(plan.get("employee_id")));
        result.addProperty("plan_time", Store.text(plan.get("start_time")) + " ~ " + Store.text(plan.get("end_time")));
        result.add("interval", plan.get("interval"));
        result.add("dead_time", plan.get("dead_time"));
        result.add("remind_type", plan.get("remind_type"));
        result.addProperty("cust_num", items(b, plan).size());
        result.addProperty("not_visit_num", groups.getAsJsonArray("notVisit").size() + groups.getAsJsonArray("invalidVisit").size());
        return Backend.ok("查询成功", Backend.result(result));
    }

    private static List<JsonObject> plans(Backend b, Backend.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : b.store().rows("signin_plans")) {
            if (Backend.sameCompany(req, plan) && (req.p("employee_id").isEmpty() || req.p("employee_id").equals(Store.text(plan.get("employee_id"))))) {
                out.add(plan);
            }
        }
        return out;
    }

    /** A plan's clients in visiting order. */
    private static List<JsonObject> items(Backend b, JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : b.store().rows("plan_clients")) {
            if (Store.text(item.get("master_plan_id")).equals(Store.text(plan.get("id")))) {
                out.add(item);
            }
        }
        out.sort(Comparator.comparingInt(i -> i.get("sort").getAsInt()));
        return out;
    }

    /** The periods a plan runs: once, or repeated every interval days until its dead_time. */
    private static List<LocalDateTime[]> runs(JsonObject plan) {
        LocalDateTime start = time(Store.text(plan.get("start_time")));
        LocalDateTime end = time(Store.text(plan.get("end_time")));
        List<LocalDateTime[]> runs = new ArrayList<>();
        runs.add(new LocalDateTime[]{start, end});
        LocalDate last = date(Store.text(plan.get("dead_time")));
        int interval = plan.get("interval").isJsonNull() ? 0 : plan.get("interval").getAsInt();
        for (int k = 1; interval > 0 && last != null && !start.plusDays((long) k * interval).toLocalDate().isAfter(last); k++) {
            runs.add(new LocalDateTime[]{start.plusDays((long) k * interval), end.plusDays((long) k * interval)});
        }
        return runs;
    }

    /** One run of a plan as the list and the calendar show it. */
    private static JsonObject planItem(Backend b, JsonObject plan, LocalDateTime[] run) {
        JsonObject item = pick(plan, "id", "title", "department", "head_pic");
        item.add("salesman", plan.get("employee_name"));
        item.addProperty("start_time", run[0].format(TIME));
        item.addProperty("end_time", run[1].format(TIME));
        List<JsonObject> items = items(b, plan);
        item.addProperty("cust_num", items.size());
        item.addProperty("not_visit_num", items.stream().filter(i -> Store.text(i.get("signin_id")).isEmpty()).count());
        return item;
    }

    // ---- check-ins ----

    /**
     * The client the user is at: the plan's client (plan_id), the chosen one (cust_id), or the
     * nearest one within NEAR_KM of the point; with the user's check-in there today, if any.
     */
    private static Backend.Answer signCustomer(Backend b, Backend.Req req) {
        JsonObject client = null;
        JsonObject signin = null;
        Double lat = number(req.p("latitude"));
        Double lng = number(req.p("longitude"));
        if (!id(req.p("plan_id")).isEmpty()) {
            JsonObject item = b.store().row("plan_clients", req.p("plan_id"));
            client = item == null ? null : b.store().row("clients", Store.text(item.get("cust_id")));
            signin = item == null ? null : b.store().row("signins", Store.text(item.get("signin_id")));
        } else if (!id(req.p("cust_id")).isEmpty()) {
            client = b.store().row("clients", req.p("cust_id"));
        } else if (lat != null && lng != null) {
            double best = NEAR_KM;
            for (JsonObject c : b.store().rows("clients")) {
                Double d = distance(c, lat, lng);
                if (d != null && d <= best && Backend.sameCompany(req, c)) {
                    best = d;
                    client = c;
                }
            }
        }
        if (client != null && !Backend.sameCompany(req, client)) {
            client = null;
        }
        if (client != null && signin == null) {
            String today = LocalDate.now().toString();
            for (JsonObject s : b.store().rows("signins")) {
                if (mine(req, s) && Store.text(s.get("cust_id")).equals(Store.text(client.get("id")))
                        && Store.text(s.get("create_time")).startsWith(today)) {
                    signin = s; // the latest of today's
                }
            }
        }
        return Backend.ok("查询成功", visit(client, signin, lat, lng));
    }

    /**
     * Arrives at a client: stores the check-in with its place, time, distance from the client and
     * photos. A visit of the user's not yet left, at another client, blocks it (status -2, with
     * that visit).
     */
    private static Backend.Answer arrive(Backend b, Backend.Req req) {
        JsonObject client = b.store().row("clients", id(req.p("cust_id")));
        if (client == null || !Backend.sameCompany(req, client)) {
            return Backend.fail(0, "请选择客户");
        }
        if (req.p("pic").isEmpty()) {
            return Backend.fail(0, "请先拍照再抵达");
        }
        for (JsonObject open : b.store().rows("signins")) {
            if (mine(req, open) && "0".equals(Store.text(open.get("is_leave")))) {
                JsonObject at = b.store().row("clients", Store.text(open.get("cust_id")));
                if (Store.text(open.get("cust_id")).equals(Store.text(client.get("id")))) {
                    return Backend.ok("已到达", visit(at, open, null, null));
                }
                JsonObject blocked = new JsonObject();
                blocked.addProperty("status", -2);
                blocked.addProperty("msg", Store.text(at.get("user_name")) + "客户拜访未离开");
                blocked.add("data", visit(at, open, null, null));
                return Backend.json(200, blocked);
            }
        }
        Double lat = number(req.p("latitude"));
        Double lng = number(req.p("longitude"));
        JsonObject s = new JsonObject();
        s.add("company_id", req.user.get("company_id"));
        s.add("employee_id", req.user.get("customer_id"));
        s.add("employee_name", req.user.get("cust_name"));
        s.add("department_id", req.user.get("department_id"));
        s.add("cust_id", client.get("id"));
        s.add("cust_name", client.get("user_name"));
        s.add("user_sn", client.get("user_sn"));
        s.addProperty("address", req.p("address").isEmpty() ? address(client) : req.p("address"));
        s.addProperty("lat", lat == null ? "" : lat.toString());
        s.addProperty("lng", lng == null ? "" : lng.toString());
        s.add("arrive_distance", km(distance(client, lat, lng)));
        s.addProperty("arrive_pic", req.p("pic"));
        s.addProperty("create_time", Store.now());
        s.addProperty("is_leave", 0);
        s.addProperty("relate", "");
        for (String f : RECORD_IDS) {
            s.addProperty(f, 0);
        }
        JsonObject item = id(req.p("plan_id")).isEmpty() ? null : b.store().row("plan_clients", req.p("plan_id"));
        boolean planned = item != null && Store.text(item.get("cust_id")).equals(Store.text(client.get("id")))
                && Store.text(item.get("signin_id")).isEmpty();
        s.add("plan_id", planned ? item.get("id") : JsonNull.INSTANCE);
        s = b.store().insert("signins", s);
        if (planned) {
            JsonObject link = new JsonObject();
            link.add("signin_id", s.get("id"));
            b.store().update("plan_clients", Store.text(item.get("id")), link);
        }
        return Backend.ok("到达成功", visit(client, s, lat, lng));
    }

    /** Leaves the user's visit: its leave time, place and distance from the client. */
    private static Backend.Answer leave(Backend b, Backend.Req req) {
        JsonObject s = b.store().row("signins", id(req.p("signin_id")));
        if (s == null || !mine(req, s)) {
            return Backend.fail(0, "拜访记录不存在");
        }
        if ("1".equals(Store.text(s.get("is_leave")))) {
            return Backend.fail(0, "该拜访已离开");
        }
        Double lat = number(req.p("latitude"));
        Double lng = number(req.p("longitude"));
        JsonObject set = new JsonObject();
        set.addProperty("is_leave", 1);
        set.addProperty("leave_time", Store.now());
        set.addProperty("leave_lat", lat == null ? "" : lat.toString());
        set.addProperty("leave_lng", lng == null ? "" : lng.toString());
        set.add("leave_distance", km(distance(b.store().row("clients", Store.text(s.get("cust_id"))), lat, lng)));
        return Backend.ok("离开成功", b.store().update("signins", Store.text(s.get("id")), set));
    }

    /** The visit's summary: the leave remark and photos. */
    private static Backend.Answer leaveRemarks(Backend b, Backend.Req req) {
        JsonObject s = b.store().row("signins", id(req.p("signin_id")));
        if (s == null || !mine(req, s)) {
            return Backend.fail(0, "拜访记录不存在");
        }
        JsonObject set = new JsonObject();
        set.addProperty("remark", req.p("remark"));
        set.addProperty("pic", req.p("pic"));
        set.addProperty("relate", relate(s, "拜访总结"));
        return Backend.ok("提交成功", b.store().update("signins", Store.text(s.get("id")), set));
    }

    // ---- display photos ----

    private static Backend.Answer addPhoto(Backend b, Backend.Req req) {
        JsonObject s = b.store().row("signins", id(req.p("signin_id")));
        if (s == null || !mine(req, s)) {
            return Backend.fail(0, "拜访记录不存在");
        }
        JsonObject photo = photoFields(req);
        if (photo == null) {
            return Backend.fail(0, "请上传图片");
        }
        photo.add("company_id", req.user.get("company_id"));
        photo.add("signin_id", s.get("id"));
        photo.add("cust_id", s.get("cust_id"));
        photo.add("cust_name", s.get("cust_name"));
        photo.add("employee_name", req.user.get("cust_name"));
        photo.addProperty("address", address(b.store().row("clients", Store.text(s.get("cust_id")))));
        photo.addProperty("add_time", Store.now());
        photo = link(b, b.store().insert("signin_photos", photo), "photo_id");
        return Backend.ok("新增陈列拍照成功", photo);
    }

    /**
     * Links a record filed during a visit (its signin_id) back to the visit: the visit's field
     * (one of RECORD_IDS) holds the record's id and its relate the task, so the visit's grid ticks
     * the tile and its detail shows the tag. A record of no visit is left as it is.
     */
    static JsonObject link(Backend b, JsonObject record, String field) {
        JsonObject s = b.store().row("signins", id(Store.text(record.get("signin_id"))));
        if (s != null) {
            JsonObject set = new JsonObject();
            set.add(field, record.get("id"));
            set.addProperty("relate", relate(s, TASKS[Arrays.asList(RECORD_IDS).indexOf(field)]));
            b.store().update("signins", Store.text(s.get("id")), set);
        }
        return record;
    }

    private static Backend.Answer updatePhoto(Backend b, Backend.Req req) {
        JsonObject photo = b.store().row("signin_photos", req.p("id"));
        if (photo == null || !Backend.sameCompany(req, photo)) {
            return Backend.fail(0, "陈列拍照不存在");
        }
        JsonObject set = photoFields(req);
        if (set == null) {
            return Backend.fail(0, "请上传图片");
        }
        set.addProperty("update_time", Store.now());
        return Backend.ok("修改成功", b.store().update("signin_photos", req.p("id"), set));
    }

    /** The photo record with the visit's arrival photos (pic) and summary (remark). */
    private static Backend.Answer photoDetail(Backend b, Backend.Req req) {
        JsonObject photo = b.store().row("signin_photos", req.p("id"));
        if (photo == null || !Backend.sameCompany(req, photo)) {
            return Backend.fail(0, "陈列拍照不存在");
        }
        JsonObject s = b.store().row("signins", Store.text(photo.get("signin_id")));
        JsonObject result = pick(photo, "cust_id", "cust_name", "employee_name", "address", "remarks");
        for (String k : KINDS) {
            result.add(k, photo.get(k));
        }
        result.add("photo_id", photo.get("id"));
        result.addProperty("pic", s == null ? "" : Store.text(s.get("arrive_pic")));
        result.addProperty("remark", s == null ? "" : Store.text(s.get("remark")));
        return Backend.ok("查询成功", Backend.result(result));
    }

    /** The kinds' photos and the note of the request; null when it holds no photo. */
    private static JsonObject photoFields(Backend.Req req) {
        JsonObject out = new JsonObject();
        boolean any = false;
        for (String k : KINDS) {
            out.addProperty(k, req.p(k));
            any |= !req.p(k).isEmpty();
        }
        out.addProperty("remarks", req.p("remarks"));
        return any ? out : null;
    }

    // ---- records ----

    /**
     * The company's check-ins, newest first, filtered by the visiting person (customer_id), the
     * department, the client (user_sn) and the dates (recorddate "from - to"), paged.
     */
    private static Backend.Answer records(Backend b, Backend.Req req) {
        String[] range = req.p("recorddate").split(" - ");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = b.store().rows("signins");
        rows.sort(Comparator.comparingInt((JsonObject s) -> s.get("id").getAsInt()).reversed());
        for (JsonObject s : rows) {
            String day = Store.text(s.get("create_time")).substring(0, 10);
            if (!Backend.sameCompany(req, s)
                    || !req.p("customer_id").isEmpty() && !req.p("customer_id").equals(Store.text(s.get("employee_id")))
                    || !req.p("department").isEmpty() && !req.p("department").equals(Store.text(s.get("department_id")))
                    || !req.p("user_sn").isEmpty() && !req.p("user_sn").equals(Store.text(s.get("user_sn")))
                    || range.length == 2 && (day.compareTo(range[0].trim()) < 0 || day.compareTo(range[1].trim()) > 0)) {
                continue;
            }
            JsonObject r = pick(s, "id", "company_id", "employee_id", "employee_name", "cust_name", "user_sn", "address",
                    "lat", "lng", "arrive_distance", "leave_distance", "relate", "remark", "pic");
            for (String f : RECORD_IDS) {
                r.add(f, s.get(f));
            }
            r.addProperty("customer_id", Store.text(s.get("cust_id")));
            r.addProperty("create_time", millis(Store.text(s.get("create_time"))));
            r.add("leave_time", s.has("leave_time") ? new JsonPrimitive(millis(Store.text(s.get("leave_time")))) : JsonNull.INSTANCE);
            r.addProperty("is_plan", Store.text(s.get("plan_id")).isEmpty() ? 0 : 1);
            out.add(r);
        }
        return page(out, req);
    }

    /** A check-in with its client, its plan and its photos, and the tasks done (relate). */
    private static Backend.Answer recordDetail(Backend b, Backend.Req req) {
        JsonObject s = b.store().row("signins", req.p("id"));
        if (s == null || !Backend.sameCompany(req, s)) {
            return Backend.fail(0, "拜访记录不存在");
        }
        JsonObject client = b.store().row("clients", Store.text(s.get("cust_id")));
        JsonObject record = s.deepCopy();
        record.addProperty("customer_id", Store.text(s.get("cust_id")));
        record.addProperty("cust_address", address(client));
        record.addProperty("leave_time", s.has("leave_time") ? Store.text(s.get("leave_time")) : "");
        if (s.has("leave_time")) {
            Duration stay = Duration.between(time(Store.text(s.get("create_time"))), time(Store.text(s.get("leave_time"))));
            record.addProperty("stay_time", stay.toHours() + "小时" + stay.toMinutes() % 60 + "分");
        }
        JsonArray tasks = new JsonArray();
        for (String t : Store.text(s.get("relate")).split(",")) {
            if (!t.isEmpty()) {
                JsonObject task = new JsonObject();
                task.addProperty("id", tasks.size() + 1);
                task.addProperty("name", t);
                task.addProperty("code", t);
                tasks.add(task);
            }
        }
        record.add("task", tasks);
        JsonObject result = new JsonObject();
        result.addProperty("cust_name", Store.text(s.get("cust_name")));
        result.addProperty("employee_name", Store.text(s.get("employee_name")));
        result.addProperty("contact", client == null ? "" : Store.text(client.get("contact")));
        result.addProperty("mobile_phone", client == null ? "" : Store.text(client.get("mobile_phone")));
        result.addProperty("cust_address", address(client));
        result.add("record", record);
        JsonObject photo = b.store().row("signin_photos", Store.text(s.get("photo_id")));
        if (photo != null) {
            photo.addProperty("cust_address", address(client));
            result.add("photo", photo);
        }
        JsonObject item = Store.text(s.get("plan_id")).isEmpty() ? null : b.store().row("plan_clients", Store.text(s.get("plan_id")));
        JsonObject plan = item == null ? null : b.store().row("signin_plans", Store.text(item.get("master_plan_id")));
        if (plan != null) {
            JsonObject p = pick(plan, "title", "content", "employee_name", "remind_type", "dead_time");
            p.add("master_plan_id", plan.get("id"));
            p.add("plan_id", item.get("id"));
            p.add("interval", plan.get("interval"));
            p.addProperty("signin_time", Store.text(plan.get("start_time")) + " ~ " + Store.text(plan.get("end_time")));
            result.add("plan", p);
        }
        return Backend.ok("查询成功", Backend.result(result));
    }

    // ---- helpers ----

    /** {result: {customer, record}}: the client (with its distance from the point) and the check-in. */
    private static JsonObject visit(JsonObject client, JsonObject signin, Double lat, Double lng) {
        JsonObject result = new JsonObject();
        result.add("customer", JsonNull.INSTANCE); // none: the app opens the client picker
        result.add("record", JsonNull.INSTANCE);
        if (client != null) {
            JsonObject c = pick(client, "id", "user_sn", "user_name", "mobile_phone", "province", "city", "district",
                    "department", "entry_person", "company_id", "update_time", "lat", "lng");
            c.addProperty("address", address(client));
            c.add("salesman", client.get("salesman_id"));
            c.add("distance", km(distance(client, lat, lng)));
            c.addProperty("is_leave", signin == null ? 0 : signin.get("is_leave").getAsInt());
            result.add("customer", c);
        }
        if (signin != null) {
            JsonObject r = pick(signin, "id", "is_leave", "arrive_distance", "leave_distance");
            for (String f : RECORD_IDS) {
                r.add(f, signin.get(f));
            }
            r.addProperty("create_time", String.valueOf(millis(Store.text(signin.get("create_time")))));
            result.add("record", r);
        }
        return Backend.result(result);
    }

    private static Backend.Answer page(List<JsonObject> rows, Backend.Req req) {
        int limit = Backend.firstInt(req, rows.size(), "limit");
        int from = Math.min(rows.size(), Math.max(0, Backend.firstInt(req, 1, "page") - 1) * Math.max(limit, 1));
        JsonArray result = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + limit)).forEach(result::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("result", result);
        return Backend.ok("查询成功", data);
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                out.add(f, row.get(f));
            }
        }
        return out;
    }

    private static boolean mine(Backend.Req req, JsonObject signin) {
        return Store.text(signin.get("employee_id")).equals(Store.text(req.user.get("customer_id")));
    }

    /** The visit's relate (the tasks done, comma separated) with task added once. */
    private static String relate(JsonObject signin, String task) {
        Set<String> tasks = new LinkedHashSet<>();
        for (String t : Store.text(signin.get("relate")).split(",")) {
            if (!t.isEmpty()) {
                tasks.add(t);
            }
        }
        tasks.add(task);
        return String.join(",", tasks);
    }

    private static String address(JsonObject client) {
        return client == null ? "" : Store.text(client.get("province")) + Store.text(client.get("city"))
                + Store.text(client.get("district")) + Store.text(client.get("address"));
    }

    /** An id the app sent ("" for none; the app may send the text "null"). */
    private static String id(String value) {
        return "null".equals(value) ? "" : value;
    }

    /** A coordinate; null for none (the app sends 0 for a location it doesn't have). */
    private static Double number(String value) {
        try {
            double d = Double.parseDouble(value);
            return d == 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km between the client and the point; null when either is unknown. */
    private static Double distance(JsonObject client, Double lat, Double lng) {
        Double clat = client == null ? null : number(Store.text(client.get("lat")));
        Double clng = client == null ? null : number(Store.text(client.get("lng")));
        if (clat == null || clng == null || lat == null || lng == null) {
            return null;
        }
        double dLat = Math.toRadians(lat - clat);
        double dLng = Math.toRadians(lng - clng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(clat)) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonElement km(Double d) {
        return d == null ? JsonNull.INSTANCE : new JsonPrimitive(BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP));
    }

    /** "yyyy-MM-dd HH:mm[:ss]" as a time; null when it is none. */
    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.length() == 16 ? text + ":00" : text, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long millis(String time) {
        return time(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
