package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (not the company's code): the van-sale orders' routes (CarSaleApi).
 * An order (车销单) is a row of carorders: its client, van, staff, amounts computed from its goods
 * lines and its states (status 1 正常, -1 已作废, -2 删除; gather_status 1 未收款; refund_status 1
 * 未退款 when it has returns), create_time in milliseconds. Its goods are saleOrderGoods (gifts
 * in each line's arrgift), returnGoods and changeGoods, shaped as CarGoodsResult with counts in
 * the smallest unit. The goods endpoints show the user's van's stock (CarSale.stock).
 */
final class CarOrders {
    private CarOrders() {
    }

    private static final String[] GOODS_FIELDS = {"goods_id", "goods_sn", "goods_name", "goods_barcode", "pic_url",
            "unit_name_min", "unit_id_min", "unit_name_one", "unit_id_one", "unit_num_one", "unit_name_two", "unit_id_two", "unit_num_two"};
    private static final String[] LINES = {"saleOrderGoods", "returnGoods", "changeGoods"};

    static void routes() {
        Backend.table("carorders", "id");
        Backend.route("carSale/getSaleGoods", CarOrders::goods);
        Backend.route("carSale/getGoodsList", CarOrders::goods);
        Backend.route("carSale/addOrder", CarOrders::addOrder);
        Backend.route("carSale/getOrderList", CarOrders::orderList);
        Backend.route("carSale/getOrderInfo", (backend, req) -> {
            JsonObject order = order(backend, req);
            JsonObject data = new JsonObject();
            data.add("result", order);
            return order == null ? Backend.fail(0, "车销单不存在") : Backend.ok("查询成功", data);
        });
        Backend.route("carSale/updateOrderInfo", CarOrders::updateOrder);
        Backend.route("carSale/createOrderPic", CarOrders::picture);
        // the print page (BaseUrlConst.CAR_ORDER) and a goods item's page (GOODS_DETAIL + goods id)
        Backend.route("web/car/order", Backend.Act.PAGE, "carorders").open().page("车销单", "order_sn", "user_name",
                "car_sn", "sale_money", "return_money", "status", "remark");
        Backend.route("web/goods/detail/", Backend.Act.PAGE, "goods").open().page("商品详情", "goods_sn", "goods_name",
                "goods_barcode", "brand_name", "category_name", "unit_name_min", "net_weight", "market_price").view("detail");
    }

    /** What a van's orders took from its stock, goods id to count in the smallest unit. */
    static Map<String, Long> sold(Backend backend, String carId) {
        Map<String, Long> sold = new LinkedHashMap<>();
        for (JsonObject order : backend.store().rows("carorders")) {
            if (carId.equals(Store.text(order.get("car_id"))) && order.get("status").getAsInt() == 1) {
                taken(order).forEach((goods, num) -> sold.merge(goods, num, Long::sum));
            }
        }
        return sold;
    }

    /** One order's sold and exchanged goods (gifts too), less its returns. */
    private static Map<String, Long> taken(JsonObject order) {
        Map<String, Long> taken = new LinkedHashMap<>();
        for (String list : LINES) {
            for (JsonElement e : array(order, list)) {
                List<JsonObject> lines = new ArrayList<>();
                lines.add(e.getAsJsonObject());
                for (JsonElement gift : array(e.getAsJsonObject(), "arrgift")) {
                    lines.add(gift.getAsJsonObject());
                }
                for (JsonObject line : lines) {
                    long num = line.get("goods_num").getAsLong();
                    taken.merge(Store.text(line.get("goods_id")), list.equals("returnGoods") ? -num : num, Long::sum);
                }
            }
        }
        return taken;
    }

    private static JsonArray array(JsonObject row, String name) {
        return row.has(name) && row.get(name).isJsonArray() ? row.getAsJsonArray(name) : new JsonArray();
    }

    /** The user's van (cars.customerId), or null. */
    private static JsonObject van(Backend backend, Backend.Req req) {
        return backend.store().rowWhere("cars", "customerId", req.user.get("customer_id"));
    }

    /** The goods to pick: the van's goods in stock to sell, exchange or give; every goods item to take back (type 1) or for the goods list. */
    private static Backend.Answer goods(Backend backend, Backend.Req req) {
        JsonObject car = van(backend, req);
        Map<String, Long> stock = car == null ? new LinkedHashMap<>() : CarSale.stock(backend, Store.text(car.get("id")));
        boolean all = req.path.endsWith("getGoodsList") || req.p("type").equals("1");
        JsonObject client = backend.store().row("clients", req.p("customerId"));
        List<JsonObject> rows = new ArrayList<>();
        long onVan = 0;
        for (JsonObject g : backend.store().rows("goods")) {
            long num = stock.getOrDefault(Store.text(g.get("goods_id")), 0L);
            onVan += Math.max(0, num);
            String words = Store.text(g.get("goods_name")) + " " + Store.text(g.get("goods_sn")) + " " + Store.text(g.get("goods_barcode"));
            if (Backend.sameCompany(req, g) && (all || num > 0) && words.contains(req.p("key"))) {
                JsonObject line = line(g);
                line.addProperty("car_current_cnt", num);
                line.addProperty("car_current_cnt_str", num + Store.text(g.get("unit_name_min")));
                line.addProperty("cost_price", Store.text(price(backend, client, g)));
                rows.add(line);
            }
        }
        JsonObject data = page(req, rows);
        data.addProperty("car_stock", onVan);
        data.addProperty("stock_process", 0);
        return Backend.ok("查询成功", data);
    }

    /** A goods item's fields that an order line carries. */
    private static JsonObject line(JsonObject g) {
        JsonObject line = new JsonObject();
        for (String f : GOODS_FIELDS) {
            if (g.has(f)) line.add(f, g.get(f));
        }
        return line;
    }

    /** The client's special price of the goods (crm_prices), else its market price. */
    private static BigDecimal price(Backend backend, JsonObject client, JsonObject g) {
        for (JsonObject p : backend.store().rows("crm_prices")) {
            if (client != null && Store.text(p.get("user_sn")).equals(Store.text(client.get("user_sn")))
                    && Store.text(p.get("goods_id")).equals(Store.text(g.get("goods_id")))) {
                return p.get("special_price").getAsBigDecimal();
            }
        }
        return g.has("market_price") ? g.get("market_price").getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** 车销开票: a new order, or with order_sn the changed one while it is normal and nothing is collected. */
    private static Backend.Answer addOrder(Backend backend, Backend.Req req) {
        JsonObject client = backend.store().row("clients", req.p("customerId"));
        JsonObject car = van(backend, req);
        if (client == null || !Backend.sameCompany(req, client)) {
            return Backend.fail(0, "请选择客户");
        }
        if (car == null) {
            return Backend.fail(0, "您没有车辆");
        }
        JsonObject old = req.p("order_sn").isEmpty() ? null : order(backend, req);
        if (!req.p("order_sn").isEmpty() && (old == null || old.get("status").getAsInt() != 1 || paid(old))) {
            return Backend.fail(0, "车销单不能修改");
        }
        JsonObject order = new JsonObject();
        BigDecimal[] sums = new BigDecimal[3];
        long[] nums = new long[3];
        BigDecimal gifts = BigDecimal.ZERO;
        String[] sent = {"saleGoods", "returnGoods", "changeGoods"};
        for (int i = 0; i < 3; i++) {
            sums[i] = BigDecimal.ZERO;
            JsonArray lines = new JsonArray();
            JsonElement list = req.params.get(sent[i]);
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject s = e.getAsJsonObject();
                JsonObject g = backend.store().row("goods", Store.text(s.get("goods_id")));
                long num = Store.text(s.get("num")).isEmpty() ? 0 : new BigDecimal(Store.text(s.get("num"))).longValue();
                if (g == null || num <= 0) {
                    return Backend.fail(0, g == null ? "商品不存在" : "商品数量不能为空");
                }
                BigDecimal price = Store.text(s.get("price")).isEmpty() ? price(backend, client, g) : new BigDecimal(Store.text(s.get("price")));
                JsonObject line = line(g);
                line.addProperty("goods_num", num);
                line.addProperty("goods_num_str", num + Store.text(g.get("unit_name_min")));
                line.addProperty("price", price);
                line.addProperty("total_money", price.multiply(BigDecimal.valueOf(num)));
                boolean gift = "1".equals(Store.text(s.get("goodstype")));
                line.addProperty("goodstype", gift ? 1 : 0);
                line.addProperty("parent_gid", gift ? s.get("parent_gid").getAsInt() : 0);
                line.add("arrgift", new JsonArray());
                if (gift && lines.size() > 0) {
                    lines.get(lines.size() - 1).getAsJsonObject().getAsJsonArray("arrgift").add(line);
                    gifts = gifts.add(price.multiply(BigDecimal.valueOf(num)));
                } else {
                    lines.add(line);
                    sums[i] = sums[i].add(price.multiply(BigDecimal.valueOf(num)));
                    nums[i] += num;
                }
            }
            order.add(LINES[i], lines);
        }
        if (nums[0] + nums[1] + nums[2] == 0) {
            return Backend.fail(0, "请选择商品");
        }
        // what the van has, with what this order took before its change
        Map<String, Long> stock = CarSale.stock(backend, Store.text(car.get("id")));
        if (old != null) {
            taken(old).forEach((goods, num) -> stock.merge(goods, num, Long::sum));
        }
        JsonArray short_ = new JsonArray();
        taken(order).forEach((goods, num) -> {
            long have = stock.getOrDefault(goods, 0L);
            if (num > 0 && num > have) {
                JsonObject line = line(backend.store().row("goods", goods));
                line.addProperty("car_current_cnt", have);
                short_.add(line);
            }
        });
        if (short_.size() > 0) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 3001);
            answer.addProperty("msg", "车存不足");
            answer.add("dataList", short_);
            return Backend.json(200, answer);
        }
        BigDecimal saleApproved = money(req.p("saleDistrictMoney"));
        BigDecimal returnApproved = money(req.p("returnDistrictMoney"));
        order.addProperty("crm_customer_id", client.get("id").getAsInt());
        order.add("user_name", client.get("user_name"));
        order.addProperty("address", req.p("address"));
        order.addProperty("lat", req.p("lat"));
        order.addProperty("lng", req.p("lng"));
        order.addProperty("remark", req.p("remark"));
        order.addProperty("sale_money", sums[0]);
        order.addProperty("order_money", sums[0]);
        order.addProperty("sale_num", nums[0]);
        order.addProperty("return_money", sums[1]);
        order.addProperty("money_sum", sums[1]);
        order.addProperty("return_num", nums[1]);
        order.addProperty("change_num", nums[2]);
        order.addProperty("district_money", saleApproved);
        order.addProperty("money_approve", returnApproved);
        order.addProperty("gift_ordersum", gifts.toPlainString());
        order.addProperty("goods_types_num", String.valueOf(taken(order).size()));
        order.addProperty("refund_status", sums[1].signum() > 0 ? 1 : 0);
        order.addProperty("update_time", System.currentTimeMillis());
        JsonObject saved;
        if (old != null) {
            if (sums[1].signum() > 0 && Store.text(old.get("return_sn")).isEmpty()) {
                order.addProperty("return_sn", old.get("order_sn").getAsString() + "-B");
            }
            saved = backend.store().update("carorders", Store.text(old.get("id")), order);
        } else {
            String sn = "CX" + System.currentTimeMillis();
            order.addProperty("order_sn", sn);
            order.addProperty("return_sn", sums[1].signum() > 0 ? sn + "-B" : "");
            order.addProperty("status", 1);
            order.addProperty("gather_status", 1);
            order.addProperty("term_type", 0);
            order.addProperty("receive_money", 0);
            order.addProperty("back_money", 0);
            order.addProperty("daishenhe", 0);
            order.addProperty("pay_money", "");
            order.addProperty("reason_close", "");
            order.addProperty("distance_str", "");
            order.add("car_id", car.get("id"));
            order.add("car_sn", car.get("carSn"));
            order.add("customer_id", req.user.get("customer_id"));
            order.add("cust_name", req.user.get("cust_name"));
            order.add("company_id", req.user.get("company_id"));
            JsonObject company = backend.store().row("companies", Store.text(req.user.get("company_id")));
            order.add("company_name", company == null ? null : company.get("company_name"));
            order.addProperty("create_time", System.currentTimeMillis());
            saved = backend.store().insert("carorders", order);
        }
        JsonObject data = new JsonObject();
        data.add("result", saved.get("order_sn"));
        return Backend.ok(old == null ? "开单成功" : "修改成功", data);
    }

    /** Something is collected, refunded or waiting for approval on the order. */
    private static boolean paid(JsonObject order) {
        for (String f : new String[]{"receive_money", "back_money", "daishenhe"}) {
            if (order.has(f) && !Store.text(order.get(f)).isEmpty() && new BigDecimal(Store.text(order.get(f))).signum() > 0) return true;
        }
        return false;
    }

    private static BigDecimal money(String text) {
        return text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** The company's order named by the request's order_sn (not deleted), or null. */
    private static JsonObject order(Backend backend, Backend.Req req) {
        JsonObject order = backend.store().rowWhere("carorders", "order_sn", req.p("order_sn"));
        return order == null || !Backend.sameCompany(req, order) || order.get("status").getAsInt() == -2 ? null : order;
    }

    /** Orders not deleted, filtered by van, staff, state, payment, refund, dates and words (number or client), newest first, paged. */
    private static Backend.Answer orderList(Backend backend, Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject r : backend.store().rows("carorders")) {
            boolean keep = Backend.sameCompany(req, r) && r.get("status").getAsInt() != -2
                    && (Store.text(r.get("order_sn")) + " " + Store.text(r.get("user_name"))).contains(req.p("keywords"));
            for (String f : new String[]{"car_id", "customer_id", "status", "gather_status", "refund_status"}) {
                String want = req.p(f);
                keep &= want.isEmpty() || want.equals("0") || want.equals(Store.text(r.get(f)));
            }
            String created = r.get("create_time").isJsonPrimitive() && r.get("create_time").getAsJsonPrimitive().isNumber()
                    ? day.format(new Date(r.get("create_time").getAsLong())) : Store.text(r.get("create_time"));
            keep &= req.p("begin_time").isEmpty() || created.compareTo(req.p("begin_time")) >= 0;
            keep &= req.p("end_time").isEmpty() || created.substring(0, Math.min(10, created.length())).compareTo(req.p("end_time")) <= 0;
            if (keep) {
                JsonObject row = r.deepCopy();
                for (String list : LINES) row.remove(list);
                row.addProperty("create_time", created);
                rows.add(0, row);
            }
        }
        return Backend.ok("查询成功", page(req, rows));
    }

    /** The request's page of the rows (limit 20 unless it names one), as {result, total}. */
    private static JsonObject page(Backend.Req req, List<JsonObject> rows) {
        int limit = Math.max(1, Backend.firstInt(req, 20, "limit"));
        int page = Math.max(1, Backend.firstInt(req, 1, "page"));
        JsonArray result = new JsonArray();
        rows.stream().skip((long) (page - 1) * limit).limit(limit).forEach(result::add);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("total", rows.size());
        return data;
    }

    /** 作废 (status -1, with its reason; a normal order) or 删除 (status -2; a voided order). */
    private static Backend.Answer updateOrder(Backend backend, Backend.Req req) {
        JsonObject order = order(backend, req);
        String status = req.p("status");
        if (order == null) {
            return Backend.fail(0, "车销单不存在");
        }
        JsonObject change = new JsonObject();
        if (status.equals("-1")) {
            if (order.get("status").getAsInt() != 1) return Backend.fail(0, "车销单已作废");
            if (req.p("reason_close").trim().isEmpty()) return Backend.fail(0, "请输入作废原因");
            change.addProperty("reason_close", req.p("reason_close"));
            change.addProperty("gather_status", -1);
        } else if (status.equals("-2")) {
            if (order.get("status").getAsInt() != -1) return Backend.fail(0, "请先作废车销单");
        } else {
            return Backend.fail(0, "不支持的操作");
        }
        change.addProperty("status", Integer.parseInt(status));
        change.addProperty("update_time", System.currentTimeMillis());
        backend.store().update("carorders", Store.text(order.get("id")), change);
        JsonObject data = new JsonObject();
        data.add("result", new JsonArray());
        return Backend.ok(status.equals("-1") ? "作废成功" : "删除成功", data);
    }

    /** 生成图片: the order drawn as an SVG picture, kept among the files and answered with its address. */
    private static Backend.Answer picture(Backend backend, Backend.Req req) {
        JsonObject order = order(backend, req);
        if (order == null) {
            return Backend.fail(0, "车销单不存在");
        }
        List<String> text = new ArrayList<>();
        text.add("车销单 " + Store.text(order.get("order_sn")));
        text.add("客户: " + Store.text(order.get("user_name")) + "  车辆: " + Store.text(order.get("car_sn")));
        String[] titles = {"销售", "退货", "换货"};
        for (int i = 0; i < 3; i++) {
            for (JsonElement e : array(order, LINES[i])) {
                JsonObject l = e.getAsJsonObject();
                text.add(titles[i] + ": " + Store.text(l.get("goods_name")) + " x" + Store.text(l.get("goods_num_str"))
                        + (i < 2 ? "  ￥" + Store.text(l.get("total_money")) : ""));
            }
        }
        text.add("销售金额: ￥" + Store.text(order.get("sale_money")) + "  退货金额: ￥" + Store.text(order.get("return_money")));
        StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"480\" height=\"")
                .append(30 * text.size() + 20).append("\"><rect width=\"100%\" height=\"100%\" fill=\"white\"/>");
        for (int i = 0; i < text.size(); i++) {
            svg.append("<text x=\"16\" y=\"").append(30 * i + 36).append("\" font-size=\"16\" fill=\"black\">")
                    .append(Backend.esc(text.get(i))).append("</text>");
        }
        String key = "carorder-" + Store.text(order.get("order_sn")) + ".svg";
        backend.store().putFile(key, key, svg.append("</svg>").toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "生成成功");
        answer.addProperty("result", System.getProperty(Backend.HOST_PROPERTY, Backend.DEFAULT_HOST) + "/mfms/upload/" + key);
        return Backend.json(200, answer);
    }
}
