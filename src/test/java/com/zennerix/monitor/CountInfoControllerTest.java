/*
 * Sends reports to /countInfo/verify as a browser would, varying User-Agent, Origin, signStamp and
 * the spm in the Referer, and checks whether the puzzle is asked; the stale-stamp test also counts
 * app_error_sign_detail rows through JdbcTemplate. Each test uses its own ip and spm derived from
 * the start second, so redis marks and rows from other tests or earlier runs do not leak in.
 */
package com.zennerix.monitor;

import com.zennerix.monitor.util.commons.RedisClientByCode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

@SpringBootTest
@AutoConfigureMockMvc
class CountInfoControllerTest {

    static final String MOBILE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X)";
    static final String DESKTOP = "Mozilla/5.0 (Windows NT 10.0; Win64; x64)";
    /**
     * This origin must be in the service's origins list, since the genuine report expects no
     * puzzle with it.
     */
    static final String LISTED = "https://m.portal-b.example";

    // keys and rows outlive a run, so every run takes its own spm and ip values
    static final long SECONDS = System.currentTimeMillis() / 1000;
    static final String RUN = Long.toString(SECONDS, 36);

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    RedisClientByCode redisClient;

    static String ip(int host) {
        // >> binds tighter than &, so the octets are the second-lowest and lowest bytes of
        // SECONDS; for SECONDS 1000 and host 1 this gives 10.3.232.1. The pair repeats every
        // 65,536 seconds, about 18 hours.
        return "10." + (SECONDS >> 8 & 255) + "." + (SECONDS & 255) + "." + host;
    }

    MockHttpServletRequestBuilder report(String ip, String userAgent, String origin, long signStamp, String spm) {
        // The ip goes in X-Forwarded-For, which getIpFromHeader reads first; spm travels only in
        // the Referer query, and a null spm leaves it out.
        return get("/countInfo/verify").param("signStamp", String.valueOf(signStamp))
                .header("X-Forwarded-For", ip).header("User-Agent", userAgent).header("Origin", origin)
                .header("Referer", "https://m.portal-b.example/page?a=1" + (spm == null ? "" : "&spm=" + spm));
    }

    @Test
    void genuineMobileReportNeedsNoPuzzle() throws Exception {
        // Mobile agent, listed origin and a current stamp pass every check, so the ip is not
        // marked and no puzzle is asked.
        mvc.perform(report(ip(1), MOBILE, LISTED, System.currentTimeMillis(), "ltiGenuine" + RUN))
                .andExpect(content().string("false"));
    }

    @Test
    void unlistedOriginMarksIpForThePuzzle() throws Exception {
        // Only the origin fails, and the mark written during this request already turns the answer
        // true.
        mvc.perform(report(ip(2), MOBILE, "https://elsewhere.example", System.currentTimeMillis(), "ltiOrigin" + RUN))
                .andExpect(content().string("true"));
    }

    @Test
    void staleStampIsRecordedAndMarksIp() throws Exception {
        String ip = ip(3);
        String count = "SELECT COUNT(*) FROM app_error_sign_detail WHERE ip = ? AND origin = ?";
        Integer before = jdbc.queryForObject(count, Integer.class, ip, LISTED);
        // Three hours is 10,800,000 ms in the past.
        long stale = System.currentTimeMillis() - 3 * 60 * 60 * 1000L;
        mvc.perform(report(ip, MOBILE, LISTED, stale, "ltiStale" + RUN)).andExpect(content().string("true"));
        // One row per failed stamp check; comparing with a count taken just before keeps rows from
        // earlier runs out.
        assertEquals(before + 1, jdbc.queryForObject(count, Integer.class, ip, LISTED));
    }

    @Test
    void refererWithoutSpmNeedsNoPuzzle() throws Exception {
        // Stamp 0 and an unlisted origin both mark the ip, yet without spm in the Referer the
        // answer is false.
        mvc.perform(report(ip(4), MOBILE, "https://elsewhere.example", 0, null)).andExpect(content().string("false"));
    }

    @Test
    void desktopNeedsPuzzleUntilSpmPasses() throws Exception {
        String spm = "ltiDesktop" + RUN;
        // Every check passes here, so the true comes from the desktop agent, not from a mark.
        mvc.perform(report(ip(5), DESKTOP, LISTED, System.currentTimeMillis(), spm)).andExpect(content().string("true"));
        int move = CodeValidateImgControllerTest.fetchMove(mvc, redisClient, spm);
        // The exact coordinate solves the puzzle for this spm.
        mvc.perform(get("/codeValidateImg/validateCode").param("spm", spm).param("moveX", String.valueOf(move)))
                .andExpect(content().string("true"));
        // Once solved, the same ip and spm get no puzzle even with the desktop agent.
        mvc.perform(report(ip(5), DESKTOP, LISTED, System.currentTimeMillis(), spm)).andExpect(content().string("false"));
    }
}
