/*
 * Base for the screens that edit one authentication field. onAttach reads the row key, flow tag,
 * state and current value from the fragment arguments and decides whether editing is allowed.
 * Subclasses read getCanEdit and getUrl, then call sendEvent with the saved value. sendEvent posts
 * the save event type that matches the tag, so the list that opened the screen can update that
 * row.
 */
package com.welvivik.motorcade.modules.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.authentication.beans.CommonAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthSaveSuccessEvent;
import com.welvivik.motorcade.modules.authentication.utils.AuthConsts;

public class EditBaseFragment extends TitlebarFragment {
    private String position;
    private String tag;
    private String mUrl;

    /**
     * Stays true unless the state matches one of the AuthConsts values checked below; TAG_COMMON
     * never turns it off.
     */
    private boolean canEdit = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getString("INTENT_EXTRA_KEY");
            tag = bundle.getString("INTENT_EXTRA_TAG");
            int state = bundle.getInt("INTENT_EXTRA_STATE");
            mUrl = bundle.getString("INTENT_EXTRA_VALUE");
            // When arguments exist they must include the tag, since it is compared without a null
            // check. TAG_LU_JING compares the state as an int, while TAG_HUO_CHE_BANG compares its
            // decimal text, so 2 becomes "2".
            if (tag.equals("TAG_LU_JING")) {
                if (state == AuthConsts.LUJING_STATE_VIA || state == AuthConsts.LUJING_STATE_VIA_LUJING) {
                    canEdit = false;
                }
            } else if (tag.equals("TAG_HUO_CHE_BANG")) {
                if ((state+"").equals(AuthConsts.HUOCHEBANG_STATE_VIA)) {
                    canEdit = false;
                }
            }
        }
    }

    public String getMyTag() {
        return tag;
    }


    public String getUrl() {
        return mUrl;
    }


    public boolean getCanEdit() {
        return canEdit;
    }

    public void sendEvent(String value) {
        // Nothing is posted without a key or for an unknown tag. The key goes back unchanged so
        // the receiver can find its row.
        if (!TextUtils.isEmpty(position)) {
            if (tag.equals("TAG_LU_JING")) {
                LuJingAuthSaveSuccessEvent event = new LuJingAuthSaveSuccessEvent();
                event.setKey(position);
                event.setValue(value);
                EventBusManager.post(event);
            }else if (tag.equals("TAG_HUO_CHE_BANG")) {
                HuoCheAuthSaveSuccessEvent event = new HuoCheAuthSaveSuccessEvent();
                event.setKey(position);
                event.setValue(value);
                EventBusManager.post(event);
            }else if(tag.equals("TAG_COMMON")){
                CommonAuthSaveSuccessEvent event = new CommonAuthSaveSuccessEvent();
                event.setKey(position);
                event.setValue(value);
                EventBusManager.post(event);
            }
        }
    }
}
