/*
 * Exposes the location service through methods that forward to one shared k object held in the
 * static client field, so every LocationClient instance drives the same state. Each constructor
 * creates k.a on first use, or otherwise only swaps in the new option. It then runs the
 * authorization check with the key and "location" before publishing k.a to client. start, stop and
 * reStart turn updates from f_3 and g.locator on and off. The listener, option, debug and
 * foreground/background methods read or write fields of that shared object.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.text.TextUtils;

/**
 * 提供给外部 使用的定位 类，包含启动定位，发送定位消息，结束定位等
 *
 */
public final class LocationClient
{
    /**
     * Static, so a LocationClient built later with another option replaces the option seen by
     * every existing instance. It is assigned at the end of each constructor, so an instance
     * method always finds it set.
     */
    private static k client;

    /**
     *  检查是否具备定位权限
     */
    public LocationClient(Context context, String key, QFAuthResultListener qfAuthResultListener)
        throws Exception
    {
        this(context, new LocationClientOption(), key, qfAuthResultListener);
    }

    /**
     *  初始化设置定位OPTION，检查是否具备定位权限
     */
    public LocationClient(Context context, LocationClientOption option, String key, QFAuthResultListener qfAuthResultListener)
        throws Exception
    {
        // When k.a is reused, the existing object and its listeners are kept and only the option
        // is replaced. The context, key and auth listener given to later constructors are not
        // passed to k.
        if (k.a == null)
        {
            k.a = new k(context, option, key, qfAuthResultListener);
        }
        else
        {
            k.a.b = option;
        }
        if (LocationLog.enabled)
            LocationLog.log("-----检查授权-----");
        // The check runs on every construction, even when k.a is reused. If it throws, the
        // constructor throws and client keeps its previous value.
        new G(context, k.a).a(key, "location");
        client = k.a;
    }

    /**
     * 启动代理，开始作定位
     */
    public final void start()
    {
        client.a();
    }

    /**
     * 停止代理
     */
    public final void stop()
    {
        // n and c_3 are cleared around the teardown of f_3, g.locator and the code-0 messages
        // queued on p. After this, isStarted returns false until start or reStart runs.
        client.n = false;
        client.f_3.removeListener();
        client.f_3.stopUpdates();
        client.g.locator.removeListener();
        client.g.locator.stopUpdates();
        client.p.removeMessages(0);
        client.c_3 = false;
        LocationLog.close();
    }

    /**
     * 添加一条LocationListener，接收定位信息
     * @param locationListener
     * @see LocationListener
     */
    public final void addListener(LocationListener locationListener)
    {
        // The contains check keeps one entry per listener, so a second add of the same listener
        // changes nothing.
        if (!client.h_3.contains(locationListener))
        {
            client.h_3.add(locationListener);
        }
    }

    /**
     * 移除一条LocationListener，接收定位信息
     * @param locationListener
     * @see LocationListener
     */
    public final void removeListener(LocationListener locationListener)
    {
        client.h_3.remove(locationListener);
    }

    /**
     * 清空LocationListener
     */
    public final void removeAllListener()
    {
        client.h_3.clear();
    }

    /**
     * 代理是否启动
     * @return {@code true} 运行 <br/>
     *         {@code false} 未运行
     */
    public final boolean isStarted()
    {
        return client.c_3;
    }

    /**
     * 获取定位配置
     */
    public final LocationClientOption getOption()
    {
        return client.b;
    }

    /**
     * 修改定位配置
     * @param option
     * @see LocationClientOption
     */
    public final void setOption(LocationClientOption option)
    {
        client.b = option;
    }

    /**
     * 代理运行期间，重启；未运行时直接启动
     */
    public final void reStart()
    {
        // When running, c() and then b() are called. After that, f_3 is toggled only if j differs
        // from l, and g only if k differs from m. Example: j true and l false sets listener o,
        // starts f_3 updates and sets l true, so a second reStart with the same option leaves f_3
        // alone.
        if (client.c_3)
        {
            if (LocationLog.enabled)
                LocationLog.log("reStart,上次对象为" + client.toString());
            client.c();
            client.b();
            if (LocationLog.enabled)
                LocationLog.log("reStart,最新对象为" + client.toString());
            // 按新配置切换GPS定位的开关状态
            if (client.j != client.l)
            {
                if (client.j)
                {
                    client.f_3.setListener(client.o);
                    client.f_3.startUpdates();
                }
                else
                {
                    client.f_3.removeListener();
                    client.f_3.stopUpdates();
                }
                client.l = client.j;
            }
            // 按新配置切换网络定位的开关状态
            if (client.k != client.m)
            {
                if (client.k)
                {
                    client.g.setListener(client.o);
                    client.g.locator.startUpdates();
                }
                else
                {
                    client.g.locator.removeListener();
                    client.g.locator.stopUpdates();
                }
                client.m = client.k;
            }
        }
        else
        {
            // Not running, so this behaves exactly like start().
            client.a();
        }
    }

    /**
     * 设置debug模式
     * @param isOpen debug开关
     * @param tag debug保存路径
     */
    public final void enableDebug(boolean isOpen, String tag)
    {
        LocationLog.enabled = isOpen;
        // TextUtils.isEmpty treats null and "" alike, so either keeps the previous save directory.
        if (!TextUtils.isEmpty(tag))
        {
            LocationLog.saveDir = tag;
        }
    }

    /**
     * 设置切换到后台时是否停止网络定位。
     * <li/><code>{@link #onForeground()} 切换至前台</code>
     * <li/><code>{@link #onBackground()} 切换至后台</code>
     * @param b
     */
    public final void setForbidNetLocBack(boolean b)
    {
        client.d = b;
    }

    /**
     * 切换后台模式到前台模式
     */
    public final void onForeground()
    {
        // onBackground sets e only when it stopped g.locator. Requiring e here means updates
        // restart only after such a stop, and clearing e makes a repeated onForeground do nothing.
        if (client.k && client.d && client.e)
        {
            client.e = false;
            client.g.locator.startUpdates();
        }
    }

    /**
     * 切换前台模式到后台模式
     */
    public final void onBackground()
    {
        if (client.k && client.d)
        {
            client.e = true;
            client.g.locator.stopUpdates();
        }
    }

    public final int getFristRuestStatus()
    {
        return client.g.locator.getFirstRequestStatus();
    }

    public final void enableFristRuestStatus(boolean isAllow)
    {
        client.g.locator.enableFirstRequestStatus(isAllow);
    }
    /**
     * 获取版本信息
     * @return 版本
     */
    public static String getVersion()
    {
        return LocationVersion.VERSION;
    }
}
