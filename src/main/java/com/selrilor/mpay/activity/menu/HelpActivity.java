/*
 * Lists five fixed question-and-answer pairs in a ListActivity. initControl creates the backing
 * list. initAdapter turns each pair into a map and binds it to a two-field row layout. The back
 * key returns to MenuMoreActivity.
 */
package com.selrilor.mpay.activity.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpActivity extends ListActivity {

    private Intent intent;
    private TextView tvTitle;
    private ListView listView;
    private List list;
    private SimpleAdapter adapter;
    private HashMap map;
    /**
     * question and answer are parallel arrays matched by index. answer must be at least as long as
     * question, or initAdapter reads past its end.
     */
    private String[] question = {"Question 01", "Question 02", "Question 03", "Question 04", "Question 05"};
    private String[] answer = {"Answer 01", "Answer 02", "Answer 03", "Answer 04", "Answer 05"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As a ListActivity, this layout must contain a ListView with the id android.R.id.list so
        // that setListAdapter has a target.
        setContentView(R.layout.menu_list);
        init();
        ActivitysManager.activityList.add(this);
    }

    private void init() {
        initControl();
        // initControl must run first, because it creates list, which initAdapter adds to.
        initEvent();
    }

    private void initEvent() {
        tvTitle.setText("使用帮助");
        initAdapter();
    }

    private void initAdapter() {
        for (int i = 0; i < question.length; i++) {
            map = new HashMap();
            map.put("question", question[i]);
            map.put("answer", answer[i]);
            list.add(map);
        }
        // Each key in the from array must match a map key. Its value is copied into the TextView
        // at the same position in the to array, so "question" goes to tvQuestion and "answer" to
        // tvAnswer.
        adapter = new SimpleAdapter(this, list, R.layout.menu_help, new String[]{"question", "answer"}, new int[]{R.id.tvQuestion, R.id.tvAnswer});
        this.setListAdapter(adapter);
    }

    private void initControl() {
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        list = new ArrayList();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, MenuMoreActivity.class);
            HelpActivity.this.startActivity(intent);
            finish();
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
