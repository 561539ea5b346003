/*
 * Stand-in for HttpUtils of an outside utility library that cannot be had here:
 * only the member this project calls, written from its callers.
 */
package com.zennerix.warcar.utils;

import javax.servlet.http.HttpServletRequest;

public class HttpUtils {

    /**
     * 客户端ip：X-Forwarded-For 的第一个地址，其次 X-Real-IP，最后请求的来源地址
     */
    public static String getIpFromHeader(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && !ip.trim().isEmpty()) {
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (ip != null && !ip.trim().isEmpty()) {
            return ip.trim();
        }
        return request.getRemoteAddr();
    }
}
