/*
 * Lists the user's routes and opens AddOrModifyRouteActivity to add a route or edit a tapped one.
 * The view, the title-bar add button and the progress indicator are built once, on the first
 * onCreateView. The route list is fetched again on every onStart, so coming back from the edit
 * screen reloads it. Each response replaces routeList, which the adapter reads directly. The
 * adapter is created on the first response and only refreshed after that.
 */
package com.welvivik.motorcade.modules.routes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.foundation.umeng.UmengAgent;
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

public class MyRoutesFragment extends TitlebarFragment {
    /**
     * Cached so the title bar, views and analytics event are set up only once per fragment
     * instance.
     */
    private ViewGroup rootView;
    private MyAdapter myAdapter;
    /**
     * Shared by the fetch callback and the adapter, and replaced on each response. The adapter is
     * only attached after a response has set this field, and it reads the field on every call, so
     * notifying it shows the newest list.
     */
    private List<RouteListBean> routeList;
    private RecyclerView ry_routes;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private Gson gson=new Gson();

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView==null){
            rootView=(ViewGroup) inflater.inflate(R.layout.myroutes_routes_fragment,null);
            mProgressDialogIndicator=new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            UmengAgent.onEvent(getActivity(), "xianlu");
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment becomes visible, e.g. after a route is added or changed
        // on the edit screen.
        initData();
    }

    private void initView() {
        ry_routes=(RecyclerView)rootView.findViewById(R.id.ry_routes);
        ry_routes.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initTitleBar() {
        getTitlebar().showOneRightImageButton(R.drawable.ic_add1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts with no extras, so the edit screen opens with no route.
                        startActivity(new Intent(getActivity(), AddOrModifyRouteActivity.class));
                    }
                });
    }

    private void initData(){
        RouteWebRequest.getRouteList(getContext(),mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // If the fragment has been detached before the response arrives, the result is
                // dropped.
                if (getActivity()!=null){
                    try {
                        // A TypeToken keeps the element type List<RouteListBean>, which a plain
                        // List.class would lose at runtime.
                        Type listType = new TypeToken<List<RouteListBean>>(){}.getType();
                        // The response's data must be a JSON object string holding a "list" array
                        // of route objects.
                        JSONArray jsonArray=new JSONObject(commonMessage.data).getJSONArray("list");
                        routeList=gson.fromJson(jsonArray.toString(),listType);
                        if (routeList!=null&&routeList.size()>0){
                            setAdapter();
                        }else{
                            // An empty list still goes through setAdapter, so any earlier rows are
                            // cleared before the user is told there are no routes.
                            routeList.clear();
                            setAdapter();
                            alert("您还没有添加路线");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        // The click listener has to be set before rows are bound, because onBindViewHolder fills a
        // row only when a listener is present.
        if (myAdapter==null){
            myAdapter=new MyAdapter();
            ry_routes.setAdapter(myAdapter);
            myAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, RouteListBean bean) {
                    UmengAgent.onEvent(getActivity(), "xianlu_xiangqing");
                    // The whole bean is passed as the "route" extra, which requires RouteListBean
                    // to be Serializable or Parcelable for this putExtra to compile.
                    startActivity(new Intent(getActivity(),AddOrModifyRouteActivity.class).putExtra("route",bean));
                }
            });
        }else {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator that onCreateView created for the route request.
        mProgressDialogIndicator.release();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getContext()).inflate(R.layout.route_item, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Text binding is inside this check as well, so without a listener the rows keep the
            // layout's default text.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not taken from the bind
                        // call, so a recycled holder reports the row it shows now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView,
                                routeList.get(pos));
                    }
                });
                holder.bindData(routeList.get(position));

            }
        }

        @Override public int getItemCount() {
            // Counts the current routeList, which is only ever set before this adapter exists.
            return routeList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_startPointName;
            TextView tv_endPointName;
            TextView tv_sumCount;
            TextView tv_acitveCount;

            public MyViewHolder(View view) {
                super(view);
                tv_startPointName = (TextView)view.findViewById(R.id.tv_startPointName);
                tv_endPointName = (TextView)view.findViewById(R.id.tv_endPointName);
                tv_sumCount = (TextView)view.findViewById(R.id.tv_sumCount);
                tv_acitveCount = (TextView)view.findViewById(R.id.tv_acitveCount);
            }

            void bindData(RouteListBean bean) {
                tv_startPointName.setText(bean.stName);
                tv_endPointName.setText(bean.etName);
                // %s formats any field type, e.g. sumCount 5 gives "承运车辆数: 5辆".
                tv_sumCount.setText(String.format("承运车辆数: %s辆", bean.sumCount));
                tv_acitveCount.setText(String.format("活跃车辆数: %s辆", bean.acitveCount));
            }
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
    }

    /**
     * Called with the tapped row's view and the route bound at that row's current position.
     */
    interface OnItemClickLitener {
        void onItemClick(View view, RouteListBean bean);
    }
}
