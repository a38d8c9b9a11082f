/*
 * Lets the user edit a fuel-use limit and returns it to the calling activity. The current value
 * comes from the "oilLimit" argument. The view is inflated once and reused. The keyboard follows
 * onStart and onStop. On OK the text must parse as a number, lie in range and have at most one
 * decimal digit before it is sent back in the "newOilWearLimit" extra with RESULT_OK.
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

public class ModifyOilLimitFragment extends TitlebarFragment {
    private String oilLimit;
    private EditText et_oillimit;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private View rootView;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null&&getArguments().containsKey("oilLimit")){
            oilLimit=getArguments().getString("oilLimit");
            // A stored "0" is shown as an empty field rather than as 0.
            if(TextUtils.equals(oilLimit,"0")){oilLimit="";}
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached so that repeated onCreateView calls keep the same field and its typed
        // text.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.route_modify_oillimit_fragment,null);
            mProgressDialogIndicator=new ProgressDialogIndicator(getActivity());
            et_oillimit=(EditText)rootView.findViewById(R.id.et_oillimit);
            et_oillimit.setText(oilLimit);
            if(!TextUtils.isEmpty(oilLimit)){
                // Moves the cursor to the end, e.g. "150" gives selection 3.
                et_oillimit.setSelection(oilLimit.length());
            }
            rootView.findViewById(R.id.btn_ok).setOnClickListener(mViewOnClickListener);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        if (rootView!=null&&et_oillimit!=null){
            SoftkeyboardUtil.showSoftkeyboard(getContext(),et_oillimit);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Hiding the keyboard in onStop keeps it from staying open over the previous screen after
        // this one finishes.
        if (et_oillimit!=null){
            SoftkeyboardUtil.hideSoftkeyboard(getContext(),et_oillimit);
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

            // Blank input is ignored on click.
            if(!TextUtils.isEmpty(et_oillimit.getText().toString().trim())){
                float digital;
                try{
                    digital=Float.valueOf(et_oillimit.getText().toString().trim());
                }catch(NumberFormatException e){
                    alert("总油耗需在于0-999999之间");
                    return;
                }
                // Both ends are inclusive, so 0 and 999999 are accepted while 1000000 is rejected.
                if(digital<0||digital>999999){
                    alert("总油耗需在于0-999999之间");
                }else{
                    String digitalStr=et_oillimit.getText().toString().trim();
                    if(digitalStr.contains(".")){
                        int posDot=digitalStr.indexOf(".");

                       // Counts the characters after the dot and requires exactly one, e.g. "12.5"
                       // passes, "12.55" gives 5-2-1=2 and fails, and "12." gives 0 and fails.
                       if((digitalStr.length()-posDot-1)!=1){
                           alert("小数点只能保留一位");
                           return;
                       }
                    }

                    // The trimmed text is returned as typed, not the parsed float.
                    getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("newOilWearLimit",et_oillimit.getText().toString().trim()));
                    getActivity().finish();
                }
            }

        }
    };
}
