/*
 * Builds a screen for booking a service appointment at a station. The user's name and phone are
 * prefilled, maintenance and repair items are fetched into checkbox grids, and the user can add a
 * car, a time, up to six photos and up to six voice recordings. On submit it gathers the checked
 * items and validates the form. It then either posts the booking at once or first uploads the
 * attached files on a background thread, which reports back through an UploadOverEvent on the main
 * thread. Recording playback is coordinated across rows through one shared timer and the index of
 * the playing row.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.common.PhotoDialogActivity;
import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.motorcade.modules.common.logic.UploadFileWebRequest;
import com.welvivik.motorcade.modules.common.logic.UserInfoDao;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.entity.AppointmentItemBean;
import com.welvivik.motorcade.modules.subscribe.entity.RecordBean;
import com.welvivik.motorcade.modules.subscribe.entity.StationInfoBean;
import com.welvivik.motorcade.modules.subscribe.entity.UploadOverEvent;
import com.welvivik.motorcade.modules.subscribe.logic.MediaPlayerOperation;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.FileUtils;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;
import com.welvivik.motorcade.widget.CustomDatePickerDialog;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomGridView;
import com.welvivik.motorcade.widget.CustomTimePickerDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.SelectImageDialog;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by a titlebar activity; the fragment itself is the click listener for the car, time,
 * image, record and submit views wired in initView.
 */
