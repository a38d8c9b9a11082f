/*
 * Shows the account settings: the cached name, a masked phone number, the avatar and the points
 * total fetched from the server, with links to the name, password, phone and points screens.
 * Avatar changes go through SelectImageDialog. Its callback passes the chosen file to uploadPhoto,
 * which on success redraws ivPhoto from that file and posts an "update_img" AccountUpdateEvent.
 * The activity stays registered with EventBus from onCreate to onDestroy, and during that time
 * onUploadSuccess applies name and phone updates to both the views and the stored UserBean.
 * onActivityResult must forward results to the dialog, or the chosen image never reaches the
 * callback.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoDao;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.jifen.JifenDetailActivity;
import com.welvivik.motorcade.modules.user.beans.AccountUpdateEvent;
import com.welvivik.motorcade.utils.PicassoRoundTransform;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.SelectImageDialog;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAccountActivity extends BaseActivity {
    private static final String TAG = "SettingAccountActivity";

    private static final int REQUST_NAME = 1000;
    private static final int REQUST_PHONE = 1001;

    private ImageView btBack;
    private ImageView ivPhoto;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvAlter;
    private TextView tvPhone;
    private TextView tvScore;
    private Button btQuit;

    private RelativeLayout rlPhoto;
    private RelativeLayout rlName;
    private RelativeLayout rlPWD;
    private RelativeLayout rlPhone;
    private RelativeLayout rlJifendetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account_layout);
        // Registered here and unregistered in onDestroy, so events posted by other screens reach
        // onUploadSuccess only while this activity exists.
        EventBusManager.register(this);
        btBack = (ImageView) findViewById(R.id.btn_back);
        btBack.setOnClickListener(OnBackClick);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        tvTitle.setText("账号设置");
        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        rlPhoto.setOnClickListener(OnPhotoClick);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlName.setOnClickListener(OnChangeNameClick);
        rlJifendetail = (RelativeLayout) findViewById(R.id.rl_jifendetail);
        rlJifendetail.setOnClickListener(OnJifendetailClick);
        rlPWD = (RelativeLayout) findViewById(R.id.rl_pwd);
        rlPWD.setOnClickListener(OnChangePWDClick);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        rlPhone.setOnClickListener(OnChangePhoneClick);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAlter = (TextView) findViewById(R.id.tv_alter);
        // Sets the underline flag on the view's own Paint, so the text is drawn underlined without
        // any spans.
        tvAlter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btQuit = (Button) findViewById(R.id.btn_quit);
        btQuit.setOnClickListener(OnQuitClick);
        //读取缓存中的用户信息

        initCacheData();
        initJifenDate();
        // Created after the views are bound. OnPhotoClick uses this field, so it must exist before
        // the user can tap the photo row.
        selectImageDialog = new SelectImageDialog(this, mOnSelectCallback);
    }


    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    //退出按钮
    View.OnClickListener OnQuitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };
    //修改名称
    View.OnClickListener OnChangeNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stored info is read at click time, so the name screen receives the latest value,
            // including changes saved by onUploadSuccess. The extra is omitted when no name is
            // stored.
            UserBean userbean = UserInfoDao.getCurrentUserDetailInfo();
            Intent intent = new Intent(SettingAccountActivity.this, AccountModifyNameActivity.class);
            if (userbean != null && !TextUtils.isEmpty(userbean.getName())) {
                intent.putExtra("username", userbean.getName());
            }
            startActivity(intent);
        }
    };
    // 修改密码
    View.OnClickListener OnChangePWDClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingAccountActivity.this, SettingPWDActivity.class);
            startActivity(intent);
        }
    };
    // 修改手机号码
    View.OnClickListener OnChangePhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingAccountActivity.this, BindPhoneActivity1.class);
            startActivity(intent);
        }
    };
    // 更改图片
    View.OnClickListener OnPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectImageDialog.showDialog();
        }
    };

    private SelectImageDialog selectImageDialog;
    /**
     * Camera and album results take the same upload path, and cancel does nothing.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {

        @Override
        public void onTakePicture(File imageFile) {
            uploadPhoto(imageFile);
        }

        @Override
        public void onTakeAlbum(File imageFile) {
            uploadPhoto(imageFile);
        }

        @Override
        public void onCancel() {

        }

    };
    // 查看积分详情
    private View.OnClickListener OnJifendetailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingAccountActivity.this, JifenDetailActivity.class);
            startActivity(intent);

        }
    };

    /**
     * 查询积分
     */
    private void initJifenDate() {
        // Runs only when a user is logged in. The token and userId are formatted into the query
        // string, and distId is fixed at 1.
        if(UserInfoManager.getCurrentUserBaseInfo()!=null){
            RequestBuilder.with(getContext())
                    .URL(String.format("%s?token=%s&userId=%s&distId=1",URLs.JIFEN_QUERYSCORE,
                            UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken()),
                            UserInfoManager.getCurrentUserBaseInfo().getUserId()))
                    .useGetMethod()
                    .onSuccess(new CommonCallback<String>(String.class){
                        @Override
                        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                            try {
                                // The body is a JSON string whose scoreTotal is shown. A parse
                                // error leaves tvScore with its layout text.
                                String appScore=new JSONObject(messsageBodyObject).getString("scoreTotal");
                                tvScore.setText(appScore);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            // Returns true without calling the base onFailure, unlike the other
                            // callbacks on these screens.
                            return true;
                        }

                    })
                    .excute();
        }
    }


    /**
     * 初始化缓存数据 读取本地的名称和电话并显示
     */
    private void initCacheData() {
        // The name and phone replace the layout text only when they are stored and non-empty.
        UserBean userbean = UserInfoDao.getCurrentUserDetailInfo();
        if (userbean != null) {
            if(!TextUtils.isEmpty(userbean.getName())){
                tvName.setText(userbean.getName());
            }
            if(!TextUtils.isEmpty(userbean.getPhone())){
                tvPhone.setText(getPhone(userbean.getPhone()));
            }
        }
        if(UserInfoManager.getCurrentUserBaseInfo()!=null){

            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            // The token is URL-encoded because it is concatenated straight into the photo URL.
            token = UrlHelper.UrlEncode(token);
            String url = URLs.USER_GET_USERPHOTO+"?token="+token;
            // Loads a 150x150 centre-cropped, rounded avatar. NO_CACHE makes Picasso skip its
            // memory cache, so a new upload is not hidden by an old bitmap under the same URL. The
            // default icon is used both while loading and on error.
            Picasso.with(this)
                    .load(url)
                    .resize(150,150)
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.mipmap.ic_default_user)
                    .error(R.mipmap.ic_default_user)
                    .transform(new PicassoRoundTransform())
                    .into(ivPhoto);
        }
    }


    /**
     * Masks an 11-character number by keeping the first 3 and last 2 characters around seven
     * asterisks, so 12345678901 becomes 123*******01. Other lengths are returned unchanged.
     */
    private String getPhone(String phone) {
        if (phone.length() == 11) {
            String phoneFront = phone.substring(0, 3);
            String phoneLast = phone.substring(9);
            phone = phoneFront + "*******" + phoneLast;
        }
        return phone;
    }


    //退出弹框
    private void showDialog() {
        String dialogMessage = "是否退出当前用户?";
        String positiveText = "退出";
        String negativeText = "取消";
        // Only the positive button acts, by logging out through UserInfoManager; the negative
        // listener does nothing here.
        CustomDialog dialog = new CustomDialog(this, dialogMessage, positiveText, negativeText);
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {

            @Override
            public void dialogPositiveListener() {
                UserInfoManager.logout(getContext());
            }

            @Override
            public void dialogNegativeListener() {

            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectImageDialog != null) {
            // The dialog needs the camera or album result so that it can call mOnSelectCallback
            // with the image file.
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (selectImageDialog != null) {
            selectImageDialog.release();
        }
        // Unregistering here matches the register call in onCreate, so no events are delivered
        // after the activity is destroyed.
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    /**
     * Creates the directory if it is missing, then writes the bitmap as a JPEG at quality 80. It
     * returns the file, or null if any step throws.
     */
    public File saveFile(Bitmap bm, String filePath, String filename) {
        File myCaptureFile = null;
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            myCaptureFile = new File(filePath, filename);
            myCaptureFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            myCaptureFile = null;
        }
        return myCaptureFile;
    }
    // 修改用户头像
	private void uploadPhoto(File file1) {
        // Runs only when a user is logged in. It sends a multipart request with the token as a
        // parameter and the image as the "file" part.
        if(UserInfoManager.getCurrentUserBaseInfo()!=null){
            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            String url = URLs.USER_UPLOAD_USERPHOTO;
            RequestBuilder.with(getContext())
                    .URL(url)
                    .para("token", token)
                    .file("file", file1)
                    .onSuccess(new CommonCallback() {
                        @Override
                        public void onSuccess(Object res, CommonMessage commonMessage, String allResponseString) {
                            LogUtil.i(TAG,">>>>>>>>>>>>>>>>>>上报用户头像 onSuccess<<<<<<<<<<<<<");
                            LogUtil.i(TAG,"成功：" + allResponseString);
                            // After success the avatar is redrawn from the local file rather than
                            // fetched again, with the same size and round transform as
                            // initCacheData.
                            Picasso.with(SettingAccountActivity.this)
                                    .load(file1)
                                    .resize(150,150)
                                    .centerCrop()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .error(R.mipmap.ic_default_user)
                                    .placeholder(R.mipmap.ic_default_user)
                                    .transform(new PicassoRoundTransform())
                                    .into(ivPhoto);
                            UmengAgent.onEvent(getActivity(), "wode_zhanghaoshezhi_touxiang");

                            // Tells other subscribers the avatar changed. onUploadSuccess on this
                            // screen matches neither of its keys, but it still re-saves the user
                            // bean.
                            AccountUpdateEvent accountUpdateEvent = new AccountUpdateEvent();
                            accountUpdateEvent.setKey("update_img");
                            EventBusManager.post(accountUpdateEvent);
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            LogUtil.i(TAG,">>>>>>>>>>>>>>>>>>上报用户头像 onFailure<<<<<<<<<<<<<");
                            LogUtil.i(TAG,"错误消息" + allResponseString);
                            // The failure body is parsed for "message". Non-JSON bodies or a
                            // missing key show nothing, because the exception is swallowed.
                            JSONObject jobj = null;
                            try {
                                jobj = new JSONObject(allResponseString);
                                String message = jobj.getString("message");
                                alert(message);
                            } catch (Exception e) {
                                e.toString();
                            }
                            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                        }
                    })
                    .excute();
        }
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(AccountUpdateEvent accountupdateEvent){
        Log.i(TAG,"onUploadSuccess");
        UserBean userbean = UserInfoDao.getCurrentUserDetailInfo();
        if (accountupdateEvent.getKey().equals("update_phone")) {
            String phone = accountupdateEvent.getValue();
            if (userbean != null) {
                userbean.setPhone(phone);
            }
            tvPhone.setText(getPhone(phone));
        } else if (accountupdateEvent.getKey().equals("update_name")) {
            if (userbean != null) {
                userbean.setName(accountupdateEvent.getValue());
            }
            tvName.setText(accountupdateEvent.getValue());
        }
        if (userbean != null) {
            UserInfoDao.saveUserDetailInfo(userbean);
        }
    }







    private Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int wh = (w > h ? h : w) / 2;// 裁切后所取的正方形区域边长
        int retY = (int) (wh / 1.2);
        return Bitmap.createBitmap(bitmap, w/3, 0, wh, wh, null, false);
    }

}
