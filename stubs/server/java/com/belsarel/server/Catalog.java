package com.belsarel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Server stand-in: the catalogue (categories, shops, products, places, methods, content) and its
 * paths: home and channel pages, product list with filters, shops, search.
 */
class Catalog {

    final JSONObject seed;
    final List<JSONObject> categories;
    final List<JSONObject> shops;
    final List<JSONObject> products;
    final List<JSONObject> places;
    final List<JSONObject> methods;

    Catalog(JSONObject seed) {
        this.seed = seed;
        categories = objects(seed.getJSONArray("categories"));
        shops = objects(seed.getJSONArray("shops"));
        products = objects(seed.getJSONArray("products"));
        places = objects(seed.getJSONArray("places"));
        methods = objects(seed.getJSONArray("methods"));
    }

    void route(Map<String, AppServer.Api> routes) {
        routes.put("/shops/categories", r -> categoryTree(null, null));
        routes.put("/shops", this::shops);
        routes.put("/contents/index", this::contentsIndex);
        routes.put("/products/channel", this::channel);
        routes.put("/products/list", this::productList);
        routes.put("/search/form", this::searchForm);
        routes.put("/search/suggest", this::searchSuggest);
        routes.put("/search/stat", this::searchStat);
        routes.put("/search/history/clear", r -> {
            r.user().put("histories", new JSONArray());
            return null;
        });
    }

    // ---- paths ----

    private Object shops(Request r) {
        String categoryId = r.str("categoryId");
        JSONObject top = categoryId == null ? null : needTop(categoryId);
        double[] at = r.coords();
        List<JSONObject> list = shops.stream()
                .filter(s -> top == null || top.getString("id").equals(s.getString("category_id")))
                .collect(Collectors.toList());
        if (at != null) {
            list.sort(Comparator.comparingDouble(s -> distance(at, s)));
        }
        return page(list, r).stream().map(s -> shopJson(s, at)).collect(Collectors.toList());
    }

    /** Home page (category_id "0") or one category's content page; sections are paged. */
    private Object contentsIndex(Request r) {
        String categoryId = r.str("category_id");
        JSONObject top = categoryId == null || "0".equals(categoryId) ? null : needTop(categoryId);
        String bannerKey = top == null ? "0" : top.getString("id");
        double[] at = r.coords();
        JSONObject contents = seed.getJSONObject("contents");
        List<Object> sections = new ArrayList<>();
        if (top == null) {
            for (JSONObject section : objects(contents.getJSONArray("sections"))) {
                JSONObject out = copy(section);
                out.put("resources", objects(section.getJSONArray("resources")).stream().map(Catalog::resource)
                        .collect(Collectors.toList()));
                sections.add(out);
            }
        }
        for (JSONObject t : top == null ? categories : java.util.Collections.singletonList(top)) {
            sections.addAll(productSections(t, at));
        }
        JSONObject data = new JSONObject();
        if (r.num("page", 1) <= 1) {
            data.put("categories", categoryTree(null, null));
            data.put("section1", banners(bannerKey));
            List<Object> subs = new ArrayList<>();
            for (JSONObject t : top == null ? categories : java.util.Collections.singletonList(top)) {
                subs.addAll(objects(t.getJSONArray("sub")));
            }
            subs.add(contents.getJSONObject("more"));
            data.put("sub_categories", subs);
            data.put("headline", resources(contents.getJSONArray("headline")));
            data.put("articles", resources(contents.getJSONArray("articles")));
            data.put("tips", resources(contents.getJSONArray("tips")));
            data.put("hot_shops", hotShops(top));
        }
        data.put("sections", page(sections, r));
        return data;
    }

