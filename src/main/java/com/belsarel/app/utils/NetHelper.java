/*
 * Builds one server request per user action (login, profile, addresses, search, orders, service
 * listings), posts it through NetRequest and returns the Cancelable so callers can abort it. Most
 * methods pass the caller's callback straight through. getChatInfo, getUserInfo and getAddressInfo
 * wrap it so they can parse or store the response data before forwarding success, while errors and
 * failures pass through unchanged. Several listing calls read the shared current address in
 * BaseInfo.addressLocation to add coordinates, and paged calls take their page size from
 * BaseInfo.pageAmount. A single instance is reached through getInstance.
 */
package com.belsarel.app.utils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.PoiInfo;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.Address;
import com.base.model.Location;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequest;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.model.ServiceFilter;
import com.belsarel.app.model.ServiceType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;

public class NetHelper implements BaseData {
    public static NetHelper getInstance() {
        return NetHelperHolder.instance;
    }

    private NetHelper() {
    }

    /**
     * Uses the globally selected address. If it is null, or it has no map location, the request
     * goes out with no coordinate parameters.
     */
    private void addLocationAddressRequest(NetRequest request) {
        if (BaseInfo.addressLocation != null) {
            addLocationAddressRequest(request, BaseInfo.addressLocation.getMap());
        }
    }

    /**
     * A null location adds nothing, so callers can pass an address's map position without checking
     * it first.
     */
    private void addLocationAddressRequest(NetRequest request, Location location) {
        if (location != null) {
            addLocationAddressRequest(request, location.getLat(), location.getLng());
        }
    }

    /**
     * Each coordinate is added under two key spellings, so the request carries four parameters.
     * For example, latitude 31.2 and longitude 121.5 produce mapLat=31.2, mapLng=121.5,
     * map_lat=31.2 and map_lng=121.5.
     */
    private void addLocationAddressRequest(NetRequest request, double locationLat, double locationLng) {
        request.addParam("mapLat", locationLat);
        request.addParam("mapLng", locationLng);

        request.addParam("map_lat", locationLat);
        request.addParam("map_lng", locationLng);
    }


    /**
     * 【更新】finish
     */
    public Cancelable doCheckVersion(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/app/version");
        // The platform tag and the installed version name from BaseInfo are what the server
        // receives to decide on an update.
        request.addParam("client_type", "android");
        request.addParam("version", BaseInfo.version_name);
        return request.post(callBack);
    }

    /**
     * 【意见反馈】finish
     *
     * @param content 反馈内容
     * @param        callBack
     * @return
     */
    public Cancelable doFeedback(String content, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/feedback/submit");
        request.addParam("content", content);
        return request.post(callBack);
    }


    /**
     * 【获取验证码】finish
     *
     * @param mobile 手机号
     * @param        callBack
     * @return
     */
    public Cancelable getLoginCode(String mobile, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/login/code");
        request.addParam("mobile", mobile);
        return request.post(callBack);
    }

    /**
     * 【验证验证码】finish
     *
     * @param mobile 手机号
     * @param code   短信验证码
     * @param token  短信验证码
     * @param        callBack
     * @return
     */
    public Cancelable doLogin(String mobile, String code, String token, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/login/verify");
        request.addParam("mobile", mobile);
        request.addParam("code", code);
        request.addParam("token", token);
        return request.post(callBack);
    }

    /**
     * 【第三方登录】finish
     *
     * @param source  第三方来源
     * @param open_id 开放id
     * @param name    昵称
     * @param avatar  头像
     * @param gender  0未知 1男 2女
     * @param        callBack
     * @return
     */
    public Cancelable doLogin3rd(String source, String open_id, String name, String avatar, int gender, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/login/3rd");
        request.addParam("source", source);
        request.addParam("open_id", open_id);
        request.addParam("name", name);
        request.addParam("avatar", avatar);
        request.addParam("gender", gender);
        return request.post(callBack);
    }

    /**
     * 【绑定手机号获取验证码】finish
     *
     * @param mobile 手机号
     * @param        callBack
     * @return
     */
    public Cancelable getBindPhoneCode(String mobile, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/login/3rd/code");
        request.addParam("mobile", mobile);
        return request.post(callBack);
    }

    /**
     * 【绑定手机号】finish
     *
     * @param mobile 手机号
     * @param code   手机验证码
     * @param token  手机验证码
     * @param        callBack
     * @return
     */
    public Cancelable doBindPhone(String mobile, String code, String token, int force, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/login/3rd/bind");
        request.addParam("mobile", mobile);
        // The code and token are sent under mobile_code and mobile_token here, unlike doLogin,
        // which uses code and token. The force flag is passed through as given.
        request.addParam("mobile_code", code);
        request.addParam("mobile_token", token);
        request.addParam("force", force);
        return request.post(callBack);
    }



