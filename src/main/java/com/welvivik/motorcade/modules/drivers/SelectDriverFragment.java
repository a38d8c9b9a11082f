/*
 * Shows the user's own drivers as a searchable list grouped by initial, so one can be bound to a
 * car as main or other driver, or the car's current driver unbound from the title bar. onCreate
 * checks and reads the arguments, then onCreateView builds the view once and runs initTitleBar,
 * initView and initData in that order. initData fetches the drivers into mContactList and
 * searchList, and preOperation turns searchList into header positions in mHeaderList. setView then
 * wires the adapter, floating headers and index bar to those lists, and the search watcher later
 * rebuilds both lists and refreshes the same objects.
 */
package com.welvivik.motorcade.modules.drivers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.drivers.entity.BindDriverAdapter;
import com.welvivik.motorcade.modules.drivers.entity.DetailDriversBean;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.drivers.logic.DriversWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.slidingContact.common.FloatingBarItemDecoration;
import com.welvivik.motorcade.widget.slidingContact.common.IndexBarManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDriverFragment extends TitlebarFragment {

    private LayoutInflater mInflater;
    private ViewGroup rootView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private BindDriverAdapter mAdapter;
    private FloatingBarItemDecoration floatingBarItemDecoration;
    private RelativeLayout rel_content,rel_search;
    private EditText et_search_driver;
    private IndexBarManager indexBarManager;
    private TextView tv_desc;
    private ProgressDialogIndicator mProgressDialogIndicator;
    // 键值对：导航所需（键值为导航项的角标index）
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    /**
     * Full unfiltered driver list, filled only in initData; every search filters from it, so it is
     * never replaced.
     */
    private ArrayList<DriversBean> mContactList = new ArrayList<>();
    private Gson gson = new Gson();
    private int driverType; //主驾1,否则副驾;
    /**
     * carId and driverType go into the bind and unbind requests; driverPhone is the currently
     * bound driver, and whether it is empty decides if the unbind action appears.
     */
    private String carId, driverId, driverPhone,driverName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // All four keys must be present or creation fails with a NullPointerException; driverName
        // is the only value read without such a check, so it may be null in the unbind prompt.
        if (bundle == null || !bundle.containsKey("driverType")
                || !bundle.containsKey("carId")
                || !bundle.containsKey("driverId")
                || !bundle.containsKey("driverPhone")) {
            throw new NullPointerException("缺少必须的参数");
        }
        driverType = bundle.getInt("driverType");
        carId = bundle.getString("carId");
        driverId = bundle.getString("driverId");
        driverPhone = bundle.getString("driverPhone");
        driverName = bundle.getString("driverName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls, so coming back to this fragment reuses the
        // built view and does not fetch the list again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_drivers_fragment, null);
            mInflater = inflater;
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            initData();
        }
        return rootView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.ry_contacts);
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        rel_content = (RelativeLayout) rootView.findViewById(R.id.rel_content);
        et_search_driver = (EditText) rootView.findViewById(R.id.et_search_driver);
        et_search_driver.addTextChangedListener(EditChangedListener);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        rel_search = (RelativeLayout) rootView.findViewById(R.id.rel_search);
    }

    private void initData() {
        // Only onSuccess is overridden, so a failed request is left to CommonCallback's own
        // handling and setView never runs.
        DriversWebRequest.getMyDriversList(getContext(), "", mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

                // Skips all work once the fragment is detached, since setView needs the activity
                // for the adapter and index bar.
                if (getActivity() != null) {
                    try {
                        Type type = new TypeToken<List<DetailDriversBean>>() {}.getType();
                        // commonMessage.data must be a JSON object whose list array holds groups,
                        // each with a dtoList of drivers; a JSONException is only printed, setView
                        // never runs and the search bar is not made visible.
                        JSONObject jsonObject = new JSONObject(commonMessage.data);
                        JSONArray listArray = jsonObject.getJSONArray("list");

                        List<DetailDriversBean> detailDriversBeanList = gson.fromJson(listArray.toString(), type);
                        // 组合数据
                        for (DetailDriversBean detailDriversBean : detailDriversBeanList) {
                            // Groups are flattened in server order, so the row order, and
                            // therefore the headers preOperation derives, follow the server's
                            // grouping.
                            mContactList.addAll(detailDriversBean.getDtoList());
                        }

                        for (DriversBean cb : mContactList) {
                            // Every driver fetched here is flagged as the user's own.
                            cb.setMyDriver(true);
                        }
                        // searchList starts as a copy of the full list, and preOperation runs
                        // before setView so mHeaderList is already filled when setView hands it
                        // over.
                        searchList.addAll(mContactList);
                        preOperation();
                        setView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private void setView() {
        rel_search.setVisibility(View.VISIBLE);
        floatingBarItemDecoration = new FloatingBarItemDecoration(getActivity(), mHeaderList);
        mRecyclerView.addItemDecoration(floatingBarItemDecoration);
        // The adapter receives this searchList object itself; its update() later clears and
        // refills that object even after the watcher has pointed searchList at a new list.
        mAdapter = new BindDriverAdapter(getContext(), LayoutInflater.from(getContext()), searchList);
        mAdapter.setOnContactSelectListener(new BindDriverAdapter.OnContactSelectListener() {
            @Override
            public void onContactSelectClicked(final DriversBean bean) {
                // Binds the tapped driver, by phone number, to carId in the driverType slot; while
                // attached, the progress indicator is ended in both callbacks.
                mProgressDialogIndicator.onProgressStart();
                DriversWebRequest.bindOrChangeDriver(getContext(), carId, driverType, bean.getPhone(), new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() != null) {
                            mProgressDialogIndicator.onProgressEnd();
                            // Returns the chosen driver to the caller under driver_name and phone,
                            // with result -1 (RESULT_OK), then closes the activity.
                            Intent intent=new Intent();
                            intent.putExtra("driver_name", bean.getName());
                            intent.putExtra("phone", bean.getPhone());
                            getTitlebarActivity().setResult(-1,intent);
                            getTitlebarActivity().finish();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        if (getActivity() != null) {
                            mProgressDialogIndicator.onProgressEnd();
                        }
                        // Ends only the indicator and leaves error handling to CommonCallback's
                        // default onFailure.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // indexBarManager is created only here, so the search watcher and onDestroy depend on
        // setView having run.
        indexBarManager = new IndexBarManager();
        indexBarManager.relevanceList(rel_content, mLayoutManager, mHeaderList, getActivity());
    }
    /**
     * 填充导航列表
     */
    private void preOperation() {
        // Cleared and refilled in place rather than reassigned, because setView hands this same
        // map object to the floating headers and the index bar.
        mHeaderList.clear();
        // An empty searchList leaves mHeaderList empty, since there is no first row to head.
        if (searchList.size() == 0) {
            return;
        }
        // Records a header at each position where the initial differs from the row above, ignoring
        // case: initials A, a, B, C, C give {0: A, 2: B, 3: C}. Rows must already be grouped by
        // initial, or one letter gets several headers.
        addHeaderToList(0, searchList.get(0).getInitial());
        for (int i = 1; i < searchList.size(); i++) {
            if (!searchList.get(i - 1).getInitial().equalsIgnoreCase(searchList.get(i).getInitial())) {
                // 将各索引的位置索引放入列表
                addHeaderToList(i, searchList.get(i).getInitial());
            }
        }
    }

    /**
     * 填充
     */
    private void addHeaderToList(int index, String header) {
        mHeaderList.put(index, header);
    }

    private void initTitleBar() {
        // The unbind action is offered only when a driver is currently bound, which is known from
        // a non-empty driverPhone.
        if (!TextUtils.isEmpty(driverPhone)) {
            getTitlebar().showRightText("解绑司机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt names the driver and picks 主 or 副 by comparing driverType with
                    // SelectDriverActivity.KEY_DRIVER_TYPE_MAIN.
                    new CustomDialog(getContext()
                            , String.format("是否将 %s 司机从%s驾驶解绑?", driverName, (driverType == SelectDriverActivity.KEY_DRIVER_TYPE_MAIN ? "主" : "副"))
                            , "确认", "取消")
                            .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener() {
                                    mProgressDialogIndicator.onProgressStart();
                                    // Unbinds the current driver by driverPhone from carId's
                                    // driverType slot; alert runs before the detach check, and
                                    // success returns result -1 with an empty intent, unlike a
                                    // bind, which carries driver_name and phone.
                                    DriversWebRequest.unbindDriver(getContext(), carId, driverType, driverPhone, new CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                            alert("解绑成功");
                                            if (getActivity() != null) {
                                                mProgressDialogIndicator.onProgressEnd();
                                                Intent intent=new Intent();
                                                getTitlebarActivity().setResult(-1,intent);
                                                getTitlebarActivity().finish();
                                            }
                                        }

                                        @Override
                                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The indicator is made in onCreateView, while indexBarManager exists only after setView,
        // hence the conditional release.
        mProgressDialogIndicator.release();
        if (indexBarManager != null) {
            indexBarManager.relase();
        }
    }

    /**
     * The list the adapter shows and preOperation indexes; the watcher replaces it with a new list
     * on each change rather than editing it.
     */
    private List<DriversBean> searchList = new ArrayList<>();
    /**
     * Refilters on every text change and uses mAdapter and indexBarManager directly, so it relies
     * on setView having run first.
     */
    TextWatcher EditChangedListener = new TextWatcher() {
        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            input = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            input = s;
            // 没有输入内容不过滤，下滑列表数据还原
            ArrayList<DriversBean> contactsBeanList = new ArrayList<>();
            // Empty input restores every driver; otherwise a driver stays when its name or phone
            // contains the typed text, case-sensitively, so typing 138 keeps every driver whose
            // phone or name contains 138.
            if (TextUtils.isEmpty(input)) {
                if (null != mContactList) {
                    contactsBeanList.addAll(mContactList);
                }
            } else {
                if (null != mContactList) {
                    for (DriversBean bean : mContactList) {
                        if (bean.getName().contains(input) || bean.getPhone().contains(input)) {
                            contactsBeanList.add(bean);
                        }
                    }
                }
            }
            searchList = contactsBeanList;
            // Headers are recomputed from the filtered list before the adapter and index bar
            // refresh, so header positions match the rows shown.
            preOperation();
            mAdapter.update(searchList);
            indexBarManager.refreshNavBar();
            // tv_desc appears only when nothing matches.
            if (searchList.size()==0){
                tv_desc.setVisibility(View.VISIBLE);
            }else {
                tv_desc.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
