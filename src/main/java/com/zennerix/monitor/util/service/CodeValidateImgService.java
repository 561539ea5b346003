package com.zennerix.monitor.util.service;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementations decide per request; true means the image code is shown.
 */
public interface CodeValidateImgService {

    /**
     * 判断是否应当显示验证码
     * @param request http请求
     * @return true 需要显示 false 不需要显示
     */
    Boolean isCodeValidateImg(HttpServletRequest request);

}
