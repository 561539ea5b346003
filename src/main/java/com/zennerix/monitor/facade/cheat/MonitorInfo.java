/*
 * Carries one report's client ip, User-Agent, Origin header and signature stamp from
 * CountInfoController into each check of CountInfoMonitorService; its property names match
 * AppErrorSignDetail so BeanUtils can copy them across.
 */
package com.zennerix.monitor.facade.cheat;

/**
 * 上报数据的来源信息：ip、终端、来源域名、签名时间戳（毫秒）
 */
public class MonitorInfo {

    private String ip;

    private String userAgent;

    private String origin;

    /**
     * Null when the request has no signStamp parameter, which the stamp check treats as a failure.
     */
    private Long signStamp;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Long getSignStamp() {
        return signStamp;
    }

    public void setSignStamp(Long signStamp) {
        this.signStamp = signStamp;
    }
}
