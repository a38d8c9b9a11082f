/*
 * Lets the user edit a maximum speed and returns it to the calling activity. The current value
 * arrives in the "maxSpeed" argument and fills the input field. The soft keyboard is shown on
 * start and hidden on stop. A valid entry is sent back as the trimmed text in the "newMaxSpeed"
 * extra with RESULT_OK, and the activity then finishes.
 */
package com.welvivik.motorcade.modules.routes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

public class ModifyMaxSpeedFragment extends TitlebarFragment {
    private String maxSpeed;
    private EditText et_maxspeed;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private View rootView;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null&&getArguments().containsKey("maxSpeed")){
            maxSpeed = getArguments().getString("maxSpeed");
            // A stored "0" is treated as unset, so the field starts empty instead of showing 0.
            if(TextUtils.equals(maxSpeed,"0")){maxSpeed="";}
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and cached, so a later onCreateView returns the same view with
        // whatever the user has typed.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.route_modify_maxspeed_fragment,null);
            mProgressDialogIndicator=new ProgressDialogIndicator(getActivity());
            et_maxspeed=(EditText)rootView.findViewById(R.id.et_maxspeed);
            et_maxspeed.setText(maxSpeed);
            if(!TextUtils.isEmpty(maxSpeed)){
                // Puts the cursor after the existing text, e.g. "80" gives selection index 2.
                et_maxspeed.setSelection(maxSpeed.length());
            }
            rootView.findViewById(R.id.btn_ok).setOnClickListener(mViewOnClickListener);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        if (rootView!=null&&et_maxspeed!=null){
            // Runs before super.onStart, and only after the field exists, so the keyboard opens on
            // the input each time the screen becomes visible.
            SoftkeyboardUtil.showSoftkeyboard(getContext(),et_maxspeed);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (et_maxspeed!=null){
            SoftkeyboardUtil.hideSoftkeyboard(getContext(),et_maxspeed);

        }
        super.onStop();
    }

    @Override public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }

    private View.OnClickListener mViewOnClickListener=new View.OnClickListener() {
        @Override public void onClick(View v) {

            // Blank or whitespace-only input does nothing on click.
            if(!TextUtils.isEmpty(et_maxspeed.getText().toString().trim())){
                float digital=Float.valueOf(et_maxspeed.getText().toString().trim());
                // Accepts values above 0 up to 999 inclusive, e.g. "0" and "1000" are rejected
                // while "120.5" is accepted.
                if(digital<=0||digital>999){
                    alert("总油耗需在于0-999之间");
                }else{
                    // The trimmed text is returned rather than the parsed float, so "080" comes
                    // back as "080".
                    getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("newMaxSpeed",et_maxspeed.getText().toString().trim()));
                    getActivity().finish();
                }
            }

        }
    };
}
