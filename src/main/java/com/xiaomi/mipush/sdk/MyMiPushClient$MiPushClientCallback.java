/*
 * Abstract base for push-client callbacks whose handlers for command, initialization, message and
 * subscription results all do nothing by default, so a subclass overrides only the events it
 * needs. Each instance also keeps a category string, reachable only through the protected getter
 * and setter.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public abstract class MyMiPushClient$MiPushClientCallback
{
  private String category;
  
  protected String getCategory()
  {
    return this.category;
  }
  
  protected void setCategory(String category)
  {
    this.category = category;
  }
  
  public void onCommandResult(String command, long code, String message, List arguments) {}
  
  public void onInitializeResult(long code, String message, String regId) {}
  
  public void onReceiveMessage(MiPushMessage message) {}
  
  public void onReceiveMessage(String content, String alias, String topic, boolean isArrivedMessage) {}
  
  public void onSubscribeResult(long code, String message, String topic) {}
  
  public void onUnsubscribeResult(long code, String message, String topic) {}
}
