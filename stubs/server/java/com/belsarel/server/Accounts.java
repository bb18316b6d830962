package com.belsarel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Server stand-in: users and sessions (SMS login, outside accounts, phone binding), addresses and
 * places, uploaded files, feedback, chat and the app version.
 */
class Accounts {

    private static final List<String> SOURCES = Arrays.asList("qq", "wechat", "weibo");
    private static final List<String> PRIVATE_FIELDS = Arrays.asList("orders", "addresses", "histories", "unread");

    private final JSONObject seed;
    private final Catalog catalog;
    private final List<JSONObject> users;
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // pp_token -> user id
    private final Map<String, String[]> codes = new ConcurrentHashMap<>(); // token -> {purpose, mobile, code}
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>(); // mobile -> code
    private final Map<String, String> outsideAccounts = new HashMap<>(); // source:open_id -> user id
    private final Map<String, AppServer.Upload> files = new ConcurrentHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Accounts(JSONObject seed, Catalog catalog) {
        this.seed = seed;
        this.catalog = catalog;
        users = Catalog.objects(seed.getJSONArray("users"));
        for (JSONObject user : users) {
            JSONArray addresses = new JSONArray();
            for (JSONObject a : Catalog.objects(user.getJSONArray("addresses"))) {
                JSONObject address = address(town(a.getString("town_id")), a.getString("detail"), a.getDoubleValue("lat"), a.getDoubleValue("lng"));
                address.put("id", "a" + nextId++);
                addresses.add(address);
            }
            user.put("addresses", addresses);
        }
        JSONObject app = seed.getJSONObject("app");
        files.put("app", new AppServer.Upload(app.getString("package"), "application/vnd.android.package-archive",
                ("update package " + app.getString("version")).getBytes(StandardCharsets.UTF_8)));
    }

    void route(Map<String, AppServer.Api> routes) {
        routes.put("/login/code", r -> sendCode("login", r));
        routes.put("/login/verify", this::verify);
        routes.put("/login/3rd", this::login3rd);
        routes.put("/login/3rd/code", r -> {
            r.user();
            return sendCode("bind", r);
        });
        routes.put("/login/3rd/bind", this::bind);
        routes.put("/user/info", r -> publicUser(r.user()));
        routes.put("/user/avatar/update", this::updateAvatar);
        routes.put("/chat/info", this::chatInfo);
        routes.put("/chat/stat", r -> {
            JSONObject data = new JSONObject();
            data.put("has_new", r.user().getIntValue("unread") > 0);
            return data;
        });
        routes.put("/feedback/submit", this::feedback);
        routes.put("/app/version", this::version);
        routes.put("/file/upload", this::upload);
        routes.put("/address/add", r -> saveAddress(r, null));
        routes.put("/address/update", r -> saveAddress(r, ownAddress(r)));
        routes.put("/address/delete", r -> {
            addresses(r.user()).remove(ownAddress(r));
            return null;
        });
        routes.put("/address/mine", r -> addresses(r.user()));
        routes.put("/address/use", r -> {
            JSONObject chosen = ownAddress(r);
            for (JSONObject a : Catalog.objects(addresses(r.user()))) {
                a.put("is_selected", a == chosen);
            }
            return null;
        });
        routes.put("/map/location", this::mapLocation);
        routes.put("/location", this::location);
    }

    String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    List<JSONObject> feedback() {
        return feedback;
    }

