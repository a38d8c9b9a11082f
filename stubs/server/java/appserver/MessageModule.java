/*
 * Stand-in for the app's web server (see AppServer): the message centre (the fleet's messages grouped by car,
 * one car's messages, personal messages, unread counts, marking read) and the binding of a device's push token
 * (uploadIXT). Messages and the cars they name are seeded from stubs/server/seed/message.json.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class MessageModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    /** Message types (the app's PushShowType): the fleet's cars, the user's own. */
    private static final int TYPE_FLEET = 1;
    private static final int TYPE_PERSONAL = 2;
    /** messageExtra keeps a driver that is not set as null, which the app reads as "null". */
    private static final Gson EXTRA_GSON = new GsonBuilder().serializeNulls().create();

    static class Car {
        String carId;
        String carNum;
        String mainDriverName;
        String mainDriverPhone;
        String subDriverName;
        String subDriverPhone;
    }

    static class Message {
        String userId;
        int type;
        String carId;
        String title;
        String stype;
        String content;
        long sendTime;
        boolean read;
        String jumpLink;
    }

    static class Seed {
        List<Car> cars;
        List<Message> messages;
    }

    private final Sessions sessions;
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Message> messages;
    /** The push token (deviceId) bound to each user. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    MessageModule(Sessions sessions) {
        this.sessions = sessions;
        Seed seed = AppServer.seed("message", Seed.class);
        for (Car car : seed.cars) {
            cars.put(car.carId, car);
        }
        messages = Collections.synchronizedList(new ArrayList<>(seed.messages));
        messages.sort((a, b) -> Long.compare(b.sendTime, a.sendTime));
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "pushMessageTeamList", this::teamList);
        routes.put(TOCAPP + "pushMessageCarList", call -> {
            String carId = call.require("carId");
            List<Object> list = new ArrayList<>();
            for (Message message : messages(sessions.userId(call), TYPE_FLEET)) {
                if (carId.equals(message.carId)) {
                    list.add(info(message));
                }
            }
            return Pages.page(list, call);
        });
        routes.put(TOCAPP + "pushMessageList", call -> {
            List<Object> list = new ArrayList<>();
            for (Message message : messages(sessions.userId(call), TYPE_PERSONAL)) {
                list.add(info(message));
            }
            return Pages.page(list, call);
        });
        routes.put(TOCAPP + "pushMessageReadFlagCount", call -> {
            int type = Integer.parseInt(call.require("countType"));
            boolean read = "2".equals(call.param("readFlag"));
            int count = 0;
            for (Message message : messages(sessions.userId(call), type)) {
                if (message.read == read) {
                    count++;
                }
            }
            return Collections.singletonMap("count", count);
        });
        routes.put(TOCAPP + "updatePushMessageReadFlag", call -> {
            int type = Integer.parseInt(call.require("messageType"));
            String carId = call.param("carId");
            for (Message message : messages(sessions.userId(call), type)) {
                if (carId == null || carId.equals(message.carId)) {
                    message.read = true;
                }
            }
            return null;
        });
        routes.put(TOCAPP + "uploadIXT", call -> {
            String userId = sessions.userId(call);
            String deviceId = call.require("deviceId");
            devices.put(userId, deviceId);
            AppServer.log("push token of user " + userId + ": " + deviceId);
            return null;
        });
    }

    /** One row per car, for its newest message, with the count of the car's unread messages. */
    private Object teamList(Call call) throws Refusal {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Message message : messages(sessions.userId(call), TYPE_FLEET)) {
            Map<String, Object> row = rows.get(message.carId);
            if (row == null) {
                row = info(message);
                row.put("unReadCount", 0);
                rows.put(message.carId, row);
            }
            if (!message.read) {
                row.put("unReadCount", (Integer) row.get("unReadCount") + 1);
                row.put("readFlag", "1");
            }
        }
        return Pages.page(new ArrayList<>(rows.values()), call);
    }

    /** The user's messages of a type, newest first. */
    private List<Message> messages(String userId, int type) {
        List<Message> list = new ArrayList<>();
        synchronized (messages) {
            for (Message message : messages) {
                if (message.userId.equals(userId) && message.type == type) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    /** A message as the app reads it; the car's drivers also go into messageExtra (JSON text). */
    private Map<String, Object> info(Message message) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("readFlag", message.read ? "2" : "1");
        info.put("type", String.valueOf(message.type));
        info.put("stype", message.stype);
        info.put("title", message.title);
        info.put("content", message.content);
        info.put("sendTime", message.sendTime);
        info.put("jumpLink", message.jumpLink);
        Car car = cars.get(message.carId);
        if (car != null) {
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("mainDriverName", car.mainDriverName);
            extra.put("mainDriverPhone", car.mainDriverPhone);
            extra.put("subDriverName", car.subDriverName);
            extra.put("subDriverPhone", car.subDriverPhone);
            info.put("carId", car.carId);
            info.put("carNum", car.carNum);
            info.putAll(extra);
            info.put("messageExtra", EXTRA_GSON.toJson(extra));
        }
        return info;
    }
}
