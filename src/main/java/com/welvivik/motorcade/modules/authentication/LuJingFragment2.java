/*
 * Shows the driver's verification fields as a nine-row list and lets the user edit and submit
 * them. The server data comes through AuthLogic.getUserInfo into commonCallback, is parsed with
 * Gson into a LuJingAuthBean, and then goes through setState for the header and setItem for the
 * rows. Tapping a row opens an edit activity, passing the row position as its key. The saved value
 * comes back as a LuJingAuthSaveSuccessEvent on EventBus, and updateView patches that row in
 * place. The submit button uploads through AuthLogic and then reloads the data. EventBus
 * registration is tied to onCreate and onDestroy, and the progress dialog is created in onCreate
 * before onCreateView first uses it.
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
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthEditItem;
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.authentication.utils.AuthConsts;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomListView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuJingFragment2 extends TitlebarFragment {
    public static final String TAG = "Lujing2";

    /**
     * Event keys for image rows, matching their indexes in setItem: user photo is row 2, ID-card
     * photos row 3, driving licence row 4, vehicle licence row 8. updateView compares keys against
     * these to decide whether a value is an image URL or display text.
     */
    public static final String POSITION_USER_IMG = "2";
    public static final String POSITION_IDCARD_IMG = "3";
    public static final String POSITION_DRIVING_IMG = "4";
    public static final String POSITION_CAR_IMG = "8";
    /**
     * Created in onAttach, so it exists before onCreateView builds the adapter. MyAdapter uses it
     * as the fallback list when given null.
     */
    private ArrayList<LuJingAuthEditItem> itemDefaultList;

    /**
     * Row titles double as identifiers: the click handler and getView pick behaviour by comparing
     * against these strings, so renaming one changes routing as well as display.
     */
    public static final String TITLE_NAME = "真实姓名";
    public static final String TITLE_IDCARD = "身份证号";
    public static final String TITLE_USER_IMG = "真实头像";
    public static final String TITLE_IDCARD_IMG = "身份证照片";
    public static final String TITLE_DRIVING_IMG = "驾驶证照片";
    public static final String TITLE_CAR_NUMBER = "车牌号";
    public static final String TITLE_CAR_LONG = "车厢长（米）";
    public static final String TITLE_CAR_TYPE = "车型";
    public static final String TITLE_CAR_IMG = "行驶证照片";
    private ProgressDialogIndicator dialog;
    private CustomListView listview;
    private View rootView;
    private LinearLayout llBottom;
    private Button btReport;
    private TextView tvState;
    private ImageView ivState;
    private MyAdapter adapter;
    View.OnClickListener OnReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits the collected data under the same tag the edit screens receive. On success,
            // uploadCallback reloads the list.
            AuthLogic.uploadAuthInfo(getActivity(), dialog, uploadCallback, "TAG_LU_JING");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemDefaultList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so finding views and wiring the
        // adapter happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_fragment_layout, null);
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
        // Runs on every onCreateView, including when rootView is reused, so returning to the
        // fragment refreshes the rows from the server.
        AuthLogic.getUserInfo(getActivity(), dialog, commonCallback, "TAG_LU_JING");
        return rootView;
    }

    AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LuJingAuthEditItem item = (LuJingAuthEditItem) adapter.getItem(position);
            // State 2 means the field is under review, so every row type is blocked and only shows
            // a notice.
            if (item.getState() == 2) {
                alert("审核中，请稍后...");
            } else {
                LogUtil.i(TAG, "itemclick");
                Intent intent = null;
                if (item.getTitle().equals(TITLE_NAME)) {
                    // Text rows with state 4 or 5 (verified) are read-only and the tap is ignored.
                    // Image rows below have no such check, so verified photos can still be opened.
                    if (item.getState() == 4 || item.getState() == 5) {
                        return;
                    }
                    intent = new Intent(getActivity(), EditNameActivity.class);
                } else if (item.getTitle().equals(TITLE_IDCARD)) {
                    if (item.getState() == 4 || item.getState() == 5) {
                        return;
                    }
                    intent = new Intent(getActivity(), EditIDCardActivity.class);
                } else if (item.getTitle().equals(TITLE_USER_IMG)) {
                    intent = new Intent(getActivity(), EditUserImgActivity.class);
                } else if (item.getTitle().equals(TITLE_IDCARD_IMG)) {
                    intent = new Intent(getActivity(), EditIDCardImgActivity.class);
                } else if (item.getTitle().equals(TITLE_DRIVING_IMG)) {
                    intent = new Intent(getActivity(), EditCarCardActivity.class);
                } else if (item.getTitle().equals(TITLE_CAR_NUMBER)) {
                    if (item.getState() == 4 || item.getState() == 5) {
                        return;
                    }
                    intent = new Intent(getActivity(), EditCarNumberActivity.class);
                } else if (item.getTitle().equals(TITLE_CAR_LONG)) {
                    if (item.getState() == 4 || item.getState() == 5) {
                        return;
                    }
                    intent = new Intent(getActivity(), EditCarLongActivity.class);
                } else if (item.getTitle().equals(TITLE_CAR_TYPE)) {
                    if (item.getState() == 4 || item.getState() == 5) {
                        return;
                    }
                    intent = new Intent(getActivity(), EditCarStyleActivity.class);
                } else if (item.getTitle().equals(TITLE_CAR_IMG)) {
                    intent = new Intent(getActivity(), EditLicenseActivity.class);
                }
                // A title matching none of the nine constants leaves intent null, and nothing is
                // launched.
                if (intent != null) {
                    intent.putExtra("INTENT_EXTRA_TAG", "TAG_LU_JING");
                    intent.putExtra("INTENT_EXTRA_STATE", item.getState());
                    // The position is sent as a string and comes back as the event key in
                    // updateView. For example, tapping the driving-licence row sends "4", which
                    // matches POSITION_DRIVING_IMG.
                    intent.putExtra("INTENT_EXTRA_KEY", position + "");
                    // "null;null" is what setItem produces when both ID-card photo URLs are null,
                    // because Java string concatenation turns each null into "null". That value is
                    // not forwarded as an image.
                    if (!TextUtils.isEmpty(item.getImgUrl()) && !item.getImgUrl().equals("null;null")) {
                        intent.putExtra("INTENT_EXTRA_VALUE", item.getImgUrl());
                    }
                    startActivity(intent);
                }
            }
        }
    };
    CommonCallback<String> commonCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Skips the update once the fragment is detached, because setState needs getActivity()
            // for resources. An empty body is also ignored.
            if (getActivity() == null || TextUtils.isEmpty(messsageBodyObject)) {
                return;
            }
            Gson gson = new Gson();
            LuJingAuthBean luJingAuthBean = gson.fromJson(messsageBodyObject, LuJingAuthBean.class);
            if (luJingAuthBean != null) {
                // Header state is set before the rows are rebuilt. setItem may then show the
                // reminder dialog on top.
                setState(luJingAuthBean.getValidStatus());
                setItem(luJingAuthBean);
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };
    CommonCallback<String> uploadCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Reloads the rows so they show the states the server assigns after submission, then
            // confirms to the user.
            AuthLogic.getUserInfo(getActivity(), dialog, commonCallback, "TAG_LU_JING");
            alert("提交成功");
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // Registration here, paired with unregister in onDestroy, keeps updateView receiving
        // events while an edit activity is in front and this fragment has no visible view.
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.release();
        EventBusManager.unregister(this);
    }

    CommonCallback<Object> updateReminderCountCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

        }
    };

    /**
     * Delivered on the main thread because it touches adapter data and triggers a list redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(LuJingAuthSaveSuccessEvent event) {
        LogUtil.i(TAG, event.getKey() + event.getValue());
        // The key is the row index that the click handler put into INTENT_EXTRA_KEY.
        int pos = Integer.parseInt(event.getKey());

        // For image rows only the URL is replaced and the status text is left unchanged. For the
        // other rows the returned value becomes the displayed text.
        if (event.getKey().equals(POSITION_CAR_IMG)
                || event.getKey().equals(POSITION_IDCARD_IMG)
                || event.getKey().equals(POSITION_DRIVING_IMG)
                || event.getKey().equals(POSITION_USER_IMG)) {
            LuJingAuthEditItem bean = (LuJingAuthEditItem) adapter.getItem(pos);
            bean.setImgUrl(event.getValue());
        } else {
            LuJingAuthEditItem bean = (LuJingAuthEditItem) adapter.getItem(pos);
            bean.setDesc(event.getValue());
        }
        // Passes the same list back in, only to trigger notifyDataSetChanged after the item was
        // changed in place.
        adapter.update(adapter.mlist);
    }

    /**
     * Shows the "name and ID verified" notice and stores count + 1 as the new reminder count for
     * this user. setItem uses that count to limit how often the notice appears.
     */
    private void alertDialog(String userid, int count) {
        String dialogTitle = "提示";
        String dialogMessage = "您的\"" + TITLE_NAME + "\"和\"" + TITLE_IDCARD + "\"已经认证通过，可以查看货源信息了，认证更多信息可以享受到更多的服务哦！";
        String positiveText = "我知道了";
        String negativeText = null;

        CustomDialog dialog = new CustomDialog(getActivity(), dialogTitle, dialogMessage,
                positiveText, negativeText);
        dialog.showDialog();
        UserInfoManager.saveReminder(userid, count + 1);
    }

    /**
     * Rebuilds all nine rows from the bean and replaces the adapter list. The add order fixes the
     * row indexes that the POSITION_* keys rely on. Name and ID number share the name status and
     * reason. Car number, length, type and licence photo share the vehicle-licence status and
     * reason.
     */
    private void setItem(LuJingAuthBean luJingAuthBean) {
        ArrayList<LuJingAuthEditItem> itemList = new ArrayList<>();
        LuJingAuthEditItem nameItem = getTextItem(luJingAuthBean.getNameValidStatus(), luJingAuthBean.getRealName(), luJingAuthBean.getNameValidReason(), TITLE_NAME);
        LuJingAuthEditItem idCardItem = getTextItem(luJingAuthBean.getNameValidStatus(), luJingAuthBean.getIdentityNo(), luJingAuthBean.getNameValidReason(), TITLE_IDCARD);
        LuJingAuthEditItem userImgItem = getImgItem(luJingAuthBean.getMemberPhotoValidStatus(), luJingAuthBean.getMemberPhoto(), luJingAuthBean.getMemberPhotoValidReason(), TITLE_USER_IMG);
//        idCardImgItem 中IdFrontPhoto和IdBackPhoto使用分隔符 ";" 连接
        LuJingAuthEditItem idCardImgItem = getImgItem(luJingAuthBean.getIdCardValidStatus(), luJingAuthBean.getIdFrontPhoto() + ";" + luJingAuthBean.getIdBackPhoto(), luJingAuthBean.getIdCardValidReason(), TITLE_IDCARD_IMG);
        LuJingAuthEditItem drivingItem = getImgItem(luJingAuthBean.getDrivingLicenseValidStatus(), luJingAuthBean.getDrivingLicensePhoto(), luJingAuthBean.getDrivingLicenseValidReason(), TITLE_DRIVING_IMG);
        LuJingAuthEditItem carNumberItem = getTextItem(luJingAuthBean.getVehicleLicenseValidStatus(), luJingAuthBean.getCarNumber(), luJingAuthBean.getVehicleLicenseValidReason(), TITLE_CAR_NUMBER);
        // Length and type use the "not selected" placeholder, while name, ID number and car number
        // use "not entered".
        LuJingAuthEditItem carLongItem = getTextInputItem(luJingAuthBean.getVehicleLicenseValidStatus(), luJingAuthBean.getCarLength(), luJingAuthBean.getVehicleLicenseValidReason(), TITLE_CAR_LONG);
        LuJingAuthEditItem carTypeItem = getTextInputItem(luJingAuthBean.getVehicleLicenseValidStatus(), luJingAuthBean.getCarType(), luJingAuthBean.getVehicleLicenseValidReason(), TITLE_CAR_TYPE);
        LuJingAuthEditItem carImgItem = getImgItem(luJingAuthBean.getVehicleLicenseValidStatus(), luJingAuthBean.getVehicleLicensePhoto(), luJingAuthBean.getVehicleLicenseValidReason(), TITLE_CAR_IMG);

        itemList.add(nameItem);
        itemList.add(idCardItem);
        itemList.add(userImgItem);
        itemList.add(idCardImgItem);
        itemList.add(drivingItem);
        itemList.add(carNumberItem);
        itemList.add(carLongItem);
        itemList.add(carTypeItem);
        itemList.add(carImgItem);
        adapter.update(itemList);
//        提示dialog
        UserInfo userinfo = UserInfoManager.getCurrentUserBaseInfo();
        // Without a logged-in user id there is no reminder count to read, so the dialog step is
        // skipped.
        if (userinfo == null || userinfo.getUserId() == null) return;
        int count = UserInfoManager.getReminder(userinfo.getUserId());
        // The notice is shown only when both the name row and the ID row are in state 4 or 5, and
        // the stored count is below 2. Example: count 1 shows the notice and saves 2, so later
        // loads return here.
        if (!(
                (idCardItem.getState() == 4 || idCardItem.getState() == 5) &&
                        (nameItem.getState() == 4 || nameItem.getState() == 5)) || count >= 2) {
            return;
        }
        alertDialog(userinfo.getUserId(), count);
    }

    /**
     * @return LuJingAuthEditItem.setDesc ： 无图片为未上传；有图片时 1.已上传， 2.认证中， 3.未认证， 4.已认证， 5.已认证
     */
    private LuJingAuthEditItem getImgItem(int status, String url, String error, String title) {
        LuJingAuthEditItem item = new LuJingAuthEditItem();
        String desc = "";
        // Treats as not uploaded a missing URL, the joined "null;null", and ";", which results
        // when both ID photo parts are empty strings.
        if (TextUtils.isEmpty(url) || url.equals("null;null") || url.equals(";")) {
            desc = "未上传";
        } else {
            // A status outside 1–5 with a URL present leaves the description as the empty string.
            if (status == 2) {
                desc = "认证中";
            } else if (status == 3) {
                desc = "未认证";
            } else if (status == 1) {
                desc = "已上传";
            } else if (status == 4 || status == 5) {
                desc = "已认证";
            }
        }
        item.setTitle(title);
        item.setDesc(desc);
        // Null or empty reason and URL are stored as "", so later equals and isEmpty checks never
        // see null from these fields.
        item.setError(TextUtils.isEmpty(error) ? "" : error);
        item.setImgUrl(TextUtils.isEmpty(url) ? "" : url);
        item.setState(status);
        return item;
    }

    /**
     * @return LuJingAuthEditItem.setDesc ： 有字符串进行显示， 未输入
     */
    private LuJingAuthEditItem getTextItem(int status, String text, String error, String title) {
        LuJingAuthEditItem item = new LuJingAuthEditItem();
        // The entered text itself is shown as the description; only an empty value gets the
        // placeholder.
        String desc = TextUtils.isEmpty(text) ? "未输入" : text;
        item.setTitle(title);
        item.setDesc(desc);
        item.setError(TextUtils.isEmpty(error) ? "" : error);
        item.setImgUrl("");
        item.setState(status);
        return item;
    }

    /**
     * @return LuJingAuthEditItem.setDesc ：有字符串进行显示， 未选择
     */
    private LuJingAuthEditItem getTextInputItem(int status, String text, String error, String title) {
        LuJingAuthEditItem item = new LuJingAuthEditItem();
        String desc = TextUtils.isEmpty(text) ? "未选择" : text;
        item.setTitle(title);
        item.setDesc(desc);
        item.setError(TextUtils.isEmpty(error) ? "" : error);
        item.setImgUrl("");
        item.setState(status);
        return item;
    }

    /**
     * Updates the header icon, text and colour for the overall status. The bottom submit bar is
     * visible only for the not-verified and failed states. A value matching none of the constants
     * leaves the header as it was.
     */
    private void setState(int validStatus) {
        if (validStatus == AuthConsts.LUJING_STATE_NONE) {
            ivState.setImageResource(R.drawable.ic_auth_weirenzheng);
            tvState.setText("资料未认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_none));
            llBottom.setVisibility(View.VISIBLE);
        } else if (validStatus == AuthConsts.LUJING_STATE_AUTHING) {
            ivState.setImageResource(R.drawable.ic_auth_dengdai);
            tvState.setText("审核中，请稍后");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_authing));
            llBottom.setVisibility(View.GONE);
        } else if (validStatus == AuthConsts.LUJING_STATE_FAIL) {
            ivState.setImageResource(R.drawable.ic_auth_shibai);
            tvState.setText("认证失败");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_error));
            llBottom.setVisibility(View.VISIBLE);
        } else if (validStatus == AuthConsts.LUJING_STATE_VIA || validStatus == AuthConsts.LUJING_STATE_VIA_LUJING) {
            ivState.setImageResource(R.drawable.ic_auth_yirenzheng);
            tvState.setText("资料已通过认证");
            tvState.setTextColor(getActivity().getResources().getColor(R.color.auth_via));
            llBottom.setVisibility(View.GONE);
        }

    }

    class MyAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private ArrayList<LuJingAuthEditItem> mlist;

        public MyAdapter(ArrayList<LuJingAuthEditItem> list) {
            // A null list falls back to the fragment's default list, so getCount never sees null.
            list = list == null ? itemDefaultList : list;
            mInflater = LayoutInflater.from(getActivity());
            mlist = list;

        }

        public void update(ArrayList<LuJingAuthEditItem> list) {
            mlist = list;
            // Replaces the list reference rather than copying, so later changes to that list
            // through getItem show up on the next notify.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public LuJingAuthEditItem getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Standard view-holder reuse: lookups run only for new rows, and recycled rows get
            // their holder back from the tag.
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
            LuJingAuthEditItem itemBean = mlist.get(position);
            String desc = itemBean.getDesc();
            String title = itemBean.getTitle();
            int state = itemBean.getState();
            final String error = itemBean.getError();
            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            vh.tvTitle.setText(title);
            vh.tvDesc.setText(desc);
            // The spacer is shown only on the car-number row, the first vehicle row in setItem
            // order.
            if (title.equals(TITLE_CAR_NUMBER)) {
                vh.vBlock.setVisibility(View.VISIBLE);
            } else {
                vh.vBlock.setVisibility(View.GONE);
            }
            // Blue highlights the uploaded and verified descriptions; every other description,
            // including typed values, is grey.
            if (desc.equals("已上传") || desc.equals("已认证")) {
                vh.tvDesc.setTextColor(0xFF169ADA);
            } else {
                vh.tvDesc.setTextColor(0xFF999999);
            }
            // State 1: grey star with the arrow shown. State 2: arrow hidden because editing is
            // blocked. State 3: arrow and error icon both shown.
            if (state == 1) {
                vh.ivState.setImageResource(R.drawable.ic_star_gray);
                vh.ivMore.setVisibility(View.VISIBLE);
                vh.ivError.setVisibility(View.GONE);
            } else if (state == 2) {
                vh.ivState.setImageResource(R.drawable.ic_star_gray);
                vh.ivMore.setVisibility(View.INVISIBLE);
                vh.ivError.setVisibility(View.GONE);
            } else if (state == 4 || state == 5) {
                vh.ivState.setImageResource(R.drawable.ic_star_yellow);
                // Verified image rows keep the arrow because they can still be opened. Verified
                // text rows hide it, matching the click handler, which ignores them.
                if (title.equals(TITLE_CAR_IMG) || title.equals(TITLE_IDCARD_IMG)
                        || title.equals(TITLE_DRIVING_IMG) || title.equals(TITLE_USER_IMG)
                ) {
                    vh.ivMore.setVisibility(View.VISIBLE);
                } else {
                    vh.ivMore.setVisibility(View.INVISIBLE);
                }
                vh.ivError.setVisibility(View.GONE);
            } else if (state == 3) {
                vh.ivState.setImageResource(R.drawable.ic_star_gray);
                vh.ivMore.setVisibility(View.VISIBLE);
                vh.ivError.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind so a recycled row shows the error of its current
            // item, not the one it last held. An empty reason shows nothing.
            vh.ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(error)) {
                        alert(error);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private View vBlock;
            private TextView tvTitle;
            private TextView tvDesc;
            private ImageView ivState;
            private ImageView ivError;
            private ImageView ivMore;
        }
    }
}
