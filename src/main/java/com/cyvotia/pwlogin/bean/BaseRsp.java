package com.cyvotia.pwlogin.bean;

/**
 * pwlogin 应答 bean 的父类
 */
public class BaseRsp {
}
