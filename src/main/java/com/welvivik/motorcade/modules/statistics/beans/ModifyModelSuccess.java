package com.welvivik.motorcade.modules.statistics.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 编辑模型成功, 需要重置模型
 */

public class ModifyModelSuccess extends EventBusEvent {

}
