/*
 * Stand-in for the NetEase IM SDK's MsgService (com.netease.nimlib.sdk.msg), which is not served:
 * sending a message and the local history of a session, as the chat screen uses them (see NIMClient).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    void sendMessage(IMMessage message);

    List<IMMessage> queryMessages(String sessionId);
}
