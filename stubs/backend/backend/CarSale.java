package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (not the company's code): the van sales area's routes
 * (CarSaleApi). Lend requests (借货申请, type 1) and return requests (还货申请, type 2) are kept in
 * the table lends with their van, warehouse, applicant, goods (counts in the smallest unit) and
 * state (1 开票中, 2 待出入库确认, 3 完成, -1 作废); the vans are in cars, the warehouses in
 * warehouses (stock_process 1: 开票 then 出入库, else both at once), each van's stock at the start
 * in carstock. A van's stock is its start stock, plus what finished lends brought, less what
 * finished returns took back and what its orders sold; open returns lock what they take.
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
        Backend.route("carSale/getGoodsToCar", (backend, req) -> save(backend, req, 1));
        Backend.route("carSale/returnGoodsToWarehouse", (backend, req) -> save(backend, req, 2));
        Backend.route("carSale/updateLendStatus", CarSale::updateStatus);
        Backend.route("carStock/getList", CarSale::stockList);
        Backend.route("carStock/getOutInfo", CarSale::movements);
        Backend.route("web/car/lend", Backend.Act.PAGE, "lends").open().where("type", "1")
                .page("借货单", "sn", "car_sn", "warehouse_name", "customer_name", "lend_date", "status", "goods_sum");
        Backend.route("web/car/return", Backend.Act.PAGE, "lends").open().where("type", "2")
                .page("还货单", "sn", "car_sn", "warehouse_name", "customer_name", "lend_date", "status", "goods_sum");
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

    /**
     * A new lend (type 1) or return (type 2) request, or, with an id, the changed one while it is
     * still open: its goods with their names and units. A return asks no more of a goods than the
     * van holds and other open returns leave free (else status 3001 with the goods short).
     */
    private static Backend.Answer save(Backend backend, Backend.Req req, int type) {
        JsonObject car = backend.store().row("cars", req.p("car_id"));
        JsonObject warehouse = backend.store().row("warehouses", req.p("warehouse_id"));
        if (car == null) {
            return Backend.fail(0, "请选择车辆");
        }
        if (warehouse == null) {
            return Backend.fail(0, type == 1 ? "请选择借货仓库" : "请选择还货仓库");
        }
        JsonArray goods = new JsonArray();
        JsonElement sent = req.params.get("goods");
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject g = backend.store().row("goods", Store.text(e.getAsJsonObject().get("goods_id")));
            JsonElement n = e.getAsJsonObject().get("num");
            long num = n == null || n.isJsonNull() ? 0 : n.getAsLong();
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
        String carId = Store.text(car.get("id"));
        JsonArray missing = type == 2 ? shortOf(backend, carId, goods, req.p("id")) : new JsonArray();
        if (missing.size() > 0) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 3001);
            answer.addProperty("msg", "车存不足");
            answer.add("dataList", missing);
            return Backend.json(200, answer);
        }
        JsonObject lend = new JsonObject();
        lend.addProperty("type", type);
        lend.addProperty("car_id", car.get("id").getAsInt());
        lend.add("car_sn", car.get("carSn"));
        lend.addProperty("warehouse_id", warehouse.get("warehouse_id").getAsInt());
        lend.add("warehouse_name", warehouse.get("warehouse_name"));
        lend.addProperty("process", Store.text(warehouse.get("stock_process")).equals("1") ? 1 : 2);
        lend.addProperty("lend_date", req.p("lend_date"));
        lend.addProperty("remark", req.p("remark"));
        lend.addProperty("goods_sum", goods.size());
        lend.add("lendGoodsList", goods);
        JsonObject saved;
        if (!req.p("id").isEmpty()) {
            JsonObject old = backend.store().row("lends", req.p("id"));
            if (old == null || old.get("type").getAsInt() != type || old.get("status").getAsInt() != 1) {
                return Backend.fail(0, (type == 1 ? "借货单" : "还货单") + "不能修改");
            }
            saved = backend.store().update("lends", req.p("id"), lend);
        } else {
            lend.addProperty("status", 1); // 开票中
            lend.addProperty("sn", (type == 1 ? "JH" : "HH") + System.currentTimeMillis());
            lend.add("customer_id", req.user.get("customer_id"));
            lend.add("customer_name", req.user.get("cust_name"));
            lend.add("company_id", req.user.get("company_id"));
            lend.addProperty("create_time", Store.now());
            saved = backend.store().insert("lends", lend);
        }
        return Backend.ok("提交成功", saved);
    }

    /** The goods of a return that the van can't give: more than its stock less what other open returns lock. */
    private static JsonArray shortOf(Backend backend, String carId, JsonArray goods, String returnId) {
        Map<String, Long> free = stock(backend, carId);
        locked(backend, carId, returnId).forEach((g, n) -> free.merge(g, -n, Long::sum));
        JsonArray out = new JsonArray();
        for (JsonElement e : goods) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("goods_num").getAsLong() > free.getOrDefault(Store.text(line.get("goods_id")), 0L)) {
                out.add(line);
            }
        }
        return out;
    }

    /** Each action of CarGoodsUtil (the request's status, also the state it leads to) and the state it starts from. */
    private static final Map<String, String[]> ACTIONS = new LinkedHashMap<>();

    static {
        ACTIONS.put("2", new String[]{"1", "开票"});
        ACTIONS.put("3", new String[]{"2", "出入库"});
        ACTIONS.put("1", new String[]{"2", "撤回"});
        ACTIONS.put("-1", new String[]{"1", "作废"});
        ACTIONS.put("-2", new String[]{"-1", "删除"});
    }

    /**
     * Moves the listed requests on (updateLendStatus): 开票 an open one (to 待出入库确认, or straight
     * to 完成 when its warehouse does both at once), 出入库 one waiting (to 完成), 撤回 one waiting
     * (back to 开票中), 作废 an open one (with its reason), 删除 a voided one. An action the state
     * doesn't allow is refused, and so is finishing a return the van can no longer give.
     */
    private static Backend.Answer updateStatus(Backend backend, Backend.Req req) {
        String[] action = ACTIONS.get(req.p("status"));
        JsonElement list = req.params.get("list");
        JsonObject result = null;
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            String id = Store.text(e.getAsJsonObject().get("id"));
            JsonObject row = backend.store().row("lends", id);
            if (row == null || !Backend.sameCompany(req, row)) {
                return Backend.fail(0, "单据不存在");
            }
            String name = row.get("type").getAsInt() == 1 ? "借货单" : "还货单";
            if (action == null || !action[0].equals(Store.text(row.get("status")))) {
                return Backend.fail(0, name + "当前状态不能" + (action == null ? "操作" : action[1]));
            }
            int next = req.p("status").equals("2") && row.get("process").getAsInt() != 1 ? 3 : Integer.parseInt(req.p("status"));
            if (next == 3 && row.get("type").getAsInt() == 2
                    && shortOf(backend, Store.text(row.get("car_id")), row.getAsJsonArray("lendGoodsList"), id).size() > 0) {
                return Backend.fail(0, "车存不足，不能还货");
            }
            JsonObject change = new JsonObject();
            change.addProperty("status", next);
            if (next == -1) {
                change.addProperty("cancel_info", req.p("cancel_info"));
            }
            if (next == 3) {
                change.addProperty("finish_time", Store.now());
            }
            if (next == -2) {
                backend.store().delete("lends", id);
                row.add("status", change.get("status"));
                result = row;
            } else {
                result = backend.store().update("lends", id, change);
            }
        }
        if (result == null) {
            return Backend.fail(0, "请选择单据");
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return Backend.ok("操作成功", data);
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
        JsonArray result = new JsonArray();
        for (JsonObject r : rows) {
            r.remove("lendGoodsList");
            result.add(r);
        }
        return page(req, result, 20);
    }

    /** A van's stock, goods id to count in the smallest unit: its start stock, with its finished lends and returns, less what its orders took. */
    static Map<String, Long> stock(Backend backend, String carId) {
        Map<String, Long> stock = new LinkedHashMap<>();
        for (JsonObject r : backend.store().rows("carstock")) {
            if (carId.equals(Store.text(r.get("car_id")))) {
                stock.merge(Store.text(r.get("goods_id")), r.get("num").getAsLong(), Long::sum);
            }
        }
        for (JsonObject r : requests(backend, carId, "3")) {
            long sign = r.get("type").getAsInt() == 1 ? 1 : -1;
            goodsOf(r).forEach((goods, num) -> stock.merge(goods, sign * num, Long::sum));
        }
        CarOrders.sold(backend, carId).forEach((goods, num) -> stock.merge(goods, -num, Long::sum));
        return stock;
    }

    /** What the van's open returns (but the one with this id) take, goods id to count. */
    private static Map<String, Long> locked(Backend backend, String carId, String exceptId) {
        Map<String, Long> locked = new LinkedHashMap<>();
        for (JsonObject r : backend.store().rows("lends")) {
            if (carId.equals(Store.text(r.get("car_id"))) && r.get("type").getAsInt() == 2
                    && r.get("status").getAsInt() > 0 && r.get("status").getAsInt() < 3 && !exceptId.equals(Store.text(r.get("id")))) {
                goodsOf(r).forEach((goods, num) -> locked.merge(goods, num, Long::sum));
            }
        }
        return locked;
    }

    /** The van's lend and return requests in this state. */
    private static List<JsonObject> requests(Backend backend, String carId, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : backend.store().rows("lends")) {
            if (carId.equals(Store.text(r.get("car_id"))) && status.equals(Store.text(r.get("status")))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A request's goods, goods id to count. */
    private static Map<String, Long> goodsOf(JsonObject request) {
        Map<String, Long> goods = new LinkedHashMap<>();
        for (JsonElement e : request.getAsJsonArray("lendGoodsList")) {
            goods.merge(Store.text(e.getAsJsonObject().get("goods_id")), e.getAsJsonObject().get("goods_num").getAsLong(), Long::sum);
        }
        return goods;
    }

    /** The company's vans, or the one the request names. */
    private static List<JsonObject> cars(Backend backend, Backend.Req req) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : backend.store().rows("cars")) {
            if (Backend.sameCompany(req, car) && (req.p("car_id").isEmpty() || req.p("car_id").equals(Store.text(car.get("id"))))) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** 实时车存 (carStock/getList): each van's goods with their count now and what open returns lock, by name or barcode, paged. */
    private static Backend.Answer stockList(Backend backend, Backend.Req req) {
        JsonArray rows = new JsonArray();
        for (JsonObject car : cars(backend, req)) {
            String carId = Store.text(car.get("id"));
            Map<String, Long> locked = locked(backend, carId, "");
            for (Map.Entry<String, Long> e : stock(backend, carId).entrySet()) {
                JsonObject g = backend.store().row("goods", e.getKey());
                if (g == null || !(Store.text(g.get("goods_name")) + " " + Store.text(g.get("goods_barcode"))).contains(req.p("goods_name"))) {
                    continue;
                }
                JsonObject row = goodsRow(g, car);
                row.addProperty("current_cnt", e.getValue());
                row.addProperty("current_cnt_str", words(g, e.getValue()));
                row.addProperty("lock_cnt", locked.getOrDefault(e.getKey(), 0L));
                row.addProperty("lock_cnt_str", words(g, locked.getOrDefault(e.getKey(), 0L)));
                rows.add(row);
            }
        }
        return page(req, rows, 20);
    }

    /** A goods on a van, as the stock screens show it. */
    private static JsonObject goodsRow(JsonObject g, JsonObject car) {
        JsonObject row = new JsonObject();
        for (String f : new String[]{"goods_id", "goods_name", "goods_barcode", "pic_url"}) {
            row.add(f, g.get(f));
        }
        String unit = Store.text(g.get("unit_name_min"));
        for (String u : new String[]{"one", "two"}) {
            if (!Store.text(g.get("unit_name_" + u)).isEmpty()) {
                unit += "，1" + Store.text(g.get("unit_name_" + u)) + "=" + Store.text(g.get("unit_num_" + u)) + Store.text(g.get("unit_name_min"));
            }
        }
        row.addProperty("unit", unit);
        row.add("minunit", g.get("unit_name_min"));
        row.add("car_id", car.get("id"));
        row.add("car_sn", car.get("carSn"));
        return row;
    }

    /**
     * 出入明细 (carStock/getOutInfo): a goods' movements on the vans, newest first: finished lends
     * (type 2) and returns (1), and the orders' sold, exchanged and given (3) and returned (4) goods
     * (gifts with the line they go with), each with the count
     * left after it; filtered by type, number, van and dates, paged.
     */
    private static Backend.Answer movements(Backend backend, Backend.Req req) {
        JsonObject g = backend.store().row("goods", req.p("goods_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject car : g == null ? new ArrayList<JsonObject>() : cars(backend, req)) {
            String carId = Store.text(car.get("id"));
            List<JsonObject> moves = new ArrayList<>();
            for (JsonObject r : requests(backend, carId, "3")) {
                Long num = goodsOf(r).get(req.p("goods_id"));
                if (num != null) moves.add(movement(g, car, r.get("type").getAsInt() == 1 ? 2 : 1, r.get("sn"), r.get("finish_time"), num));
            }
            for (JsonObject o : backend.store().rows("carorders")) {
                if (carId.equals(Store.text(o.get("car_id"))) && o.has("status") && o.get("status").getAsInt() > 0) {
                    orderMoves(g, car, o, "saleOrderGoods", 3, moves);
                    orderMoves(g, car, o, "returnGoods", 4, moves);
                    orderMoves(g, car, o, "changeGoods", 3, moves);
                }
            }
            moves.sort((a, b) -> Store.text(b.get("create_time")).compareTo(Store.text(a.get("create_time"))));
            long left = stock(backend, carId).getOrDefault(req.p("goods_id"), 0L);
            for (JsonObject m : moves) {
                m.addProperty("current_cnt", left);
                m.addProperty("current_cnt_str", words(g, left));
                left -= m.remove("change").getAsLong();
            }
            rows.addAll(moves);
        }
        rows.sort((a, b) -> Store.text(b.get("create_time")).compareTo(Store.text(a.get("create_time"))));
        JsonArray out = new JsonArray();
        for (JsonObject m : rows) {
            String day = Store.text(m.get("create_time"));
            day = day.substring(0, Math.min(10, day.length()));
            if ((req.p("type").isEmpty() || req.p("type").equals(Store.text(m.get("type")))) && Store.text(m.get("sn")).contains(req.p("sn"))
                    && (req.p("starttime").isEmpty() || day.compareTo(req.p("starttime")) >= 0)
                    && (req.p("endtime").isEmpty() || day.compareTo(req.p("endtime")) <= 0)) {
                out.add(m);
            }
        }
        return page(req, out, 10);
    }

    /** The goods' lines of one of an order's goods lists, with their gifts (arrgift), as movements. */
    private static void orderMoves(JsonObject g, JsonObject car, JsonObject order, String list, int type, List<JsonObject> moves) {
        JsonElement lines = order.get(list);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
            all.add(e.getAsJsonObject());
            JsonElement gifts = e.getAsJsonObject().get("arrgift");
            for (JsonElement gift : gifts != null && gifts.isJsonArray() ? gifts.getAsJsonArray() : new JsonArray()) {
                all.add(gift.getAsJsonObject());
            }
        }
        for (JsonObject line : all) {
            if (Store.text(line.get("goods_id")).equals(Store.text(g.get("goods_id")))) {
                long num = line.get(line.has("goods_num") ? "goods_num" : "num").getAsLong();
                String sn = type == 4 && !Store.text(order.get("return_sn")).isEmpty() ? "return_sn" : "order_sn";
                moves.add(movement(g, car, type, order.get(sn), order.get("create_time"), num));
            }
        }
    }

    /** One movement of a goods on a van; change is what it added to the van (taken off before it goes out). */
    private static JsonObject movement(JsonObject g, JsonObject car, int type, JsonElement sn, JsonElement time, long num) {
        JsonObject m = goodsRow(g, car);
        long change = type == 2 || type == 4 ? Math.abs(num) : -Math.abs(num);
        m.addProperty("type", type);
        m.add("sn", sn);
        m.add("relate_sn", sn);
        m.addProperty("create_time", time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()
                ? DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(time.getAsLong()).atZone(ZoneId.systemDefault()))
                : Store.text(time));
        m.addProperty("goods_num", Math.abs(num));
        m.addProperty("num_str", words(g, Math.abs(num)));
        m.addProperty("change", change);
        return m;
    }

    /** A page of rows (the request's page and limit) as {result, total}. */
    private static Backend.Answer page(Backend.Req req, JsonArray rows, int size) {
        int limit = Math.max(1, req.p("limit").isEmpty() ? size : Integer.parseInt(req.p("limit")));
        int page = Math.max(1, req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            result.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("total", rows.size());
        return Backend.ok("查询成功", data);
    }

    /** A count in the smallest unit in the goods' words, largest unit first: 59 with 箱 = 24 and 盒 = 6 瓶 is 2箱1盒5瓶. */
    static String words(JsonObject g, long count) {
        StringBuilder out = new StringBuilder(count < 0 ? "-" : "");
        long left = Math.abs(count);
        for (String u : new String[]{"two", "one"}) {
            long per = Store.text(g.get("unit_num_" + u)).isEmpty() ? 0 : g.get("unit_num_" + u).getAsLong();
            if (per > 0 && left >= per && !Store.text(g.get("unit_name_" + u)).isEmpty()) {
                out.append(left / per).append(Store.text(g.get("unit_name_" + u)));
                left %= per;
            }
        }
        if (left > 0 || out.length() <= 1) {
            out.append(left).append(Store.text(g.get("unit_name_min")));
        }
        return out.toString();
    }
}
