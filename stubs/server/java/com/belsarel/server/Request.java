package com.belsarel.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One API call of the server stand-in: its params, uploaded files and the caller's session.
 */
class Request {

    final Map<String, String> params;
    final Map<String, AppServer.Upload> files;
    final String base; // http://host:port of this server, for URLs in replies
    private final Accounts accounts;

    Request(Map<String, String> params, Map<String, AppServer.Upload> files, String base, Accounts accounts) {
        this.params = params;
        this.files = files;
        this.base = base;
        this.accounts = accounts;
    }

    String str(String key) {
        String value = params.get(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    String need(String key) {
        String value = str(key);
        if (value == null) {
            throw new AppServer.ApiException("缺少参数 " + key);
        }
        return value;
    }

    int num(String key, int def) {
        String value = str(key);
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiException("参数错误 " + key);
        }
    }

    Double dbl(String key) {
        String value = str(key);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiException("参数错误 " + key);
        }
    }

    /** {lat, lng} from mapLat/mapLng (or map_lat/map_lng), or null when none was sent. */
    double[] coords() {
        Double lat = dbl("mapLat") != null ? dbl("mapLat") : dbl("map_lat");
        Double lng = dbl("mapLng") != null ? dbl("mapLng") : dbl("map_lng");
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    /** The session's user, or null. */
    JSONObject userOrNull() {
        return accounts.sessionUser(str("pp_token"));
    }

    /** The session's user; a call without a valid session is refused with code 401. */
    JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) {
            throw new AppServer.ApiException(401, "请先登录");
        }
        return user;
    }
}
