package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

/**
 * Part of the backend replacement (not the company's code): the order area's routes, for the
 * stock reports (库存上报, InventoryApi) and the goods master data (OrderApi). Stock reports are
 * kept in the table stock_reports with their client, visit (signin_id), goods and counts.
 */
final class Order {
    private Order() {
    }

    static void routes() {
        Backend.table("stock_reports", "id");
        Backend.table("shop_reports", "id");
        Backend.table("tags", "tag_id");
        Backend.table("units", "id");
        // 库存上报: the goods to pick (a barcode or a word finds them), with the client's last count
        Backend.route("stockRecord/getGoodsAndRecord", Order::goodsAndRecord);
        Backend.route("stockRecord/insertStockRecord", (backend, req) -> saveReport(backend, req, "stock_reports"));
        Backend.route("stockRecord/updateStockRecord", (backend, req) -> saveReport(backend, req, "stock_reports"));
        Backend.route("stockRecord/stockReportRecordList", Order::reportList);
        Backend.route("stockRecord/stockReportDetailForUpdate", (backend, req) -> reportForUpdate(backend, req, "stock_reports"));
        // 店内资源上报 (product placement, ShopGoodsActivity): the same reports, in shop_reports
        Backend.route("shopRecord/insertShopRecord", (backend, req) -> saveReport(backend, req, "shop_reports"));
        Backend.route("shopRecord/updateShopRecord", (backend, req) -> saveReport(backend, req, "shop_reports"));
        Backend.route("shopRecord/shopReportDetailForUpdate", (backend, req) -> reportForUpdate(backend, req, "shop_reports"));
        Backend.route("shopRecord/getDetailsByRecordSn", Order::placement);
        // goods master data (MainGoodsActivity: NewGoodsActivity, GoodsManagerActivity, the pickers)
        Backend.route("goods/getGoodsList", Order::goodsList);
        Backend.route("goods/getUpdateGoods", (backend, req) -> {
            JsonObject g = backend.store().row("goods", req.p("goods_id"));
            if (g != null && !g.has("goods_group")) g.add("goods_group", g.get("goods_id")); // what names it in an edit
            JsonObject data = new JsonObject();
            data.add("goodsInfo", g);
            return g == null ? Backend.fail(0, "商品不存在") : Backend.ok("查询成功", data);
        });
        Backend.route("manageGoods", Order::saveGoods);
        Backend.route("goods/updateGoods", Order::shelve);
        Backend.route("brand/getbrandList", (backend, req) -> named(backend, req, "brands", "brandList"));
        Backend.route("brand/addbrand", (backend, req) -> { // NewBrandPop sends the name as ppname
            if (req.p("brand_name").isEmpty()) req.params.add("brand_name", req.params.get("ppname"));
            return addNamed(backend, req, "brands", "brand_name");
        });
        Backend.route("brand/getUnit", (backend, req) -> named(backend, req, "units", "data"));
        Backend.route("unit/addUnit", (backend, req) -> { // the purchase screens send the name as dwname
            if (req.p("unit_name").isEmpty()) req.params.add("unit_name", req.params.get("dwname"));
            return addNamed(backend, req, "units", "unit_name");
        });
        Backend.route("goods/getTagList", (backend, req) -> named(backend, req, "tags", "result"));
        // categories: one level (category_id = its parent), the whole tree, a search, a new one
        Backend.route("category/category", Order::categories);
        Backend.route("goods/commonCategory", Order::categories);
        Backend.route("goods/seekCategory", Order::categories);
        Backend.route("category/insertCategory", Order::addCategory);
    }

