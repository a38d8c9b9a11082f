package com.welvivik.foundation.eventbus;

import java.io.Serializable;

/**
 * 所有通过eventbus来传递的event，都要继承这个
 */

public abstract class EventBusEvent implements Serializable {
}
