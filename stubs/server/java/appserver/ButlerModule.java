/*
 * Stand-in for the app's web server (see AppServer): the driving butler's maintenance endpoints that
 * ButlerLogic calls on www.fleet-service.example: each car's store maintenance plan, the user's own
 * maintenance reminders (list, add, edit, detail, its items, mark done, delete), the maintenance items
 * and a car's mileage. Also the car list the car picker reads (driverCarList). The cars are the fleet's
 * (RouteModule); stubs/server/seed/butler.json adds each car's odometer and store plan (a car without
 * one has driven 0 km and has no plan), the items and the reminders. A reminder is due (0) once the car
 * has driven its kilometres or its date has come, not yet due (1) before, and done (2) once marked.
 */
package appserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;
import appserver.RouteModule.Car;

class ButlerModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final String MAINTENANCE = TOCAPP + "maintenance/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A car's odometer and its store plan: next maintenance at, and its items. */
    static class Odometer {
        String carId;
        int mileage;
        int nextMaintainMileage;
        List<String> maintainItems = new ArrayList<>();
    }

    static class Item {
        String maintainItemId;
        String maintainItemName;
    }

    static class Plan {
        String maintainId;
        String userId;
        String carId;
        String maintainName;
        String maintainType;
        String maintainDescribe;
        String remarks;
        List<String> itemIds;
        boolean done;
    }

    static class Seed {
        List<Odometer> odometers;
        List<Item> items;
        List<Plan> plans;
    }

    private final Sessions sessions;
    private final RouteModule fleet;
    private final Seed seed;
    private int nextPlanId = 1;

    ButlerModule(Sessions sessions, RouteModule fleet) {
        this.sessions = sessions;
        this.fleet = fleet;
        seed = AppServer.seed("butler", Seed.class);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(MAINTENANCE + "owner/list", this::storePlans);
        routes.put(TOCAPP + "driver/maintenance/list", this::plans);
        routes.put(MAINTENANCE + "info", call -> detail(plan(call)));
        routes.put(MAINTENANCE + "add", this::add);
        routes.put(MAINTENANCE + "edit", this::edit);
        routes.put(MAINTENANCE + "editStatus", this::markDone);
        routes.put(MAINTENANCE + "delete", this::delete);
        routes.put(MAINTENANCE + "item/queryByMaintenanceId",
                call -> Collections.singletonMap("maintainItemList", items(plan(call).itemIds)));
        routes.put(TOCAPP + "maintain/queryMaintainItemList", call -> Pages.page(seed.items, call, 1000));
        routes.put(TOCAPP + "queryMaintainReminder", this::carMileage);
        routes.put(TOCAPP + "driverCarList", this::carList);
    }

    /** Each of the user's cars with its store plan: driven, kilometres to the next maintenance, items. */
    private Object storePlans(Call call) throws Refusal {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : fleet.carsOf(sessions.userId(call))) {
            Odometer odometer = odometer(car.carId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("carId", car.carId);
            item.put("carNumber", car.carCode);
            item.put("mainDriver", car.mainDriver);
            item.put("subDriver", car.subDriver);
            item.put("droveMilleage", String.valueOf(odometer.mileage));
            item.put("nextMaintainMilleage", String.valueOf(Math.max(0, odometer.nextMaintainMileage - odometer.mileage)));
            item.put("maintainItemCount", String.valueOf(odometer.maintainItems.size()));
            list.add(item);
        }
        return Pages.page(list, call, 10);
    }

    private synchronized Object plans(Call call) throws Refusal {
        String userId = sessions.userId(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Plan plan : seed.plans) {
            if (plan.userId.equals(userId)) {
                list.add(summary(plan));
            }
        }
        return Pages.page(list, call, 10);
    }

    private Map<String, Object> summary(Plan plan) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("maintainId", plan.maintainId);
        item.put("carId", plan.carId);
        Car car = fleet.car(plan.carId);
        item.put("carNumber", car == null ? null : car.carCode);
        item.put("maintainName", plan.maintainName);
        item.put("maintainType", plan.maintainType);
        item.put("maintainDescribe", plan.maintainDescribe);
        item.put("maintainItemCount", String.valueOf(plan.itemIds.size()));
        item.put("maintainStatus", status(plan));
        return item;
    }

    private Object detail(Plan plan) throws Refusal {
        Map<String, Object> detail = summary(plan);
        detail.put("remarks", plan.remarks);
        List<Map<String, String>> names = new ArrayList<>();
        for (Item item : items(plan.itemIds)) {
            names.add(Collections.singletonMap("maintainItemName", item.maintainItemName));
        }
        detail.put("maintainItemList", names);
        return detail;
    }

    private String status(Plan plan) {
        if (plan.done) {
            return "2";
        }
        boolean due = "1".equals(plan.maintainType)
                ? odometer(plan.carId).mileage >= Integer.parseInt(plan.maintainDescribe)
                : !LocalDateTime.now().isBefore(LocalDateTime.parse(plan.maintainDescribe, DATE_TIME));
        return due ? "0" : "1";
    }

    private synchronized Object add(Call call) throws Refusal {
        String userId = sessions.userId(call);
        Plan plan = new Plan();
        plan.maintainId = "U" + nextPlanId++;
        plan.userId = userId;
        plan.itemIds = new ArrayList<>();
        String itemIds = call.param("maintainItemIdList");
        if (itemIds != null && !itemIds.isEmpty()) {
            plan.itemIds.addAll(Arrays.asList(itemIds.split(",")));
            items(plan.itemIds);
        }
        fill(plan, call, userId);
        seed.plans.add(0, plan);
        return plan.maintainId;
    }

    private synchronized Object edit(Call call) throws Refusal {
        Plan plan = plan(call);
        fill(plan, call, plan.userId);
        return null;
    }

    /** Name, car, remarks and the reminder: kilometres (type 1) or a "yyyy-MM-dd HH:mm:ss" time (type 2). */
    private void fill(Plan plan, Call call, String userId) throws Refusal {
        String name = call.require("maintainName");
        String type = call.require("maintainType");
        String describe = call.require("maintainDescribe");
        String carId = call.require("carId");
        try {
            if ("1".equals(type)) {
                Integer.parseInt(describe);
            } else if ("2".equals(type)) {
                LocalDateTime.parse(describe, DATE_TIME);
            } else {
                throw new Refusal(507, "提醒方式有误");
            }
        } catch (NumberFormatException | DateTimeParseException e) {
            throw new Refusal(507, "提醒内容有误");
        }
        if (!fleet.carsOf(userId).contains(fleet.car(carId))) {
            throw new Refusal(507, "车辆不存在");
        }
        plan.maintainName = name;
        plan.maintainType = type;
        plan.maintainDescribe = describe;
        plan.carId = carId;
        plan.remarks = call.param("remarks", "");
    }

    private synchronized Object markDone(Call call) throws Refusal {
        plan(call).done = true;
        return null;
    }

    private synchronized Object delete(Call call) throws Refusal {
        seed.plans.remove(plan(call));
        return null;
    }

    /** A car's mileage against its store plan: total, next maintenance at, remaining, the items. */
    private Object carMileage(Call call) throws Refusal {
        Odometer odometer = odometer(fleet.myCar(call).carId);
        List<String> names = new ArrayList<>();
        for (Item item : items(odometer.maintainItems)) {
            names.add(item.maintainItemName);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalmileage", String.valueOf(odometer.mileage));
        info.put("nextMileage", String.valueOf(odometer.nextMaintainMileage));
        info.put("reMileage", String.valueOf(Math.max(0, odometer.nextMaintainMileage - odometer.mileage)));
        info.put("maintainItems", names);
        return info;
    }

    private Object carList(Call call) throws Refusal {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car car : fleet.carsOf(sessions.userId(call))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("carId", car.carId);
            item.put("carCode", car.carCode);
            item.put("brandName", car.brandName);
            item.put("mainDriver", car.mainDriver);
            item.put("subDriver", car.subDriver);
            item.put("status", 0);
            list.add(item);
        }
        return Pages.page(list, call, 10);
    }

    /** The user's plan named by the call's maintainId. */
    private synchronized Plan plan(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String maintainId = call.require("maintainId");
        for (Plan plan : seed.plans) {
            if (plan.maintainId.equals(maintainId) && plan.userId.equals(userId)) {
                return plan;
            }
        }
        throw new Refusal(507, "保养提醒不存在");
    }

    private Odometer odometer(String carId) {
        for (Odometer odometer : seed.odometers) {
            if (odometer.carId.equals(carId)) {
                return odometer;
            }
        }
        Odometer none = new Odometer();
        none.carId = carId;
        return none;
    }

    private List<Item> items(List<String> itemIds) throws Refusal {
        List<Item> items = new ArrayList<>();
        for (String itemId : itemIds) {
            Item found = null;
            for (Item item : seed.items) {
                if (item.maintainItemId.equals(itemId)) {
                    found = item;
                }
            }
            if (found == null) {
                throw new Refusal(507, "保养项目不存在");
            }
            items.add(found);
        }
        return items;
    }
}
