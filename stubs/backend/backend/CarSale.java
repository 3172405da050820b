package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (not the company's code): the van sales area's routes
 * (CarSaleApi). Lend requests (借货申请, type 1) are kept in the table lends with their van,
 * warehouse, applicant, goods (counts in the smallest unit) and state; the vans are in cars,
 * the warehouses in warehouses, each van's stock at the start in carstock.
 */
final class CarSale {
    private CarSale() {
    }

    static void routes() {
        Backend.table("cars", "id");
        Backend.table("warehouses", "warehouse_id");
        Backend.table("lends", "id");
        Backend.table("carstock", "id");
        Backend.route("companyCar/getList", (backend, req) -> list(backend, req, "cars", "status"));
        Backend.route("goods/getWareHouseList", (backend, req) -> list(backend, req, "warehouses", "warehouse_status"));
        Backend.route("carSale/getGoodsToCar", CarSale::saveLend);
        Backend.route("carSale/lendList", CarSale::lendList);
        Backend.route("carSale/loadLendInfo", (backend, req) -> {
            JsonObject lend = backend.store().row("lends", req.p("id"));
            JsonObject data = new JsonObject();
            data.add("result", lend);
            return lend == null || !Backend.sameCompany(req, lend) ? Backend.fail(0, "借货单不存在") : Backend.ok("查询成功", data);
        });
    }

    /** The company's rows of a table, with the given state when the request names one, as {result, total}. */
    private static Backend.Answer list(Backend backend, Backend.Req req, String table, String state) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : backend.store().rows(table)) {
            if (Backend.sameCompany(req, r) && (req.p("status").isEmpty() || req.p("status").equals(Store.text(r.get(state))))) {
                rows.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", rows);
        data.addProperty("total", rows.size());
        return Backend.ok("查询成功", data);
    }

    /** A new lend request (or, with an id, the changed one while it is still open): its goods with their names and units. */
    private static Backend.Answer saveLend(Backend backend, Backend.Req req) {
        JsonObject car = backend.store().row("cars", req.p("car_id"));
        JsonObject warehouse = backend.store().row("warehouses", req.p("warehouse_id"));
        if (car == null) {
            return Backend.fail(0, "请选择车辆");
        }
        if (warehouse == null) {
            return Backend.fail(0, "请选择借货仓库");
        }
        JsonArray goods = new JsonArray();
        JsonElement sent = req.params.get("goods");
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject g = backend.store().row("goods", Store.text(e.getAsJsonObject().get("goods_id")));
            long num = e.getAsJsonObject().get("num").getAsLong();
            if (g == null || num <= 0) {
                return Backend.fail(0, g == null ? "商品不存在" : "商品数量不能为空");
            }
            JsonObject line = new JsonObject();
            for (String f : new String[]{"goods_id", "goods_sn", "goods_name", "goods_barcode", "unit_name_min", "unit_name_one",
                    "unit_num_one", "unit_name_two", "unit_num_two", "pic_url"}) {
                if (g.has(f)) line.add(f, g.get(f));
            }
            line.addProperty("goods_num", num);
            goods.add(line);
        }
        if (goods.size() == 0) {
            return Backend.fail(0, "请选择商品");
        }
        JsonObject lend = new JsonObject();
        lend.addProperty("type", 1);
        lend.addProperty("car_id", car.get("id").getAsInt());
        lend.add("car_sn", car.get("carSn"));
        lend.addProperty("warehouse_id", warehouse.get("warehouse_id").getAsInt());
        lend.add("warehouse_name", warehouse.get("warehouse_name"));
        lend.addProperty("lend_date", req.p("lend_date"));
        lend.addProperty("remark", req.p("remark"));
        lend.addProperty("goods_sum", goods.size());
        lend.add("lendGoodsList", goods);
        JsonObject saved;
        if (!req.p("id").isEmpty()) {
            JsonObject old = backend.store().row("lends", req.p("id"));
            if (old == null || old.get("status").getAsInt() != 1) {
                return Backend.fail(0, "借货单不能修改");
            }
            saved = backend.store().update("lends", req.p("id"), lend);
        } else {
            lend.addProperty("status", 1); // 待出入库
            lend.addProperty("process", 0);
            lend.addProperty("sn", "JH" + System.currentTimeMillis());
            lend.add("customer_id", req.user.get("customer_id"));
            lend.add("customer_name", req.user.get("cust_name"));
            lend.add("company_id", req.user.get("company_id"));
            lend.addProperty("create_time", Store.now());
            saved = backend.store().insert("lends", lend);
        }
        return Backend.ok("提交成功", saved);
    }

    /** Lend (type 1) or return (type 2) requests, filtered by state, number, van, applicant, warehouse and date, newest first, paged. */
    private static Backend.Answer lendList(Backend backend, Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        String[][] filters = {{"type", "type"}, {"status", "status"}, {"car_id", "car_id"}, {"customer_id", "customer_id"},
                {"warehouse_id", "warehouse_id"}};
        for (JsonObject r : backend.store().rows("lends")) {
            boolean keep = Backend.sameCompany(req, r) && Store.text(r.get("sn")).contains(req.p("sn"));
            for (String[] f : filters) {
                String want = req.p(f[0]);
                keep &= want.isEmpty() || want.equals("0") && f[0].equals("type") || want.equals(Store.text(r.get(f[1])));
            }
            String date = Store.text(r.get("lend_date"));
            keep &= req.p("start_time").isEmpty() || date.compareTo(req.p("start_time")) >= 0;
            keep &= req.p("end_time").isEmpty() || date.substring(0, Math.min(10, date.length())).compareTo(req.p("end_time")) <= 0;
            if (keep) rows.add(0, r);
        }
        int limit = Math.max(1, req.p("limit").isEmpty() ? 20 : Integer.parseInt(req.p("limit")));
        int page = Math.max(1, req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.remove("lendGoodsList");
            result.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("total", rows.size());
        return Backend.ok("查询成功", data);
    }

    /** A van's stock, goods id to count in the smallest unit: its start stock, less what its orders took. */
    static Map<String, Long> stock(Backend backend, String carId) {
        Map<String, Long> stock = new LinkedHashMap<>();
        for (JsonObject r : backend.store().rows("carstock")) {
            if (carId.equals(Store.text(r.get("car_id")))) {
                stock.merge(Store.text(r.get("goods_id")), r.get("num").getAsLong(), Long::sum);
            }
        }
        CarOrders.sold(backend, carId).forEach((goods, num) -> stock.merge(goods, -num, Long::sum));
        return stock;
    }
}
