/*
 * Offers a fixed list of vehicle lengths and saves the tapped one at once, with no separate save
 * button. The item click strips the unit character, stores the number in carLong and calls save(),
 * which sends it through AuthLogic.saveAuth under the field "carLength". A reply with code 200
 * sends carLong as an event and closes the activity. Other codes and failures with a message show
 * that message.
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

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

public class EditCarLongFragment extends EditBaseFragment {
    private View rootView;
    private ListView lv;
    private MyAdapter adapter;
    private static final String TAG = "EditCarLongFragment";
    private ProgressDialogIndicator dialog;
    private boolean canEdit;
    /**
     * Set by the item click and read by save() and success(), so the event matches the value that
     * was sent.
     */
    private String carLong;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list, adapter and click listener are created once with the view and reused on later
        // onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_carlong_layout, null);
            // The list order is the display order. Every entry ends in the single unit character
            // 米, which the click handler relies on when it strips the last character.
            ArrayList<String> list = new ArrayList<>();
            list.add("4.2米");
            list.add("4.5米");
            list.add("5.2米");
            list.add("6.2米");
            list.add("6.8米");
            list.add("7.2米");
            list.add("7.6米");
            list.add("8.2米");
            list.add("9.6米");
            list.add("11.7米");
            list.add("12米");
            list.add("12.5米");
            list.add("13米");
            list.add("13.5米");
            list.add("14米");
            list.add("16米");
            list.add("17米");
            list.add("17.5米");
            list.add("18米");
            list.add("22米");
            lv = (ListView) rootView.findViewById(R.id.lv_carlong);

            adapter = new MyAdapter(list);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the entry from the adapter's own list and drops its last character,
                    // for example "4.2米" gives "4.2" and "12米" gives "12".
                    String s = adapter.mlist.get(position);
                    carLong = s.substring(0, s.length() - 1);
                    // Each tap sends its own save request, so tapping again before the reply sends
                    // a second value.
                    save();
                }
            });
        }
        return rootView;
    }

    private void save() {
        AuthLogic.saveAuth(getActivity(), "carLength", carLong, dialog, commonCallback, getMyTag());
    }

    private void success() {
        sendEvent(carLong);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.release();
    }

    /**
     * Adapter over the fixed string list, where each item's id is its position.
     */
    class MyAdapter extends BaseAdapter {

        private final ArrayList<String> mlist;
        private final LayoutInflater inflater;

        public MyAdapter(ArrayList<String> list) {
            this.mlist = list;
            // Takes the inflater from the activity once; the adapter is built in onCreateView,
            // when the fragment is attached.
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder vh;
            // A recycled row already holds its ViewHolder in its tag, so the layout is inflated
            // and looked up only for new rows.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.auth_edit_item, null);
                vh.tv = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // An empty or null entry is shown as an empty string.
            vh.tv.setText(TextUtils.isEmpty(mlist.get(i)) ? "" : mlist.get(i));
            return convertView;
        }

        class ViewHolder {
            private TextView tv;
        }
    }

    /**
     * In onSuccess, a null message is ignored, code 200 finishes through success(), and any other
     * code shows the server message.
     */
    CommonCallback<Object> commonCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    success();
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int errorType, Exception ex, CommonMessage errorMessage, String allResponseString) {
            LogUtil.i(TAG, "onFailure");
            // An alert is shown only when the error carries a non-empty message; the base callback
            // still runs afterwards.
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message)) {
                alert(errorMessage.message);
            }
            return super.onFailure(errorType, ex, errorMessage, allResponseString);
        }
    };
}
