/*
 * Shows the user's own drivers as a searchable list with letter headers, loaded from the server.
 * Each onStart empties the working lists and reloads through initData. Its callback flattens the
 * response into mContactList and copies it into searchList. preOperation then rebuilds the header
 * map, and setView wires up the adapter, the floating header decoration and the index bar. Typing
 * in the search box filters mContactList into a new searchList, which goes through the same header
 * rebuild and adapter update. Tapping a driver opens the edit screen, and the title bar button
 * opens the add screen with the current list.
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

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.drivers.entity.DetailDriversBean;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.drivers.entity.MyDriversAdapter;
import com.welvivik.motorcade.modules.drivers.logic.DriversWebRequest;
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

/**
 * 描述: 我的司机列表
 */
public class MyDriversFragment extends TitlebarFragment {
    /**
     * Inflated once and kept across view recreation, so onCreateView returns the same hierarchy
     * and the setup inside it runs only the first time.
     */
    private ViewGroup rootView;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Maps adapter position to section header text. The same map object is handed to the floating
     * decoration and the index bar, so it is only cleared and refilled in place, never reassigned.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    /**
     * Full, unfiltered driver list from the server. Search always filters from this list, and it
     * is passed to the add screen.
     */
    private ArrayList<DriversBean> mContactList = new ArrayList<>();
    private MyDriversAdapter mAdapter;

    private IndexBarManager indexBarManager;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private LayoutInflater mInflater;
    private Gson gson = new Gson();

