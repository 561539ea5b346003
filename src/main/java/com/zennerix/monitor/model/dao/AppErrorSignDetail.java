/*
 * Row written by verifySignStamp for each failed stamp check, filled by BeanUtils.copyProperties
 * from MonitorInfo; that copy matches properties by name and type, so renaming or retyping a
 * property on either side leaves it null in the stored row.
 */
package com.zennerix.monitor.model.dao;

/**
 * 签名时间戳校验失败的记录，对应表 app_error_sign_detail
 */
public class AppErrorSignDetail {

    private String ip;

    private String userAgent;

    private String origin;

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
