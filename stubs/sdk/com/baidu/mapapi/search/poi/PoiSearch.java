// Stand-in for the Baidu map SDK's PoiSearch: searches a small built-in list of places by city and
// keyword (name or address contains it) and hands the requested page to the listener on the main
// thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    /** city, name, address, latitude, longitude */
    private static final String[][] POIS = {
            {"北京", "天安门广场", "北京市东城区东长安街", "39.9055", "116.3976"},
            {"北京", "故宫博物院", "北京市东城区景山前街4号", "39.9163", "116.3972"},
            {"北京", "王府井大街", "北京市东城区王府井大街", "39.9149", "116.4105"},
            {"北京", "北京站", "北京市东城区毛家湾胡同甲13号", "39.9029", "116.4270"},
            {"北京", "北京西站", "北京市丰台区莲花池东路118号", "39.8949", "116.3215"},
            {"北京", "北京南站", "北京市丰台区永外大街车站路12号", "39.8652", "116.3786"},
            {"北京", "西单大悦城", "北京市西城区西单北大街131号", "39.9110", "116.3735"},
            {"北京", "国贸商城", "北京市朝阳区建国门外大街1号", "39.9096", "116.4592"},
            {"北京", "三里屯太古里", "北京市朝阳区三里屯路19号", "39.9339", "116.4545"},
            {"北京", "朝阳公园", "北京市朝阳区朝阳公园南路1号", "39.9336", "116.4780"},
            {"北京", "望京SOHO", "北京市朝阳区阜通东大街6号", "39.9965", "116.4806"},
            {"北京", "奥林匹克公园", "北京市朝阳区北辰东路15号", "40.0020", "116.3975"},
            {"北京", "中关村广场", "北京市海淀区中关村大街", "39.9833", "116.3160"},
            {"北京", "北京大学", "北京市海淀区颐和园路5号", "39.9869", "116.3059"},
            {"北京", "清华大学", "北京市海淀区双清路30号", "40.0000", "116.3264"},
            {"北京", "颐和园", "北京市海淀区新建宫门路19号", "39.9999", "116.2755"},
            {"北京", "首都国际机场", "北京市顺义区首都机场路", "40.0799", "116.6031"},
            {"上海", "外滩", "上海市黄浦区中山东一路", "31.2400", "121.4900"},
            {"上海", "东方明珠", "上海市浦东新区世纪大道1号", "31.2397", "121.4998"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        String city = option.city == null ? "" : option.city.trim();
        List<PoiInfo> matches = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (String[] row : POIS) {
                boolean inCity = city.isEmpty() || city.contains(row[0]) || row[0].contains(city);
                boolean hit = row[1].toLowerCase(Locale.ROOT).contains(keyword)
                        || row[2].toLowerCase(Locale.ROOT).contains(keyword);
                if (inCity && hit) {
                    PoiInfo info = new PoiInfo();
                    info.city = row[0];
                    info.name = row[1];
                    info.address = row[2];
                    info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
                    matches.add(info);
                }
            }
        }
        int from = Math.max(0, option.pageNum) * Math.max(1, option.pageCapacity);
        int to = Math.min(matches.size(), from + Math.max(1, option.pageCapacity));
        final PoiResult result = new PoiResult(from < to ? matches.subList(from, to) : new ArrayList<PoiInfo>());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
