/*
 * Shows the details of one appointment work order, identified by the "woCode" argument, and lets
 * the user act on it according to its state. Each resume (unless a notification already reloaded
 * it) fetches the order in initData, which stores the status, type and rating-state fields before
 * setView builds the info rows, item texts, fault images and audio rows, and picks the single
 * action button. That same button's listener, OnBtnClick, reads the stored fields to choose
 * between cancelling, showing the rescuer's location and opening the rating screen. Audio files
 * are downloaded to a local directory, and completion is posted as a DownLoadOverEvent that
 * onEvent handles on the main thread to add a playback row. onPause clears the audio rows and
 * hides the button so the next reload can rebuild them, and onDestroy stops the playback timer,
 * unregisters from the event bus and releases the player and progress indicator.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.PhotoDialogActivity;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.entity.DownLoadOverEvent;
import com.welvivik.motorcade.modules.subscribe.entity.HelpPeopleLocation;
import com.welvivik.motorcade.modules.subscribe.entity.NotifycationIntentEvent;
import com.welvivik.motorcade.modules.subscribe.entity.RateBean;
import com.welvivik.motorcade.modules.subscribe.entity.RecordBean;
import com.welvivik.motorcade.modules.subscribe.entity.SubscribeConstants;
import com.welvivik.motorcade.modules.subscribe.entity.SubscribeInfoBean;
import com.welvivik.motorcade.modules.subscribe.logic.ItemBuilder;
import com.welvivik.motorcade.modules.subscribe.logic.MediaPlayerOperation;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.CircleTransform;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomGridView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.FileDownloader;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for taps on the service-station name, which setView wires
 * to this fragment.
 */
public class MySubscribeInfoFragment extends TitlebarFragment implements View.OnClickListener {

    private static final String TAG = "SubscribeInfo";
    private View rootView;
    private String woCode;
    private LinearLayout ll_items;
    private LinearLayout ll_maintain, ll_repair, ll_fault, ll_rate;
    private TextView tv_serverstation, tv_maintain, tv_repair, tv_feedback, tv_tips;
    private TextView tv_name, tv_cartype, tv_date, tv_content;
    private ImageView img_photo, img_delete_rate;
    private RatingBar rating_rate;
    private LayoutInflater mLayoutInflater;
    private ProgressDialogIndicator progressDialogIndicator;
    private Button btn_subscribe;
    private LinearLayout ll_feedback;
    /**
     * Reused on every setView call; it is cleared before the rows are rebuilt, so repeated loads
     * do not stack duplicate rows.
     */
    private List<ItemBuilder.SectionItem> listItem_info = new ArrayList<>();
    private LinearLayout ll_record_descrbe;

    private QuickAdapter<String> imageGridAdapter;
    private CustomGridView grid_img_describe;
    /**
     * Created in setView whenever the file string is non-empty; initData and onPause test whether
     * it is null before dropping recordItems.
     */
    private List<String> recordList;
    /**
     * Index of the currently playing row among ll_record_descrbe's children, or -1 when nothing is
     * playing; the play handler uses it to reset the previous row's controls.
     */
    private int lastPlayingPosition = -1;
    /**
     * Inflated audio rows, created lazily in setRecordList; set back to null when the rows are
     * cleared in onPause or on a refresh.
     */
    private List<View> recordItems;

