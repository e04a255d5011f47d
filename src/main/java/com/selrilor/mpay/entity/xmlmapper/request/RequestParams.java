/*
 * Wraps one RequestParam of any subclass; readers must cast getParam's result to the subclass
 * matching the request method.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 请求参数类，获取请求方法名methodName后，可从这里获取请求参数
 * <p/>
 */
public class RequestParams {

    private RequestParam param;

    public RequestParam getParam() {
        return param;
    }

    public void setParam(RequestParam param) {
        this.param = param;
    }
}
