/*
 * Exposes the puzzle under /codeValidateImg, passing each raw request to
 * CodeValidateImgServiceImpl, which reads its own parameters (the tests send spm, plus moveX when
 * validating). Responses are a ValidateImgInfo as JSON, true or false, and the stored start and
 * end string.
 */
package com.zennerix.monitor.web;

import com.zennerix.monitor.util.impl.CodeValidateImgServiceImpl;
import com.zennerix.monitor.util.model.ValidateImgInfo;
import javax.servlet.http.HttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 拼图验证码接口
 */
@RestController
@RequestMapping("/codeValidateImg")
public class CodeValidateImgController {

    @Autowired
    private CodeValidateImgServiceImpl codeValidateImgService;

    @GetMapping("/getValidateImgInfo")
    public ValidateImgInfo getValidateImgInfo(HttpServletRequest request) {
        return codeValidateImgService.getValidateImgInfo(request);
    }

    @RequestMapping(value = "/validateCode", method = {RequestMethod.GET, RequestMethod.POST})
    public Boolean validateCode(HttpServletRequest request) {
        return codeValidateImgService.validateCode(request);
    }

    @GetMapping("/getStartAndEndTime")
    public String getStartAndEndTime() {
        // In the tests, a stored value with two comma items comes back unchanged and one with
        // three comes back as an empty string.
        return codeValidateImgService.getStartAndEndTime();
    }
}
