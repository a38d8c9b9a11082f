/*
 * Lets the user create a route or edit one passed in through the arguments, covering start and end
 * city, optional maximum speed and total fuel limit, pass-by points, and the cars assigned to it.
 * In edit mode the route detail is fetched first and the views are built in its callback; in add
 * mode they are built at once from an empty bean. Every value returned in onActivityResult is
 * written into the shared routeDetailBean and then sent to the server. The first time both
 * endpoints are set with no passed-in route, addRoute creates the route; after that, modifyRoute
 * posts the whole bean and reloads it. The two RecyclerView adapters read
 * routeDetailBean.passbyPoints and routeCars directly, so those lists must be changed before the
 * adapters are notified.
 */
package com.welvivik.motorcade.modules.routes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.routes.entity.RouteCarBean;
import com.welvivik.motorcade.modules.routes.entity.RouteDetailBean;
import com.welvivik.motorcade.modules.routes.entity.RouteListBean;
import com.welvivik.motorcade.modules.routes.logic.RouteWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.section.SectionItemView_Button;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener only for the add-pass-point and add-car icons wired in initView;
 * the setting rows get their own anonymous listeners in setView.
 */
public class AddOrModifyRouteFragment extends CanbackTitleBarFragment implements View.OnClickListener {

    private static final int FLAG_START_END = 101;
    private static final int FLAG_RULES = 102;
    /**
     * Each request code selects one branch of onActivityResult, which pairs it with the screen
     * started for it.
     */
    private static final int REQUEST_CODE_SET_STARTPOINT = 1;
    private static final int REQUEST_CODE_SET_ENDPOINT = 2;
    private static final int REQUEST_CODE_SET_PASSPOINT = 3;
    private static final int REQUEST_CODE_SET_MAXSPEED = 4;
    private static final int REQUEST_CODE_SET_OILWEARLIMIT = 5;
    private static final int REQUEST_CODE_SET_ROUTECAR = 6;

    private ViewGroup rootView;
    private LayoutInflater inflater;
    private TextView tv_startPoint, tv_endPoint, tv_maxSpeed, tv_oilwearLimit, tv_noroutecar, tv_nopasspoint;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Becomes true only after addRoute's response yields a routeId. Together with route == null it
     * decides between addRoute and modifyRoute, and whether pressing back asks for confirmation.
     */
    private boolean isAddRoute;
    /**
     * Non-null means edit mode: initData loads its detail, setView loads its cars by its routeId,
     * and the title bar shows a delete button.
     */
    private RouteListBean route;//由外界传入的路线信息
    /**
     * Working copy of the route that every handler mutates and every request reads.
     * queryRouteDetail replaces it as a whole, so nothing should hold on to an old instance; it
     * starts empty so add mode shows blank rows.
     */
    private RouteDetailBean routeDetailBean = new RouteDetailBean();
    /**
     * The same list instance stays for the fragment's life; queryRouteCar clears and refills it so
     * the adapter's reference stays valid.
     */
    private List<RouteCarBean> routeCars = new ArrayList<>();
    private RouteCarAdapter routeCarAdapter;

