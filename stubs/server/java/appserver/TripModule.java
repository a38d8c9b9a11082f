/*
 * Stand-in for the app's web server (see AppServer): the trips area — each fleet car's trips (trip analysis: a
 * month's trip count per day, a day's trips with their totals) and the fuel statistics of a route's cars, or of
 * the cars on no route, summed from those trips. Seeded from stubs/server/seed/trips.json. Trip times there are
 * local times of the server's (the JVM's) time zone; replies carry them as epoch milliseconds.
 */
package appserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;
import appserver.RouteModule.Car;

import static appserver.AppServer.round;

class TripModule implements AppServer.Module {
    private static final String TRIP = "/api/ni/tripAnalysis/";
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    static class Trip {
        String tripId;
        String carId;
        String startTime, endTime;
        double tripLen, avgOil, avgSpeed, tripScore;

        LocalDateTime start() {
            return LocalDateTime.parse(startTime.replace(' ', 'T'));
        }

        LocalDateTime end() {
            return LocalDateTime.parse(endTime.replace(' ', 'T'));
        }
    }

    static class Seed {
        List<Trip> trips;
    }

    private final Sessions sessions;
    private final RouteModule fleet;
    private final CarModule cars;
    private final List<Trip> trips;

    TripModule(Sessions sessions, RouteModule fleet, CarModule cars) {
        this.sessions = sessions;
        this.fleet = fleet;
        this.cars = cars;
        trips = AppServer.seed("trips", Seed.class).trips;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TRIP + "queryTripByMonth", this::queryTripByMonth);
        routes.put(TRIP + "queryTripByDay", this::queryTripByDay);
        routes.put(TOCAPP + "statisFuelListForOneRoute", call -> fuelList(call, fleet.myRoute(call).routeId));
        routes.put(TOCAPP + "statisFuelListForNoRoute", call -> fuelList(call, null));
    }

    /** How many of the user's trips start on each day of the month (yyyyMM), days without trips left out. */
    private Object queryTripByMonth(Call call) throws Refusal {
        String month = call.require("month");
        Map<String, Integer> counts = new TreeMap<>();
        for (Trip trip : myTrips(call)) {
            String day = trip.start().format(DAY);
            if (day.startsWith(month)) {
                counts.merge(day, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> day : counts.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tripDate", day.getKey());
            item.put("tripCount", day.getValue());
            list.add(item);
        }
        return Collections.singletonMap("list", list);
    }

    /**
     * The user's trips that start on the day (yyyyMMdd), in start order, with the day's mileage and fuel. A trip
     * running past midnight is flagged, and only its share of that day (by time) counts in the day's totals.
     */
    private Object queryTripByDay(Call call) throws Refusal {
        LocalDate day = LocalDate.parse(call.require("day"), DAY);
        List<Map<String, Object>> list = new ArrayList<>();
        double dayLen = 0, dayOil = 0;
        for (Trip trip : myTrips(call)) {
            if (!trip.start().toLocalDate().equals(day)) {
                continue;
            }
            boolean beyond = trip.end().toLocalDate().isAfter(day);
            double share = beyond ? (double) java.time.Duration.between(trip.start(), day.plusDays(1).atStartOfDay()).getSeconds()
                    / java.time.Duration.between(trip.start(), trip.end()).getSeconds() : 1;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tripId", trip.tripId);
            item.put("carId", trip.carId);
            item.put("startTime", millis(trip.start()));
            item.put("endTIme", millis(trip.end()));
            item.put("tripLen", trip.tripLen);
            item.put("avgOil", trip.avgOil);
            item.put("avgSpeed", trip.avgSpeed);
            item.put("tripScore", trip.tripScore);
            item.put("beyondFlag", beyond);
            item.put("tripLenToday", round(trip.tripLen * share));
            item.put("tripOilToday", round(trip.tripLen * share * trip.avgOil / 100));
            list.add(item);
            dayLen += trip.tripLen * share;
            dayOil += trip.tripLen * share * trip.avgOil / 100;
        }
        Map<String, Object> bundle = new LinkedHashMap<>();
        bundle.put("dayLen", round(dayLen));
        bundle.put("dayOil", round(dayOil));
        bundle.put("list", list);
        return bundle;
    }

    /**
     * Mileage, fuel, average fuel and speed of each of the user's cars on the route (routeId null: on no route)
     * over the trips starting from beginDate to endDate (yyyyMMdd, both included); the route's benchmark car is
     * marked isStandard 1.
     */
    private Object fuelList(Call call, String routeId) throws Refusal {
        String userId = sessions.userId(call);
        String begin = call.require("beginDate");
        String end = call.require("endDate");
        String standardCar = routeId == null ? null : cars.standardCar(routeId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : fleet.carsOf(userId)) {
            if (routeId == null ? car.routeId != null : !routeId.equals(car.routeId)) {
                continue;
            }
            double km = 0, litres = 0, hours = 0;
            for (Trip trip : trips) {
                String day = trip.start().format(DAY);
                if (trip.carId.equals(car.carId) && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                    km += trip.tripLen;
                    litres += trip.tripLen * trip.avgOil / 100;
                    hours += java.time.Duration.between(trip.start(), trip.end()).getSeconds() / 3600.0;
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("carId", car.carId);
            item.put("carCode", car.carCode);
            item.put("mainDriver", car.mainDriver);
            item.put("subDriver", car.subDriver);
            item.put("mileage", String.valueOf(round(km)));
            item.put("oilwear", String.valueOf(round(litres)));
            item.put("avgOilwear", km == 0 ? "0" : String.valueOf(round(litres / km * 100)));
            item.put("avgSpeed", hours == 0 ? "0" : String.valueOf(round(km / hours)));
            item.put("isStandard", car.carId.equals(standardCar) ? 1 : 0);
            list.add(item);
        }
        return Pages.all(list);
    }

    private List<Trip> myTrips(Call call) throws Refusal {
        String userId = sessions.userId(call);
        List<Trip> mine = new ArrayList<>();
        for (Trip trip : trips) {
            Car car = fleet.car(trip.carId);
            if (car != null && car.ownerId.equals(userId)) {
                mine.add(trip);
            }
        }
        mine.sort((a, b) -> a.startTime.compareTo(b.startTime));
        return mine;
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
