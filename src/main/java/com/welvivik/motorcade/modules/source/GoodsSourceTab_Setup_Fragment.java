/*
 * Shows the user's followed routes in a list, plus a switch for push alerts on new goods sources.
 * The view is built once and cached in rootView. Creating it loads the route list, and the add and
 * delete buttons open activities whose OK results trigger a reload. The switch listener is
 * attached only between onStart and onStop, and each programmatic change goes through
 * resetSwichViewCheck, which detaches the listener during the change so a reset cannot reopen the
 * confirm dialog or send a request. Each of the three network calls keeps its handle in a field,
 * so a new call cancels the previous one of its kind and onDestroy cancels all of them.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.entity.PushAlertEnableBean;
import com.welvivik.motorcade.modules.source.logic.FollowLine;
import com.welvivik.motorcade.modules.source.logic.GoodSourceManager;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.EmptyViewHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class GoodsSourceTab_Setup_Fragment extends BaseFragment {
    private static final String TAG = "GoodsSourceTab_Setup_Fragment";
    /**
     * Holds the followed routes; bindListView replaces its contents and item clicks read from it
     * by position.
     */
    private QuickAdapter<FollowLine.ListBean> adapter;
    private ViewGroup rootView;
    private ListView listview1;
    private View row_switch1;
    private TextView emptyView1;
    private Switch switch1;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Handles of in-flight requests, one per kind; each is cancelled before being replaced and
     * again in onDestroy, so an older response of the same kind is not delivered after a newer
     * request was sent.
     */
    private OkNetCall commonRequest_setGoodSourcePushAlertEnable, commonRequestFollowLineList, commonRequest_loadGoodSourcePushAlertEnable;
    /**
     * Request codes that onActivityResult matches; an OK result for either one reloads the list.
     */
    private static final int REQUEST_CODE_ADD_FLOW_LINE = 1;
    private static final int REQUEST_CODE_DELETE_FLOW_LINE = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view on later calls keeps the list, adapter and listeners, and
        // skips reloading data when the fragment's view is recreated.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.source_tab_setup_fragment, null);
            listview1 = (ListView) rootView.findViewById(R.id.listview1);
            row_switch1 = rootView.findViewById(R.id.row_switch1);
            // The switch row starts hidden, and both branches of bindListView keep it hidden.
            row_switch1.setVisibility(View.GONE);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAgent.onEvent(getActivity(), "huoyuan_peihuo_tianjiaxianlu");
                    startActivityForResult(new Intent(getActivity(), FlowlineAddActivity.class), REQUEST_CODE_ADD_FLOW_LINE);
                }
            });
            rootView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), FlowlineDeleteActivity.class), REQUEST_CODE_DELETE_FLOW_LINE);
                }
            });
            mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
            switch1 = (Switch) rootView.findViewById(R.id.switch1);
            // Sets the switch from the locally stored setting before onStart attaches the
            // user-change listener.
            resetSwichViewCheck();
            initListView();
            loadData();
            UmengAgent.onEvent(getActivity(), "huoyuan_peihuo");
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached here and removed in onStop, so the switch reacts to user changes only while the
        // fragment is started.
        if (switch1 != null)
            switch1.setOnCheckedChangeListener(mOnCheckedChangeListenerCompoundButton);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (switch1 != null)
            switch1.setOnCheckedChangeListener(null);
    }

    /**
     * Turning alerts on sends the request at once; turning them off first asks for confirmation,
     * and the negative button or a cancel puts the switch back to the stored value.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListenerCompoundButton = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                sendAlertEnableRequest(isChecked);
            } else {
                AlertDialog dialog1 = new AlertDialog.Builder(getContext()).
                        setMessage(R.string.ALERT_SOURCE_PUSH_ALERT_ENABLE).setCancelable(true).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetSwichViewCheck();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resetSwichViewCheck();
                    }
                }).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendAlertEnableRequest(isChecked);
                            }
                        }).create();
                // Touching outside cannot dismiss the dialog, so it ends only through a button or
                // a cancel such as the back key, and each of these paths is handled.
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
            }
        }
    };

    /**
     * Cancels any earlier update, then sends the new state. On success it fetches the state from
     * the server and re-applies the local setting to the switch. On failure it reverts the switch
     * to the local setting.
     */
    private void sendAlertEnableRequest(final boolean isChecked) {
        if (commonRequest_setGoodSourcePushAlertEnable != null) commonRequest_setGoodSourcePushAlertEnable.cancel();
        commonRequest_setGoodSourcePushAlertEnable = GoodSourceManager.setGoodSourcePushAlertEnable(getContext(), isChecked, null, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Skips the follow-up fetch once the host activity is gone or finishing.
                if ((getActivity() == null || getActivity().isFinishing()))
                    return;
                loadPushAlertEnable();
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // With no activity attached it returns true and leaves the view alone; otherwise
                // the switch is reset and the default failure handling runs.
                if ((getActivity() == null))
                    return true;
                if (switch1 != null) {
                    resetSwichViewCheck();
                }
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }

    /**
     * Posts the update to the switch's message queue and removes the listener around setChecked,
     * so the programmatic change does not fire onCheckedChanged and loop back into a request or
     * dialog. Example: the stored value is true, the user turns the switch off, then taps the
     * negative button, and the switch goes back to on without a new request.
     */
    private void resetSwichViewCheck() {
        if (switch1 != null)
            switch1.post(new Runnable() {
                @Override
                public void run() {
                    switch1.setOnCheckedChangeListener(null);
                    switch1.setChecked(GoodSourceManager.getGoodSourcePushAlertEnableLocal());
                    switch1.setOnCheckedChangeListener(mOnCheckedChangeListenerCompoundButton);
                }
            });
    }

    private void loadPushAlertEnable() {
        if (commonRequest_loadGoodSourcePushAlertEnable != null)
            commonRequest_loadGoodSourcePushAlertEnable.cancel();
        // Once the server reply arrives, the switch is refreshed from the local setting; failures
        // use the callback's default handling.
        commonRequest_loadGoodSourcePushAlertEnable = GoodSourceManager.syncGoodSourcePushAlertEnable(getContext(), new CommonCallback<PushAlertEnableBean>() {
            @Override
            public void onSuccess(PushAlertEnableBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if ((getActivity() == null || getActivity().isFinishing()))
                    return;
                resetSwichViewCheck();
            }
        });
    }

    private void initListView() {
        listview1.setOnItemClickListener(mOnItemClickListener_list);
        adapter = new QuickAdapter<FollowLine.ListBean>(getActivity(), R.layout.source_tab_setup_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FollowLine.ListBean item) {
                if (item != null) {
                    helper.setText(R.id.textview_address_begin1, item.fromAddress);
                    helper.setText(R.id.textview_address_end1, item.toAddress);
                    StringBuilder sb = new StringBuilder();
                    // Builds the car label as body type followed by length. Examples: an empty
                    // carStructRequire with carLength "9.6" gives "不限 9.6米"; a carLength of "不限"
                    // is appended without the 米 suffix; an empty or null carLength gives "不限".
                    sb.append(TextUtils.isEmpty(item.carStructRequire) ? "不限 " : item.carStructRequire + " ");
                    if ("不限".equals(item.carLength)) {
                        sb.append(item.carLength);
                    } else {
                        sb.append(TextUtils.isEmpty(item.carLength) ? "不限" : item.carLength + "米");
                    }
                    helper.setText(R.id.textview_car_length, sb.toString());
                    // The badge shows only for positive counts and caps at 99: a count of 150
                    // shows "99", 7 shows "7", and 0 hides it.
                    helper.setVisible(R.id.textview_read_alert, item.goodsSourceCount > 0);
                    helper.setText(R.id.textview_read_alert, item.goodsSourceCount > 99 ? "99" : "" + item.goodsSourceCount);
                }
            }
        };
        listview1.setAdapter(adapter);
    }
    /**
     *   1. 列表项目点击
     */
    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UmengAgent.onEvent(getActivity(), "huoyuan_peihuo_xiangqing");
            FollowLine.ListBean item = adapter.getItem(position);
            // The whole route item is passed as the "source_list_item" extra, so
            // FollowLine.ListBean has to be Serializable or Parcelable for putExtra to accept it.
            startActivity(new Intent(getActivity(), GoodsSourceByLineActivity.class).putExtra("source_list_item", item));
        }
    };

    /**
     * Cancels the previous list request, then fetches the followed routes, handing the progress
     * indicator to the request. It binds lists.list only while an activity is attached; a failure
     * is only logged and returns false.
     */
    public void loadData() {
        LogUtil.d(TAG, "invoke firstLoadData");
        if (commonRequestFollowLineList != null)
            commonRequestFollowLineList.cancel();
        commonRequestFollowLineList = GoodsSourceWebRequest.getFollowLineList(getContext(), mProgressDialogIndicator, new CommonCallback<FollowLine>() {
            @Override
            public void onSuccess(FollowLine lists, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                             bindListView(lists.list);
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                Log.e("oknet","货源配送列表异常");
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from either the add screen or the delete screen reloads the full list; any
        // other result goes to the superclass.
        if (requestCode == REQUEST_CODE_ADD_FLOW_LINE && resultCode == Activity.RESULT_OK) {
            loadData();
        }else if(requestCode == REQUEST_CODE_DELETE_FLOW_LINE && resultCode == Activity.RESULT_OK){
            loadData();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showEmptyView() {
        // The empty view is created only once; later empty results reuse the one already attached
        // to the list.
        if (listview1.getEmptyView() == null) {
            emptyView1 = EmptyViewHelper.setTextEmptyViewForListView(getContext(), listview1, "暂无关注路线");
        }
    }

    public void bindListView(List<FollowLine.ListBean> list) {
        // A null or empty list clears the adapter and shows the empty view. Otherwise the contents
        // are cleared before the new items are added, so a reload does not duplicate routes.
        if (list == null || list.size() == 0) {
            if (adapter != null) adapter.clear();
            showEmptyView();
            if (row_switch1 != null)
                row_switch1.setVisibility(View.GONE);
        } else {
            adapter.clear();
          adapter.addAll(list);
            if (row_switch1 != null)
                row_switch1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (commonRequest_setGoodSourcePushAlertEnable != null)
            commonRequest_setGoodSourcePushAlertEnable.cancel();
        if (commonRequestFollowLineList != null)
            commonRequestFollowLineList.cancel();
        if (commonRequest_loadGoodSourcePushAlertEnable != null)
            commonRequest_loadGoodSourcePushAlertEnable.cancel();
        if (mProgressDialogIndicator != null)
            mProgressDialogIndicator.release();
        super.onDestroy();
    }
}
