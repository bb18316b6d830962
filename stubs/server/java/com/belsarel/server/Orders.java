/*
 * Serves the user's order endpoints from seed JSON: route registers handlers that list orders by
 * the list named in each order's state, cancel, finish or delete an order, or build payment
 * parameters. Every action first passes allowed, which rejects a missing order or one whose state
 * has no button whose code matches the action. Payment parameters are sorted by TreeMap before
 * joining and signed with MD5 over the joined string plus the seed's pay key, while prepay ids,
 * nonces and timestamps are generated anew on each call.
 */
package com.belsarel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Server stand-in: the signed-in user's orders. An order's state (order_states in the seed) gives
 * its status text, the list it shows in and its buttons; an action is allowed only where its
 * button is. customer_service is the shop's phone, which the app dials.
 */
class Orders {

    private final JSONObject states;
    private final JSONObject pay;
    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();

    Orders(JSONObject seed, Catalog catalog) {
        this.states = seed.getJSONObject("order_states");
        this.pay = seed.getJSONObject("pay");
        this.catalog = catalog;
    }

    void route(Map<String, AppServer.Api> routes) {
        routes.put("/order/user/all", r -> list(r, null));
        routes.put("/order/user/inService", r -> list(r, "inService"));
        routes.put("/order/user/notRated", r -> list(r, "notRated"));
        routes.put("/order/user/finished", r -> list(r, "finished"));
        routes.put("/order/user/cancel", r -> act(r, "cancel", "cancelled"));
        routes.put("/order/user/finish", r -> act(r, "finish", "not_rated"));
        routes.put("/order/user/delete", r -> act(r, "delete", null));
        routes.put("/order/user/pay/prepare", r -> prepare(r, "pay"));
        routes.put("/order/user/charge/prepare", r -> prepare(r, "charge"));
    }

    /** One page of the user's orders in a list (all when null), newest first, with the count per list. */
    private Object list(Request r, String listName) {
        List<JSONObject> all = Catalog.objects(orders(r.user()));
        List<JSONObject> list = all.stream().filter(o -> listName == null || listName.equals(state(o).getString("list")))
                .sorted(Comparator.comparingLong((JSONObject o) -> o.getLongValue("created_at")).reversed())
                .collect(Collectors.toList());
        JSONObject stat = new JSONObject();
        stat.put("in_service", count(all, "inService"));
        stat.put("not_rated", count(all, "notRated"));
        stat.put("finished", count(all, "finished"));
        JSONObject data = new JSONObject();
        data.put("orders", Catalog.page(list, r).stream().map(this::orderJson).collect(Collectors.toList()));
        data.put("stat", stat);
        return data;
    }

    /** cancel / finish move the order to newState; delete (newState null) removes it. */
    private Object act(Request r, String action, String newState) {
        JSONArray orders = orders(r.user());
        JSONObject order = allowed(Catalog.find(Catalog.objects(orders), "id", r.need("order_id")), action);
        if (newState == null) {
            orders.remove(order);
        } else {
            order.put("state", newState);
        }
        return null;
    }

    /** The amount to pay (the order's, or its extra charge) and the parameters of each pay channel. */
    private Object prepare(Request r, String action) {
        JSONObject order = allowed(Catalog.find(Catalog.objects(orders(r.user())), "code", r.need("code")), action);
        String amountKey = "pay".equals(action) ? "amount" : "amount_charge";
        String amount = order.getString(amountKey);
        JSONObject out = orderJson(order);
        out.put("amount", order.get(amountKey));

        Map<String, String> trade = new TreeMap<>();
        trade.put("out_trade_no", order.getString("code"));
        trade.put("subject", out.getJSONObject("product").getString("name"));
        trade.put("total_fee", amount);
        JSONObject alipay = new JSONObject();
        alipay.put("info", join(trade) + "&sign=" + sign(trade));

        Map<String, String> wx = new TreeMap<>();
        wx.put("partnerid", pay.getString("partnerid"));
        wx.put("prepayid", "wx" + new BigInteger(96, random).toString(16));
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", new BigInteger(64, random).toString(16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject wechat = new JSONObject();
        wechat.putAll(wx);
        wechat.put("sign", sign(wx));

        JSONObject yeepay = new JSONObject();
        yeepay.put("url", "{base}/@m/pay/yeepay?code=" + order.getString("code") + "&amount=" + amount);

        JSONObject data = new JSONObject();
        data.put("order", out);
        data.put("alipay", alipay);
        data.put("wechat", wechat);
        data.put("yeepay", yeepay);
        return data;
    }

    private JSONObject allowed(JSONObject order, String action) {
        if (order == null) {
            throw new AppServer.ApiException("订单不存在");
        }
        boolean has = Catalog.objects(state(order).getJSONArray("buttons")).stream().anyMatch(b -> action.equals(b.getString("code")));
        if (!has) {
            throw new AppServer.ApiException("订单当前状态不能进行此操作");
        }
        return order;
    }

    private JSONObject orderJson(JSONObject order) {
        JSONObject product = Catalog.find(catalog.products, "id", order.getString("product_id"));
        JSONObject shop = catalog.shopOf(product);
        JSONObject state = state(order);
        JSONObject status = new JSONObject();
        status.put("name", state.getString("name"));
        status.put("description", state.getString("description"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        JSONObject out = new JSONObject();
        out.put("id", order.getString("id"));
        out.put("code", order.getString("code"));
        out.put("customer_service", shop.getString("tel"));
        out.put("created_at", order.getLongValue("created_at"));
        out.put("formatted_time", format.format(new Date(order.getLongValue("created_at") * 1000)));
        out.put("time", order.getString("time"));
        out.put("amount", order.get("amount"));
        out.put("amount_bond", order.get("amount_bond"));
        for (JSONObject top : catalog.categories) {
            JSONObject sub = Catalog.find(Catalog.subs(top), "id", product.getString("category_id"));
            if (sub != null) {
                out.put("category", sub);
            }
        }
        out.put("product", catalog.productJson(product, null));
        out.put("shop", catalog.shopJson(shop, null));
        out.put("status", status);
        // A link button's url names its order as {code}
        out.put("buttons", JSON.parseArray(state.getJSONArray("buttons").toJSONString().replace("{code}", order.getString("code"))));
        return out;
    }

    private JSONObject state(JSONObject order) {
        return states.getJSONObject(order.getString("state"));
    }

    private long count(List<JSONObject> orders, String listName) {
        return orders.stream().filter(o -> listName.equals(state(o).getString("list"))).count();
    }

    private static JSONArray orders(JSONObject user) {
        return user.getJSONArray("orders");
    }

    private static String join(Map<String, String> params) {
        return params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    /** MD5 (upper-case hex) of the sorted params and the pay key. */
    private String sign(Map<String, String> params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((join(params) + "&key=" + pay.getString("key")).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
