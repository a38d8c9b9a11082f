/*
 * Lets the user pick a car on a route. onCreate reads the date range, route id, start and end
 * address and reset flag from the arguments. onCreateView builds the list once and requests the
 * route's cars, and the success callback fills the adapter. Tapping a row's choice view posts a
 * ChoiceCarEvent carrying the chosen car plus those arguments, then closes the activity, so the
 * caller gets the result through the event bus. The progress dialog lives from onCreate to
 * onDestroy.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarEvent;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarListBean;
import com.welvivik.motorcade.modules.statistics.logic.StatisticLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

public class ChoiceCarFragment extends TitlebarFragment {
    private String beginDate;
    private String endDate;
    private String routeId;
    private String startAddr;
    private String endAddr;
    private boolean isReset;
    private ProgressDialogIndicator dialog;
    private View rootView;
    private ListView listview;
    private MyAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present. A missing string key reads as null and a missing isReset
        // reads as false.
        Bundle bundle = getArguments();
        beginDate = bundle.getString("beginDate");
        endDate = bundle.getString("endDate");
        routeId = bundle.getString("routeId");
        startAddr = bundle.getString("startAddr");
        endAddr = bundle.getString("endAddr");
        isReset = bundle.getBoolean("isReset");
        // This one dialog is passed to every list request and released in onDestroy.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation and adapter setup happen
        // once, while the car list is requested again on every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_model_car_choice_layout, null);
            listview = (ListView) rootView.findViewById(R.id.listview);
            adapter = new MyAdapter(new ArrayList<ChoiceCarBean>());
            listview.setAdapter(adapter);
        }
        // Results for routeId arrive in GetListcallback, which replaces the adapter's list.
        StatisticLogic.getRouteCars(getActivity(),routeId,dialog,GetListcallback);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null){
            dialog.release();
        }
    }
    /**
     * Only success is handled here. A null body shows an alert, otherwise the body's list replaces
     * the adapter contents.
     */
    CommonCallback<ChoiceCarListBean> GetListcallback =
            new CommonCallback<ChoiceCarListBean>() {
                @Override
                public void onSuccess(ChoiceCarListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                    // Skips the update if the fragment was detached before the response arrived.
                    if (getActivity() != null) {
                        if (messsageBodyObject == null) {
                            alert("暂无车辆列表");
                        } else {
                            ArrayList<ChoiceCarBean> list = messsageBodyObject.list;
                            adapter.update(list);
                        }
                    }
                }
            };

    /**
     * Adapter over the current car list. A null list is swapped for an empty one, so getCount and
     * getItem never work on null.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<ChoiceCarBean> mList;

        public MyAdapter(ArrayList<ChoiceCarBean> list) {
            mList = list == null ? new ArrayList<ChoiceCarBean>() : list;
        }

        public void update(ArrayList<ChoiceCarBean> list) {
            mList = list == null ? new ArrayList<ChoiceCarBean>() : list;
            // Redraws the ListView with the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ChoiceCarBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        class ViewHolder {
            private TextView tvCarNumber;
            private TextView tvChoice;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyAdapter.ViewHolder vh;
            // Inflates a row only when no recycled view is offered. The holder stored in the tag
            // saves repeated findViewById calls on reuse.
            if (view == null) {
                vh = new MyAdapter.ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_model_car_choice_item, null);
                vh.tvChoice = (TextView) view.findViewById(R.id.tv_choice);
                vh.tvCarNumber = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(vh);
            } else {
                vh = (MyAdapter.ViewHolder) view.getTag();
            }
            // Captured as final so the click listener posts the car shown in this row.
            final ChoiceCarBean bean = mList.get(i);
            if (bean != null) {
                // A null or empty car code shows as blank text.
                vh.tvCarNumber.setText(TextUtils.isEmpty(bean.getCarCode()) ? "" : bean.getCarCode());
            }

            // The listener is set on every bind, so a recycled row posts the car at its current
            // position, not the one it first showed.
            vh.tvChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceCarEvent event = new ChoiceCarEvent();
                    event.carBean = bean;
                    event.beginDate = beginDate;
                    event.endDate = endDate;
                    event.isReset = isReset;
                    event.startAddr = startAddr;
                    event.endAddr = endAddr;
                    // Posted before finish so subscribers receive the choice as this screen
                    // closes.
                    EventBusManager.post(event);
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
