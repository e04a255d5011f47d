/*
 * Carries login input, an agent number and a password, as plain strings; being a RequestParam, it
 * travels inside RequestParams.param and must be cast back by the reader. No hashing or checking
 * happens here.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 登录用到的请求参数
 * <p/>
 */
public class RequestLoginParam extends RequestParam {
    /**
     * 代理商编号
     */
    private String agentNumber;
    /**
     * 登录密码
     */
    private String loginpwd;

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }
}
