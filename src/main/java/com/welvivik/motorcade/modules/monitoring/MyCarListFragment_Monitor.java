/*
 * Shows a paged list of vehicles for real-time monitoring and keeps each row's live data
 * refreshed. The scroll listener, the footer click, onStart and several EventBus events all call
 * loadCarListDataMore. That method requests the page after currentPagePostion and applies a
 * response only if it is still the next page. After a page is applied, each car on it gets its own
 * real-time query, and a handler loop re-queries every listed car every 30 seconds. A second
 * handler message polls today's statistics every 60 seconds; onStart starts both loops and onStop
 * cancels them.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.AddCarActivity;
import com.welvivik.motorcade.modules.cars.IMyCarListView;
import com.welvivik.motorcade.modules.cars.carlist.CarInfoAndAddress;
import com.welvivik.motorcade.modules.cars.carlist.MyCarListAdapter1;
import com.welvivik.motorcade.modules.cars.carlist.MyCarRealtimeInfoCallback1;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.TodayStatis;
import com.welvivik.motorcade.modules.cars.events.CarNumberChangedEvent;
import com.welvivik.motorcade.modules.cars.events.CarStateChangeEvent;
import com.welvivik.motorcade.modules.cars.events.SetCurrentCarEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.modules.monitoring.beans.ChoiceCarEvent;
import com.welvivik.motorcade.modules.subscribe.logic.EndlessRecyclerOnScrollListener;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.recyclerview.OnRecyclerViewItemClick;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆列表的fragment
 */
public class MyCarListFragment_Monitor extends TitlebarFragment {
    private static final String TAG = MyCarListFragment_Monitor.class.getSimpleName();

    /**
     * Request code for AddCarActivity; a RESULT_OK result for it reloads the list from page one.
     */
    private static final int REQUEST_CODE_ADD_CAR = 1;
    /**
     * A RESULT_OK result for this request code also reloads the list from page one in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAR_DETAIL = 2;

    /**
     * MyHandler handles both message codes, which have different values so that removeMessages can
     * cancel each loop on its own.
     */
    private static final int MESSAGE_CODE_LOAD_TODAY_CAR_INFO = 1;
    private static final int MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS = 2;
    /**
     * Delay in milliseconds between real-time refresh passes over all listed cars, 30 seconds.
     */
    private static final long INTERVAL = 30_000;


    /**
     * Set in onAttach only when the host activity implements IMyCarListView; otherwise it stays
     * null and an empty page shows no empty view.
     */
    private IMyCarListView iMyCarListView;


    private RecyclerView recyclerview1;

    private MyHandler myHandler;

    private ProgressDialogIndicator mProgressDialogIndicator;

    //用来标记当前正在加载的页
    public int currentPagePostion = 0;
    /**
     * Total record count from the last applied page response; loadCarListData resets it to 0.
     */
    public int maxRowCount;
    /**
     * A value of 0 means no page has reported a count yet, and the scroll listener then keeps
     * asking for more pages.
     */
    public int pageTotal;//总也数
    private RelativeLayout rl_search;
    private View rootView;

