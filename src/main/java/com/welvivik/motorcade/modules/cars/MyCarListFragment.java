/*
 * Shows the user's cars as a paged list that loads more as it scrolls, and keeps it current with
 * two repeating handler timers. Pages are fetched one at a time through CarWebRequest, and
 * currentPagePostion and pageTotal decide whether scrolling or the footer asks for another page.
 * Each loaded page is wrapped into CarInfoAndAddress rows, and per-car realtime requests then fill
 * in their addresses. While the fragment is started, MyHandler reloads today's statistics and
 * re-requests realtime data for every row every 60 seconds; onStop cancels both timers. EventBus
 * car events and OK results from the add and detail screens reset or reload the list.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.carlist.CarInfoAndAddress;
import com.welvivik.motorcade.modules.cars.carlist.MyCarListAdapter1;
import com.welvivik.motorcade.modules.cars.carlist.MyCarRealtimeInfoCallback1;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.TodayStatis;
import com.welvivik.motorcade.modules.cars.events.CarNumberChangedEvent;
import com.welvivik.motorcade.modules.cars.events.CarStateChangeEvent;
import com.welvivik.motorcade.modules.cars.events.SetCurrentCarEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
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
 * 车辆显示界面 采用回环刷新地址
 */

public class MyCarListFragment extends TitlebarFragment {
    private static final String TAG = MyCarListFragment.class.getSimpleName();
    private View rootView;

    private static final int MESSAGE_CODE_LOAD_TODAY_CAR_INFO = 1;//定时加载今天车辆统计数据
    /**
     * Period in milliseconds (60 000) shared by the statistics timer and the address loop.
     */
    private static final long INTERVAL=1000*60;
    private static final int MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS = 2;
    private TextView textview_today_trip;
    private TextView textview_online;
    private TextView textview_total;

    private RecyclerView recyclerview1;

    private MyCarListAdapter1 adapter;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Latest page request, kept so a newer page request can cancel it before starting.
     */
    private OkNetCall commonRequest;


    /**
     * Count of pages already shown, so the next request asks for currentPagePostion + 1; pageTotal
     * comes from the server and stays 0 until a page has arrived.
     */
    public int currentPagePostion = 0;
    public int pageTotal;
    public int maxRowCount;//最大记录数

    private MyHandler myHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused on later onCreateView calls, so
        // listeners and the handler are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_list_fragment, null);

            recyclerview1=(RecyclerView) rootView.findViewById(R.id.listview1);
            recyclerview1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerview1.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
            recyclerview1.setHasFixedSize(true);
            recyclerview1.addOnScrollListener(mOnScrollListener);

