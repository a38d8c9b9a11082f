/*
 * Stand-in for the app's web server (see AppServer): the cars area — the fleet's cars (kept by RouteModule) with
 * their live status (realTimeMonitor), adding a car by VIN8 + engine number or by invoice + ID (from the maker's
 * vehicle register), car detail, specification, plate change, unbinding, a route's detail with its benchmark car (routeInfo) and
 * its track, setting and deleting a route's benchmark (standardMark, deleteStandard), the fleet on the monitoring map
 * (queryCarPolymerize) and each car's condition alarms (queryCarCondition).
 * Seeded from stubs/server/seed/cars.json (register, live status, track and alarms per car, benchmark per route).
 */
package appserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;
import appserver.RouteModule.Car;
import appserver.RouteModule.Route;

import static appserver.AppServer.round;

class CarModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final String MONITOR = "/api/ni/realTimeMonitor/";
    private static final String TRIP = "/api/ni/tripAnalysis/";

    /** A vehicle in the maker's register: what adding a car is checked against. */
    static class Vehicle {
        String id;
        String vin;
        String engineNum;
        String carType;
        String brandName;
        String invoiceNo;
        String identityCard;
        String modelName;
        String engineModel;
        String gearBoxModel;
        String rearxleAratio;
        String tireModel;
    }

    /** A fleet car's live status (its carId is its vehicle's id) and track: time, lon, lat, speed (km/h), oil (L/100km). */
    static class Status {
        int realtimeSpeed;
        int direction;
        double lat, lon;
        String position;
        double realtimeOil;
        double todayLen;
        double todayOil;
        List<TrackPoint> track = new ArrayList<>();
        /** Condition alarms, newest first: msgTitle, msgContent, position, happenTime. */
        List<Map<String, String>> conditions = new ArrayList<>();
    }

    static class TrackPoint {
        String time;
        double lon, lat;
        int speed;
        double oil;
    }

    /** A route's benchmark car and the time range of its benchmark trip ("yyyy-MM-dd HH:mm"). */
    static class Standard {
        String carId;
        String startTime;
        String endTime;
    }

    static class Seed {
        List<Vehicle> vehicles;
        Map<String, Status> status;
        Map<String, Standard> standards;
    }

    private final Sessions sessions;
    private final RouteModule fleet;
    private final List<Vehicle> vehicles;
    private final Map<String, Status> status;
    private final Map<String, Standard> standards;

    CarModule(Sessions sessions, RouteModule fleet) {
        this.sessions = sessions;
        this.fleet = fleet;
        Seed seed = AppServer.seed("cars", Seed.class);
        vehicles = seed.vehicles;
        status = new ConcurrentHashMap<>(seed.status);
        standards = new ConcurrentHashMap<>(seed.standards);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "routeInfo", call -> routeInfo(fleet.myRoute(call)));
        routes.put(MONITOR + "queryRealTimeCarList", this::queryRealTimeCarList);
        routes.put(MONITOR + "queryRealTimeCar", call -> realtime(fleet.myCar(call)));
        routes.put(MONITOR + "queryTrack", this::queryTrack);
        routes.put(MONITOR + "queryShareSummary", this::queryShareSummary);
        routes.put(MONITOR + "queryCarPolymerize", this::queryCarPolymerize);
        routes.put(TRIP + "queryCarCondition", this::queryCarCondition);
        routes.put(TOCAPP + "queryOperateStatisToday", this::queryOperateStatisToday);
        routes.put(TOCAPP + "addCar", this::addCar);
        routes.put(TOCAPP + "getCarList", this::getCarList);
        routes.put(TOCAPP + "addCarForNotFormal", this::addCarForNotFormal);
        routes.put(TOCAPP + "unBindCar", call -> {
            fleet.cars.remove(fleet.myCar(call));
            return null;
        });
        routes.put(TOCAPP + "carInfo", this::carInfo);
        routes.put(TOCAPP + "carParm", this::carParm);
        routes.put(TOCAPP + "updateCarNum", this::updateCarNum);
        routes.put(TOCAPP + "viewStandard", this::viewStandard);
        routes.put(TOCAPP + "standardMark", this::standardMark);
        routes.put(TOCAPP + "deleteStandard", call -> {
            standards.remove(fleet.myRoute(call).routeId);
            return null;
        });
    }

    /** The user's cars whose plate, VIN, drivers or brand contain the key, one page of them. */
    private Object queryRealTimeCarList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String key = call.param("key", "").toUpperCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Car car : fleet.carsOf(userId)) {
            String vin = vehicle(car.carId).vin;
            String text = (car.carCode + " " + vin + " " + car.mainDriver + " " + car.subDriver + " " + car.brandName)
                    .toUpperCase(Locale.ROOT);
            if (text.contains(key)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("carId", car.carId);
                item.put("carCode", car.carCode);
                item.put("vin", vin);
                item.put("mastDriver", car.mainDriver);
                item.put("slaveDriver", car.subDriver);
                item.put("brandName", car.brandName);
                found.add(item);
            }
        }
        return Pages.page(found, call);
    }

    private Map<String, Object> realtime(Car car) {
        Status now = status(car);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("carId", car.carId);
        info.put("carCode", car.carCode);
        info.put("travelStatus", car.travelStatus);
        info.put("realtimeSpeed", car.travelStatus == 2 ? now.realtimeSpeed : 0);
        info.put("direction", now.direction);
        info.put("lat", now.lat);
        info.put("lon", now.lon);
        info.put("position", now.position);
        info.put("realtimeOil", now.realtimeOil);
        info.put("todayLen", now.todayLen);
        info.put("mastDriver", car.mainDriver);
        info.put("slaveDriver", car.subDriver);
        return info;
    }

    /** Every car of the user's fleet where it stands (0/0 when it has no fix). */
    private Object queryCarPolymerize(Call call) throws Refusal {
        String userId = sessions.userId(call);
        call.require("zoom");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : fleet.carsOf(userId)) {
            Status now = status(car);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("carId", car.carId);
            item.put("carNo", car.carCode);
            item.put("latitude", now.lat);
            item.put("longitude", now.lon);
            item.put("count", "1");
            item.put("direction", now.direction);
            item.put("travelStatus", car.travelStatus);
            list.add(item);
        }
        return java.util.Collections.singletonMap("list", list);
    }

    /** One page of the car's condition alarms. */
    private Object queryCarCondition(Call call) throws Refusal {
        return Pages.page(status(fleet.myCar(call)).conditions, call);
    }

    private Object queryOperateStatisToday(Call call) throws Refusal {
        String userId = sessions.userId(call);
        int total = 0, online = 0, active = 0;
        double mileage = 0, oil = 0;
        for (Car car : fleet.carsOf(userId)) {
            Status now = status(car);
            total++;
            online += car.travelStatus != 0 ? 1 : 0;
            active += now.todayLen > 0 ? 1 : 0;
            mileage += now.todayLen;
            oil += now.todayOil;
        }
        Map<String, Object> statis = new LinkedHashMap<>();
        statis.put("totalCarNum", total);
        statis.put("onlineCar", online);
        statis.put("activeCarNum", active);
        statis.put("mileAgeTotal", round(mileage));
        statis.put("mileAgeAvg", active == 0 ? 0 : round(mileage / active));
        statis.put("oilWearTotal", round(oil));
        statis.put("oilWearAvg", mileage == 0 ? 0 : round(oil / mileage * 100));
        return statis;
    }

    /** Adds the registered vehicle whose VIN ends with vin8 and whose engine number matches. */
    private Object addCar(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String vin8 = call.require("vin8").toUpperCase(Locale.ROOT);
        String engineNum = call.require("engineNum");
        String carNum = call.require("carNum");
        for (Vehicle vehicle : vehicles) {
            if (vehicle.vin.toUpperCase(Locale.ROOT).endsWith(vin8) && vehicle.engineNum.equalsIgnoreCase(engineNum)) {
                bind(vehicle, userId, carNum);
                return null;
            }
        }
        throw new Refusal(507, "未查到该车辆，请核对车架号和发动机号");
    }

    /** The registered vehicles of an invoice and ID number, each with whether it can still be added. */
    private Object getCarList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String invoiceNo = call.require("invoiceNo");
        String identityCard = call.require("identityCard");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {
            if (invoiceNo.equals(vehicle.invoiceNo) && identityCard.equalsIgnoreCase(vehicle.identityCard)) {
                Car car = fleet.car(vehicle.id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", vehicle.id);
                item.put("vin", vehicle.vin);
                item.put("carType", vehicle.carType);
                item.put("status", car == null ? 0 : car.ownerId.equals(userId) ? 1 : 2);
                list.add(item);
            }
        }
        return Pages.all(list);
    }

    private Object addCarForNotFormal(Call call) throws Refusal {
        String userId = sessions.userId(call);
        Vehicle vehicle = vehicle(call.require("carId"));
        if (vehicle == null) {
            throw new Refusal(507, "未查到该车辆");
        }
        bind(vehicle, userId, call.require("carNumber"));
        return null;
    }

    private void bind(Vehicle vehicle, String userId, String carNumber) throws Refusal {
        if (fleet.car(vehicle.id) != null) {
            throw new Refusal(507, "该车辆已被添加");
        }
        Car car = new Car();
        car.carId = vehicle.id;
        car.ownerId = userId;
        car.carCode = carNumber;
        car.brandName = vehicle.brandName;
        fleet.cars.add(car);
    }

    private Object carInfo(Call call) throws Refusal {
        Car car = fleet.myCar(call);
        Route route = car.routeId == null ? null : fleet.route(car.routeId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("carCode", car.carCode);
        info.put("ownerId", car.ownerId);
        info.put("speed", car.travelStatus == 2 ? status(car).realtimeSpeed : 0);
        info.put("mainDriverId", car.mainDriverId);
        info.put("mainDriver", car.mainDriver);
        info.put("mainDriverPhoneNum", car.mainDriverPhoneNum);
        info.put("subDriverId", car.subDriverId);
        info.put("subDriver", car.subDriver);
        info.put("subDriverPhoneNum", car.subDriverPhoneNum);
        info.put("routeId", route == null ? null : route.routeId);
        info.put("routeInfo", route == null ? null : route.startPointName + "-" + route.endPointName);
        info.put("canModifyCarCode", "1");
        return info;
    }

    private Object carParm(Call call) throws Refusal {
        Vehicle vehicle = vehicle(fleet.myCar(call).carId);
        Map<String, Object> parm = new LinkedHashMap<>();
        parm.put("vin", vehicle.vin);
        parm.put("modelName", vehicle.modelName);
        parm.put("engineModel", vehicle.engineModel);
        parm.put("gearBoxModel", vehicle.gearBoxModel);
        parm.put("rearxleAratio", vehicle.rearxleAratio);
        parm.put("tireModel", vehicle.tireModel);
        return parm;
    }

    private Object updateCarNum(Call call) throws Refusal {
        Car car = fleet.myCar(call);
        String carNo = call.require("carNo");
        if (!car.carCode.equals(call.param("oldCarNo"))) {
            throw new Refusal(507, "原车牌号不正确");
        }
        car.carCode = carNo;
        return null;
    }

    /** The route's detail with the route's benchmark car (plate and drivers) when it has one. */
    private Object routeInfo(Route route) {
        JsonObject info = AppServer.GSON.toJsonTree(route).getAsJsonObject();
        Standard standard = standards.get(route.routeId);
        Car car = standard == null ? null : fleet.car(standard.carId);
        if (car != null) {
            info.addProperty("carNum", car.carCode);
            info.addProperty("mainDriver", car.mainDriver);
            info.addProperty("subDriver", car.subDriver);
        }
        return info;
    }

    /** The route's benchmark car and trip; no carId when the route has none. */
    private Object viewStandard(Call call) throws Refusal {
        Standard standard = standards.get(fleet.myRoute(call).routeId);
        Car car = standard == null ? null : fleet.car(standard.carId);
        Map<String, Object> model = new LinkedHashMap<>();
        if (car != null) {
            model.put("carId", car.carId);
            model.put("carCode", car.carCode);
            model.put("startTime", standard.startTime);
            model.put("endTime", standard.endTime);
            model.put("level", "12");
        }
        return model;
    }

    /** Makes the car's trip from startTime to endTime ("yyyy-MM-dd HH:mm") the route's benchmark, replacing any. */
    private Object standardMark(Call call) throws Refusal {
        Route route = fleet.myRoute(call);
        Standard standard = new Standard();
        standard.carId = fleet.myCar(call).carId;
        standard.startTime = call.require("startTime");
        standard.endTime = call.require("endTime");
        standards.put(route.routeId, standard);
        return null;
    }

    /** The route's benchmark car, or null. */
    String standardCar(String routeId) {
        Standard standard = standards.get(routeId);
        return standard == null ? null : standard.carId;
    }

    /**
     * The car's track between beginDate and endDate, each series delta-coded as NumeralCoder reads it, times as
     * milliseconds from firstTime (the first point's epoch milliseconds); none when empty.
     */
    private Object queryTrack(Call call) throws Refusal {
        List<TrackPoint> points = track(call);
        if (points.isEmpty()) {
            return null;
        }
        long first = millis(points.get(0).time);
        StringBuilder lons = new StringBuilder(), lats = new StringBuilder(), speeds = new StringBuilder();
        StringBuilder oils = new StringBuilder(), times = new StringBuilder();
        TrackPoint previous = null;
        for (TrackPoint point : points) {
            append(lons, fixed(point.lon, 1e5), previous == null ? 0 : fixed(previous.lon, 1e5), previous);
            append(lats, fixed(point.lat, 1e5), previous == null ? 0 : fixed(previous.lat, 1e5), previous);
            append(speeds, point.speed, previous == null ? 0 : previous.speed, previous);
            append(oils, fixed(point.oil, 100), previous == null ? 0 : fixed(previous.oil, 100), previous);
            append(times, (int) (millis(point.time) - first), previous == null ? 0 : (int) (millis(previous.time) - first), previous);
            previous = point;
        }
        Map<String, Object> track = new LinkedHashMap<>();
        track.put("lons", lons.toString());
        track.put("lats", lats.toString());
        track.put("speeds", speeds.toString());
        track.put("instantOils", oils.toString());
        track.put("times", times.toString());
        track.put("firstTime", String.valueOf(first));
        return track;
    }

    /** Mileage, time (ms) and fuel of the car's track between beginDate and endDate. */
    private Object queryShareSummary(Call call) throws Refusal {
        Car car = fleet.myCar(call);
        List<TrackPoint> points = track(call);
        double km = 0, litres = 0;
        for (int i = 1; i < points.size(); i++) {
            TrackPoint a = points.get(i - 1), b = points.get(i);
            double segment = AppServer.km(a.lat, a.lon, b.lat, b.lon);
            km += segment;
            litres += segment * (a.oil + b.oil) / 2 / 100;
        }
        long millis = points.isEmpty() ? 0 : millis(points.get(points.size() - 1).time) - millis(points.get(0).time);
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("carNumber", car.carCode);
        summary.put("mileageTotal", round(km));
        summary.put("oilwearTotal", round(litres));
        summary.put("oilwearAvg", km == 0 ? 0 : round(litres / km * 100));
        summary.put("timeTotal", millis);
        return summary;
    }

    private List<TrackPoint> track(Call call) throws Refusal {
        Car car = fleet.myCar(call);
        String begin = call.require("beginDate");
        String end = call.require("endDate");
        List<TrackPoint> points = new ArrayList<>();
        for (TrackPoint point : status(car).track) {
            if (point.time.compareTo(begin) >= 0 && point.time.compareTo(end) <= 0) {
                points.add(point);
            }
        }
        return points;
    }

    private static void append(StringBuilder series, int value, int previousValue, TrackPoint previous) {
        series.append(previous == null ? "" : ",").append(previous == null ? value : value - previousValue);
    }

    private static int fixed(double value, double scale) {
        return (int) Math.round(value * scale);
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" local time of the server's time zone. */
    private static long millis(String time) {
        return TripModule.millis(LocalDateTime.parse(time.replace(' ', 'T')));
    }

    private Vehicle vehicle(String id) {
        for (Vehicle vehicle : vehicles) {
            if (vehicle.id.equals(id)) {
                return vehicle;
            }
        }
        return null;
    }

    /** The car's live status; a car without one (just added) is parked, with no track. */
    Status status(Car car) {
        return status.computeIfAbsent(car.carId, carId -> new Status());
    }
}
