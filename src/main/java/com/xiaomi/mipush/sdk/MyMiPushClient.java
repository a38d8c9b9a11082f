/*
 * Empty public class in the push SDK package, declaring no members.
 */
package com.xiaomi.mipush.sdk;

public class MyMiPushClient
{
}
