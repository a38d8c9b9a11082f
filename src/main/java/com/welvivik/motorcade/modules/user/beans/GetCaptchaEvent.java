/*
 * An event-bus message carrying a captcha Bitmap. The transient modifier keeps the Bitmap out of
 * any serialization of the event.
 */
package com.welvivik.motorcade.modules.user.beans;

import android.graphics.Bitmap;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：图形验证码图片
 */

public class GetCaptchaEvent extends EventBusEvent {
    private transient Bitmap captcha;

    public GetCaptchaEvent(Bitmap captcha) {
        this.captcha = captcha;
    }

    public Bitmap getCaptcha() {
        return captcha;
    }
}
