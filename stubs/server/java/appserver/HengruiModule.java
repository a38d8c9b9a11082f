/*
 * Stand-in for the app's web server (see AppServer): the vehicle affiliation service (www.truckservice.example).
 * Its automatic log-in (URLs.HENG_RUI, affiliatedAutoLogin), which the affiliation home page calls with the app's
 * token, opens a session for the user (Sessions) and answers its token with the user's name and phone; the service
 * pages (local assets, www/hengrui) carry that token. They send applications (affiliatedSubmit: the service and the
 * fields an application of it needs) and list the user's applications of a service, newest first (affiliatedList);
 * each service keeps its own applications per user, in memory. The pages' requests go through the app's
 * RequestBuilder, which adds the app's own token as a form field, and Call reads the form after the query: so here
 * it is the app's token, of the same user, that the session is looked up by.
 */
package appserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class HengruiModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Each service (as its add page submit_<service> names it) and the fields an application of it needs. */
    private static final Map<String, String[]> SERVICES = Map.of(
            "insurance", new String[]{"plateNo", "name", "phone", "insuranceType"},
            "maintenance", new String[]{"plateNo", "name", "phone", "maintainDate"},
            "driving_license", new String[]{"plateNo", "name", "phone", "inspectDate"},
            "operation", new String[]{"plateNo", "name", "phone", "permitNo", "inspectDate"},
            "transfer", new String[]{"owner", "car", "name", "phone"},
            "car_rollout", new String[]{"plateNo", "name", "phone", "destination"},
            "car_scrap", new String[]{"plateNo", "name", "phone", "reason"},
            "fill", new String[]{"plateNo", "name", "phone", "fillType"});

    private final Sessions sessions;
    private final UserModule users;
    /** The applications, newest first, by service and user ("service userId"). */
    private final Map<String, List<Map<String, String>>> applications = new HashMap<>();

    HengruiModule(Sessions sessions, UserModule users) {
        this.sessions = sessions;
        this.users = users;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "affiliatedAutoLogin", this::autoLogin);
        routes.put(TOCAPP + "affiliatedSubmit", this::submit);
        routes.put(TOCAPP + "affiliatedList", this::list);
    }

    private Object autoLogin(Call call) throws Refusal {
        UserModule.User user = users.byId(sessions.userId(call));
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", sessions.open(user.userId));
        session.put("name", user.name);
        session.put("phone", user.phone);
        return session;
    }

    /** Stores the application with its time; refuses (507) a field the service needs that is missing or empty. */
    private synchronized Object submit(Call call) throws Refusal {
        List<Map<String, String>> list = applications(call);
        Map<String, String> application = new LinkedHashMap<>();
        application.put("time", LocalDateTime.now().format(DATE_TIME));
        for (String field : SERVICES.get(call.param("service"))) {
            application.put(field, call.require(field));
        }
        list.add(0, application);
        return null;
    }

    private synchronized Object list(Call call) throws Refusal {
        return new ArrayList<>(applications(call));
    }

    /** The user's applications of the call's service; refuses an unknown service (507) or token (509). */
    private List<Map<String, String>> applications(Call call) throws Refusal {
        String service = call.require("service");
        if (!SERVICES.containsKey(service)) {
            throw new Refusal(507, "没有这项服务 " + service);
        }
        return applications.computeIfAbsent(service + " " + sessions.userId(call), key -> new ArrayList<>());
    }
}
