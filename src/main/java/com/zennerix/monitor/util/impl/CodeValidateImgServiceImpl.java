/*
 * Decides per request whether to show a slider captcha, serves a random puzzle and checks the
 * answer, keeping the state for each spm in one Redis key. That key holds "1" when a puzzle is
 * required, the gap coordinate once images are served, and "10000" once the puzzle is solved,
 * which lets that spm through. isFirst writes "1", getValidateImgInfo writes the coordinate, and
 * validateCode writes "10000" on a hit or "1" on a miss. Images must therefore be fetched before
 * an answer can succeed.
 */
package com.zennerix.monitor.util.impl;

import com.zennerix.monitor.util.commons.RedisClientByCode;
import com.zennerix.monitor.util.model.ValidateImgInfo;
import com.zennerix.monitor.util.service.CodeValidateImgService;
import com.zennerix.warcar.utils.HttpUtils;

import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jsoup.helper.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.zennerix.monitor.util.constant.MonitorRedisConstant.*;

/**
 * 将要校验的验证码和spm存储到对应的redis中
 */
@Service
public class CodeValidateImgServiceImpl implements CodeValidateImgService {

    @Autowired
    private RedisClientByCode redisClient ;

    /**
     * 判断是否需要弹出验证码，如果需要，则redis中存储 key为spm的值 value为1
     * 当其中有验证码校验成功，则将value值 置为10000 一直放行
     * @param request http请求
     * @return false:不需要校验 ，true:需要校验
     */
    @Override
    public Boolean isCodeValidateImg(HttpServletRequest request) {
        //如果refer中找不到spm，直接放行
        String spm = getSpmByRefer(request);
        // A request whose Referer carries no spm=lti parameter is never challenged and touches no
        // Redis key.
        if (StringUtils.isBlank(spm)) {
            return false;
        }
        String ipAddress = HttpUtils.getIpFromHeader(request);
        String ipKey = connectRedisKey(redisKey,cheatIP,ipAddress);
        String spmKey = connectRedisKey(redisKey,cheatSPM,spm);
        // Both keys use the spm taken from the Referer, while getValidateImgInfo and validateCode
        // use the spm request parameter, so the two values must match for a solved puzzle to
        // release the page.
        String userAgent = request.getHeader("User-Agent");
        //header中没有UserAgent，按spm判断是否弹出验证码
        if (StringUtil.isBlank(userAgent)) {
            return isFirst(spmKey);
        }

        //不是手机端访问，按spm判断是否弹出验证码
        if (!isMobileDevice(userAgent)) {
            return isFirst(spmKey);
        }

        //ip在redis中有记录，按spm判断是否弹出验证码
        String value = redisClient.get(ipKey,DBINDEX);
        if (StringUtils.isNotEmpty(value)) {
            return isFirst(spmKey);
        }
        return false;
    }

    /**
     * 判断是否需要弹出验证码
     * @param spmKey spm
     * @return true 需要弹出验证码 false 已验证通过
     */
    public  Boolean isFirst(String spmKey) {
        // Example: null gives true and is set to "1", "1" gives true unchanged, and "10000" gives
        // false. A stored coordinate such as "207" is replaced with "1", so a puzzle that was
        // served but not solved is discarded and must be fetched again.
        String isFirstValue = redisClient.get(spmKey,DBINDEX);
        //如果已经验证通过，将不进行验证码弹出
        if (StringUtils.equalsIgnoreCase("10000", isFirstValue)) {
            return false;
        }
        //如果之前值不为1，则将值置为1且弹出验证码
        if (!StringUtils.equalsIgnoreCase("1", isFirstValue)) {
            redisClient.setWithTimeAndDB(spmKey,"1",EXPIRY_TIME,DBINDEX);
        }
        return true;
    }

