/*
 * Fetches an account balance through the user service singleton. On a success code it stores both
 * coin values on the shared application manager so other screens can read them. A null or
 * non-success reply leaves the manager untouched.
 */
package com.selrilor.mpay.activity.event;

import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchBalance;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

/**
 * 账户查询信息类.
 */
public class SearchAccountInfo {
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();

    private IUserService iUserService;

    // 余额结果实例
    private ResponseSearchBalance balance;

    private String tecoin;

    private String aecoin;

    /**
     * Queries the balance for type. On success the coin values are copied into the shared
     * application instance. If the call throws, null is returned.
     */
    public ResponseSearchBalance searchBalance(String type) {
        iUserService = UserService.getInstance();

        try {
            // 初始化余额信息
            balance = iUserService.searchBalance(type);
            // The null check comes first so getCode is only called on a real reply, and only the
            // success code updates the shared values.
            if ((null != balance)
                    && balance.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {

                application.setAecoin(balance.getAecoin());
                application.setTecoin(balance.getTecoin());
            } else {
                tecoin = "获取失败";
                aecoin = "获取失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            // Returning null on exception lets callers treat a thrown call the same way as no
            // reply.
            balance = null;
        }
        return balance;
    }
}
