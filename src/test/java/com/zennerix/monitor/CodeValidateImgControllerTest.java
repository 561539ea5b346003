/*
 * Drives the puzzle endpoints through MockMvc against the full application context and the real
 * redis, with nothing mocked. fetchMove requests a puzzle for an spm, checks the response and
 * reads the gap coordinate the service stored in database 9; the tests then answer with moveX
 * values around it. Every spm ends with RUN, so keys left by earlier runs are never read back.
 */
package com.zennerix.monitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennerix.monitor.util.commons.RedisClientByCode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

@SpringBootTest
@AutoConfigureMockMvc
class CodeValidateImgControllerTest {

    // keys outlive a run, so every run takes its own spm values
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @Autowired
    MockMvc mvc;

    @Autowired
    RedisClientByCode redisClient;

    // the client gets the images only; the gap coordinate is read where the service keeps it
    static int fetchMove(MockMvc mvc, RedisClientByCode redisClient, String spm) throws Exception {
        // The spm names the puzzle; fetching under an spm stores a coordinate for it.
        String json = mvc.perform(get("/codeValidateImg/getValidateImgInfo").param("spm", spm))
                .andReturn().getResponse().getContentAsString();
        JsonNode info = new ObjectMapper().readTree(json);
        assertTrue(info.get("img1").asText().endsWith(".png") && info.get("img2").asText().endsWith(".png"));
        // move must stay out of the response; only the redis copy holds it.
        assertFalse(info.has("move"));
        // A missing key makes parseInt throw NumberFormatException, so a puzzle not stored under
        // this spm fails here rather than later.
        return Integer.parseInt(redisClient.get("dting:cheat:spm:" + spm, 9));
    }

    @Test
    void puzzleRoundTrip() throws Exception {
        String spm = "ltiRound" + RUN;
        int move = fetchMove(mvc, redisClient, spm);
        // 31 above the true coordinate is outside the accepted range.
        mvc.perform(post("/codeValidateImg/validateCode").param("spm", spm).param("moveX", String.valueOf(move + 31)))
                .andExpect(content().string("false"));
        // the coordinate is void after a miss, even the right answer fails now
        mvc.perform(post("/codeValidateImg/validateCode").param("spm", spm).param("moveX", String.valueOf(move)))
                .andExpect(content().string("false"));
        // A fresh fetch under the same spm stores a new coordinate and makes the spm answerable
        // again.
        move = fetchMove(mvc, redisClient, spm);
        // 30 below is accepted, this time over GET; with the miss at 31 above, these two calls pin
        // the tolerance edges that a change to the comparison would move.
        mvc.perform(get("/codeValidateImg/validateCode").param("spm", spm).param("moveX", String.valueOf(move - 30)))
                .andExpect(content().string("true"));
    }

    @Test
    void validateCodeWithoutMoveXOrImageFails() throws Exception {
        String spm = "ltiEmpty" + RUN;
        fetchMove(mvc, redisClient, spm);
        // An empty moveX must yield false rather than an error response.
        mvc.perform(get("/codeValidateImg/validateCode").param("spm", spm).param("moveX", ""))
                .andExpect(content().string("false"));
        // No puzzle was ever fetched for this spm, so no coordinate exists and any moveX fails.
        mvc.perform(get("/codeValidateImg/validateCode").param("spm", "ltiNoImage" + RUN).param("moveX", "100"))
                .andExpect(content().string("false"));
    }

    @Test
    void startAndEndTimeNeedsTwoItems() throws Exception {
        // Writes the shared key in database 9 with a 60-second TTL, overwriting any live value for
        // that time; two items come back unchanged.
        redisClient.setWithTimeAndDB("dting:startAndendTime", "2026-12-01,2026-12-31", 60L, 9);
        mvc.perform(get("/codeValidateImg/getStartAndEndTime")).andExpect(content().string("2026-12-01,2026-12-31"));
        // A third item makes the service return an empty string.
        redisClient.setWithTimeAndDB("dting:startAndendTime", "2026-12-01,2026-12-31,2027-01-01", 60L, 9);
        mvc.perform(get("/codeValidateImg/getStartAndEndTime")).andExpect(content().string(""));
    }
}