    /**
     * 选取对应的图片的信息
     * @param request http请求
     * @return 图片信息
     */
    public ValidateImgInfo getValidateImgInfo(HttpServletRequest request) {
        ValidateImgInfo vi = new ValidateImgInfo();
        //从图片数组中随机选取一个模板返回
        Random rand = new Random();
        // Picks a template index uniformly over all img entries; for example,
        // "230-4230.png,230-4.png,230" gives move 230.
        int templateNo = rand.nextInt(img.length);
        String[] imgParts = img[templateNo].split(",");
        vi.setImg1(codeUrl + imgParts[0]);
        vi.setImg2(codeUrl + imgParts[1]);
        vi.setMove(Integer.parseInt(imgParts[2]));
        String spm = request.getParameter("spm");
        String spmKey = connectRedisKey(redisKey,cheatSPM,spm);
        // Stores the coordinate under the spm request parameter, overwriting "1" or even "10000",
        // so fetching a new image puts an already passed spm back into the challenged state.
        redisClient.setWithTimeAndDB(spmKey,vi.getMove().toString(),EXPIRY_TIME,DBINDEX);
        return vi;
    }

    /**
     * 对拼图验证码结果进行核对
     * @param request http请求
     * @return true 成功 false 失败
     */
    public Boolean validateCode(HttpServletRequest request){
        //user传来的的坐标值
        String movex=request.getParameter("moveX");
        String spm = request.getParameter("spm");
        if(StringUtils.isEmpty(movex) || StringUtils.isEmpty(spm)){
            return false;
        }
        //获取对应spm的缺块坐标值
        String key = connectRedisKey(redisKey,cheatSPM,spm);
        String value = redisClient.get(key,DBINDEX);
        //尚未获取图片时没有缺块坐标
        if (StringUtils.isEmpty(value) || StringUtils.equals("1", value)) {
            return false;
        }
        //进行校验 ±30内，非整数坐标按校验失败处理
        int moveX = NumberUtils.toInt(movex, Integer.MIN_VALUE);
        // A non-integer moveX has become Integer.MIN_VALUE, which lies below value - 30 and fails.
        // Example: a stored 118 accepts 88 through 148, while 150 fails because 118 + 30 = 148 <
        // 150.
        if (Integer.parseInt(value) + 30 >= moveX && Integer.parseInt(value) - 30 <= moveX) {
            redisClient.setWithTimeAndDB(key,"10000",EXPIRY_TIME,DBINDEX);
            return true;
        }
        //校验失败，当前缺块坐标作废，需重新获取图片
        if (!StringUtils.equals("10000", value)) {
            redisClient.setWithTimeAndDB(key,"1",EXPIRY_TIME,DBINDEX);
        }
        return false;
    }

    /**
     * 通过UserAgent来判断是手机端访问还是PC端访问
     * @param userAgent http请求头的信息
     * @return true 手机端访问 false PC端访问
     */
    private static boolean isMobileDevice(String userAgent) {
        if (userAgent == null) {
            return false;
        }
        String[] deviceArray = new String[]{"android", "iphone", "ipad", "ipod", "windows phone",
                                            "symbianos", "blackberry", "windows mobile"};
        userAgent = userAgent.toLowerCase();
        for (int i = 0; i < deviceArray.length; i++) {
            if (userAgent.indexOf(deviceArray[i]) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取开始时间和结束时间，值须为逗号分隔的两项
     * @return 开始时间和结束时间，不合法时为null
     */
    public String getStartAndEndTime () {
        String key = connectRedisKey(redisKey,dateTime);
        String value = redisClient.get(key,DBINDEX);
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // Example: "a,b" and "a,b," both split into two parts and are returned as stored, while
        // "a" or "a,b,c" return null.
        if (StringUtils.isNotEmpty(value) && value.trim().split(",").length != 2) {
            return null;
        }
        return value;
    }

    /**
     * refer分割符为&，利用split方法取出对应的spm值
     * @param request http请求
     * @return spm值
     */
    public static String getSpmByRefer(HttpServletRequest request) {
        String refer = request.getHeader("Referer");
        if (StringUtils.isEmpty(refer)) {
            return null;
        }
        String spm = null;
        for (String sp : refer.split("&")) {
            // Takes the first &-separated piece containing "spm=lti" and returns the text between
            // its first and second '='. Example: a Referer ending "?x=1&spm=lti42&y=2" gives
            // "lti42", and "?spm=lti42" also works because that piece splits into "...?spm" and
            // "lti42".
            if (sp.indexOf("spm=lti") != -1) {
                //按=分割，0位置为key，1位置为值
                spm = sp.split("=")[1];
                break;
            }
        }
        return spm;
    }

}
