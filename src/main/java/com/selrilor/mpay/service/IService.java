package com.selrilor.mpay.service;

/**
 * 服务接口类
 * 
 * 所有和外部交互的服务类都需要继承该接口
 */
public interface IService {

}
