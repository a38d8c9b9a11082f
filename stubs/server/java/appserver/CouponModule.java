/*
 * Stand-in for the app's web server (see AppServer): the coupon endpoints (URLs.COUPON_*): a user's
 * coupons by status, a coupon's detail, the stations that take it (nearest, by city, the cities and
 * provinces that have them, the city at a location) and the coupon's consumption records. Seeded from
 * stubs/server/seed/coupon.json; a coupon's status follows from its dates and use.
 */
package appserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class CouponModule implements AppServer.Module {
    private static final String ACTIVITY = "/api/ni/tocapp/activity/";
    static final String STATUS_UNUSED = "1";
    static final String STATUS_USED = "2";
    static final String STATUS_EXPIRED = "3";

    static class City {
        String id;
        String name;
        double lon;
        double lat;
    }

    static class Province {
        String id;
        String name;
        List<City> cities;
    }

    static class Activity {
        String id;
        String activityName;
        String couponName;
        String couponContent;
        String unit;
        int couponType;
        List<String> stations;
    }

    static class Station {
        String id;
        String stationName;
        String address;
        String phone;
        String picture;
        String regionCode;
        double lon;
        double lat;
        int balance;
    }

    static class Coupon {
        String id;
        String userId;
        String activityId;
        String carNumber;
        String vin;
        int sum;
        int usedNum;
        String startDate;
        String endDate;
        String tradeCode;
    }

    static class Record {
        String id;
        String couponId;
        String stationId;
        String tradeCode;
        String consumerTime;
        String tradeNum;
        String balance;
        String usedUser;
        String usedUserPhone;
    }

    static class Seed {
        List<Province> provinces;
        List<Activity> activities;
        List<Station> stations;
        List<Coupon> coupons;
        List<Record> records;
    }

    private final Sessions sessions;
    private final Seed seed;

    CouponModule(Sessions sessions) {
        this.sessions = sessions;
        seed = AppServer.seed("coupon", Seed.class);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(ACTIVITY + "couponList", this::couponList);
        routes.put(ACTIVITY + "couponDetail", this::couponDetail);
        routes.put(ACTIVITY + "recommend", this::recommend);
        routes.put(ACTIVITY + "inverse", this::inverse);
        routes.put(ACTIVITY + "providerList", this::providerList);
        routes.put(ACTIVITY + "providerCity", this::providerCity);
        routes.put(ACTIVITY + "recordList", this::recordList);
        routes.put(ACTIVITY + "recordDetail", this::recordDetail);
    }

    /** 1 to use, 2 used up, 3 past its end date. */
    static String status(Coupon coupon) {
        if (LocalDate.parse(coupon.endDate).isBefore(LocalDate.now())) {
            return STATUS_EXPIRED;
        }
        return coupon.usedNum >= coupon.sum ? STATUS_USED : STATUS_UNUSED;
    }

    private Object couponList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String status = call.require("status");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Coupon coupon : seed.coupons) {
            if (coupon.userId.equals(userId) && status(coupon).equals(status)) {
                Activity activity = activity(coupon.activityId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", coupon.id);
                item.put("couponName", activity.couponName);
                item.put("couponContent", activity.couponContent);
                item.put("activityName", activity.activityName);
                item.put("carUsed", coupon.carNumber);
                item.put("sum", coupon.sum);
                item.put("usedNum", coupon.usedNum);
                item.put("unit", activity.unit);
                item.put("startDate", coupon.startDate);
                item.put("endDate", coupon.endDate);
                item.put("effectiveEnd", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(coupon.endDate))));
                item.put("couponType", activity.couponType);
                items.add(item);
            }
        }
        return Pages.page(items, call, 20);
    }

    /** The detail's id is the coupon's activity, by which its stations and records are asked for. */
    private Object couponDetail(Call call) throws Refusal {
        Coupon coupon = coupon(sessions.userId(call), call.require("couponId"));
        Activity activity = activity(coupon.activityId);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", activity.id);
        detail.put("couponName", activity.couponName);
        detail.put("couponContent", activity.couponContent);
        detail.put("unUsedNum", coupon.sum - coupon.usedNum);
        detail.put("usedNum", coupon.usedNum);
        detail.put("unit", activity.unit);
        detail.put("carNumber", coupon.carNumber);
        detail.put("vin", coupon.vin);
        detail.put("startDate", coupon.startDate);
        detail.put("endDate", coupon.endDate);
        detail.put("tradeCode", STATUS_UNUSED.equals(status(coupon)) ? coupon.tradeCode : null);
        return detail;
    }

    /** The activity's station nearest to lon/lat (its first one when the location is 0,0). */
    private Object recommend(Call call) throws Refusal {
        double lon = Double.parseDouble(call.require("lon"));
        double lat = Double.parseDouble(call.require("lat"));
        Station nearest = null;
        for (Station station : stations(call.require("activityId"))) {
            if (nearest == null || lon != 0 && lat != 0
                    && distance(station.lon, station.lat, lon, lat) < distance(nearest.lon, nearest.lat, lon, lat)) {
                nearest = station;
            }
        }
        return nearest;
    }

    /** The city whose centre is nearest to lon/lat: {"id", "name"}. */
    private Object inverse(Call call) throws Refusal {
        double lon = Double.parseDouble(call.require("lon"));
        double lat = Double.parseDouble(call.require("lat"));
        City nearest = null;
        for (Province province : seed.provinces) {
            for (City city : province.cities) {
                if (nearest == null || distance(city.lon, city.lat, lon, lat) < distance(nearest.lon, nearest.lat, lon, lat)) {
                    nearest = city;
                }
            }
        }
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("id", nearest.id);
        city.put("name", nearest.name);
        return city;
    }

    private Object providerList(Call call) throws Refusal {
        String regionCode = call.require("regionCode");
        List<Station> inCity = new ArrayList<>();
        for (Station station : stations(call.require("activityId"))) {
            if (station.regionCode.equals(regionCode)) {
                inCity.add(station);
            }
        }
        return Pages.page(inCity, call, 20);
    }

    /** Without code: the provinces that have stations of the activity; with a province code: its cities that have. */
    private Object providerCity(Call call) throws Refusal {
        List<Station> stations = stations(call.require("activityId"));
        String code = call.param("code");
        List<Map<String, String>> list = new ArrayList<>();
        for (Province province : seed.provinces) {
            if (code == null || code.isEmpty() || province.id.equals(code)) {
                for (City city : province.cities) {
                    if (hasStation(stations, city.id)) {
                        if (code == null || code.isEmpty()) {
                            list.add(place(province.id, province.name));
                            break;
                        }
                        list.add(place(city.id, city.name));
                    }
                }
            }
        }
        return Collections.singletonMap("list", list);
    }

    /** The records of the user's coupon of the activity for the car with that VIN, newest first. */
    private Object recordList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String activityId = call.require("activityId");
        String vin = call.require("vin");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon coupon : seed.coupons) {
            if (coupon.userId.equals(userId) && coupon.activityId.equals(activityId) && vin.equals(coupon.vin)) {
                for (Record record : seed.records) {
                    if (record.couponId.equals(coupon.id)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", record.id);
                        item.put("consumerTime", record.consumerTime);
                        item.put("provider", station(record.stationId).stationName);
                        item.put("tradeNum", record.tradeNum);
                        item.put("usedUser", record.usedUser);
                        list.add(item);
                    }
                }
            }
        }
        list.sort((a, b) -> ((String) b.get("consumerTime")).compareTo((String) a.get("consumerTime")));
        return Pages.page(list, call, 10);
    }

    private Object recordDetail(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String recordId = call.require("recordId");
        for (Record record : seed.records) {
            if (record.id.equals(recordId)) {
                Coupon coupon = coupon(userId, record.couponId);
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("tradeCode", record.tradeCode);
                detail.put("couponName", activity(coupon.activityId).couponName);
                detail.put("tradeNum", record.tradeNum);
                detail.put("balance", record.balance);
                detail.put("consumerTime", record.consumerTime);
                detail.put("provider", station(record.stationId).stationName);
                detail.put("usedUser", record.usedUser);
                detail.put("usedUserPhone", record.usedUserPhone);
                return detail;
            }
        }
        throw new Refusal(507, "消费记录不存在");
    }

    private Coupon coupon(String userId, String couponId) throws Refusal {
        for (Coupon coupon : seed.coupons) {
            if (coupon.id.equals(couponId) && coupon.userId.equals(userId)) {
                return coupon;
            }
        }
        throw new Refusal(507, "优惠券不存在");
    }

    private Activity activity(String activityId) throws Refusal {
        for (Activity activity : seed.activities) {
            if (activity.id.equals(activityId)) {
                return activity;
            }
        }
        throw new Refusal(507, "优惠券活动不存在");
    }

    private List<Station> stations(String activityId) throws Refusal {
        List<Station> stations = new ArrayList<>();
        for (String stationId : activity(activityId).stations) {
            stations.add(station(stationId));
        }
        return stations;
    }

    private Station station(String stationId) {
        for (Station station : seed.stations) {
            if (station.id.equals(stationId)) {
                return station;
            }
        }
        throw new IllegalStateException("seed: no station " + stationId);
    }

    private static boolean hasStation(List<Station> stations, String cityId) {
        for (Station station : stations) {
            if (station.regionCode.equals(cityId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> place(String id, String name) {
        Map<String, String> place = new LinkedHashMap<>();
        place.put("id", id);
        place.put("name", name);
        return place;
    }

    /** Squared distance on a local flat map, enough to order places by nearness. */
    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dx = (lon1 - lon2) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = lat1 - lat2;
        return dx * dx + dy * dy;
    }
}
