/*
 * Shows the user's cars in a list and lets them pick one: a tap posts a ChooseCarEvent with the
 * car's id and code and then finishes the host activity. The list comes from
 * CarWebRequest.getMyCarList, and each new fetch cancels the one still running, so only the latest
 * result reaches the adapter. A fetch starts in onCreateView, again in onStart while the adapter
 * is empty, and on every SetCurrentCarEvent received through the event bus. The event bus
 * registration runs from onCreate to onDestroy. A host activity that implements IMyCarListView is
 * told to show its empty view when the list comes back empty.
 */
package com.welvivik.motorcade.modules.butler;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.butler.bean.ChooseCarEvent;
import com.welvivik.motorcade.modules.cars.IMyCarListView;
import com.welvivik.motorcade.modules.cars.MyCarListFragment;
import com.welvivik.motorcade.modules.cars.entity.MyCarListBundle;
import com.welvivik.motorcade.modules.cars.events.SetCurrentCarEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择车辆页面。
 */
public class ChooseCarFragment extends TitlebarFragment {
    private static final String TAG = MyCarListFragment.class.getSimpleName();

    private View rootView;
    private ListView listview1;

    private MyAdapter adapter;
    private IMyCarListView iMyCarListView;
    private OkNetCall commonRequest;//获取车辆列表

    private ProgressDialogIndicator mProgressDialogIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        loadCarListData();

        // The root view and adapter are built once and reused, so later calls to onCreateView
        // return the same view with the rows it already holds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_butler_choicecar_layout, null);

            listview1 = rootView.findViewById(R.id.listview1);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            listview1.setOnItemClickListener(mOnItemClickListener_list);

            adapter = new MyAdapter(new ArrayList<MyCarListBundle.CarInfoItem>());
            listview1.setAdapter(adapter);
        }
        return rootView;
    }


    /**
     * 拉取车辆数据。
     **/
    private void loadCarListData() {
        LogUtil.d(TAG, "invoke loadCarListData");
        if (commonRequest != null) {
            commonRequest.cancel();
        }
        commonRequest = CarWebRequest.getMyCarList(getActivity(), mProgressDialogIndicator, new CommonCallback<MyCarListBundle>() {
            @Override
            public void onSuccess(MyCarListBundle myCarListBundle, CommonMessage commonMessage, String sourceData) {
                // A null activity means the fragment is detached, so the response is dropped.
                if (getActivity() == null) return;
                // A null or empty list still goes to the adapter, which turns null into an empty
                // list and clears stale rows; only this branch asks the host for its empty view.
                if (myCarListBundle.list == null || myCarListBundle.list.size() == 0) {
                    if (adapter != null) {
                        adapter.update(myCarListBundle.list);
                    }
                    if (iMyCarListView != null) {
                        iMyCarListView.showEmptyView();
                    }
                } else {
                    if (adapter != null) {
                        adapter.update(myCarListBundle.list);
                    }
                }

            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        // The host is optional; without IMyCarListView the empty state just shows an empty list.
        if (activity instanceof IMyCarListView) {
            iMyCarListView = (IMyCarListView) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        getTitlebar().setTitle(R.string.title_my_car);
        // On first show, the request started in onCreateView is usually still pending with the
        // adapter empty, so this call cancels it and starts another.
        if (adapter == null || adapter.getCount() == 0) {
            loadCarListData();
        }


        super.onStart();
    }


    @Override
    public void onDestroy() {
        EventBusManager.unregister(this);
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        // With the adapter cleared, a response that arrives late skips every adapter update
        // through the null checks in the callback.
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SetCurrentCarEvent setCurrentCarEvent) {
        LogUtil.d(TAG, "收到事件： 当前车辆被改变");
        // Any non-null event triggers a full reload, whatever car id it carries.
        if (setCurrentCarEvent != null) {
            setCurrentCarEvent.getCarId();
            loadCarListData();
        }
    }


    class MyAdapter extends BaseAdapter {

        private List<MyCarListBundle.CarInfoItem> mlist;

        public MyAdapter(ArrayList<MyCarListBundle.CarInfoItem> list) {
            // A null list becomes an empty one, so getCount and getView never see null.
            mlist = list == null ? new ArrayList<MyCarListBundle.CarInfoItem>() : list;
        }

        public void update(List<MyCarListBundle.CarInfoItem> list) {
            mlist = list == null ? new ArrayList<MyCarListBundle.CarInfoItem>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public MyCarListBundle.CarInfoItem getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the row position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder vh;
            // New rows inflate the layout once and keep their TextViews in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (view == null) {
                vh = new MyViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_bulter_choicecar_item, null);

                vh.tvMainDriver = view.findViewById(R.id.textview_driver1);
                vh.tvSlaverDriver = view.findViewById(R.id.textview_driver2);
                vh.tvTitle = view.findViewById(R.id.textview_title);

                view.setTag(vh);
            } else {
                vh = (MyViewHolder) view.getTag();
            }
            MyCarListBundle.CarInfoItem carInfoItem = mlist.get(i);
            // Empty fields get fallback text, for example a missing sub driver shows "副：无" and a
            // present one "副：" plus the name.
            vh.tvTitle.setText(TextUtils.isEmpty(carInfoItem.carCode) ? "未知" : carInfoItem.carCode);
            vh.tvMainDriver.setText(TextUtils.isEmpty(carInfoItem.mainDriver) ? "主：无" : "主：" + carInfoItem.mainDriver);
            vh.tvSlaverDriver.setText(TextUtils.isEmpty(carInfoItem.subDriver) ? "副：无" : "副：" + carInfoItem.subDriver);

            return view;
        }

        class MyViewHolder {
            private TextView tvTitle;
            private TextView tvMainDriver;
            private TextView tvSlaverDriver;
        }
    }

    /**
     * 列表的项点击后触发事件。
     **/
    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position indexes the same list the adapter is showing, so it maps straight to
            // the tapped car.
            MyCarListBundle.CarInfoItem carInfoItem = adapter.getItem(i);
            ChooseCarEvent chooseCarEvent = new ChooseCarEvent(carInfoItem.carId, carInfoItem.carCode);
            EventBusManager.post(chooseCarEvent);
            // The choice goes out by event before the activity closes, so subscribers receive the
            // id and code of the chosen car.
            getActivity().finish();
        }
    };
}
