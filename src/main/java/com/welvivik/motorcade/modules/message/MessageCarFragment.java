/*
 * Shows a paged list of fleet messages per vehicle, fetched 20 at a time through MessageLogic and
 * appended to a QuickAdapter. Each view creation and each MessageChangedEvent clears the list and
 * restarts at page 1, while scrolling to the last row fetches the next page until page_total is
 * reached. A generation counter bumped on every page-1 load discards replies from a superseded
 * refresh. Tapping a row marks it read locally, asks the server to mark the vehicle read (which
 * then posts MessageNumEvent), and opens MessageDetailActivity with the driver names and phones.
 * The fragment stays registered on the event bus from onCreate until onDestroy.
 */
package com.welvivik.motorcade.modules.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.push.PushMessage;
import com.welvivik.motorcade.modules.home.IMainView;
import com.welvivik.motorcade.modules.message.entity.TeamMessage1;
import com.welvivik.motorcade.modules.message.event.MessageChangedEvent;
import com.welvivik.motorcade.modules.message.event.MessageNumEvent;
import com.welvivik.motorcade.modules.message.logic.MessageLogic;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 车队信息
 */

public class MessageCarFragment extends BaseFragment {
    private static final String TAG = "MessageCarFragment";
    private View rootView;
    private PullToRefreshListView listview1;
    /**
     * Used for send times that fall on any day other than today.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * A literal today prefix followed by hour and minute, used when the send time is on the
     * current calendar day.
     */
    private SimpleDateFormat mSimpleDateFormatNow = new SimpleDateFormat("今天HH:mm", Locale.getDefault());
    private IMainView mainView;
    private QuickAdapter<TeamMessage1.TeamMessaageInfo> adapter;
    /**
     * Kept as text because the request takes paging values as strings, like currentPage + "".
     */
    private static final String pageSize = "20";
    /**
     * 1-based index of the page to request next; 1 means a fresh list.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest accepted reply; while it is 0, scrolling to the end requests
     * nothing more.
     */
    private int pageTotal = 0;
    /**
     * Incremented on every page-1 load so that replies can be matched to the refresh that asked
     * for them.
     */
    private int loadGeneration = 0;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private MyHandler myHandler;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof IMainView) {
            mainView = (IMainView) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime, including times without a view.
        EventBusManager.register(this);
        super.onCreate(savedInstanceState);
        mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view survives view recreation, so initView and the handler are set up once.
        // The list is still cleared and reloaded from page 1 on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_car_fragment, null);
            initView();
            myHandler = new MyHandler(this);
        }
        currentPage = 1;
        adapter.clear();
        loadMessage();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The handler is cleared and dropped, then the progress indicator is released and the bus
        // subscription removed.
        if (myHandler != null) {
            myHandler.clear();
            myHandler = null;
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    private void loadMessage() {
        // Only a fresh load starts a new generation. Later pages reuse the current one, so their
        // replies are accepted into the same list.
        if (currentPage == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        MessageLogic.getTeamMessageList1(getActivity(), currentPage + "", pageSize, mProgressDialogIndicator, new CommonCallback<TeamMessage1>() {
            @Override
            public void onSuccess(TeamMessage1 messsageBodyObject, CommonMessage message, String bHeader) {
                // Example: a refresh starts generation 1, then a MessageChangedEvent starts
                // generation 2 before the first reply arrives. The late reply carries 1, which
                // does not match 2, so it is dropped instead of being appended to the new list.
                if (generation == loadGeneration) {
                    callback.onSuccess(messsageBodyObject, message, bHeader);
                }
            }
        });
    }

    CommonCallback<TeamMessage1> callback = new CommonCallback<TeamMessage1>() {
        @Override
        public void onSuccess(TeamMessage1 messsageBodyObject, CommonMessage message, String bHeader) {
            // A reply without a list leaves pageTotal and the rows unchanged. Otherwise rows are
            // appended and never replaced, which is why each page-1 load clears the adapter first.
            if (messsageBodyObject != null && messsageBodyObject.list != null) {
                    pageTotal = messsageBodyObject.page_total;
                    adapter.addAll(messsageBodyObject.list);
            }
        }
    };

    private void initView() {
        listview1 = (PullToRefreshListView) rootView.findViewById(R.id.listview1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indices, so position 0 and positions
                // past the data are ignored; position 1 maps to adapter item 0.
                if (position > 0 && position <= adapter.getCount()) {
                    TeamMessage1.TeamMessaageInfo info = adapter.getItem(position - 1);
                    // Setting readFlag to "2" and re-setting the item rebinds the row. That hides
                    // its unread badge, because the badge needs readFlag "1".
                    info.readFlag = "2";
                    adapter.set(position - 1, info);
                    onMessageClick(info);
                }
            }
        });

        listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops at the reported total. With pageTotal 3, pages 2 and 3 are
                // requested and then nothing more.
                if (currentPage < pageTotal) {
                    currentPage++;
                    loadMessage();
                    listview1.onRefreshComplete();
                }
            }
        });
        adapter = new QuickAdapter<TeamMessage1.TeamMessaageInfo>(getActivity(), R.layout.message_car_fragment_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, TeamMessage1.TeamMessaageInfo item) {
                try {
                    // Driver names come from the item's own fields when non-empty, otherwise from
                    // the JSON in messageExtra, otherwise the placeholder. A JSON value that is
                    // the text "null" also falls back to the placeholder.
                    String mainDriverName = "无", subDriverName = "无";
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.messageExtra)) {
                            JSONObject obj = new JSONObject(item.messageExtra);
                            if (obj.has("mainDriverName") && !TextUtils.isEmpty(obj.getString("mainDriverName"))) {
                                mainDriverName = obj.getString("mainDriverName");
                                if (TextUtils.isEmpty(mainDriverName) || TextUtils.equals(mainDriverName, "null")) {
                                    mainDriverName = "无";
                                }
                            }
                            if (obj.has("subDriverName") && !TextUtils.isEmpty(obj.getString("subDriverName"))) {
                                subDriverName = obj.getString("subDriverName");
                                if (TextUtils.isEmpty(subDriverName) || TextUtils.equals(subDriverName, "null")) {
                                    subDriverName = "无";
                                }
                            }
                        }

                        String date = isTodayString(item.sendTime);
                        helper.setText(R.id.textview_message_date, date);
                        helper.setText(R.id.textview_message_title, TextUtils.isEmpty(item.carNum) ? "" : item.carNum);
                        helper.setText(R.id.textview_message_content, TextUtils.isEmpty(item.content) ? "" : item.content);
                        helper.setText(R.id.tv_mainDriver, TextUtils.isEmpty(item.mainDriverName) ? mainDriverName : item.mainDriverName);
                        helper.setText(R.id.tv_subDriver, TextUtils.isEmpty(item.subDriverName) ? subDriverName : item.subDriverName);
                        helper.setVisible(R.id.textview_message_title, TextUtils.isEmpty(item.carNum) ? false : true);
                        // The count badge shows only for rows with a positive unread count that
                        // are still flagged "1".
                        if (item.unReadCount > 0 && TextUtils.equals(item.readFlag, "1")) {
                            helper.setVisible(R.id.tv_msgNum, true);
                            helper.setText(R.id.tv_msgNum, item.unReadCount + "");
                        } else {
                            helper.setVisible(R.id.tv_msgNum, false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as unparseable messageExtra, is logged, and the
                    // remaining setters for that row are skipped.
                    LogUtil.i(TAG, e.toString());
                }
            }
        };
        listview1.setAdapter(adapter);
    }

    CommonCallback<String> SetIsReadCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage message, String bHeader) {
            // Posting MessageNumEvent after the server confirms lets other subscribers refresh
            // their unread counts.
            MessageNumEvent event = new MessageNumEvent();
            EventBusManager.post(event);
        }
    };

    private void setIsRead(String id) {
        MessageLogic.setMessageIsRead(getActivity(), 1, id, mProgressDialogIndicator, SetIsReadCallback);
    }

    private void onMessageClick(TeamMessage1.TeamMessaageInfo item) {
        // The server call is made only when there is a car id and a positive unread count. The
        // detail screen opens either way, as long as the phones can be read.
        if (item.carId != null && item.unReadCount > 0) {
            setIsRead(item.carId);
        }
        try {
            // Both phone keys are required. If messageExtra fails to parse or lacks either key,
            // the exception is logged and neither the detail screen nor the analytics event fires.
            JSONObject obj = new JSONObject(item.messageExtra);
            String mainDriverPhone = obj.getString("mainDriverPhone");
            String subDriverPhone = obj.getString("subDriverPhone");
            MessageDetailActivity.startActivity(getContext(), item.carId, item.carNum, item.mainDriverName, mainDriverPhone, item.subDriverName, subDriverPhone);
            UmengAgent.onEvent(getActivity(), "tongji_taiozhuan");
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
    }

    private String isTodayString(long sevTime) {
        String hintString;
        // Non-positive times produce the unknown label instead of a date.
        if (sevTime > 0) {
            Calendar now = Calendar.getInstance();
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(sevTime);

            // Uses the device's default calendar and time zone. For example, 09:05 on the current
            // day formats with the today prefix, while the same time yesterday gets the full date.
            if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                    && now.get(Calendar.MONTH) == time.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH)) { // 事件是今天
                hintString = mSimpleDateFormatNow.format(time.getTime());
            } else {
                hintString = mSimpleDateFormat1.format(time.getTime());
            }
        } else {
            hintString = "未知";
        }
        return hintString;
    }

    /**
     * Runs on the main looper and reaches the fragment only through getInnerObject, doing nothing
     * once that returns null.
     */
    private static class MyHandler extends SafeHandler<MessageCarFragment> {

        private static final int MSG_CLEAR_BADGE = 1;

        MyHandler(MessageCarFragment fragment) {
            super(fragment, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            MessageCarFragment messageFragment = getInnerObject();
            if (messageFragment != null) {
                int action = msg.what;
                if (action == MSG_CLEAR_BADGE) {
                    LogUtil.d(TAG, "handleMessage MSG_CLEAR_BADGE");
                    if (messageFragment.getActivity() != null && !messageFragment.getActivity().isFinishing()) {
                        if (messageFragment.mainView != null && messageFragment.mainView.getCurrentTab() == 3) {
                        }
                    }
                }
            }
        }

    }

    private void doClearBadge() {
        if (mainView != null && mainView.getCurrentTab() == 3) { // 且针对当前是消息的tab有效
            // Removing any pending message first means repeated calls within 1500 ms leave only
            // the last one queued.
            myHandler.removeMessages(MyHandler.MSG_CLEAR_BADGE);
            Message msg = myHandler.obtainMessage(MyHandler.MSG_CLEAR_BADGE);
            myHandler.sendMessageDelayed(msg, 1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageChangedEvent e) {
        // Resets to page 1 and reloads unless the host activity is finishing.
        if (!getActivity().isFinishing()) {
            currentPage = 1;
            adapter.clear();
            loadMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushMessage event) {
    }

}