    /** A category's channel page: its products by sales, paged; page 1 carries the header parts. */
    private Object channel(Request r) {
        JSONObject top = needTop(r.need("categoryId"));
        double[] at = r.coords();
        List<JSONObject> list = products.stream().filter(inCategory(top, null)).collect(Collectors.toList());
        list.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_sold")).reversed());
        JSONObject data = new JSONObject();
        if (r.num("page", 1) <= 1) {
            data.put("section1", banners(top.getString("id")));
            data.put("categories", top.getJSONArray("sub"));
            Set<String> placeIds = list.stream().map(p -> p.getString("place_id")).collect(Collectors.toSet());
            data.put("to_places", places.stream().filter(p -> placeIds.contains(p.getString("id"))).collect(Collectors.toList()));
            data.put("methods", methods);
            data.put("hot_shops", hotShops(top));
            data.put("sections", productSections(top, at));
        }
        data.put("products", page(list, r).stream().map(p -> productJson(p, at)).collect(Collectors.toList()));
        return data;
    }

    /** Products of a category / sub-category (code), place and method, filtered (filterJson) and ordered. */
    private Object productList(Request r) {
        double[] at = r.coords();
        String categoryId = r.str("categoryId");
        JSONObject top = categoryId == null ? null : needTop(categoryId);
        JSONObject sub = top == null || categoryId.equals(top.getString("id")) ? null : find(subs(top), "id", categoryId);
        String code = r.str("code");
        if (top != null && code != null && !code.equals(top.getString("code"))) {
            sub = find(subs(top), "code", code);
            if (sub == null) {
                throw new AppServer.ApiException("分类不存在");
            }
        }
        Predicate<JSONObject> filter = inCategory(top, sub);
        String placeName = r.str("placeName");
        if (placeName != null) {
            JSONObject place = find(places, "name", placeName);
            String placeId = place == null ? null : place.getString("id");
            filter = filter.and(p -> placeId != null && placeId.equals(p.getString("place_id")));
        }
        String method = r.str("method");
        if (method != null) {
            JSONObject m = find(methods, "name", method);
            if (m == null) {
                throw new AppServer.ApiException("服务方式不存在");
            }
            int typeId = m.getIntValue("type_id");
            filter = filter.and(p -> p.getIntValue("type_id") == typeId || p.getIntValue("type_id") == 3);
        }
        List<JSONObject> filters = objects(seed.getJSONArray("filters")).stream()
                .filter(f -> f.getString("category") == null || top != null && top.getString("code").equals(f.getString("category")))
                .collect(Collectors.toList());
        String filterJson = r.str("filterJson");
        JSONObject filterValues = filterJson == null ? new JSONObject() : parseFilterJson(filterJson);
        filter = filter.and(filterBy(filters, filterValues));
        List<JSONObject> list = products.stream().filter(filter).collect(Collectors.toList());
        String order = r.str("order") == null ? "default" : r.str("order");
        Comparator<JSONObject> comparator = orderBy(order, at);
        if (comparator != null) {
            list.sort(comparator);
        }

        JSONObject data = new JSONObject();
        if (top != null) {
            JSONObject category = copy(top);
            category.remove("sub");
            data.put("category", category);
        }
        data.put("categories", categoryTree(top, sub));
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject o : objects(seed.getJSONArray("orders"))) {
            JSONObject out = copy(o);
            out.put("selected", order.equals(o.getString("code")));
            orders.add(out);
        }
        data.put("orders", orders);
        data.put("filters", filters.stream().map(f -> filterState(f, filterValues)).collect(Collectors.toList()));
        data.put("banner", banners(top == null ? "0" : top.getString("id")));
        data.put("products", page(list, r).stream().map(p -> productJson(p, at)).collect(Collectors.toList()));
        return data;
    }

    private Object searchForm(Request r) {
        String categoryId = r.str("category_id");
        JSONObject top = categoryId == null || "0".equals(categoryId) ? null : needTop(categoryId);
        List<JSONObject> hot = new ArrayList<>();
        for (Object keyword : seed.getJSONArray("hot_keywords")) {
            if (top == null || products.stream().anyMatch(inCategory(top, null).and(p -> matches(p, (String) keyword)))) {
                hot.add(item((String) keyword));
            }
        }
        List<JSONObject> histories = new ArrayList<>();
        JSONObject user = r.userOrNull();
        if (user != null) {
            for (Object keyword : histories(user)) {
                histories.add(item((String) keyword));
            }
        }
        JSONObject data = new JSONObject();
        data.put("hot", hot);
        data.put("histories", histories);
        return data;
    }

    private Object searchSuggest(Request r) {
        String keyword = r.need("keyword").toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        for (List<JSONObject> list : java.util.Arrays.asList(products, shops)) {
            list.stream().map(o -> o.getString("name")).filter(n -> n.toLowerCase(Locale.ROOT).contains(keyword)).forEach(names::add);
        }
        categories.stream().flatMap(t -> subs(t).stream()).map(s -> s.getString("name"))
                .filter(n -> n.toLowerCase(Locale.ROOT).contains(keyword)).forEach(names::add);
        JSONObject data = new JSONObject();
        data.put("results", names.stream().limit(10).map(Catalog::item).collect(Collectors.toList()));
        return data;
    }

    /** Counts the matches per category; a signed-in search is kept in the history (latest first, 10 at most). */
    private Object searchStat(Request r) {
        String keyword = r.need("keyword");
        JSONObject user = r.userOrNull();
        if (user != null) {
            JSONArray histories = histories(user);
            histories.remove(keyword);
            histories.add(0, keyword);
            while (histories.size() > 10) {
                histories.remove(10);
            }
        }
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject top : categories) {
            long count = products.stream().filter(inCategory(top, null).and(p -> matches(p, keyword))).count()
                    + shops.stream().filter(s -> top.getString("id").equals(s.getString("category_id"))
                    && s.getString("name").contains(keyword)).count();
            if (count > 0) {
                JSONObject out = item(top.getString("name"));
                out.put("count", count);
                out.put("h5", "{base}/@m/search?keyword=" + encode(keyword) + "&category_id=" + top.getString("id"));
                result.add(out);
            }
        }
        JSONObject data = new JSONObject();
        data.put("categories", result);
        return data;
    }

    // ---- helpers ----

    /** The top category holding id (itself or one of its subs); refused when unknown. */
    JSONObject needTop(String id) {
        for (JSONObject top : categories) {
            if (id.equals(top.getString("id")) || find(subs(top), "id", id) != null) {
                return top;
            }
        }
        throw new AppServer.ApiException("分类不存在");
    }

    private Predicate<JSONObject> inCategory(JSONObject top, JSONObject sub) {
        if (sub != null) {
            return p -> sub.getString("id").equals(p.getString("category_id"));
        }
        if (top == null) {
            return p -> true;
        }
        Set<String> ids = subs(top).stream().map(s -> s.getString("id")).collect(Collectors.toSet());
        ids.add(top.getString("id"));
        return p -> ids.contains(p.getString("category_id"));
    }

    private static JSONObject parseFilterJson(String filterJson) {
        try {
            return JSON.parseObject(filterJson);
        } catch (JSONException e) {
            throw new AppServer.ApiException("参数错误 filterJson");
        }
    }

    /** A filter as the list was filtered by it: the values sent back (min/max, from/to, selected buttons). */
    private static JSONObject filterState(JSONObject f, JSONObject values) {
        JSONObject out = copy(f);
        Object value = values.get(f.getString("code"));
        if (value instanceof JSONObject) {
            for (String key : new String[]{"min", "max", "from", "to"}) {
                out.put(key, text(((JSONObject) value).get(key)));
            }
        } else if (value instanceof JSONArray) {
            List<JSONObject> buttons = new ArrayList<>();
            for (JSONObject button : objects(f.getJSONArray("buttons"))) {
                JSONObject b = copy(button);
                b.put("selected", ((JSONArray) value).contains(button.getString("value")));
                buttons.add(b);
            }
            out.put("buttons", buttons);
        }
        return out;
    }

    private Predicate<JSONObject> filterBy(List<JSONObject> filters, JSONObject values) {
        try {
            return filterByValues(filters, values);
        } catch (ClassCastException e) {
            throw new AppServer.ApiException("参数错误 filterJson");
        }
    }

    private Predicate<JSONObject> filterByValues(List<JSONObject> filters, JSONObject values) {
        Predicate<JSONObject> result = p -> true;
        for (JSONObject f : filters) {
            String code = f.getString("code");
            Object value = values.get(code);
            if (value == null) {
                continue;
            }
            String type = f.getString("type");
            if ("price".equals(type) || "days".equals(type)) {
                Double min = number(((JSONObject) value).get("min"));
                Double max = number(((JSONObject) value).get("max"));
                result = result.and(p -> {
                    Double v = p.getDouble(code);
                    return (min == null || v != null && v >= min) && (max == null || v != null && v <= max);
                });
            } else if ("buttons".equals(type)) {
                Set<String> selected = ((JSONArray) value).stream().map(String::valueOf).collect(Collectors.toSet());
                if (!selected.isEmpty()) {
                    result = result.and(p -> {
                        Set<String> own = new HashSet<>();
                        JSONArray array = p.getJSONArray(code);
                        for (int i = 0; array != null && i < array.size(); i++) {
                            Object o = array.get(i);
                            own.add(o instanceof JSONObject ? ((JSONObject) o).getString("name") : String.valueOf(o));
                        }
                        own.retainAll(selected);
                        return !own.isEmpty();
                    });
                }
            } else if ("date".equals(type)) {
                String from = text(((JSONObject) value).get("from"));
                String to = text(((JSONObject) value).get("to"));
                result = result.and(p -> {
                    String v = p.getString(code);
                    return (from == null || v != null && v.compareTo(from) >= 0) && (to == null || v != null && v.compareTo(to) <= 0);
                });
            }
        }
        return result;
    }

    private Comparator<JSONObject> orderBy(String order, double[] at) {
        switch (order) {
            case "sold":
                return Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_sold")).reversed();
            case "price_asc":
                return Comparator.comparingDouble(p -> p.getDoubleValue("price"));
            case "price_desc":
                return Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("price")).reversed();
            case "distance":
                return at == null ? null : Comparator.comparingDouble(p -> distance(at, shopOf(p)));
            default:
                return null;
        }
    }

    /** Top categories with their subs, the given ones marked selected. */
    List<JSONObject> categoryTree(JSONObject selectedTop, JSONObject selectedSub) {
        List<JSONObject> tree = new ArrayList<>();
        for (JSONObject top : categories) {
            JSONObject out = copy(top);
            out.put("selected", top == selectedTop);
            List<JSONObject> subs = new ArrayList<>();
            for (JSONObject sub : subs(top)) {
                JSONObject subOut = copy(sub);
                subOut.put("selected", sub == selectedSub);
                subs.add(subOut);
            }
            out.put("sub", subs);
            tree.add(out);
        }
        return tree;
    }

    /** One section per sub-category that has products: its best sellers as cards. */
    private List<JSONObject> productSections(JSONObject top, double[] at) {
        List<JSONObject> sections = new ArrayList<>();
        for (JSONObject sub : subs(top)) {
            List<JSONObject> list = products.stream().filter(inCategory(top, sub))
                    .sorted(Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_sold")).reversed())
                    .limit(6).collect(Collectors.toList());
            if (list.isEmpty()) {
                continue;
            }
            JSONObject first = list.get(0);
            JSONObject section = new JSONObject();
            section.put("code", first.getIntValue("ratioWidth") == first.getIntValue("ratioHeight") ? "products_1x1" : "products_16x9");
            section.put("name", sub.getString("name"));
            section.put("color", top.getString("color"));
            section.put("url", "{base}/@m/category/" + sub.getString("id") + ".html");
            List<JSONObject> resources = new ArrayList<>();
            for (JSONObject p : list) {
                JSONObject product = productJson(p, at);
                JSONObject target = new JSONObject();
                target.put("params", JSON.toJSONString(product));
                JSONObject resource = new JSONObject();
                resource.put("photo", product.getString("cover"));
                resource.put("target", target);
                resources.add(resource);
            }
            section.put("resources", resources);
            sections.add(section);
        }
        return sections;
    }

    /** The three hottest shops (of a category) as linked images. */
    private List<JSONObject> hotShops(JSONObject top) {
        return shops.stream()
                .filter(s -> top == null || top.getString("id").equals(s.getString("category_id")))
                .sorted(Comparator.comparing((JSONObject s) -> s.getBooleanValue("is_hot"))
                        .thenComparingInt(s -> s.getIntValue("count_sold")).reversed())
                .limit(3)
                .map(s -> {
                    JSONObject link = new JSONObject();
                    link.put("url", shopUrl(s));
                    link.put("title", s.getString("name"));
                    link.put("subtitle", "好评率 " + s.getIntValue("ratio_good_ratings") + "%");
                    JSONObject res = new JSONObject();
                    res.put("photo", s.getString("avatar"));
                    res.put("link", link);
                    return resource(res);
                })
                .collect(Collectors.toList());
    }

    private List<JSONObject> banners(String categoryId) {
        return objects(seed.getJSONArray("banners")).stream().filter(b -> categoryId.equals(b.getString("category_id")))
                .map(Catalog::resource).collect(Collectors.toList());
    }

    private static List<JSONObject> resources(JSONArray seedResources) {
        return objects(seedResources).stream().map(Catalog::resource).collect(Collectors.toList());
    }

    /** Seed {photo, link} to the app's SectionResource {photo, target{params: "{url,title,subtitle}"}}. */
    private static JSONObject resource(JSONObject seedResource) {
        JSONObject target = new JSONObject();
        target.put("params", seedResource.getJSONObject("link").toJSONString());
        JSONObject out = new JSONObject();
        out.put("photo", seedResource.getString("photo"));
        out.put("target", target);
        return out;
    }

    JSONObject productJson(JSONObject product, double[] at) {
        JSONObject out = copy(product);
        JSONObject shop = shopOf(product);
        out.put("shop", shopJson(shop, at));
        out.put("cover", "{base}/img/p" + product.getString("id") + ".png");
        JSONObject place = find(places, "id", product.getString("place_id"));
        if (place != null) {
            out.put("place", place);
        }
        if (at != null) {
            out.put("distance", formatDistance(distance(at, shop)));
        }
        return out;
    }

    JSONObject shopJson(JSONObject shop, double[] at) {
        JSONObject out = copy(shop);
        out.put("url", shopUrl(shop));
        if (at != null) {
            out.put("distance", formatDistance(distance(at, shop)));
        }
        return out;
    }

    JSONObject shopOf(JSONObject product) {
        return find(shops, "id", product.getString("shop_id"));
    }

    private static String shopUrl(JSONObject shop) {
        return "{base}/@m/shop/" + shop.getString("id") + ".html";
    }

    private boolean matches(JSONObject product, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder(product.getString("name")).append(' ').append(product.getString("description"))
                .append(' ').append(shopOf(product).getString("name"));
        for (JSONObject tag : objects(product.getJSONArray("tags"))) {
            text.append(' ').append(tag.getString("name"));
        }
        for (JSONObject top : categories) {
            JSONObject sub = find(subs(top), "id", product.getString("category_id"));
            if (sub != null) {
                text.append(' ').append(sub.getString("name")).append(' ').append(top.getString("name"));
            }
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(k);
    }

    private static JSONArray histories(JSONObject user) {
        JSONArray histories = user.getJSONArray("histories");
        if (histories == null) {
            histories = new JSONArray();
            user.put("histories", histories);
        }
        return histories;
    }

    private static JSONObject item(String name) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        return item;
    }

    static List<JSONObject> subs(JSONObject top) {
        return objects(top.getJSONArray("sub"));
    }

    static <T> List<T> page(List<T> list, Request r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("size", 10));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    /** Metres between a point {lat, lng} and an object with lat/lng (haversine). */
    static double distance(double[] at, JSONObject o) {
        double lat1 = Math.toRadians(at[0]);
        double lat2 = Math.toRadians(o.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(o.getDoubleValue("lng") - at[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String formatDistance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }

    private static Double number(Object value) {
        String text = text(value);
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiException("参数错误 filterJson");
        }
    }

    private static String text(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty() ? null : String.valueOf(value).trim();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
