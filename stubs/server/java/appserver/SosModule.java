/*
 * Stand-in for the app's web server (see AppServer): the SOS phone book (queryUrgentCall), one list per
 * type (1 常用, 2 救援, 3 保险公司), seeded from stubs/server/seed/sos.json and paged as asked.
 */
package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class SosModule implements AppServer.Module {

    static class UrgentCall {
        String type;
        String name;
        String tel;
        String imgPath;
    }

    static class Seed {
        List<UrgentCall> urgentCalls;
    }

    private final Sessions sessions;
    private final List<UrgentCall> urgentCalls;

    SosModule(Sessions sessions) {
        this.sessions = sessions;
        urgentCalls = AppServer.seed("sos", Seed.class).urgentCalls;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/api/ni/tocapp/queryUrgentCall", this::queryUrgentCall);
    }

    private Object queryUrgentCall(Call call) throws Refusal {
        sessions.userId(call);
        String type = call.require("type");
        List<UrgentCall> ofType = new ArrayList<>();
        for (UrgentCall urgentCall : urgentCalls) {
            if (type.equals(urgentCall.type)) {
                ofType.add(urgentCall);
            }
        }
        return Pages.page(ofType, call);
    }
}
