/*
 * Lets the user pick a phone contact to add as a driver or administrator, and returns it to the
 * calling activity. onCreate collects the people already added from the arguments. Fifty
 * milliseconds after the view is built, queryPermission either loads the contacts or asks for
 * access through the system settings, and it checks again on return. Loaded contacts go through
 * the same path of searchList, header map, decoration and index bar as the driver list, and search
 * filters from mContactList. Choosing a contact with an 11-digit number that starts with 1 puts it
 * in the activity result and finishes.
 */
package com.welvivik.motorcade.modules.drivers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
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

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.admin.entity.AdminBean;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.drivers.entity.PhoneContractsAdapter;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.slidingContact.ContactsManager;
import com.welvivik.motorcade.widget.slidingContact.common.FloatingBarItemDecoration;
import com.welvivik.motorcade.widget.slidingContact.common.IndexBarManager;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述: 面板添加管理员，司机（通讯录获取）
 */
public class PhoneContractsFragment extends TitlebarFragment {
    private ViewGroup rootView;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    private List<DriversBean> mContactList = new ArrayList<>();

    private PhoneContractsAdapter mAdapter;

    private IndexBarManager indexBarManager;
    private ProgressDialogIndicator mProgressDialogIndicator;

    private RelativeLayout rel_content;
    private RelativeLayout rel_search;
    private FloatingBarItemDecoration floatingBarItemDecoration;
    private EditText et_search_driver;
    private TextView tv_desc;
    /**
     * People already added, taken from driver_list or converted from admin_list. It is passed to
     * the adapter and stays null when neither argument supplies entries.
     */
    private ArrayList<DriversBean> myDrivers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // driver_list wins when both keys are present. Each AdminBean is converted to a
            // DriversBean from its manager id, name, phone and register status.
            if (getArguments().containsKey("driver_list")) {
                myDrivers = (ArrayList<DriversBean>) getArguments().get("driver_list");
            } else if (getArguments().containsKey("admin_list")) {
                ArrayList<AdminBean> admin_list = (ArrayList<AdminBean>) getArguments().get("admin_list");
                if (admin_list != null && admin_list.size() > 0) {
                    if (myDrivers == null)
                        myDrivers = new ArrayList<>();
                    for (AdminBean bean : admin_list) {
                        myDrivers.add(new DriversBean(bean.getManagerId(), bean.getName(), bean.getPhone(), bean.getRegisterStatus()));
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_drivers_fragment, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
            // The permission check is posted 50 ms later rather than run inside onCreateView, so
            // any dialog opens after the view exists.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPermission();
                }
            }, 50);
            UmengAgent.onEvent(getActivity(), "siji_tianjia_tongxunlu");
        }
        return rootView;

    }

    private void queryPermission() {
        // Without READ_CONTACTS, a dialog offers the app's system settings page. Declining
        // finishes the hosting activity.
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            new CustomDialog(getContext(), "访问联系人权限未开启,如需正常使用,请前往设置开启权限!", "需要", "取消")
                    .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                        @Override
                        public void dialogPositiveListener() {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
                            i.setData(uri);
                            // Returns through onActivityResult with REQUEST_CODE, which checks the
                            // permission again, so the dialog comes back until access is granted
                            // or the user cancels.
                            startActivityForResult(i, REQUEST_CODE);
                        }

                        @Override
                        public void dialogNegativeListener() {
                            getActivity().finish();
                        }
                    }).showDialog();
        } else
            initData();
    }

    /**
     * Request code that matches the return from the settings screen in onActivityResult.
     */
    private final static int REQUEST_CODE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            queryPermission();
        }
    }

    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.ry_contacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        rel_content = rootView.findViewById(R.id.rel_content);
        rel_search = rootView.findViewById(R.id.rel_search);
        et_search_driver = rootView.findViewById(R.id.et_search_driver);
        et_search_driver.addTextChangedListener(EditChangedListener);
        tv_desc = rootView.findViewById(R.id.tv_desc);
    }

    /**
     * 监听EditText的变化，
     */
    TextWatcher EditChangedListener = new TextWatcher() {
        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            input = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same case-sensitive substring filter on name or phone as the driver list, applied to
            // the contacts read in initData.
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
            searchList = list;//将得到的list赋值给searchList，方便显示和使用
            preOperation();//预处理
            // Precondition: initData and setView must already have run, because mAdapter and
            // indexBarManager are created there.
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

    private List<DriversBean> searchList = new ArrayList<>();

    /**
     * Reads contacts synchronously on the calling thread, between the start and end of the
     * progress indicator. It replaces mContactList and appends the result to searchList before
     * headers and views are built.
     */
    private void initData() {
        mProgressDialogIndicator.onProgressStart();
        mContactList = ContactsManager.getPhoneContacts(getContext());
        searchList.addAll(mContactList);

        preOperation();
        setView();
        mProgressDialogIndicator.onProgressEnd();
    }

    private void setView() {
        rel_search.setVisibility(View.VISIBLE);
        floatingBarItemDecoration = new FloatingBarItemDecoration(getActivity(), mHeaderList);
        mRecyclerView.addItemDecoration(floatingBarItemDecoration);
        // myDrivers is handed to the adapter along with the visible list.
        mAdapter = new PhoneContractsAdapter(getContext(), LayoutInflater.from(getContext()), searchList, myDrivers);
        // Only numbers 11 characters long whose first character is 1 are accepted. 13812345678 is
        // returned, while 02012345678 or an 8-digit number triggers the alert.
        mAdapter.setOnContactSelectListener(new PhoneContractsAdapter.OnContactSelectListener() {
            @Override
            public void onContactSelectClicked(DriversBean driver) {
                // 手机号长度为11且以数字1开头
                if (driver.getPhone().substring(0, 1).equals("1") && driver.getPhone().length() == 11) {
                    Intent intent = new Intent();
                    LogUtil.d("SSSS", driver.toString());
                    driver.setPhoto(null);
                    intent.putExtra("driver", driver);
                    // The caller gets the driver under the driver key with RESULT_OK. setResult
                    // comes before finish so the result is delivered.
                    getTitlebarActivity().setResult(Activity.RESULT_OK, intent);
                    getTitlebarActivity().finish();
                } else {
                    alert("请选择联系方式为手机号的联系人添加！");
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The index bar is bound to the same header map that preOperation and the search filter
        // rebuild.
        indexBarManager = new IndexBarManager();
        indexBarManager.relevanceList(rel_content, mLayoutManager, mHeaderList, getActivity());
    }

    /**
     * 预处理
     * 将没有标题索引的ContactsBean 添加上他们的标题索引，
     * 如果索引列表中已经存在，则只添加一次，具体查看addHeaderToList()方法
     */
    private void preOperation() {
        // Header positions are where the initial changes, ignoring case, from the row before.
        // Initials B, B, c, C, D give {0: B, 2: c, 4: D}.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The index bar exists only after contacts have loaded, so it is released only when set.
        mProgressDialogIndicator.release();
        if (indexBarManager != null) {
            indexBarManager.relase();
        }
    }
}