    /** The company's rows of a table, as {name: [...]}. */
    private static Backend.Answer named(Backend backend, Backend.Req req, String table, String name) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : backend.store().rows(table)) {
            if (Backend.sameCompany(req, r)) {
                rows.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add(name, rows);
        return Backend.ok("查询成功", data);
    }

    /** A new brand or unit: its name, once per company. */
    private static Backend.Answer addNamed(Backend backend, Backend.Req req, String table, String field) {
        String name = req.p(field);
        if (name.isEmpty()) {
            return Backend.fail(0, "名称不能为空");
        }
        for (JsonObject r : backend.store().rows(table)) {
            if (Backend.sameCompany(req, r) && name.equals(Store.text(r.get(field)))) {
                return Backend.fail(0, "名称已存在");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty(field, name);
        row.addProperty("status", 1);
        row.add("company_id", Backend.value(req, "$company"));
        return Backend.ok("添加成功", backend.store().insert(table, row));
    }

    /** A page of goods: by a word of the name, the category and the status (1 上架, 2 下架). */
    private static Backend.Answer goodsList(Backend backend, Backend.Req req) {
        String word = req.p("goods_name");
        JsonArray rows = new JsonArray();
        List<JsonObject> all = backend.store().rows("goods");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i);
            if (!Backend.sameCompany(req, g) || "-1".equals(Store.text(g.get("status")))
                    || !Store.text(g.get("goods_name")).contains(word)
                    || !req.p("category_id").isEmpty() && !req.p("category_id").equals(Store.text(g.get("category_id")))
                    || !req.p("goods_status").isEmpty() && !req.p("goods_status").equals(Store.text(g.get("status")))) {
                continue;
            }
            JsonObject row = g.deepCopy();
            row.addProperty("status", "2".equals(Store.text(g.get("status"))) ? "下架" : "上架");
            rows.add(row);
        }
        int size = Backend.firstInt(req, 10, "pageSize");
        int skip = Backend.firstInt(req, 0, "skipCount");
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(rows.size(), skip + size); i++) {
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("result", page);
        return Backend.ok("查询成功", data);
    }

    /**
     * 新增/修改商品: the product with its units, tags and pictures; a barcode is one product's. An
     * edit (type "edit") names its product by goods_group (getUpdateGoods answers the product's id
     * there) or, where the form sends none (a product of one unit), by its barcode.
     */
    private static Backend.Answer saveGoods(Backend backend, Backend.Req req) {
        JsonObject good = req.params.getAsJsonObject("good");
        JsonObject row = good.deepCopy();
        String barcode = Store.text(good.get("goods_barcode"));
        JsonObject same = backend.store().rowWhere("goods", "goods_barcode", barcode);
        boolean edit = "edit".equals(req.p("type"));
        String group = Store.text(good.get("goods_group"));
        long id = !edit ? 0 : group.matches("[1-9][0-9]*") ? Long.parseLong(group)
                : same == null ? 0 : same.get("goods_id").getAsLong();
        if (same != null && (!edit || same.get("goods_id").getAsLong() != id)) {
            return Backend.fail(0, "条形码已存在");
        }
        JsonObject unit = req.params.getAsJsonObject(Boolean.parseBoolean(req.p("isUnits")) ? "moreUnit" : "unit");
        for (String f : new String[]{"unit_id_min", "unit_name_min", "unit_id_one", "unit_name_one", "unit_num_one",
                "unit_id_two", "unit_name_two", "unit_num_two"}) {
            if (unit != null && unit.has(f)) {
                row.add(f, unit.get(f));
            }
        }
        if (good.has("goods_tags") && good.get("goods_tags").isJsonArray()) {
            StringBuilder tags = new StringBuilder();
            for (JsonElement t : good.getAsJsonArray("goods_tags")) {
                tags.append(tags.length() == 0 ? "" : ",").append(t.getAsString());
            }
            row.addProperty("goods_tags", tags.toString());
        }
        JsonElement pics = req.params.get("pic_url");
        if (pics != null && pics.isJsonArray()) {
            StringBuilder urls = new StringBuilder();
            for (JsonElement u : pics.getAsJsonArray()) {
                urls.append(urls.length() == 0 ? "" : ",").append(u.getAsString());
            }
            row.addProperty("pic_url", urls.toString());
        }
        JsonObject category = backend.store().row("categories", Store.text(good.get("category_id")));
        if (category != null) {
            row.add("category_name", category.get("category_name"));
        }
        row.addProperty("update_time", Store.now());
        if (edit) {
            JsonObject old = backend.store().row("goods", id);
            return old == null || !Backend.sameCompany(req, old) || backend.store().update("goods", id, row) == null ? Backend.fail(0, "商品不存在")
                    : Backend.ok("修改成功", new JsonObject());
        }
        row.add("company_id", Backend.value(req, "$company"));
        row.addProperty("create_time", Store.now());
        row.addProperty("goods_sn", "SP" + System.currentTimeMillis());
        return Backend.ok("添加成功", backend.store().insert("goods", row));
    }

    /** 上架 (1), 下架 (2) or 删除 (-1) the listed goods. */
    private static Backend.Answer shelve(Backend backend, Backend.Req req) {
        String status = Store.text(req.params.getAsJsonObject("good").get("status"));
        for (JsonElement id : req.params.getAsJsonArray("goods_ids")) {
            if ("-1".equals(status)) {
                backend.store().delete("goods", id.getAsLong());
            } else {
                JsonObject set = new JsonObject();
                set.addProperty("status", status);
                backend.store().update("goods", id.getAsLong(), set);
            }
        }
        return Backend.ok("操作成功", new JsonObject());
    }

    /**
     * Categories as both the goods screens (category_id, category_name, category_links as names)
     * and the category screens (id, name, parentId, children) read them: one level when the
     * request names a parent (category_id), those whose name holds the request's word, or the
     * whole tree.
     */
    private static Backend.Answer categories(Backend backend, Backend.Req req) {
        List<JsonObject> all = backend.store().rows("categories");
        String word = req.p("keywords").isEmpty() ? req.p("category_name") : req.p("keywords");
        JsonArray result = new JsonArray();
        for (JsonObject c : all) {
            if (!Backend.sameCompany(req, c)) {
                continue;
            }
            boolean take = req.params.has("category_id") ? req.p("category_id").equals(Store.text(c.get("parent_id")))
                    : !word.isEmpty() ? Store.text(c.get("category_name")).contains(word)
                    : "0".equals(Store.text(c.get("parent_id")));
            if (take) {
                result.add(category(all, c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return Backend.ok("查询成功", data);
    }

    private static JsonObject category(List<JsonObject> all, JsonObject c) {
        JsonObject row = c.deepCopy();
        String id = Store.text(c.get("category_id"));
        StringBuilder path = new StringBuilder();
        for (String part : Store.text(c.get("category_links")).split(",")) {
            for (JsonObject a : all) {
                if (Store.text(a.get("category_id")).equals(part)) {
                    path.append(path.length() == 0 ? "" : ">").append(Store.text(a.get("category_name")));
                }
            }
        }
        row.addProperty("category_links", path.toString());
        row.add("id", c.get("category_id"));
        row.add("name", c.get("category_name"));
        row.add("parentId", c.get("parent_id"));
        JsonArray children = new JsonArray();
        for (JsonObject a : all) {
            if (id.equals(Store.text(a.get("parent_id")))) {
                children.add(category(all, a));
            }
        }
        row.addProperty("exist_son", children.size() > 0 ? 1 : 0);
        row.add("children", children);
        return row;
    }

    /** 新增商品类目: a category under parentId (0: a top one). */
    private static Backend.Answer addCategory(Backend backend, Backend.Req req) {
        String name = req.p("categoryName");
        if (name.isEmpty()) {
            return Backend.fail(0, "请输入商品类目");
        }
        String parent = req.p("parentId").isEmpty() ? "0" : req.p("parentId");
        JsonObject up = backend.store().row("categories", parent);
        JsonObject row = new JsonObject();
        row.addProperty("category_name", name);
        row.addProperty("parent_id", Long.parseLong(parent));
        row.addProperty("category_level", up == null ? 1 : up.get("category_level").getAsInt() + 1);
        row.add("company_id", Backend.value(req, "$company"));
        JsonObject saved = backend.store().insert("categories", row);
        String links = (up == null ? "" : Store.text(up.get("category_links")) + ",") + Store.text(saved.get("category_id"));
        JsonObject set = new JsonObject();
        set.addProperty("category_links", links);
        saved = backend.store().update("categories", saved.get("category_id").getAsLong(), set);
        JsonObject data = new JsonObject();
        data.add("result", category(backend.store().rows("categories"), saved));
        return Backend.ok("添加成功", data);
    }

    private static Backend.Answer goodsAndRecord(Backend backend, Backend.Req req) {
        List<JsonObject> goods = backend.filter(new Backend.Route(Backend.Act.LIST, "goods"), req,
                backend.store().rows("goods"));
        String word = req.p("keywords");
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            if (!word.isEmpty() && !Store.text(g.get("goods_name")).contains(word)
                    && !Store.text(g.get("goods_barcode")).contains(word)) {
                continue;
            }
            JsonObject row = g.deepCopy();
            row.addProperty("stockRecordDetail", lastCount(backend, req.p("user_sn"), Store.text(g.get("goods_id"))));
            row.add("unitList", units(g));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("list", list);
        return Backend.ok("查询成功", data);
    }

    /** A product's units to count in, largest first: e.g. 箱 (24 瓶), then 瓶. */
    private static JsonArray units(JsonObject g) {
        JsonArray units = new JsonArray();
        String min = Store.text(g.get("unit_name_min"));
        for (String n : new String[]{"two", "one"}) {
            String name = Store.text(g.get("unit_name_" + n));
            if (!name.isEmpty()) {
                JsonObject u = new JsonObject();
                u.addProperty("unit_name", name);
                u.add("unit_num", g.get("unit_num_" + n));
                u.addProperty("good_num", "");
                u.addProperty("unit_default", Store.text(g.get("unit_num_" + n)) + min + "/" + name);
                units.add(u);
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("unit_name", min);
        u.addProperty("unit_num", 1);
        u.addProperty("good_num", "");
        u.addProperty("unit_default", "");
        units.add(u);
        return units;
    }

    /** The client's last reported count of the product, e.g. "3箱2瓶", or "" when never reported. */
    private static String lastCount(Backend backend, String userSn, String goodsId) {
        List<JsonObject> reports = backend.store().rows("stock_reports");
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (!Store.text(reports.get(i).get("user_sn")).equals(userSn)) {
                continue;
            }
            for (JsonElement d : reports.get(i).getAsJsonArray("details")) {
                if (Store.text(d.getAsJsonObject().get("goods_id")).equals(goodsId)) {
                    return Store.text(d.getAsJsonObject().get("good_num")) + Store.text(d.getAsJsonObject().get("good_unit"));
                }
            }
        }
        return "";
    }

    /** A new report, or (with the record_sn of one) its edit, of the client's goods and counts. */
    private static Backend.Answer saveReport(Backend backend, Backend.Req req, String table) {
        JsonObject old = null;
        if (req.path.startsWith("stockRecord/update") || req.path.startsWith("shopRecord/update")) {
            old = backend.store().rowWhere(table, "record_sn", req.p("record_sn"));
            if (old == null) {
                return Backend.fail(0, "记录不存在");
            }
        }
        JsonObject client = backend.store().rowWhere("clients", "user_sn", req.p("user_sn"));
        if (client == null) {
            return Backend.fail(0, "请选择客户");
        }
        JsonElement goods = req.params.get("stockGoodsList");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
            return Backend.fail(0, "请选择商品");
        }
        JsonArray details = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            double price = g.get("ex_factory").getAsDouble();
            long smallest = 0;
            String min = "";
            JsonArray units = new JsonArray();
            for (JsonElement ue : g.getAsJsonArray("unitList")) {
                JsonObject u = ue.getAsJsonObject();
                String n = Store.text(u.get("good_num"));
                long count = n.isEmpty() ? 0 : Long.parseLong(n);
                int per = u.has("unit_num") ? u.get("unit_num").getAsInt() : 1;
                smallest += count * per;
                if (per == 1) {
                    min = Store.text(u.get("unit_name"));
                }
                JsonObject unit = new JsonObject();
                unit.addProperty("good_num", count);
                unit.addProperty("good_unit", Store.text(u.get("unit_name")));
                unit.addProperty("unit_default", Store.text(u.get("unit_default")));
                unit.addProperty("ex_factory", price * per);
                units.add(unit);
            }
            JsonObject d = new JsonObject();
            d.add("goods_id", g.get("goods_id"));
            d.add("goods_name", g.get("goods_name"));
            d.add("goods_barcode", g.get("goods_barcode"));
            d.addProperty("pic_url", Store.text(g.get("pic_url")));
            d.addProperty("ex_factory", price);
            d.addProperty("good_num", String.valueOf(smallest)); // in the smallest unit, which the price is of
            d.addProperty("good_unit", min);
            d.addProperty("unit_default", "");
            d.addProperty("count", smallest);
            d.addProperty("stock_money", price * smallest);
            d.add("unitDetails", units);
            details.add(d);
        }
        JsonObject row = old == null ? new JsonObject() : old;
        row.addProperty("user_sn", req.p("user_sn"));
        for (String f : new String[]{"user_name", "province", "city", "district", "address"}) {
            row.add(f, client.get(f));
        }
        row.addProperty("signin_id", req.p("signin_id"));
        row.addProperty("pic_url", req.p("pic_url"));
        row.addProperty("remarks", req.p("remarks"));
        row.addProperty("goods_num", details.size());
        row.add("details", details);
        if (old != null) {
            backend.store().update(table, old.get("id").getAsLong(), row);
            return Backend.ok("修改成功", new JsonObject());
        }
        row.add("cust_name", Backend.value(req, "$name"));
        row.add("department", req.user.get("department"));
        row.add("department_id", req.user.get("department_id"));
        row.add("customer_id", Backend.value(req, "$me"));
        row.add("company_id", Backend.value(req, "$company"));
        row.addProperty("create_time", Store.now());
        row.addProperty("record_sn", "KC" + System.currentTimeMillis());
        JsonObject saved = Visits.link(backend, backend.store().insert(table, row),
                "shop_reports".equals(table) ? "goodshop_id" : "stock_id");
        return Backend.ok("上报成功", saved);
    }

    /**
     * The records, newest first, filtered by the request's key (id, user_sn, a word, the salesman's id, the
     * department filed from or one above it, a goods name, a category and those under it: a record with such
     * goods, with just those) and paged.
     */
    private static Backend.Answer reportList(Backend backend, Backend.Req req) {
        JsonObject key = req.params.has("key") && req.params.get("key").isJsonObject()
                ? req.params.getAsJsonObject("key") : new JsonObject();
        String word = Store.text(key.get("keywords"));
        if (word.isEmpty()) {
            word = req.p("keywords");
        }
        Set<String> departments = key.has("department")
                ? Logs.departmentsUnder(backend.store(), Store.text(key.get("department"))) : null;
        List<JsonObject> rows = backend.store().rows("stock_reports");
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i);
            if (!Backend.sameCompany(req, r)) {
                continue;
            }
            if (key.has("id") && !Store.text(key.get("id")).equals(Store.text(r.get("id")))) {
                continue;
            }
            if (key.has("user_sn") && !Store.text(key.get("user_sn")).equals(Store.text(r.get("user_sn")))) {
                continue;
            }
            if (!word.isEmpty() && !r.toString().contains(word)
                    || key.has("salesman") && !Store.text(key.get("salesman")).equals(Store.text(r.get("customer_id")))
                    || departments != null && !departments.contains(Store.text(r.get("department_id")))) {
                continue;
            }
            String[] time = Store.text(key.get("time")).split(" - ");
            String day = Store.text(r.get("create_time"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (time.length == 2 && (day.compareTo(time[0].trim()) < 0 || day.compareTo(time[1].trim()) > 0)) {
                continue;
            }
            if (key.has("goods_name") || key.has("category_id")) {
                JsonArray details = new JsonArray();
                for (JsonElement e : r.getAsJsonArray("details")) {
                    JsonObject g = backend.store().row("goods", Store.text(e.getAsJsonObject().get("goods_id")));
                    JsonObject c = g == null ? null : backend.store().row("categories", Store.text(g.get("category_id")));
                    if (Store.text(e.getAsJsonObject().get("goods_name")).contains(Store.text(key.get("goods_name")))
                            && (!key.has("category_id") || c != null && ("," + Store.text(c.get("category_links")) + ",")
                            .contains("," + Store.text(key.get("category_id")) + ","))) {
                        details.add(e);
                    }
                }
                if (details.size() == 0) {
                    continue;
                }
                r.add("details", details);
            }
            out.add(r);
        }
        int limit = Backend.firstInt(req, 10, "limit");
        int page = Math.max(1, Backend.firstInt(req, 1, "page"));
        JsonArray paged = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(out.size(), page * limit); i++) {
            paged.add(out.get(i));
        }
        return Backend.ok("查询成功", paged);
    }

    /** A record as the report screen edits it: its client, photos, remark and goods by unit. */
    private static Backend.Answer reportForUpdate(Backend backend, Backend.Req req, String table) {
        JsonObject r = backend.store().rowWhere(table, "record_sn", req.p("record_sn"));
        if (r == null || !Backend.sameCompany(req, r)) {
            return Backend.fail(0, "记录不存在");
        }
        JsonObject item = new JsonObject();
        for (String f : new String[]{"user_sn", "user_name", "pic_url", "remarks", "record_sn"}) {
            item.add(f, r.get(f));
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.add("good_id", d.get("goods_id"));
            for (String f : new String[]{"goods_name", "goods_barcode", "pic_url", "ex_factory", "unitDetails"}) {
                g.add(f, d.get(f));
            }
            // UnitDetail.ex_factory is an Int: a unit's price is answered whole (the least one from
            // which the app's division by the goods' price still gives the unit's size)
            double price = d.get("ex_factory").getAsDouble();
            for (JsonElement u : g.getAsJsonArray("unitDetails")) {
                long per = price > 0 ? Math.round(u.getAsJsonObject().get("ex_factory").getAsDouble() / price) : 1;
                long whole = (long) Math.ceil(price * per);
                u.getAsJsonObject().addProperty("ex_factory", whole / price < per ? whole + 1 : whole);
            }
            goods.add(g);
        }
        item.add("goodsDetails", goods);
        JsonArray data = new JsonArray();
        data.add(item);
        return Backend.ok("查询成功", data);
    }

    /** A placement report's detail (ShopGoodsDetailActivity), by its id or record_sn. */
    private static Backend.Answer placement(Backend backend, Backend.Req req) {
        JsonObject r = req.p("record_sn").isEmpty() ? backend.store().row("shop_reports", req.p("id"))
                : backend.store().rowWhere("shop_reports", "record_sn", req.p("record_sn"));
        if (r == null || !Backend.sameCompany(req, r)) {
            return Backend.fail(0, "记录不存在");
        }
        JsonObject list = new JsonObject();
        list.add("id", r.get("id"));
        list.add("record_sn", r.get("record_sn"));
        list.add("user_sn", r.get("user_sn"));
        list.add("cust_name", r.get("user_name"));
        list.add("employee_name", r.get("cust_name"));
        list.addProperty("address", Store.text(r.get("province")) + Store.text(r.get("city"))
                + Store.text(r.get("district")) + Store.text(r.get("address")));
        list.add("pic_url", r.get("pic_url"));
        list.add("remarks", r.get("remarks"));
        // as the display photos' detail: the visit's arrival photos and summary
        JsonObject s = backend.store().row("signins", Store.text(r.get("signin_id")));
        list.addProperty("pic", s == null ? "" : Store.text(s.get("arrive_pic")));
        list.addProperty("remark", s == null ? "" : Store.text(s.get("remark")));
        JsonArray goods = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            for (String f : new String[]{"goods_name", "goods_barcode", "pic_url", "ex_factory", "good_unit",
                    "unit_default", "stock_money"}) {
                g.add(f, d.get(f));
            }
            g.add("good_num", d.get("count"));
            goods.add(g);
        }
        list.add("goodsList", goods);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok("查询成功", data);
    }
}
