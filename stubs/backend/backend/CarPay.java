// Replacement of the company's backend, written for this project (the real backend can't be had).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Part of the backend replacement (not the company's code): a van-sale order's money (CarSaleApi).
 * Payments (收款, data_type 1, relate_sn the order_sn) and refunds (退款, data_type 2, relate_sn
 * the return_sn) are rows of carmoneys with their amount, kind, accounts, remark and annexes. A
 * new payment waits for the company's check (pay_status 1, counted in the order's daishenhe); a
 * checked one (2) counts in receive_money; a voided one (-1) counts nowhere and -2 deletes it. A
 * refund is the order's whole open return amount and adds to back_money. The order's
 * gather_status (ReceiverStateEnum), refund_status (1 未退款, 2 已退款) and pay_money follow.
 * The web page 车辆管理 (BaseUrlConst.CAR_RECODE) lists the vans.
 */
final class CarPay {
    private static final String ORDERS = "carorders";
    private static final String MONEYS = "carmoneys";

    private CarPay() {
    }

    static void routes() {
        Backend.route("money/addMoney", (backend, req) -> {
            JsonObject order = order(backend, req, "order_sn", req.p("relate_sn"));
            double amount = amount(req.p("amount"));
            String wrong = order == null ? "车销单不存在" : status(order) == -1 ? "车销单已作废"
                    : amount <= 0 ? "付款金额不能为0" : amount > owed(order) ? "金额不能大于待付金额" : null;
            if (wrong != null) {
                return Backend.fail(0, wrong);
            }
            JsonObject payment = backend.store().insert(MONEYS, record(req, req.params, 1, order.get("order_sn").getAsString(), amount));
            settle(backend, order, amount, 0, 0);
            return Backend.ok("新增付款成功", payment);
        });
        // 合计收款: the net of what is owed and what is to be refunded, as one payment and one refund
        Backend.route("carSale/payment", (backend, req) -> {
            JsonObject order = order(backend, req, "order_sn", req.p("relate_sn"));
            if (order == null || status(order) == -1) {
                return Backend.fail(0, order == null ? "车销单不存在" : "车销单已作废");
            }
            double refund = round(money(order, "return_money") - money(order, "back_money"));
            double collect = round(amount(req.p("amount")) + refund);
            if (collect <= 0 || collect > owed(order)) {
                return Backend.fail(0, collect <= 0 ? "付款金额不能为0" : "金额不能大于待付金额");
            }
            JsonObject payment = backend.store().insert(MONEYS, record(req, req.params, 1, order.get("order_sn").getAsString(), collect));
            if (refund > 0) {
                backend.store().insert(MONEYS, record(req, req.params, 2, Store.text(order.get("return_sn")), refund));
            }
            settle(backend, order, collect, 0, refund);
            return Backend.ok("新增付款成功", payment);
        });
        Backend.route("money/getRcMoney", (backend, req) -> {
            JsonObject order = order(backend, req, "order_sn", req.p("order_sn"));
            if (order == null) {
                return Backend.fail(0, "车销单不存在");
            }
            JsonObject info = new JsonObject();
            info.add("order_sn", order.get("order_sn"));
            info.addProperty("order_status", status(order));
            info.add("gather_status", order.get("gather_status"));
            info.addProperty("payment_money", money(order, "sale_money"));
            info.addProperty("receiveMoney", money(order, "receive_money"));
            info.addProperty("auditMoney", money(order, "daishenhe"));
            info.addProperty("waitMoney", owed(order));
            JsonObject data = new JsonObject();
            data.add("orderInfo", info);
            data.add("result", records(backend, order, 1, "order_sn", info.get("receiveMoney"), info.get("waitMoney")));
            return Backend.ok("查询成功", data);
        });
        // 作废 (1 or 2 → -1) and 删除 (-1 → -2) of a payment, and the company's check (1 → 2)
        Backend.route("money/updateMoneys", (backend, req) -> {
            JsonObject row = backend.store().row(MONEYS, req.p("id"));
            JsonObject order = row == null ? null : order(backend, req, "order_sn", Store.text(row.get("relate_sn")));
            int from = row == null ? 0 : row.get("pay_status").getAsInt();
            String to = req.p("pay_status");
            if (order == null || row.get("data_type").getAsInt() != 1) {
                return Backend.fail(0, "收款记录不存在");
            }
            if (!(to.equals("-1") && from > 0 || to.equals("-2") && from == -1 || to.equals("2") && from == 1)) {
                return Backend.fail(0, "收款记录不能改为此状态");
            }
            if (to.equals("-2")) {
                backend.store().delete(MONEYS, req.p("id"));
            } else {
                row.addProperty("pay_status", Integer.parseInt(to));
                backend.store().update(MONEYS, req.p("id"), row);
            }
            double amount = money(row, "amount");
            settle(backend, order, from == 1 ? -amount : 0, (from == 2 ? -amount : 0) + (to.equals("2") ? amount : 0), 0);
            return Backend.ok("操作成功", row);
        });
        Backend.route("money/addBackMoney", (backend, req) -> {
            JsonElement sent = req.params.get("tdParam");
            JsonObject td = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
            JsonObject order = order(backend, req, "return_sn", Store.text(td.get("relate_sn")));
            double due = order == null ? 0 : round(money(order, "return_money") - money(order, "back_money"));
            if (order == null || status(order) == -1 || due <= 0) {
                return Backend.fail(0, order == null ? "退货单不存在" : due <= 0 ? "没有待退款金额" : "车销单已作废");
            }
            JsonObject refund = new JsonObject(); // the refund's fields under a payment's names
            for (String[] name : new String[][]{{"pay_kind", "backway"}, {"pay_number", "rc_number"}, {"remark", "tuikuanbeizhu"},
                    {"moneys_annex", "moneys_annex"}, {"pay_time", "create_time"}}) {
                refund.add(name[0], td.get(name[1]));
            }
            JsonObject row = record(req, refund, 2, Store.text(order.get("return_sn")), due);
            row.add("transactor", td.get("transactor"));
            if (!Store.text(td.get("create_time")).isEmpty()) {
                row.add("create_time", td.get("create_time"));
            }
            settle(backend, order, 0, 0, due);
            return Backend.ok("新增退款成功", backend.store().insert(MONEYS, row));
        });
        Backend.route("money/getBackMoneyInfo", (backend, req) -> {
            JsonObject order = order(backend, req, "return_sn", req.p("return_sn"));
            if (order == null) {
                return Backend.fail(0, "退货单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("result", records(backend, order, 2, "return_sn", order.get("back_money"),
                    new JsonPrimitive(round(money(order, "return_money") - money(order, "back_money")))));
            return Backend.ok("查询成功", data);
        });
        Backend.route("web/car/list", Backend.Act.PAGE, "cars").open().page("车辆管理", "id", "carSn", "carNum",
                "custName", "status");
    }

