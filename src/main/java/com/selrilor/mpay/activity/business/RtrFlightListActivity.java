/*
 * Shows the return flights of a round-trip search that share the outbound carrier, and hands the
 * chosen pair to the booking screen. onCreate runs initControl, which reads the search result,
 * both departure dates and the outbound flight from the starting Intent. It then runs initList,
 * which prunes the result's return list in place to the matching carrier and builds one row map
 * per remaining flight for a SimpleAdapter. Because pruning and row building happen in the same
 * pass, row position i and reversebacks index i refer to the same flight, and onListItemClick
 * relies on this. The back key and the Return menu item go to SearchAirActivity, while Exit goes
 * through ActivitysManager.
 */
package com.selrilor.mpay.activity.business;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseReversebackParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicketParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 完成往返机票的显示（往返机票列表的实现）
 * 
 */
public class RtrFlightListActivity extends ListActivity {

	private ActivitysManager am = ActivitysManager.getInstance();
	/**
	 * Option menu item ids, offset from Menu.FIRST so the three stay distinct;
	 * onOptionsItemSelected switches on them.
	 */
	private final static int Menu_Return = Menu.FIRST;
	private final static int Menu_More = Menu.FIRST + 1;
	private final static int Menu_Exit = Menu.FIRST + 2;
	private Intent intent;
	private TextView tvTitle;
	private TextView tvNoView;

	/**
	 * Row being built in initList; changePhoto writes its icon into this same map, so it must be
	 * called after the row's map is created and before the map is added to list.
	 */
	private HashMap<String, Object> map;
	/**
	 * Backing data for the SimpleAdapter, one map per shown return flight, in the same order as
	 * reversebacks after pruning.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * After initList this holds only flights whose carrier matches the outbound one.
	 */
	private List<ResponseReversebackParam> reversebacks;// 存储返程机票的列表。
	private ResponseReversebackParam reversebackParam;
	/**
	 * Replaced in initControl by the "result" extra.
	 */
	private ResponseSearchAirTicketParam result = new ResponseSearchAirTicketParam();

