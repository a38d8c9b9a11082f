/*
 * Records audio through the shared MediaRecorderOperation instance and returns the recorded file
 * to the caller. startRecord(View) checks the microphone permission and then toggles recording.
 * Starting prepares the recorder and runs a one-second Timer that updates the elapsed-time label.
 * Stopping asks whether to save, and save(View) stops and saves directly. Recordings shorter than
 * five seconds are deleted; longer ones come back as the "file" extra with RESULT_OK.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.subscribe.logic.MediaRecorderOperation;
import com.welvivik.motorcade.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity{
    private TextView tv_timer;
    private ImageButton btn_startrecord;
    private SimpleDateFormat sdf=new SimpleDateFormat("hh:mm:ss");
    private Timer timer;
    /**
     * Elapsed seconds. The Timer thread increments it and the UI thread reads and resets it, so it
     * is volatile.
     */
    private volatile int time;
    /**
     * Decides whether startRecord starts or stops, and whether save and cancel have a running
     * timer to stop.
     */
    private boolean isRecording;
    private MediaRecorderOperation instance;
    private static final int REQUESTCODE=1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }
    private void initView(){
        tv_timer=(TextView)findViewById(R.id.tv_timer);
        btn_startrecord=(ImageButton)findViewById(R.id.btn_startrecord);
        instance=MediaRecorderOperation.getInstance();
    }
    public void startRecord(View view){
            // Without RECORD_AUDIO the user is offered this app's system settings page, or the
            // activity closes; recording is not started either way.
            if(PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                new CustomDialog(this,"录音权限未开启,如需正常使用录音,请前往设置开启权限!","需要","取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                       Intent i=new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri=Uri.fromParts("package",getPackageName(),null);
                        i.setData(uri);
                        startActivity(i);
                    }

                    @Override
                    public void dialogNegativeListener() {
                        finish();
                    }
                }).showDialog();
                return;
            }
         startRecord();
    }

    private void startRecord(){
        if(!isRecording){
            // A fresh Timer is made for each start, because stopping cancels the previous one.
            timer=new Timer();
            instance.prepareAudio(getContext());
            isRecording=true;
            btn_startrecord.setImageResource(R.drawable.img_stoprecord);
            // The first tick comes after one second and then once per second, so time counts whole
            // seconds recorded.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Splits the seconds into padded fields. Example: time 3725 gives hour
                            // 1, minute (3725-3600)/60 = 2, second 5, shown as "01:02:05".
                            int hour=time/3600;
                            int minute=(time-hour*3600)/60;
                            int second=time-hour*3600-minute*60;
                            tv_timer.setText(String.format("%s:%s:%s",hour>=10?hour+"":"0"+hour,minute>=10?minute+"":"0"+minute,second>=10?second+"":"0"+second));
                        }
                    });
                }
            },1000,1000);
        }else{
            isRecording=false;
            tv_timer.setText("00:00:00");
            timer.cancel();
            btn_startrecord.setImageResource(R.drawable.img_startrecord);
            new CustomDialog(getContext(),"是否保存录音","保存","取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    // Under five seconds the file is deleted and time is reset, and the activity
                    // stays open so the user can record again.
                    if(time<5){
                        time=0;
                        Toast.makeText(RecordActivity.this,"录音时间太短,请重新开始",Toast.LENGTH_SHORT).show();
                        instance.deleteCurrentAudio();
                    }else{
                        // The recorder is released before its file is handed back to the caller.
                        instance.release();
                        Intent intent=new Intent();
                        intent.putExtra("file",instance.getRecordFile());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }

                @Override
                public void dialogNegativeListener() {
                    instance.deleteCurrentAudio();
                    finish();
                }
            }).showDialog();
        }
    }
    /**
     * Same outcome as stopping and choosing to save, but without the dialog; if no recording is
     * running, only a message is shown.
     */
    public void save(View view){
        if(isRecording){
            isRecording=false;
            tv_timer.setText("00:00:00");
            timer.cancel();
            btn_startrecord.setImageResource(R.drawable.img_startrecord);
            if(time<5){
                time=0;
                Toast.makeText(this,"录音时间太短,请重新开始",Toast.LENGTH_SHORT).show();
                instance.deleteCurrentAudio();
            }else{
                instance.release();
                Intent intent=new Intent();
                intent.putExtra("file",instance.getRecordFile());
                setResult(RESULT_OK,intent);
                finish();
            }
        }else{
            Toast.makeText(this,"录音未开始",Toast.LENGTH_SHORT).show();
        }

    }
    public void cancel(View view){
        // The timer exists only after a recording was started, so it is cancelled and the partial
        // audio deleted only in that case.
        if(isRecording){
            timer.cancel();
            instance.deleteCurrentAudio();
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if recording never started.
        if(timer!=null){
            timer.cancel();
        }
        instance.release();
        timer=null;
    }
}
