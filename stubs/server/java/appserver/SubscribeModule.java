/*
 * Stand-in for the app's web server (see AppServer): the service-station appointment endpoints (station search
 * and detail, station reviews, maintenance/repair items, appointments with their status, cancel, rating, urging
 * and the rescuer's position), seeded from stubs/server/seed/subscribe.json. Distances are great-circle km from
 * the car's live position (CarModule) or the phone's lat/lon; nothing moves a rescuer or changes a status by itself.
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class SubscribeModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final Map<String, String> LEVELS = Map.of("5", "五星", "4", "四星", "3", "三星");

    static class Seed {
        List<JsonObject> stations;
        List<JsonObject> rates;
        Map<String, List<JsonObject>> items;
        List<JsonObject> appointments;
    }

    private final Sessions sessions;
    private final RouteModule fleet;
    private final CarModule cars;
    private final List<JsonObject> stations;
    private final List<JsonObject> rates;
    private final Map<String, List<JsonObject>> items;
    private final List<JsonObject> appointments;
    private final AtomicInteger nextId = new AtomicInteger(9001);

    SubscribeModule(Sessions sessions, RouteModule fleet, CarModule cars) {
        this.sessions = sessions;
        this.fleet = fleet;
        this.cars = cars;
        Seed seed = AppServer.seed("subscribe", Seed.class);
        stations = seed.stations;
        rates = new CopyOnWriteArrayList<>(seed.rates);
        items = seed.items;
        appointments = new CopyOnWriteArrayList<>(seed.appointments);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "queryStation", this::queryStation);
        routes.put(TOCAPP + "stationDetail", call -> {
            JsonObject station = station(call.require("stationId"));
            JsonObject info = shown(station);
            info.add("lon", station.get("longitude"));
            info.add("lat", station.get("latitude"));
            return info;
        });
        routes.put(TOCAPP + "stationEvaluationList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject rate : rates) {
                if (text(rate, "serviceStationId").equals(call.require("serviceStationId"))) {
                    found.add(rate);
                }
            }
            return Pages.page(found, call, 20);
        });
        routes.put(TOCAPP + "myEvaluation", call -> {
            JsonObject rate = rateOf(appointment(call).get("woCode").getAsString());
            JsonObject none = new JsonObject();
            none.addProperty("evaluationState", 1);
            return rate == null ? none : rate;
        });
        routes.put(TOCAPP + "queryCommonParamList", call -> {
            List<JsonObject> list = items.get(call.require("type"));
            if (list == null) {
                throw new Refusal(507, "项目类型不存在");
            }
            return Collections.singletonMap("list", list);
        });
        routes.put(TOCAPP + "serviceReservation", this::serviceReservation);
        routes.put(TOCAPP + "myReservationList", call -> {
            String userId = sessions.userId(call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject wo : appointments) {
                if (text(wo, "ownerId").equals(userId)) {
                    JsonObject item = wo.deepCopy();
                    item.add("orderTime", wo.get("orderTimeDetail"));
                    item.add("serviceStationAdd", wo.get("repairAdd"));
                    list.add(0, item);
                }
            }
            return Collections.singletonMap("list", list);
        });
        routes.put(TOCAPP + "reservationDetails", this::appointment);
        routes.put(TOCAPP + "cancelReservation", call -> {
            JsonObject wo = appointment(call);
            if (wo.get("woStatus").getAsInt() != 1) {
                throw new Refusal(507, "该预约已不能取消");
            }
            wo.addProperty("woStatus", 98);
            wo.addProperty("reason", call.require("cancelReason"));
            return null;
        });
        routes.put(TOCAPP + "getCancleReason", call -> Collections.singletonMap("cancleReason", text(appointment(call), "reason")));
        routes.put(TOCAPP + "getCloseReason", call -> Collections.singletonMap("cancleReason", text(appointment(call), "reason")));
        routes.put(TOCAPP + "serviceEvaluation", this::serviceEvaluation);
        routes.put(TOCAPP + "deleteMyEvaluation", call -> {
            String userId = sessions.userId(call);
            for (JsonObject rate : rates) {
                if (text(rate, "rateId").equals(call.require("id")) && text(rate, "driverId").equals(userId)) {
                    rates.remove(rate);
                    return null;
                }
            }
            throw new Refusal(507, "评价不存在");
        });
        routes.put(TOCAPP + "urgeReservation", call -> {
            JsonObject wo = appointment(call);
            if (wo.get("woType").getAsInt() != 2 || wo.get("woStatus").getAsInt() >= 97) {
                throw new Refusal(507, "该订单不能催单");
            }
            wo.addProperty("urgeFlag", 1);
            return null;
        });
        routes.put(TOCAPP + "getRescuerPosition", this::rescuerPosition);
        routes.put(TOCAPP + "getVehiclePosition", call -> {
            CarModule.Status now = cars.status(fleet.myCar(call));
            if (now.lat == 0 && now.lon == 0) {
                throw new Refusal(511, "无法获取车辆位置");
            }
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("longitude", now.lon);
            position.put("latitude", now.lat);
            return position;
        });
    }

    /**
     * Stations that match the filters (keyWord in the name, level and centralFlag codes, province/city id, distance km
     * from the car or the phone), sorted by sortType (0 brand, 1 level, then distance; 2 or none distance), one page. Refuses with 511
     * when a distance filter has no position to measure from.
     */
    private Object queryStation(Call call) throws Refusal {
        double[] from = null;
        if ("2".equals(call.param("positionType"))) {
            if (call.param("lat") != null && call.param("lon") != null) {
                from = new double[]{Double.parseDouble(call.param("lat")), Double.parseDouble(call.param("lon"))};
            }
        } else if (call.param("carId") != null) {
            CarModule.Status now = cars.status(fleet.myCar(call));
            if (now.lat != 0 || now.lon != 0) {
                from = new double[]{now.lat, now.lon};
            }
        }
        String distance = call.param("distance");
        if (distance != null && from == null) {
            throw new Refusal(511, "无法获取车辆位置，请使用省市查询");
        }
        String keyWord = call.param("keyWord"), level = call.param("level"), area = call.param("id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : stations) {
            JsonObject item = station.deepCopy();
            double km = from == null ? -1 : AppServer.km(from[0], from[1], station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble());
            item.addProperty("distance", km < 0 ? "" : String.format("%.1f", km));
            if ((keyWord == null || text(station, "name").contains(keyWord))
                    && (level == null || level.equals(text(station, "level")))
                    && (!"1".equals(call.param("centralFlag")) || "1".equals(text(station, "central")))
                    && (area == null || area.equals(text(station, "provinceId")) || area.equals(text(station, "cityId")))
                    && (distance == null || km <= Double.parseDouble(distance))) {
                found.add(item);
            }
        }
        String sortType = call.param("sortType");
        Comparator<JsonObject> nearest = Comparator.comparingDouble(s -> s.get("distance").getAsString().isEmpty() ? 0 : Double.parseDouble(s.get("distance").getAsString()));
        found.sort("0".equals(sortType) ? Comparator.comparing((JsonObject s) -> text(s, "servicedCode")).thenComparing(nearest)
                : "1".equals(sortType) ? Comparator.comparing((JsonObject s) -> text(s, "level")).reversed().thenComparing(nearest) : nearest);
        found.replaceAll(SubscribeModule::shown);
        return Pages.page(found, call, Integer.parseInt(call.require("page_size")));
    }

    private Object serviceReservation(Call call) throws Refusal {
        String userId = sessions.userId(call);
        JsonObject station = station(call.require("serviceStationId"));
        if (isEmpty(call.param("repairItemCode")) && isEmpty(call.param("maintainItemCode"))) {
            throw new Refusal(507, "缺少参数 repairItemCode");
        }
        JsonObject wo = new JsonObject();
        wo.addProperty("woCode", "WO" + nextId.getAndIncrement());
        wo.addProperty("ownerId", userId);
        wo.addProperty("woType", 1);
        wo.addProperty("woStatus", 1);
        wo.addProperty("rateStatus", 0);
        wo.addProperty("urgeFlag", 0);
        wo.addProperty("serviceStationId", text(station, "id"));
        wo.addProperty("serviceStationName", text(station, "name"));
        wo.addProperty("repairAdd", text(station, "address"));
        wo.addProperty("carNum", call.require("carNumber"));
        wo.addProperty("vinCode", call.param("vinCode"));
        wo.addProperty("repairName", call.require("repairName"));
        wo.addProperty("repairTel", call.require("repairTel"));
        wo.addProperty("orderTimeDetail", call.require("reservationTime"));
        wo.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        wo.addProperty("repairItemName", call.param("repairItemName"));
        wo.addProperty("maintainItemName", call.param("maintainItemName"));
        wo.addProperty("userFeedback", call.param("faultDescription"));
        wo.addProperty("picUrl", call.param("enclosureUrl"));
        appointments.add(wo);
        return Collections.singletonMap("woCode", wo.get("woCode").getAsString());
    }

    /** Rates a finished appointment once (rateStatus 1 → 2). */
    private Object serviceEvaluation(Call call) throws Refusal {
        JsonObject wo = appointment(call);
        if (wo.get("woStatus").getAsInt() != 100 || wo.get("rateStatus").getAsInt() != 1) {
            throw new Refusal(507, "该订单不能评价");
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("rateId", "RT" + nextId.getAndIncrement());
        rate.addProperty("woCode", text(wo, "woCode"));
        rate.addProperty("serviceStationId", text(wo, "serviceStationId"));
        rate.addProperty("driverId", text(wo, "ownerId"));
        rate.addProperty("name", text(wo, "repairName"));
        rate.addProperty("starLevel", call.require("starLevel"));
        rate.addProperty("evaluationInfo", call.param("evaluationInfo"));
        rate.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        rate.addProperty("evaluationState", 2);
        rates.add(rate);
        wo.addProperty("rateStatus", 2);
        return null;
    }

    /** Rescue orders: locatinState 1 until a rescuer is assigned, then 2 with the rescuer's position. */
    private Object rescuerPosition(Call call) throws Refusal {
        JsonObject wo = appointment(call);
        if (wo.get("woType").getAsInt() != 2) {
            throw new Refusal(507, "该订单不是救援订单");
        }
        JsonObject station = station(text(wo, "serviceStationId"));
        JsonObject position = new JsonObject();
        position.addProperty("locatinState", wo.has("rescueName") ? 2 : 1);
        position.add("urgeFlag", wo.get("urgeFlag"));
        for (String name : new String[]{"rescueName", "rescuePhone", "rescueLon", "rescueLat", "lon", "lat"}) {
            if (wo.has(name)) {
                position.add(name, wo.get(name));
            }
        }
        position.add("stationId", station.get("id"));
        position.add("stationName", station.get("name"));
        position.add("stationTel", station.get("tel"));
        position.add("stationLon", station.get("longitude"));
        position.add("stationLat", station.get("latitude"));
        return position;
    }

    /** A copy of the station as the app shows it: level and central as labels (五星, 核心服务站 or empty), not codes. */
    private static JsonObject shown(JsonObject station) {
        JsonObject copy = station.deepCopy();
        copy.addProperty("level", LEVELS.get(text(station, "level")));
        copy.addProperty("central", "1".equals(text(station, "central")) ? "核心服务站" : "");
        return copy;
    }

    private JsonObject appointment(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String woCode = call.require("woCode");
        for (JsonObject wo : appointments) {
            if (text(wo, "woCode").equals(woCode) && text(wo, "ownerId").equals(userId)) {
                return wo;
            }
        }
        throw new Refusal(507, "预约单不存在");
    }

    private JsonObject station(String id) throws Refusal {
        for (JsonObject station : stations) {
            if (text(station, "id").equals(id)) {
                return station;
            }
        }
        throw new Refusal(507, "服务站不存在");
    }

    private JsonObject rateOf(String woCode) {
        for (JsonObject rate : rates) {
            if (woCode.equals(text(rate, "woCode"))) {
                return rate;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
