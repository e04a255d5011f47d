/*
 * Shows the traderecord layout, with no data loading, listeners or other behaviour.
 */
package com.selrilor.mpay.activity.menu;

import android.app.Activity;
import android.os.Bundle;

import com.selrilor.mpay.R;

public class Record extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traderecord);
    }
}
