/*
 * Lists the cars that ran a route over a date range, with their drivers, average fuel use and
 * average speed, and sets up a bottom button that either opens the model car's track or starts
 * choosing a model. Arguments read in onCreate feed the requests fired from onCreateView. Each
 * CommonCallback stores its reply in a field or in the adapter, and the two click listeners later
 * read those fields to build the Intent for ModelTrackActivity. The button gets its text and
 * listener only when the viewModel reply arrives. A ModifyModelSuccess event re-runs the list and
 * model requests, and EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.welvivik.motorcade.modules.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.statistics.beans.CarBean;
import com.welvivik.motorcade.modules.statistics.beans.CarListBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarEvent;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarListBean;
import com.welvivik.motorcade.modules.statistics.beans.ModelConstant;
import com.welvivik.motorcade.modules.statistics.beans.ModifyModelSuccess;
import com.welvivik.motorcade.modules.statistics.beans.ViewModelBean;
import com.welvivik.motorcade.modules.statistics.logic.StatisticLogic;
import com.welvivik.motorcade.utils.NumberUtils;
import com.welvivik.motorcade.utils.TimeUtil;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelListFragment extends TitlebarFragment {

    /**
     * Route endpoints, id and date range copied from the fragment arguments; they are passed on
     * unchanged to the requests and to ModelTrackActivity.
     */
    private String startAddr;
    private String endAddr;
    private String routeId;
    private String beginDate;
    private String endDate;
    private LinearLayout llBottom;
    private ListView listview;
    private MyAdapter adapter;
    private ProgressDialogIndicator dialog;
    private View rootview;
    private TextView button;

    /**
     * Date range of the current model, reformatted by ViewModelCallback; it stays null until a
     * reply with a non-empty carCode parses, and it keeps its old value if parsing fails.
     */
    private String endModelDate;
    private String beginModelDate;
    /**
     * Model car filled in by ViewModelCallback and sent by OnViewModelClick.
     */
    private CarBean mModelCarBean;
    /**
     * Cars bound to the route, set by GetListcallback1; OnChoiceCarClick uses only its first
     * entry.
     */
    private ArrayList<ChoiceCarBean> mCarList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoManager.getCurrentUserBaseInfo().getToken();
        // getArguments() must be non-null, since each getString below is called on it directly.
        Bundle b = getArguments();
        startAddr = b.getString("startAddr");
        endAddr = b.getString("endAddr");
        routeId = b.getString("routeId");
        beginDate = b.getString("beginDate");
        endDate = b.getString("endDate");
        dialog = new ProgressDialogIndicator(getActivity());
        // Registered here and unregistered in onDestroy, so updateView and choiceCar receive
        // events for the fragment's whole life, even while its view is gone.
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached across view recreation, so the widgets and adapter are built
        // once, while the requests below still run on every call.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activit_model_carlist_layout, null);
            listview = (ListView) rootview.findViewById(R.id.listview);
            button = (TextView) rootview.findViewById(R.id.button);
            llBottom = (LinearLayout) rootview.findViewById(R.id.ll_bottom);
            adapter = new MyAdapter(new ArrayList<CarBean>());
            listview.setAdapter(adapter);
        }

        // Runs for every routeId, including the no-route values checked next; its result is read
        // only by OnChoiceCarClick.
        StatisticLogic.getRouteCars(getActivity(), routeId, dialog, GetListcallback1);

        // no concrete route: hide the bottom bar and load the list without a route
        if (TextUtils.isEmpty(routeId) || routeId.equals("null") || routeId.equals("-1")) {
            llBottom.setVisibility(View.GONE);
            StatisticLogic.getStatisOilListForNoRoute(getActivity(), beginDate, endDate, dialog, GetListcallback);
        } else {
            // With a real route, the list is filtered by it and viewModel decides the button mode.
            StatisticLogic.getStatisOilList(getActivity(), routeId, beginDate, endDate, dialog, GetListcallback);
            StatisticLogic.viewModel(getActivity(), routeId, dialog, ViewModelCallback);
        }
        UmengAgent.onEvent(getActivity(), "tongji_houhaomingxi");
        return rootview;
    }


    CommonCallback<CarListBean> GetListcallback = new CommonCallback<CarListBean>() {
        @Override
        public void onSuccess(CarListBean messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            // A reply can arrive after the fragment has left its activity; returning early avoids
            // showing an alert or touching views without a context.
            if (getActivity() == null) {
                return;
            }
            // A null body and an empty list give the same alert, and the adapter is not updated,
            // so rows from an earlier load stay on screen.
            if (messsageBodyObject == null) {
                alert("暂无车辆列表");
            } else if (messsageBodyObject.list == null || messsageBodyObject.list.size() == 0) {
                alert("暂无车辆列表");
            } else {
                ArrayList<CarBean> carList = messsageBodyObject.list;
                // The adapter keeps this list itself rather than a copy of it.
                adapter.update(carList);
            }
        }
    };
    CommonCallback<ChoiceCarListBean> GetListcallback1 = new CommonCallback<ChoiceCarListBean>() {
        @Override
        public void onSuccess(ChoiceCarListBean messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            if (getActivity() == null) {
                return;
            }
            // A null body clears any earlier car list, so OnChoiceCarClick falls back to the
            // dialog.
            if (messsageBodyObject == null) {
                mCarList = null;
            } else {
                mCarList = messsageBodyObject.list;
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is shared by every request of this fragment, so it is released only
        // here.
        if (dialog != null) {
            dialog.release();
        }
        EventBusManager.unregister(this);
    }

    /**
     * Delivered on the main thread; it requests the car list and the model again so the flag
     * column and the button reflect the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(ModifyModelSuccess event) {
        StatisticLogic.getStatisOilList(getActivity(), routeId, beginDate, endDate, dialog, GetListcallback);
        StatisticLogic.viewModel(getActivity(), routeId, dialog, ViewModelCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choiceCar(ChoiceCarEvent event) {
    }

    CommonCallback<ViewModelBean> ViewModelCallback = new CommonCallback<ViewModelBean>() {
        @Override
        public void onSuccess(ViewModelBean messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            if (getActivity() == null) {
                return;
            }
            // Only a non-empty carCode means a model exists; a null body and an empty carCode both
            // switch the button to setting mode.
            if (messsageBodyObject != null) {
                if (!TextUtils.isEmpty(messsageBodyObject.carCode)) {
                    // The bean is reused across replies, so a later reply overwrites the id and
                    // code in place.
                    if (mModelCarBean == null) {
                        mModelCarBean = new CarBean();
                    }
                    mModelCarBean.setCarId(messsageBodyObject.carId);
                    mModelCarBean.setCarCode(messsageBodyObject.carCode);

                    String beginDate = messsageBodyObject.startTime;
                    String endDate = messsageBodyObject.endTime;

                    try {
                        // Start and end arrive as "yyyy-MM-dd HH:mm" text; they are parsed to
                        // milliseconds and reformatted by getDate_yyyyMMdd. If either parse
                        // throws, neither model date is assigned, so both keep their earlier
                        // values (null on the first reply), while the button still switches to
                        // view mode.
                        long begin = TimeUtil.stringToLong(beginDate, "yyyy-MM-dd HH:mm");
                        long end = TimeUtil.stringToLong(endDate, "yyyy-MM-dd HH:mm");

                        beginModelDate = TimeUtil.getDate_yyyyMMdd(begin);
                        endModelDate = TimeUtil.getDate_yyyyMMdd(end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // runOnUiThread runs the update at once when already on the main thread and
                    // posts it otherwise, so the button is changed on the main thread whichever
                    // thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setText("查看标杆");
                            button.setOnClickListener(OnViewModelClick);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setText("设置标杆");
                            button.setOnClickListener(OnChoiceCarClick);
                        }
                    });
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setText("设置标杆");
                        button.setOnClickListener(OnChoiceCarClick);
                    }
                });
            }
        }

        // Defers to the default failure handling; the button keeps whatever mode it had.
        @Override
        public boolean onFailure(int httpCode, Exception exception,
                                 CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * Opens ModelTrackActivity in VIEW_MODEL state with the model car and the model's own dates,
     * not the fragment's date range.
     */
    View.OnClickListener OnViewModelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent(getActivity(), ModelTrackActivity.class);
            in.putExtra("beginDate", beginModelDate);
            in.putExtra("endDate", endModelDate);
            in.putExtra("routeId", routeId);
            in.putExtra("carBean", mModelCarBean);
            in.putExtra("startAddr", startAddr);
            in.putExtra("endAddr", endAddr);
            in.putExtra("state", ModelConstant.VIEW_MODEL);
            startActivity(in);
        }
    };

    /**
     * Starts choosing a model in SET_MODEL state with isReset false, using the first route car and
     * the fragment's date range.
     */
    View.OnClickListener OnChoiceCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until GetListcallback1 has stored a non-empty list, a click only shows the no-car
            // dialog.
            if (mCarList == null || mCarList.size() == 0) {
                alertDialog();
                return;
            }
            ChoiceCarBean carBean = mCarList.get(0);
            // Only id and code are copied into a fresh CarBean; it travels as an Intent extra, so
            // CarBean is Serializable or Parcelable.
            CarBean bean = new CarBean();
            bean.setCarId(carBean.getCarId());
            bean.setCarCode(carBean.getCarCode());

            Intent in = new Intent(getActivity(), ModelTrackActivity.class);
            in.putExtra("routeId", routeId);
            in.putExtra("carBean", bean);
            in.putExtra("beginDate", beginDate);
            in.putExtra("endDate", endDate);
            in.putExtra("startAddr", startAddr);
            in.putExtra("endAddr", endAddr);
            in.putExtra("endDate", endDate);
            in.putExtra("isReset", false);
            in.putExtra("state", ModelConstant.SET_MODEL);
            startActivity(in);
        }
    };

    /**
     * Shows a notice with a single confirm label and an empty second label.
     */
    private void alertDialog(){
        String title = "提示";
        String msg = "该路线未绑定车辆";
        String okStr = "确认";
        CustomDialog dialog1 = new CustomDialog(getActivity(), title, msg,
                okStr, "");
        dialog1.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {

            }

            @Override
            public void dialogNegativeListener() {

            }
        });
        dialog1.showDialog();
    }

    /**
     * Adapter over CarBean rows; update replaces the backing list as a whole instead of editing it
     * in place.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<CarBean> mList;

        /**
         * A null list becomes an empty one, so getCount never sees null.
         */
        public MyAdapter(ArrayList<CarBean> list) {
            if (null == list)
                mList = new ArrayList<>();
            else
                mList = list;
        }

        /**
         * Swaps in the given list, or an empty one for null, and tells the ListView to redraw.
         */
        public void update(ArrayList<CarBean> list) {
            if (list == null) {
                mList = new ArrayList<>();
            } else {
                mList = list;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CarBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an id stays valid only until the next update.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are inflated once and then recycled; the ViewHolder kept in the tag saves
            // repeated findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_model_carlist_item, null);
                holder.ivFlag = (ImageView) view.findViewById(R.id.iv_model);
                holder.tvCarNumber = (TextView) view.findViewById(R.id.tv_title);
                holder.tvDriver1 = (TextView) view.findViewById(R.id.textview_driver1);
                holder.tvDriver2 = (TextView) view.findViewById(R.id.textview_driver2);
                holder.tvOil = (TextView) view.findViewById(R.id.tv_oil);
                holder.tvSpeed = (TextView) view.findViewById(R.id.tv_speed);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            CarBean carBean = mList.get(i);
            // Both branches set visibility because a recycled row may still show the flag of the
            // car it held before; only isStandard 1 shows the flag.
            if (carBean.getIsStandard() == 1) {
                holder.ivFlag.setVisibility(View.VISIBLE);
            } else {
                holder.ivFlag.setVisibility(View.GONE);
            }

            // An empty driver name or car code shows "无" instead of blank text.
            holder.tvDriver1.setText(TextUtils.isEmpty(carBean.getMainDriver()) ? "无" : carBean.getMainDriver());
            holder.tvDriver2.setText(TextUtils.isEmpty(carBean.getSubDriver()) ? "无" : carBean.getSubDriver());
            holder.tvCarNumber.setText(TextUtils.isEmpty(carBean.getCarCode()) ? "无" : carBean.getCarCode());
            // Empty text or exactly "0" shows "0.0" without calling OneDecimal; any other text,
            // for example "0.00" or "7.35", goes through NumberUtils.OneDecimal.
            if (TextUtils.isEmpty(carBean.getAvgOilwear()) || carBean.getAvgOilwear().equals("0")) {
                holder.tvOil.setText("0.0");
            } else {
                holder.tvOil.setText(NumberUtils.OneDecimal(carBean.getAvgOilwear()));
            }

            if (TextUtils.isEmpty(carBean.getAvgSpeed()) || carBean.getAvgSpeed().equals("0")) {
                holder.tvSpeed.setText("0.0");
            } else {
                holder.tvSpeed.setText(NumberUtils.OneDecimal(carBean.getAvgSpeed()));
            }
            return view;
        }

        /**
         * Caches the six child views of one row.
         */
        class ViewHolder {
            private ImageView ivFlag;
            private TextView tvCarNumber;
            private TextView tvDriver1;
            private TextView tvDriver2;
            private TextView tvOil;
            private TextView tvSpeed;
        }
    }
}
