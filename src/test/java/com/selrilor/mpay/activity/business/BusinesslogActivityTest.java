/*
 * Instrumentation test for BusinesslogActivity that fetches trade records through the user service
 * singleton, not the activity, and copies each record's id into a list of one-entry maps. The
 * setUp and tearDown methods wrap the base lifecycle and print, rather than rethrow, its
 * exceptions.
 */
package com.selrilor.mpay.activity.business;

import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.MediumTest;
import android.util.Log;

import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecord;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecordParam;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinesslogActivityTest extends ActivityInstrumentationTestCase2<BusinesslogActivity> {
	private BusinesslogActivity activity=null;
	/**
	 * Taken once per test instance from the singleton accessor and shared by the test method.
	 */
	private IUserService iUserService = UserService.getInstance();

	public BusinesslogActivityTest() {
		// Passes the target package name and activity class to ActivityInstrumentationTestCase2.
		super("com.selrilor.mpay.activity.business", BusinesslogActivity.class);
	}
	
	/**
	 * Lets a subclass pass its own package name while keeping the same activity class.
	 */
	protected BusinesslogActivityTest(String pkg, Class<BusinesslogActivity> activityClass) {
		super(pkg, activityClass);
	}

	// 回调的结果
	private ResponseSearchTradeRecord responsesearchtraderecord;
	private List<ResponseSearchTradeRecordParam> result;
	private ResponseSearchTradeRecordParam resultParam;
	private HashMap<String, Object> map;
	// 用于显示的订单列表
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void setUp() {
		try {
			// An exception from the base setup is only printed, so the test method still runs.
			super.setUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void tearDown() {
		// Finishes the activity only when a reference is held, avoiding a null dereference.
		if(activity!=null){
			activity.finish();
		}
		try {
			super.tearDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
     * 测试Name为test+方法名，返回值类型为void，参数为0 
     */ 
	@MediumTest
    public void testButtonClick() throws Exception {  
		Log.v("testActivity","test888Activity");
		// Calls the live service for page 1 with 5 records and collects each record's id. The test
		// passes as long as the call and the loop do not throw.
		responsesearchtraderecord = iUserService.searchTradeRecord("1", "5");
		result = responsesearchtraderecord.getResult();
		for (int i = 0; i < result.size(); i++) {

			resultParam = result.get(i);
			// A fresh map for each record keeps list entries separate, so five records add five
			// one-entry maps.
			map = new HashMap<String, Object>();
			map.put("id", resultParam.getId());
			list.add(map);
			System.out.println(resultParam.getId());
		}
    }

}