    /** The user's company's order whose field equals value, or null. */
    private static JsonObject order(Backend backend, Backend.Req req, String field, String value) {
        JsonObject order = value.isEmpty() ? null : backend.store().rowWhere(ORDERS, field, value);
        return order == null || !Backend.sameCompany(req, order) ? null : order;
    }

    /** A payment or refund of the order: its amount, kind, accounts, remark, annexes (as JSON text) and who made it. */
    private static JsonObject record(Backend.Req req, JsonObject sent, int type, String relateSn, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("data_type", type);
        row.addProperty("relate_sn", relateSn);
        row.addProperty("serial_number", (type == 1 ? "SK" : "TK") + System.nanoTime());
        row.addProperty("amount", amount);
        row.addProperty("pay_kind", Store.text(sent.get("pay_kind")).isEmpty() ? 4 : Integer.parseInt(Store.text(sent.get("pay_kind"))));
        row.addProperty("pay_status", type == 1 ? 1 : 2);
        for (String f : new String[]{"pay_number", "rc_number", "remark", "pay_time"}) {
            row.addProperty(f, Store.text(sent.get(f)));
        }
        JsonElement annex = sent.get("moneys_annex");
        row.addProperty("moneys_annex", annex != null && annex.isJsonArray() && annex.getAsJsonArray().size() > 0 ? annex.toString() : "");
        row.add("operationer", req.user.get("cust_name"));
        row.add("company_id", req.user.get("company_id"));
        row.addProperty("create_time", Store.now());
        return row;
    }

    /** The order's payments or refunds, newest first, each with what the order has received (or refunded) and what is still open. */
    private static JsonArray records(Backend backend, JsonObject order, int type, String snField, JsonElement done, JsonElement open) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = backend.store().rows(MONEYS);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i);
            if (r.get("data_type").getAsInt() == type && Store.text(r.get("relate_sn")).equals(Store.text(order.get(snField)))) {
                r.add("receiveMoney", done);
                r.add("waitMoney", open);
                out.add(r);
            }
        }
        return out;
    }

    /** Adds to the order's amounts under check, received and refunded, and sets the states and pay_money that follow. */
    private static void settle(Backend backend, JsonObject order, double checking, double received, double refunded) {
        double sale = money(order, "sale_money");
        double pending = round(money(order, "daishenhe") + checking);
        double got = round(money(order, "receive_money") + received);
        double back = round(money(order, "back_money") + refunded);
        double returned = money(order, "return_money");
        boolean voided = false;
        for (JsonObject r : backend.store().rows(MONEYS)) {
            voided |= r.get("pay_status").getAsInt() == -1 && Store.text(r.get("relate_sn")).equals(Store.text(order.get("order_sn")));
        }
        JsonObject set = new JsonObject();
        set.addProperty("daishenhe", pending);
        set.addProperty("receive_money", got);
        set.addProperty("back_money", back);
        set.addProperty("pay_money", BigDecimal.valueOf(pending + got).setScale(2, RoundingMode.HALF_UP).toPlainString());
        if (sale > 0) {
            set.addProperty("gather_status", pending > 0 ? 2 : got >= sale ? 4 : got > 0 ? 3 : voided ? -1 : 1);
        }
        if (returned > 0) {
            set.addProperty("refund_status", back >= returned ? 2 : 1);
        }
        backend.store().update(ORDERS, order.get("id"), set);
    }

    /** What is still to be paid: sold, less received, less under check. */
    private static double owed(JsonObject order) {
        return round(money(order, "sale_money") - money(order, "receive_money") - money(order, "daishenhe"));
    }

    private static int status(JsonObject order) {
        return order.has("status") ? order.get("status").getAsInt() : 1;
    }

    private static double money(JsonObject row, String field) {
        return amount(Store.text(row.get(field)));
    }

    private static double amount(String text) {
        try {
            return round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
