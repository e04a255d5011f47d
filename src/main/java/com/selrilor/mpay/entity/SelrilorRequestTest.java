/*
 * Entity holding a method name, a single params object and a list of params. The list carries
 * SelrilorXmlNode metadata that names it ps and each item p, typed SelrilorRequestParamTest. The
 * two-argument constructor sets only methodName and params, so ps stays null until setPs is
 * called.
 */
package com.selrilor.mpay.entity;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

import java.util.List;

public class SelrilorRequestTest extends BaseEntity {
	private String methodName;
	
	private SelrilorRequestParamTest params;
	
	public SelrilorRequestTest(){
		
	}
	
	@SelrilorXmlNode(itemClass=SelrilorRequestParamTest.class,itemParamName="p",paramName="ps")
	private List<SelrilorRequestParamTest> ps;

	public List<SelrilorRequestParamTest> getPs() {
		return ps;
	}

	public void setPs(List<SelrilorRequestParamTest> ps) {
		this.ps = ps;
	}

	public SelrilorRequestTest(String methodName, SelrilorRequestParamTest params){
		this.methodName = methodName;
		this.params = params;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public SelrilorRequestParamTest getParams() {
		return params;
	}

	public void setParams(SelrilorRequestParamTest params) {
		this.params = params;
	}
}
