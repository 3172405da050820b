// Replacement of the company's backend, written for this project (the real backend can't be had).
// Approvals: the routes of 审批管理 (com.sq.erp.approve). An application is a row of the table
// "approvals": its kind (apply_kind 0 client expense, 1 samples, 2 leave, 3 business trip, 4 going
// out, 5 expenses, 6 client activity), applicant, approvers in order (approvers; approver_id is the
// one it waits for), status (0 waiting, 1 passed, 2 rejected), the steps done (log) and the fields
// filed. Passing moves it on to the next approver; the last pass or a rejection ends it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Approvals {
    private static final String T = "approvals";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The list's status text and the detail's, by status 0, 1, 2. */
    private static final String[] LIST_STATUS = {"审批中", "审批通过", "审批未通过"};
    private static final String[] DETAIL_STATUS = {"审批中", "已通过", "已驳回"};
    /** Request fields stored under the names the list and detail read, for every kind / by kind. */
    private static final String[][] RENAMES = {{"one_content", "remarks"}, {"file", "bill"},
            {"annex", "bill"}, {"leave", "leave_place"}, {"applyType", "type"}};
    private static final String[][] KIND_RENAMES = {{}, {}, {}, {"duration", "business_timelong"}, {},
            {"money", "reimbuse_money"}, {"money", "activity_money"}};

    private Approvals() {
    }

    static void routes() {
        Backend.route("dayoffApply/appApplyTypeListPro", Backend.Act.LIST, "approve_types");
        Backend.route("dayoffApply/dayoffTypeList", Backend.Act.LIST, "leave_types").shape("array");
        Backend.route("reimburseType/reimburseTypeList", Backend.Act.LIST, "reimburse_types").shape("array");
        Backend.route("applyType/applyTypeList", Backend.Act.LIST, "apply_types").shape("array");
        // ApprovePersonActivity: the company's staff, searched by name with "key"
        Backend.Route staff = new Backend.Route(Backend.Act.LIST, "staff");
        Backend.route("crmCustom/app/getPersonByCRM", (backend, req) -> {
            req.params.add("keyword", req.params.has("key") ? req.params.get("key") : new JsonPrimitive(""));
            req.params.remove("key");
            return backend.list(staff, req);
        });
        Backend.route("accraditation/appApplyDayoff", (b, r) -> file(b, r, 2));
        Backend.route("accraditation/appApplyBusiness", (b, r) -> file(b, r, 3));
        Backend.route("accraditation/appApplyOut", (b, r) -> file(b, r, 4));
        Backend.route("accraditation/appApplyReimbuse", (b, r) -> file(b, r, 5));
        Backend.route("accraditation/appApplyActivity", (b, r) -> file(b, r, 6));
        Backend.route("accraditation/appApplySimple", (b, r) -> file(b, r, 1));
        Backend.route("accraditation/appaddApplyExpense", (b, r) -> file(b, r, 0));
        Backend.route("accraditation/appupdateApplyExpense", (b, r) -> file(b, r, 0));
        Backend.route("accraditation/appList", Approvals::list);
        Backend.route("accraditation/appapplyDetails", (b, r) -> {
            JsonObject row = b.store().row(T, r.p("id"));
            return row == null || !Backend.sameCompany(r, row) ? Backend.fail(0, "数据不存在")
                    : Backend.ok("查询成功", Backend.result(detail(b, row)));
        });
        Backend.route("accraditation/appqueryApplyExpenseDetails", (b, r) -> {
            JsonObject row = b.store().row(T, r.p("id"));
            if (row == null || !Backend.sameCompany(r, row)) {
                return Backend.fail(0, "数据不存在");
            }
            JsonObject out = detail(b, row);
            JsonObject info = out.getAsJsonObject("detailsMap");
            info.add("shenpirenlist", out.get("shenpirenlist"));
            return Backend.ok("查询成功", Backend.result(info));
        });
        Backend.route("accraditation/applyPass", Approvals::pass);
    }

    /** Stores an application of the kind (action 1 / an id: the applicant's rejected one, filed again). */
    private static Backend.Answer file(Backend b, Backend.Req req, int kind) {
        JsonObject row = new JsonObject();
        JsonElement approvers = req.params.get("shenpiren");
        if (approvers == null || !approvers.isJsonArray() || approvers.getAsJsonArray().size() == 0) {
            return Backend.fail(0, "请选择审批人");
        }
        for (JsonElement id : approvers.getAsJsonArray()) {
            if (b.store().row("staff", Store.text(id)) == null) {
                return Backend.fail(0, "审批人不存在");
            }
        }
        String id = req.p("id");
        boolean edit = "1".equals(req.p("action")) || (kind == 0 && !id.isEmpty());
        JsonObject old = edit ? b.store().row(T, id) : null;
        if (edit && (old == null || !mine(req, old, "applicant_id") || Store.text(old.get("status")).equals("0"))) {
            return Backend.fail(0, "该申请不能修改");
        }
        for (String k : req.params.keySet()) {
            if (!k.equals("action") && !k.equals("id") && !k.equals("shenpiren") && !k.equals("token")) {
                row.add(k, req.params.get(k));
            }
        }
        for (String[] r : RENAMES) {
            rename(row, r);
        }
        if (KIND_RENAMES[kind].length > 0) {
            rename(row, KIND_RENAMES[kind]);
        }
        if (kind == 1) {
            goods(row);
        }
        row.addProperty("apply_kind", kind);
        String typeName = typeName(b, kind, row);
        row.addProperty("apply_type", typeName);
        row.addProperty("title", Store.text(req.user.get("cust_name")) + "的" + kindName(b, kind));
        row.add("applicant_id", req.user.get("customer_id"));
        row.add("applicant_name", req.user.get("cust_name"));
        row.add("company_id", req.user.get("company_id"));
        row.add("approvers", approvers);
        row.add("approver_id", new JsonPrimitive(Long.parseLong(Store.text(approvers.getAsJsonArray().get(0)))));
        row.addProperty("status", 0);
        row.addProperty("content", "");
        row.add("log", new JsonArray());
        if (!row.has("apply_time") || Store.text(row.get("apply_time")).isEmpty()) {
            row.addProperty("apply_time", Store.now());
        }
        if (old != null) {
            row.add("done_by", old.get("done_by"));
            row.add("create_time", old.get("create_time"));
            b.store().update(T, id, row);
            return Backend.ok("修改成功", new JsonPrimitive(id));
        }
        row.add("done_by", new JsonArray());
        row.addProperty("create_time", Store.now());
        JsonObject saved = Visits.link(b, b.store().insert(T, row), kind == 0 ? "money_id" : "activity_id"); // filed in a visit (signin_id)
        return Backend.ok("添加成功", new JsonPrimitive(Store.text(saved.get("id"))));
    }

    private static void rename(JsonObject row, String[] from) {
        if (row.has(from[0]) && !row.has(from[1])) {
            row.add(from[1], row.get(from[0]));
        }
    }

    /** The samples: the goodsbox as the detail's goods list, the address as its shipping fields. */
    private static void goods(JsonObject row) {
        JsonArray list = new JsonArray();
        if (row.has("goodsbox") && row.get("goodsbox").isJsonArray()) {
            for (JsonElement g : row.getAsJsonArray("goodsbox")) {
                list.add(copy(new JsonObject(), g.getAsJsonObject(), "goods_id", "goods_id", "goods_name", "goods_name",
                        "goods_sn", "goods_sn", "order_price", "price", "order_sum", "num", "order_unit", "unit",
                        "unitnum", "unitnum", "weight_sum", "weight", "money", "money", "goods_pic_url", "pic_url"));
            }
        }
        row.add("goodslist", list);
        if (row.has("address") && row.get("address").isJsonObject()) {
            copy(row, row.getAsJsonObject("address"), "province", "provincetext", "city", "citytext",
                    "district", "districttext", "shipping_user", "user_name", "mobile_phone", "mobile_phone",
                    "address", "xiangxidizhi", "shipping_phone", "cust_telephone");
        }
        row.add("apply_time", row.get("applydate"));
    }

    /** Sets fields of to from those of from, named in pairs (to's name, from's name); returns to. */
    private static JsonObject copy(JsonObject to, JsonObject from, String... names) {
        JsonObject source = from.deepCopy(); // to may be from's parent
        for (int i = 0; i < names.length; i += 2) {
            to.add(names[i], source.get(names[i + 1]));
        }
        return to;
    }

    /** The name of the chosen type: leave type, expense class path, or the kind's name. */
    private static String typeName(Backend b, int kind, JsonObject row) {
        if (kind == 2) {
            JsonObject t = b.store().row("leave_types", Store.text(row.get("type")));
            return t == null ? kindName(b, kind) : Store.text(t.get("type"));
        }
        if (kind == 0 && row.has("apply_type") && !Store.text(row.get("apply_type")).isEmpty()) {
            return Store.text(row.get("apply_type"));
        }
        return kindName(b, kind);
    }

    private static String kindName(Backend b, int kind) {
        JsonObject t = b.store().rowWhere("approve_types", "apply_kind", kind);
        return t == null ? "" : Store.text(t.get("name"));
    }

    private static int kind(Backend b, JsonObject row) {
        if (row.has("apply_kind")) {
            return row.get("apply_kind").getAsInt();
        }
        JsonObject t = b.store().rowWhere("approve_types", "name", Store.text(row.get("apply_type")));
        return t == null ? 0 : t.get("apply_kind").getAsInt();
    }

    private static boolean mine(Backend.Req req, JsonObject row, String field) {
        return Store.text(row.get(field)).equals(Store.text(req.user.get("customer_id")));
    }

    private static int status(JsonObject row) {
        int s = row.has("status") ? row.get("status").getAsInt() : 0;
        return s < 0 || s > 2 ? 0 : s;
    }

    private static String name(Backend b, JsonElement staffId) {
        JsonObject s = staffId == null ? null : b.store().row("staff", Store.text(staffId));
        return s == null ? "" : Store.text(s.get("cust_name"));
    }

    /** A row as the list's and the detail's beans read it. */
    private static JsonObject view(Backend b, JsonObject row) {
        JsonObject v = row.deepCopy();
        int kind = kind(b, row);
        int status = status(row);
        v.addProperty("apply_kind", kind);
        if (!v.has("apply_type")) {
            v.addProperty("apply_type", kindName(b, kind));
        }
        v.add("apply_name", v.has("apply_name") ? v.get("apply_name") : row.get("title"));
        v.addProperty("cust_name", Store.text(row.get("applicant_name")));
        if (!v.has("apply_time")) {
            v.add("apply_time", row.get("create_time"));
        }
        for (String f : new String[]{"timelong", "business_timelong", "out_timelong", "reimbuse_money", "activity_money"}) {
            if (!v.has(f)) { // rows filed without them read as none
                v.addProperty(f, "0");
            }
        }
        v.addProperty("status", LIST_STATUS[status]);
        v.addProperty("talk", status == 0 ? "等待" + name(b, row.get("approver_id")) + "审批" : LIST_STATUS[status]);
        List<String> names = new ArrayList<>();
        for (JsonElement id : approvers(row)) {
            names.add(name(b, id));
        }
        v.addProperty("shenpiren", String.join(",", names));
        for (String f : new String[]{"log", "approvers", "done_by", "goodsbox", "goodslist", "address"}) {
            v.remove(f);
        }
        for (String f : new String[]{"create_time", "update_time"}) { // the beans read times as millis
            try {
                v.addProperty(f, LocalDateTime.parse(Store.text(row.get(f)), TIME).atZone(ZoneId.systemDefault())
                        .toInstant().toEpochMilli());
            } catch (DateTimeParseException e) {
                v.remove(f);
            }
        }
        if (row.has("goods_money")) { // a whole number in the list's bean
            v.addProperty("goods_money", Math.round(row.get("goods_money").getAsDouble()));
        }
        return v;
    }

    private static JsonArray approvers(JsonObject row) {
        if (row.has("approvers") && row.get("approvers").isJsonArray()) {
            return row.getAsJsonArray("approvers");
        }
        JsonArray one = new JsonArray();
        one.add(row.get("approver_id"));
        return one;
    }

    /** The detail: the row, its steps (newest first, the filing last), approvers and goods. */
    private static JsonObject detail(Backend b, JsonObject row) {
        JsonObject map = view(b, row);
        int status = status(row);
        map.addProperty("status", DETAIL_STATUS[status]);
        if (row.has("goods_money")) {
            map.add("goods_money", row.get("goods_money"));
        }
        if (kind(b, row) == 1) { // the samples' cust_name is the buyer's, which the edit reads as buyer
            map.add("cust_name", row.has("cust_name") ? row.get("cust_name") : new JsonPrimitive(""));
            map.add("buyer", map.get("cust_name"));
        }
        if (row.has("address") && row.get("address").isJsonPrimitive()) {
            map.add("address", row.get("address"));
        }
        JsonArray steps = new JsonArray();
        if (status == 0) {
            steps.add(step(name(b, row.get("approver_id")), "待审批", ""));
        }
        List<JsonElement> log = new ArrayList<>();
        if (row.has("log")) {
            row.getAsJsonArray("log").forEach(log::add);
        }
        Collections.reverse(log);
        log.forEach(steps::add);
        steps.add(step(Store.text(row.get("applicant_name")), "发起申请", Store.text(row.get("create_time"))));
        JsonArray people = new JsonArray();
        for (JsonElement id : approvers(row)) {
            JsonObject s = b.store().row("staff", Store.text(id));
            if (s != null) {
                people.add(copy(new JsonObject(), s, "company_id", "company_id", "cust_name", "cust_name",
                        "customer_id", "customer_id"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("detailsMap", map);
        out.add("statusList", steps);
        out.add("shenpirenlist", people);
        out.add("goodslist", row.has("goodslist") ? row.get("goodslist") : new JsonArray());
        return out;
    }

    private static JsonObject step(String who, String status, String time) {
        JsonObject s = new JsonObject();
        s.addProperty("custName", who);
        s.addProperty("status", status);
        s.addProperty("time", time);
        return s;
    }

    /** Type 1 mine, 2 waiting for me, 3 all (by department or employee), 4 those I approved. */
    private static Backend.Answer list(Backend b, Backend.Req req) {
        String type = req.p("type");
        String me = Store.text(req.user.get("customer_id"));
        JsonObject kindType = req.p("typeId").isEmpty() ? null : b.store().row("approve_types", req.p("typeId"));
        String from = req.p("start");
        String to = req.p("end");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : b.store().rows(T)) {
            if (!Backend.sameCompany(req, row)) {
                continue;
            }
            boolean in;
            switch (type) {
                case "1":
                    in = mine(req, row, "applicant_id");
                    break;
                case "2":
                    in = mine(req, row, "approver_id") && status(row) == 0;
                    break;
                case "4":
                    in = row.has("done_by") && row.getAsJsonArray("done_by").contains(new JsonPrimitive(Long.parseLong(me)));
                    break;
                default:
                    in = byDepartment(b, req, row);
            }
            String day = Store.text(row.has("apply_time") ? row.get("apply_time") : row.get("create_time"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (in && kindType != null) {
                in = kind(b, row) == kindType.get("apply_kind").getAsInt();
            }
            if (in && (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0)) {
                in = false;
            }
            if (in) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
        int size = Backend.firstInt(req, 10, "pageSize");
        int page = Math.max(1, Backend.firstInt(req, 1, "pageNum"));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
            out.add(view(b, row));
        }
        return Backend.ok("查询成功", out);
    }

    /** departType 1: the applicant is of the department; 2: the applicant is the employee. */
    private static boolean byDepartment(Backend b, Backend.Req req, JsonObject row) {
        String dept = req.p("department");
        switch (req.p("departType")) {
            case "1": {
                JsonObject s = b.store().row("staff", Store.text(row.get("applicant_id")));
                return s != null && dept.equals(Store.text(s.get("department_id")));
            }
            case "2":
                return dept.equals(Store.text(row.get("applicant_id")));
            default:
                return true;
        }
    }

    /** type 1 passes (to the next approver, or ends it), -1 rejects with the reason in content. */
    private static Backend.Answer pass(Backend b, Backend.Req req) {
        JsonObject row = b.store().row(T, req.p("id"));
        if (row == null || !Backend.sameCompany(req, row)) {
            return Backend.fail(0, "数据不存在");
        }
        if (status(row) != 0 || !mine(req, row, "approver_id")) {
            return Backend.fail(0, "该申请不在您的待审批中");
        }
        boolean yes = "1".equals(req.p("type"));
        if (!yes && !"-1".equals(req.p("type"))) {
            return Backend.fail(0, "不支持的操作");
        }
        if (!yes && req.p("content").trim().isEmpty()) {
            return Backend.fail(0, "请输入不通过原因");
        }
        JsonObject set = new JsonObject();
        JsonArray log = row.has("log") ? row.getAsJsonArray("log") : new JsonArray();
        log.add(step(Store.text(req.user.get("cust_name")), yes ? "已通过" : "已驳回", Store.now()));
        set.add("log", log);
        JsonArray done = row.has("done_by") ? row.getAsJsonArray("done_by") : new JsonArray();
        done.add(req.user.get("customer_id"));
        set.add("done_by", done);
        JsonArray order = approvers(row);
        int at = indexOfText(order, Store.text(row.get("approver_id")));
        if (!yes) {
            set.addProperty("status", 2);
            set.addProperty("content", req.p("content").trim());
        } else if (at + 1 < order.size()) {
            set.add("approver_id", order.get(at + 1));
        } else {
            set.addProperty("status", 1);
        }
        set.addProperty("update_time", Store.now());
        b.store().update(T, req.p("id"), set);
        return Backend.ok("审批成功", new JsonObject());
    }

    private static int indexOfText(JsonArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (Store.text(list.get(i)).equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
