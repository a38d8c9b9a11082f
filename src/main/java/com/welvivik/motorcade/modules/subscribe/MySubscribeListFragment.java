/*
 * Shows the signed-in user's subscription work orders in a list and opens the detail screen for a
 * tapped row. The view is inflated once and kept in rootView, so a later onCreateView call returns
 * the same tree and adapter. onStart calls loadData whenever the adapter is missing or empty. The
 * response's data field is parsed for its "list" array, which replaces the adapter's rows.
 * commonRequest holds the one request in flight, so a reload or onDestroy can cancel it.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.entity.MySubscribeItem;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.CommonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscribeListFragment extends TitlebarFragment {
    private static final String TAG = MySubscribeListFragment.class.getSimpleName();
    /**
     * Built on the first onCreateView and returned unchanged afterwards, so the list and its
     * adapter survive the view being requested again.
     */
    private View rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private ListView listview1;
    /**
     * The single outstanding request; it is kept so a new load or destruction can cancel it before
     * its callback fires.
     */
    private CommonRequest commonRequest;
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private QuickAdapter<MySubscribeItem> adapter;
    private Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, listener wiring and adapter creation happen only once, on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_subscribe_list_fragment, null);
            listview1 = (ListView) rootView.findViewById(R.id.listview1);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            listview1.setOnItemClickListener(mOnItemClickListener_list);
            adapter = new QuickAdapter<MySubscribeItem>(getActivity(), R.layout.my_subscribe_list_fragment_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, MySubscribeItem item) {
                    if (item != null) {
                        helper.setText(R.id.textview_title,
                                TextUtils.isEmpty(item.serviceStationName) ? "未知" : item.serviceStationName);
                        helper.setText(R.id.textview_desc1, String.format("%s%s",
                                TextUtils.isEmpty(item.repairItemName) ? "" : item.repairItemName + "  ",
                                TextUtils.isEmpty(item.maintainItemName) ? "" : item.maintainItemName));
                        helper.setText(R.id.tv_carnumber, String.format("车牌号: %s", item.carNum));
                        helper.setText(R.id.tv_wocode, String.format("工单号: %s", item.woCode));
                        helper.setText(R.id.textview_desc2, TextUtils.isEmpty(item.createTime) ? "" : item.createTime);
                    }
                }
            };
            listview1.setAdapter(adapter);
        }
        return rootView;
    }

    private void loadData() {
        LogUtil.d(TAG, "invoke firstLoadData");
        // With no current user info, nothing is requested and the list keeps whatever it already
        // shows.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            if (commonRequest != null) {
                // Cancels the previous request so that only the newest callback updates the list.
                commonRequest.cancel();
            }
            commonRequest = SubscribeWebRequest.getMySubscribList(getActivity(), mProgressDialogIndicator,
                    new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String json, CommonMessage commonMessage, String allResponseString) {
                            // The callback can arrive after the fragment has left its activity;
                            // the update is skipped then.
                            if (getActivity() == null) return;

                            try {
                                Type beanType = new TypeToken<List<MySubscribeItem>>() {
                                }.getType();
                                // The payload is a JSON object whose "list" array holds the items;
                                // that array is turned back into text so Gson can bind it to
                                // MySubscribeItem objects.
                                JSONArray jsonArray = new JSONObject(commonMessage.data).getJSONArray("list");
                                String listData = jsonArray.toString();
                                List<MySubscribeItem> list = gson.fromJson(listData, beanType);
                                if (list != null && list.size() != 0) {
                                    // onDestroy sets adapter to null, so a late response must not
                                    // touch it.
                                    if (adapter != null) {
                                        adapter.clear();
                                        adapter.addAll(list);
                                    }
                                } else {
                                    // On an empty result the current rows are left in place and
                                    // only a message is shown.
                                    alert("暂无预约工单");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                alert("数据加载失败");
                            }
                        }
                    }
            );
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter position maps directly to the item, whose work order code is passed on
            // under the "woCode" extra.
            MySubscribeItem item = MySubscribeListFragment.this.adapter.getItem(position);
            startActivity(new Intent(getActivity(), MySubscribeInfoActivity.class).putExtra("woCode", item.woCode));
        }
    };

    @Override
    public void onStart() {
        // Loads only when nothing is shown yet, so returning to the screen does not refetch a
        // filled list.
        if (adapter == null || adapter.getCount() == 0) {
            loadData();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request before the fragment goes away, and the indicator and adapter
        // are then released.
        if (commonRequest != null) {
            commonRequest.cancel();
            commonRequest = null;
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        adapter = null;
        super.onDestroy();
    }
}
