/*
 * Shows a driver's verification screen: a header with the overall review status and a ten-row list
 * of profile fields, loaded through AuthLogic.getUserInfo and parsed with Gson into
 * HuoCheAuthBean. Each successful load runs setState for the header and then setItem for the rows.
 * Tapping a row opens that row's edit activity and passes the row position as the key; a
 * HuoCheAuthSaveSuccessEvent whose key is a row index updates that row in place. The report button
 * submits through AuthLogic.uploadAuthInfo, and a successful submit triggers a reload. The
 * fragment registers on the event bus in onCreate and unregisters in onDestroy.
 */
package com.welvivik.motorcade.modules.authentication;

import android.app.Activity;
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
import com.welvivik.motorcade.modules.authentication.beans.HuoCheAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheItem;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomListView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuoCheBangAuthFragment extends TitlebarFragment {
    public static final String TAG = "HuoChe2";

    private MyAdapter adapter;
    /**
     * Created empty in onAttach and handed to the adapter before the first load, so the list shows
     * no rows until setItem swaps in real ones.
     */
    private ArrayList<HuoCheItem> itemDefaultList;
    private View rootView;
    private CustomListView listview;
    private ImageView ivState;
    private ImageView ivAlert;
    private TextView tvState;
    private Button btReport;
    private LinearLayout llBottom;
    /**
     * Progress indicator passed to every AuthLogic call. It is created in onCreate and released in
     * onDestroy, so it already exists when onCreateView issues the first request.
     */
    private ProgressDialogIndicator dialog;

    /*认证项对应标识*/
    public static final String POSITION_USER_IMG = "2";//实名头像
    /**
     * These keys are list indices, not server codes. updateView parses them with Integer.parseInt
     * and indexes adapter.mlist, so they hold only while setItem adds the user photo at index 2,
     * the driving licence photo at 3 and the vehicle licence photo at 9. Reordering setItem means
     * updating them.
     */
    public static final String POSITION_DRIVING_IMG = "3";//驾驶证照片
    public static final String POSITION_CAR_IMG = "9";//行驶证照片
    /**
     * The titles also serve as row identifiers. Click routing, the adapter's arrow and block rules
     * and the ID masking all compare against these exact strings, so changing a display title
     * changes behaviour.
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

    View.OnClickListener OnReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits under the same tag used for loading; uploadCallback then reloads and
            // confirms.
            AuthLogic.uploadAuthInfo(getActivity(),
                    dialog,
                    uploadCallback
                    , "TAG_HUO_CHE_BANG");
        }
    };

    AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The raw click position is used both to fetch the row and, below, as
            // INTENT_EXTRA_KEY, which is the same kind of index that updateView parses from event
            // keys.
            HuoCheItem item = adapter.mlist.get(position);

            if (item == null) {
                LogUtil.i("HuoCheBangAuthFragment", "认证项 点击 item == null");
                return;
            } else if (item.getState().equals("1")) {//认证中
                alert("审核中，请稍后...");
                return;
            } else if (item.getState().equals("3")) {
                if (!(item.getTitle().equals(TITLE_CAR_IMG)
                        || item.getTitle().equals(TITLE_DRIVING_IMG)
                        || item.getTitle().equals(TITLE_USER_IMG))) {
                    return;
                }
            }
            LogUtil.i(TAG, "itemclick");
            Intent intent = null;
            // Each title maps to one edit screen. An unmatched title leaves intent null, and the
            // tap then does nothing.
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
            }

            if (intent != null) {
                intent.putExtra("INTENT_EXTRA_TAG",
                        "TAG_HUO_CHE_BANG");
                // The item builders replace an empty status with "0", so the state string given to
                // Integer.parseInt is never empty.
                intent.putExtra("INTENT_EXTRA_STATE",
                        Integer.parseInt(item.getState()));

                // The row's list position, as a string, e.g. "5" for the car-number row.
                intent.putExtra("INTENT_EXTRA_KEY",
                        position + "");
                // Only photo rows carry a URL. Text rows store "", so no value extra is sent for
                // them.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    intent.putExtra("INTENT_EXTRA_VALUE",
                            item.getUrl());
                }
                HuoCheBangAuthFragment.this.startActivity(intent);
            }
        }
    };
    CommonCallback<String> commonCallback = new CommonCallback<String>() {

        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage responseMessage, String allResponseString) {
            // A response that arrives after the fragment has detached, or that has an empty body,
            // is ignored; setState needs getActivity() to look up colours.
            if (getActivity() != null && !TextUtils.isEmpty(messsageBodyObject)) {
                Gson gson = new Gson();
                HuoCheAuthBean
                        huoCheAuthBean = gson.fromJson(messsageBodyObject,
                        HuoCheAuthBean.class);
                if (huoCheAuthBean != null) {
                    // setState returns early when flowStatus is missing, but setItem still runs,
                    // and every row then defaults to state "0".
                    setState(huoCheAuthBean);
                    setItem(huoCheAuthBean);
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception error, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, error, responseMessage, allResponseString);
        }
    };
    CommonCallback<String> uploadCallback = new CommonCallback<String>() {

        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage responseMessage, String allResponseString) {
            // Reloads from the server so the header and rows reflect the submitted status, then
            // shows a confirmation.
            AuthLogic.getUserInfo(getActivity(),
                    dialog,
                    commonCallback
                    , "TAG_HUO_CHE_BANG");
            alert("提交成功");

        }

        @Override
        public boolean onFailure(int httpCode, Exception error, CommonMessage responseMessage, String allResponseString) {

            return super.onFailure(httpCode, error, responseMessage, allResponseString);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so it exists before onCreateView builds the adapter around it.
        itemDefaultList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused on later onCreateView calls, so listeners and the
        // adapter are set up only once, while the data request below runs every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_fragment_layout, null);
            ivAlert = (ImageView) rootView.findViewById(R.id.iv_alert);
            ivState = (ImageView) rootView.findViewById(R.id.imageview_pic);
            tvState = (TextView) rootView.findViewById(R.id.textview_auth_state);
            btReport = (Button) rootView.findViewById(R.id.bt_auth_edit);
            btReport.setOnClickListener(OnReportClick);
            llBottom = (LinearLayout) rootView.findViewById(R.id.ll_auth_bottom);
            listview = (CustomListView) rootView.findViewById(R.id.auth_edit_lv);
            adapter = new MyAdapter(itemDefaultList);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(OnItemClick);
        }
        // Runs on every view creation, including a return from the back stack, so the list is
        // refetched each time.
        AuthLogic.getUserInfo(getActivity(),
                dialog,
                commonCallback
                , "TAG_HUO_CHE_BANG");
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // Stays registered until onDestroy, so events can arrive while the view is detached;
        // updateView checks only the activity.
        EventBusManager.register(this);
    }

    private void alertDialog(String alertStr) {
        // This local dialog shadows the progress-indicator field. "好的" is its only button, and
        // that button's listener is null.
        CustomDialog dialog = new CustomDialog(getActivity(),
                "提示",
                alertStr,
                "好的",
                null);
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.release();
        EventBusManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(HuoCheAuthSaveSuccessEvent event) {
        // Events are dropped once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LogUtil.i(TAG, event.getKey() + event.getValue());
        // The key is a row index. Keys 2, 3 and 9 are the photo rows, and their value becomes the
        // row URL while the description keeps the text getImgItem gave it. For any other key the
        // value replaces the description, e.g. key "5" with value "ABC123" sets the car-number
        // row's text.
        int pos = Integer.parseInt(event.getKey());
        if (event.getKey().equals(POSITION_CAR_IMG)
                || event.getKey().equals(POSITION_DRIVING_IMG)
                || event.getKey().equals(POSITION_USER_IMG)) {
            HuoCheItem bean = adapter.mlist.get(pos);
            bean.setUrl(event.getValue());
        } else {
            HuoCheItem bean = adapter.mlist.get(pos);
            bean.setDesc(event.getValue());

        }
        // Passes the same list back so that notifyDataSetChanged redraws the edited row.
        adapter.update(adapter.mlist);
    }

    /**
     * Every row receives the same overall flowStatus, so all rows share one state. The add order
     * below fixes the indices that the POSITION constants and the click key depend on.
     */
    private void setItem(HuoCheAuthBean huoCheAuthBean) {
        ArrayList<HuoCheItem> itemList = new ArrayList<>();
        HuoCheItem titleName = getTextItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getRealName(),
                TITLE_NAME);
        HuoCheItem titleIDCard = getTextItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getIdentityNo(),
                TITLE_IDCARD);
        HuoCheItem titleUserImg = getImgItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getMemberPhoto(),
                TITLE_USER_IMG);
        HuoCheItem titleDrivingImg = getImgItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getDrivingLicensePhoto(),
                TITLE_DRIVING_IMG);
        // Choice-style fields show "未选择" when empty; typed fields built by getTextItem show "未输入".
        HuoCheItem titleBandType = getTextInputItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getPlateNumberType(),
                TITLE_CARBAND_TYPE);
        HuoCheItem titleCarNumber = getTextItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getCarNumber(),
                TITLE_CAR_NUMBER);
        HuoCheItem titlecarLong = getTextInputItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getCarLength(),
                TITLE_CAR_LONG);
        HuoCheItem titleCarType = getTextInputItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getCarType(),
                TITLE_CAR_TYPE);
        HuoCheItem titleCarLoad = getTextItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getVehicleLoad(),
                TITLE_CAR_LOAD);
        HuoCheItem titleCarImg = getImgItem(huoCheAuthBean.getFlowStatus(),
                huoCheAuthBean.getVehicleLicensePhoto(),
                TITLE_CAR_IMG);
        itemList.add(titleName);
        itemList.add(titleIDCard);
        itemList.add(titleUserImg);
        itemList.add(titleDrivingImg);
        itemList.add(titleBandType);
        itemList.add(titleCarNumber);
        itemList.add(titlecarLong);
        itemList.add(titleCarType);
        itemList.add(titleCarLoad);
        itemList.add(titleCarImg);
        adapter.update(itemList);
    }

    /**
     * An empty status becomes "0". A missing URL yields "未上传" whatever the status; otherwise the
     * status picks the text, e.g. status "2" with a URL gives "已上传". An unrecognised status leaves
     * the description empty. The stored state is the status after defaulting.
     */
    private HuoCheItem getImgItem(String itemStatus, String url, String title) {
        HuoCheItem item = new HuoCheItem();
        String status = "";
        if (TextUtils.isEmpty(itemStatus)) {
            itemStatus = "0";
        }
        if (TextUtils.isEmpty(url)) {
            status = "未上传";
        } else if (itemStatus.equals("1")) {//认证中
            status = "认证中";
        } else if (itemStatus.equals("0")) {//未认证
            status = "未认证";
        } else if (itemStatus.equals("2")) {//认证失败
            status = "已上传";
        } else if (itemStatus.equals("3")) {//认证成功
            status = "已认证";
        }
        item.setTitle(title);
        item.setDesc(status);
        item.setUrl(TextUtils.isEmpty(url) ? "" : url);
        item.setState(itemStatus);
        return item;
    }

    /**
     * Shows the text, or "未输入" when it is empty. It stores no URL and defaults an empty status to
     * "0".
     */
    private HuoCheItem getTextItem(String status, String text, String title) {
        HuoCheItem item = new HuoCheItem();
        String desc = TextUtils.isEmpty(text) ? "未输入" : text;
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(TextUtils.isEmpty(status) ? "0" : status);
        return item;
    }

    private HuoCheItem getTextInputItem(String status, String text, String title) {
        HuoCheItem item = new HuoCheItem();
        String desc = TextUtils.isEmpty(text) ? "未选择" : text;
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(TextUtils.isEmpty(status) ? "0" : status);
        return item;
    }

    /**
     * Sets the header from flowStatus: the icon, text and colour for each status. The bottom
     * submit bar is shown only for "0" and "2", and the alert icon only for "2". An unrecognised
     * status leaves the header as it was.
     */
    private void setState(HuoCheAuthBean huoCheAuthBean) {
        if (huoCheAuthBean == null || huoCheAuthBean.getFlowStatus() == null) {
            return;
        }

        if (huoCheAuthBean.getFlowStatus().equals("0")) {//0为未认证
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_weirenzheng);
            tvState.setText("资料未认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_none));
            llBottom.setVisibility(View.VISIBLE);
        } else if (huoCheAuthBean.getFlowStatus().equals("1")) {//1为审核中
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_dengdai);
            tvState.setText("审核中，请稍后");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_authing));
            llBottom.setVisibility(View.GONE);
        } else if (huoCheAuthBean.getFlowStatus().equals("2")) {//2为未通过
            ivAlert.setVisibility(View.VISIBLE);
            // The reason is captured when the status arrives, so the alert icon shows the reason
            // from the most recent load.
            final String alertStr = huoCheAuthBean.getThirdReason();
            ivAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog(alertStr);
                }
            });
            ivState.setImageResource(R.drawable.ic_auth_shibai);
            tvState.setText("认证失败");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_error));
            llBottom.setVisibility(View.VISIBLE);
        } else if (huoCheAuthBean.getFlowStatus().equals("3")) {//3为认证通过
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_yirenzheng);
            tvState.setText("资料已通过认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_via));
            llBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the rows by reference. update swaps in the whole list, and the fragment's click and
     * event handlers read mlist directly.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<HuoCheItem> mlist;
        private final LayoutInflater mInflater;

        public MyAdapter(ArrayList<HuoCheItem> listbean) {
            if (listbean == null) {
                // A null list falls back to itemDefaultList, so getCount never reads a null list.
                listbean = itemDefaultList;
            }
            // The inflater comes from the activity at construction, which happens in onCreateView
            // while the fragment is attached.
            this.mInflater = LayoutInflater.from(getActivity());
            mlist = listbean;

        }

        public void update(ArrayList<HuoCheItem> listbean) {
            mlist = listbean;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public HuoCheItem getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled through a ViewHolder stored as the view's tag, so each visible
            // property below is set on every call; this overwrites values left by a previous row.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.auth_edit_fragment_item, null);
                vh.vBlock = convertView.findViewById(R.id.view_block);
                vh.ivError = (ImageView) convertView.findViewById(R.id.imageview_error);
                vh.ivState = (ImageView) convertView.findViewById(R.id.imageview_pic);
                vh.ivMore = (ImageView) convertView.findViewById(R.id.textview_more);
                vh.tvTitle = (TextView) convertView.findViewById(R.id.textview_title);
                vh.tvDesc = (TextView) convertView.findViewById(R.id.textview_desc);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The error icon is hidden on every row.
            vh.ivError.setVisibility(View.INVISIBLE);
            HuoCheItem itemBean = mlist.get(position);
            String desc = itemBean.getDesc();
            String title = itemBean.getTitle();
            String state = itemBean.getState();

            if (TextUtils.isEmpty(state)) {
                state = "";
            }

            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }

            // Arrow visibility mirrors the click rules: hidden for "1", shown for "3" only on
            // photo rows, and shown for any other state.
            if (state.equals("1")) {//1为审核中
                vh.ivMore.setVisibility(View.INVISIBLE);
            } else if (state.equals("3")) {//3为认证通过
                if (title.equals(TITLE_CAR_IMG)
                        || title.equals(TITLE_DRIVING_IMG)
                        || title.equals(TITLE_USER_IMG)) {
                    vh.ivMore.setVisibility(View.VISIBLE);
                } else {
                    vh.ivMore.setVisibility(View.INVISIBLE);
                }
            } else {
                vh.ivMore.setVisibility(View.VISIBLE);
            }

            if (state.equals("3")) {//3为完成
                vh.ivState.setImageResource(R.drawable.ic_star_yellow);
            } else {
                vh.ivState.setImageResource(R.drawable.ic_star_gray);
            }

            // The block view is visible only on the plate-type row.
            if (title.equals(TITLE_CARBAND_TYPE)) {//车牌类型
                vh.vBlock.setVisibility(View.VISIBLE);
            } else {
                vh.vBlock.setVisibility(View.GONE);
            }

            // ID numbers of 15 or more characters show the first five and last three characters
            // with ten asterisks between, e.g. "ABCDE1234567890XYZ" shows as "ABCDE**********XYZ".
            // Shorter values, such as "未输入", are shown unmasked.
            if (title.equals(TITLE_IDCARD) && !TextUtils.isEmpty(desc) && desc.length() >= 15) {
                String descFront = desc.substring(0, 5);
                String descBack = desc.substring(desc.length() - 3, desc.length());
                vh.tvDesc.setText(descFront + "**********" + descBack);
            } else {
                vh.tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
            }

            vh.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            return convertView;
        }

        class ViewHolder {
            private View vBlock;
            private ImageView ivError;
            private ImageView ivState;
            private ImageView ivMore;
            private TextView tvTitle;
            private TextView tvDesc;
        }
    }
}
