/*
 * Stand-in for the app's web server (see AppServer): the drivers area — a fleet owner's drivers (listed in groups
 * by the initial of their name's pinyin, A–Z), adding, editing and deleting them, binding a main or co-driver to
 * a car of the fleet (the cars RouteModule keeps), and the fleet's administrators. Seeded from
 * stubs/server/seed/drivers.json. A driver with a driverId is a registered app user and can't be edited; a new
 * driver or administrator waits until the person accepts (registerStatus 0 / 1).
 */
package appserver;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;
import appserver.RouteModule.Car;

class DriverModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";

    static class Driver {
        String ownerId;
        String driverId;
        String name;
        String phone;
        int registerStatus;
    }

    static class Admin {
        String ownerId;
        String managerId;
        String name;
        String phone;
        int registerStatus;
    }

    static class Seed {
        List<Driver> drivers;
        List<Admin> admins;
    }

    private final Sessions sessions;
    private final RouteModule fleet;
    private final List<Driver> drivers = new CopyOnWriteArrayList<>();
    private final List<Admin> admins = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextManagerId = new AtomicInteger(40101);

    DriverModule(Sessions sessions, RouteModule fleet) {
        this.sessions = sessions;
        this.fleet = fleet;
        Seed seed = AppServer.seed("drivers", Seed.class);
        drivers.addAll(seed.drivers);
        admins.addAll(seed.admins);
    }

    @Override
    public void register(Map<String, Endpoint> endpoints) {
        endpoints.put(TOCAPP + "queryDriver", this::queryDriver);
        endpoints.put(TOCAPP + "addDriver", this::addDriver);
        endpoints.put(TOCAPP + "modifyDriver", this::modifyDriver);
        endpoints.put(TOCAPP + "delDriver", call -> {
            Driver driver = myDriver(call, call.require("phone"));
            drivers.remove(driver);
            for (Car car : fleet.cars) {
                if (driver.phone.equals(car.mainDriverPhoneNum)) {
                    bind(car, 1, null);
                }
                if (driver.phone.equals(car.subDriverPhoneNum)) {
                    bind(car, 2, null);
                }
            }
            return null;
        });
        endpoints.put(TOCAPP + "bindDriver", call -> {
            Car car = fleet.myCar(call);
            bind(car, type(call), myDriver(call, call.require("driverPhone")));
            return null;
        });
        endpoints.put(TOCAPP + "unbindDriver", call -> {
            Car car = fleet.myCar(call);
            int type = type(call);
            if (!call.require("driverPhone").equals(type == 1 ? car.mainDriverPhoneNum : car.subDriverPhoneNum)) {
                throw new Refusal(507, "该司机未绑定此车辆");
            }
            bind(car, type, null);
            return null;
        });
        endpoints.put(TOCAPP + "queryAdmin", call -> {
            String userId = sessions.userId(call);
            List<Admin> list = new ArrayList<>();
            for (Admin admin : admins) {
                if (admin.ownerId.equals(userId)) {
                    list.add(admin);
                }
            }
            return RouteModule.page(list, call);
        });
        endpoints.put(TOCAPP + "addAdmin", call -> {
            String userId = sessions.userId(call);
            Admin admin = new Admin();
            admin.name = call.require("name");
            admin.phone = newPhone(call.require("phone"), null);
            admin.ownerId = userId;
            admin.managerId = String.valueOf(nextManagerId.getAndIncrement());
            admin.registerStatus = 1;
            admins.add(admin);
            return null;
        });
        endpoints.put(TOCAPP + "modifyAdmin", call -> {
            Admin admin = myAdmin(call, call.require("oldPhone"));
            if (admin.registerStatus == 2) {
                throw new Refusal(507, "该用户已注册为APP用户，不可以编辑");
            }
            admin.name = call.require("name");
            admin.phone = newPhone(call.require("newPhone"), admin.phone);
            return null;
        });
        endpoints.put(TOCAPP + "delAdmin", call -> {
            Admin admin = myAdmin(call, call.require("managerPhone"));
            if (!admin.managerId.equals(call.require("managerId"))) {
                throw new Refusal(507, "管理员不存在");
            }
            admins.remove(admin);
            return null;
        });
    }

    /** The user's drivers whose name or phone contains key, in groups by initial, A–Z, then the rest (#). */
    private Object queryDriver(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String key = call.param("key", "");
        List<Driver> found = new ArrayList<>();
        for (Driver driver : drivers) {
            if (driver.ownerId.equals(userId) && (driver.name.contains(key) || driver.phone.contains(key))) {
                found.add(driver);
            }
        }
        found.sort(Comparator.comparing((Driver driver) -> abbreviation(driver.name).startsWith("#"))
                .thenComparing(driver -> abbreviation(driver.name)));
        Map<String, List<Driver>> groups = new LinkedHashMap<>();
        for (Driver driver : found) {
            groups.computeIfAbsent(abbreviation(driver.name).substring(0, 1), initial -> new ArrayList<>()).add(driver);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Driver>> group : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("initial", group.getKey());
            item.put("dtoList", group.getValue());
            list.add(item);
        }
        return RouteModule.page(list, call);
    }

    /** Pinyin initials in capitals, with "#" before them when the name does not start with a letter. */
    private static String abbreviation(String name) {
        StringBuilder abbreviation = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            abbreviation.append(Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c));
        }
        char first = abbreviation.length() == 0 ? '#' : abbreviation.charAt(0);
        return first >= 'A' && first <= 'Z' ? abbreviation.toString() : "#" + abbreviation;
    }

    private Object addDriver(Call call) throws Refusal {
        Driver driver = new Driver();
        driver.ownerId = sessions.userId(call);
        driver.name = call.require("name");
        driver.phone = newPhone(call.require("phone"), null);
        driver.driverId = "";
        driver.registerStatus = 0;
        drivers.add(driver);
        return null;
    }

    /** Renames a driver who is not an app user and changes the phone; the cars they drive follow. */
    private Object modifyDriver(Call call) throws Refusal {
        Driver driver = myDriver(call, call.require("oldPhone"));
        if (driver.driverId != null && !driver.driverId.isEmpty()) {
            throw new Refusal(507, "该司机已注册为APP用户，不可以编辑");
        }
        String oldPhone = driver.phone;
        driver.name = call.require("name");
        driver.phone = newPhone(call.require("newPhone"), oldPhone);
        for (Car car : fleet.cars) {
            if (oldPhone.equals(car.mainDriverPhoneNum)) {
                bind(car, 1, driver);
            }
            if (oldPhone.equals(car.subDriverPhoneNum)) {
                bind(car, 2, driver);
            }
        }
        return null;
    }

    /** A phone for a new or changed driver / administrator: an 11-digit mobile number no one else of the fleet has. */
    private String newPhone(String phone, String own) throws Refusal {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(507, "手机号格式错误");
        }
        if (!phone.equals(own)) {
            for (Driver driver : drivers) {
                if (driver.phone.equals(phone)) {
                    throw new Refusal(507, "该手机号已添加");
                }
            }
            for (Admin admin : admins) {
                if (admin.phone.equals(phone)) {
                    throw new Refusal(507, "该手机号已添加");
                }
            }
        }
        return phone;
    }

    private static int type(Call call) throws Refusal {
        String type = call.require("driverType");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Refusal(507, "司机类型不正确");
        }
        return Integer.parseInt(type);
    }

    /** Sets (or with null clears) the car's main (1) or co-driver (2). */
    private static void bind(Car car, int type, Driver driver) {
        String id = driver == null ? null : driver.driverId;
        String name = driver == null ? null : driver.name;
        String phone = driver == null ? null : driver.phone;
        if (type == 1) {
            car.mainDriverId = id;
            car.mainDriver = name;
            car.mainDriverPhoneNum = phone;
        } else {
            car.subDriverId = id;
            car.subDriver = name;
            car.subDriverPhoneNum = phone;
        }
    }

    private Driver driver(String ownerId, String phone) {
        for (Driver driver : drivers) {
            if (driver.ownerId.equals(ownerId) && driver.phone.equals(phone)) {
                return driver;
            }
        }
        return null;
    }

    private Driver myDriver(Call call, String phone) throws Refusal {
        Driver driver = driver(sessions.userId(call), phone);
        if (driver == null) {
            throw new Refusal(507, "司机不存在");
        }
        return driver;
    }

    private Admin myAdmin(Call call, String phone) throws Refusal {
        String userId = sessions.userId(call);
        for (Admin admin : admins) {
            if (admin.ownerId.equals(userId) && admin.phone.equals(phone)) {
                return admin;
            }
        }
        throw new Refusal(507, "管理员不存在");
    }
}
