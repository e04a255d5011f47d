/*
 * Gives access to the Aircitydata airport table through a database helper. insert fills the table
 * with a fixed list of airport rows, selectId checks whether any row exists, and select and
 * Hotcityselect return cursors over all rows or over the hot-city rows. select, Hotcityselect and
 * insert keep the database they open in the shared db field, which close() later shuts. selectId
 * opens and closes its own handle. Callers of the cursor methods should finish with the cursor
 * before calling close(), because close() shuts the database that the cursor reads from.
 */
package com.selrilor.mpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AirCityData {
	/**
	 * Created once per instance in the constructor and asked for a readable or writable database
	 * on every call, so no database is open until one of the query or insert methods runs.
	 */
	private BasicDatabaseHelper basicDatabaseHelper;
    /**
     * Table name used by select and selectId. Hotcityselect and insert write "Aircitydata"
     * directly into their SQL text, so renaming the table means changing all four places.
     */
    private static final String DATABASE_AIRCITYDATA = "Aircitydata";
	/**
	 * Primary key column. select sorts by it, and selectId looks up its column index with it.
	 */
	private static final String FIELD_ID = "_id";
	/**
	 * Holds the database most recently opened by select, Hotcityselect or insert. Each of those
	 * calls overwrites it without closing the earlier reference, so close() only reaches the
	 * latest one. selectId never assigns it.
	 */
	private SQLiteDatabase db;
	/**
	 * Only builds the helper. The table is neither read nor filled here, so callers must call
	 * insert before the query methods return any rows.
	 */
	public AirCityData(Context context){
		basicDatabaseHelper = new BasicDatabaseHelper(context);
	}
	/**
	 * 关闭数据库
	 */
	public void close(){
		// The null check covers an instance on which only selectId, or no method at all, has run,
		// since only select, Hotcityselect and insert set the field.
		if(db!=null) db.close();
	}
	
	/**
	 * 查看所有
	 */
	public Cursor select(){
		// Stores the handle in the shared field rather than a local, so that close() can release
		// it after the caller is done with the returned cursor.
		db = basicDatabaseHelper.getReadableDatabase();
		// The null projection returns every column, and the order clause puts the highest _id
		// first. For example, ids 1, 2 and 3 come out as 3, 2, 1.
		Cursor cursor = db.query(DATABASE_AIRCITYDATA, null, null, null, null, null, FIELD_ID + " desc");
		// The cursor is returned open and unread. Closing it is the caller's job, and close() on
		// this object should come after that.
		return cursor;
	}
	
	/**
	 * 查看热门城市
	 */
	public Cursor Hotcityselect(){
		// Like select, this keeps the database in the field so that the cursor stays usable after
		// the method returns.
		db = basicDatabaseHelper.getReadableDatabase();
		// Returns only the airport name and area number, for rows whose HOTCITY is 1. In the rows
		// written by insert, eight carry '1'. Beijing appears twice (PEK and NAY, both area number
		// 010) and so does Shanghai (SHA and PVG, both 021), so the same area number can come back
		// more than once with different airport names.
		Cursor cursor = db.rawQuery("select AP_NAME,AREANUMBER from Aircitydata where HOTCITY = 1", null);
		return cursor;
	}
	
	/**
	 *查询id是否存在
	 **/
	public String selectId() {
		// Stays null when the table has no rows, which lets a caller treat a null result as "table
		// empty".
		String Id = null;
		// A local variable that hides the db field, so this method's handle is closed here and is
		// never seen by close().
		SQLiteDatabase db = basicDatabaseHelper.getReadableDatabase();
		// There is no ORDER BY and no WHERE, so which row's _id comes back is left to SQLite. The
		// result is only meaningful as a yes/no check for whether any row exists.
		Cursor cursor = db.rawQuery("select _id from " + DATABASE_AIRCITYDATA,
				null);
		// On a fresh cursor, moveToNext moves to the first row. It returns false on an empty
		// table, which skips the read and leaves Id null.
		if (cursor.moveToNext()) {
			final int idIndex = cursor.getColumnIndex(FIELD_ID);
			// getString turns the stored key into text, so a row with _id 5 yields "5".
			Id = cursor.getString(idIndex);
		}
		// Both the cursor and the database are closed before returning, so the caller gets a plain
		// string and has nothing to release.
		cursor.close();
		db.close();
		return Id;

	}
	/*
	 * 插入到数据库
	 */
	public void insert(){
		// The writable handle goes into the shared field. If execSQL throws, the close below is
		// skipped, and the handle stays open until close() is called.
		db = basicDatabaseHelper.getWritableDatabase();
		// A single INSERT fed by a compound SELECT of literal rows, so SQLite applies it as one
		// statement: either every row is added or, on failure, none. UNION drops any exactly
		// identical rows, but near-duplicates such as ACX and KWE for Guiyang differ in AP_CODE
		// and both stay. Rows for the same city share CITY_CODE and CITY_NAME; for example, SHA
		// and PVG both carry 100000002194 and 上海. The statement does not skip rows already
		// present, so a repeat call's effect depends on the table's constraints. Checking selectId
		// for null first shows whether the table is still empty.
		db.execSQL("INSERT INTO Aircitydata (AP_CODE,AP_E_NAME,AP_NAME,CITY_CODE,CITY_NAME,CITY_PINYIN,HOTCITY,AREANUMBER) SELECT 'AKU', 'akesu', '阿克苏', '100000001976', '阿克苏', 'akesu', '0', '0997' " +
				"UNION SELECT 'KJI', 'BUERJIN', '布尔津', '100000001978', '阿勒泰', 'aletai', '0', '0906' " +
				"UNION SELECT 'AAT', 'aletai', '阿勒泰', '100000001978', '阿勒泰', 'aletai', '0', '0906' " +
				"UNION SELECT 'AKA', 'ankang', '安康', '100000001876', '安康', 'ankang', '0', '0915' " +
				"UNION SELECT 'AQG', 'anqing', '安庆', '100000001570', '安庆', 'anqing', '0', '0556' " +
				"UNION SELECT 'AOG', 'anshan', '鞍山', '100000001806', '鞍山', 'anshan', '0', '0412' " +
				"UNION SELECT 'AVA', 'ANSHUN', '安顺', '100000001666', '安顺', 'anshun', '0', '0853' " +
				"UNION SELECT 'MFM', 'MACAU', '澳门', '100000001587', '澳门', 'aomenbandao', '0', '00853' " +
				"UNION SELECT 'AEB', 'BAISE', '百色', '100000001652', '百色', 'baise', '0', '0776' " +
				"UNION SELECT 'BFU', 'bengbu', '蚌埠', '100000001571', '蚌埠', 'bangbu', '0', '0552' " +
				"UNION SELECT 'BSD', 'baoshan', '保山', '100000001994', '保山', 'baoshan', '0', '0875' " +
				"UNION SELECT 'BAV', 'baotou', '包头', '100000001822', '包头', 'baotou', '0', '0472' " +
				"UNION SELECT 'BHY', 'beihai', '北海', '100000001653', '北海', 'beihai', '0', '0779' " +
				"UNION SELECT 'PEK', 'beijingshoudu', '北京首都', '010', '北京', 'beijingshi', '1', '010' " +
				"UNION SELECT 'NAY', 'beijingnanyuan', '北京南苑', '010', '北京', 'beijingshi', '1', '010' " +
				"UNION SELECT 'NBS', 'CHANGBAISHAN', '长白山', '100000001770', '长白山', 'changbaishan', '0', '0439' " +
				"UNION SELECT 'CGQ', 'changchun', '长春', '100000001771', '长春', 'changchun', '0', '0431' " +
				"UNION SELECT 'CGD', 'changde', '常德', '100000001754', '常德', 'changde', '0', '0736' " +
				"UNION SELECT 'BPX', 'CHAMDO', '昌都', '100000001952', '昌都', 'changdu', '0', '0895' " +
				"UNION SELECT 'CSX', 'changsha', '长沙', '100000001755', '长沙', 'changsha', '0', '0731' " +
				"UNION SELECT 'CIH', 'zhangzhi', '长治', '100000001863', '长治', 'changzhi', '0', '0355' " +
				"UNION SELECT 'CZX', 'changzhou', '常州', '100000001778', '常州', 'changzhou', '0', '0519' " +
				"UNION SELECT 'CHG', 'zhaoyang', '朝阳', '100000001808', '朝阳', 'chaoyang', '0', '0421' " +
				"UNION SELECT 'CTU', 'chengdu', '成都', '100000001907', '成都', 'chengdu', '0', '028' " +
				"UNION SELECT 'CIF', 'chifeng', '赤峰', '100000018486', '赤峰', 'chifeng', '0', '0476' " +
				"UNION SELECT 'CKG', 'chongqing', '重庆', '023', '重庆', 'chongqingshi', '0', '023' " +
				"UNION SELECT 'DLU', 'dali', '大理', '100000001996', '大理', 'dali', '0', '0872' " +
				"UNION SELECT 'DLC', 'dalian', '大连周水子', '100000001809', '大连', 'dalian', '0', '0411' " +
				"UNION SELECT 'CNI', 'DALIAN', '大连长海', '100000001809', '大连', 'dalian', '0', '0411' " +
				"UNION SELECT 'DDG', 'dandong', '丹东', '100000001810', '丹东', 'dandong', '0', '0415' " +
				"UNION SELECT 'DQA', 'daqing', '大庆', '100000001723', '大庆', 'daqing', '0', '0459' " +
				"UNION SELECT 'DAT', 'datong', '大同', '100000001864', '大同', 'datong', '0', '0352' " +
				"UNION SELECT 'DAX', 'daxian', '达县', '100000001908', '达州', 'dazhou', '0', '0818' " +
				"UNION SELECT 'DOY', 'dongying', '东营', '100000001848', '东营', 'dongying', '0', '0546' " +
				"UNION SELECT 'DNH', 'dunhuang', '敦煌', '100000002103', '敦煌', 'dunhuang', '0', '0937' " +
				"UNION SELECT 'DSN', 'eerduosi', '鄂尔多斯', '100000018470', '鄂尔多斯', 'eerduosi', '0', '0477' " +
				"UNION SELECT 'ENH', 'enshi', '恩施', '100000001738', '恩施', 'enshi', '0', '0718' " +
				"UNION SELECT 'ERL', 'erenhot ', '二连浩特', '100000002156', '二连浩特', 'erlianhaote', '0', '0479' " +
				"UNION SELECT 'FUO', 'foshan', '佛山', '100000001633', '佛山', 'foshan', '0', '0757' " +
				"UNION SELECT 'FUG', 'fuyang', '阜阳', '100000002138', '阜阳', 'fuyangshi', '0', '0558' " +
				"UNION SELECT 'FYN', 'fuyun', '富蕴', '100000018471', '富蕴', 'fuyun', '0', '0906' " +
				"UNION SELECT 'FOC', 'fuzhou', '福州', '100000001607', '福州', 'fuzhou', '0', '0591' " +
				"UNION SELECT 'KOW', 'ganzhou', '赣州', '100000001792', '赣州', 'ganzhou', '0', '0797' " +
				"UNION SELECT 'KHH', 'GAOXIONG', '高雄', '100000001926', '高雄', 'gaoxiong', '0', '008867' " +
				"UNION SELECT 'GOQ', 'geermu', '格尔木', '100000001837', '格尔木', 'geermu', '0', '0979' " +
				"UNION SELECT 'GHN', 'guanghan', '广汉', '100000018464', '广汉', 'guanghan', '0', '0838' " +
				"UNION SELECT 'CAN', 'guangzhou', '广州', '100000001634', '广州', 'guangzhou', '1', '020' " +
				"UNION SELECT 'KWL', 'guilin', '桂林', '100000001656', '桂林', 'guilin', '0', '0773' " +
				"UNION SELECT 'ACX', 'GUIYANG', '贵阳', '100000001668', '贵阳', 'guiyang', '0', '0851' " +
				"UNION SELECT 'KWE', 'guiyang', '贵阳', '100000001668', '贵阳', 'guiyang', '0', '0851' " +
				"UNION SELECT 'HRB', 'haerbin', '哈尔滨', '100000001725', '哈尔滨', 'haerbin', '0', '0451' " +
				"UNION SELECT 'HAK', 'haikou', '海口', '100000001681', '海口', 'haikou', '0', '0898' " +
				"UNION SELECT 'HLD', 'hailaer', '海拉尔', '100000018465', '海拉尔', 'hailaer', '0', '0470' " +
				"UNION SELECT 'HMI', 'hami', '哈密', '100000001982', '哈密', 'hami', '0', '0902' " +
				"UNION SELECT 'HDG', 'handan', '邯郸', '100000001697', '邯郸', 'handan', '0', '0310' " +
				"UNION SELECT 'HGH', 'hangzhou', '杭州', '100000002010', '杭州', 'hangzhou', '1', '0571' " +
				"UNION SELECT 'HZG', 'hanzhong', '汉中', '100000001878', '汉中', 'hanzhong', '0', '0916' " +
				"UNION SELECT 'HFE', 'hefei', '合肥', '100000001576', '合肥', 'hefei', '0', '0551' " +
				"UNION SELECT 'NNN', 'HEIHE', '黑河', '100000001727', '黑河', 'heihe', '0', '0456' " +
				"UNION SELECT 'HEK', 'heihe', '黑河', '100000001727', '黑河', 'heihe', '0', '0456' " +
				"UNION SELECT 'HNY', 'hengyang', '衡阳', '100000001757', '衡阳', 'hengyang', '0', '0734' " +
				"UNION SELECT 'HTN', 'hetian', '和田', '100000001983', '和田', 'hetian', '0', '0903' " +
				"UNION SELECT 'HJJ', 'HUAIHUA', '怀化', '100000001758', '怀化', 'huaihua', '0', '0745' " +
				"UNION SELECT 'HLN', 'HUALIAN', '花莲', '100000002189', '花莲', 'hualian', '0', '008863' " +
				"UNION SELECT 'TXN', 'huangshan', '黄山', '100000002152', '黄山', 'huangshanshi', '0', '0559' " +
				"UNION SELECT 'HYN', 'taizhou', '台州', '100000018479', '黄岩', 'huangyan', '0', '0576' " +
				"UNION SELECT 'HET', 'huhehaote', '呼和浩特', '100000001825', '呼和浩特', 'huhehaote', '0', '0471' " +
				"UNION SELECT 'JMU', 'jiamusi', '佳木斯', '100000001729', '佳木斯', 'jiamusi', '0', '0454' " +
				"UNION SELECT 'KNC', 'jian', '吉安', '100000001793', '吉安', 'jian', '0', '0796' " +
				"UNION SELECT 'CYI', 'JIAYI', '嘉义', '100000001928', '嘉义', 'jiayi', '0', '008865' " +
				"UNION SELECT 'JGN', 'jiayuguan', '嘉峪关', '100000001620', '嘉峪关', 'jiayuguan', '0', '0937' " +
				"UNION SELECT 'JIL', 'jilin', '吉林', '100000001772', '吉林', 'jilinshi', '0', '0432' " +
				"UNION SELECT 'TNA', 'jinan', '济南', '100000001850', '济南', 'jinan', '0', '0531' " +
				"UNION SELECT 'JDZ', 'jingdezhen', '景德镇', '100000001795', '景德镇', 'jingdezhen', '0', '0798' " +
				"UNION SELECT 'JHG', 'jinghong', '景洪', '100000018483', '景洪', 'jinghong', '0', '0691' " +
				"UNION SELECT 'JNG', 'jining', '济宁', '100000001851', '济宁', 'jining', '0', '0537' " +
				"UNION SELECT 'JJN', 'jinjiang', '晋江', '100000018482', '晋江', 'jinjiang', '0', '0595' " +
				"UNION SELECT 'JNZ', 'jinzhou', '锦州', '100000001814', '锦州', 'jinzhou', '0', '0416' " +
				"UNION SELECT 'JIU', 'jiujiang', '九江', '100000001796', '九江', 'jiujiang', '0', '0792' " +
				"UNION SELECT 'CHW', 'jiuquan', '酒泉', '100000001622', '酒泉', 'jiuquan', '0', '0937' " +
				"UNION SELECT 'JZH', 'jiuzhaihuanglong', '九寨黄龙', '100000002159', '九寨沟', 'jiuzhaigou', '0', '0837' " +
				"UNION SELECT 'JXA', 'jixi', '鸡西', '100000001728', '鸡西', 'jixi', '0', '0467' " +
				"UNION SELECT 'KGT', 'KANGDING', '康定', '100000005284', '康定', 'kangding', '0', '0836' " +
				"UNION SELECT 'KHG', 'kashi', '喀什', '100000001984', '喀什', 'kashi', '0', '0998' " +
				"UNION SELECT 'KRY', 'kelamayi', '克拉玛依', '100000001985', '克拉玛依', 'kelamayi', '0', '0990' " +
				"UNION SELECT 'KCA', 'kuche', '库车', '100000006385', '库车', 'kuche', '0', '0997' " +
				"UNION SELECT 'KRL', 'kuerle', '库尔勒', '100000002113', '库尔勒', 'kuerle', '0', '0996' " +
				"UNION SELECT 'KMG', 'kunming', '昆明', '100000002000', '昆明', 'kunming', '1', '0871' " +
				"UNION SELECT 'LHW', 'lanzhou', '兰州', '100000001623', '兰州', 'lanzhou', '0', '0931' " +
				"UNION SELECT 'LXA', 'lasa', '拉萨', '100000001953', '拉萨', 'lasa', '0', '0891' " +
				"UNION SELECT 'LYG', 'lianyungang', '连云港', '100000001780', '连云港', 'lianyungang', '0', '0518' " +
				"UNION SELECT 'LLB', 'LIBO', '荔波', '100000002672', '荔波', 'libo', '0', '0854' " +
				"UNION SELECT 'LJG', 'lijiang', '丽江', '100000002001', '丽江', 'lijiang', '0', '0888' " +
				"UNION SELECT 'LNJ', 'LINCANG', '临沧', '100000002002', '临沧', 'lincang', '0', '0883' " +
				"UNION SELECT 'LYI', 'linyi', '临沂', '100000001854', '临沂', 'linyi', '0', '0539' " +
				"UNION SELECT 'LZY', 'linzhi', '林芝', '100000001954', '林芝', 'linzhi', '0', '0894' " +
				"UNION SELECT 'HZH', 'LIPING', '黎平', '100000002671', '黎平', 'liping', '0', '0855' " +
				"UNION SELECT 'LZH', 'liuzhou', '柳州', '100000001661', '柳州', 'liuzhou', '0', '0772' " +
				"UNION SELECT 'LYA', 'luoyang', '洛阳', '100000001710', '洛阳', 'luoyang', '0', '0379' " +
				"UNION SELECT 'LZO', 'luzhou', '泸州', '100000001925', '泸州', 'luzhou', '0', '0830' " +
				"UNION SELECT 'LUM', 'mangshi', '芒市', '100000018478', '芒市', 'mangshi', '0', '0692' " +
				"UNION SELECT 'NZH', 'manzhouli', '满洲里', '100000018476', '满洲里', 'manzhouli', '0', '0470' " +
				"UNION SELECT 'MXZ', 'meixian', '梅县', '100000018477', '梅县', 'meixian', '0', '0753' " +
				"UNION SELECT 'MIG', 'mianyang', '绵阳', '100000001916', '绵阳', 'mianyang', '0', '0816' " +
				"UNION SELECT 'OHE', 'MOHE', '漠河', '100000007213', '漠河', 'mohe', '0', '0457' " +
				"UNION SELECT 'MDG', 'mudanjiang', '牡丹江', '100000001730', '牡丹江', 'mudanjiang', '0', '0453' " +
				"UNION SELECT 'NLT', 'NALATI', '那拉提', '100000002993', '那拉提', 'nalati', '0', '0999' " +
				"UNION SELECT 'KHN', 'nanchang', '南昌', '100000001798', '南昌', 'nanchang', '0', '0791' " +
				"UNION SELECT 'NAO', 'nanchong', '南充', '100000001917', '南充', 'nanchong', '0', '0817' " +
				"UNION SELECT 'NKG', 'nanjing', '南京', '100000001781', '南京', 'nanjing', '0', '025' " +
				"UNION SELECT 'NNG', 'nanning', '南宁', '100000001662', '南宁', 'nanning', '0', '0771' " +
				"UNION SELECT 'NTG', 'nantong', '南通', '100000001782', '南通', 'nantong', '0', '0513' " +
				"UNION SELECT 'NNY', 'nanyang', '南阳', '100000001711', '南阳', 'nanyang', '0', '0377' " +
				"UNION SELECT 'NGB', 'ningbo', '宁波', '100000002015', '宁波', 'ningbo', '0', '0574' " +
				"UNION SELECT 'PZI', 'panzhihua', '攀枝花', '100000001919', '攀枝花', 'panzhihua', '0', '0812' " +
				"UNION SELECT 'SYM', 'puer', '普洱', '100000002005', '普洱', 'puer', '0', '0879' " +
				"UNION SELECT 'IQM', 'qiemo', '且末', '100000018481', '且末', 'qiemo', '0', '0996' " +
				"UNION SELECT 'TAO', 'qingdao', '青岛', '100000001855', '青岛', 'qingdao', '0', '0532' " +
				"UNION SELECT 'IQN', 'qingyang', '庆阳', '100000001627', '庆阳', 'qingyang', '0', '0934' " +
				"UNION SELECT 'SHP', 'qinhuangdao', '秦皇岛', '100000001700', '秦皇岛', 'qinhuangdao', '0', '0335' " +
				"UNION SELECT 'NDG', 'qiqihaer', '齐齐哈尔', '100000001732', '齐齐哈尔', 'qiqihaer', '0', '0452' " +
				"UNION SELECT 'JUZ', 'quzhou', '衢州', '100000002021', '衢州', 'quzhou', '0', '0570' " +
				"UNION SELECT 'SYX', 'sanya', '三亚', '100000018462', '三亚', 'sanya', '0', '0898' " +
				"UNION SELECT 'SHA', 'shanghaihongqiao', '上海虹桥', '100000002194', '上海', 'shanghaishi', '1', '021' " +
				"UNION SELECT 'PVG', 'shanghaipudong', '上海浦东', '100000002194', '上海', 'shanghaishi', '1', '021' " +
				"UNION SELECT 'SWA', 'shantou', '汕头', '100000001642', '汕头', 'shantou', '0', '0754' " +
				"UNION SELECT 'SHS', 'shashi', '沙市', '100000018475', '沙市区', 'shashi', '0', '0716' " +
				"UNION SELECT 'SHE', 'shenyang', '沈阳', '100000001817', '沈阳', 'shenyang', '0', '024' " +
				"UNION SELECT 'SZX', 'shenzhen', '深圳', '100000001645', '深圳', 'shenzhen', '1', '0755' " +
				"UNION SELECT 'SJW', 'shijiazhuang', '石家庄', '100000001701', '石家庄', 'shijiazhuang', '0', '0311' " +
				"UNION SELECT 'SZV', 'suzhou', '苏州', '100000001783', '苏州', 'suzhou', '0', '0512' " +
				"UNION SELECT 'TCG', 'tacheng', '塔城', '100000018472', '塔城', 'tacheng', '0', '0901' " +
				"UNION SELECT 'TPE', 'TAIBEI', '台北桃园', '100000001929', '台北', 'taibei', '0', '008862' " +
				"UNION SELECT 'TSA', 'TAIBEI', '台北松山', '100000001929', '台北', 'taibei', '0', '008862' " +
				"UNION SELECT 'TTG', 'TAIDONG', '台东', '100000001937', '台东', 'taidong', '0', '0088689' " +
				"UNION SELECT 'TNN', 'TAINAN', '台南', '100000001930', '台南', 'tainan', '0', '008866' " +
				"UNION SELECT 'TYN', 'taiyuan', '太原', '100000001871', '太原', 'taiyuan', '0', '0351' " +
				"UNION SELECT 'TXG', 'TAIZHONG', '台中', '100000001931', '台中', 'taizhong', '0', '008864' " +
				"UNION SELECT 'TCZ', 'tengcong', '腾冲', '100000018513', '腾冲', 'tengchong', '0', '0875' " +
				"UNION SELECT 'TSN', 'tianjin', '天津', '022', '天津', 'tianjingshi', '0', '022' " +
				"UNION SELECT 'THQ', 'TIANSHUI', '天水', '100000001628', '天水', 'tianshui', '0', '0938' " +
				"UNION SELECT 'TNH', 'TONGHUA', '通化', '100000001776', '通化', 'tonghua', '0', '0435' " +
				"UNION SELECT 'TGO', 'tongliao', '通辽', '100000001827', '通辽', 'tongliao', '0', '0475' " +
				"UNION SELECT 'TEN', 'tongren', '铜仁', '100000001673', '铜仁', 'tongren', '0', '0856' " +
				"UNION SELECT 'WXN', 'wanxian', '万县', '100000018484', '万县', 'wanxian', '0', '023' " +
				"UNION SELECT 'LIA', 'chongqing', '梁平', '100000018484', '万县', 'wanxian', '0', '023' " +
				"UNION SELECT 'WEF', 'weifang', '潍坊', '100000001859', '潍坊', 'weifang', '0', '0536' " +
				"UNION SELECT 'WEH', 'weihai', '威海', '100000001858', '威海', 'weihai', '0', '0631' " +
				"UNION SELECT 'WNH', 'WENSHAN', '文山', '100000002006', '文山', 'wenshan', '0', '0876' " +
				"UNION SELECT 'WNZ', 'wenzhou', '温州', '100000002019', '温州', 'wenzhou', '0', '0577' " +
				"UNION SELECT 'WUA', 'WUHAI', '乌海', '100000001828', '乌海', 'wuhai', '0', '0473' " +
				"UNION SELECT 'WUH', 'wuhantianhe', '武汉天河', '100000001748', '武汉', 'wuhan', '0', '027' " +
				"UNION SELECT 'WJD', 'wuhanwangjiadun', '武汉王家墩', '100000001748', '武汉', 'wuhan', '0', '027' " +
				"UNION SELECT 'HLH', 'wulanhaote', '乌兰浩特', '100000018467', '乌兰浩特', 'wulanhaote', '0', '0482' " +
				"UNION SELECT 'URC', 'wulumuqi', '乌鲁木齐', '100000001991', '乌鲁木齐', 'wulumuqi', '0', '0991' " +
				"UNION SELECT 'WUX', 'wuxi', '无锡', '100000001786', '无锡', 'wuxi', '0', '0510' " +
				"UNION SELECT 'WUS', 'wuyishan', '武夷山', '100000018485', '武夷山', 'wuyishan', '0', '0599' " +
				"UNION SELECT 'WUZ', 'wuzhou', '梧州', '100000001664', '梧州', 'wuzhou', '0', '0774' " +
				"UNION SELECT 'XMN', 'xiamen', '厦门', '100000001615', '厦门', 'xiamen', '0', '0592' " +
				"UNION SELECT 'XIY', 'xian', '西安', '100000001882', '西安', 'xian', '0', '029' " +
				"UNION SELECT 'XFN', 'xiangfan', '襄樊', '100000001751', '襄樊', 'xiangfan', '0', '0710' " +
				"UNION SELECT 'HKG', 'HONG KONG', '香港', '100000002183', '香港', 'xianggangdao', '0', '00852' " +
				"UNION SELECT 'XIC', 'xichang', '西昌', '100000018469', '西昌', 'xichang', '0', '0834' " +
				"UNION SELECT 'XIL', 'xilinhaote', '锡林浩特', '100000018466', '锡林浩特', 'xilinhaote', '0', '0479' " +
				"UNION SELECT 'XNN', 'xining', '西宁', '100000001844', '西宁', 'xining', '0', '0971' " +
				"UNION SELECT 'XUZ', 'xuzhou', '徐州', '100000001787', '徐州', 'xuzhou', '0', '0516' " +
				"UNION SELECT 'ENY', 'yanan', '延安', '100000001884', '延安', 'yanan', '0', '0911' " +
				"UNION SELECT 'YNZ', 'yancheng', '盐城', '100000001788', '盐城', 'yancheng', '0', '0515' " +
				"UNION SELECT 'YNJ', 'yanji', '延吉', '100000018463', '延吉', 'yanji', '0', '0433' " +
				"UNION SELECT 'YNT', 'yantai', '烟台', '100000001860', '烟台', 'yantai', '0', '0535' " +
				"UNION SELECT 'YBP', 'yibin', '宜宾', '100000001922', '宜宾', 'yibin', '0', '0831' " +
				"UNION SELECT 'YIH', 'yichang', '宜昌', '100000001753', '宜昌', 'yichang', '0', '0717' " +
				"UNION SELECT 'INC', 'yinchuan', '银川', '100000001835', '银川', 'yinchuan', '0', '0951' " +
				"UNION SELECT 'YIN', 'yining', '伊宁', '100000018474', '伊宁', 'yining', '0', '0999' " +
				"UNION SELECT 'YIW', 'yiwu', '义乌', '100000018473', '义乌', 'yiwu', '0', '0579' " +
				"UNION SELECT 'UYN', 'yulin', '榆林', '100000001885', '榆林', 'yulin', '0', '0912' " +
				"UNION SELECT 'YCU', 'yuncheng', '运城', '100000001875', '运城', 'yuncheng', '0', '0359' " +
				"UNION SELECT 'YUS', 'YUSHU', '玉树', '100000001845', '玉树', 'yushu', '0', '0976' " +
				"UNION SELECT 'DYG', 'zhangjiajie', '张家界', '100000001766', '张家界', 'zhangjiajie', '0', '0744' " +
				"UNION SELECT 'ZHA', 'zhanjiang', '湛江', '100000001648', '湛江', 'zhanjiang', '0', '0759' " +
				"UNION SELECT 'ZAT', 'zhaotong', '昭通', '100000002009', '昭通', 'zhaotong', '0', '0870' " +
				"UNION SELECT 'CGO', 'zhengzhou', '郑州', '100000001718', '郑州', 'zhengzhou', '0', '0371' " +
				"UNION SELECT 'DIG', 'zhongdian', '中甸', '100000018468', '中甸', 'zhongdian', '0', '0887' " +
				"UNION SELECT 'ZHY', 'ZHONGWEI', '中卫', '100000001836', '中卫', 'zhongwei', '0', '0955' " +
				"UNION SELECT 'HSN', 'zhoushan', '舟山', '100000002020', '舟山', 'zhoushan', '0', '0580' " +
				"UNION SELECT 'ZUH', 'zhuhai', '珠海', '100000001651', '珠海', 'zhuhai', '0', '0756' " +
				"UNION SELECT 'ZYI', 'ZUNYI', '遵义', '100000001674', '遵义', 'zunyi', '0', '0852'");
		// Closes the database opened above. The db field still refers to it, so a later close()
		// call on this object acts on an already-closed handle.
		db.close();
	}
}