public class NewSubscribeFragment extends TitlebarFragment implements View.OnClickListener {
    private final static String TAG = "NewSubscribeFragment";
    private CustomGridView grid_maintainList;
    private CustomGridView grid_repairList;
    private TextView tv_car;
    private TextView tv_time;
    private ImageButton btn_img;
    private ImageButton btn_record;
    private Button btn_subscribe;
    private View rootView;
    /**
     * Request codes for the screens started from here; onActivityResult tells their results apart
     * by these values.
     */
    private final int REQUESTCODE_CHOOSE_CAR = 200;
    private final int REQUESTCODE_GETALBUM = 201;
    private final int REQUESTCODE_GETCAMERA = 202;
    private final int REQUESTCODE_GETRECORD = 203;
    /**
     * Station id and details come from the fragment arguments in onCreate and are only read again
     * when the booking is posted.
     */
    private String stationId;
    private LayoutInflater mLayoutInflater;
    private StationInfoBean stationInfoBean;
    private AppointmentItemBean appointmentItemBean;
    /**
     * Marks an item adapter as single-select; an adapter left at its default type of 0 lets
     * several items be checked.
     */
    private static final int ADAPTER_TYPE_MAINTAIN = 1;
    private SubscribeItemAdapter repairAdapter;
    private SubscribeItemAdapter maintainAdapter;
    //默认的服务项目类型，用于提交给服务端
    private String serviceCarrepairStype = "";// 故障维修
    /**
     * Comma-joined ids in the same order as the names in serviceCarrepairStype; getSubscribeItem
     * rebuilds both on every submit.
     */
    private String serviceCarrepairCode = "";
    private String serviceCarmaintainStype = "";// 保养维修
    /**
     * Comma-joined ids matching serviceCarmaintainStype, rebuilt together with it.
     */
    private String serviceCarmaintainCode = "";
    private QuickAdapter<UploadFileBean> imageGridAdapter;
    /**
     * Recordings in the order they were added; each entry gets a row in ll_record_descrbe when
     * added and loses it when deleted, and the list size enforces the six-recording limit.
     */
    private List<RecordBean> reroadBeanList = new ArrayList<>();
    private List<AppointmentItemBean.ItemBean> maintainList;
    private List<AppointmentItemBean.ItemBean> repairList;
    /**
     * Stays null until a car comes back from the choose-car screen; SaveSubscribe refuses to
     * submit without it.
     */
    private RealTimeCarListBundle.CarInfoItem chooseCar;
    /**
     * Zero-padded "year-MM-dd HH:mm" text built from the date and time pickers and sent as the
     * booking time.
     */
    private String orderTime;
    private CustomGridView grid_img_describe;
    private LinearLayout ll_record_descrbe;
    private ProgressDialogIndicator progressDialogIndicator;
    private SelectImageDialog selectImageDialog;
    private EditText et_user;
    private EditText et_phone;
    private EditText et_describe;
    /**
     * Every recording row created, appended in creation order.
     */
    private List<View> recordItems;
    /**
     * Uploaded file paths joined by commas, with a semicolon between the image group and the
     * recording group; it stays null when nothing was uploaded.
     */
    private String fileUrls;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys must be present before either is read; otherwise stationInfoBean and stationId
        // stay null.
        if (getArguments() == null || !getArguments().containsKey("stationInfo") || !getArguments().containsKey("stationId")) {

        } else {
            stationInfoBean = (StationInfoBean) getArguments().getSerializable("stationInfo");
            stationId = getArguments().getString("stationId");
            // Only a toast is shown here; the fragment keeps running with the missing station
            // data.
            if (stationInfoBean == null || TextUtils.isEmpty(stationId)) {
                Toast.makeText(titlebarActivity, "服务站信息异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The inflated view is cached, so a recreated view reuses the same tree. Inflation, the
        // data requests and event bus registration therefore happen once per fragment instance.
        if (rootView == null) {
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            rootView = inflater.inflate(R.layout.subscribe_new_fragment, null);
            initView();
            initData();
            // Registration lets onEvent receive upload results; it is undone in onDestroy.
            EventBusManager.register(this);
        }
        return rootView;
    }


    //初始化界面
    private void initView() {
        grid_maintainList = (CustomGridView) rootView.findViewById(R.id.grid_maintainList);
        grid_repairList = (CustomGridView) rootView.findViewById(R.id.grid_repairList);
        et_user = (EditText) rootView.findViewById(R.id.et_user);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        tv_car = (TextView) rootView.findViewById(R.id.tv_car);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        et_describe = (EditText) rootView.findViewById(R.id.et_describe);
        grid_img_describe = (CustomGridView) rootView.findViewById(R.id.grid_img_describe);
        ll_record_descrbe = (LinearLayout) rootView.findViewById(R.id.ll_record_descrbe);
        btn_img = (ImageButton) rootView.findViewById(R.id.btn_img);
        btn_record = (ImageButton) rootView.findViewById(R.id.btn_record);
        btn_subscribe = (Button) rootView.findViewById(R.id.btn_subscribe);
        tv_car.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_img.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_subscribe.setOnClickListener(this);
        // If any character of the inserted text matches the pattern, the whole insertion becomes
        // an empty string and an alert is shown. Returning null, per the InputFilter contract,
        // keeps the input as typed.
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String s = null;
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    alert("不支持输入表情");
                    s = "";
                }
                return s;
            }
        };
        // setFilters replaces each field's whole filter array with this single filter; the phone
        // field is left untouched.
        et_user.setFilters(new InputFilter[]{inputFilter});
        et_describe.setFilters(new InputFilter[]{inputFilter});
        // The image adapter must exist before any click, because btn_img reads its count to
        // enforce the six-image limit.
        setUploadImageAdapter();
    }

    //初始化数据
    private void initData() {
        String name = UserInfoDao.getCurrentUserDetailInfo().getName();
        et_user.setText(name);
        // The cursor is moved to the end only when a name exists, since a selection past an empty
        // text is invalid.
        if (!TextUtils.isEmpty(name)) {
            et_user.setSelection(name.length());
        }
        et_phone.setText(UserInfoManager.getCurrentUserPhone());
        //获取保养项目
        SubscribeWebRequest.getAppointmentItemList(getContext(), "1", progressDialogIndicator, new CommonCallback<AppointmentItemBean>() {
            @Override
            public void onSuccess(AppointmentItemBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // A null activity means the fragment is detached, so the response is dropped
                // without touching views.
                if (getActivity() != null) {
                    if (messsageBodyObject != null) {
                        LogUtil.d(TAG, messsageBodyObject.toString());
                        appointmentItemBean = messsageBodyObject;
                        maintainList = appointmentItemBean.getList();
                        setMaintainListAdapter();
                    } else {
                        alert("保养项目异常");
                    }
                }
            }
        });
        //获取维修项目
        SubscribeWebRequest.getAppointmentItemList(getContext(), "2", progressDialogIndicator, new CommonCallback<AppointmentItemBean>() {
            @Override
            public void onSuccess(AppointmentItemBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    if (messsageBodyObject != null) {
                        LogUtil.d(TAG, messsageBodyObject.toString());
                        appointmentItemBean = messsageBodyObject;
                        repairList = appointmentItemBean.getList();
                        setRepairListAdapter();
                    } else {
                        alert("保养项目异常");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_car:
                intent = new Intent(getContext(), ChooseSubscribeCarActivity.class);
                startActivityForResult(intent, REQUESTCODE_CHOOSE_CAR);
                break;
            case R.id.tv_time:
                // One calendar seeds both dialogs with the current date and time. The time dialog
                // opens only from inside onDateSet, so a time is always picked after a date.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                        new CustomTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                LogUtil.d(TAG, "hourofDay::" + hourOfDay);
                                // The picker month is zero-based, so month 0, day 5, hour 9 and
                                // minute 3 format as "<year>-01-05 09:03".
                                orderTime = String.format("%s-%s-%s %s:%s", year, getFormatTime(month + 1), getFormatTime(dayOfMonth), getFormatTime(hourOfDay), getFormatTime(minute));
                                tv_time.setText(orderTime);
                                tv_time.setTextColor(getResources().getColor(R.color.important_text_color));
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_subscribe:
                SaveSubscribe();
                break;
            case R.id.btn_img:
                // The count is checked before the picker opens, so a seventh image is refused up
                // front.
                if (imageGridAdapter.getCount() < 6) {
                    showChooseImageDialog();
                } else {
                    alert("最多可添加6张图片");
                }
                break;
            case R.id.btn_record:
                // Same six-item cap for recordings, checked against the list rather than the row
                // layout.
                if (reroadBeanList.size() < 6) {
                    startActivityForResult(new Intent(getContext(), RecordActivity.class), REQUESTCODE_GETRECORD);
                } else {
                    alert("最多可添加6条录音");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the image dialog first, whatever its request or result code,
        // before the local switch runs.
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CHOOSE_CAR:
                    // The chosen car supplies carCode for display and validation, and vin for the
                    // booking request.
                    chooseCar = (RealTimeCarListBundle.CarInfoItem) data.getSerializableExtra("car");
                    tv_car.setText(chooseCar.carCode);
                    tv_car.setTextColor(getResources().getColor(R.color.important_text_color));
                    break;
                case REQUESTCODE_GETRECORD:
                    File file = (File) data.getSerializableExtra("file");
                    // The bean and its row are added together, keeping reroadBeanList and the row
                    // layout in the same order; a missing file adds neither.
                    if (file != null && file.exists()) {
                        String filePath = file.getAbsolutePath();
                        RecordBean recordBean = new RecordBean(filePath);
                        reroadBeanList.add(recordBean);
                        setRecordList(recordBean);
                    } else {
                        alert("录音保存失败,请重试");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds one playable row for a recording and appends it to ll_record_descrbe;
     * lastPlayingPosition refers to a row's index in that layout.
     */
    private void setRecordList(final RecordBean recordBean) {
        // The duration is read once and stored in the bean. It serves as the seek bar maximum, in
        // the same millisecond unit formatLongTime expects.
        final long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        final View item = mLayoutInflater.inflate(R.layout.subscrbe_upload_record_item, null);
        final CheckBox cb_media = (CheckBox) item.findViewById(R.id.cb_media);
        ImageView img_delete = (ImageView) item.findViewById(R.id.img_delete);
        final SeekBar sb_play = (SeekBar) item.findViewById(R.id.sb_play);
        final TextView tv_playtime = (TextView) item.findViewById(R.id.tv_playtime);
        // Consuming every touch makes the seek bar display-only; progress changes only through the
        // playback timer.
        sb_play.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sb_play.setMax((int) recordBean.getDuration());
        final TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(getContext(), "确认删除该录音", "确认", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // The playing index is kept valid across removal. For example, with row 3
                        // playing, deleting row 1 shifts it to 2, and deleting row 3 itself clears
                        // it to -1.
                        int removedPosition = ll_record_descrbe.indexOfChild(item);
                        if (removedPosition == lastPlayingPosition) {
                            lastPlayingPosition = -1;
                        } else if (removedPosition < lastPlayingPosition) {
                            lastPlayingPosition--;
                        }
                        ll_record_descrbe.removeView(item);
                        reroadBeanList.remove(recordBean);
                    }

                    @Override
                    public void dialogNegativeListener() {

                    }
                }).showDialog();

            }
        });
        tv_time.setText(formatLongTime(recordBean.getDuration()));
        cb_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running timer is stopped and this row's display reset whether the click
                // starts or pauses playback, so only one timer ever drives the UI.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_playtime.setText("00:00");
                sb_play.setProgress(0);
                // Unchecking pauses the single shared player rather than stopping one row's sound.
                if (!cb_media.isChecked()) {
                    MediaPlayerOperation.pause();
                } else {
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    // Another row was playing, so its controls are reset. setChecked does not fire
                    // that checkbox's click listener, so this does not recurse into the pause
                    // branch.
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {
                        View lastItem = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = (CheckBox) lastItem.findViewById(R.id.cb_media);
                        TextView tv_playtime1 = (TextView) lastItem.findViewById(R.id.tv_playtime);
                        SeekBar sb_play1 = (SeekBar) lastItem.findViewById(R.id.sb_play);
                        sb_play1.setProgress(0);
                        lastItem_cb_media.setChecked(false);
                        tv_playtime1.setText("00:00");
                    }
                    // The new index is saved only after the previous row has been reset.
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    // The local reference lets each tick know whether it still belongs to the
                    // current timer after the field has been replaced or cleared.
                    final Timer playTimer = new Timer();
                    timer = playTimer;
                    // Fires at once and then every 1000 ms on the Timer thread. The player
                    // position is read there, while text changes are posted to the UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            final long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            sb_play.setProgress((int) playerPosition);
                            getTitlebarActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick queued by a timer that was cancelled or replaced is
                                    // dropped, so it cannot overwrite the display of the newly
                                    // playing row.
                                    if (timer != playTimer) {
                                        return;
                                    }
                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));
                                    // Playback counts as finished within its last second. With a
                                    // duration of 5400 ms, the row resets once the position
                                    // reaches 4400.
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
        // The list is created lazily on the first recording.
        if (recordItems == null) {
            recordItems = new ArrayList<>();
        }
        recordItems.add(item);
        ll_record_descrbe.addView(item);
    }

    /**
     * 保存预约单
     */
    private void SaveSubscribe() {
        // Selections are gathered before validation, so the item check below reflects the current
        // checkboxes.
        getSubscribeItem();
        if (TextUtils.isEmpty(et_user.getText().toString().trim())) {
            alert("请填写预约人姓名");
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            alert("请填写手机号");
        } else if (!et_phone.getText().toString().substring(0, 1).equals("1") || et_phone.getText().toString().length() < 11) {
            alert("手机号格式错误");
        } else if (chooseCar == null || TextUtils.isEmpty(chooseCar.carCode)) {
            alert("请选择要预约的车辆");
        } else if (TextUtils.isEmpty(tv_time.getText().toString().trim())) {
            alert("请选择时间");
        } else if (TextUtils.isEmpty(serviceCarrepairStype) && TextUtils.isEmpty(serviceCarmaintainStype)) {
            alert("请选择预约项目");
        } else {
            // Reached only after every check passes; uploading and posting continue from here.
            upLoadFile();
        }
    }

    /**
     * 获取预约单内容
     */
    private void getSubscribeItem() {
        // 重新收集已选项目，避免重复追加上次的结果
        serviceCarrepairStype = "";
        serviceCarrepairCode = "";
        serviceCarmaintainStype = "";
        serviceCarmaintainCode = "";
        // The null check covers an item list whose request has not returned yet.
        for (int i = 0; repairList != null && i < repairList.size(); i++) {
            if (repairList.get(i).isChecked()) {
                // Names and ids grow in step; for checked items named A and B with ids 3 and 7
                // this yields "A,B," and "3,7,".
                serviceCarrepairStype += String.format("%s,", repairList.get(i).getItemName());
                serviceCarrepairCode += String.format("%s,", repairList.get(i).getId());
            }
        }
        // The trailing comma is cut only when something was appended, which turns "A,B," into
        // "A,B"; with nothing checked both strings stay empty.
        if (serviceCarrepairStype.length() > 0) {
            serviceCarrepairStype = serviceCarrepairStype.substring(0, serviceCarrepairStype.length() - 1);
            serviceCarrepairCode = serviceCarrepairCode.substring(0, serviceCarrepairCode.length() - 1);
        }
        for (int i = 0; maintainList != null && i < maintainList.size(); i++) {
            if (maintainList.get(i).isChecked()) {
                serviceCarmaintainStype += String.format("%s,", maintainList.get(i).getItemName());
                serviceCarmaintainCode += String.format("%s,", maintainList.get(i).getId());
            }
        }
        if (serviceCarmaintainStype.length() > 0) {
            serviceCarmaintainStype = serviceCarmaintainStype.substring(0, serviceCarmaintainStype.length() - 1);
            serviceCarmaintainCode = serviceCarmaintainCode.substring(0, serviceCarmaintainCode.length() - 1);
        }
    }

    /**
     * 上传文件(图片/录音)
     */
    private void upLoadFile() {
        // The button stays disabled until a failure path re-enables it, which blocks a second
        // submit while the request is in flight.
        btn_subscribe.setEnabled(false);
        progressDialogIndicator.onProgressStart();
        // With no images and no recordings, the booking is posted directly and fileUrls keeps its
        // current value.
        if ((imageGridAdapter == null || imageGridAdapter.getCount() == 0) && (reroadBeanList == null || reroadBeanList.size() == 0)) {
            progressDialogIndicator.setProgressMessage("正在创建预约,请稍后...");
            requestSubscribe();
        } else {
            progressDialogIndicator.setProgressMessage("正在上传文件,请稍后...");
            Thread thread = new Thread() {
                // Set by the first failed upload so later files in either loop are not started.
                boolean isOver = false;

                @Override
                public void run() {

                    final List<UploadFileBean> imageList = new ArrayList<>();
                    final List<UploadFileBean> recordList = new ArrayList<>();
                    // Shared by every callback below, which appends paths in the order the
                    // successes arrive.
                    final StringBuffer files = new StringBuffer();
                    if (imageGridAdapter != null && imageGridAdapter.getCount() > 0 && !isOver) {
                        for (int i = 0; i < imageGridAdapter.getCount(); i++) {
                            if (!isOver) {
                                File file = imageGridAdapter.getItem(i).getNativeFile();
                                UploadFileWebRequest.syncUpLoadFile(getContext(), file, new CommonCallback<UploadFileBean>() {
                                    @Override
                                    public void onSuccess(UploadFileBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            LogUtil.d(TAG, messsageBodyObject.toString());
                                            imageList.add(messsageBodyObject);
                                            files.append(messsageBodyObject.getFullPath() + ",");
                                            // Trace with images a and b plus one recording c: "a,"
                                            // then "a,b," is trimmed to "a,b" and gets ";", and
                                            // the recording then makes "a,b;c," which is trimmed
                                            // to "a,b;c".
                                            if (imageList.size() == imageGridAdapter.getCount()) {
                                                files.deleteCharAt(files.length() - 1);
                                                // With no recordings the image paths are the final
                                                // result; otherwise the semicolon separates them
                                                // from the recording paths that follow.
                                                if (reroadBeanList == null || reroadBeanList.size() == 0) {
                                                    EventBusManager.post(new UploadOverEvent(files.toString(), true));
                                                } else {
                                                    files.append(";");
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            isOver = true;
                                            // Each failure posts its own failure event; onEvent
                                            // reacts by ending the progress indicator and
                                            // re-enabling submit.
                                            EventBusManager.post(new UploadOverEvent(null, false));
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                    if (reroadBeanList != null && reroadBeanList.size() > 0 && !isOver) {
                        for (int i = 0; i < reroadBeanList.size(); i++) {
                            if (!isOver) {
                                File file = new File(reroadBeanList.get(i).getFilePath());
                                UploadFileWebRequest.syncUpLoadFile(getContext(), file, new CommonCallback<UploadFileBean>() {
                                    @Override
                                    public void onSuccess(UploadFileBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            LogUtil.d(TAG, messsageBodyObject.toString());
                                            recordList.add(messsageBodyObject);
                                            files.append(messsageBodyObject.getFullPath() + ",");
                                            // Completion is judged by the recording count, and the
                                            // full joined string is posted once all recordings
                                            // have succeeded.
                                            if (recordList.size() == reroadBeanList.size()) {
                                                files.deleteCharAt(files.length() - 1);
                                                EventBusManager.post(new UploadOverEvent(files.toString(), true));
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            isOver = true;
                                            EventBusManager.post(new UploadOverEvent(null, false));
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                }
            };
            thread.start();
        }

    }


    /**
     * Delivered on the main thread, so views can be updated directly. A success stores the joined
     * paths and posts the booking, while a failure leaves the form editable for a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadOverEvent uploadOverEvent) {
        if (uploadOverEvent.isSuccess()) {
            fileUrls = uploadOverEvent.getMsg();
            //提交预约单
            requestSubscribe();
        } else {
            alert("由于服务器异常,文件上传失败,建议稍后重试或使用文字描述");
            progressDialogIndicator.onProgressEnd();
            btn_subscribe.setEnabled(true);
        }
    }


    /**
     * The playback timer is cancelled before the player is released, so no tick reads a released
     * player. Unregistering stops further upload events from reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectImageDialog != null) {
            selectImageDialog.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        MediaPlayerOperation.release();
        Runtime.getRuntime().gc();
        EventBusManager.unregister(this);
        progressDialogIndicator.onProgressEnd();
        progressDialogIndicator.release();
        MediaPlayerOperation.release();
    }

    /**
     * 提交预约单
     */
    private void requestSubscribe() {
        // Station fields come from the arguments, the account phone is sent alongside the form
        // phone, and fileUrls may be null when nothing was attached.
        SubscribeWebRequest.postNewSubscribe(getContext(), stationId, stationInfoBean.getServiceCode(),
                stationInfoBean.getAddress(), stationInfoBean.getName(),
                String.valueOf(stationInfoBean.getLon()), String.valueOf(stationInfoBean.getLat()),
                stationInfoBean.getTel(), UserInfoManager.getCurrentUserPhone(),
                chooseCar.vin, chooseCar.carCode,
                et_user.getText().toString().trim(), et_phone.getText().toString().trim(),
                orderTime,
                serviceCarrepairCode, serviceCarrepairStype,
                serviceCarmaintainCode, serviceCarmaintainStype,
                et_describe.getText().toString().trim(), fileUrls, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() != null) {
                            alert("恭喜您，预约提交成功，待客服确认！");
                            // After a successful booking, the files left in the upload directory
                            // are removed.
                            FileUtils.deleteAllChildFiles(new File(SelectImageDialog.FILEPATH_UPLOAD));
                            serviceCarrepairStype = "";// 故障维修
                            serviceCarrepairCode = "";
                            serviceCarmaintainStype = "";// 保养维修
                            serviceCarmaintainCode = "";
                            String woCode = "";
                            try {
                                // The woCode field of the JSON body is passed to the list screen.
                                // If parsing fails, the list opens without it, and both paths
                                // finish the host activity.
                                woCode = new JSONObject(messsageBodyObject).getString("woCode");
                                Intent intent = new Intent(getActivity(), MySubscribeListActivity.class);
                                intent.putExtra("woCode",woCode);
                                startActivity(intent);
                                getActivity().finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                startActivity(new Intent(getActivity(), MySubscribeListActivity.class));
                                getActivity().finish();
                            }
                        }

                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        if (getActivity() != null) {
                            serviceCarrepairStype = "";// 故障维修
                            serviceCarrepairCode = "";
                            serviceCarmaintainStype = "";// 保养维修
                            serviceCarmaintainCode = "";
                            // Only a non-empty server message is shown; other failures just end
                            // the progress indicator.
                            if (responseMessage != null && !TextUtils.isEmpty(responseMessage.message)) {
                                alert(responseMessage.message);
                            }
                            // The UI reset is posted to the main thread because the thread running
                            // this callback is not fixed by this code.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialogIndicator.onProgressEnd();
                                    btn_subscribe.setEnabled(true);
                                }
                            });
                        }
                        // The return value is delegated to the base callback, so its default
                        // failure handling still applies.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
    }

    /**
     * The first call creates the adapter over maintainList; later calls only refresh it.
     */
    private void setMaintainListAdapter() {
        if (maintainAdapter == null) {
            maintainAdapter = new SubscribeItemAdapter(maintainList);
            // The maintenance grid is made single-select; the repair grid below keeps the default
            // type and allows several checks.
            maintainAdapter.setAdapterType(ADAPTER_TYPE_MAINTAIN);
            grid_maintainList.setAdapter(maintainAdapter);
        } else {
            maintainAdapter.notifyDataSetChanged();
        }
    }

    private void setRepairListAdapter() {
        if (repairAdapter == null) {
            repairAdapter = new SubscribeItemAdapter(repairList);
            grid_repairList.setAdapter(repairAdapter);
        } else {
            repairAdapter.notifyDataSetChanged();
        }
    }

    private void setUploadImageAdapter() {
        if (imageGridAdapter == null) {
            // Holds the chosen images for the grid. Removing an item through its delete dialog
            // shrinks the count that the six-image limit and the upload loop read.
            imageGridAdapter = new QuickAdapter<UploadFileBean>(getActivity(), R.layout.subscrbe_upload_img_item) {

                @Override
                protected void convert(final BaseAdapterHelper helper, final UploadFileBean item) {
                    if (item != null) {
                        // Thumbnails are resized to 140 by 140 and center-cropped into the cell.
                        Picasso.with(getContext()).load(item.getNativeFile()).transform(new PicassoScaleTransformation()).resize(140, 140).centerCrop().into((ImageView) helper.getView(R.id.img_upload));
                        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CustomDialog(getContext(), "确认删除该图片", "确认", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                    @Override
                                    public void dialogPositiveListener() {
                                        imageGridAdapter.remove(item);
                                    }

                                    @Override
                                    public void dialogNegativeListener() {

                                    }
                                }).showDialog();

                            }
                        });
                        helper.getView(R.id.img_upload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview receives every local image path plus the tapped
                                // position, so it can open on that image and page through the
                                // rest.
                                String[] imageList = new String[imageGridAdapter.getCount()];
                                for (int i = 0; i < imageGridAdapter.getCount(); i++) {
                                    imageList[i] = imageGridAdapter.getItem(i).getNativeFile().getAbsolutePath();
                                }
                                Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                                intent.putExtra("flag", 101);
                                intent.putExtra("currentPosition", helper.getPosition());
                                intent.putExtra("imageUrls", imageList);
                                startActivity(intent);
                            }
                        });
                    }
                }
            };
            grid_img_describe.setAdapter(imageGridAdapter);
        }
    }

    private void showChooseImageDialog() {
        // A new dialog is created each time and kept in a field, so onActivityResult and onDestroy
        // can reach the latest one.
        selectImageDialog = new SelectImageDialog(this, new SelectImageDialog.OnSelectCallback() {
            @Override
            public void onTakeAlbum(File file) {
                // Album and camera picks both end up as a new grid entry holding the local file.
                imageGridAdapter.add(new UploadFileBean(file));
            }

            @Override
            public void onTakePicture(File file) {
                imageGridAdapter.add(new UploadFileBean(file));
            }

            @Override
            public void onCancel() {

            }
        });
        selectImageDialog.showDialog();
    }

    /**
     * Each cell is a checkbox bound to an ItemBean. The checked state lives in the bean, so a
     * redraw restores it and getSubscribeItem can read it.
     */
    private class SubscribeItemAdapter extends BaseAdapter {
        private List<AppointmentItemBean.ItemBean> list;
        private int mMype;

        public SubscribeItemAdapter(List<AppointmentItemBean.ItemBean> list) {
            this.list = list;
        }

        public void setAdapterType(int type) {
            this.mMype = type;
        }

        @Override
        public int getCount() {
            // The list passed in must not be null.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new checkbox is built on every call and convertView is ignored. The empty button
            // drawable hides the tick mark, leaving the background selector to show the state.
            CheckBox mcb = new CheckBox(getContext());
            mcb.setButtonDrawable(new StateListDrawable());
            mcb.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_cb));
            mcb.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mcb.setHeight((int) (getResources().getDimension(R.dimen.newsubscribe_checkbox_height)));
            mcb.setTextColor(getResources().getColor(R.color.important_text_color));
            mcb.setText(list.get(position).getItemName());
            // The checked state is set before the listener is attached, so restoring it does not
            // fire onCheckedChanged.
            mcb.setChecked(list.get(position).isChecked());
            mcb.setGravity(Gravity.CENTER);
            mcb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 保养项目为单选
                    if (mMype == ADAPTER_TYPE_MAINTAIN) {
                        // Clearing every bean first leaves only the tapped item checked. For
                        // example, with A checked, tapping B gives B alone, and unchecking the
                        // sole item leaves none.
                        for (AppointmentItemBean.ItemBean bean : list) {
                            bean.setChecked(false);
                        }
                    }
                    list.get(position).setChecked(isChecked);
                    // A full refresh redraws the other cells, so boxes cleared above appear
                    // unchecked.
                    notifyDataSetChanged();
                }
            });
            return mcb;
        }
    }

    /**
     * Index of the playing row in ll_record_descrbe, or -1 when nothing is playing.
     */
    private int lastPlayingPosition = -1;
    /**
     * The one timer currently driving playback display; it is null or cancelled when nothing is
     * running.
     */
    private Timer timer;

    /**
     * Pads single digits, so 7 gives "07" and 12 stays "12".
     */
    private String getFormatTime(int time) {
        return time < 10 ? String.format("0%s", time) : String.valueOf(time);
    }

    public String formatLongTime(long time) {
        // Minutes are rounded to the nearest whole second before division; 65400 ms gives 1
        // minute, and seconds (65400 - 60000 + 500) / 1000 = 5, so the result is "01:05".
        int minute = (int) ((time + 500) / (60 * 1000));
        int second = (int) ((time - 60 * 1000 * minute + 500) / 1000);
        // Each part is zero-padded to two digits; 59600 ms rounds to 1 minute and 0 seconds,
        // giving "01:00".
        return String.format("%s:%s", (minute >= 10 ? "" + minute : "0" + minute), (second >= 10 ? "" + second : "0" + second));
    }
}
