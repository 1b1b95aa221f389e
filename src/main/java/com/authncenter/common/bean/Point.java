package com.authncenter.common.bean;

/**
 * 滑块验证码的坐标
 */
public class Point {
    /**
     * Gson reads the fields directly when serializing, so no getters are needed.
     */
    private double x;
    private double y;

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
