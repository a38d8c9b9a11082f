/*
 * Lets the user rate a service station with a star bar and a text comment, and submits the rating
 * for a work order. onCreate requires woCode, stationId and stationName in the arguments and
 * throws if any of them is empty. The first onCreateView builds the views and wires the submit
 * button, but only when a current user is present. The button disables itself and sends woCode,
 * the star value and the text through SubscribeWebRequest. On success it alerts and finishes the
 * activity; on failure it re-enables the button and shows the server's message when there is one.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStationRateFragment extends TitlebarFragment {

    private View rootView;
    private Button btn_rate;
    private ProgressDialogIndicator progressDialogIndicator;
    private String woCode;
    private String stationId;
    private RatingBar rating_rate;
    private EditText et_content;
    private TextView tv_station;
    private String stationName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so this fragment must be created with a bundle.
        woCode = bundle.getString("woCode");
        stationId = bundle.getString("stationId");
        stationName=bundle.getString("stationName");
        // A missing or empty value for any of the three keys stops creation with a
        // NullPointerException.
        if (TextUtils.isEmpty(woCode)||TextUtils.isEmpty(stationId)||TextUtils.isEmpty(stationName)){
            throw new NullPointerException("缺少必须的参数");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.subscribe_addrate, null);
            // Created together with the view; it is passed to the rate request and released in
            // onDestroy.
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            initView();
        }

        return rootView;
    }

    private void initView() {
        // Without current user info no view is bound and the button gets no listener, so the
        // layout shows but nothing can be submitted.
        if (null != UserInfoManager.getCurrentUserBaseInfo()) {
            rating_rate = (RatingBar) rootView.findViewById(R.id.rating_rate);
            et_content = (EditText) rootView.findViewById(R.id.et_content);
            btn_rate = (Button) rootView.findViewById(R.id.btn_rate);
            tv_station = (TextView) rootView.findViewById(R.id.tv_station);


            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()) {
                        alert("不支持输入表情");
                        return "";
                    }
                    return null;
                }

                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            };
            et_content.setFilters(new InputFilter[]{filter});

            tv_station.setText(stationName);
            // The score is sent as getProgress converted to a string, bounded by this maximum of
            // 5.
            rating_rate.setMax(5);
            btn_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before the request so it cannot be sent twice; it is re-enabled
                    // only on failure, because success finishes the screen.
                    btn_rate.setEnabled(false);
                    SubscribeWebRequest.addSubscribeRate(getContext(),
                            woCode,
                            String.valueOf(rating_rate.getProgress()),
                            et_content.getText().toString(), progressDialogIndicator, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                    // The callback can arrive after the fragment has left its
                                    // activity, and in that case the alert and finish are skipped.
                                    if (getActivity()!=null){
                                        alert("恭喜您，评价成功！");
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                                    if (getActivity()!=null){
                                        // The button and alert are updated through runOnUiThread,
                                        // so this works whichever thread delivers the failure.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_rate.setEnabled(true);
                                                // The server's message is shown only when the
                                                // response has a non-empty one; otherwise the
                                                // failure is silent apart from re-enabling the
                                                // button.
                                                if (responseMessage != null && !TextUtils.isEmpty(responseMessage.message))
                                                    alert(responseMessage.message);
                                            }
                                        });
                                    }

                                    return true;
                                }
                            });
                }
            });
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when the view was never created, so release is skipped in that case.
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

}
