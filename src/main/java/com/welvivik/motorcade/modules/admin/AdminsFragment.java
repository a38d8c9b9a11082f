/*
 * Lists administrators in a RecyclerView and fetches them from AdminWebRequest.getAdminsList every
 * time the fragment starts, so the list reflects adds, edits and removals made on the screens it
 * opens. The response's data field is parsed as a JSON object, and Gson turns its "list" array
 * into AdminBean objects. The adapter is created once and then fed each new list. Tapping a row
 * opens ModifyAdminActivity with that bean, and the title bar's add button opens AddAdminActivity
 * with the current list.
 */
package com.welvivik.motorcade.modules.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.admin.entity.AdminBean;
import com.welvivik.motorcade.modules.admin.entity.AdminsAdapter;
import com.welvivik.motorcade.modules.admin.logic.AdminWebRequest;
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

public class AdminsFragment extends TitlebarFragment {

    private ViewGroup rootView;

    private LayoutInflater mInflater;

    private RecyclerView ry_administrator;

    private ProgressDialogIndicator mProgressDialogIndicator;

    /**
     * A single Gson instance, reused for every fetch to turn the "list" array into beans.
     */
    private Gson gson = new Gson();

    /**
     * Replaced on each successful fetch. It is also sent as an extra to AddAdminActivity, so it
     * can still be null if add is tapped before the first fetch returns.
     */
    private ArrayList<AdminBean> adminList;

    private AdminsAdapter adminsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.admin_list_fragmnet, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            mInflater = inflater;
            initTitleBar();
            initView();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Empties the old list before refetching, so coming back from an add, edit or remove
        // screen reloads from the server.
        if (adminList != null && adminList.size() > 0) {
            adminList.clear();
        }
        initData();
    }

    private void initView() {
        ry_administrator = (RecyclerView) rootView.findViewById(R.id.ry_admins);
        ry_administrator.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        // The progress indicator is handed to the request instead of being started here.
        AdminWebRequest.getAdminsList(getContext(), mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Skips parsing when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    try {
                        // TypeToken keeps the generic List<AdminBean> type, so Gson builds
                        // AdminBean objects rather than untyped maps.
                        Type type = new TypeToken<List<AdminBean>>() {
                        }.getType();
                        // Expects data shaped like {"list":[...]}. A missing "list" key throws
                        // JSONException, which is only logged and leaves the screen as it was.
                        JSONObject jsonObject = new JSONObject(commonMessage.data);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        adminList = gson.fromJson(jsonArray.toString(), type);
                        // An empty list still goes through setAdapter, so rows from an earlier
                        // load are replaced, and the user is told no administrator has been added
                        // yet.
                        if (adminList != null && adminList.size() > 0) {
                            setAdapter();
                        } else {
                            adminList.clear();
                            setAdapter();
                            alert("您还没有添加管理员");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        // The first call builds the adapter and its row click listener. Later calls pass the new
        // list to update.
        if (adminsAdapter == null) {
            adminsAdapter = new AdminsAdapter(getContext(), mInflater, adminList);
            ry_administrator.setAdapter(adminsAdapter);
            adminsAdapter.setOnItemClickListener(new AdminsAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(AdminBean adminBean) {

                    // The AdminBean travels as a Serializable extra under "admin", which
                    // ModifyAdminFragment reads back from its arguments.
                    startActivity(new Intent(getActivity(), ModifyAdminActivity.class).putExtra("admin", adminBean));
                }
            });
        } else {
            adminsAdapter.update(adminList);
        }
    }

    private void initTitleBar() {
        getTitlebar().showOneRightImageButton(R.drawable.ic_add1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current list goes along as "admin_list" and reaches the contacts picker
                // through AddAdminFragment's arguments.
                startActivity(new Intent(getActivity(), AddAdminActivity.class).putExtra("admin_list", adminList));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialogIndicator.release();
    }

}
