/*
 * Stand-in for the app's web server (see AppServer): the log-in sessions, shared by all module areas.
 */
package appserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Sessions {
    private final Map<String, String> userIdByToken = new ConcurrentHashMap<>();

    String open(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userIdByToken.put(token, userId);
        return token;
    }

    /** The user of the call's token; refuses an unknown token with 509 (ServerErrorCode.AUTHORIZATION_FAILURE). */
    String userId(Call call) throws AppServer.Refusal {
        String userId = userIdByToken.get(call.require("token"));
        if (userId == null) {
            throw new AppServer.Refusal(509, "登录已失效，请重新登录");
        }
        return userId;
    }

    void closeAll(String userId) {
        userIdByToken.values().removeIf(userId::equals);
    }
}