    /**
     * At most one playback timer is kept: a tap on any row cancels it, a new one starts per
     * playback, and onDestroy cancels it.
     */
    private Timer timer;
    private int woStatus;
    private int woType;
    private int rateStatus;
    private SubscribeInfoBean subscribeInfoBean;
    /**
     * When true, the next successful load first clears the audio rows and hides the button, then
     * resets the flag.
     */
    private boolean isRefreshData;
    private ProgressBar pb_loadrecord;
    /**
     * Set by the notification event, which reloads the data itself, so that onResume skips a
     * second reload; onPause clears it.
     */
    private boolean isByNotifyUpdate;
    /**
     * Absolute target paths of recordings with a download in flight; add returns false for a path
     * already present, so reloading during a download does not start a duplicate. Entries are
     * removed on success or failure so a later load can retry.
     */
    private final Set<String> downloadingRecords = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "oncreate");
        // The "woCode" argument is required; without it creation fails with an exception whose
        // message says a required parameter is missing.
        if (getArguments() == null || !getArguments().containsKey("woCode")) {
            throw new NullPointerException("缺少必须的参数");
        }
        woCode = getArguments().getString("woCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        LogUtil.d(TAG, "onCreateView");
        // The view is cached in rootView, so inflation, event bus registration and initView run
        // once per fragment instance even if onCreateView is called again; the registration is
        // undone in onDestroy.
        if (rootView == null) {
            mLayoutInflater = inflater;
            rootView = inflater.inflate(R.layout.my_subscribe_info_fragment, null);
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            EventBusManager.register(this);
            initView();

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the reload when a notification event has just called initData for a new woCode.
        if (!isByNotifyUpdate) {
            initData();
        }

    }


    private void initView() {
        tv_serverstation = (TextView) rootView.findViewById(R.id.tv_serverstation);
        ll_items = (LinearLayout) rootView.findViewById(R.id.ll_items);
        ll_maintain = (LinearLayout) rootView.findViewById(R.id.ll_maintain);
        tv_maintain = (TextView) rootView.findViewById(R.id.tv_maintain);
        ll_repair = (LinearLayout) rootView.findViewById(R.id.ll_repair);
        tv_repair = (TextView) rootView.findViewById(R.id.tv_repair);
        ll_fault = (LinearLayout) rootView.findViewById(R.id.ll_fault);
        tv_feedback = (TextView) rootView.findViewById(R.id.tv_feedback);
        grid_img_describe = (CustomGridView) rootView.findViewById(R.id.grid_img_describe);
        ll_record_descrbe = (LinearLayout) rootView.findViewById(R.id.ll_record_descrbe);
        btn_subscribe = (Button) rootView.findViewById(R.id.btn_subscribe);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        ll_rate = (LinearLayout) rootView.findViewById(R.id.ll_rate);
        img_photo = (ImageView) rootView.findViewById(R.id.img_photo);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_cartype = (TextView) rootView.findViewById(R.id.tv_cartype);
        rating_rate = (RatingBar) rootView.findViewById(R.id.rating_rate);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        img_delete_rate = (ImageView) rootView.findViewById(R.id.img_delete_rate);

        // OnBtnClick is a field initialised with the instance, so it is already set when initView
        // runs.
        btn_subscribe.setOnClickListener(OnBtnClick);
        pb_loadrecord = (ProgressBar) rootView.findViewById(R.id.pb_loadrecord);
        ll_feedback = (LinearLayout) rootView.findViewById(R.id.ll_feedback);
    }


    /**
     * Branches mirror the button states chosen at the end of setView: a pending order is
     * cancelled, a rescue awaiting the meeting shows the rescuer's location, and a finished order
     * that can be rated opens the rating screen.
     */
    View.OnClickListener OnBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Disabled at once to block repeated taps while a dialog or request is pending; each
            // branch's completion path re-enables it.
            btn_subscribe.setEnabled(false);
            if (woStatus == SubscribeConstants.WOSTATUS_WAITACCEPT) {//取消预约
                View contentView = mLayoutInflater.inflate(R.layout.subscribe_cancel_result_view, null);
                final RadioGroup rg_cancelresult = (RadioGroup) contentView.findViewById(R.id.rg_cancelresult);
                CustomDialog dialog = new CustomDialog(getContext(), "取消原因", contentView, "确定", "取消");


                dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // getCheckedRadioButtonId returns -1 when no reason is chosen, so the
                        // lookup yields null and the else branch asks for a reason.
                        RadioButton rb_checked = (RadioButton) rg_cancelresult.findViewById(rg_cancelresult.getCheckedRadioButtonId());
                        if (rb_checked != null) {
                            final String reason = rb_checked.getText().toString();
                            SubscribeWebRequest.cancelSubscribe(getContext(), woCode, reason, progressDialogIndicator, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                    // getActivity() is null once the fragment is detached, so the
                                    // UI update is skipped if the reply arrives late.
                                    if (getActivity() != null) {
                                        btn_subscribe.setEnabled(true);
                                        btn_subscribe.setVisibility(View.GONE);
                                        tv_tips.setVisibility(View.VISIBLE);
                                        // Replaces the button with a tip that says the appointment
                                        // was cancelled and names the chosen reason.
                                        tv_tips.setText("您已取消该预约!\n原因:" + reason);
                                        alert("取消订单成功");
                                    }
                                }

                                @Override
                                public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                                    if (getActivity() != null) {
                                        // The failure callback re-enables the button on the UI
                                        // thread and shows the server's message only when one is
                                        // present.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_subscribe.setEnabled(true);
                                                if (responseMessage != null && !TextUtils.isEmpty(responseMessage.message))
                                                    alert(responseMessage.message);
                                            }
                                        });
                                    }
                                    return true;
                                }
                            });
                        } else {
                            alert("未选择取消原因");
                            btn_subscribe.setEnabled(true);
                        }

                    }

                    @Override
                    public void dialogNegativeListener() {
                        btn_subscribe.setEnabled(true);

                    }
                }).showDialog();
            }
            else if (woStatus == SubscribeConstants.WOSTATUS_WAITMEET && woType == SubscribeConstants.WOTYPE_RESCUE) {  //救援类型
                // Rescue order waiting for the meeting: fetch the rescuer's position and open the
                // map screen.
                requestHelpLocation();

            } else if (rateStatus == SubscribeConstants.RATE_STATE_RATEABLE && woStatus == SubscribeConstants.WOSTATUS_FINISH) {
                jumpToRate();


            }

        }
    };

    private void initData() {
        // The status, rating-state and type fields must be stored before setView runs, because
        // setView and OnBtnClick both branch on them.
        SubscribeWebRequest.getSubscribeInfo(getContext(), woCode, progressDialogIndicator,
                new CommonCallback<SubscribeInfoBean>() {


                    @Override
                    public void onSuccess(SubscribeInfoBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

                        if (getActivity() != null) {
                            if (messsageBodyObject != null) {
                                // The refresh path clears the audio rows before setView adds them
                                // again, so rows are not duplicated.
                                if (isRefreshData) {
                                    if (recordList != null) {
                                        recordItems = null;
                                    }
                                    if (ll_record_descrbe != null)
                                        ll_record_descrbe.removeAllViews();
                                    btn_subscribe.setVisibility(View.GONE);

                                    isRefreshData = false;
                                }
                                subscribeInfoBean = messsageBodyObject;
                                LogUtil.d(TAG, subscribeInfoBean.toString());
                                woStatus = subscribeInfoBean.getWoStatus();
                                rateStatus = subscribeInfoBean.getRateStatus();
                                woType = subscribeInfoBean.getWoType();
                                // Only a finished order that has already been rated fetches the
                                // existing rating to display.
                                if (woStatus == SubscribeConstants.WOSTATUS_FINISH && rateStatus == SubscribeConstants.RATE_STATE_ALREADYRATE) {
                                    requestRarte();
                                }
                                setView();

                            } else {
                                alert("数据异常!");
                            }
                        }

                    }
                });
    }

    private void setView() {

        tv_serverstation.setText(subscribeInfoBean.getServiceStationName());
        // Both the backing list and the container are cleared so a reload replaces the info
        // section instead of appending to it.
        listItem_info.clear();
        ll_items.removeAllViews();
        // The padded labels, using full-width spaces, keep the seven rows aligned in the section
        // built by ItemBuilder.
        listItem_info.add(new ItemBuilder.SectionItem("工单号　　　", subscribeInfoBean.getWoCode()));
        listItem_info.add(new ItemBuilder.SectionItem("车牌号　　　", subscribeInfoBean.getCarNum()));
        listItem_info.add(new ItemBuilder.SectionItem("车辆VIN　", subscribeInfoBean.getVinCode()));
        listItem_info.add(new ItemBuilder.SectionItem("预约人　　　", subscribeInfoBean.getRepairName()));
        listItem_info.add(new ItemBuilder.SectionItem("电话　　　　", subscribeInfoBean.getRepairTel()));
        listItem_info.add(new ItemBuilder.SectionItem("预约到站时间", subscribeInfoBean.getOrderTimeDetail()));
        listItem_info.add(new ItemBuilder.SectionItem("预约提交时间", subscribeInfoBean.getCreateTime()));
        ll_items.addView(ItemBuilder.buildSection_carInfo(getContext(), mLayoutInflater, null, listItem_info, null));

        String maintenanceItem = subscribeInfoBean.getMaintainItemName();
        String repairItem = subscribeInfoBean.getRepairItemName();
        // Both branches make the row visible; an empty value is shown as "无" (none) instead of
        // hiding the row.
        if (!TextUtils.isEmpty(maintenanceItem)) {
            ll_maintain.setVisibility(View.VISIBLE);
            tv_maintain.setText(maintenanceItem);
        } else {
            ll_maintain.setVisibility(View.VISIBLE);
            tv_maintain.setText("无");
        }
        if (!TextUtils.isEmpty(repairItem)) {
            ll_repair.setVisibility(View.VISIBLE);
            tv_repair.setText(repairItem);
        } else {
            ll_repair.setVisibility(View.VISIBLE);
            tv_repair.setText("无");
        }


        String feedback = subscribeInfoBean.getUserFeedback();
        String files = subscribeInfoBean.getPicUrl();
        // The fault section appears if either the feedback text or the file string holds a value
        // other than empty or the literal text "null".
        if ((!TextUtils.isEmpty(feedback) && !TextUtils.equals(feedback, "null") || (!TextUtils.isEmpty(files) && !TextUtils.equals(files, "null"))))
            ll_fault.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(feedback)) {
            ll_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText(feedback);
        }
        if (!TextUtils.isEmpty(files)) {
            recordList = new ArrayList<>();
            // The file string holds groups split by ";", each group a comma-separated list of
            // URLs. For example "a.jpg,b.png;c.amr" gives an image grid of a.jpg and b.png and a
            // download of c.amr. The .amr test comes first, so a group that mixes audio and images
            // goes to downLoadRecord, which keeps only entries ending in .amr.
            if (files.contains(";")) {
                String[] filesArray = files.split(";");
                for (int i = 0; i < filesArray.length; i++) {
                    if (filesArray[i] != null && filesArray[i].length() > 0)
                        if (filesArray[i].contains(".amr")) {//录音
                            String[] recordArray = filesArray[i].split(",");
                            downLoadRecord(recordArray);
                        } else if (filesArray[i].contains(".jpg") || filesArray[i].contains(".png")) {
                            final String[] imageArray = filesArray[i].split(",");
                            // setUploadImageAdapter only builds the grid while imageGridAdapter is
                            // null, so the first image group fills it and later groups in the same
                            // load are not added.
                            setUploadImageAdapter(imageArray);
                        }
                }


            } else {
                // Without ";" the whole string is one group, and here the image test comes before
                // the audio test.
                if (files.contains(".jpg") || files.contains(".png")) {
                    final String[] imageArray = files.split(",");
                    setUploadImageAdapter(imageArray);
                } else if (files.contains(".amr")) {
                    String[] recordArray = files.split(",");
                    downLoadRecord(recordArray);
                }
            }

        }
        // The station name opens the station details through onClick; subscribeInfoBean is already
        // set at this point.
        tv_serverstation.setOnClickListener(this);
        // The first matching state wins: a pending order gets the cancel button, cancelled or
        // closed orders show a reason tip instead of a button, and rescue or rating states get
        // their own button labels.
        if (woStatus == SubscribeConstants.WOSTATUS_WAITACCEPT) {//取消预约
            btn_subscribe.setVisibility(View.VISIBLE);
            btn_subscribe.setText("取消预约");
        } else if (woStatus == SubscribeConstants.WOSTATUS_CANCEL) {
            requestCancelReason();
        } else if (woStatus == SubscribeConstants.WOSTATUS_CANCELBYTBOSS) {
            requestCloseReason();

        } else if (woType == SubscribeConstants.WOTYPE_RESCUE && woStatus == SubscribeConstants.WOSTATUS_WAITMEET) {
            btn_subscribe.setVisibility(View.VISIBLE);
            btn_subscribe.setText("救援人员位置");

        } else if (rateStatus == SubscribeConstants.RATE_STATE_RATEABLE && woStatus == SubscribeConstants.WOSTATUS_FINISH) {
            btn_subscribe.setVisibility(View.VISIBLE);
            btn_subscribe.setText("评价");
        }
    }

    /**
     * Shows the user's own cancellation reason from the "cancleReason" key; if the body cannot be
     * parsed or the key is missing, JSONException leads to the tip without a reason.
     */
    private void requestCancelReason() {
        SubscribeWebRequest.getCancelReason(getContext(), woCode, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null)
                    try {
                        tv_tips.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(messsageBodyObject);
                        String reson = jsonObject.getString("cancleReason");
                        tv_tips.setText(String.format("您已取消该订单!\n原因:%s", reson));
                    } catch (JSONException e) {
                        tv_tips.setText("您已取消该订单!");
                    }
            }
        });
    }

    /**
     * Same JSON key as requestCancelReason, but worded for a cancellation by the station; an empty
     * reason or a parse failure falls back to a fixed message.
     */
    private void requestCloseReason() {
        SubscribeWebRequest.getCloseReason(getContext(), woCode, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null)
                    try {
                        tv_tips.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(messsageBodyObject);
                        String reson = jsonObject.getString("cancleReason");

                        tv_tips.setText(String.format("您的订单已被取消!\n原因:%s", TextUtils.isEmpty(reson) ? "服务赞已取消预约，请更换其他服务站" : reson));
                    } catch (JSONException e) {
                        tv_tips.setText(String.format("您的订单已被取消!\n原因:服务站已取消预约，请更换其他服务站"));
                    }
            }
        });
    }

    /**
     * The indicator is started here and ended in both callbacks, on success only while the
     * fragment is attached.
     */
    private void requestHelpLocation() {
        progressDialogIndicator.onProgressStart();
        SubscribeWebRequest.getHelpLocation(getContext(), woCode, progressDialogIndicator, new CommonCallback<HelpPeopleLocation>() {
            @Override
            public void onSuccess(HelpPeopleLocation messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    progressDialogIndicator.onProgressEnd();
                    if (messsageBodyObject != null) {
                        btn_subscribe.setEnabled(true);
                        Intent intent = new Intent(getActivity(), HelpPeopleLocationActivity.class);
                        intent.putExtra("woCode", woCode);
                        // The parsed location object travels to HelpPeopleLocationActivity as an
                        // intent extra, next to the woCode.
                        intent.putExtra("location", messsageBodyObject);
                        startActivity(intent);

                    } else {
                        btn_subscribe.setEnabled(true);
                        alert("救援人员数据异常");
                    }

                }

            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // When detached, nothing is touched and the failure is reported as handled.
                if (getActivity() == null) return true;
                progressDialogIndicator.onProgressEnd();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_subscribe.setEnabled(true);
                    }
                });
                // Unlike the cancel failure handler, this one returns the superclass's default
                // result, so the callback's standard failure handling applies.
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }

    /**
     * For each entry ending in .amr, the local name is the last "/" segment, so "x/y/abc.amr"
     * becomes abc.amr in the download directory. An existing non-empty file is shown immediately.
     * Otherwise the file downloads to "abc.amr.tmp", is renamed on success and is announced by an
     * event.
     */
    private void downLoadRecord(String[] recordArray) {
        for (int i = 0; i < recordArray.length; i++) {
            if (TextUtils.isEmpty(recordArray[i]) || !recordArray[i].endsWith(".amr"))
                continue;
            // The download directory is created on demand, before any file is placed in it.
            File FILEPATH = new File(SubscribeConstants.FILEPATH_DOENLOAD);
            if (!FILEPATH.exists())
                FILEPATH.mkdirs();
            String[] strs = recordArray[i].split("/");
            final File fe = new File(SubscribeConstants.FILEPATH_DOENLOAD, strs[strs.length - 1]);
            // A zero-length file counts as missing and is downloaded again.
            if (fe.exists() && fe.length() > 0) {
                setRecordList(new RecordBean(fe.getAbsolutePath()));
            } else if (downloadingRecords.add(fe.getAbsolutePath())) {
                final File tmp = new File(SubscribeConstants.FILEPATH_DOENLOAD, strs[strs.length - 1] + ".tmp");
                try {
                    tmp.createNewFile();
                } catch (IOException e) {
                }
                FileDownloader.downloadFile(recordArray[i], tmp, new FileDownloader.DownloadFileProgressListener2() {
                    @Override
                    protected void onSuccess(Call call, File file) {
                        // Data is written under the .tmp name and only renamed once complete, so
                        // the exists-and-non-empty check above never picks up a partial download.
                        // The UI update goes through the event bus, whose MAIN-mode subscriber
                        // adds the row on the main thread.
                        if (tmp.renameTo(fe))
                            EventBusManager.post(new DownLoadOverEvent(fe));
                        else
                            tmp.delete();
                        // Cleared after the rename attempt whether or not it succeeded, so the
                        // path can be requested again.
                        downloadingRecords.remove(fe.getAbsolutePath());

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.d(TAG, "download record failed: " + e);
                        // The partial temporary file is deleted so the next attempt starts from an
                        // empty file.
                        tmp.delete();
                        downloadingRecords.remove(fe.getAbsolutePath());
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                    }
                });

            }

        }
    }

    /**
     * Delivered on the main thread, where inflating the row and adding it to ll_record_descrbe
     * must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownLoadOverEvent downLoadOverEvent) {
        setRecordList(new RecordBean(downLoadOverEvent.getFile().getAbsolutePath()));
    }

    /**
     * A notification switches this screen to another order. Nulling the adapter lets the new
     * order's images build a fresh grid, and the flag stops the following onResume from reloading
     * a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifycationIntentEvent notifycationIntentEvent) {
        isByNotifyUpdate = true;
        woCode = notifycationIntentEvent.getWoCode();
        imageGridAdapter = null;
        initData();
    }


    /**
     * Clears the audio rows and hides the button, since onResume reloads the data and setView
     * re-adds the rows (from the downloaded files) and re-shows the button to match the state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recordList != null) {
            recordItems = null;
        }
        if (ll_record_descrbe != null)
            ll_record_descrbe.removeAllViews();
        btn_subscribe.setVisibility(View.GONE);
        isByNotifyUpdate = false;
    }


    /**
     * Builds the image grid once, keeping only entries ending in .jpg or .png. Tapping an image
     * opens PhotoDialogActivity with the tapped position and the group's full URL array.
     */
    private void setUploadImageAdapter(final String[] imageArray) {
        if (imageGridAdapter == null) {
            imageGridAdapter = new QuickAdapter<String>(getActivity(), R.layout.subscrbe_upload_img_item) {

                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    if (item != null) {
                        // Thumbnails are scaled, resized to 140 by 140 and centre-cropped, with
                        // placeholder and error drawables; the delete icon is hidden because this
                        // grid is read-only.
                        Picasso.with(getContext()).load(item).transform(new PicassoScaleTransformation()).resize(140, 140).centerCrop().error(R.drawable.ic_subscribeinfo_error).placeholder(R.drawable.ic_img).into((ImageView) helper.getView(R.id.img_upload));
                        helper.getView(R.id.img_delete).setVisibility(View.INVISIBLE);

                    }

                }
            };

            for (int i = 0; i < imageArray.length; i++) {
                if (!TextUtils.isEmpty(imageArray[i]) && (imageArray[i].endsWith(".jpg") || imageArray[i].endsWith(".png")))
                    imageGridAdapter.add(imageArray[i]);
            }
            grid_img_describe.setAdapter(imageGridAdapter);

            grid_img_describe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                    intent.putExtra("flag", 102);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("imageUrls", imageArray);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Re-enables the button and hides it before opening the rating screen, passing the order code
     * and the station's id and name.
     */
    private void jumpToRate() {
        //评价
        btn_subscribe.setEnabled(true);
        btn_subscribe.setVisibility(View.GONE);
        //评价
        Intent intent = new Intent(getActivity(), ServerStationRateActivity.class);
        intent.putExtra("woCode", woCode);
        intent.putExtra("stationId", subscribeInfoBean.getServiceStationId());
        intent.putExtra("stationName", subscribeInfoBean.getServiceStationName());

        startActivity(intent);

    }

    /**
     * Fetches the user's rating for this order and fills the rating block only when the returned
     * evaluation state equals 2.
     */
    private void requestRarte() {
        SubscribeWebRequest.getMyRate(getContext(), woCode, new CommonCallback<RateBean>() {

            @Override
            public void onSuccess(final RateBean rateBean, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null && rateBean != null && rateBean.getEvaluationState() == 2) {
                    ll_rate.setVisibility(View.VISIBLE);
                    tv_name.setText(rateBean.getName());
                    // Missing model or series values are replaced by placeholder texts meaning "no
                    // model" and "no series", so the line always has two parts.
                    tv_cartype.setText(String.format("%s %s", TextUtils.isEmpty(rateBean.getCarModel()) ? "暂无车型" : rateBean.getCarModel(), TextUtils.isEmpty(rateBean.getCarSeries()) ? "暂无车系" : rateBean.getCarSeries()));
                    try {
                        // Any exception from converting the star level leaves the rating bar at
                        // its current value; the rest of the block is still filled.
                        rating_rate.setRating(Float.valueOf(rateBean.getStarLevel()));
                    } catch (Exception e) {

                    }
                    tv_date.setText(rateBean.getCreateTime());
                    if (TextUtils.isEmpty(rateBean.getEvaluationInfo())) {
                        tv_content.setVisibility(View.GONE);
                    } else {
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(rateBean.getEvaluationInfo());
                    }
                    img_delete_rate.setVisibility(View.VISIBLE);

                    // The delete icon captures this rating's id and asks for confirmation before
                    // deleting it.
                    img_delete_rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestDeleteRate(rateBean.getRateId());
                        }
                    });
                    // The avatar URL is the user-photo endpoint plus the current user's id as a
                    // query parameter; the image is scaled, cropped to 140 by 140, then made round
                    // by CircleTransform.
                    Picasso.with(getContext()).load(String.format("%s?userId=%s", URLs.USER_GET_USERPHOTO, UserInfoManager.getCurrentUserBaseInfo().getUserId())).transform(new PicassoScaleTransformation()).resize(140, 140).centerCrop().error(R.drawable.img_photo).placeholder(R.drawable.img_photo).transform(new CircleTransform()).into(img_photo);

                }
            }
        });
    }

    /**
     * Asks for confirmation first; only a successful delete hides the rating block, and a failure
     * shows an error toast.
     */
    private void requestDeleteRate(final String rateId) {
        CustomDialog dialog = new CustomDialog(getContext(), "您确定要删除该条评价吗?", "确定", "取消");
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                SubscribeWebRequest.deltetSubscribeRate(getContext(), rateId, new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() != null) {
                            ll_rate.setVisibility(View.GONE);
                            alert("删除成功");
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        alert("删除评价失败");
                        return true;
                    }
                });

            }

            @Override
            public void dialogNegativeListener() {

            }
        }).showDialog();
    }

    /**
     * Only the station name is handled; its id comes from subscribeInfoBean, which setView uses
     * before it registers this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_serverstation:
                Intent intent = new Intent(getTitlebarActivity(), ServerStationInfoActivity.class);
                intent.putExtra("isFromSubscribe", true);
                intent.putExtra("id", subscribeInfoBean.getServiceStationId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one read-only playback row for a local recording. The seek bar's maximum is the
     * file's duration as read by MediaPlayerOperation, and tv_time shows that duration through
     * formatLongTime.
     */
    private void setRecordList(final RecordBean recordBean) {
        long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        final View item = mLayoutInflater.inflate(R.layout.subscrbe_upload_record_item, null);
        final CheckBox cb_media = (CheckBox) item.findViewById(R.id.cb_media);
        ImageView img_delete = (ImageView) item.findViewById(R.id.img_delete);
        final SeekBar sb_play = (SeekBar) item.findViewById(R.id.sb_play);
        final TextView tv_playtime = (TextView) item.findViewById(R.id.tv_playtime);
        sb_play.setMax((int) recordBean.getDuration());

        TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
        img_delete.setVisibility(View.INVISIBLE);
        tv_time.setText(formatLongTime(recordBean.getDuration()));
        // Consuming every touch keeps the user from dragging the seek bar; only the timer moves
        // it.
        sb_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cb_media.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any tap, play or pause, stops the running timer first so two timers never drive
                // the rows at once.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                tv_playtime.setText("00:00");
                sb_play.setProgress(0);
                if (!cb_media.isChecked()) {
                    MediaPlayerOperation.pause();
                } else {
                    // Rows are found by their index in the container; if another row was playing,
                    // its checkbox, seek bar and time label are reset before this row starts.
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {
                        View lastItem = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = (CheckBox) lastItem.findViewById(R.id.cb_media);
                        TextView tv_playtime = (TextView) lastItem.findViewById(R.id.tv_playtime);
                        SeekBar sb_play = (SeekBar) lastItem.findViewById(R.id.sb_play);
                        sb_play.setProgress(0);
                        lastItem_cb_media.setChecked(false);
                        tv_playtime.setText("00:00");
                    }
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    timer = new Timer();
                    // Fires immediately, then every 1000 ms, reading the player position into this
                    // row's seek bar and, on the UI thread, its time label. Playback counts as
                    // finished once the position is within 1000 ms of the total; for a 5300 ms
                    // clip that is at 4300 ms, when the row resets, lastPlayingPosition returns to
                    // -1 and the timer is cancelled.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            final long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            sb_play.setProgress((int) playerPosition);
                            getTitlebarActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));
                                    if (playerPosition >= MediaPlayerOperation.getDuration() - 1000) {
                                        sb_play.setProgress(0);
                                        tv_playtime.setText("00:00");
                                        cb_media.setChecked(false);
                                        lastPlayingPosition = -1;
                                        timer.cancel();
                                    }
                                }
                            });

                        }
                    }, 0, 1000);

                }
            }

        });
        // Rows are appended in the order recordings become available, either from cached files or
        // as downloads finish.
        if (recordItems == null) {
            recordItems = new ArrayList<View>();
        }
        recordItems.add(item);
        ll_record_descrbe.addView(item);


    }

    /**
     * Formats milliseconds as mm:ss, rounded to the nearest second by adding 500 first. For
     * example 65499 gives 65999, so 1 minute and 65 % 60 = 5 seconds, "01:05"; 59600 gives
     * "01:00". Minutes are not capped, so 100 minutes or more prints three digits.
     */
    public String formatLongTime(long time) {
        String min = "", sec = "";
        int minute = (int) ((time + 500) / 60000);
        int second = (int) ((time + 500) / 1000 % 60);
        // Appending the int 0 to a String adds the character "0", zero-padding single-digit
        // values.
        if (minute < 10) {
            min += 0;
        }
        min += minute;
        if (second < 10) {
            sec += 0;
        }
        sec += second;
        return String.format("%s:%s", min, sec);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The playback timer is stopped before the player it polls is released below.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Matches the registration made on the first onCreateView, so no more events reach this
        // destroyed fragment.
        EventBusManager.unregister(this);
        progressDialogIndicator.release();
        MediaPlayerOperation.release();
    }
}