	private ResponseOnewayParam onewayParam;
	private String flyOffDate;//去程起飞时间
	private String rtrFlyOffDate;//返程起飞时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.list_main);
		init();
		// 将本类的Activity实例添加进ActivityList中,以便于在后续的需要中finish()或强制退出进程.
		ActivitysManager.activityList.add(this);		
	}

	/*
	 * 初始化控件.
	 */
	private void init() {
		// initControl must come first, because initEvent and initList read tvTitle, tvNoView,
		// result and onewayParam, which initControl assigns.
		initControl();
		initEvent();
	}
	
	private void initEvent() {
		this.tvTitle.setText("返程机票");
		initList();
	}

	/*
	 *初始化控件方法. 
	 */
	private void initControl() {
		this.tvTitle = (TextView) findViewById(R.id.tvTitle);//Activity顶部标题
		this.tvNoView = (TextView) findViewById(R.id.tvNoView);//无数据显示视图
		
		Intent startIntent = getIntent();
		// These keys must match those the previous screen puts in its Intent; onListItemClick
		// forwards the same keys to OrderAirTicketActivity.
		this.result = (ResponseSearchAirTicketParam) startIntent.getSerializableExtra("result");//result为查询结果
		this.flyOffDate = startIntent.getStringExtra("flyOffDate");//去程起飞时间
		this.rtrFlyOffDate = startIntent.getStringExtra("rtrFlyOffDate");//返程起飞时间
		
		this.onewayParam = (ResponseOnewayParam) startIntent.getSerializableExtra("onewaysParam");//上一层Activity传递过来的参数，去程机票信息
		if (this.onewayParam == null) {
					System.out.println("onewayaparam == null");
		}
	}

	/*
	 *初始化ListView. 将查询结果中与去程同一航空公司的返程航班遍历存储到List容器中,其余的从返程列表中移除.
	 */
	private void initList() {
		this.reversebacks = this.result.getReversebacks();
		// Removing index i shifts later entries down, so i is decremented to recheck the element
		// now at i; e.g. with carriers [CA, MU, CA] and outbound CA, MU is removed at i=1, i drops
		// to 0 and then returns to 1, and the second CA is kept, leaving two entries for two rows.
		for (int i = 0; i < reversebacks.size(); i++) {
			reversebackParam = reversebacks.get(i);
			if( this.onewayParam.getCarrier().trim().equals(reversebackParam.getRtrCarrier().trim())){
				map = new HashMap<String, Object>();
				// The return date extra must hold at least eight characters in year-month-day
				// order, so "YYYYMMDD" becomes "YYYY-MM-DD"; a shorter string throws
				// StringIndexOutOfBoundsException.
				map.put("date", new StringBuilder(this.rtrFlyOffDate.trim().substring(0, 4)).append("-")
						.append(this.rtrFlyOffDate.trim().substring(4, 6)).append("-")
						.append(this.rtrFlyOffDate.trim().substring(6, 8)).toString());
				map.put("carrier", new StringBuilder(
						reversebackParam.getRtrCarrier().trim()).append("/")
						.append(reversebackParam.getRtrFlightCode().trim())
						.toString());
				// The departure time is split after two characters, so "0830" shows as "08:30".
				map.put("beginTime", reversebackParam.getRtrBeginTime().trim()
						.subSequence(0, 2)
						+ ":"
						+ reversebackParam.getRtrBeginTime().trim()
								.substring(2));
				map.put("beginName", this.result.getEndName().trim());
				// The arrival time skips its first character before splitting, so "01045" yields
				// "10" and "45", shown as "10:45".
				map.put(
						"endTime",
						new StringBuilder(
								reversebackParam.getRtrEndTime().trim()
										.substring(1, 3)).append(":").append(
								reversebackParam.getRtrEndTime().trim()
										.substring(3)).toString());
				map.put("endName", this.result.getBeginName().trim());
				// Parsing through Double rewrites the number's text, so "1200" shows as "￥1200.0";
				// a non-numeric fee throws NumberFormatException.
				String price = String.valueOf(Double
						.valueOf(reversebackParam.getRtrTicketFree().trim()));
				map.put("ticketFree", "￥" + price);
				map.put("rebate", reversebackParam.getRtrRebate().trim());
				
				// 将返程航空公司图片显示出来
				String flightCode = this.onewayParam.getFlightCode().trim().substring(0, 2);
				// The logo comes from the first two characters of the outbound flight code, so
				// every row gets the same icon.
				changePhoto(flightCode);
				list.add(map);
			}else if (!this.onewayParam.getCarrier().trim().equals(reversebackParam.getRtrCarrier().trim())) {
				reversebacks.remove(i);
				i--;
			}
		}
					
		// An empty result still gets an adapter with no rows; only the message view tells the user
		// that nothing matched.
		if( list.size() <= 0 ){
			this.tvNoView.setText("非常抱歉,没有搜索到您选择的返程航空公司航班!");
		}
		// Each key in the from array is bound to the view id at the same index; "tvGo" carries the
		// drawable id set by changePhoto.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.business_airticketlist, new String[] { "tvGo",
						"carrier", "date", "beginTime", "beginName", "endTime",
						"endName", "ticketFree", "rebate" }, new int[] {
						R.id.tvGo, R.id.tvCarrier, R.id.tvDate,
						R.id.tvBeginTime, R.id.tvBeginName, R.id.tvEndTime,
						R.id.tvEndName, R.id.tvTicketFree, R.id.tvRebate });
		setListAdapter(adapter);
	}

	/*
	 * 添加ListItem点击调用的方法.(将跳转至订票界面)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);	
		Intent intent;
		
		// SimpleAdapter reports an item's id as its position, so id indexes reversebacks, which
		// initList kept aligned with the rows; the carrier is checked again before booking.
		if( this.reversebacks.get((int) id).getRtrCarrier().trim().equals(this.onewayParam.getCarrier().trim())){
			intent = new Intent(this, OrderAirTicketActivity.class);// 机票的预定.
			// Forwards both legs, the search result and both dates under the keys this screen
			// received, with the chosen return flight under "reversebacksParam".
			intent.putExtra("onewaysParam", this.onewayParam);
			intent.putExtra("reversebacksParam", this.reversebacks.get((int) id));
			intent.putExtra("result", this.result);
			intent.putExtra("flyOffDate", this.flyOffDate);
			intent.putExtra("rtrFlyOffDate", this.rtrFlyOffDate);
			startActivity(intent);
			
		}else{
			ToastUtil.showToast(this, "非常抱歉,往返航空公司必须为同一航空公司!");
		}
	}

	/*
	 * 根据航空公司显示相应图片.
	 */
	private void changePhoto(String flightCode) {
		// Maps a two-character airline code to a logo drawable stored under "tvGo" in the current
		// row map; any unlisted code falls back to the generic list_left image.
		if (flightCode.equals("CZ")) {// 南方航空公司的标志.
			map.put("tvGo", R.drawable.southern);
		} else if (flightCode.equals("ZH")) {// 深圳航空公司的标志.
			map.put("tvGo", R.drawable.shenzhen);
		} else if (flightCode.equals("CA")) {// 国际航空公司的标志.
			map.put("tvGo", R.drawable.guoji);
		} else if (flightCode.equals("HU")) {// 海南航空公司的标志.
			map.put("tvGo", R.drawable.hainan);
		} else if (flightCode.equals("MU")) {// 东方航空公司的标志.
			map.put("tvGo", R.drawable.dongfang);
		} else if (flightCode.equals("MF")) {// 厦门航空公司的标志.
			map.put("tvGo", R.drawable.xiamen);
		} else if (flightCode.equals("3U")) {// 四川航空公司的标志.
			map.put("tvGo", R.drawable.sichuan);
		} else if (flightCode.equals("8C")) {// 东星航空公司的标志.
			map.put("tvGo", R.drawable.dongxing);
		} else if (flightCode.equals("8L")) {// 云南航空公司的标志.
			map.put("tvGo", R.drawable.yunnan);
		} else if (flightCode.equals("BK")) {// 奥凯航空公司的标志.
			map.put("tvGo", R.drawable.aokai);
		} else if (flightCode.equals("CN")) {// 大新华航空公司的标志.
			map.put("tvGo", R.drawable.daxinhua);
		} else if (flightCode.equals("EU")) {// 成都航空公司的标志.
			map.put("tvGo", R.drawable.chengdu);
		} else if (flightCode.equals("FM")) {// 上海航空公司的标志.
			map.put("tvGo", R.drawable.shanghai);
		} else if (flightCode.equals("G5")) {// 华夏航空公司的标志.
			map.put("tvGo", R.drawable.huaxia);
		} else if (flightCode.equals("GS")) {// 大新华快运航空公司的标志.
			map.put("tvGo", R.drawable.daxiakuai);
		} else if (flightCode.equals("HO")) {// 吉祥航空公司的标志.
			map.put("tvGo", R.drawable.jixiang);
		} else if (flightCode.equals("KN")) {// 联合航空公司的标志.
			map.put("tvGo", R.drawable.lianhe);
		} else if (flightCode.equals("JD")) {// 金鹿航空公司的标志.
			map.put("tvGo", R.drawable.jinlu);
		} else if (flightCode.equals("JR")) {// 幸福航空公司的标志.
			map.put("tvGo", R.drawable.xingfu);
		} else if (flightCode.equals("KY")) {// 昆明航空公司的标志.
			map.put("tvGo", R.drawable.kunm);
		} else if (flightCode.equals("NS")) {// 东北航空公司的标志.
			map.put("tvGo", R.drawable.dongbei);
		} else if (flightCode.equals("PN")) {// 西部航空公司的标志.
			map.put("tvGo", R.drawable.xibu);
		} else if (flightCode.equals("SC")) {// 山东航空公司的标志.
			map.put("tvGo", R.drawable.shandong);
		} else if (flightCode.equals("VD")) {// 鲲鹏航空公司的标志.
			map.put("tvGo", R.drawable.kunpeng);
		} else {// 其它的通用标志.
			map.put("tvGo", R.drawable.list_left);
		}
	}

	/*
	 * 按键处理: 返回键回到机票查询界面, 菜单键打开选项菜单.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips default navigation: it starts SearchAirActivity, finishes this screen and
		// returns true so the key counts as handled; keys other than back and menu go to the
		// superclass.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键.
			intent = new Intent(this, SearchAirActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键.
			super.openOptionsMenu();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/*
	 * 创建Menu
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}

	/*
	 * 监听响应Menu事件.
	 *
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, including unknown item ids.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			// Same path as the back key in onKeyDown.
			intent = new Intent(this, SearchAirActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			// Exit is handed to ActivitysManager without a finish() here.
			am.exitApp(this);
			break;
		}
		return true;
	}
}
