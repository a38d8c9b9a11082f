/*
 * Shows a ten-row driver and vehicle verification form. It loads the user's saved values from the
 * server, lets each row open its own editing screen, and submits every value as one JSON string.
 * onCreateView starts AuthLogic.getUserInfo_NI, and commonCallback then calls setState for the
 * header and setItem to rebuild the rows in a fixed order. The submit check, the POSITION
 * constants and updateView all rely on that row order. Edits come back over the event bus as
 * HuoCheAuthSaveSuccessEvent, which updateView writes into the matching row before redrawing. The
 * bus registration and the progress dialog are created in onCreate and released in onDestroy.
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
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheBangBean_NI;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheItem;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomListView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HuoCheBangAuthFragment_NI extends TitlebarFragment {

    public static final String TAG = "HuoChe2";
    private View rootView;
    private LinearLayout llBottom;
    private Button btReport;
    private ImageView ivAlert;
    private ImageView ivState;
    private TextView tvState;
    private CustomListView listview;

    private MyAdapter adapter;
    /**
     * Starts empty so the adapter built in onCreateView has zero rows until the server response
     * replaces them through setItem.
     */
    private ArrayList<HuoCheItem> itemDefaultList;
    /**
     * Row indexes of the three image rows as placed by setItem (user photo 2, driving licence 3,
     * vehicle licence 9), kept as strings because updateView compares them with the event key
     * text.
     */
    final public static String POSITION_CAR_IMG = "9";
    final public static String POSITION_DRIVING_IMG = "3";
    final public static String POSITION_USER_IMG = "2";


    /**
     * Each title is both the visible row label and the key that the click handler, the adapter and
     * setItem compare against, so changing one string changes routing and display together.
     */
    final public static String TITLE_CARBAND_TYPE = "车牌类型";
    final public static String TITLE_CAR_NUMBER = "车牌号";
    final public static String TITLE_CAR_LONG = "车厢长（米）";
    final public static String TITLE_CAR_TYPE = "车型";
    final public static String TITLE_CAR_LOAD = "载重";
    final public static String TITLE_CAR_IMG = "行驶证照片";
    final public static String TITLE_NAME = "真实姓名";
    final public static String TITLE_IDCARD = "身份证号";
    final public static String TITLE_USER_IMG = "真实头像";
    final public static String TITLE_DRIVING_IMG = "驾驶证照片";

    /**
     * A fresh list is created on each attach, before onCreateView hands it to the adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemDefaultList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and wired only once and then reused, but the info request below runs
        // on every onCreateView, so returning to this screen reloads the server data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_fragment_layout, null);

            ivAlert = (ImageView)rootView.findViewById(R.id.iv_alert);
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
        AuthLogic.getUserInfo_NI(getActivity(), dialog, commonCallback);
        return rootView;
    }

    /**
     * Submits the form only after checking the ten rows in list order and stopping at the first
     * missing one with an alert, so exactly one message is shown per tap.
     */
    View.OnClickListener OnReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(adapter != null && adapter.mlist != null) {
                // Fewer than ten rows, for example before the info response has arrived, makes the
                // tap do nothing at all.
                if (adapter.mlist.size() >= 10) {
                    try {
                        HuoCheItem nameItem = adapter.mlist.get(0);
                        // Text rows count as missing when isUnfilled is true; image rows further
                        // down count as missing only when their url is empty, because their desc
                        // is never empty.
                        if (nameItem == null || isUnfilled(nameItem.getDesc())) {
                            alert("请输入真实姓名");
                            return;
                        } else {
                            HuoCheItem idCardItem = adapter.mlist.get(1);
                            if (idCardItem == null || isUnfilled(idCardItem.getDesc())) {
                                alert("请输入身份证号");
                                return;
                            } else {
                                HuoCheItem userImgItem = adapter.mlist.get(2);
                                if (userImgItem == null || TextUtils.isEmpty(userImgItem.getUrl())){
                                    alert("请上传真实头像");
                                    return;
                                } else {
                                    HuoCheItem drivingImgItem = adapter.mlist.get(3);
                                    if (drivingImgItem == null || TextUtils.isEmpty(drivingImgItem.getUrl())){
                                        alert("请上传驾驶证照片");
                                        return;
                                    } else {
                                        HuoCheItem plateItem = adapter.mlist.get(4);
                                        if (plateItem == null || isUnfilled(plateItem.getDesc())){
                                            alert("请选择车牌类型");
                                            return;
                                        } else {
                                            HuoCheItem carNumberItem = adapter.mlist.get(5);
                                            if (carNumberItem == null || isUnfilled(carNumberItem.getDesc())) {
                                                alert("请输入车牌号");
                                                return;
                                            } else {
                                                HuoCheItem carLongItem = adapter.mlist.get(6);
                                                if (carLongItem == null || isUnfilled(carLongItem.getDesc())) {
                                                    alert("请选择车厢长");
                                                    return;
                                                } else {
                                                    HuoCheItem carStyleItem = adapter.mlist.get(7);
                                                    if (carStyleItem == null || isUnfilled(carStyleItem.getDesc())) {
                                                        alert("请选择车型");
                                                        return;
                                                    } else {
                                                        HuoCheItem weightItem = adapter.mlist.get(8);
                                                        if (weightItem == null || isUnfilled(weightItem.getDesc())){
                                                            alert("请输入载重");
                                                            return;
                                                        } else {
                                                            HuoCheItem vechelImgItem = adapter.mlist.get(9);
                                                            if (vechelImgItem == null || TextUtils.isEmpty(vechelImgItem.getUrl())){
                                                                alert("请上传行驶证照片");
                                                                return;
                                                            } else {
                                                                String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
                                                                String userId = UserInfoManager.getCurrentUserBaseInfo().getUserId();
                                                                String plateType;
                                                                JSONObject obj = new JSONObject();
                                                                // yellow plate -> "0", blue plate -> "1", otherwise empty
                                                                plateType = "";
                                                                // Compares against the same two names that
                                                                // plateTypeName produces, so a row loaded from the
                                                                // server and left untouched still maps back to "0"
                                                                // or "1"; any other text sends an empty plateType.
                                                                if(plateItem.getDesc().equals("黄色车牌")){
                                                                    plateType = "0";
                                                                }else if(plateItem.getDesc().equals("蓝色车牌")){
                                                                    plateType = "1";
                                                                }
                                                                // Each JSON key takes its value from a fixed row
                                                                // index checked above, e.g. index 5 for vehicleNo
                                                                // and index 9 for vehicleLicenseUrl.
                                                                obj.put("drivingLicenseUrl", drivingImgItem.getUrl());
                                                                obj.put("realName",nameItem.getDesc());
                                                                obj.put("vehicleNo",carNumberItem.getDesc());
                                                                obj.put("plateType",plateType);
                                                                obj.put("vehicleWeight",weightItem.getDesc());
                                                                obj.put("vehicleType",carStyleItem.getDesc());
                                                                obj.put("vehicleLong",carLongItem.getDesc());
                                                                obj.put("userPhoto",userImgItem.getUrl());
                                                                obj.put("vehicleLicenseUrl",vechelImgItem.getUrl());
                                                                obj.put("identityNo",idCardItem.getDesc());
                                                                obj.put("token",token);
                                                                obj.put("userId",userId);

                                                                String json = obj.toString();
                                                                // The progress dialog is handed to the request, and
                                                                // uploadCallback handles the response.
                                                                AuthLogic.uploadAuthInfo_NI(getActivity(), json, dialog, uploadCallback);
                                                                // The analytics event is recorded once the request
                                                                // is started, before its outcome is known.
                                                                UmengAgent.onEvent(getActivity(), "wode_yuyue_huochebangtijiao");
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // JSONObject.put can throw JSONException, and list access can throw as
                        // well; either is only printed, so the user sees no alert.
                        e.printStackTrace();
                    }

                }
            }
        }
    };


    /**
     * Opens the edit screen for the tapped row, with each row's state deciding whether editing is
     * allowed.
     */
    AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HuoCheItem item = adapter.mlist.get(position);
            if (item == null) {
                LogUtil.i("HuoCheBangAuthFragment", "认证项 点击 item == null");
                return;
            }
            // State "1" means under review, so every row only shows a wait message.
            if (item.getState().equals("1")) {
                alert("审核中，请稍后...");
            } else {
                // State "3" keeps only the three image rows open; all text rows are locked.
                if (item.getState().equals("3")) {

                    if (!(item.getTitle().equals(TITLE_CAR_IMG) || item.getTitle().equals(TITLE_DRIVING_IMG) || item.getTitle().equals(TITLE_USER_IMG))) {
                        return;
                    }
                }
                LogUtil.i(TAG, "itemclick");
                Intent intent = null;
                // The title alone picks the edit screen, and a title matching none of the ten
                // constants leaves intent null so nothing opens.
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
                    intent.putExtra("INTENT_EXTRA_TAG", "TAG_HUO_CHE_BANG");
                    // The row state is passed as an int, so it must be a numeric string; the item
                    // builders turn an empty status into "0".
                    intent.putExtra("INTENT_EXTRA_STATE", Integer.parseInt(item.getState()));
                    // The row position becomes the key that updateView later parses as a list
                    // index to find the row to change.
                    intent.putExtra("INTENT_EXTRA_KEY", position + "");
                    // Only image rows can carry a url, because the text builders always set it to
                    // "".
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        intent.putExtra("INTENT_EXTRA_VALUE", item.getUrl());
                    }
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Created in onCreate and passed to both network calls; released in onDestroy.
     */
    private ProgressDialogIndicator dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // Registration lets updateView receive save events; it is paired with the unregister call
        // in onDestroy.
        EventBusManager.register(this);
    }
    /**
     * Shows a one-button notice; setState uses it to display the review rejection reason.
     */
    private void alertDialog(String msg) {
        String dialogTitle = "提示";
        String dialogMessage = msg;
        String positiveText = "好的";
        CustomDialog dialog = new CustomDialog(getActivity(), dialogTitle, dialogMessage, positiveText, null);
        dialog.showDialog();
    }

    /**
     * Handles the info response: it applies the header first and then replaces the rows, and skips
     * everything if the fragment is no longer attached to an activity.
     */
    CommonCallback<HuoCheBangBean_NI> commonCallback = new CommonCallback<HuoCheBangBean_NI>() {
        @Override
        public void onSuccess(HuoCheBangBean_NI huoCheAuthBean, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null) {

                if (huoCheAuthBean != null) {
                    if(huoCheAuthBean.detail !=null) {
                        if(huoCheAuthBean != null) {
                            setState(huoCheAuthBean.detail);
                            setItem(huoCheAuthBean.detail);
                        }

                    }
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            // Failure handling is left entirely to CommonCallback's own default.
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * On a successful submit it shows a notice and closes the host activity, so the form is not
     * left open after submission.
     */
    CommonCallback<String> uploadCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null) {
                alert("提交成功");
                getActivity().finish();
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog created in onCreate; the bus unregister mirrors the register in
        // onCreate.
        dialog.release();
        EventBusManager.unregister(this);
    }

    /**
     * Runs on the main thread because it changes list rows and redraws the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(HuoCheAuthSaveSuccessEvent event) {
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            LogUtil.i(TAG, event.getKey() + event.getValue());

            // The key must be a numeric row index within the current list, otherwise parseInt or
            // get throws.
            int pos = Integer.parseInt(event.getKey());
            // image positions carry an uploaded url, the others a plain text value
            if (event.getKey().equals(POSITION_CAR_IMG)||event.getKey().equals(POSITION_DRIVING_IMG)||event.getKey().equals(POSITION_USER_IMG)) {
                HuoCheItem bean =adapter.mlist.get(pos);
                bean.setUrl(event.getValue());
                bean.setDesc("已上传");
            } else {
                HuoCheItem bean =adapter.mlist.get(pos);
                bean.setDesc(event.getValue());
            }
            // Passes the same list back in, which only triggers notifyDataSetChanged to redraw.
            adapter.update(adapter.mlist);
        }
    }

    /**
     * Builds the ten rows in the order the submit check and POSITION constants assume: name, ID,
     * user photo, driving licence, plate type, plate number, length, vehicle type, load, vehicle
     * licence. Every row takes the overall flowStatus as its state.
     */
    private void setItem(HuoCheBangBean_NI.HuoCheBangDetailBean huoCheAuthBean) {
        ArrayList<HuoCheItem> itemList = new ArrayList<HuoCheItem>();
        HuoCheItem nameItem = getTextItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getRealName(),TITLE_NAME);
        HuoCheItem idCardItem = getTextItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getIdentityNo(),TITLE_IDCARD);
        HuoCheItem userImgItem = getImgItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getUserPhoto(),TITLE_USER_IMG);
        HuoCheItem drivingImgItem = getImgItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getDrivingLicenseUrl(),TITLE_DRIVING_IMG);
        // The stored plate code is turned into its display name here so the submit comparison can
        // map it back.
        HuoCheItem carBandItem = getTextInputItem(huoCheAuthBean.getFlowStatus(),plateTypeName(huoCheAuthBean.getPlateType()),TITLE_CARBAND_TYPE);
        HuoCheItem carNumberItem = getTextItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getVehicleNo(),TITLE_CAR_NUMBER);
        HuoCheItem carLongItem = getTextInputItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getVehicleLong(),TITLE_CAR_LONG);
        HuoCheItem carTypeItem = getTextInputItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getVehicleType(),TITLE_CAR_TYPE);
        HuoCheItem carLoadItem = getTextItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getVehicleWeight(),TITLE_CAR_LOAD);
        HuoCheItem carImgItem = getImgItem(huoCheAuthBean.getFlowStatus(),huoCheAuthBean.getVehicleLicenseUrl(),TITLE_CAR_IMG);
        itemList.add(nameItem);
        itemList.add(idCardItem);
        itemList.add(userImgItem);
        itemList.add(drivingImgItem);
        itemList.add(carBandItem);
        itemList.add(carNumberItem);
        itemList.add(carLongItem);
        itemList.add(carTypeItem);
        itemList.add(carLoadItem);
        itemList.add(carImgItem);
        adapter.update(itemList);
    }

    // plateType comes back as submitted: "0" yellow plate, "1" blue plate
    private String plateTypeName(String plateType) {
        // "0" and "1" become the two plate names; any other value, including null, passes through
        // unchanged.
        return "0".equals(plateType) ? "黄色车牌" : "1".equals(plateType) ? "蓝色车牌" : plateType;
    }

    // empty or still showing the placeholder set in getTextItem / getTextInputItem
    private boolean isUnfilled(String desc) {
        // A row showing the review text "审核中..." counts as filled, since only empty text and the
        // two placeholders are treated as missing.
        return TextUtils.isEmpty(desc) || "未输入".equals(desc) || "未选择".equals(desc);
    }

    /**
     * Builds an image row whose desc comes from url and status. With no url it reads 未上传;
     * otherwise status "0", "2" and "3" give their labels. For example, status "2" with a url
     * gives 已上传.
     */
    private HuoCheItem getImgItem(String status,String url,String title){
        HuoCheItem item = new HuoCheItem();
        String desc ="";
        // A missing status defaults to "0", so the row state is never empty.
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (TextUtils.isEmpty(url)) {
            desc = "未上传";
        } else if (status.equals("1")) {
            desc = "认证中";
        }else if (status.equals("0")) {
            desc = "未认证";
        }else if (status.equals("2")) {
            desc = "已上传";
        }else if (status.equals("3")) {
            desc = "已认证";
        }
        // State "1" overrides every earlier label, including the missing-url one, so rows under
        // review all show the same text.
        if (status != null && status.equals("1")) {
            desc = "审核中...";
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl(TextUtils.isEmpty(url) ? "" : url);
        item.setState(status);
        return item;

    }

    /**
     * Builds a free-text row: empty text shows the 未输入 placeholder, which isUnfilled treats as
     * missing, and the url is always empty.
     */
    private HuoCheItem getTextItem(String status,String text,String title){
        HuoCheItem item = new HuoCheItem();
        String desc ;
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (TextUtils.isEmpty(text)) {
            desc = "未输入";
        } else {
            desc = text;
        }
        if (status != null && status.equals("1")) {
            desc = "审核中...";
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(status);
        return item;

    }

    /**
     * Builds a selection row, used for plate type, length and vehicle type. It matches getTextItem
     * except that the placeholder is 未选择.
     */
    private HuoCheItem getTextInputItem(String status,String text,String title){
        HuoCheItem item = new HuoCheItem();
        String desc ;
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (TextUtils.isEmpty(text)) {
            desc = "未选择";
        } else {
            desc = text;
        }
        if (status != null && status.equals("1")) {
            desc = "审核中...";
        }
        item.setTitle(title);
        item.setDesc(desc);
        item.setUrl("");
        item.setState(status);
        return item;

    }

    /**
     * Sets the header icon, text, colour and bottom button area from flowStatus. The bottom area
     * stays visible for "0" (unverified) and "2" (failed) and is hidden for "1" (reviewing) and
     * "3" (passed). Any other value leaves the header unchanged.
     */
    private void setState(HuoCheBangBean_NI.HuoCheBangDetailBean huoCheAuthBean) {
        if(huoCheAuthBean == null || huoCheAuthBean.flowStatus==null){
           return;
        }

        if (huoCheAuthBean.flowStatus.equals("0")) {
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_weirenzheng);
            tvState.setText("资料未认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_none));
            llBottom.setVisibility(View.VISIBLE);

        } else if (huoCheAuthBean.flowStatus.equals("1")) {
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_dengdai);
            tvState.setText("审核中，请稍后");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_authing));
            llBottom.setVisibility(View.GONE);

        } else if (huoCheAuthBean.flowStatus.equals("2")) {
            ivAlert.setVisibility(View.VISIBLE);
            // The rejection reason is captured when setState runs, so the alert icon shows the
            // reason from the latest response.
            final String alertStr = huoCheAuthBean.thirdReviewReason;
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
        } else if (huoCheAuthBean.flowStatus.equals("3")) {
            ivAlert.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.ic_auth_yirenzheng);
            tvState.setText("资料已通过认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_via));
            llBottom.setVisibility(View.GONE);
        }
    }

    class MyAdapter extends BaseAdapter {
        private ArrayList<HuoCheItem> mlist;
        private final LayoutInflater mInflater;

        public MyAdapter(ArrayList<HuoCheItem> list) {
            // A null list falls back to the fragment's default list, so mlist is always non-null
            // when the adapter is created.
            if (list == null) {
                list = itemDefaultList;
            }
            mInflater = LayoutInflater.from(getActivity());
            this.mlist = list;
        }

        /**
         * Replaces the list reference rather than copying it; the click and submit handlers read
         * mlist, so they always see the newest rows.
         */
        public void update(ArrayList<HuoCheItem> list) {
            this.mlist = list;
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
            // Standard view-holder reuse: child views are looked up once per inflated row and read
            // back from the tag on recycled rows.
            ViewHolder vh = null;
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
            // The error icon is reset for every row, because a recycled view may still carry an
            // earlier setting.
            vh.ivError.setVisibility(View.INVISIBLE);

            HuoCheItem itemBean = mlist.get(position);

            String desc = itemBean.getDesc();
            String title = itemBean.getTitle();
            String state = itemBean.getState();
            // Null fields become "" so the equals checks below cannot throw.
            if (TextUtils.isEmpty(state)){
                state = "";
            }
            if (TextUtils.isEmpty(title)){
                title = "";
            }
            if (TextUtils.isEmpty(desc)){
                desc = "";
            }

            // The arrow visibility mirrors the click rules: hidden while under review, and for
            // state "3" shown only on the three image rows.
            if (state.equals("1")) {
                vh.ivMore.setVisibility(View.INVISIBLE);
            } else if (state.equals("3")) {
                if (title.equals(TITLE_CAR_IMG) || title.equals(TITLE_DRIVING_IMG) || title.equals(TITLE_USER_IMG)) {
                    vh.ivMore.setVisibility(View.VISIBLE);
                } else {
                    vh.ivMore.setVisibility(View.INVISIBLE);
                }
            } else {
                vh.ivMore.setVisibility(View.VISIBLE);
            }

            // A yellow star marks state "3", and every other state gets grey.
            if (state.equals("3")) {
                vh.ivState.setImageResource(R.drawable.ic_star_yellow);
            } else {
                vh.ivState.setImageResource(R.drawable.ic_star_gray);
            }

            // The separator block is shown only above the plate type row, which is where the
            // vehicle section starts in the list order.
            if (title.equals(TITLE_CARBAND_TYPE)) {
                vh.vBlock.setVisibility(View.VISIBLE);
            } else {
                vh.vBlock.setVisibility(View.GONE);
            }

            // mask the middle of the ID card number
            if (title.equals(TITLE_IDCARD)) {
                if(!TextUtils.isEmpty(desc)) {
                    // Long numbers keep the first five and last three characters around ten stars.
                    // For example, an 18-character number shows 5 + 10 + 3 = 18 characters, and a
                    // 15-character one becomes 18 characters long. Shorter text, such as
                    // placeholders, is shown as is.
                    if (desc.length() >= 15) {
                        String descFront = desc.substring(0, 5);
                        String descBack = desc.substring((desc.length()) - 3);
                        vh.tvDesc.setText(descFront + "**********" + descBack);
                    } else {
                        vh.tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
                    }
                } else {
                    vh.tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
                }
            } else {
                vh.tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
            }
            vh.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            return convertView;
        }

        /**
         * Caches one row's child views so getView does not repeat findViewById on recycled rows.
         */
        class ViewHolder {
            private View vBlock;
            private ImageView ivError;
            private ImageView ivState;
            private TextView tvTitle;
            private TextView tvDesc;
            private ImageView ivMore;
        }
    }
}
