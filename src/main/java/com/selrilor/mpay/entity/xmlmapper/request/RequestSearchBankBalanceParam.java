/*
 * Holds one UnionPayBody for a balance query; because it does not extend RequestParam, it cannot
 * be assigned to RequestParams.param.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;

/**
 * 查看卡余额参数
 * <p/>
 */
public class RequestSearchBankBalanceParam {

    private UnionPayBody cupMobile;

    public UnionPayBody getCupMobile() {
        return cupMobile;
    }

    public void setCupMobile(UnionPayBody cupMobile) {
        this.cupMobile = cupMobile;
    }
}
