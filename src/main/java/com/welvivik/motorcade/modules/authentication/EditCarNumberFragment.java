/*
 * Builds a vehicle plate number from two parts and saves it. The first part is one prefix
 * character that the user picks from a popup grid. The second part is the rest of the number,
 * typed into a field that is forced to upper case. On save, the two parts are joined and sent
 * through AuthLogic.saveAuth under the key "carNumber". The shared commonCallback handles the
 * response. On code 200 the joined value goes to sendEvent and the host activity finishes;
 * otherwise the server's message is shown.
 */
package com.welvivik.motorcade.modules.authentication;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

public class EditCarNumberFragment extends EditBaseFragment {

    private EditText etNumber;
    private Button btSave;
    /**
     * Created in onCreate, handed to every saveAuth call, and released in onDestroy.
     */
    private ProgressDialogIndicator dialog;
    /**
     * Cached so that onCreateView inflates the layout and wires the listeners only once; later
     * calls return the same view.
     */
    private View rootview;
    /**
     * Set by save just before the request, then read by success, so the sent event carries the
     * value of the latest submission.
     */
    private String carNumber;
    private TextView tvCar;
    /**
     * Replaced by a new window on each tap of the prefix label, and set back to null once a prefix
     * is picked.
     */
    private PopupWindow popupWindow;
    private boolean canEdit = false;
    /**
     * Holds the 31 prefix characters; the grid adapter and the item click handler both index into
     * it by position.
     */
    private ArrayList<String> gridList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // Filled in onCreate, which runs before onCreateView, so the list is ready before the
        // popup can ever be opened.
        gridList = new ArrayList<String>();
        gridList.add("京");
        gridList.add("沪");
        gridList.add("浙");
        gridList.add("苏");
        gridList.add("粤");
        gridList.add("鲁");
        gridList.add("晋");
        gridList.add("冀");
        gridList.add("豫");
        gridList.add("川");
        gridList.add("渝");
        gridList.add("辽");
        gridList.add("吉");
        gridList.add("黑");
        gridList.add("皖");
        gridList.add("鄂");
        gridList.add("湘");
        gridList.add("赣");
        gridList.add("闽");
        gridList.add("陕");
        gridList.add("甘");
        gridList.add("宁");
        gridList.add("蒙");
        gridList.add("津");
        gridList.add("贵");
        gridList.add("云");
        gridList.add("桂");
        gridList.add("琼");
        gridList.add("青");
        gridList.add("新");
        gridList.add("藏");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootview == null) {
            // Inflated without a parent; the fragment framework attaches the returned view itself.
            rootview = inflater.inflate(R.layout.auth_edit_carnumber_layout, null);
            tvCar = (TextView) rootview.findViewById(R.id.tv_carnumber);
            tvCar.setOnClickListener(OnPopInitClick);
            etNumber = (EditText) rootview.findViewById(R.id.et_name);
            // Every edit is rewritten to upper case by the watcher below.
            etNumber.addTextChangedListener(new EditChangedListener(etNumber));
            btSave = (Button) rootview.findViewById(R.id.bt_save);
            btSave.setOnClickListener(OnSaveClick);
        }
        return rootview;
    }

    View.OnClickListener OnPopInitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initPopupWindow();
        }
    };

    View.OnClickListener OnSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    /**
     * Only the typed part is checked for emptiness; the prefix is whatever tvCar currently shows.
     * For example, prefix "沪" plus typed "A12345" is sent as "沪A12345", while an empty typed part
     * only raises an alert and sends nothing.
     */
    private void save() {
        String number = etNumber.getText().toString();
        String numberStr = tvCar.getText().toString();
        if (TextUtils.isEmpty(number)) {
            alert("请输入车牌号");
        } else {
            carNumber = numberStr + number;
            // The result arrives asynchronously in commonCallback, which decides between success()
            // and an alert.
            AuthLogic.saveAuth(getActivity(), "carNumber", carNumber, dialog, commonCallback, getMyTag());
        }
    }

    /**
     * Only code 200 counts as success; any other code shows the server message. A null message
     * object is ignored without feedback.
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
            return super.onFailure(i, e, responseMessage, s);
        }
    };

    /**
     * Passes the saved number to sendEvent before finishing the activity, so the event is emitted
     * while the fragment is still attached.
     */
    private void success() {
        sendEvent(carNumber);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog created in onCreate is released here, after the base teardown.
        dialog.release();
    }

    /**
     * Forces the entered plate number to upper case while keeping the cursor position.
     */
    public static class EditChangedListener implements TextWatcher {
        private EditText et;
        /**
         * Cursor position captured before the text is replaced, because setText moves the cursor.
         */
        int index = 0;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaching first stops the setText below from calling onTextChanged again and
            // looping; the watcher is re-attached at the end.
            et.removeTextChangedListener(this);
            index = et.getSelectionStart();
            // For example, typing "a" after "B1" with the cursor at 3 becomes "B1A", and the
            // cursor is put back at 3.
            et.setText(s.toString().toUpperCase());
            et.setSelection(index);
            et.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Builds a new popup on every call: full width, height fitted to the grid, focusable, on a
     * white background, and shown at the bottom of the fragment's root view.
     */
    protected void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.pop, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        GridView gridview = (GridView) popupWindowView.findViewById(R.id.gridview);
        final GridViewAdapter adapter = new GridViewAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(OnPopWindowChecked);
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Supplies one cell per gridList entry; getView inflates a fresh item view on each call
     * instead of reusing the recycled one.
     */
    class GridViewAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        public GridViewAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return gridList.size();
        }

        @Override
        public String getItem(int i) {
            return gridList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            View itemView = mInflater.inflate(R.layout.pop_item, null);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_pop);
            tv.setText(TextUtils.isEmpty(gridList.get(i)) ? "" : gridList.get(i));
            return itemView;

        }
    }

    /**
     * Writes the picked character into tvCar, where save() later reads it as the prefix, then
     * closes the popup and drops the reference.
     */
    AdapterView.OnItemClickListener OnPopWindowChecked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String mCarNumberStr = gridList.get(position);
            tvCar.setText(TextUtils.isEmpty(mCarNumberStr) ? "" : mCarNumberStr);
            // Guards against a null or already-closed popup, so a repeated click cannot dismiss
            // twice.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    };
}
