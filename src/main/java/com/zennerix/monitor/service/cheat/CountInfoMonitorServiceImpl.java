/*
 * Runs three independent checks on a report, and any failure marks the client ip in redis under a
 * key built from redisKey, cheatIP and the ip, expiring after EXPIRY_TIME seconds. A failed stamp
 * check also inserts an app_error_sign_detail row. The checks return nothing; the mark and the row
 * are their only effects, and the tests show a marked ip makes /countInfo/verify answer true.
 */
package com.zennerix.monitor.service.cheat;

import com.zennerix.monitor.dal.anticheat.AppErrorSignDetailMapper;
import com.zennerix.monitor.facade.cheat.CountInfoMonitorService;
import com.zennerix.monitor.facade.cheat.MonitorInfo;
import com.zennerix.monitor.model.dao.AppErrorSignDetail;
import com.zennerix.monitor.util.commons.RedisClientByCode;
import java.util.Arrays;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.zennerix.monitor.util.constant.MonitorRedisConstant.*;

/**
 * 数据真实性验证，校验失败时在redis中记录该ip，之后按spm判断是否弹出验证码
 */
@Service
public class CountInfoMonitorServiceImpl implements CountInfoMonitorService {

    @Autowired
    private RedisClientByCode redisClient;

    @Autowired
    private AppErrorSignDetailMapper appErrorSignDetailMapper;

    @Override
    public void verifyClientDevice(MonitorInfo info) {
        // isBlank treats a null, empty or whitespace-only User-Agent alike, so a request without
        // the header is marked.
        if (StringUtils.isBlank(info.getUserAgent())) {
            recordCheatIp(info);
        }
    }

    @Override
    public void verifyUrlOrigin(MonitorInfo info) {
        // The match is exact against the comma-split list, with no trimming or case folding; a
        // missing Origin header gives null, which no split entry equals, so it is always marked.
        if (!Arrays.asList(origins.split(",")).contains(info.getOrigin())) {
            recordCheatIp(info);
        }
    }

    @Override
    public void verifySignStamp(MonitorInfo info) {
        Long signStamp = info.getSignStamp();
        // abs rejects stamps too far in the future as well as too old; EXPIRY_TIME is in seconds,
        // hence the factor 1000. A stamp three hours old differs by 10,800,000 ms and fails
        // whenever EXPIRY_TIME is under 10,800.
        if (signStamp == null || Math.abs(System.currentTimeMillis() - signStamp) > EXPIRY_TIME * 1000) {
            recordCheatIp(info);
            AppErrorSignDetail detail = new AppErrorSignDetail();
            // A null stamp also reaches here, so that row is stored with a null signStamp.
            BeanUtils.copyProperties(info, detail);
            appErrorSignDetailMapper.insertErrorSign(detail);
        }
    }

    private void recordCheatIp(MonitorInfo info) {
        // setex overwrites, so a repeated failure keeps the value "1" and restarts the EXPIRY_TIME
        // countdown instead of stacking.
        redisClient.setWithTimeAndDB(connectRedisKey(redisKey, cheatIP, info.getIp()), "1", EXPIRY_TIME, DBINDEX);
    }
}
