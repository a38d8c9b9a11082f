/*
 * Stand-in for the app's web server (see AppServer): the IM side that the NetEase IM stand-in
 * (stubs/java com.netease.nimlib.sdk.NIMClient) talks to for the customer-service chat. Every account
 * has a mailbox: /nim/send puts a message from the logged-in user (token) into a service account's
 * mailbox, /nim/receive empties the logged-in user's mailbox. /nim/agent/send and /nim/agent/receive
 * are the customer-service agent's side, for the service accounts of stubs/server/seed/im.json.
 */
package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class ImModule implements AppServer.Module {

    static class Message {
        String fromAccount;
        String content;
        long time;
    }

    static class Seed {
        List<String> serviceAccounts;
    }

    private final Sessions sessions;
    private final Set<String> serviceAccounts;
    private final Map<String, List<Message>> mailboxes = new HashMap<>();

    ImModule(Sessions sessions) {
        this.sessions = sessions;
        serviceAccounts = new HashSet<>(AppServer.seed("im", Seed.class).serviceAccounts);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/nim/send", call -> {
            String to = call.require("to");
            if (!serviceAccounts.contains(to)) {
                throw new Refusal(508, "客服帐号不存在");
            }
            deliver(sessions.userId(call), to, call.require("content"));
            return null;
        });
        routes.put("/nim/receive", call -> take(sessions.userId(call)));
        routes.put("/nim/agent/send", call -> {
            deliver(agent(call), call.require("to"), call.require("content"));
            return null;
        });
        routes.put("/nim/agent/receive", call -> take(agent(call)));
    }

    private String agent(Call call) throws Refusal {
        String agent = call.require("agent");
        if (!serviceAccounts.contains(agent)) {
            throw new Refusal(508, "客服帐号不存在");
        }
        return agent;
    }

    private synchronized void deliver(String from, String to, String content) {
        Message message = new Message();
        message.fromAccount = from;
        message.content = content;
        message.time = System.currentTimeMillis();
        mailboxes.computeIfAbsent(to, account -> new ArrayList<>()).add(message);
        AppServer.log("im " + from + " -> " + to + ": " + content);
    }

    private synchronized List<Message> take(String account) {
        List<Message> messages = mailboxes.remove(account);
        return messages == null ? new ArrayList<Message>() : messages;
    }
}
