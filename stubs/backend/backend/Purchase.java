// Replacement of the company's backend, written for this project (the real backend can't be had).
// Purchase: the purchasing module's endpoints (com.wt.purchase.api.PurchaseApi): suppliers, their
// raw-material goods and units, purchase orders with their payments, purchase returns with their
// refunds, and the payment accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purchase orders (table purchase_orders) carry their goods lines (goodsList), amounts and log;
 * is_closed is 1 unpaid, 2 partly paid, 3 paid (summed from the payments that are not voided) or
 * -1 closed, and pay_status / gather_status say the same in words. A return (purchase_returns)
 * is_closed 0 open or -1 closed, is_return 1 not refunded or 2 refunded (one refund row in
 * purchase_refunds). Lists are newest first, filtered and paged by page/limit.
 */
final class Purchase {
    private static final String ORDERS = "purchase_orders";
    private static final String PAYMENTS = "purchase_payments";
    private static final String RETURNS = "purchase_returns";
    private static final String REFUNDS = "purchase_refunds";
    private static final String GOODS = "materials";
    private static final String[] STATES = {"交易关闭", "", "未付款", "部分付款", "已付款"};

    private Purchase() {
    }

    static void routes() {
        Backend.table("suppliers", "supplier_id");
        // suppliers (SupplyActivity, AddSupplyActivity)
        Backend.route("appSupplier/getSupplierList", Backend.Act.LIST, "suppliers").shape("array");
        Backend.route("appSupplier/addSupplier", (backend, req) -> req.p("supplier_name").trim().isEmpty()
                ? Backend.fail(0, "请输入供货商名称") : Backend.ok("添加成功", backend.store().insert("suppliers", stamped(req, fields(req)))));
        // raw-material goods and units (MaterialGoodsActivity, AddMeterialActivity, UnitActivity)
        Backend.route("appSupplier/getSupplierGoodsList", (backend, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(backend, req, GOODS)) {
                if (same(req, row, "supplier_id") && contains(row, req.p("key"), "goods_name", "barcode")) {
                    rows.add(row);
                }
            }
            return Backend.ok("查询成功", page(req, rows));
        });
        Backend.route("appSupplier/addSupplierGoods", (backend, req) -> saveGoods(backend, req, null));
        Backend.route("appSupplier/updateSupplierGoods", (backend, req) -> saveGoods(backend, req, mineRow(backend, req, GOODS, req.p("id"))));
        Backend.route("appSupplier/delSupplierGoods", (backend, req) -> delete(backend, req, GOODS));
        Backend.route("appSupplier/getSingleSupplierGoods", (backend, req) -> {
            for (JsonObject row : mine(backend, req, GOODS)) {
                if (same(req, row, "id") && same(req, row, "barcode") && same(req, row, "supplier_id")) {
                    return Backend.ok("查询成功", row);
                }
            }
            return Backend.fail(0, "未找到该商品");
        });
        // units (brand/getUnit, unit/addUnit): Order.java, the goods module that shares them
        // purchase orders (PurchaseOrderListActivity, AddPurchaseActivity, PurchaseDetailActivity)
        Backend.route("appPurchase/getPurchaseList", (backend, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            String state = req.p("pay_status");
            for (JsonObject row : mine(backend, req, ORDERS)) {
                int closed = row.get("is_closed").getAsInt();
                if (same(req, row, "supplier_id") && byStaff(backend, row, req.p("operator"))
                        && (state.isEmpty() || closed == ("4".equals(state) ? -1 : Integer.parseInt(state)))
                        && (!"0".equals(req.p("is_closed")) || closed != -1)
                        && contains(row, req.p("order_sn"), "order_sn") && inRange(row, req.p("create_time"))) {
                    rows.add(row);
                }
            }
            return Backend.ok("查询成功", page(req, rows));
        });
        Backend.route("appPurchase/getSinglePurchase", (backend, req) -> one(backend, req, ORDERS, false));
        Backend.route("appPurchase/getPurchaseOrder", (backend, req) -> one(backend, req, ORDERS, true));
        Backend.route("appPurchase/addPurchaseOrder", Purchase::addOrder);
        Backend.route("appPurchase/updatePurchaseOrder", (backend, req) -> edit(backend, req, ORDERS, "修改了订单信息"));
        Backend.route("appPurchase/updatePurchaseOrderGoods", (backend, req) -> {
            JsonObject order = mineRow(backend, req, ORDERS, req.p("id"));
            if (order == null) {
                return Backend.fail(0, "订单不存在");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement g : list(req, "goods_box")) {
                JsonObject line = g.getAsJsonObject().deepCopy();
                line.remove("isChoose");
                lines.add(line);
            }
            JsonObject set = new JsonObject();
            set.add("goodsList", lines);
            set.add("trans_cost", number(req.p("trans_cost")));
            set.add("total_cost", number(req.p("total_cost")));
            backend.store().update(ORDERS, req.p("id"), set);
            return Backend.ok("修改成功", settle(backend, req, req.p("id"), "修改了采购商品"));
        });
        Backend.route("appPurchase/closePurchaseOrder", (backend, req) -> close(backend, req, ORDERS, -1, "关闭交易：" + req.p("closed_reason")));
        Backend.route("appPurchase/delPurchaseOrder", (backend, req) -> delete(backend, req, ORDERS));
        // payments (PayRecordActivity, NewPayActivity, PayDetailActivity)
        Backend.route("money/getBackzh", (backend, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(backend, req, "pay_accounts")) {
                if (req.p("backway").isEmpty() || req.p("backway").equals(Store.text(row.get("type")))) {
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", array(rows));
            return Backend.ok("查询成功", data);
        });
        Backend.route("appPurchase/getPurchaseRecordList", (backend, req) -> {
            JsonObject order = mineRow(backend, req, ORDERS, req.p("order_id"));
            if (order == null) {
                return Backend.fail(0, "订单不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(backend, req, PAYMENTS)) {
                if (same(req, row, "order_id")) {
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", page(req, rows));
            data.add("paied_cost", order.get("paied_cost"));
            data.add("total_cost", order.get("total_cost"));
            return Backend.ok("查询成功", data);
        });
        Backend.route("appPurchase/addPurchaseOrderRecord", (backend, req) -> {
            JsonObject order = mineRow(backend, req, ORDERS, req.p("order_id"));
            if (order == null || order.get("is_closed").getAsInt() == -1) {
                return Backend.fail(0, "订单不存在或已关闭");
            }
            BigDecimal money = amount(req.p("pay_money"));
            BigDecimal owed = amount(Store.text(order.get("total_cost"))).subtract(amount(Store.text(order.get("paied_cost"))));
            if (money.signum() <= 0 || money.compareTo(owed) > 0) {
                return Backend.fail(0, "付款金额不正确");
            }
            JsonObject row = stamped(req, fields(req));
            for (String f : new String[]{"order_id", "pay_money", "pay_type"}) {
                row.add(f, number(req.p(f)));
            }
            row.addProperty("is_delete", 0);
            JsonObject saved = backend.store().insert(PAYMENTS, row);
            String id = Store.text(saved.get("id"));
            JsonObject set = new JsonObject();
            set.addProperty("serial_number", "FK" + day() + String.format("%04d", Integer.parseInt(id)));
            backend.store().update(PAYMENTS, id, set);
            settle(backend, req, req.p("order_id"), "付款 ¥" + money.toPlainString());
            return Backend.ok("付款成功", backend.store().row(PAYMENTS, id));
        });
        Backend.route("appPurchase/delPurchaseRecord", (backend, req) -> {
            JsonObject pay = backend.store().row(PAYMENTS, req.p("id"));
            if (pay == null || mineRow(backend, req, ORDERS, Store.text(pay.get("order_id"))) == null) {
                return Backend.fail(0, "付款记录不存在");
            }
            JsonObject set = new JsonObject();
            set.addProperty("is_delete", 1);
            backend.store().update(PAYMENTS, req.p("id"), set);
            return Backend.ok("作废成功", settle(backend, req, Store.text(pay.get("order_id")), "作废付款 ¥" + Store.text(pay.get("pay_money"))));
        });
        // purchase returns (NewReturnPurchaseActivity, ReturnOrderListActivity, ReturnDetailActivity)
        Backend.route("appPurchase/getReturnPurchaseOrder", (backend, req) -> {
            JsonObject order = mineRow(backend, req, ORDERS, req.p("id"));
            if (order == null) {
                return Backend.fail(0, "订单不存在");
            }
            for (JsonElement line : order.getAsJsonArray("goodsList")) {
                JsonObject l = line.getAsJsonObject();
                l.addProperty("goods_max", left(backend, order, l));
            }
            JsonObject data = new JsonObject();
            data.add("detail", order);
            return Backend.ok("查询成功", data);
        });
        Backend.route("appPurchaseReturn/addPurchaseReturnOrder", Purchase::addReturn);
        Backend.route("appPurchaseReturn/getPurchaseReturnList", (backend, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(backend, req, RETURNS)) {
                if (same(req, row, "is_return") && byStaff(backend, row, req.p("department")) && byStaff(backend, row, req.p("salesman"))
                        && contains(row, req.p("key"), "order_sn", "return_order_sn") && inRange(row, req.p("create_time"))) {
                    rows.add(row);
                }
            }
            return Backend.ok("查询成功", page(req, rows));
        });
        Backend.route("appPurchaseReturn/getSinglePurchaseReturn", (backend, req) -> one(backend, req, RETURNS, false));
        Backend.route("appPurchaseReturn/getPurcahseReturnOrder", (backend, req) -> one(backend, req, RETURNS, true));
        Backend.route("appPurchaseReturn/updatePurchaseReturnOrder", (backend, req) -> edit(backend, req, RETURNS, "修改了退单信息"));
        Backend.route("appPurchaseReturn/closePurchaseOrder", (backend, req) -> close(backend, req, RETURNS, -1, "关闭退单：" + req.p("closed_reason")));
        Backend.route("appPurchaseReturn/delPurchaseReturnOrder", (backend, req) -> delete(backend, req, RETURNS));
        Backend.route("appPurchaseReturn/fixReturn", (backend, req) -> {
            JsonObject ret = mineRow(backend, req, RETURNS, req.p("id"));
            if (ret == null || ret.get("is_closed").getAsInt() == -1 || ret.get("is_return").getAsInt() != 1) {
                return Backend.fail(0, "退单不存在或不能确认收款");
            }
            JsonObject refund = new JsonObject();
            refund.add("return_order_id", ret.get("id"));
            refund.add("real_return", ret.get("real_return"));
            refund.addProperty("return_way", new String[]{"", "银行卡", "微信", "支付宝", "现金"}[ret.get("return_way").getAsInt()]);
            refund.add("account", ret.get("account"));
            refund.addProperty("create_time", Store.now());
            String id = Store.text(backend.store().insert(REFUNDS, refund).get("id"));
            JsonObject set = new JsonObject();
            set.addProperty("serial_number", "TK" + day() + String.format("%04d", Integer.parseInt(id)));
            backend.store().update(REFUNDS, id, set);
            return close(backend, req, RETURNS, 2, "确认收款");
        });
        Backend.route("appPurchaseReturn/getPurchaseReturnRecordList", (backend, req) -> {
            if (mineRow(backend, req, RETURNS, req.p("return_order_id")) == null) {
                return Backend.fail(0, "退单不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(backend, req, REFUNDS)) {
                if (same(req, row, "return_order_id")) {
                    rows.add(row);
                }
            }
            return Backend.ok("查询成功", page(req, rows));
        });
        Backend.route("appPurchaseReturn/canalRecord", (backend, req) -> {
            JsonObject ret = mineRow(backend, req, RETURNS, req.p("id"));
            if (ret == null || ret.get("is_return").getAsInt() != 2) {
                return Backend.fail(0, "退款记录不存在");
            }
            for (JsonObject row : backend.store().rows(REFUNDS)) {
                if (Store.text(row.get("return_order_id")).equals(req.p("id"))) {
                    backend.store().delete(REFUNDS, Store.text(row.get("id")));
                }
            }
            return close(backend, req, RETURNS, 1, "作废退款记录");
        });
    }

    // ---- what the handlers do ----

    private static Backend.Answer addOrder(Backend backend, Backend.Req req) {
        JsonObject supplier = backend.store().row("suppliers", req.p("supplier_id"));
        if (supplier == null || !Backend.sameCompany(req, supplier)) {
            return Backend.fail(0, "请选择供货商");
        }
        JsonArray lines = new JsonArray();
        BigDecimal goodsMoney = BigDecimal.ZERO;
        for (JsonElement g : list(req, "goodsbox")) {
            JsonObject box = g.getAsJsonObject();
            JsonObject goods = backend.store().rowWhere(GOODS, "goods_id", Store.text(box.get("goods_id")));
            int num = amount(Store.text(box.get("num"))).intValue();
            if (goods == null || num <= 0) {
                return Backend.fail(0, "请选择商品");
            }
            BigDecimal price = amount(Store.text(box.get("price")));
            goods.addProperty("id", lines.size() + 1);
            goods.add("goods_price", number(price.toPlainString()));
            goods.addProperty("number", num);
            lines.add(goods);
            goodsMoney = goodsMoney.add(price.multiply(BigDecimal.valueOf(num)));
        }
        if (lines.size() == 0) {
            return Backend.fail(0, "请选择商品");
        }
        JsonObject row = stamped(req, fields(req));
        row.remove("goodsbox");
        row.add("goodsList", lines);
        BigDecimal trans = amount(req.p("trans_cost"));
        row.add("trans_cost", number(trans.toPlainString()));
        row.add("total_cost", number(goodsMoney.add(trans).toPlainString()));
        row.add("supplier_id", supplier.get("supplier_id"));
        row.add("supplier_name", supplier.get("supplier_name"));
        row.add("invoice_type", number(req.p("invoice_type").isEmpty() ? "1" : req.p("invoice_type")));
        row.add("paied_cost", number("0"));
        row.addProperty("order_date", req.p("order_date").isEmpty() ? Store.now().substring(0, 10) : req.p("order_date"));
        row.add("log", new JsonArray());
        String id = Store.text(backend.store().insert(ORDERS, row).get("id"));
        JsonObject set = new JsonObject();
        set.addProperty("order_sn", "CG" + day() + String.format("%04d", Integer.parseInt(id)));
        backend.store().update(ORDERS, id, set);
        return Backend.ok("添加成功", settle(backend, req, id, "创建采购单"));
    }

    private static Backend.Answer addReturn(Backend backend, Backend.Req req) {
        JsonObject order = mineRow(backend, req, ORDERS, req.p("order_id"));
        if (order == null) {
            return Backend.fail(0, "请选择订单");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement g : list(req, "goods")) {
            JsonObject good = g.getAsJsonObject();
            int num = amount(Store.text(good.get("number"))).intValue();
            for (JsonElement l : order.getAsJsonArray("goodsList")) {
                JsonObject line = l.getAsJsonObject();
                if (Store.text(line.get("id")).equals(Store.text(good.get("id"))) && num > 0 && num <= left(backend, order, line)) {
                    JsonObject back = line.deepCopy();
                    back.addProperty("number", num);
                    back.addProperty("return_num", num);
                    lines.add(back);
                }
            }
        }
        if (lines.size() == 0) {
            return Backend.fail(0, "请选择商品");
        }
        JsonObject row = stamped(req, fields(req));
        row.remove("goods");
        if (!req.p("remarks").trim().startsWith("[")) {
            // a remark typed as plain text becomes the first of the return's remarks (a JSON list, as the app keeps them)
            JsonArray remarks = new JsonArray();
            if (!req.p("remarks").isEmpty()) {
                JsonObject remark = new JsonObject();
                remark.addProperty("count", req.p("remarks"));
                remark.addProperty("data", Store.now());
                remark.add("user", req.user.get("cust_name"));
                remarks.add(remark);
            }
            row.addProperty("remarks", remarks.size() == 0 ? "" : remarks.toString());
        }
        row.add("goodsList", lines);
        for (String f : new String[]{"order_id", "need_return", "approve_return", "real_return", "return_way"}) {
            if (!req.p(f).isEmpty()) {
                row.add(f, number(req.p(f)));
            }
        }
        if (!req.p("approve_return").isEmpty()) {
            row.add("real_return", number(req.p("approve_return"))); // the amount typed (实退) is the one refunded
        }
        row.add("order_sn", order.get("order_sn"));
        row.add("supplier_name", order.get("supplier_name"));
        row.addProperty("order_date", Store.now().substring(0, 10));
        row.addProperty("is_closed", 0);
        row.addProperty("is_return", 1);
        row.add("log", new JsonArray());
        String id = Store.text(backend.store().insert(RETURNS, row).get("id"));
        JsonObject set = new JsonObject();
        set.addProperty("return_order_sn", "TH" + day() + String.format("%04d", Integer.parseInt(id)));
        backend.store().update(RETURNS, id, set);
        log(backend, req, RETURNS, id, "创建退货单");
        return Backend.ok("添加成功", backend.store().row(RETURNS, id));
    }

    /** Adds (row null) or changes a supplier's good: its supplier and unit names come from their tables. */
    private static Backend.Answer saveGoods(Backend backend, Backend.Req req, JsonObject row) {
        if (row == null && !req.p("id").isEmpty()) {
            return Backend.fail(0, "商品不存在");
        }
        JsonObject supplier = backend.store().row("suppliers", req.p("supplier_id"));
        JsonObject unit = backend.store().row("units", req.p("unit_id"));
        if (req.p("goods_name").trim().isEmpty() || supplier == null || unit == null) {
            return Backend.fail(0, "请填写商品名称、计量单位和供货商");
        }
        JsonObject set = fields(req);
        set.add("goods_price", number(req.p("goods_price")));
        set.add("supplier_id", supplier.get("supplier_id"));
        set.add("supplier_name", supplier.get("supplier_name"));
        set.add("unit_id", unit.get("id"));
        set.add("unit_name", unit.get("unit_name"));
        JsonArray pics = list(req, "picname");
        set.add("goods_pic", pics.size() > 0 ? pics.get(0) : null);
        if (row != null) {
            return Backend.ok("修改成功", backend.store().update(GOODS, Store.text(row.get("id")), set));
        }
        String id = Store.text(backend.store().insert(GOODS, stamped(req, set)).get("id"));
        JsonObject ids = new JsonObject();
        ids.addProperty("goods_id", Long.parseLong(id));
        return Backend.ok("添加成功", backend.store().update(GOODS, id, ids));
    }

    /** Sums an order's payments that are not voided, sets its state from them, logs what was done; the order. */
    private static JsonObject settle(Backend backend, Backend.Req req, String id, String what) {
        JsonObject order = backend.store().row(ORDERS, id);
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject pay : backend.store().rows(PAYMENTS)) {
            if (Store.text(pay.get("order_id")).equals(id) && pay.get("is_delete").getAsInt() == 0) {
                paid = paid.add(amount(Store.text(pay.get("pay_money"))));
            }
        }
        JsonObject set = new JsonObject();
        set.add("paied_cost", number(paid.toPlainString()));
        if (order.get("is_closed") == null || order.get("is_closed").getAsInt() != -1) {
            int state = paid.signum() == 0 ? 1 : paid.compareTo(amount(Store.text(order.get("total_cost")))) < 0 ? 2 : 3;
            set.addProperty("is_closed", state);
            set.addProperty("pay_status", STATES[state + 1]);
            set.addProperty("gather_status", STATES[state + 1]);
        }
        backend.store().update(ORDERS, id, set);
        return log(backend, req, ORDERS, id, what);
    }

    /** Sets a row's state (orders: is_closed; returns: -1 closes, 1 or 2 is its is_return) and logs it. */
    private static Backend.Answer close(Backend backend, Backend.Req req, String table, int state, String what) {
        JsonObject row = mineRow(backend, req, table, req.p("id"));
        if (row == null) {
            return Backend.fail(0, "数据不存在");
        }
        JsonObject set = new JsonObject();
        if (ORDERS.equals(table)) {
            set.addProperty("is_closed", state);
            set.addProperty("pay_status", STATES[0]);
            set.addProperty("gather_status", STATES[0]);
        } else {
            set.addProperty(state == -1 ? "is_closed" : "is_return", state);
        }
        set.addProperty("closed_reason", req.p("closed_reason"));
        backend.store().update(table, req.p("id"), set);
        return Backend.ok("操作成功", log(backend, req, table, req.p("id"), what));
    }

    /** Sets the request's fields (invoice, attachments, remarks) on an order or return and logs it. */
    private static Backend.Answer edit(Backend backend, Backend.Req req, String table, String what) {
        if (mineRow(backend, req, table, req.p("id")) == null) {
            return Backend.fail(0, "数据不存在");
        }
        JsonObject set = fields(req);
        if (set.has("invoice_type")) {
            set.add("invoice_type", number(req.p("invoice_type")));
        }
        backend.store().update(table, req.p("id"), set);
        return Backend.ok("修改成功", log(backend, req, table, req.p("id"), what));
    }

    private static Backend.Answer delete(Backend backend, Backend.Req req, String table) {
        if (mineRow(backend, req, table, req.p("id")) == null) {
            return Backend.fail(0, "数据不存在");
        }
        JsonObject row = backend.store().row(table, req.p("id"));
        backend.store().delete(table, req.p("id"));
        return Backend.ok("删除成功", row);
    }

    /** One row of the user's company, as it is or (detail) as {detail: row}. */
    private static Backend.Answer one(Backend backend, Backend.Req req, String table, boolean detail) {
        JsonObject row = mineRow(backend, req, table, req.p("id"));
        if (row == null) {
            return Backend.fail(0, "数据不存在");
        }
        JsonObject data = new JsonObject();
        data.add("detail", row);
        return Backend.ok("查询成功", detail ? data : row);
    }

    /** Puts what was done on top of the row's log; the row. */
    private static JsonObject log(Backend backend, Backend.Req req, String table, String id, String what) {
        JsonObject row = backend.store().row(table, id);
        JsonArray log = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("details", what);
        entry.add("operator", req.user.get("cust_name"));
        entry.addProperty("create_time", Store.now());
        log.add(entry);
        if (row.has("log")) {
            log.addAll(row.getAsJsonArray("log"));
        }
        JsonObject set = new JsonObject();
        set.add("log", log);
        return backend.store().update(table, id, set);
    }

    // ---- helpers ----

    /** The request's fields as they are stored (paging and ids left out). */
    private static JsonObject fields(Backend.Req req) {
        JsonObject out = req.params.deepCopy();
        for (String f : new String[]{"id", "page", "limit", "token"}) {
            out.remove(f);
        }
        return out;
    }

    /** A new row: of the user's company, made by the user, now. */
    private static JsonObject stamped(Backend.Req req, JsonObject row) {
        row.add("company_id", req.user.get("company_id"));
        row.add("operator_id", req.user.get("customer_id"));
        row.add("operator", req.user.get("cust_name"));
        row.addProperty("create_time", Store.now());
        return row;
    }

    /** The rows of the user's company, newest first. */
    private static List<JsonObject> mine(Backend backend, Backend.Req req, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : backend.store().rows(table)) {
            if (Backend.sameCompany(req, row)) {
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** How many of the order's goods line are left to return: its number less what the order's returns, but closed ones, took. */
    private static int left(Backend backend, JsonObject order, JsonObject line) {
        int left = line.get("number").getAsInt();
        for (JsonObject ret : backend.store().rows(RETURNS)) {
            if (Store.text(ret.get("order_id")).equals(Store.text(order.get("id"))) && !"-1".equals(Store.text(ret.get("is_closed")))) {
                for (JsonElement l : ret.getAsJsonArray("goodsList")) {
                    if (Store.text(l.getAsJsonObject().get("id")).equals(Store.text(line.get("id")))) {
                        left -= l.getAsJsonObject().get("number").getAsInt();
                    }
                }
            }
        }
        return left;
    }

    private static JsonObject mineRow(Backend backend, Backend.Req req, String table, String id) {
        JsonObject row = id.isEmpty() ? null : backend.store().row(table, id);
        return row != null && Backend.sameCompany(req, row) ? row : null;
    }

    /** The request leaves the field out (or empty), or the row's field equals it. */
    private static boolean same(Backend.Req req, JsonObject row, String field) {
        return req.p(field).isEmpty() || req.p(field).equals(Store.text(row.get(field)));
    }

    /** The word is empty or stands in one of the fields. */
    private static boolean contains(JsonObject row, String word, String... fields) {
        for (String f : fields) {
            if (Store.text(row.get(f)).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** No staff filter, or the row was made by that staff member or someone of that department. */
    private static boolean byStaff(Backend backend, JsonObject row, String id) {
        if (id.isEmpty() || id.equals(Store.text(row.get("operator_id")))) {
            return true;
        }
        JsonObject staff = backend.store().row("staff", Store.text(row.get("operator_id")));
        return staff != null && id.equals(Store.text(staff.get("department_id")));
    }

    /** "yyyy-MM-dd - yyyy-MM-dd" (or empty): the row's create_time falls in it. */
    private static boolean inRange(JsonObject row, String range) {
        if (range.isEmpty()) {
            return true;
        }
        String[] days = range.split(" - ");
        String day = Store.text(row.get("create_time")).substring(0, 10);
        return day.compareTo(days[0].trim()) >= 0 && day.compareTo(days[days.length - 1].trim()) <= 0;
    }

    /** The page of rows that page and limit ask for (all when there is no limit). */
    private static JsonArray page(Backend.Req req, List<JsonObject> rows) {
        int limit = Backend.firstInt(req, rows.size(), "limit");
        int from = Math.min(rows.size(), (Math.max(1, Backend.firstInt(req, 1, "page")) - 1) * limit);
        return array(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** A list field of the request, sent as a JSON array or as its text. */
    private static JsonArray list(Backend.Req req, String name) {
        JsonElement v = req.params.get(name);
        if (v == null || v.isJsonNull()) {
            return new JsonArray();
        }
        if (v.isJsonArray()) {
            return v.getAsJsonArray();
        }
        JsonElement parsed = JsonParser.parseString(v.getAsString());
        return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
    }

    private static BigDecimal amount(String text) {
        try {
            return text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonElement number(String text) {
        return new com.google.gson.JsonPrimitive(amount(text));
    }

    private static String day() {
        return Store.now().substring(0, 10).replace("-", "");
    }
}
