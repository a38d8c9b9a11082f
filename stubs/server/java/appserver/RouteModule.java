/*
 * Stand-in for the app's web server (see AppServer): the routes area — a fleet owner's routes (start, end and
 * pass-by cities, max speed, fuel limit), the cars on each route, and the province / city list the route's city
 * picker reads (areaCondition). Seeded from stubs/server/seed/routes.json, which also holds the fleet's cars as
 * far as routes and drivers see them (plate, brand, route, main and co-driver; same fields as CarModule.Car).
 */
package appserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class RouteModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";

    static class Car {
        String carId;
        String ownerId;
        String carCode;
        String brandName;
        int travelStatus;
        String routeId;
        String mainDriverId, mainDriver, mainDriverPhoneNum;
        String subDriverId, subDriver, subDriverPhoneNum;
    }

    static class Route {
        String routeId;
        String ownerId;
        String startPointName, startCityCode, startPointPos, startPointDes, startRadius;
        String endPointName, endCityCode, endPointPos, endPointDes, endRadius;
        List<Map<String, String>> passbyPoints = new ArrayList<>();
        String maxSpeed;
        String oilwearLimit;
    }

    static class Area {
        String id;
        String name;
        List<Area> cities;
    }

    static class Seed {
        List<Area> areas;
        List<Car> cars;
        List<Route> routes;
    }

    private final Sessions sessions;
    private final List<Area> areas;
    final List<Car> cars;
    private final List<Route> routes;
    private final AtomicInteger nextRouteId = new AtomicInteger(1001);

    RouteModule(Sessions sessions) {
        this.sessions = sessions;
        Seed seed = AppServer.seed("routes", Seed.class);
        areas = seed.areas;
        cars = new CopyOnWriteArrayList<>(seed.cars);
        routes = new CopyOnWriteArrayList<>(seed.routes);
    }

    @Override
    public void register(Map<String, Endpoint> endpoints) {
        endpoints.put(TOCAPP + "areaCondition", this::areaCondition);
        endpoints.put(TOCAPP + "queryRouteList", this::queryRouteList);
        endpoints.put(TOCAPP + "addRoute", this::addRoute);
        endpoints.put(TOCAPP + "modifyRoute", call -> {
            Route route = myRoute(call);
            update(route, call);
            return null;
        });
        endpoints.put(TOCAPP + "deleteRoute", call -> {
            Route route = myRoute(call);
            routes.remove(route);
            for (Car car : cars) {
                if (route.routeId.equals(car.routeId)) {
                    car.routeId = null;
                }
            }
            return null;
        });
        endpoints.put(TOCAPP + "routeCarList", this::routeCarList);
        endpoints.put(TOCAPP + "queryRouteAddCarList", this::queryRouteAddCarList);
        endpoints.put(TOCAPP + "setCarRoute", call -> {
            Car car = myCar(call);
            car.routeId = myRoute(call).routeId;
            return null;
        });
        endpoints.put(TOCAPP + "delCarRoute", call -> {
            myCar(call).routeId = null;
            return null;
        });
    }

    /** The provinces, or with id the cities of that province. */
    private Object areaCondition(Call call) throws Refusal {
        String id = call.param("id");
        if (id == null || id.isEmpty()) {
            List<Map<String, String>> provinces = new ArrayList<>();
            for (Area province : areas) {
                provinces.add(area(province));
            }
            return provinces;
        }
        for (Area province : areas) {
            if (province.id.equals(id)) {
                List<Map<String, String>> cities = new ArrayList<>();
                for (Area city : province.cities) {
                    cities.add(area(city));
                }
                return cities;
            }
        }
        throw new Refusal(507, "地区不存在");
    }

    private static Map<String, String> area(Area area) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", area.id);
        item.put("name", area.name);
        return item;
    }

    private Object queryRouteList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Route route : routes) {
            if (route.ownerId.equals(userId)) {
                int sum = 0, active = 0;
                for (Car car : cars) {
                    if (route.routeId.equals(car.routeId)) {
                        sum++;
                        active += car.travelStatus != 0 ? 1 : 0;
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("routeId", route.routeId);
                item.put("stName", route.startPointName);
                item.put("etName", route.endPointName);
                item.put("sumCount", sum);
                item.put("acitveCount", active);
                list.add(item);
            }
        }
        return page(list, call);
    }

    /** A route from the JSON body AddOrModifyRouteFragment sends; its start and end cities are required. */
    private Object addRoute(Call call) throws Refusal {
        Route route = new Route();
        route.ownerId = sessions.userId(call);
        call.require("startPointName");
        call.require("startCityCode");
        call.require("endPointName");
        call.require("endCityCode");
        route.routeId = String.valueOf(nextRouteId.getAndIncrement());
        update(route, call);
        routes.add(route);
        return Collections.singletonMap("routeId", route.routeId);
    }

    /** Takes each field the body names (JSONObject leaves out those that are null). */
    private void update(Route route, Call call) {
        route.startPointName = value(call, "startPointName", route.startPointName);
        route.startCityCode = value(call, "startCityCode", route.startCityCode);
        route.startPointPos = value(call, "startPointPos", route.startPointPos);
        route.startPointDes = value(call, "startPointDes", route.startPointDes);
        route.startRadius = value(call, "startRadius", route.startRadius);
        route.endPointName = value(call, "endPointName", route.endPointName);
        route.endCityCode = value(call, "endCityCode", route.endCityCode);
        route.endPointPos = value(call, "endPointPos", route.endPointPos);
        route.endPointDes = value(call, "endPointDes", route.endPointDes);
        route.endRadius = value(call, "endRadius", route.endRadius);
        route.maxSpeed = value(call, "maxSpeed", route.maxSpeed);
        route.oilwearLimit = value(call, "oilwearLimit", route.oilwearLimit);
        // passbyPoints comes as a JSON array in a string (the fragment's gson.toJson).
        if (call.param("passbyPoints") != null) {
            route.passbyPoints = AppServer.GSON.fromJson(call.param("passbyPoints"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
        }
    }

    private static String value(Call call, String name, String old) {
        return call.params.containsKey(name) ? call.param(name) : old;
    }

    private Object routeCarList(Call call) throws Refusal {
        Route route = myRoute(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : cars) {
            if (route.routeId.equals(car.routeId)) {
                Map<String, Object> item = drivers(car);
                item.put("brandName", car.brandName);
                list.add(item);
            }
        }
        return page(list, call);
    }

    /** The user's cars whose plate contains searchKey, each with the route it runs. */
    private Object queryRouteAddCarList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String key = call.param("searchKey", "").toUpperCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : carsOf(userId)) {
            if (car.carCode.toUpperCase(Locale.ROOT).contains(key)) {
                Map<String, Object> item = drivers(car);
                Route route = route(car.routeId);
                if (route != null) {
                    item.put("routeId", route.routeId);
                    item.put("startPointName", route.startPointName);
                    item.put("endPointName", route.endPointName);
                }
                list.add(item);
            }
        }
        return page(list, call);
    }

    private static Map<String, Object> drivers(Car car) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("carId", car.carId);
        item.put("carCode", car.carCode);
        item.put("mainDriverId", car.mainDriverId);
        item.put("mainDriverName", car.mainDriver);
        item.put("subDriverId", car.subDriverId);
        item.put("subDriverName", car.subDriver);
        return item;
    }

    /** The first page_size items, as the list screens ask for one page of up to 500. */
    static Map<String, Object> page(List<?> list, Call call) throws Refusal {
        return Pages.page(list, 1, Integer.parseInt(call.require("page_size")));
    }

    Route route(String routeId) {
        for (Route route : routes) {
            if (route.routeId.equals(routeId)) {
                return route;
            }
        }
        return null;
    }

    Route myRoute(Call call) throws Refusal {
        String userId = sessions.userId(call);
        Route route = route(call.require("routeId"));
        if (route == null || !route.ownerId.equals(userId)) {
            throw new Refusal(507, "路线不存在");
        }
        return route;
    }

    /** A car of the calling user's fleet; refuses another's or an unknown car. */
    Car myCar(Call call) throws Refusal {
        String userId = sessions.userId(call);
        Car car = car(call.require("carId"));
        if (car == null || !car.ownerId.equals(userId)) {
            throw new Refusal(507, "车辆不存在");
        }
        return car;
    }

    /** A car of the fleet, whoever's it is; null when there is none. */
    Car car(String carId) {
        for (Car car : cars) {
            if (car.carId.equals(carId)) {
                return car;
            }
        }
        return null;
    }

    /** The user's cars, in the fleet's order. */
    List<Car> carsOf(String userId) {
        List<Car> mine = new ArrayList<>();
        for (Car car : cars) {
            if (car.ownerId.equals(userId)) {
                mine.add(car);
            }
        }
        return mine;
    }
}
