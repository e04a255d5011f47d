/*
 * Shows the traderecord layout when created and holds no data loading, event handling or
 * navigation of its own.
 */
package com.selrilor.mpay.activity.traderecord;

import android.app.Activity;
import android.os.Bundle;

import com.selrilor.mpay.R;

/**
 * 交易记录(新版)
 */
public class TradeRecordActivity extends Activity{
    
    /**
     * @功能说明：重写父类方法onCreate
     * @参数 ：Bundle savedInstanceState：提供在初始化的时候使用的参数；
     * @返回值：无；
     * @修改：无；
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// 对Activity初始化
        setContentView(R.layout.traderecord);// 设置存放ui的xml
        
    }
   }