    /**
     * 【环信个人】finish
     *
     * @param user_id 发送方
     * @param      callBack
     * @return
     */
    public Cancelable getChatInfo(String user_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/chat/info");
        request.addParam("user_id", user_id);
        // The caller's callback is invoked on every path with no null check, so callBack must not
        // be null.
        return request.post(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // fastjson parses the data object's JSON text into a User and attaches it to the
                // response, so the caller can read it with getUser instead of parsing the data
                // again.
                responseInfo.setUser(JSON.parseObject(responseInfo.getDataObj().toString(), User.class));
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onError(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        });
    }
    /**
     * 【个人信息】finish
     *
     * @param      callBack
     * @return
     */
    public Cancelable getUserInfo(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/user/info");
        return request.post(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The global current-user record is updated before the caller's callback runs, so
                // that callback already sees the new profile.
                BaseInfo.setMe(responseInfo.getDataObj());
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onError(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        });
    }

    /**
     * 【更新头像】finish
     *
     * @param file_id 文件ID
     * @param        callBack
     * @return
     */
    public Cancelable doUpdateAvatar(String file_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/user/avatar/update");
        request.addParam("file_id", file_id);
        return request.post(callBack);
    }

    /**
     * Requires a non-null address. Its map location is checked synchronously and an
     * IllegalArgumentException is thrown before any request is made. On success the parsed server
     * address is merged into the same Address object that was passed in.
     */
    public Cancelable getAddressInfo(Address addressLocation, NetRequestCallBack callBack) {
        Location location = addressLocation.getMap();
        if (location == null) {
            throw new IllegalArgumentException("定位地址经纬度信息不可为null");
        }

        NetRequest request = new NetRequest("/map/location");
        // Plain lat and lng keys are used here rather than the doubled keys from
        // addLocationAddressRequest.
        request.addParam("lat", location.getLat());
        request.addParam("lng", location.getLng());
        return request.post(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                Address address = JSON.parseObject(responseInfo.getDataObj().toString(), Address.class);
                // The caller's object is mutated in place before its callback runs, so the
                // callback can read the filled-in fields from the instance it already holds.
                addressLocation.setInfo(address);
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onError(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        });
    }

    /**
     * 【搜索地址】finish
     * @param keyword
     * @param location
     * @param callBack
     * @return
     */
    public Cancelable doSearchAddress(String keyword, Location location, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/location");
        request.addParam("keyword", keyword);
        // A null location sends only the keyword, with no coordinates.
        addLocationAddressRequest(request, location);
        return request.post(callBack);
    }

    /**
     * 【保存地址】finish
     *
     * @param address 仅包含地址三级+详细信息+经纬度（编辑时多提供一个地址ID信息）
     * @param        callBack
     * @return
     */
    public Cancelable doAddOrUpdateAddress(Address address, PoiInfo poiInfo, NetRequestCallBack callBack) {
        // An empty id selects the add endpoint, and any other id selects update plus an address_id
        // parameter. For example, id "" posts to /address/add with no address_id, while id "42"
        // posts to /address/update with address_id=42.
        boolean isAdd = BaseUtils.isEmptyString(address.getId());
        String url;
        if (isAdd) {
            url = "/address/add";
        } else {
            url = "/address/update";
        }
        NetRequest request = new NetRequest(url);
        if (!isAdd) {
            request.addParam("address_id", address.getId());
        }
        // The address must have a non-null town, since its id is read unconditionally.
        request.addParam("town_id", address.getTown().getId());
        request.addParam("detail", address.getDetail());
        // A picked map POI's coordinates take priority over the address's stored map position. If
        // neither is present, no coordinates are sent.
        if (poiInfo != null && poiInfo.location != null) {
            addLocationAddressRequest(request, poiInfo.location.latitude, poiInfo.location.longitude);
        } else {
            addLocationAddressRequest(request, address.getMap());
        }

        return request.post(callBack);
    }

    /**
     * 【删除地址】finish
     *
     * @param address 地址详情
     * @param         callBack
     * @return
     */
    public Cancelable doDeleteAddress(Address address, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/address/delete");
        request.addParam("address_id", address.getId());
        return request.post(callBack);
    }

