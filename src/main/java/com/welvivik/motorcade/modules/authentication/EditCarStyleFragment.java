/*
 * Shows a list of ten vehicle body type labels, and a tap saves the chosen label at once through
 * AuthLogic.saveAuth under the key "carType". The tapped label is stored in carType, sent, and
 * later passed to sendEvent when the response carries code 200, after which the host activity
 * finishes. Any other response shows the server message when present. Rows are drawn by a
 * ViewHolder-based adapter.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

public class EditCarStyleFragment extends EditBaseFragment {

    private ListView lv;
    private View rootView;
    private ArrayList<String> list;
    private ProgressDialogIndicator dialog;
    private MyAdapter adapter;
    private String carType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getMyTag();

        // The list field is rebuilt on every call, but the adapter is created only the first time,
        // so rows keep showing the list it was built with.
        list = new ArrayList<String>();
        list.add("高栏车");
        list.add("平板车");
        list.add("厢车");
        list.add("冷藏车");
        list.add("高低板");
        list.add("保温车");
        list.add("自卸车");
        list.add("中卡车");
        list.add("面包车");
        list.add("危险品");
        // Inflation, adapter setup and listener wiring happen once; later calls return the cached
        // root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_carstyle_layout, null);
            lv = (ListView) rootView.findViewById(R.id.lv_carstyle);
            adapter = new MyAdapter(list);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from the adapter's own list, so the label matches the row that was
                    // tapped.
                    carType = adapter.mlist.get(position);
                    save();
                }
            });
        }
        return rootView;
    }

    private void save() {
        AuthLogic.saveAuth(getActivity(), "carType", carType, dialog, commonCallback, getMyTag());
    }

    /**
     * Only code 200 counts as success; other codes alert with the server message, and a null
     * message object is ignored.
     */
    CommonCallback<Object> commonCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object o, CommonMessage commonMessage, String s) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    success();
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int i, Exception e, CommonMessage responseMessage, String s) {
            if (responseMessage != null) {
                if (!TextUtils.isEmpty(responseMessage.message)) {
                    alert(responseMessage.message);
                }
            }
            // After showing any non-empty message, the return value is left to the base callback.
            return super.onFailure(i, e, responseMessage, s);
        }
    };

    private void success() {
        sendEvent(carType);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog created in onCreate.
        dialog.release();
    }

    class MyAdapter extends BaseAdapter {
        private final ArrayList<String> mlist;
        private final LayoutInflater inflater;

        public MyAdapter(ArrayList<String> list) {
            mlist = list;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public String getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder vh;
            // The first use of a row inflates it and stores a holder in its tag; recycled rows
            // reuse that holder.
            if (view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.auth_edit_item, null);
                vh.tv = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.tv.setText(TextUtils.isEmpty(mlist.get(i)) ? "" : mlist.get(i));

            return view;
        }

        class ViewHolder {
            private TextView tv;
        }
    }
}
