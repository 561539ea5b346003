package com.zennerix.monitor.facade.cheat;

/**
 * 数据真实性验证服务
 */
public interface CountInfoMonitorService {

    /**
     * 验证终端设备信息
     */
    void verifyClientDevice(MonitorInfo info);

    /**
     * 验证 url 来源是否合法
     */
    void verifyUrlOrigin(MonitorInfo info);

    /**
     * 验证签名时间戳
     */
    void verifySignStamp(MonitorInfo info);
}
