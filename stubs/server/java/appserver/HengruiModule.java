/*
 * Stand-in for the app's web server (see AppServer): the vehicle affiliation service's automatic
 * log-in (URLs.HENG_RUI, affiliatedAutoLogin), which the affiliation home page calls with the app's
 * token: it answers a new affiliation token with the user's name and phone; the service pages carry
 * that token (the service's own pages are local assets and call nothing with it).
 */
package appserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class HengruiModule implements AppServer.Module {
    private final Sessions sessions;
    private final UserModule users;

    HengruiModule(Sessions sessions, UserModule users) {
        this.sessions = sessions;
        this.users = users;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/api/ni/tocapp/affiliatedAutoLogin", this::autoLogin);
    }

    private Object autoLogin(Call call) throws Refusal {
        UserModule.User user = users.byId(sessions.userId(call));
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", UUID.randomUUID().toString().replace("-", ""));
        session.put("name", user.name);
        session.put("phone", user.phone);
        return session;
    }
}
