package com.selrilor.mpay.entity.xmlmapper.response;

/**
 * 手机充值响应，只有返回码
 */
public class ResponseMobileCharge extends ResponseGeneral {

}
