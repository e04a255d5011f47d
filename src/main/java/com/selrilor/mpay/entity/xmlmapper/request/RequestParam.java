package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 请求参数基类
 */
public abstract class RequestParam {
}