    /**
     * 【地址列表】finish
     *
     * @param callBack
     * @return
     */
    public Cancelable doGetAddressMineList(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/address/mine");
        return request.post(callBack);
    }

    /**
     * 【设为默认地址】finish
     *
     * @param address
     * @param         callBack
     * @return
     */
    public Cancelable setAddressDefault(Address address, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/address/use");
        request.addParam("address_id", address.getId());
        return request.post(callBack);
    }

    /**
     * 【搜索页面】finish
     *
     * @param category_id 一级分类ID（选填）
     * @param         callBack
     * @return
     */
    public Cancelable getSearchForm(String category_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/search/form");
        request.addParam("category_id", category_id);
        return request.post(callBack);
    }

    /**
     * 【清除热门搜索】finish
     *
     * @param callBack
     * @return
     */
    public Cancelable doClearSearchHistory(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/search/history/clear");
        return request.post(callBack);
    }

    /**
     * 【检索结果提示】finish
     *
     * @param keyword 关键词
     * @return
     */
    public Cancelable getSearchKeywordSuggest(String keyword, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/search/suggest");
        request.addParam("keyword", keyword);
        return request.post(callBack);
    }

    /**
     * 【检索服务和门店】finish
     *
     * @param keyword
     * @return
     */
    public Cancelable doSearchServiceAndStore(String keyword, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/search/stat");
        request.addParam("keyword", keyword);
        addLocationAddressRequest(request);
        return request.post(callBack);
    }

    /**
     * orderListType must not be null, because switching on a null String throws
     * NullPointerException. Paging uses the given page index and the global page size.
     */
    public Cancelable getOrderList(String orderListType, int pageIndex, NetRequestCallBack callBack) {
        String url;
        switch (orderListType) {
            // The "all" type falls through into default, so both it and any unrecognised type map
            // to /order/user/all. For example, "orders.list.rating" maps to /order/user/notRated,
            // and an unknown "x" maps to /order/user/all.
            case "orders.list.all":
                //no break;
            default:
                url = "/order/user/all";
                break;
            case "orders.list.process":
                url = "/order/user/inService";
                break;
            case "orders.list.rating":
                url = "/order/user/notRated";
                break;
            case "orders.list.finish":
                url = "/order/user/finished";
                break;
        }
        NetRequest request = new NetRequest(url);
        request.addParam("page", pageIndex);
        request.addParam("size", BaseInfo.pageAmount);
        return request.post(callBack);
    }

    /**
     * 【取消订单】finish
     *
     * @param order_id 订单 ID
     * @param          callBack
     * @return
     */
    public Cancelable doOrderCancel(String order_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/order/user/cancel");
        request.addParam("order_id", order_id);
        return request.post(callBack);
    }

    /**
     * 【完成订单】用于下单后为支付完成阶段，切换服务完成
     *
     * @param order_id 订单 ID
     * @param          callBack
     * @return
     */
    public Cancelable doOrderFinish(String order_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/order/user/finish");
        request.addParam("order_id", order_id);
        return request.post(callBack);
    }

    /**
     * 【删除订单】已完成的订单才能删除
     *
     * @param order_id 订单 ID
     * @param          callBack
     * @return
     */
    public Cancelable doOrderDelete(String order_id, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/order/user/delete");
        request.addParam("order_id", order_id);
        return request.post(callBack);
    }

    /**
     * 获取订单支付信息，用于充值后进行支付操作
     *
     * @param orderCode
     * @param      callBack
     * @return
     */
    public Cancelable getOrderPayInfo(String orderCode, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/order/user/pay/prepare");
        request.addParam("code", orderCode);
        return request.post(callBack);
    }

    /**
     * 获取订单充值信息，用于充值操作
     *
     * @param orderCode
     * @param      callBack
     * @return
     */
    public Cancelable getOrderPayChargeInfo(String orderCode, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/order/user/charge/prepare");
        request.addParam("code", orderCode);
        return request.post(callBack);
    }

    /**
     * 获取首页，一屏内容
     *
     * @param      category_id
     * @param  pageIndex
     * @return
     */
    public Cancelable getHomePageInfo(String category_id, int pageIndex, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/contents/index");
        request.addParam("category_id", category_id);
        // Coordinates come from the global selected address and are omitted if none is set.
        addLocationAddressRequest(request);
        request.addParam("page", pageIndex);
        request.addParam("size", BaseInfo.pageAmount);
        return request.post(callBack);
    }

    /**
     * 【消息状态】
     *
     * @param callBack
     * @return
     */
    public Cancelable getMessageState(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/chat/stat");
        return request.post(callBack);
    }