    private RelativeLayout rel_content;
    private FloatingBarItemDecoration floatingBarItemDecoration;
    private EditText et_search_driver;
    private TextView tv_desc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_drivers_fragment, null);
            mInflater = inflater;
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            UmengAgent.onEvent(getActivity(), "siji");
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Emptied before reloading because initData appends into these lists. Without this, each
        // return to the fragment, for example from the add or edit screen, would list every driver
        // twice.
        mContactList.clear();
        searchList.clear();
        mHeaderList.clear();
        // Refreshes the index bar against the now empty header map, so old letters are not shown
        // while the request runs.
        if (indexBarManager != null)
            indexBarManager.refreshNavBar();
        // setView adds a new decoration on each non-empty load, so the previous one is removed
        // first to keep headers from stacking.
        if (floatingBarItemDecoration != null)
            mRecyclerView.removeItemDecoration(floatingBarItemDecoration);
        initData();
    }

    /**
     * Search bar container, made visible only by setView, that is, once a non-empty driver list
     * has loaded.
     */
    RelativeLayout rel_search;

    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.ry_contacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        rel_content = rootView.findViewById(R.id.rel_content);
        et_search_driver = rootView.findViewById(R.id.et_search_driver);
        et_search_driver.addTextChangedListener(EditChangedListener);

        tv_desc = rootView.findViewById(R.id.tv_desc);
        rel_search = rootView.findViewById(R.id.rel_search);

    }

    /**
     * 监听EditText的变化，
     */
    TextWatcher EditChangedListener = new TextWatcher() {
        // Holds the sequence captured in beforeTextChanged. It starts empty, so a filter with
        // nothing captured keeps every driver.
        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            input = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps drivers whose name or phone contains the query as a case-sensitive substring.
            // For example, 138 keeps a driver whose phone is 13812345678, and a blank query keeps
            // everyone.
            UmengAgent.onEvent(getActivity(), "siji_sousuo");
            ArrayList<DriversBean> list = new ArrayList<>();
            if (TextUtils.isEmpty(input)) {//输入框字符为空，将返回全部数据
                if (mContactList != null) {
                    list.addAll(mContactList);
                }
            } else {//输入框字符不为空，根据逻辑返回对应的list
                if (mContactList != null) {
                    for (DriversBean bean : mContactList) {
                        if (bean.getName().contains(input) || (bean.getPhone()).contains(input)) {
                            list.add(bean);
                        }
                    }
                }
            }
            // searchList is replaced rather than refilled, so the adapter gets the new list
            // through update.
            searchList = list;//将得到的list赋值给searchList，方便显示和使用
            preOperation();//预处理
            // Precondition: setView must already have run, because mAdapter and indexBarManager
            // are created there.
            mAdapter.update(searchList);
            indexBarManager.refreshNavBar();

            //搜索到数据为空的话显示默认页
            if (searchList.size() == 0) tv_desc.setVisibility(View.VISIBLE);
            else tv_desc.setVisibility(View.GONE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The subset of mContactList currently on screen. setView builds the adapter on this list.
     */
    private List<DriversBean> searchList = new ArrayList<>();

    private void initData() {

        // The progress indicator is handed to the request so it can show it while the call runs.
        DriversWebRequest.getMyDriversList(getContext(), "", mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, final CommonMessage commonMessage, String allResponseString) {
                // Skips the result when the fragment is no longer attached, since the callback can
                // arrive after the user has left the screen.
                if (getActivity() != null) {
                    try {
                        Type userListType = new TypeToken<List<DetailDriversBean>>() {
                        }.getType();

                        // The response data is a JSON object whose list array holds groups. Each
                        // group's getDtoList drivers are appended to mContactList in group order,
                        // and preOperation needs that order to keep equal initials next to each
                        // other.
                        JSONArray jsonArray = new JSONObject(commonMessage.data).getJSONArray("list");
                        List<DetailDriversBean> detailDriversBeanList = gson.fromJson(jsonArray.toString(),
                                userListType);
                        if (detailDriversBeanList != null && detailDriversBeanList.size() > 0) {
                            for (DetailDriversBean bean : detailDriversBeanList) {
                                mContactList.addAll(bean.getDtoList());
                            }
                            for (DriversBean bean : mContactList) {
                                bean.setMyDriver(true);
                            }

                            // searchList was cleared in onStart, so after this it mirrors the full
                            // list before headers and views are built.
                            searchList.addAll(mContactList);
                            preOperation();
                            setView();
                        } else {
                            // With no drivers, an adapter left from an earlier load is given the
                            // emptied searchList so old rows disappear, and the user is told that
                            // none have been added.
                            if (mAdapter != null) mAdapter.update(searchList);
                            alert("您还没有添加过司机");
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged, and the list stays empty.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a new decoration and a new adapter on every non-empty load. The index bar is created
     * only once and is then just refreshed, since it is already bound to rel_content and the same
     * header map.
     */
    private void setView() {
        rel_search.setVisibility(View.VISIBLE);
        floatingBarItemDecoration = new FloatingBarItemDecoration(getActivity(), mHeaderList);
        mRecyclerView.addItemDecoration(floatingBarItemDecoration);
        mAdapter = new MyDriversAdapter(getContext(), LayoutInflater.from(getContext()), searchList);
        mAdapter.setOnContactsBeanClickListener(new MyDriversAdapter.OnContactsBeanClickListener() {
            @Override
            public void onContactsBeanClicked(DriversBean driver) {
                startActivity(new Intent(getActivity(), ModifyDriverActivity.class)
                        .putExtra("driver", driver));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        if (indexBarManager != null) {
            indexBarManager.refreshNavBar();
            return;
        }
        indexBarManager = new IndexBarManager();
        indexBarManager.relevanceList(rel_content, mLayoutManager, mHeaderList, getActivity());
    }


    /**
     * 预处理
     * 将没有标题索引的ContactsBean 添加上他们的标题索引，
     * 如果索引列表中已经存在，则只添加一次，具体查看addHeaderToList()方法
     */
    private void preOperation() {
        // Rebuilds the header map from scratch for the current searchList. A header goes at
        // position 0 and wherever the initial differs, ignoring case, from the row before.
        // Initials A, a, B, C, C give {0: A, 2: B, 3: C}. Rows must already be grouped by initial:
        // the order A, B, A yields three headers.
        mHeaderList.clear();
        if (searchList.size() == 0) {
            return;
        }
        addHeaderToList(0, searchList.get(0).getInitial());
        for (int i = 1; i < searchList.size(); i++) {
            if (!searchList.get(i - 1).getInitial().equalsIgnoreCase(searchList.get(i).getInitial())) {
                addHeaderToList(i, searchList.get(i).getInitial());
            }
        }
    }

    /**
     * 往标题索引列表中添加标题
     *
     * @param position 标题显示的索引
     * @param header   索引标题
     */
    private void addHeaderToList(int position, String header) {
        mHeaderList.put(position, header);
    }


    private void initTitleBar() {
        getTitlebar()
                .showOneRightImageButton(R.drawable.ic_add1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddDriverActivity.class);
                        // Hands the full unfiltered list to the add screen under driver_list, the
                        // same key PhoneContractsFragment reads existing drivers from.
                        intent.putExtra("driver_list", mContactList);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator, and the index bar if a non-empty load ever created it.
        mProgressDialogIndicator.release();
        if (indexBarManager != null) {
            indexBarManager.relase();
        }
    }

}
