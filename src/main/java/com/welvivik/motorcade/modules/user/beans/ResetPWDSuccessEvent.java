package com.welvivik.motorcade.modules.user.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：重置密码成功
 */

public class ResetPWDSuccessEvent extends EventBusEvent {
}
