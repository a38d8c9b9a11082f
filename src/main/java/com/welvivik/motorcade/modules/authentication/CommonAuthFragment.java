/*
 * Shows the authentication details as an eleven-row list and lets each row be edited in its own
 * screen. onAttach turns the CommenAuthBean from the arguments into itemList, which onCreateView
 * hands to the adapter. A row tap starts the edit activity matched by the row's title and passes
 * the row index as the key. The edit screen answers with a CommonAuthSaveSuccessEvent carrying
 * that key, and updateView writes the value into the same row. The report button uploads through
 * AuthLogic; on success it posts CommonAuthSuccess and closes the host activity.
 */
package com.welvivik.motorcade.modules.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.authentication.beans.CommenAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.CommenItem;
import com.welvivik.motorcade.modules.authentication.beans.CommonAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.beans.CommonAuthSuccess;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.CustomListView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonAuthFragment extends TitlebarFragment {
    private static final String TAG = "CommonAuthFragment";
    private View rootView;

    /**
     * Row titles. OnItemClick compares against these to pick the edit screen, so changing a text
     * here changes both the shown title and the dispatch.
     */
    public static final String TITLE_NAME = "真实姓名";
    public static final String TITLE_IDCARD = "身份证号";
    public static final String TITLE_USER_IMG = "真实头像";
    public static final String TITLE_DRIVING_IMG = "驾驶证照片";
    public static final String TITLE_CARBAND_TYPE = "车牌类型";
    public static final String TITLE_CAR_NUMBER = "车牌号";
    public static final String TITLE_CAR_LONG = "车厢长（米）";
    public static final String TITLE_CAR_TYPE = "车型";
    public static final String TITLE_CAR_LOAD = "载重";
    public static final String TITLE_CAR_IMG = "行驶证照片";
    public static final String TITLE_IDCARD_IMG = "身份证照片";


    /**
     * Row indexes as strings, matching the order in which setItem adds the rows (name at 0 through
     * vehicle licence photo at 10). updateView compares the event key with the four image
     * positions to tell image rows from text rows.
     */
    public static final String POSITION_NAME = "0";
    public static final String POSITION_IDCARD = "1";
    public static final String POSITION_USER_IMG = "2";
    public static final String POSITION_IDCARD_IMG = "3";
    public static final String POSITION_DRIVING_IMG = "4";
    public static final String POSITION_CARBAND_TYPE = "5";
    public static final String POSITION_CAR_NUMBER = "6";
    public static final String POSITION_CAR_LONG = "7";
    public static final String POSITION_CAR_TYPE = "8";
    public static final String POSITION_CAR_LOAD = "9";
    public static final String POSITION_CAR_IMG = "10";

    private ImageView ivState;
    private TextView tvState;
    private CustomListView listview;
    private MyAdapter adapter;
    private LinearLayout llBottom;
    private Button btReport;
    private ProgressDialogIndicator dialog;

    /**
     * Rows built in onAttach. After onCreateView this is the same list object the adapter holds,
     * so updateView's edits to adapter.mlist also change it.
     */
    private ArrayList<CommenItem> itemList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "CommonAuthFragment onCreate");
        // Registered here and unregistered in onDestroy, so updateView receives the save events
        // posted by the edit screens for as long as the fragment lives.
        EventBusManager.register(this);
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "CommonAuthFragment onDestroy");
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i(TAG, "CommonAuthFragment onAttach");
        // The arguments must hold a CommenAuthBean under this key, because setItem calls its
        // getters without a null check. Building the rows on attach means itemList is ready before
        // onCreateView runs.
        CommenAuthBean commenAuthBean = (CommenAuthBean) getArguments().getSerializable("INTENT_EXTRA_VALUE");
        setItem(commenAuthBean);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "CommonAuthFragment onCreateView");
        // The view is built once and kept in rootView; a later onCreateView returns the same tree
        // without finding the widgets again or rebuilding the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_fragment_layout, null);
            ivState = (ImageView) rootView.findViewById(R.id.imageview_pic);
            tvState = (TextView) rootView.findViewById(R.id.textview_auth_state);
            btReport = (Button) rootView.findViewById(R.id.bt_auth_edit);
            btReport.setOnClickListener(OnReportClick);

            llBottom = (LinearLayout) rootView.findViewById(R.id.ll_auth_bottom);
            listview = (CustomListView) rootView.findViewById(R.id.auth_edit_lv);
            // The adapter starts empty and is filled from itemList just below.
            adapter = new MyAdapter(new ArrayList<CommenItem>());
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(OnItemClick);
            if (itemList != null) {
                adapter.update(itemList);
            }
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(CommonAuthSaveSuccessEvent event) {
        // Events can arrive while the host activity is gone or closing, and the update is then
        // skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The key is the row index sent by OnItemClick, so "6" becomes 6, the car number row. A
        // non-numeric key throws NumberFormatException.
        int pos = Integer.parseInt(event.getKey());
        // Image rows (2, 3, 4, 10) store the returned value as their URL and switch the
        // description to the uploaded text. Every other row shows the value itself as its
        // description. For key "10", the vehicle licence row gets the new URL.
        if (event.getKey().equals(POSITION_CAR_IMG) || event.getKey().equals(POSITION_DRIVING_IMG) || event.getKey().equals(POSITION_USER_IMG) || event.getKey().equals(POSITION_IDCARD_IMG)) {
            CommenItem bean = (CommenItem) adapter.mlist.get(pos);
            bean.setUrl(event.getValue());
            bean.setDesc("已上传");
        } else {
            CommenItem bean = (CommenItem) adapter.mlist.get(pos);
            bean.setDesc(event.getValue());
        }
        // Passes the same list back only to trigger notifyDataSetChanged and redraw.
        adapter.update(adapter.mlist);
    }

    /**
     * Adds rows in the exact order of the POSITION_ constants; a different order would break the
     * index lookups in updateView. Every row starts with state "0".
     */
    private void setItem(CommenAuthBean commenAuthBean) {
        itemList = new ArrayList<>();
        CommenItem nameItem = getTextItem("0", commenAuthBean.getRealName(), TITLE_NAME);
        CommenItem idCardItem = getTextItem("0", commenAuthBean.getIdentityNo(), TITLE_IDCARD);
        CommenItem userImgItem = getImgItem("0", commenAuthBean.getMemberPhoto(), TITLE_USER_IMG);
        // Front and back ID photos share one row, joined by ";". When both getters return null the
        // result is "null;null", and when both are empty it is ";". getImgItem treats both forms
        // as not uploaded.
        CommenItem userIDCardItem = getImgItem("0", commenAuthBean.getIdFrontPhoto() + ";" + commenAuthBean.getIdBackPhoto(), TITLE_IDCARD_IMG);
        CommenItem drivingImgItem = getImgItem("0", commenAuthBean.getDrivingLicensePhoto(), TITLE_DRIVING_IMG);

        // Plate type, car length and car type use the not-selected placeholder; the other text
        // rows use the not-entered one.
        CommenItem carBandItem = getTextInputItem("0", commenAuthBean.getPlateNumberType(), TITLE_CARBAND_TYPE);
        CommenItem carNumberItem = getTextItem("0", commenAuthBean.getCarNumber(), TITLE_CAR_NUMBER);
        CommenItem carLongItem = getTextInputItem("0", commenAuthBean.getCarLength(), TITLE_CAR_LONG);
        CommenItem carTypeItem = getTextInputItem("0", commenAuthBean.getCarType(), TITLE_CAR_TYPE);
        CommenItem carLoadItem = getTextItem("0", commenAuthBean.getVehicleLoad(), TITLE_CAR_LOAD);
        CommenItem carImgItem = getImgItem("0", commenAuthBean.getVehicleLicensePhoto(), TITLE_CAR_IMG);

        itemList.add(nameItem);
        itemList.add(idCardItem);
        itemList.add(userImgItem);
        itemList.add(userIDCardItem);
        itemList.add(drivingImgItem);

        itemList.add(carBandItem);
        itemList.add(carNumberItem);
        itemList.add(carLongItem);
        itemList.add(carTypeItem);
        itemList.add(carLoadItem);
        itemList.add(carImgItem);
    }

    /**
     * Builds an image row. An empty status defaults to "0". An empty URL, or either joined-empty
     * form, gives the not-uploaded description, while a present URL with status "0" gives the
     * uploaded one; any other status leaves the description empty. A null or empty URL is stored
     * as "".
     */
    private CommenItem getImgItem(String status, String url, String title) {
        CommenItem item = new CommenItem();
        String desc = "";
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (TextUtils.isEmpty(url) || url.equals("null;null") || url.equals(";")) {
            desc = "未上传";
        } else {
            if (status.equals("0")) {
                desc = "已上传";
            } else if (status.equals("0")) {
                desc = "已上传";
            } else if (status.equals("0")) {
                desc = "已上传";
            } else if (status.equals("0")) {
                desc = "已上传";
            }
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl(TextUtils.isEmpty(url) ? "" : url);
        item.setState(status);
        return item;
    }

    /**
     * Text row whose description is the text itself, or the not-entered placeholder when the text
     * is null or empty. Its URL is always empty, so OnItemClick sends no value for it.
     */
    private CommenItem getTextItem(String status, String text, String title) {
        CommenItem item = new CommenItem();
        String desc = null;
        if (TextUtils.isEmpty(text)) {
            desc = "未输入";
        } else {
            desc = text;
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(status);
        return item;
    }

    /**
     * Same as getTextItem, except that the empty placeholder is the not-selected text; setItem
     * uses it for plate type, car length and car type.
     */
    private CommenItem getTextInputItem(String status, String text, String title) {
        CommenItem item = new CommenItem();
        String desc = null;
        if (TextUtils.isEmpty(text)) {
            desc = "未选择";
        } else {
            desc = text;
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(status);
        return item;
    }

    /**
     * Chooses the edit screen by the row's title, not its position; a title with no match opens
     * nothing.
     */
    AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CommenItem item = adapter.getItem(position);
            Intent intent = null;
            if (item.getTitle().equals(TITLE_NAME)) {
                intent = new Intent(getActivity(), EditNameActivity.class);
            } else if (item.getTitle().equals(TITLE_IDCARD)) {
                intent = new Intent(getActivity(), EditIDCardActivity.class);
            } else if (item.getTitle().equals(TITLE_USER_IMG)) {
                intent = new Intent(getActivity(), EditUserImgActivity.class);
            } else if (item.getTitle().equals(TITLE_DRIVING_IMG)) {
                intent = new Intent(getActivity(), EditCarCardActivity.class);
            } else if (item.getTitle().equals(TITLE_CAR_NUMBER)) {
                intent = new Intent(getActivity(), EditCarNumberActivity.class);
            } else if (item.getTitle().equals(TITLE_CAR_LONG)) {
                intent = new Intent(getActivity(), EditCarLongActivity.class);
            } else if (item.getTitle().equals(TITLE_CAR_TYPE)) {
                intent = new Intent(getActivity(), EditCarStyleActivity.class);
            } else if (item.getTitle().equals(TITLE_CAR_IMG)) {
                intent = new Intent(getActivity(), EditLicenseActivity.class);
            } else if (item.getTitle().equals(TITLE_CARBAND_TYPE)) {
                intent = new Intent(getActivity(), EditCarPlateNumberTypeActivity.class);
            } else if (item.getTitle().equals(TITLE_CAR_LOAD)) {
                intent = new Intent(getActivity(), EditCarLoadActivity.class);
            } else if (item.getTitle().equals(TITLE_IDCARD_IMG)) {
                intent = new Intent(getActivity(), EditIDCardImgActivity.class);
            }
            if (intent != null) {
                // TAG_COMMON makes EditBaseFragment.sendEvent post a CommonAuthSaveSuccessEvent,
                // the type updateView subscribes to. The key is the row index, which updateView
                // parses back.
                intent.putExtra("INTENT_EXTRA_TAG", "TAG_COMMON");
                // State is held as a string and parsed here; setItem always sets "0", so this
                // passes 0.
                intent.putExtra("INTENT_EXTRA_STATE", Integer.parseInt(item.getState()));
                intent.putExtra("INTENT_EXTRA_KEY", position + "");

                // Only rows with a stored URL, which are image rows, pass their current value.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    intent.putExtra("INTENT_EXTRA_VALUE", item.getUrl());
                }
                startActivity(intent);
            }
        }
    };

    View.OnClickListener OnReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The upload runs through AuthLogic with the shared progress dialog, and its result
            // comes back in uploadCallback.
            AuthLogic.uploadAuthInfo(getActivity(),dialog,uploadCallback,"TAG_COMMON");
        }
    };
    CommonCallback<String> uploadCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Posts CommonAuthSuccess for other subscribers, then closes the host activity.
            alert("提交成功");
            EventBusManager.post(new CommonAuthSuccess());
            getActivity().finish();
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            // Leaves failure handling to CommonCallback's default and returns its result.
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * List adapter over CommenItem rows. updateView reads mlist directly.
     */
    class MyAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private ArrayList<CommenItem> mlist;

        /**
         * A null list becomes an empty one so that getCount always works. The inflater comes from
         * the host activity, so the adapter must be built while the fragment is attached.
         */
        public MyAdapter(ArrayList<CommenItem> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            mInflater = LayoutInflater.from(getActivity());
            this.mlist = list;
        }


        /**
         * Replaces the backing list by reference, not by copy, then redraws.
         */
        public void update(ArrayList<CommenItem> list) {
            this.mlist = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public CommenItem getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Recycled row views are reused through the ViewHolder kept in the view's tag, so
            // findViewById runs only when a row is first inflated.
            if (view == null) {
                vh = new ViewHolder();
                view = mInflater.inflate(R.layout.auth_edit_fragment_item, null);
                vh.vBlock = view.findViewById(R.id.view_block);
                vh.ivError = (ImageView) view.findViewById(R.id.imageview_error);
                vh.ivState = (ImageView) view.findViewById(R.id.imageview_pic);
                vh.ivMore = (ImageView) view.findViewById(R.id.textview_more);
                vh.tvTitle = (TextView) view.findViewById(R.id.textview_title);
                vh.tvDesc = (TextView) view.findViewById(R.id.textview_desc);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // Hidden on every bind, recycled rows included.
            vh.ivError.setVisibility(View.INVISIBLE);

            CommenItem itemBean = mlist.get(i);
            // A null row, title or description renders as blank text instead of throwing. Only the
            // title and description are drawn.
            if (itemBean == null) {
                itemBean = new CommenItem();
            }
            String desc = itemBean.getDesc();
            String title = itemBean.getTitle();
            String state = itemBean.getState();
            if (desc == null) {
                desc = "";
            }
            if (title == null) {
                title = "";
            }
            vh.tvTitle.setText(title);
            vh.tvDesc.setText(desc);
            return view;
        }

        class ViewHolder {
            private ImageView ivState;
            private ImageView ivError;
            private TextView tvTitle;
            private TextView tvDesc;
            private ImageView ivMore;
            private View vBlock;
        }
    }
}
