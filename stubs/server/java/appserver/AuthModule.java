/*
 * Stand-in for the app's web server (see AppServer): the certification endpoints (truck-owner review,
 * Lujing certification, the unified goods-source info and the goods-source status check). Each user has one
 * record per kind, seeded from stubs/server/seed/auth.json; the save endpoints store the fields they are
 * given, the submit endpoints check the record and put it under review (no reviewer approves it here).
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class AuthModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final String GOODS = "/api/ni/goods/";
    /** What a truck-owner review needs, as submitTruckUserReview names it. */
    private static final String[] TRUCK_FIELDS = {"realName", "identityNo", "userPhoto", "drivingLicenseUrl",
            "plateType", "vehicleNo", "vehicleLong", "vehicleType", "vehicleWeight", "vehicleLicenseUrl"};
    /** The parts of a Lujing certification, each with its own status. */
    private static final String[] LUJING_PARTS = {"nameValidStatus", "memberPhotoValidStatus", "idCardValidStatus",
            "drivingLicenseValidStatus", "vehicleLicenseValidStatus"};

    static class Seed {
        Map<String, JsonObject> truck;
        Map<String, JsonObject> lujing;
        Map<String, JsonObject> unified;
    }

    private final Sessions sessions;
    private final Map<String, JsonObject> truck = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> lujing = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> unified = new ConcurrentHashMap<>();

    AuthModule(Sessions sessions) {
        this.sessions = sessions;
        Seed seed = AppServer.seed("auth", Seed.class);
        truck.putAll(seed.truck);
        lujing.putAll(seed.lujing);
        unified.putAll(seed.unified);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "userReviewInfo", call -> Collections.singletonMap("detail", truck(call)));
        routes.put(TOCAPP + "submitTruckUserReview", this::submitTruckUserReview);
        routes.put(TOCAPP + "hcbSaveAuthInfo", call -> save(call, truck(call)));
        routes.put(TOCAPP + "validateUserInfoTruck", call -> {
            submit(call, truck(call), "realName", "identityNo").addProperty("flowStatus", "1");
            return null;
        });
        routes.put(TOCAPP + "validateUserStatus/", call -> Collections.singletonMap("status",
                Integer.parseInt(truck(call).get("flowStatus").getAsString())));
        routes.put(TOCAPP + "getUserInfoStatus", this::lujing);
        routes.put(TOCAPP + "saveUserInfo", call -> save(call, lujing(call)));
        routes.put(TOCAPP + "validateUserInfo", this::validateLujing);
        routes.put(GOODS + "getUnifiedUserInfoForGoodsSource", this::unified);
        routes.put(GOODS + "saveUnifiedUserInfoForGoodsSource", call -> save(call, unified(call)));
        routes.put(GOODS + "validateUnifiedUserInfoForGoodsSource", call -> {
            submit(call, unified(call), "realName", "identityNo");
            return null;
        });
    }

    /** The truck-owner review: flowStatus 0 none, 1 under review, 2 refused (thirdReviewReason), 3 passed. */
    private JsonObject truck(Call call) throws Refusal {
        return truck.computeIfAbsent(sessions.userId(call), id -> record("flowStatus", "0"));
    }

    /** Lujing: validStatus 1 not added, 2 under review, 3 refused, 4/5 passed; the parts likewise. */
    private JsonObject lujing(Call call) throws Refusal {
        return lujing.computeIfAbsent(sessions.userId(call), id -> {
            JsonObject record = record("validStatus", 1);
            for (String part : LUJING_PARTS) {
                record.addProperty(part, 1);
            }
            return record;
        });
    }

    /** The unified info for goods sources; initial is 1 once the user has submitted any certification. */
    private JsonObject unified(Call call) throws Refusal {
        return unified.computeIfAbsent(sessions.userId(call), id -> record("initial", 0));
    }

    private static JsonObject record(String status, Object value) {
        JsonObject record = new JsonObject();
        record.add(status, AppServer.GSON.toJsonTree(value));
        return record;
    }

    /** Stores each field given (the app sends one field=value at a time). */
    private Object save(Call call, JsonObject record) {
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if (!param.getKey().equals("token")) {
                record.addProperty(param.getKey(), param.getValue());
            }
        }
        return null;
    }

    /** Refuses a record that lacks a required field; else marks the user as having submitted. */
    private JsonObject submit(Call call, JsonObject record, String... required) throws Refusal {
        for (String field : required) {
            JsonElement value = record.get(field);
            if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
                throw new Refusal(507, "认证资料不完整，缺少 " + field);
            }
        }
        unified(call).addProperty("initial", 1);
        return record;
    }

    private Object submitTruckUserReview(Call call) throws Refusal {
        JsonObject record = truck(call);
        for (String field : TRUCK_FIELDS) {
            record.addProperty(field, call.require(field));
        }
        record.addProperty("flowStatus", "1");
        record.remove("thirdReviewReason");
        submit(call, record);
        return null;
    }

    private Object validateLujing(Call call) throws Refusal {
        JsonObject record = submit(call, lujing(call), "realName", "identityNo");
        record.addProperty("validStatus", 2);
        for (String part : LUJING_PARTS) {
            int status = record.get(part).getAsInt();
            if (status != 4 && status != 5) {
                record.addProperty(part, 2);
            }
        }
        return null;
    }
}
