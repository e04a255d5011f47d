package com.selrilor.mpay.entity;

/**
 * Empty parameter entity used by SelrilorRequestTest.
 */
public class SelrilorRequestParamTest extends BaseEntity {

}
