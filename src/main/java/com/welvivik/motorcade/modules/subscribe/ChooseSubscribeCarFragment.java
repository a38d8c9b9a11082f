/*
 * Shows the user's cars in a list fetched with CarWebRequest.queryRealTimeCarList, and hands the
 * tapped car back to the calling activity. The selection is returned as the "car" extra with
 * RESULT_OK, and then the activity finishes. The view and adapter are built once in onCreateView
 * and kept in fields, and onStart loads data only while the adapter has no rows. An empty result
 * goes to the host's showEmptyView when the host implements IMyCarListView. onDestroy cancels any
 * pending request and releases the progress indicator.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.IMyCarListView;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * 预约保养: (选择车牌号)页面
 */
public class ChooseSubscribeCarFragment extends TitlebarFragment {
    private static final String TAG = "ChooseSubscribeCar";
    private View rootView;
    /**
     * Passed to the car-list request and released in onDestroy; it is created in onCreateView, so
     * onDestroy relies on the view having been built.
     */
    private ProgressDialogIndicator mProgressDialogIndicator;
    private QuickAdapter<RealTimeCarListBundle.CarInfoItem> adapter;
    private ListView listview1;
    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null and an empty result shows nothing.
     */
    private IMyCarListView iMyCarListView;
    /**
     * Holds the in-flight list request, so a reload or onDestroy can cancel it.
     */
    private OkNetCall commonRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so when the view is recreated the same inflated tree and adapter
        // come back with the rows loaded earlier still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.choosecar_list_fragment, null);
            listview1 = (ListView) rootView.findViewById(R.id.listview1);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            listview1.setOnItemClickListener(mOnItemClickListener_list);
            adapter = new QuickAdapter<RealTimeCarListBundle.CarInfoItem>(getActivity(), R.layout.choosecar_list_fragment_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, RealTimeCarListBundle.CarInfoItem item) {
                    if (item != null) {
                        // A null or empty plate or brand is shown as "未知" instead of a blank row.
                        helper.setText(R.id.textview_title, TextUtils.isEmpty(item.carCode) ? "未知" : item.carCode);
                        helper.setText(R.id.tv_brandname, (TextUtils.isEmpty(item.brandName))?"未知":item.brandName);
                        // Main and secondary driver names each go through getStrMaxLength so long
                        // names cannot stretch the row.
                        helper.setText(R.id.textview_desc, String.format("主：%s    副：%s", getStrMaxLength(item.mastDriver), getStrMaxLength(item.slaveDriver)));
                    }
                }
                // Returns "无" for a null or empty name, the whole name when it has six characters
                // or fewer, and otherwise the first six characters followed by "...". For example,
                // an eight-character name shows its first six characters plus "...".
                public  String getStrMaxLength(String name) {
                    String str = "无";
                    if(TextUtils.isEmpty(name)){
                        return str;
                    }
                            if(name.length() > 6){
                                str = String.format("%s...",name.substring(0,6));
                            }else{
                                str = name;
                            }

                    return str;
                }
            };
            listview1.setAdapter(adapter);
        }
        return rootView;
    }


    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RealTimeCarListBundle.CarInfoItem item = adapter.getItem(position);
            Intent intent = new Intent();
            // The caller reads the chosen car from the "car" extra of the result intent.
            intent.putExtra("car", item);
            getTitlebarActivity().setResult(Activity.RESULT_OK,intent);
            getTitlebarActivity().finish();
        }
    };

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible again; this check skips the request
        // when rows are already shown, so returning to the screen keeps the list without
        // refetching.
        if (adapter == null || adapter.getCount() == 0) {
            loadCarListData();
        }
        super.onStart();
    }

    private void loadCarListData() {
        // Cancelling the previous request keeps a late response from an older load from landing
        // after the newer one.
        if(commonRequest!=null){
            commonRequest.cancel();
        }

        commonRequest=  CarWebRequest.queryRealTimeCarList(getActivity(), "", mProgressDialogIndicator, new CommonCallback<RealTimeCarListBundle>(){
            @Override
            public void onSuccess(RealTimeCarListBundle myCarListBundle, CommonMessage commonMessage, String allResponseString) {
                // The response can arrive after the fragment has been detached; without this check
                // the code below would run with no activity.
                if(getActivity()==null){
                    return;
                }
                // A null or empty list leaves any existing rows untouched and only asks the host
                // to show its empty view.
                if (myCarListBundle.list == null || myCarListBundle.list.size() == 0) {
                    if (iMyCarListView != null) {
                        iMyCarListView.showEmptyView();
                    }
                } else {
                    if (adapter != null){
                        // Clearing before addAll makes each successful load replace the rows
                        // instead of appending duplicates.
                        adapter.clear();
                        adapter.addAll(myCarListBundle.list);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(commonRequest!=null){
            commonRequest.cancel();
            // Set to null after cancelling, so no later call cancels a request that has already
            // ended.
            commonRequest=null;
        }
        mProgressDialogIndicator.release();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is checked with instanceof so that any activity can host this fragment, and
        // only hosts that implement the interface get empty-view callbacks.
        if (activity instanceof IMyCarListView) {
            iMyCarListView = (IMyCarListView) activity;
        }
        super.onAttach(activity);
    }


}
