/*
 * Stand-in for the NetEase IM SDK's IMMessage (com.netease.nimlib.sdk.msg.model), which is not served:
 * a text message of a one-to-one session (sessionId is the peer's account).
 */
package com.netease.nimlib.sdk.msg.model;

public class IMMessage {
    private final String sessionId;
    private String fromAccount;
    private final String content;

    public IMMessage(String sessionId, String fromAccount, String content) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }
}