            textview_online=(TextView) rootView.findViewById(R.id.textview_online);
            textview_total=(TextView) rootView.findViewById(R.id.textview_total);
            textview_today_trip=(TextView) rootView.findViewById(R.id.textview_today_trip);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());


            // The footer click listener passed here loads the page after the current one, the same
            // as scrolling to the end.
            adapter = new MyCarListAdapter1(true,mLoadMoreFooterViewOnClickListener1);
            recyclerview1.setAdapter(adapter);
            adapter.setOnItemClickListener(mOnRecyclerViewItemClick1);


            myHandler = new MyHandler(this);

            showTitlebarRightButton();
            UmengAgent.onEvent(getActivity(), "cheliang");

        }
        return rootView;

    }

    /**
     * 加载今天车辆统计数据
     * <p>需要定时更新，时间暂定60秒</p>
     */
    private void loadTodayCarInfo(){
        CarWebRequest.queryOperateStatisToday(this.getActivity(), null, new CommonCallback<TodayStatis>() {
            @Override
            public void onSuccess(TodayStatis todayStatis, CommonMessage resultMessage,String allResponseString) {
                // The reply can arrive after the activity is gone, so the labels are only touched
                // while it is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (todayStatis == null) {
                        alert("加载失败");
                    } else {
                        textview_online.setText(""+todayStatis.onlineCar);
                        textview_total.setText(""+todayStatis.totalCarNum);
                        textview_today_trip.setText(""+todayStatis.mileAgeTotal);
                    }
                }
            }
        });
    }

    private void goPage_addCar() {
        UmengAgent.onEvent(getActivity(), "personal_addVehicle");
        this.startActivityForResult(new Intent(this.getActivity(), AddCarActivity.class), REQUEST_CODE_ADD_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail screen that returns RESULT_OK may have changed a car, so the list is rebuilt
        // from page 1.
        if(requestCode == REQUEST_CODE_CAR_DETAIL && resultCode == Activity.RESULT_OK){
            //重新加载数据
            loadCarListData();
        }
        //添加车辆返回
        if (requestCode == REQUEST_CODE_ADD_CAR && resultCode == Activity.RESULT_OK) {
            loadCarListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set in onAttach only when the host activity implements IMyCarListView; otherwise stays null
     * and empty results show nothing.
     */
    private IMyCarListView iMyCarListView;//空车数据显示

    private void showTitlebarRightButton() {
        //右侧添加车辆按钮
        getTitlebar().showTwoRightImageButton(R.drawable.ic_search,R.drawable.ic_plus, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goPage_searchCar();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goPage_addCar();
            }
        });

    }

    private void goPage_searchCar() {
        UmengAgent.onEvent(getActivity(), "cheliang_sousuo");
        //搜索车辆
        Intent intent=new Intent(getActivity(),SearchCarActivity.class);
        startActivity(intent);

    }

    /**
     * 加载第一页数据，或刷新数据
     */
    private void loadCarListData() {
        // Resetting to 0 makes the next request ask for page 1, whose success branch clears the
        // adapter before adding rows.
        currentPagePostion = 0;
        maxRowCount = 0;
        adapter.clear();
        loadCarListDataMore(currentPagePostion);
    }


    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            Log.d(TAG, "onLoadNextPage  ");
            // A pageTotal of 0 means no page has arrived yet, so loading is allowed; otherwise
            // only while pages remain, e.g. with pageTotal 3 a scroll after page 3 does nothing.
            if (pageTotal == 0||(currentPagePostion<pageTotal)) {
                loadCarListDataMore(currentPagePostion);
            }
        }
    };

    /**
     * 加载更多 ，
     *
     * @param postion
     */
    private void loadCarListDataMore(final int postion) {
        // Pages are requested counting from 1: with currentPagePostion 0 the call asks for page 1,
        // with 2 it asks for page 3.
        final int nextPostion=postion+1;
        LogUtil.d(TAG, "invoke loadCarListDataMore nextPostion=" + nextPostion);
        if (commonRequest!=null){//只有一个网络请求在工作，可以避免翻页过快导致数据乱序
            commonRequest.cancel();
        }
        commonRequest=CarWebRequest.queryRealTimeCarList(getActivity(), null, nextPostion, mProgressDialogIndicator, new CommonCallback<RealTimeCarListBundle>() {
            @Override
            public void onSuccess(RealTimeCarListBundle bundle, CommonMessage resultMessage, String allResponseString) {
                if (bundle != null && bundle.list!=null && bundle.list.size() != 0) {
                    MyCarListFragment.this.maxRowCount = bundle.total;
                    MyCarListFragment.this.pageTotal =bundle.page_total;
                    // A reply is only used when it is for the page right after the one already
                    // shown. If the list was reset to 0 while page 3 was in flight, 3 != 1 and
                    // that reply is dropped.
                    if (nextPostion== currentPagePostion + 1) {
                        currentPagePostion = nextPostion;
                        if (adapter!=null) {
                            // Page 1 replaces whatever rows exist, so a reload does not append to
                            // stale data.
                            if (nextPostion == 1) {
                                adapter.clear();
                            }
                            adapter.addAll(parseFromCarInfoList(bundle.list));

                            //判断加载完毕
                            if (pageTotal !=0 && currentPagePostion >= pageTotal && adapter.footer!=null) {
                                adapter.footer.loadMoreFooterView.setstate_no_more();
                            }
                            loadThatRealtimeAddress(bundle.list);
                            //启动回环刷新
                            startLoopRefresh();

                        }

                    }
                } else {
                    // Any null or empty list, whatever page was asked for, goes here; the host's
                    // empty view is shown and both title bar buttons are hidden.
                    if (iMyCarListView !=null) {
                        iMyCarListView.showEmptyView();
                        //加载数据为空的情况下，对应的UI状态
                        getTitlebar().setTwoRightImageVisibility(false);
                    }

                }
            }
        });
    }

    private void startLoopRefresh() {
        LogUtil.d(TAG, "## startLoopRefresh");
        // Several loop messages may be queued by page loads and onStart; the handler removes the
        // pending ones when the first fires, leaving one cycle.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS),INTERVAL);

    }

    private void stopLoopRefresh() {
        LogUtil.d(TAG, "## stopLoopRefresh");
        // Pending loop messages are only removed when the adapter exists and holds rows and the
        // handler has been created.
        if (adapter!=null && adapter.getItemCount()>0 && myHandler!=null){
            myHandler.removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
        }
    }


    /**
     * Sends one realtime request per car in the list; the replies return independently and in no
     * fixed order.
     */
    private void loadThatRealtimeAddress(List<RealTimeCarListBundle.CarInfoItem> listCarInfo){
        if (listCarInfo!=null){
            for (int i=0;i<listCarInfo.size();i++){
                String carId=listCarInfo.get(i).carId;
                loadOneCarRealtime(carId);
            }
        }

    }

    /**
     * 单个获取车辆信息和地址,回调函数把车的地址数据补充
     * @param carId
     */
    private void loadOneCarRealtime(String carId){
        // The callback is given the adapter so the reply can be matched to its row and that row's
        // address filled in.
        CarWebRequest.queryOneRealTimeCar(this.getActivity(), carId, null, new MyCarRealtimeInfoCallback1(adapter));
    }


    /**
     * The footer asks for the page after currentPagePostion, so pressing it after a failed request
     * repeats that page.
     */
    private View.OnClickListener mLoadMoreFooterViewOnClickListener1=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyCarListFragment.this.loadCarListDataMore(MyCarListFragment.this.currentPagePostion);
        }
    };

    /**
     * Opens the detail screen for the tapped car by id; its result comes back to onActivityResult
     * under REQUEST_CODE_CAR_DETAIL.
     */
    private OnRecyclerViewItemClick<CarInfoAndAddress> mOnRecyclerViewItemClick1 =new OnRecyclerViewItemClick<CarInfoAndAddress>() {
        @Override
        public void onItemClick(int positon, CarInfoAndAddress carInfoAndAddress) {
            if (carInfoAndAddress!=null) {
                MyCarListFragment.this.startActivityForResult(new Intent(MyCarListFragment.this.getActivity(), MyCarDetailActivity.class)
                        .putExtra("carId", carInfoAndAddress.carId), REQUEST_CODE_CAR_DETAIL);

            }
        }
    };

    /**
     * Each row starts with its carId and server item and a null address, which the realtime
     * callback fills in later.
     */
    private List<CarInfoAndAddress> parseFromCarInfoList(List<RealTimeCarListBundle.CarInfoItem> listFrom) {
        List<CarInfoAndAddress> list = new ArrayList<>(listFrom.size());
        for (int i = 0; i < listFrom.size(); i++) {
            RealTimeCarListBundle.CarInfoItem carInfoItem = listFrom.get(i);
            list.add(new CarInfoAndAddress(carInfoItem.carId, carInfoItem, null));
        }
        return list;
    }
    /**
     * Turns every row currently in the adapter, across all loaded pages, back into server items so
     * the loop can re-request them all.
     */
    private List<RealTimeCarListBundle.CarInfoItem> parseToCarInfoList(List<CarInfoAndAddress> listFrom) {
        List<RealTimeCarListBundle.CarInfoItem> list = new ArrayList<>(listFrom.size());
        for (int i = 0; i < listFrom.size(); i++) {
            CarInfoAndAddress carInfoAndAddress = listFrom.get(i);
            list.add(carInfoAndAddress.carInfoItem);
        }
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof IMyCarListView) {
            iMyCarListView = (IMyCarListView) activity;
        }
        super.onAttach(activity);
    }


    @Override
    public void onStart() {
        getTitlebar().setTitle(R.string.title_my_car);
        // The first page is only loaded when no rows are shown, so returning from another screen
        // keeps loaded pages; after enableReloadDataFlag the list is empty and reloads here.
        if (adapter==null || adapter.getCount() == 0) {
            loadCarListDataMore(currentPagePostion);
        }
        //开始定时获取 车辆在线统计数据
        myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_CODE_LOAD_TODAY_CAR_INFO));

        startLoopRefresh();

        super.onStart();
    }

    @Override
    public void onStop() {
        //停止定时
        myHandler.removeMessages(MESSAGE_CODE_LOAD_TODAY_CAR_INFO);
        // Paired with the sends in onStart, so no timer work runs while the fragment is stopped.
        stopLoopRefresh();

        super.onStop();
    }



    /**
     * Runs both timers. getInnerObject may return null, in which case the message is ignored. Each
     * message type first removes its own pending copies, then does its work and queues the next
     * one, so a single cycle of each remains.
     */
    private static class MyHandler extends SafeHandler<MyCarListFragment>{

        public MyHandler(MyCarListFragment innerObj) {
            super(innerObj);
        }

        @Override
        public void handleMessage(Message msg) {
            if (getInnerObject()!=null){
                MyCarListFragment innerObj=getInnerObject();

                if (msg.what==MESSAGE_CODE_LOAD_TODAY_CAR_INFO){
                    // Drops any duplicate pending statistics messages before queuing exactly one
                    // new one below.
                    removeMessages(MESSAGE_CODE_LOAD_TODAY_CAR_INFO);
                    //加载今天车辆统计数据
                    innerObj.loadTodayCarInfo();
                    sendMessageDelayed(obtainMessage(MESSAGE_CODE_LOAD_TODAY_CAR_INFO), INTERVAL);
                }

                if (msg.what==MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS){
                    //求出当前页数据更新地址信息
                    removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
                    LogUtil.d(TAG,"#handleMessage MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS");
                    // With no rows the loop is not rescheduled and stays off until
                    // startLoopRefresh is called again after a page loads or onStart.
                    if (innerObj.adapter!=null && innerObj.adapter.getList()!=null && innerObj.adapter.getList().size()>0) {
                        innerObj.loadThatRealtimeAddress(innerObj.parseToCarInfoList(innerObj.adapter.getList()));
                        //重启下一次工作
                        innerObj.startLoopRefresh();
                    }
                }

                super.handleMessage(msg);
            }

        }
    }

    /**
     * Only resets the page and clears rows without fetching; the next onStart sees an empty
     * adapter and loads page 1.
     */
    private void enableReloadDataFlag() {
        LogUtil.d(TAG,"## enableReloadDataFlag");
        currentPagePostion = 0;
        if (adapter!=null) {
            adapter.clear();
        }
    }


    /**
     * Restarts from page 1; the success branch for page 1 clears the old rows before adding the
     * fresh ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetCurrentCarEvent event) {
        LogUtil.d(TAG, "收到事件： 当前车辆被改变");
        if (event!=null) {
            event.getCarId();
            //定位到车辆队列的第一个
            currentPagePostion=0;
            loadCarListDataMore(currentPagePostion);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarNumberChanged(CarNumberChangedEvent event) {
        enableReloadDataFlag();
    }

    /**
     * Unlike a car number change, a car state change reloads immediately rather than waiting for
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarChanged(CarStateChangeEvent event) {
        loadCarListData();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate so no events reach this fragment after it is
        // destroyed.
        EventBusManager.unregister(this);
        if (mProgressDialogIndicator!=null){
            mProgressDialogIndicator.release();
        }
        // Network callbacks still in flight check adapter for null, so results that arrive after
        // destroy are not added.
        adapter = null;
        super.onDestroy();
    }

    /**
     * Request codes used to tell the add screen's result from the detail screen's in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_CAR = 1;
    private static final int REQUEST_CODE_CAR_DETAIL = 2;
}
