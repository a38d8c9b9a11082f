/*
 * Stand-in for the NetEase IM SDK's MessageBuilder (com.netease.nimlib.sdk.msg), which is not served:
 * a text message to a peer; sending it marks it as from the logged-in account.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, String text) {
        return new IMMessage(sessionId, null, text);
    }
}
