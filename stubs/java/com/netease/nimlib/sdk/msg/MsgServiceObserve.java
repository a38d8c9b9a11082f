/*
 * Stand-in for the NetEase IM SDK's MsgServiceObserve (com.netease.nimlib.sdk.msg), which is not
 * served: called members only (see NIMClient).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
