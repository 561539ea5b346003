/*
 * Collects the fixed values the slider-captcha service builds on: the Redis key prefix and
 * category segments, the Redis database index, the expiry passed on every write, the image URL
 * prefix and the puzzle templates. It also has one helper that joins key parts with a colon. The
 * service imports all of these statically, and nothing here keeps state between calls.
 */
package com.zennerix.monitor.util.constant;

import org.apache.commons.lang.StringUtils;

/**
 * Each img entry holds three comma-separated fields: the whole-picture file name, the piece file
 * name and the gap coordinate. The service appends the first two to codeUrl and parses the third
 * as an int. For example, "66-66.png,66-2.png,66" yields codeUrl+"66-66.png", codeUrl+"66-2.png"
 * and a target of 66. Several entries share the same coordinate. EXPIRY_TIME evaluates to 60*60*2
 * = 7200, which its comment reads as two hours, and it is the only field not declared final.
 */
public class MonitorRedisConstant {

    //白名单域名信息
    public static final String origins = "http://buy.portal-a.example,https://buy.portal-a.example" +
                                         ",http://live.portal-a.example,https://live.portal-a.example" +
                                         ",http://joke.portal-a.example,https://joke.portal-a.example" +
                                         ",http://jifen.portal-a.example,https://jifen.portal-a.example" +
                                         ",http://fuli.portal-a.example,https://fuli.portal-a.example" +
                                         ",http://m.portal-b.example,https://m.portal-b.example" +
                                         ",http://buyimg.portal-a.example,https://buyimg.portal-a.example" +
                                         ",http://pc.portal-c.example,https://pc.portal-c.example" +
                                         ",http://tst.portal-a.example,https://tst.portal-a.example" +
                                         ",http://wap.n.portal-d.example,https://wap.n.portal-d.example"+
                                         ",http://localhost,http://172.16.20.38,http://203.0.113.10";

    //redis key的前缀
    public static final String redisKey = "dting";
    //使用ip地址作为key值
    public static final String cheatIP = "cheat:ip";
    //使用spm作为key值
    public static final String cheatSPM = "cheat:spm";
    //开始时间和结束时间
    public static final String dateTime = "startAndendTime";
    //redis key的拼接符号
    public static final char SPLIT = ':';

    //将不同的字符串拼接成redis中的key
    public static String connectRedisKey(Object... joins) {
        // Joins the parts with ':' using commons-lang StringUtils.join, which converts each part
        // with toString and writes null parts as empty strings. For example,
        // connectRedisKey("dting", "cheat:spm", "lti42") gives "dting:cheat:spm:lti42", which has
        // four segments because the category constants already contain a colon. A null spm
        // therefore yields "dting:cheat:spm:", one key shared by every such call, and a call with
        // no parts returns an empty string.
        return StringUtils.join(joins, MonitorRedisConstant.SPLIT);
    }

    //使用对应的数据库作为存储位置
    public static final Integer DBINDEX = 9;

    //redis过期时间 两小时
    public static Long EXPIRY_TIME = 60L*60l*2l;

    //图片的位置前缀
    public static final String codeUrl = "https://m.portal-b.example/codeimage/";

    //以逗号分隔：整个图片文件名,缺块图文件名,缺块坐标
    public static final String[] img = {"118-118.png,118-2.png,118",
                                        "158-158.png,118-2.png,158",
                                        "180-180.png,180-2.png,180",
                                        "207-207.png,207-2.png,207",
                                        "261-261.png,261-2.png,261",
                                        "306-306.png,306-2.png,306",
                                        "329-329.png,329-2.png,329",
                                        "347-347.png,347-2.png,347",
                                        "413-413.png,413-2.png,413",
                                        "66-66.png,66-2.png,66",
                                        "179-3179.png,179-3.png,179",
                                        "235-3235.png,235-3.png,235",
                                        "230-4230.png,230-4.png,230",
                                        "273-4273.png,273-4.png,273",
                                        "317-4317.png,317-4.png,317",
                                        "403-4403.png,403-4.png,403",
                                        "412-4412.png,412-4.png,412",
                                        "494-4494.png,494-4.png,494",
                                        "122-5122.png,122-5.png,122",
                                        "149-5149.png,149-5.png,149",
                                        "184-5184.png,184-5.png,184",
                                        "187-5187.png,187-5.png,187",
                                        "315-5315.png,315-5.png,315",
                                        "333-5333.png,333-5.png,333",
                                        "362-5362.png,362-5.png,362",
                                        "392-5392.png,392-5.png,392",
                                        "405-5405.png,405-5.png,405",
                                        "463-5463.png,463-5.png,463",
                                        "464-5464.png,464-5.png,464",
                                        "490-6490.png,490-6.png,490",
                                        "492-6492.png,492-6.png,492",
                                        "454-7454.png,454-7.png,454",
                                        "194-8194.png,194-8.png,194",
                                        "405-8405.png,405-8.png,405",
                                        "477-8477.png,477-8.png,477",
                                        "85-2085.png,85-20.png,85",
                                        "107-9107.png,107-9.png,107",
                                        "108-9108.png,108-9.png,108",
                                        "108-20108.png,108-20.png,108",
                                        "118-9118.png,118-9.png,118",
                                        "142-20142.png,142-20.png,142",
                                        "182-9182.png,182-9.png,182",
                                        "190-20190.png,190-20.png,190",
                                        "225-9225.png,225-9.png,225",
                                        "261-9261.png,261-9.png,261",
                                        "261-20261.png,261-20.png,261",
                                        "330-9330.png,330-9.png,330",
                                        "358-9358.png,358-9.png,358",
                                        "458-9458.png,458-9.png,458",
                                        "491-20491.png,491-20.png,491",
                                        };
}
