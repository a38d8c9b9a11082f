package com.welvivik.motorcade.modules.user.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：手机注册成功
 */

public class PhoneRegistSuccessEvent extends EventBusEvent {
}
