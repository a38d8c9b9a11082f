/*
 * Lets the user pick a vehicle to attach to the route whose id arrives in the "routeId" argument,
 * and hands the chosen carId back to the calling activity as a RESULT_OK result. On first view
 * creation it fetches every vehicle's route state with an empty key into carList. A search from
 * the keyboard fetches again with the typed key and swaps the displayed list. The single adapter
 * always reads the searchList field, so each load just reassigns that field and calls setAdapter.
 * Each row compares its vehicle's routeId with the current one to decide whether it can be added
 * directly, needs a confirmation, or is already added.
 */
package com.welvivik.motorcade.modules.routes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.routes.entity.CarRouteStateBean;
import com.welvivik.motorcade.modules.routes.logic.RouteWebRequest;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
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

public class RouteCarStateListFragment extends TitlebarFragment {
    private EditText et_search_car;
    private RecyclerView ry_cars;
    private ViewGroup rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private MyAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Holds the result of the unfiltered load; after initData, searchList points at this same list
     * object.
     */
    private ArrayList<CarRouteStateBean> carList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * What the adapter shows: either carList itself or the list from the latest search.
     */
    private List<CarRouteStateBean> searchList = new ArrayList<>();
    private TextView tv_desc;
    private String currentRouteId;//为了判断是否更换车辆用

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a routeId the screen cannot tell which vehicles are already on this route, so it
        // shows a message and closes the host activity.
        if (getArguments() != null && getArguments().containsKey("routeId")) {
            currentRouteId = getArguments().getString("routeId");
        } else {
            alert("数据异常");
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so returning to this fragment reuses
        // the same views and does not reload data. initView must run before initData because the
        // load callbacks use ry_cars and tv_desc.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.route_addcarlist_fragment, null);
            mInflater = inflater;
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
            initData();
        }
        return rootView;
    }

    private void initView() {
        ry_cars = (RecyclerView) rootView.findViewById(R.id.ry_cars);
        ry_cars.setLayoutManager(new LinearLayoutManager(getActivity()));
        et_search_car = (EditText) rootView.findViewById(R.id.et_search_car);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        et_search_car.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, used as a clear
                // button. With a width of 300, right padding of 10 and a 40 px icon, only taps
                // with x above 250 count as hitting it.
                Drawable drawable = et_search_car.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (null == drawable) {
                    return false;
                }
                // 如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // 点击位置落在右边DrawableRight上时，清空搜索内容并重新加载
                if (event.getX() > et_search_car.getWidth() - et_search_car.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    if (tv_desc.getVisibility() == View.VISIBLE) {
                        tv_desc.setVisibility(View.GONE);
                    }
                    // Clearing the text and calling initData reloads the full list, which also
                    // makes searchList point at carList again.
                    et_search_car.setText("");
                    initData();
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // cursor placement still work.
                return false;
            }
        });
        et_search_car.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search_car.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索事件
                    SoftkeyboardUtil.hideSoftkeyboard(v.getContext(), et_search_car);
                    // The key is trimmed, so a search of only spaces is sent as an empty key, the
                    // same request initData makes.
                    doSearchByKey(et_search_car.getText().toString().trim());
                }
                return false;
            }
        });
    }

    private void doSearchByKey(String key) {
        // Passing the progress indicator lets the request drive the loading dialog itself. Unlike
        // initData, an empty result is shown as an empty list with tv_desc as the notice, and
        // carList is left untouched.
        RouteWebRequest.getRouteCarState(getContext(), key, mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // The callback may arrive after the fragment is detached; this check skips all
                // view work in that case.
                if (getActivity() != null) {
                    try {
                        Type type = new TypeToken<List<CarRouteStateBean>>() {
                        }.getType();
                        // The response data is parsed as a JSON object whose "list" array is
                        // serialised again and handed to Gson with the TypeToken, so the elements
                        // become CarRouteStateBean objects.
                        JSONArray carArray = new JSONObject(commonMessage.data).getJSONArray("list");
                        List<CarRouteStateBean> carRouteStateBeanList = gson.fromJson(carArray.toString(), type);
                        searchList = carRouteStateBeanList;
                        setAdapter();
                        if (searchList.size() == 0) {
                            tv_desc.setVisibility(View.VISIBLE);
                        } else {
                            tv_desc.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        RouteWebRequest.getRouteCarState(getContext(), "", mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    try {
                        Type type = new TypeToken<List<CarRouteStateBean>>() {
                        }.getType();
                        JSONArray carArray = new JSONObject(commonMessage.data).getJSONArray("list");
                        List<CarRouteStateBean> carRouteStateBeanList = gson.fromJson(carArray.toString(), type);
                        // An empty or null result keeps the previous carList and only shows an
                        // alert, so a failed reload never blanks a list already on screen.
                        if (null != carRouteStateBeanList && carRouteStateBeanList.size() > 0) {
                            carList.clear();
                            carList.addAll(carRouteStateBeanList);
                            // Aliasing searchList to carList means any later change to carList
                            // shows directly in the adapter.
                            searchList = carList;
                            setAdapter();
                        } else {
                            alert("车辆数据异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        // The adapter reads searchList on every bind, so after the first call, reassigning
        // searchList and notifying is enough.
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
            ry_cars.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialogIndicator.release();
    }

    /**
     * Rows come straight from searchList by position; getItemCount and onBindViewHolder must read
     * the same field so positions stay in range.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater saved in onCreateView and no parent, so the row is built without
            // layout params from the RecyclerView.
            return new MyViewHolder(mInflater.inflate(R.layout.route_carstatelist_item, null, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bindData(searchList.get(position));
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_carnumber;
            private TextView tv_driver1;
            private TextView tv_driver2;
            private TextView tv_noroute;
            private LinearLayout ll_route;
            private TextView tv_startPointName;
            private TextView tv_endPointName;
            private TextView tv_state;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_carnumber = (TextView) itemView.findViewById(R.id.tv_carnumber);
                tv_driver1 = (TextView) itemView.findViewById(R.id.tv_driver1);
                tv_driver2 = (TextView) itemView.findViewById(R.id.tv_driver2);
                tv_noroute = (TextView) itemView.findViewById(R.id.tv_noroute);
                ll_route = (LinearLayout) itemView.findViewById(R.id.ll_route);
                tv_startPointName = (TextView) itemView.findViewById(R.id.tv_startPointName);
                tv_endPointName = (TextView) itemView.findViewById(R.id.tv_endPointName);
                tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            }

            /**
             * Shows the plate and two driver names, then either the no-route label or the route's
             * start and end points.
             */
            public void bindData(final CarRouteStateBean bean) {
                tv_carnumber.setText(bean.carCode);
                setStrMaxLength(bean.mainDriverName, tv_driver1);
                setStrMaxLength(bean.subDriverName, tv_driver2);
                if (TextUtils.isEmpty(bean.routeId)) {
                    tv_noroute.setVisibility(View.VISIBLE);
                    ll_route.setVisibility(View.GONE);
                } else {
                    tv_noroute.setVisibility(View.GONE);
                    ll_route.setVisibility(View.VISIBLE);
                    tv_startPointName.setText(bean.startPointName);
                    tv_endPointName.setText(bean.endPointName);
                }
                //如果已经有routeId,再判断是否与Intent传的routeId相等
                //1.如果相等，添加按钮，不能再次点击
                //2.如果不相等，添加一个车辆必须传车辆Id，如果没有，在点击的时候要是否替换运营线路
                if (!TextUtils.isEmpty(bean.routeId) && TextUtils.equals(bean.routeId, currentRouteId)) {
                    // Already on this route: the button becomes plain text and its listener is
                    // cleared, which matters because a recycled holder may still carry a listener
                    // from another row.
                    tv_state.setText("已添加");
                    tv_state.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_state.setTextColor(getResources().getColor(R.color.main_text_color));
                    tv_state.setOnClickListener(null);
                } else {
                    tv_state.setText("添加");
                    tv_state.setBackgroundResource(R.drawable.bg_round_orange);
                    tv_state.setTextColor(getResources().getColor(R.color.btn_orange_color));
                    // A vehicle with no route is returned at once; one on a different route first
                    // asks for confirmation in a dialog, and only the positive choice returns its
                    // carId.
                    if (TextUtils.isEmpty(bean.routeId)) {
                        tv_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //友盟统计
                                UmengAgent.onEvent(getActivity(), "xianlu_xiangqing_cheliang");
                                // The result carries only carId; the caller reads it from the
                                // RESULT_OK intent.
                                Intent intent = new Intent();
                                intent.putExtra("carId", bean.carId);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        });
                    } else {
                        tv_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CustomDialog(getContext(), "该车已安排运营线路,是否更新？", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                    @Override
                                    public void dialogPositiveListener() {
                                        Intent intent = new Intent();
                                        intent.putExtra("carId", bean.carId);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void dialogNegativeListener() {
                                        // Declining only shows a message; the screen stays open so
                                        // another vehicle can be chosen.
                                        alert("取消");
                                    }
                                }).showDialog();
                            }
                        });
                    }
                }
            }

            /**
             * Cuts names longer than seven characters: "ABCDEFGHIJ" becomes "ABCDEFG...", a
             * seven-character name is shown whole, and a null or empty name shows a placeholder.
             */
            public void setStrMaxLength(String name, TextView tv) {
                if (!TextUtils.isEmpty(name)) {
                    if (name.length() > 7) {
                        tv.setText(String.format("%s...", name.substring(0, 7)));
                    } else {
                        tv.setText(name);
                    }
                } else {
                    tv.setText("无");
                }
            }
        }
    }
}