    JSONObject sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : Catalog.find(users, "id", id);
    }

    AppServer.Upload file(String id) {
        return files.get(id);
    }

    // ---- login ----

    /** Makes a code and a token and "sends" the code: the SMS gateway here is the log. */
    private Object sendCode(String purpose, Request r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new AppServer.ApiException("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = newToken();
        codes.put(token, new String[]{purpose, mobile, code});
        lastCodes.put(mobile, code);
        System.out.println("[SMS] to " + mobile + ": 验证码 " + code);
        JSONObject data = new JSONObject();
        data.put("token", token);
        return data;
    }

    private void checkCode(String purpose, String token, String mobile, String code) {
        String[] sent = codes.get(token);
        if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(mobile) || !sent[2].equals(code)) {
            throw new AppServer.ApiException("验证码错误");
        }
    }

    private Object verify(Request r) {
        String mobile = r.need("mobile");
        String token = r.need("token");
        checkCode("login", token, mobile, r.need("code"));
        codes.remove(token);
        JSONObject user = Catalog.find(users, "mobile", mobile);
        if (user == null) {
            user = newUser("用户" + mobile.substring(7), "");
            user.put("mobile", mobile);
        }
        return signIn(user);
    }

    private Object login3rd(Request r) {
        String source = r.need("source");
        if (!SOURCES.contains(source)) {
            throw new AppServer.ApiException("不支持的登录方式");
        }
        String key = source + ":" + r.need("open_id");
        JSONObject user = Catalog.find(users, "id", outsideAccounts.get(key));
        if (user == null) {
            user = newUser(r.str("name") == null ? "用户" : r.str("name"), r.str("avatar"));
            user.put("gender", r.num("gender", 0));
            outsideAccounts.put(key, user.getString("id"));
        }
        return signIn(user);
    }

    /** Ties the session's account to a phone; a phone of another account moves only with force=1. */
    private Object bind(Request r) {
        JSONObject user = r.user();
        String mobile = r.need("mobile");
        String token = r.need("mobile_token");
        checkCode("bind", token, mobile, r.need("mobile_code"));
        JSONObject owner = Catalog.find(users, "mobile", mobile);
        if (owner != null && owner != user) {
            if (r.num("force", 0) == 0) {
                throw new AppServer.ApiException("该手机号已绑定其他账号");
            }
            owner.put("mobile", "");
        }
        codes.remove(token);
        user.put("mobile", mobile);
        return null;
    }

    private JSONObject newUser(String name, String avatar) {
        JSONObject user = new JSONObject();
        user.put("id", "u" + (users.size() + 1));
        user.put("name", name);
        user.put("avatar", avatar);
        user.put("mobile", "");
        user.put("count_coupons", 0);
        user.put("money", 0);
        user.put("addresses", new JSONArray());
        user.put("orders", new JSONArray());
        users.add(user);
        return user;
    }

    private JSONObject signIn(JSONObject user) {
        String token = newToken();
        sessions.put(token, user.getString("id"));
        JSONObject chat = new JSONObject();
        chat.put("id", user.getString("id"));
        chat.put("token", user.getString("id") + ":" + newToken());
        JSONObject data = publicUser(user);
        data.put("pp_token", token);
        data.put("chat", chat);
        return data;
    }

    private JSONObject publicUser(JSONObject user) {
        JSONObject out = Catalog.copy(user);
        PRIVATE_FIELDS.forEach(out::remove);
        out.put("has_mobile", !user.getString("mobile").isEmpty());
        return out;
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    // ---- user, chat, files, feedback, version ----

    private Object updateAvatar(Request r) {
        JSONObject user = r.user();
        String fileId = r.need("file_id");
        AppServer.Upload file = files.get(fileId);
        if (file == null) {
            throw new AppServer.ApiException("文件不存在");
        }
        user.put("avatar", fileUrl(fileId, file));
        return null;
    }

    private Object chatInfo(Request r) {
        r.user();
        String id = r.need("user_id");
        JSONObject user = Catalog.find(users, "id", id);
        if (user != null) {
            return publicUser(user);
        }
        JSONObject shop = Catalog.find(catalog.shops, "id", id);
        if (shop == null) {
            throw new AppServer.ApiException("用户不存在");
        }
        return catalog.shopJson(shop, null);
    }

    private Object upload(Request r) {
        r.user();
        AppServer.Upload file = r.files.get("uploadFile");
        if (file == null) {
            throw new AppServer.ApiException("缺少文件");
        }
        String id = "f" + nextId++;
        files.put(id, file);
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("url", fileUrl(id, file));
        return data;
    }

    private static String fileUrl(String id, AppServer.Upload file) {
        try {
            return "{base}/file/" + id + "/" + URLEncoder.encode(file.name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object feedback(Request r) {
        JSONObject user = r.userOrNull();
        JSONObject entry = new JSONObject();
        entry.put("user_id", user == null ? null : user.getString("id"));
        entry.put("content", r.need("content"));
        entry.put("time", System.currentTimeMillis() / 1000);
        feedback.add(entry);
        return null;
    }

    /** update when the sent version is older than the current one, force when older than min_version. */
    private Object version(Request r) {
        String version = r.need("version");
        JSONObject app = seed.getJSONObject("app");
        boolean update = compareVersions(version, app.getString("version")) < 0;
        JSONObject data = new JSONObject();
        data.put("service_tel", app.getString("service_tel"));
        data.put("update", update);
        data.put("force", update && compareVersions(version, app.getString("min_version")) < 0);
        data.put("version", app.getString("version"));
        data.put("description", app.getString("description"));
        data.put("url", fileUrl("app", files.get("app")));
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- addresses and places ----

    private static JSONArray addresses(JSONObject user) {
        return user.getJSONArray("addresses");
    }

    private JSONObject ownAddress(Request r) {
        JSONObject address = Catalog.find(Catalog.objects(addresses(r.user())), "id", r.need("address_id"));
        if (address == null) {
            throw new AppServer.ApiException("地址不存在");
        }
        return address;
    }

    private Object saveAddress(Request r, JSONObject old) {
        JSONObject user = r.user();
        JSONObject town = town(r.need("town_id"));
        if (town == null) {
            throw new AppServer.ApiException("区县不存在");
        }
        double[] at = r.coords();
        JSONObject address = address(town, r.need("detail"), at == null ? town.getDoubleValue("lat") : at[0],
                at == null ? town.getDoubleValue("lng") : at[1]);
        if (old == null) {
            address.put("id", "a" + nextId++);
            addresses(user).add(address);
        } else {
            address.put("id", old.getString("id"));
            address.put("is_selected", old.getBooleanValue("is_selected"));
            addresses(user).set(addresses(user).indexOf(old), address);
        }
        return address;
    }

    /** The nearest town and place to a point, as an address without id. */
    private Object mapLocation(Request r) {
        r.need("lat");
        r.need("lng");
        double[] at = {r.dbl("lat"), r.dbl("lng")};
        JSONObject poi = nearest(pois(), at);
        JSONObject address = address(nearest(towns(), at), poi.getString("detail"), at[0], at[1]);
        address.put("name", poi.getString("name"));
        address.remove("can_delete");
        return address;
    }

    /** Saved addresses and places near the point sent, both narrowed by the keyword. */
    private Object location(Request r) {
        String keyword = r.str("keyword");
        double[] at = r.coords();
        List<JSONObject> pois = pois().stream().filter(p -> contains(p, keyword)).collect(Collectors.toList());
        if (at != null) {
            pois.sort(Comparator.comparingDouble(p -> Catalog.distance(at, p)));
        }
        List<JSONObject> poiAddresses = new ArrayList<>();
        for (JSONObject p : pois.subList(0, Math.min(10, pois.size()))) {
            JSONObject address = address(nearest(towns(), new double[]{p.getDoubleValue("lat"), p.getDoubleValue("lng")}),
                    p.getString("detail"), p.getDoubleValue("lat"), p.getDoubleValue("lng"));
            address.put("name", p.getString("name"));
            address.remove("can_delete");
            poiAddresses.add(address);
        }
        JSONObject user = r.userOrNull();
        JSONObject data = new JSONObject();
        data.put("addresses", user == null ? new ArrayList<>() : Catalog.objects(addresses(user)).stream()
                .filter(a -> contains(a, keyword)).collect(Collectors.toList()));
        data.put("pois", poiAddresses);
        return data;
    }

    private JSONObject address(JSONObject town, String detail, double lat, double lng) {
        JSONObject townOut = new JSONObject();
        townOut.put("id", town.getString("id"));
        townOut.put("name", town.getString("name"));
        JSONObject map = new JSONObject();
        map.put("lat", lat);
        map.put("lng", lng);
        JSONObject address = new JSONObject();
        address.put("name", detail);
        address.put("detail", detail);
        // copies: one object met twice in a reply would go out as a "$ref" that the app cannot read
        address.put("province", Catalog.copy(seed.getJSONObject("province")));
        address.put("city", Catalog.copy(seed.getJSONObject("city")));
        address.put("town", townOut);
        address.put("map", map);
        address.put("can_delete", true);
        address.put("is_selected", false);
        return address;
    }

    private List<JSONObject> towns() {
        return Catalog.objects(seed.getJSONArray("towns"));
    }

    private List<JSONObject> pois() {
        return Catalog.objects(seed.getJSONArray("pois"));
    }

    private JSONObject town(String id) {
        return Catalog.find(towns(), "id", id);
    }

    private static JSONObject nearest(List<JSONObject> list, double[] at) {
        return list.stream().min(Comparator.comparingDouble(o -> Catalog.distance(at, o))).orElse(null);
    }

    private static boolean contains(JSONObject o, String keyword) {
        return keyword == null || (o.getString("name") + " " + o.getString("detail")).contains(keyword);
    }
}
