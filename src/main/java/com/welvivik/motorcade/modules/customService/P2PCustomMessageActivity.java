/*
 * One-to-one chat with the customer-service account over the NIM SDK. On creation it lists the
 * stored conversation, registers an observer that appends incoming messages from that account,
 * clears the unread flag and posts an event so the red dot is hidden. Sending builds a text
 * message, sends it and appends it to the list at once. onDestroy unregisters the same observer
 * instance registered in onCreate.
 */
package com.welvivik.motorcade.modules.customService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.customService.entity.InCommingServerEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 在线客服：与客服帐号的单聊。打开时清除未读（小红点），显示已收到的消息，收到新消息时追加
 */
public class P2PCustomMessageActivity extends TitlebarActivity {
    /**
     * 客服的云信帐号
     */
    public static final String SERVICE_ACCOUNT = "kefu";

    /**
     * Holds one display string per message, each prefixed with its sender label.
     */
    private ArrayAdapter<String> adapter;
    private EditText etMessage;

    /**
     * Field rather than a local object, so the same instance can be unregistered in onDestroy;
     * messages from any other session are ignored.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            for (IMMessage message : imMessages) {
                if (SERVICE_ACCOUNT.equals(message.getSessionId())) {
                    showMessage(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("在线客服");
        View rootView = View.inflate(this, R.layout.custom_service_message, null);
        ((FrameLayout) findViewById(R.id.container1)).addView(rootView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) rootView.findViewById(R.id.lv_messages)).setAdapter(adapter);
        etMessage = (EditText) rootView.findViewById(R.id.et_message);
        rootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Shows the stored conversation in the order the service returns it, before live messages
        // start arriving.
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessages(SERVICE_ACCOUNT)) {
            showMessage(message);
        }
        // true registers the observer; the matching call with false in onDestroy removes it, so
        // the activity is not kept alive after it closes.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        // 消息已查看：隐藏小红点
        CustomService.isHaveUnreadMsg = false;
        // Tells other subscribers that there are no unread service messages, so they can hide the
        // red dot.
        EventBusManager.post(new InCommingServerEvent(false));
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        super.onDestroy();
    }

    private void sendMessage() {
        // Whitespace is trimmed, so a message of only spaces is treated as empty and not sent.
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(SERVICE_ACCOUNT, text);
        NIMClient.getService(MsgService.class).sendMessage(message);
        etMessage.setText("");
        // The sent message is appended right away rather than waiting for any callback; the field
        // is cleared first.
        showMessage(message);
    }

    private void showMessage(IMMessage message) {
        // Labels a message by its sender: a message from "kefu" with content "hi" shows as
        // "客服：hi", and anything else gets the "我：" prefix.
        boolean fromService = SERVICE_ACCOUNT.equals(message.getFromAccount());
        adapter.add((fromService ? "客服：" : "我：") + message.getContent());
    }
}