    private LinearLayout ll_start_end, ll_drivingrules;
    private RecyclerView ry_passpoints, ry_routecars;
    /**
     * Holds only the most recently added pass point; the full set lives in
     * routeDetailBean.passbyPoints.
     */
    private RouteDetailBean.PassByPoint passByPoint;
    private PassPointAdapter passPointAdatper;
    private Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route is read only when the "route" key is present, so an argument bundle without it
        // still opens in add mode.
        if (getArguments() != null && getArguments().containsKey("route")) {
            route = (RouteListBean) getArguments().getSerializable("route");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so if the view is created again the same tree is returned
        // without re-inflating, re-wiring or requesting the data again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.route_detail_fragment, null);
            this.inflater = inflater;
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            //初始化标题
            initTitleBar();
            //初始化页面
            initView();
            //初始化数据
            initData();
            // Sent once per inflation of the cached root, in both add and edit mode.
            UmengAgent.onEvent(getActivity(), "xianlu_tianjia");
        }
        return rootView;
    }

    private void initView() {
        ll_start_end = (LinearLayout) rootView.findViewById(R.id.ll_start_end);
        rootView.findViewById(R.id.img_add_pass).setOnClickListener(this);
        ry_passpoints = (RecyclerView) rootView.findViewById(R.id.ry_passpoints);
        ry_passpoints.setLayoutManager(new LinearLayoutManager(getContext()));
        ll_drivingrules = (LinearLayout) rootView.findViewById(R.id.ll_drivingrules);
        rootView.findViewById(R.id.img_add_car).setOnClickListener(this);
        ry_routecars = (RecyclerView) rootView.findViewById(R.id.ry_routecars);
        ry_routecars.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_nopasspoint = (TextView) rootView.findViewById(R.id.tv_nopasspoint);
        tv_noroutecar = (TextView) rootView.findViewById(R.id.tv_noroutecar);
    }

    /**
     * In edit mode nothing is drawn until the detail request succeeds, because setView runs inside
     * that callback.
     */
    private void initData() {
        if (route != null) {
            //编辑进入
            queryRouteDetail(route.routeId);
        } else {
            //添加进入
            setView();
        }
    }

    /**
     * Rebuilds both setting sections from routeDetailBean. It runs on first build and again after
     * each detail refresh, so the old rows are removed first to avoid duplicates, and the tv_*
     * fields are reassigned to the new rows.
     */
    private void setView() {
        ll_start_end.removeAllViews();
        ll_drivingrules.removeAllViews();
        //起点
        tv_startPoint = setItem("起点", routeDetailBean.startPointName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), RouteCitySelectActivity.class), REQUEST_CODE_SET_STARTPOINT);
            }
        }, ll_start_end);
        //终点
        tv_endPoint = setItem("终点", routeDetailBean.endPointName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), RouteCitySelectActivity.class), REQUEST_CODE_SET_ENDPOINT);
            }
        }, ll_start_end);
        //最高车速
        String maxSpeedStr = "";
        // A speed of "0" counts as unset, so "0" shows an empty value while "80" shows "80km/h".
        if (!TextUtils.isEmpty(routeDetailBean.maxSpeed) && !TextUtils.equals(routeDetailBean.maxSpeed, "0")) {
            maxSpeedStr = String.format("%skm/h", routeDetailBean.maxSpeed);
        }
        tv_maxSpeed = setItem("最高车速", maxSpeedStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetStartAndEnd()) {
                    Intent intent = new Intent(getActivity(), ModifyMaxSpeedActivity.class);
                    intent.putExtra("maxSpeed", routeDetailBean.maxSpeed);
                    startActivityForResult(intent, REQUEST_CODE_SET_MAXSPEED);
                } else {
                    alert("请先设置起终点");
                }

            }
        }, ll_drivingrules);
        //总油耗限制
        String oilwearLimitStr = "";
        // Only an empty value hides the fuel limit; unlike speed, "0" still displays as "0L".
        if (!TextUtils.isEmpty(routeDetailBean.oilwearLimit)) {
            oilwearLimitStr = String.format("%sL", routeDetailBean.oilwearLimit);
        }
        tv_oilwearLimit = setItem("总油耗限制", oilwearLimitStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetStartAndEnd()) {
                    Intent intent = new Intent(getActivity(), ModifyOilLimitActivity.class);
                    intent.putExtra("oilLimit", routeDetailBean.oilwearLimit);
                    startActivityForResult(intent, REQUEST_CODE_SET_OILWEARLIMIT);
                } else {
                    alert("请先设置起终点");
                }

            }
        }, ll_drivingrules);
        //途经点
        setPassPointView();
        //路线车辆列表
        if (route != null) {
            queryRouteCar(route.routeId);
        } else {
            if (!TextUtils.isEmpty(routeDetailBean.routeId)) {
                queryRouteCar(routeDetailBean.routeId);
            }
        }
    }

    /**
     * Shows the progress indicator during the request. On success it swaps in the server's bean
     * and redraws everything through setView, and it skips the update if the fragment is no longer
     * attached.
     */
    private void queryRouteDetail(String routeId) {
        RouteWebRequest.getRouteDetatil(getContext(), routeId, mProgressDialogIndicator, new CommonCallback<RouteDetailBean>() {
            @Override
            public void onSuccess(RouteDetailBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    routeDetailBean = messsageBodyObject;
                    LogUtil.d("SSSS", routeDetailBean.toString());
                    setView();
                }
            }
        });
    }

    /**
     * Creates the route from the endpoints and pass points only; the speed and fuel limits are not
     * sent here. passbyPoints is serialized by Gson to a string and stored as a string value, so
     * it travels as text nested inside the JSON body.
     */
    private void addRoute() {
        String body = "";
        try {
            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            String passByPoint = gson.toJson(routeDetailBean.passbyPoints);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("startCityCode", routeDetailBean.startCityCode);
            jsonObject.put("startPointDes", routeDetailBean.startPointDes);
            jsonObject.put("startPointName", routeDetailBean.startPointName);
            jsonObject.put("startPointPos", routeDetailBean.startPointPos);
            jsonObject.put("startRadius", "1000");
            jsonObject.put("endCityCode", routeDetailBean.endCityCode);
            jsonObject.put("endPointDes", routeDetailBean.endPointDes);
            jsonObject.put("endPointName", routeDetailBean.endPointName);
            jsonObject.put("endPointPos", routeDetailBean.endPointPos);
            jsonObject.put("endRadius", "1000");
            jsonObject.put("passbyPoints", passByPoint);
            jsonObject.put("token", token);
            body = jsonObject.toString();
            // The token is masked before logging, but only when it is non-empty, because
            // String.replace with an empty target would insert "***" between every character.
            LogUtil.i("AddOrModifyRouteFragment", TextUtils.isEmpty(token) ? body : body.replace(token, "***"));
            RouteWebRequest.addRoute(getContext(), body, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

                    if (getActivity() != null) {
                        try {
                            // The routeId from the response is kept so later modify, car and
                            // pass-point requests can target the new route. If the response fails
                            // to parse, isAddRoute stays false and the next endpoint change tries
                            // addRoute again.
                            JSONObject json = new JSONObject(messsageBodyObject);
                            String routeId = json.getString("routeId");
                            routeDetailBean.routeId = routeId;
                            alert("添加路线成功");
                            isAddRoute = true;
                            UmengAgent.onEvent(getActivity(), "xianlu_tianjia_youxiao");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改路线
    private void modifyRoute() {
        String body = "";
        // Normalizes an unset speed (empty or "0") and an empty fuel limit to "" in the bean
        // itself before they are sent.
        if (TextUtils.isEmpty(routeDetailBean.maxSpeed) || TextUtils.equals(routeDetailBean.maxSpeed, "0")) {
            routeDetailBean.maxSpeed = "";
        }
        if (TextUtils.isEmpty(routeDetailBean.oilwearLimit)) {
            routeDetailBean.oilwearLimit = "";
        }
        try {
            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            String passByPoint = gson.toJson(routeDetailBean.passbyPoints);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("routeId", routeDetailBean.routeId);
            jsonObject.put("maxSpeed", routeDetailBean.maxSpeed);
            jsonObject.put("oilwearLimit", routeDetailBean.oilwearLimit);
            jsonObject.put("startCityCode", routeDetailBean.startCityCode);
            jsonObject.put("startPointDes", routeDetailBean.startPointDes);
            jsonObject.put("startPointName", routeDetailBean.startPointName);
            jsonObject.put("startPointPos", routeDetailBean.startPointPos);
            jsonObject.put("startRadius", "1000");
            jsonObject.put("endCityCode", routeDetailBean.endCityCode);
            jsonObject.put("endPointDes", routeDetailBean.endPointDes);
            jsonObject.put("endPointName", routeDetailBean.endPointName);
            jsonObject.put("endPointPos", routeDetailBean.endPointPos);
            jsonObject.put("endRadius", "1000");
            jsonObject.put("passbyPoints", passByPoint);
            jsonObject.put("token", token);
            body = jsonObject.toString();
            LogUtil.i("AddOrModifyRouteFragment", TextUtils.isEmpty(token) ? body : body.replace(token, "***"));
            // Both success and failure reload the detail from the server. On failure this replaces
            // local edits that were not saved with the server's copy; the reload is posted to the
            // UI thread there.
            RouteWebRequest.modifyRoute(getContext(), body, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                    if (getActivity() != null) {
                        alert("修改成功");
                        queryRouteDetail(routeDetailBean.routeId);
                    }
                }

                @Override
                public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                queryRouteDetail(routeDetailBean.routeId);
                            }
                        });
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch requires RESULT_OK and non-null data. A cancelled or empty result, even for one
     * of these request codes, falls through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SET_STARTPOINT && resultCode == Activity.RESULT_OK && data != null) {
            String cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            //判断是添加还是编辑
            routeDetailBean.startCityCode = cityId;
            routeDetailBean.startPointName = cityName;
            tv_startPoint.setText(cityName);
            // The route is saved only once both endpoints exist. For example, in add mode picking
            // the start alone just shows it; picking the end then calls addRoute; picking the
            // start again calls modifyRoute because isAddRoute is now true.
            if (!TextUtils.isEmpty(routeDetailBean.endPointName)) {
                if (route == null && !isAddRoute) {
                    addRoute();
                } else {
                    modifyRoute();
                    // This analytics event fires only in the start-point modify branch, not for
                    // the end point.
                    UmengAgent.onEvent(getActivity(), "xianlu_xiangqing_cheliang");
                }
            }
        } else if (requestCode == REQUEST_CODE_SET_ENDPOINT && resultCode == Activity.RESULT_OK && data != null) {
            String cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            //判断是添加还是编辑
            routeDetailBean.endCityCode = cityId;
            routeDetailBean.endPointName = cityName;
            tv_endPoint.setText(cityName);
            if (!TextUtils.isEmpty(routeDetailBean.startPointName)) {
                if (route == null && !isAddRoute) {
                    addRoute();
                } else {
                    modifyRoute();
                }
            }
        } else if (requestCode == REQUEST_CODE_SET_PASSPOINT && resultCode == Activity.RESULT_OK && data != null) {
            String cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            // A new pass point is built with fixed pointPos and radius values and appended.
            // modifyRoute then sends the whole list, and the list on screen updates when the
            // detail reload returns.
            passByPoint = new RouteDetailBean.PassByPoint();
            passByPoint.cityCode = cityId;
            passByPoint.pointName = cityName;
            passByPoint.pointPos = "1";
            passByPoint.radius = "100";
            routeDetailBean.passbyPoints.add(passByPoint);
            modifyRoute();
        } else if (requestCode == REQUEST_CODE_SET_MAXSPEED && resultCode == Activity.RESULT_OK && data != null) {
            String newMaxSpeed = data.getStringExtra("newMaxSpeed");
            routeDetailBean.maxSpeed = newMaxSpeed;
            // The row text updates right away, before the server confirms; a failed save reloads
            // the detail and redraws it.
            tv_maxSpeed.setText(String.format("%skm/h", newMaxSpeed));
            modifyRoute();
        } else if (requestCode == REQUEST_CODE_SET_OILWEARLIMIT && resultCode == Activity.RESULT_OK && data != null) {
            String newOilWearLimit = data.getStringExtra("newOilWearLimit");
            routeDetailBean.oilwearLimit = newOilWearLimit;
            tv_oilwearLimit.setText(String.format("%sL", newOilWearLimit));
            modifyRoute();
        } else if (requestCode == REQUEST_CODE_SET_ROUTECAR && resultCode == Activity.RESULT_OK && data != null) {
            String carId = data.getStringExtra("carId");
            //添加车辆
            RouteWebRequest.addCarRoute(getContext(), carId, routeDetailBean.routeId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                    if (getActivity() != null) {
                        queryRouteCar(routeDetailBean.routeId);
                    }
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both branches refresh the adapter; only the visibility of the empty-list hint differs.
     */
    private void setPassPointView() {
        if (routeDetailBean.passbyPoints != null && routeDetailBean.passbyPoints.size() > 0) {
            tv_nopasspoint.setVisibility(View.GONE);
            setPassPointAdatper();
        } else {
            tv_nopasspoint.setVisibility(View.VISIBLE);
            setPassPointAdatper();
        }
    }

    /**
     * The car list is read from commonMessage.data rather than the callback's body argument: its
     * "list" array is parsed by Gson into RouteCarBean objects. Empty data or the literal text
     * "null" clears the list, while a JSONException leaves the current list unchanged.
     */
    private void queryRouteCar(String routeId) {
        RouteWebRequest.getRouteCars(getContext(), routeId, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    try {
                        Type type = new TypeToken<List<RouteCarBean>>() {
                        }.getType();
                        if (!TextUtils.isEmpty(commonMessage.data) && !TextUtils.equals(commonMessage.data, "null")) {
                            JSONObject json = new JSONObject(commonMessage.data);
                            JSONArray jsonArray = json.getJSONArray("list");
                            String str = jsonArray.toString();
                            List<RouteCarBean> list = gson.fromJson(str, type);
                            routeCars.clear();
                            routeCars.addAll(list);
                            setRouteCarView();
                        } else {
                            routeCars.clear();
                            setRouteCarView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //设置路线车辆列表
    private void setRouteCarView() {
        if (routeCars.size() > 0) {
            tv_noroutecar.setVisibility(View.GONE);
            setRouteCarAdatper();
        } else {
            tv_noroutecar.setVisibility(View.VISIBLE);
            setRouteCarAdatper();
        }
    }

    /**
     * Adds a titled row with a "tap to set" button plus a separator line to the given section. The
     * listener goes on the button view, and the value view is returned so callers can update its
     * text later.
     */
    private TextView setItem(String title, String content, View.OnClickListener onClickListener, LinearLayout ll) {
        SectionItemView_Button tv = new SectionItemView_Button(getContext(), title);
        tv.setText1(content);
        tv.setButtonText("点击设置");
        tv.getTextview2().setOnClickListener(onClickListener);
        ll.addView(tv);
        ll.addView(inflater.inflate(R.layout.split_line2, null));
        return tv.getTextview1();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_pass:
                if (isSetStartAndEnd()) {
                    startActivityForResult(new Intent(getActivity(), RouteCitySelectActivity.class), REQUEST_CODE_SET_PASSPOINT);
                } else {
                    alert("请先设置起终点");
                }
                break;
            case R.id.img_add_car:
                if (isSetStartAndEnd()) {
                    startActivityForResult(new Intent(getActivity(), RouteCarStateListActivity.class).putExtra("routeId", routeDetailBean.routeId), REQUEST_CODE_SET_ROUTECAR);
                } else {
                    alert("请先设置起终点");
                }
                break;
        }
    }

    /**
     * Each adapter is created and attached once, then only notified. This works because the
     * adapter reads the current routeDetailBean on every call, so a bean replaced by
     * queryRouteDetail is picked up.
     */
    private void setPassPointAdatper() {
        if (passPointAdatper == null) {
            passPointAdatper = new PassPointAdapter();
            ry_passpoints.setAdapter(passPointAdatper);
        } else {
            passPointAdatper.notifyDataSetChanged();
        }
    }

    private void setRouteCarAdatper() {
        if (routeCarAdapter == null) {
            routeCarAdapter = new RouteCarAdapter();
            ry_routecars.setAdapter(routeCarAdapter);
        } else {
            routeCarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads routeDetailBean.passbyPoints through the outer field on each call rather than keeping
     * a copy.
     */
    private class PassPointAdapter extends RecyclerView.Adapter<PassPointAdapter.PassPointViewHolder> {

        @Override
        public PassPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params from the item's root are not applied
            // by the parent.
            return new PassPointViewHolder(inflater.inflate(R.layout.route_passpoint_item, null, false));
        }

        @Override
        public void onBindViewHolder(PassPointViewHolder holder, int position) {
            holder.bindData(routeDetailBean.passbyPoints.get(position));
        }

        @Override
        public int getItemCount() {
            return routeDetailBean.passbyPoints.size();
        }

        class PassPointViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_cityName;
            private ImageView img_delete;

            public PassPointViewHolder(View itemView) {
                super(itemView);
                tv_cityName = (TextView) itemView.findViewById(R.id.tv_cityName);
                img_delete = (ImageView) itemView.findViewById(R.id.img_delete);

            }

            /**
             * After confirmation, the first point whose cityCode matches is removed, so two points
             * with the same city lose only one. The break after remove stops the loop before
             * iterating on, which would throw ConcurrentModificationException. The list redraws
             * only after modifyRoute's reload.
             */
            public void bindData(final RouteDetailBean.PassByPoint bean) {
                tv_cityName.setText(bean.pointName);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomDialog(getContext(), "是否将删除该途经点?", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                            @Override
                            public void dialogPositiveListener() {
                                for (RouteDetailBean.PassByPoint p : routeDetailBean.passbyPoints) {
                                    if (TextUtils.equals(bean.cityCode, p.cityCode)) {
                                        routeDetailBean.passbyPoints.remove(p);
                                        break;
                                    }
                                }
                                modifyRoute();
                            }

                            @Override
                            public void dialogNegativeListener() {

                            }
                        }).showDialog();
                    }
                });
            }
        }
    }

    private class RouteCarAdapter extends RecyclerView.Adapter<RouteCarAdapter.RouteCarViewHolder> {

        @Override
        public RouteCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RouteCarViewHolder(inflater.inflate(R.layout.route_cars_item, null, false));
        }

        @Override
        public void onBindViewHolder(RouteCarViewHolder holder, int position) {
            holder.bindData(routeCars.get(position));
        }

        @Override
        public int getItemCount() {
            return routeCars.size();
        }

        class RouteCarViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_carnumber, tv_driver1, tv_driver2;
            private ImageView img_delete;

            public RouteCarViewHolder(View itemView) {
                super(itemView);
                tv_carnumber = (TextView) itemView.findViewById(R.id.tv_carnumber);
                tv_driver1 = (TextView) itemView.findViewById(R.id.tv_driver1);
                tv_driver2 = (TextView) itemView.findViewById(R.id.tv_driver2);
                img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            }

            /**
             * Shows "carCode brandName" when a brand is present, otherwise only the code.
             */
            public void bindData(final RouteCarBean bean) {
                if (!TextUtils.isEmpty(bean.brandName))
                    tv_carnumber.setText(String.format("%s %s", bean.carCode, bean.brandName));
                else tv_carnumber.setText(bean.carCode);
                setStrMaxLength(bean.mainDriverName, tv_driver1);
                setStrMaxLength(bean.subDriverName, tv_driver2);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomDialog(getContext(), "是否将本车从线路中删除?", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                            @Override
                            public void dialogPositiveListener() {
                                //删除操作
                                RouteWebRequest.delCarRoute(getContext(), bean.carId, new CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            alert("删除成功");
                                            queryRouteCar(routeDetailBean.routeId);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void dialogNegativeListener() {

                            }
                        }).showDialog();
                    }
                });
            }

            /**
             * Names longer than 7 characters are cut to 7 plus "...", so "ABCDEFGHI" becomes
             * "ABCDEFG..."; exactly 7 characters stay unchanged, and null or empty shows "无".
             */
            public void setStrMaxLength(String str, TextView tv) {
                if (!TextUtils.isEmpty(str)) {
                    if (str.length() > 7) {
                        tv.setText(String.format("%s...", str.substring(0, 7)));
                    } else tv.setText(str);
                } else tv.setText("无");
            }

        }
    }

    /**
     * Checks the endpoint names, not the city codes; it gates the speed, fuel, pass-point and car
     * edits.
     */
    private boolean isSetStartAndEnd() {
        if (TextUtils.isEmpty(routeDetailBean.startPointName) || TextUtils.isEmpty(routeDetailBean.endPointName)) {
            return false;
        }
        return true;
    }

    /**
     * Edit mode gets a delete button and sets no title; add mode gets only a title.
     */
    private void initTitleBar() {
        if (route != null) {
            //路线编辑从传入bean中拿
            getTitlebar().showOneRightImageButton(R.drawable.ic_delete2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(getContext(), "删除线路", "运营本线路车辆的线路信息也将删除,是否继续？", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                        @Override
                        public void dialogPositiveListener() {
                            // The route is deleted by the passed-in route's id. On success the
                            // hosting activity is closed; on failure the progress dialog is hidden
                            // and the default failure handling runs. The success alert is shown
                            // before the attachment check.
                            mProgressDialogIndicator.onProgressStart();
                            RouteWebRequest.deleteRoute(getContext(), route.routeId, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                    alert("删除成功");
                                    if (getActivity() != null) {
                                        UmengAgent.onEvent(getActivity(), "xianlu_xiangqing_shanchu");
                                        mProgressDialogIndicator.onProgressEnd();
                                        getActivity().finish();
                                    }

                                }

                                @Override
                                public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, final String allResponseString) {
                                    if (getActivity() != null) {
                                        mProgressDialogIndicator.onProgressEnd();
                                    }
                                    return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                                }
                            });
                        }

                        @Override
                        public void dialogNegativeListener() {

                        }
                    }).showDialog();
                }
            });
        } else {
            getTitlebar().setTitle("添加路线");
        }
    }

    /**
     * Before a new route is created, back opens a confirmation dialog and returns true to consume
     * the press. In edit mode or after creation it returns false and leaves back to the default
     * handling.
     */
    @Override
    public boolean onFragmentPressedBack() {
        if (route == null && !isAddRoute) {
            new CustomDialog(getContext(), "没有设置起点/终点,\n是否放弃创建路线?", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    getActivity().finish();
                }

                @Override
                public void dialogNegativeListener() {

                }
            }).showDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the indicator created in onCreateView; this assumes the view was created at
        // least once.
        mProgressDialogIndicator.release();
    }
}
