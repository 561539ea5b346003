/*
 * Collects a report's source data from the request, runs the three checks of
 * CountInfoMonitorService for their side effects, then lets CodeValidateImgService decide from the
 * same request whether the page must show the puzzle. The checks run first so that a mark written
 * by this very request already counts in the answer.
 */
package com.zennerix.monitor.web;

import com.zennerix.monitor.facade.cheat.CountInfoMonitorService;
import com.zennerix.monitor.facade.cheat.MonitorInfo;
import com.zennerix.monitor.util.service.CodeValidateImgService;
import com.zennerix.warcar.utils.HttpUtils;
import javax.servlet.http.HttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统计上报的真实性校验
 */
@RestController
@RequestMapping("/countInfo")
public class CountInfoController {

    @Autowired
    private CountInfoMonitorService countInfoMonitorService;

    @Autowired
    private CodeValidateImgService codeValidateImgService;

    /**
     * @return true 页面需要弹出验证码 false 不需要
     */
    @RequestMapping(value = "/verify", method = {RequestMethod.GET, RequestMethod.POST})
    public Boolean verify(HttpServletRequest request, @RequestParam(required = false) Long signStamp) {
        MonitorInfo info = new MonitorInfo();
        // getIpFromHeader takes the first X-Forwarded-For entry, then X-Real-IP, then the socket
        // address.
        info.setIp(HttpUtils.getIpFromHeader(request));
        info.setUserAgent(request.getHeader("User-Agent"));
        info.setOrigin(request.getHeader("Origin"));
        // signStamp is optional; when absent it stays null and verifySignStamp records a failure.
        info.setSignStamp(signStamp);
        countInfoMonitorService.verifyClientDevice(info);
        countInfoMonitorService.verifyUrlOrigin(info);
        countInfoMonitorService.verifySignStamp(info);
        // The checks return nothing, so this call alone gives the response.
        return codeValidateImgService.isCodeValidateImg(request);
    }
}