    /**
     * The latest list request; it is cancelled before a new page request replaces it.
     */
    private OkNetCall commonRequest;
    private MyCarListAdapter1 adapter;

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            Log.d(TAG, "onLoadNextPage  ");
            // Loads the next page only while the page count is unknown or not yet reached, e.g.
            // pageTotal 3 and currentPagePostion 3 sends no request.
            if (pageTotal == 0 || currentPagePostion < pageTotal) {
                loadCarListDataMore(currentPagePostion);
            }
        }
    };

    /**
     * A row tap opens the map screen for that car, passing its id and its carCode.
     */
    private OnRecyclerViewItemClick<CarInfoAndAddress> mOnRecyclerViewItemClick1 = new OnRecyclerViewItemClick<CarInfoAndAddress>() {

        @Override
        public void onItemClick(int positon, CarInfoAndAddress data) {
            if (data != null) {
                startActivity(new Intent(getActivity(), MonitorMapActivity.class).putExtra("carId", data.carId).putExtra("carCode", data.carInfoItem.carCode));
                if (getActivity() != null) {
                    UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing");
                }
            }
        }
    };

    /**
     * A footer click asks for the page after currentPagePostion without checking pageTotal.
     */
    private View.OnClickListener mLoadMoreFooterViewOnClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadCarListDataMore(currentPagePostion);
        }
    };


    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public MyCarListFragment_Monitor() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // fragment is stopped.
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is kept across view recreation, so the views, adapter, listeners and handler
        // are set up once per fragment instance and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_list_fragment_monitor, null);
            rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
            rl_search.setOnClickListener(OnSearchClick);
            recyclerview1 = (RecyclerView) rootView.findViewById(R.id.listview1);
            recyclerview1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerview1.setHasFixedSize(true);
            recyclerview1.addOnScrollListener(mOnScrollListener);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());


            adapter = new MyCarListAdapter1(true, mLoadMoreFooterViewOnClickListener1);
            recyclerview1.setAdapter(adapter);
            adapter.setOnItemClickListener(mOnRecyclerViewItemClick1);
            // onStart and onStop use the handler created here, so they depend on onCreateView
            // having run first.
            myHandler = new MyHandler(this);
            getTitlebar().setRightImageButton(R.drawable.ic_showmap, OnListMapClick);
            UmengAgent.onEvent(getActivity(),"jiankong");
        }
        return rootView;

    }

    /**
     * The title bar map button opens the map screen with no car extras, unlike a row tap.
     */
    View.OnClickListener OnListMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MonitorMapActivity.class);
            startActivity(intent);
            UmengAgent.onEvent(getActivity(), "jiankong_liebiao_ditu");
            UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing");
        }
    };
    View.OnClickListener OnSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), SearchCarActivity.class);
            startActivity(intent);
            UmengAgent.onEvent(getActivity(), "jiankong_sousuo");
        }
    };

    /**
     * 加载今日车辆的信息
     */
    private void loadTodayCarInfo() {
        // On success the callback returns early if the activity is gone or finishing, and shows a
        // load-failed alert when data is null.
        CarWebRequest.queryOperateStatisToday(
                getActivity(), null, new CommonCallback<TodayStatis>() {

                    @Override
                    public void onSuccess(TodayStatis data, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        if (data == null) {
                            alert("加载失败");
                            return;
                        }
                    }
                });
    }


    //跳转到添加车辆的
    private void goPage_addCar() {
        // Started for a result so that onActivityResult can reload the list when a car was added.
        UmengAgent.onEvent(getActivity(), "personal_addVehicle");
        startActivityForResult(new Intent(getActivity(),
                AddCarActivity.class), REQUEST_CODE_ADD_CAR);
    }

    //跳转到搜索车辆页面
    private void goPage_searchCar() {
        UmengAgent.onEvent(getActivity(), "jiankong_sousuo");
        startActivity(new Intent(getActivity(),
                SearchCarActivity.class));

    }

    /**
     * Full reload: resets the paging counters and clears the rows, then requests page 1 (0 + 1).
     */
    private void loadCarListData() {
        currentPagePostion = 0;
        maxRowCount = 0;

        adapter.clear();
        loadCarListDataMore(currentPagePostion);
    }

    /**
     * Requests page postion + 1; for postion 2 it asks for page 3, and the response is applied
     * only if currentPagePostion is still 2 when it arrives.
     */
    private void loadCarListDataMore(int postion) {
        final int nextPostion = postion + 1;
        LogUtil.d(TAG, "invoke loadCarListDataMore nextPostion=" + nextPostion);
        if (commonRequest != null) {
            commonRequest.cancel();
        }
        commonRequest = CarWebRequest.queryRealTimeCarList(getActivity(),
                null, nextPostion, mProgressDialogIndicator, new CommonCallback<RealTimeCarListBundle>() {
                    @Override
                    public void onSuccess(RealTimeCarListBundle data, CommonMessage commonMessage, String allResponseString) {
                        // The response is dropped if the fragment is no longer attached to an
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }

                        // A missing or empty page, at any position, shows the host's empty view
                        // and hides the title bar's right images, and leaves the paging counters
                        // unchanged.
                        if (data == null ||
                                data.list == null ||
                                data.list.size() == 0) {
                            if (iMyCarListView != null) {
                                if (getActivity() != null) {
                                    iMyCarListView.showEmptyView();
                                    getTitlebar().setTwoRightImageVisibility(false);
                                }
                            }
                            return;
                        }
                        //设置总记录数
                        maxRowCount = data.total;
                        pageTotal = data.page_total;

                        // Drops stale responses; if a reload reset currentPagePostion to 0 while
                        // page 3 was pending, 3 != 1 and page 3 is ignored.
                        if (nextPostion == currentPagePostion + 1) {
                            currentPagePostion = nextPostion;
                            if (adapter != null) {
                                // Page 1 replaces whatever rows are left, so a reload or
                                // event-driven refetch does not duplicate cars.
                                if (nextPostion == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(parseFromCarInfoList(data.list));
                                // Marks the footer as having no more pages once the last page is
                                // in, e.g. pageTotal 2 after page 2 gives 2 >= 2.
                                if (pageTotal != 0 && currentPagePostion >= pageTotal && adapter.footer != null) {
                                    adapter.footer.loadMoreFooterView.setstate_no_more();

                                }
                                // Only the cars on the new page are queried here; the refresh loop
                                // later re-queries all loaded cars.
                                loadThatRealtimeAddress(data.list);
                                // Each call queues another delayed message, but the handler
                                // removes pending messages of this code when one fires, so they
                                // collapse into one pass.
                                startLoopRefresh();
                            }
                        }
                    }
                });
    }


    private void startLoopRefresh() {
        LogUtil.d(TAG, "## startLoopRefresh");
        myHandler.sendMessageDelayed(myHandler.obtainMessage(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS), INTERVAL);
    }

    /**
     * Pending refresh messages are removed only when the adapter exists and has rows and the
     * handler exists; otherwise they stay queued.
     */
    private void stopLoopRefresh() {
        LogUtil.d(TAG, "## stopLoopRefresh");
        if (adapter != null && adapter.getItemCount() > 0 && myHandler != null) {
            myHandler.removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
        }
    }


    /**
     * Sends one real-time request per car id; a null list sends nothing.
     */
    private void loadThatRealtimeAddress(List<RealTimeCarListBundle.CarInfoItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final String carId = list.get(i).carId;
                loadOneCarRealtime(carId);
            }
        }
    }

    private void loadOneCarRealtime(final String carId) {
        // The callback is built with the adapter as it is at this moment; setting the field to
        // null later does not change the adapter it holds.
        CarWebRequest.queryOneRealTimeCar(getActivity(), carId, null, new MyCarRealtimeInfoCallback1(adapter));
    }

    /**
     * Wraps each item as a CarInfoAndAddress with its carId and a null third argument, keeping the
     * server order.
     */
    private List<CarInfoAndAddress> parseFromCarInfoList(List<RealTimeCarListBundle.CarInfoItem> listFrom) {
        List<CarInfoAndAddress> list = new ArrayList<CarInfoAndAddress>(listFrom.size());
        for (int i = 0; i < listFrom.size(); i++) {
            RealTimeCarListBundle.CarInfoItem info = listFrom.get(i);
            list.add(new CarInfoAndAddress(info.carId, info, null));
        }
        return list;
    }

    /**
     * Reverse of parseFromCarInfoList; the handler uses it to re-query every car currently in the
     * adapter.
     */
    private List<RealTimeCarListBundle.CarInfoItem> parseToCarInfoList(List<CarInfoAndAddress> listFrom) {
        List<RealTimeCarListBundle.CarInfoItem> list = new ArrayList<RealTimeCarListBundle.CarInfoItem>(listFrom.size());
        for (int i = 0; i < listFrom.size(); i++) {
            CarInfoAndAddress info = listFrom.get(i);
            list.add(info.carInfoItem);
        }
        return list;
    }


    @Override
    public void onAttach(Activity activity) {
        // The host is captured before super.onAttach; a host that does not implement
        // IMyCarListView leaves the field unset.
        if (activity instanceof IMyCarListView) {
            iMyCarListView = (IMyCarListView) activity;
        }
        super.onAttach(activity);
    }

    private void enableReloadDataFlag() {
        LogUtil.d(TAG, "## enableReloadDataFlag");
        // Clears the rows only; the paging counters keep their values.
        if (adapter != null) {
            adapter.clear();
        }
    }


    @Override
    public void onStart() {
        getTitlebar().setTitle(R.string.title_realtimemonitor);
        // With no rows, this asks for the page after currentPagePostion, which is page 1 on first
        // start.
        if (adapter == null || adapter.getCount() == 0) {
            loadCarListDataMore(currentPagePostion);
        }

        // Today's statistics load at once, and the handler then reschedules them every 60 seconds.
        myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_CODE_LOAD_TODAY_CAR_INFO));
        startLoopRefresh();

        super.onStart();
    }

    @Override
    public void onStop() {
        // Both loops are cancelled here so no polling runs while the fragment is stopped.
        myHandler.removeMessages(MESSAGE_CODE_LOAD_TODAY_CAR_INFO);
        stopLoopRefresh();
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result from the car detail request reloads the list from page one.
        if (requestCode == REQUEST_CODE_CAR_DETAIL && resultCode == Activity.RESULT_OK) {
            loadCarListData();
        }

        //跳转到添加车辆页面，添加车辆后，刷新
        if (requestCode == REQUEST_CODE_ADD_CAR && resultCode == Activity.RESULT_OK) {
            loadCarListData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showTitlebarRightButton() {
        // Puts a search button and an add-car button in the title bar.
        getTitlebar().showTwoRightImageButton(R.drawable.ic_search, R.drawable.ic_plus,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPage_searchCar();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPage_addCar();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetCurrentCarEvent event) {
        LogUtil.d(TAG, "收到事件： 当前车辆被改变");
        if (event != null) {
            event.getCarId();
            // Refetches page 1 without clearing the rows; the page 1 response clears them before
            // adding the new rows.
            currentPagePostion = 0;
            loadCarListDataMore(currentPagePostion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarNumberChanged(CarNumberChangedEvent carNumberChangedEvent) {
        // Only the add-new-car flag triggers a reload of the list and of today's statistics.
        if (carNumberChangedEvent.getFlag() == CarNumberChangedEvent.FLAG_FOR_ADD_NEW_CAR) {
            loadCarListData();
            loadTodayCarInfo();
        }
    }


    @Override
    public void onDestroy() {
        EventBusManager.unregister(this);
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        // With the adapter null, the list callback and the handler's refresh pass both skip their
        // adapter work.
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarChanged(CarStateChangeEvent event) {
        // Any car state change reloads the list from page one.
        loadCarListData();
    }


    /**
     * Runs both polling loops on the fragment that getInnerObject returns, and does nothing when
     * it returns null.
     */
    private static class MyHandler extends SafeHandler<MyCarListFragment_Monitor> {

        public MyHandler(MyCarListFragment_Monitor innerObject) {
            super(innerObject);
        }

        @Override
        public void handleMessage(Message msg) {
            if (getInnerObject() == null) {
                return;
            }
            MyCarListFragment_Monitor fragment = getInnerObject();
            if (msg.what == MESSAGE_CODE_LOAD_TODAY_CAR_INFO) {
                // Removes queued duplicates so that only one statistics loop keeps running.
                removeMessages(MESSAGE_CODE_LOAD_TODAY_CAR_INFO);
                //加载今日的车辆信息
                fragment.loadTodayCarInfo();
                //60s 后再次加载
                sendMessageDelayed(obtainMessage(MESSAGE_CODE_LOAD_TODAY_CAR_INFO), 60000);
            }



            if (msg.what  == MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS) {
                // A refresh pass runs only while the adapter has rows; with none, the loop stops
                // until a page load or onStart starts it again.
                removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
                LogUtil.d(TAG, "#handleMessage MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS");
                if (fragment.adapter != null &&
                        fragment.adapter.getList() != null &&
                        fragment.adapter.getList().size() > 0) {
                    List<RealTimeCarListBundle.CarInfoItem> list = fragment.parseToCarInfoList(fragment.adapter.getList());
                    fragment.loadThatRealtimeAddress(list);
                    fragment.startLoopRefresh();
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 接收选择车辆事件
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChoiceEvent(ChoiceCarEvent item) {
        // Opens the map screen with the car id, team id, team name and car number taken from the
        // event, whenever the fragment is registered.
        startActivity(new Intent(getActivity(), MonitorMapActivity.class).putExtra("carId", item.carId).putExtra("teamId", item.teamId).putExtra("teamName", item.teamName).putExtra("carCode", item.carNumber));

    }
}
