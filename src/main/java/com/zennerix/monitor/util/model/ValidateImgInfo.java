/*
 * Response body of the puzzle endpoint: Jackson writes img1 and img2, while @JsonIgnore keeps move
 * out of the JSON; the tests assert the response has no move field.
 */
package com.zennerix.monitor.util.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 拼图验证码信息：整个图片、缺块图、缺块坐标（坐标只存入redis，不返回给客户端）
 */
public class ValidateImgInfo {

    private String img1;

    private String img2;

    @JsonIgnore
    private Integer move;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public Integer getMove() {
        return move;
    }

    public void setMove(Integer move) {
        this.move = move;
    }
}
