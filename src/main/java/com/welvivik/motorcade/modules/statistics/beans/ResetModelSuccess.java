package com.welvivik.motorcade.modules.statistics.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 重置模型成功
 */

public class ResetModelSuccess extends EventBusEvent{
}