    /**
     * 【服务类型】
     * @param callBack
     * @return
     */
    public Cancelable getServiceTypeList(NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/shops/categories");
        return request.post(callBack);
    }

    /**
     * 【服务类型】
     * @param serviceType 服务分类
     * @param        callBack
     * @return
     */
    public Cancelable getServiceTypeChildList(ServiceType serviceType, int pageIndex, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/shops");
        // Without a service type, the request has no categoryId and only coordinates and paging.
        if (serviceType != null) {
            request.addParam("categoryId", serviceType.getId());
        }
        addLocationAddressRequest(request);
        request.addParam("page", pageIndex);
        request.addParam("size", BaseInfo.pageAmount);
        return request.post(callBack);
    }

    /**
     * 获取服务类型首页，一屏内容
     *
     * @param categoryId 服务分类
     * @param  callBack
     * @return
     */
    public Cancelable getServiceTypeHomePageInfo(String categoryId, int pageIndex, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/products/channel");
        addLocationAddressRequest(request);
        request.addParam("categoryId", categoryId);
        request.addParam("page", pageIndex);
        request.addParam("size", BaseInfo.pageAmount);
        return request.post(callBack);
    }

    /**
     * Each null selector is omitted from the request. Tab, place, mode and type contribute id,
     * name, name and code respectively, and the sort order contributes its code. The filter list
     * is serialised into a single filterJson string keyed by each filter's code.
     */
    public Cancelable getServiceList(ServiceType serviceTypeTab, ServiceType place, ServiceType mode, ServiceType serviceType,
                                     ServiceFilter order, List<ServiceFilter> filterList, int pageIndex, NetRequestCallBack callBack) {
        NetRequest request = new NetRequest("/products/list");
        addLocationAddressRequest(request);

        if (serviceTypeTab != null) {
            request.addParam("categoryId", serviceTypeTab.getId());
        }
        if (place != null) {
            request.addParam("placeName", place.getName());
        }
        if (mode != null) {
            request.addParam("method", mode.getName());
        }
        if (serviceType != null) {
            request.addParam("code", serviceType.getCode());
        }

        if (order != null) {
            request.addParam("order", order.getCode());
        }

        // filterJson is sent only when at least one filter exists. Filters whose type is not
        // price, days, buttons or date add nothing to it.
        if (!BaseUtils.isEmptyList(filterList)) {
            JSONObject filterObject = new JSONObject();
            String code, type;
            for (ServiceFilter serviceFilter : filterList) {
                code = serviceFilter.getCode();
                type = serviceFilter.getType();
                try {
                    // Range filters become an object with min and max. For example, a filter with
                    // code "price", min 10 and max 50 adds "price":{"min":10,"max":50}.
                    if ("price".equals(type) || "days".equals(type)) {
                        JSONObject valueObject = new JSONObject();
                        valueObject.put("min", serviceFilter.getMin());
                        valueObject.put("max", serviceFilter.getMax());
                        filterObject.put(code, valueObject);
                    }
                    // Only the values of selected buttons are collected. A buttons filter with
                    // nothing selected, or with no buttons, still adds its code with an empty
                    // array.
                    if ("buttons".equals(type)) {
                        JSONArray valueArr = new JSONArray();
                        List<ServiceFilter> filterParamList = serviceFilter.getButtons();
                        if (!BaseUtils.isEmptyList(filterParamList)) {
                            for (ServiceFilter filterParam : filterParamList) {
                                if (filterParam.isSelected()) {
                                    valueArr.put(filterParam.getValue());
                                }
                            }
                        }
                        filterObject.put(code, valueArr);
                    }
                    // Date filters become an object with from and to, read from the filter itself.
                    if ("date".equals(type)) {
                        JSONObject valueObject = new JSONObject();
                        valueObject.put("from", serviceFilter.getFrom());
                        valueObject.put("to", serviceFilter.getTo());
                        // Filters sharing a code overwrite each other, and the last one in the
                        // list wins.
                        filterObject.put(code, valueObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.addParam("filterJson", filterObject.toString());
        }

        request.addParam("page", pageIndex);
        request.addParam("size", BaseInfo.pageAmount);
        return request.post(callBack);
    }





    /**
     * 静态内部类实现单例模式
     */
    private static class NetHelperHolder {
        /**
         * Private constructor plus this holder give one lazily created instance, reached only
         * through getInstance.
         */
        private static final NetHelper instance = new NetHelper();
    }
}
