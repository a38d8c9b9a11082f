/*
 * Shows the current user's routes in a list so one can be assigned to a car, and hands the choice
 * back to the hosting activity. onCreate reads the route already assigned and the car id from the
 * arguments. onCreateView inflates the layout once and keeps it, and onStart requests the route
 * list each time the fragment starts. The parsed list is held in routeList, which the inner
 * adapter reads directly, so the list must be set before the adapter is attached. Tapping an
 * unselected row posts the car-route assignment and, on success, sets an OK result with the route
 * id and a start-end label, then finishes the activity.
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
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.routes.entity.RouteListBean;
import com.welvivik.motorcade.modules.routes.logic.RouteWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRouteFragment extends TitlebarFragment {

    /**
     * Route already assigned to the car; the matching row is shown as selected and cannot be
     * picked again. It stays null when the argument is absent.
     */
    private String oldRouteId;
    /**
     * Car that a picked route is assigned to; it is sent with the route id in addCarRoute.
     */
    private String carId;

    private ViewGroup rootView;

    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Filled only by initData's success callback and read by MyAdapter for both the count and the
     * rows; each reload replaces the whole list.
     */
    private List<RouteListBean> routeList;
    private Gson gson = new Gson();

    private RecyclerView ry_routes;
    private MyAdapter myAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("routeId")) {
            oldRouteId = getArguments().getString("routeId");
        }
        if (getArguments() != null && getArguments().containsKey("carId")) {
            carId = getArguments().getString("carId");
            // An empty car id ends the screen at once, because every selection sends carId to the
            // server; a missing carId key skips this check and leaves carId null.
            if(TextUtils.isEmpty(carId)){
                alert("数据异常");
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused if the view is recreated, so initView
        // and the progress indicator are set up only once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.myroutes_routes_fragment, null);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen reloads the list from the server.
        initData();
    }

    private void initView() {
        ry_routes = (RecyclerView) rootView.findViewById(R.id.ry_routes);
        ry_routes.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {

        RouteWebRequest.getRouteList(getContext(), mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // The reply can arrive after the fragment has left its activity; in that case
                // nothing is shown.
                if (getActivity() == null) return;
                try {
                    Type listType = new TypeToken<List<RouteListBean>>() {
                    }.getType();

                    // data must be a JSON object whose list array holds the routes, e.g.
                    // {list:[{routeId:7, stName:A, etName:B, ...}]}; the array is turned back into
                    // text so Gson can map it to RouteListBean objects.
                    JSONArray jsonArray = new JSONObject(commonMessage.data).getJSONArray("list");

                    routeList = gson.fromJson(jsonArray.toString(), listType);

                    // An empty array or a null parse result leaves the list unshown and prompts
                    // the user to add routes first.
                    if (routeList != null && routeList.size() > 0) {
                        setAdapter();
                    } else {
                        alert("您还没有添加路线,请到我的路线中添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void setAdapter() {
        // The adapter reads routeList by reference, so on a reload notifyDataSetChanged alone
        // picks up the newly assigned list.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            ry_routes.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialogIndicator.release();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.route_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
            holder.bindData(routeList.get(position));
        }

        @Override
        public int getItemCount() {
            // Only reached once setAdapter has run, which happens only after routeList was found
            // non-empty.
            return routeList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_startPointName;
            TextView tv_endPointName;
            TextView tv_sumCount;
            TextView tv_acitveCount;
            TextView tv_item_select;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_startPointName = (TextView) itemView.findViewById(R.id.tv_startPointName);
                tv_endPointName = (TextView) itemView.findViewById(R.id.tv_endPointName);
                tv_sumCount = (TextView) itemView.findViewById(R.id.tv_sumCount);
                tv_acitveCount = (TextView) itemView.findViewById(R.id.tv_acitveCount);

                tv_item_select = (TextView) itemView.findViewById(R.id.tv_item_select);
            }

            void bindData(final RouteListBean bean) {
                tv_startPointName.setText(bean.stName);
                tv_endPointName.setText(bean.etName);
                // The int counts are formatted with %s, e.g. sumCount 12 gives 承运车辆数: 12辆.
                tv_sumCount.setText(String.format("承运车辆数: %s辆", bean.sumCount));
                tv_acitveCount.setText(String.format("活跃车辆数: %s辆", bean.acitveCount));

                tv_item_select.setVisibility(View.VISIBLE);
                // TextUtils.equals treats two nulls as equal, so a row with a null routeId counts
                // as selected when oldRouteId is also null.
                if (TextUtils.equals(bean.routeId, oldRouteId)) {
                    tv_item_select.setText("已选择");
                    tv_item_select.setBackgroundResource(R.color.white);
                    tv_item_select.setClickable(false);
                } else {
                    tv_item_select.setText("选择");
                    tv_item_select.setBackgroundResource(R.drawable.bg_round_contractselect);
                    tv_item_select.setClickable(true);

                    tv_item_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is set and the activity finished only from this success
                            // callback.
                            RouteWebRequest.addCarRoute(getContext(), carId, bean.routeId, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String messsageBodyObject,CommonMessage commonMessage,  String allResponseString) {
                                    if (getActivity() == null) return;
                                    alert("添加成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("routeId", bean.routeId);
                                    // Start-end label for the caller, e.g. stName A and etName B
                                    // give A-B.
                                    intent.putExtra("routeInfo", String.format("%s-%s", bean.stName, bean.etName));
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
