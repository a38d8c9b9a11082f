/*
 * Shows the user's followed lines in a list and lets each one be deleted after a confirm dialog.
 * onCreateView inflates the layout once, wires the adapter and starts loadData. Tapping a row asks
 * for confirmation and calls deleteFlowline. A successful delete reloads the list through loadData
 * and sets RESULT_OK on the host activity. Both requests share the single commonRequest field, so
 * starting either cancels whichever call is still pending. Results are applied only while the
 * fragment is still attached to an activity.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.logic.FollowLine;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.EmptyViewHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class FlowLineDeleteFragment extends BaseFragment {
    private final static String TAG = "FlowLineDeleteFragment";
    private View rootView;

    /**
     * Holds the latest network call from either loadData or deleteFlowline; each new request
     * cancels the one stored here before replacing it.
     */
    private OkNetCall commonRequest;

    private TextView emptyView1;
    private ListView listview1;
    private QuickAdapter<FollowLine.ListBean> adapter;

    private ProgressDialogIndicator mProgressDialogIndicator;

    /**
     * Row taps look up the tapped bean from the adapter and, once the user confirms, delete it by
     * its id; the bean is captured as final so the dialog's button callback can use it.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final FollowLine.ListBean item = adapter.getItem(position);
            if (item != null) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFlowline(item.id);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only on the first call and returned as it is on later ones, so the
        // list setup and the first load run once per fragment instance.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.source_flow_line_delete_fragment, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            listview1 = (ListView)rootView.findViewById(R.id.listview1);
            initListView();
            loadData();
        }
        return rootView;
    }

    private void deleteFlowline(String lineID) {
        // 删除
        if(commonRequest != null) {
            commonRequest.cancel();
        }
        // On success the list is reloaded and RESULT_OK is set, so the activity that opened this
        // screen gets RESULT_OK once a deletion has gone through; nothing happens if the fragment
        // has been detached by then.
        commonRequest = GoodsSourceWebRequest.deleteFollowLine(getContext(), lineID, mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String lists, CommonMessage commonMessage, String allResponseString) {
                if(getActivity() != null) {
                    alert("删除成功");
                    UmengAgent.onEvent(getActivity(), "huoyuan_peihuo_shanchuxianlu");
                    // 重新加载数据
                    loadData();

                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });
    }

    private void initListView() {
        listview1.setOnItemClickListener(mOnItemClickListener_list);
        adapter = new QuickAdapter<FollowLine.ListBean>(getActivity(), R.layout.source_flow_line_delete_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FollowLine.ListBean item) {
                if(item != null) {
                    helper.setText(R.id.textview_address_begin1, item.fromAddress);
                    helper.setText(R.id.textview_address_end1, item.toAddress);
                    StringBuilder sb = new StringBuilder();
                    // The spec text joins the body requirement and the length with a space only
                    // when both are present, then adds the 米 unit if anything was written; e.g.
                    // "厢式" and "9.6" give "厢式 9.6米", while two empty fields leave the builder
                    // empty so "不限" is shown.
                    sb.append(TextUtils.isEmpty(item.carStructRequire) ? "": item.carStructRequire);
                    sb.append(TextUtils.isEmpty(item.carStructRequire) || TextUtils.isEmpty(item.carLength)? "" : " ");
                    sb.append(TextUtils.isEmpty(item.carLength) ? "" : item.carLength);
                    sb.append(sb.length() > 0 ? "米" : "");
                    helper.setText(R.id.textview_car_length, sb.length() == 0 ? "不限" : sb.toString());
                }
            }
        };
        listview1.setAdapter(adapter);
    }

    public void loadData() {
        LogUtil.d(TAG, "invoke firstLoadData");
        if(commonRequest != null) {
            commonRequest.cancel();
        }
        commonRequest = GoodsSourceWebRequest.getFollowLineList(getContext(), mProgressDialogIndicator, new CommonCallback<FollowLine>() {
            @Override
            public void onSuccess(FollowLine lists, CommonMessage commonMessage, String allResponseString) {
                if(getActivity() != null) {
                    // A missing or empty result clears the adapter, so stale rows disappear after
                    // the last line is deleted, and then shows the empty-state text.
                    if(lists == null || lists.list.size() == 0) {
                        if(adapter != null) {
                            adapter.clear();
                        }
                        showEmptyView();
                    } else {
                        bindListView(lists.list);
                    }
                }
            }
        });

    }

    private void showEmptyView() {
        // The empty view is attached only when the list has none yet, so repeated empty loads
        // don't create another one.
        if(listview1.getEmptyView() == null) {
            emptyView1 = EmptyViewHelper.setTextEmptyViewForListView(getContext(), listview1, "暂无关注路线");
        }
    }

    public void bindListView(List<FollowLine.ListBean> list) {
        // Replaces the adapter contents rather than appending, so each reload shows exactly the
        // list just received.
        if(adapter != null) {
            adapter.clear();
            adapter.addAll(list);
        }
    }
}
