/*
 * Creates and seeds the local SQLite database region.db through one shared SQLiteOpenHelper. The
 * first time the file is opened, Android calls onCreate. It makes eight tables in a fixed order
 * and fills five of them with fixed lookup rows. The message, store and download-log tables start
 * empty. The specials rows and the region rows are each seeded by a static helper, so onUpgrade
 * can reuse the specials seed when this version 2 helper opens a version 1 file. Callers obtain
 * the helper through getInstance, which keeps a single instance in a static field.
 */
package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Final, with a private constructor, so getInstance is the only way to get an instance and every
 * caller shares the same helper and the database it opens.
 */
public final class RegionDbHelper extends SQLiteOpenHelper {

    /**
     * The file name inside the app's database directory. SQLiteOpenHelper creates or opens it on
     * the first getWritableDatabase or getReadableDatabase call, not in the constructor.
     */
    private static final String dbName        = "region.db";

    private final String messagesTable = "messagestable";
    private final String specialsTable = "specialstable";
    private final String skinDesTable  = "skindestable";
    private final String regionTable   = "regiontable"; //地区表
    private final String officeTable   = "officetable"; //科室表
    private final String skinOfficTable= "skinoffictable";
    private final String storeTable    = "storetable"; //门店表
    private final String fileDownLog = "filedownlog";

    /**
     * Set by the first getInstance call and never cleared, so the same helper lives for as long as
     * the class stays loaded.
     */
    private static RegionDbHelper instance;
    /**
     * Version 2 decides which callback runs. A missing file triggers onCreate, a file stamped 1
     * triggers onUpgrade(db, 1, 2), and a file already at 2 triggers neither.
     */
    private        RegionDbHelper(Context context){
        super(context,dbName,null,2);
    }

    /**
     * Builds the helper on first use. Later calls return that same object and ignore the Context
     * they pass, so the helper stays bound to the first caller's Context.
     */
    public static RegionDbHelper getInstance(Context context){
        if(instance == null){
            instance = new RegionDbHelper(context);
        }
        return instance;
    }

    // Seeds the specials table: id, name, category index
    private static void insertSpecials(SQLiteDatabase sqLiteDatabase) {
        // No column list is given, so each row is positional (id, name, parent_id) and must follow
        // specialstable's column order in onCreate. Ids 1 to 7 carry parent '0' and form the top
        // level, and every later row points at one of them.
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('1','激光美容','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('2','微整形','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('3','青春痘','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('4','脱毛','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('5','祛斑','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('6','美白嫩肤','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('7','胎记','0')");
        // From here the rows are children. For example, '8' 红血丝 has parent '1', which is the row
        // 激光美容, and '21' 痘印 has parent '3', which is the row 青春痘.
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('8','红血丝','1')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('9','洗纹身','1')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('10','酒糟鼻','1')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('11','妊娠纹','1')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('12','除皱','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('13','瘦脸','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('14','隆鼻','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('15','酒窝成形术','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('16','开眼角','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('17','祛眼袋','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('18','重睑术','2')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('19','吸脂','2')");
        // A name can repeat under a different id. 青春痘 is top-level row '3' and also child '20' of
        // that same row, so look rows up by id, not by name.
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('20','青春痘','3')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('21','痘印','3')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('22','痘疤','3')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('23','比基尼脱毛','4')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('24','唇部胡须脱毛','4')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('25','腋窝脱毛','4')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('26','上肢脱毛','4')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('27','下肢脱毛','4')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('28','雀斑','5')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('29','咖啡斑','5')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('30','黄褐斑','5')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('31','老年斑','5')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('32','晒斑','5')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('33','面膜','6')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('34','果酸换肤','6')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('35','VC导入','6')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('36','彩光嫩肤','6')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('37','水氧活肤','6')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('38','黑胎记','7')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('39','红胎记','7')");
        // The last row, '40', closes group '7'. New rows need an id not used above, because the
        // table has no key to reject a clash.
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('40','太田痣','7')");
    }

    // 地区表：省份的上级为 "1"，城市的上级为省份，区县的上级为城市
    private static final String[][] REGIONS = {
        {"2", "1", "北京"}, {"21", "2", "北京市"}, {"211", "21", "东城区"}, {"212", "21", "海淀区"}, {"213", "21", "朝阳区"},
        {"3", "1", "上海"}, {"31", "3", "上海市"}, {"311", "31", "黄浦区"}, {"312", "31", "浦东新区"}, {"313", "31", "徐汇区"},
        {"4", "1", "广东"}, {"41", "4", "广州"}, {"411", "41", "天河区"}, {"412", "41", "越秀区"},
        {"42", "4", "深圳"}, {"421", "42", "南山区"}, {"422", "42", "福田区"},
        {"5", "1", "浙江"}, {"51", "5", "杭州"}, {"511", "51", "西湖区"}, {"512", "51", "上城区"},
        {"52", "5", "宁波"}, {"521", "52", "海曙区"}, {"522", "52", "鄞州区"},
    };

    /**
     * Binds each REGIONS row to the three placeholders in order (_id, parent_id, name), which
     * matches regiontable's column order. Ids nest by appending a digit. 海淀区 '212' has parent '21'
     * 北京市, whose parent is '2' 北京, whose parent is '1'. This must run after regiontable exists, as
     * it does in onCreate.
     */
    private static void insertRegions(SQLiteDatabase db) {
        for (String[] region : REGIONS) {
            // A String[] is accepted as the Object[] bind-argument array through Java array
            // covariance. Because the values are bound rather than spliced into the SQL text,
            // names are stored exactly as written and need no quote escaping.
            db.execSQL("INSERT INTO regiontable VALUES (?, ?, ?)", region);
        }
    }



	/**
	 * Runs only when region.db does not exist yet, inside the transaction SQLiteOpenHelper opens
	 * around it. If any statement throws, every table and row made so far rolls back, the file is
	 * not stamped with a version, and the next open calls onCreate again. Each table's create
	 * statement comes before its inserts.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		//用户消息表
		db.execSQL("create table if not exists messagestable("
				+ "id integer primary key autoincrement,"
				+ "image_url varchar(100)," + "uid varchar(40),"
				+ "identity varchar(20)," + "time varchar(20),"
				+ "content varchar(20)," + "is_read integer,"
				+ "ptype integer," + "ctype integer)");
		//科目信息表
		db.execSQL("create table if not exists specialstable("
				+ "id varchar(5)," + "name varchar(20)," + "parent_id varchar(5))");
		// specialstable has no key or unique constraint, so a repeated seed adds copies instead of
		// failing. The seed therefore belongs right after the table is created. Ids are stored as
		// text, so ORDER BY id gives '1', '10', '11' … before '2'.
		insertSpecials(db);

		/**
		 * 皮肤病类型
		 */
		db.execSQL("create table if not exists skindestable(" + "name varchar(20)," + "des varchar(200))");
		// Descriptions are inlined in single quotes, so any new text containing a quote must
		// double it or switch to bound arguments as insertRegions does. SQLite does not enforce
		// varchar lengths, so des is not cut at 200 characters.
		db.execSQL("INSERT INTO skindestable VALUES ('黑色素瘤'"
				+ ", '皮肤恶性黑色素瘤(malignant melanoma of skin，MM)，是源于表皮正常黑素细胞或原有痣细胞的一种恶性肿瘤，虽较皮肤癌少见，但恶性程度高，进展迅速，病情险恶，预后极差。')");
		// Names here are free text. 太田痣 and 老年斑 also appear as names in specialstable, but no
		// column in either table links the two.
		db.execSQL("INSERT INTO skindestable VALUES ('太田痣'"
				+ ", '太田痣(nevus of ota)是遗传或某些胎内原因所引起的皮肤黑素细胞分化异常，致面部三叉神经(主要是第1、2分支)分布区皮肤，并常波及巩膜等组织的色素性病变。临床上以眼周围及面部皮肤褐青色斑块或斑片为特征，故又称眼上腭褐青色痣、眼真皮黑素细胞增多症。色斑不能自行消退，激光是目前治疗太田痣较好的方法。')");
		db.execSQL("INSERT INTO skindestable VALUES ('老年斑'"
				+ ", '老年斑呈褐黑色，直径大多在1毫米至10毫米之间，大小不等，大的斑点直径可达2-3厘米，多数不高出皮肤，有的大斑(痣)也可以高出皮肤，呈扁平状。它由脂褐质色素构成，好发于老年人的面部、手背、小腿、足背、躯干等平常裸露的皮肤上。人们习惯称之为“寿斑”，医学上则称为老年性色素斑(痣)。老年斑不仅存在于皮肤，而且可出现于心脏、血管、肝脏和内分必腺等处，影响着各脏器正常功能。因此，对于老年斑，切不可掉以轻心。')");
		db.execSQL("INSERT INTO skindestable VALUES ('雀斑'"
				+ ", '雀斑为发生于面颊部位的黑褐色斑点，该病属于常染色体显性遗传，患者经常有家族史。')");
		db.execSQL("INSERT INTO skindestable VALUES ('黄褐斑'"
				+ ", '黄褐斑俗称“蝴蝶斑”，“肝斑”或者“妊娠斑”。主要发生在面部，以颧部、颊部、鼻、前额、颏部为主。为边界不清楚的褐色或黑色的斑片，多为对称性。')");
		db.execSQL("INSERT INTO skindestable VALUES ('瘢痕疙瘩'"
				+ ", '瘢痕疙瘩(keloid)是皮肤损伤愈合过程中，胶原合成代谢机能失去正常的约束控制，持续处于亢进状态，以致胶原纤维过度增生的结果，又称为结缔组织增生症，在中医上称为蟹足肿或巨痕症，它表现为隆出正常皮肤，形状不一，色红质硬的良性肿块。')");
		db.execSQL("INSERT INTO skindestable VALUES ('鲜红斑痣'"
				+ ", '鲜红斑痣又称葡萄酒样痣或毛细血管扩张痣，在出生出现，好发于面、颈部，大多为单侧性，偶为双侧性，有时累及粘膜。损害初起为大小不一或数个淡红、暗红或紫红色斑片，呈不规则形，边界清楚，不高出皮面，可见毛细血管扩张，压之部分或完全退色，表面平滑。')");
		db.execSQL("INSERT INTO skindestable VALUES ('酒糟鼻'"
				+ ", '酒糟鼻(酒渣鼻)俗称“红鼻子”或“红鼻头”，是发生在面部的一种慢性炎症性皮肤病。常发于颜面中部、鼻尖和鼻翼部，还可延及两颊、颌部和额部。轻度者只有毛细血管扩张，局部皮肤潮红，油脂多;目前，以中药满速清治疗为主要。')");
		db.execSQL("INSERT INTO skindestable VALUES ('毛细血管扩张'"
				+ ", '毛细血管扩张也叫红血丝，指皮肤或粘膜表面的这些血管呈丝状、星状或蛛网状改变。为鲜红色，玻璃片压迫后不退色，单发或多发，缓慢发展，或发生后无明显增大，可限于某部位，也可范围较广泛，既可以是局部的改变，也可以是某些疾病的特殊表现形式。大多不能自行消退，良性经过，影响美容。毛细血管扩张，可以原发，如血管痣，遗传性良性毛细血管扩张等。也可以继发于即硬皮病、酒渣鼻等疾病。')");

		// regiontable must exist before insertRegions runs. Its _id column name is the one
		// Android's CursorAdapter requires, so a cursor over this table can feed that adapter.
		db.execSQL("create table if not exists regiontable("
				+ "_id varchar(5)," + "parent_id varchar(5),"
				+ "name varchar(10))");
		// Seeds the 24 REGIONS rows: 4 provinces, 6 cities and 14 districts.
		insertRegions(db);
		
		/**
		 * 科室表
		 */
		db.execSQL("create table if not exists officetable(" + "_id varchar(5)," + "name varchar(10)," + "parent_id varchar(5))");
		// Top-level departments carry parent '0', and each child names its parent's _id. For
		// example, '101' 皮肤科 sits under '100' 皮肤性病科. Every parent in these rows is itself top
		// level, so the tree is two levels deep.
		db.execSQL("INSERT INTO officetable VALUES ('1', '内科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('2', '心血管内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('3', '呼吸内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('4', '消化内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('5', '神经内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('6', '肾内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('7', '血液科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('8', '风湿免疫科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('9', '感染科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('10', '内分泌科','1')");
		db.execSQL("INSERT INTO officetable VALUES ('11', '过敏反应科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('12', '普通内科', '1')");
		db.execSQL("INSERT INTO officetable VALUES ('13', '其他', '1')");
		// 外科 starts a new group at '14', and the children that follow all reference '14'.
		// Renumbering a group head therefore means rewriting every child's parent_id.
		db.execSQL("INSERT INTO officetable VALUES ('14', '外科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('15', '普外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('16', '胸外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('17', '心血管外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('18', '神经外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('19', '肝胆外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('20', '肛肠外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('21', '泌尿外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('22', '血管外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('23', '整形外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('24', '乳腺外科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('25', '烧伤科', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('26', '器官移植', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('27', '其他', '14')");
		db.execSQL("INSERT INTO officetable VALUES ('28', '骨科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('29', '脊柱外科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('30', '关节外科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('31', '手外科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('32', '创伤骨科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('33', '矫形骨科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('34', '骨质疏松科', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('35', '其他', '28')");
		db.execSQL("INSERT INTO officetable VALUES ('36', '妇产科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('37', '妇科', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('38', '计划生育科', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('39', '产科', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('40', '产前检查科', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('41', '生殖与遗传', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('42', '妇女保健科', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('43', '其他', '36')");
		db.execSQL("INSERT INTO officetable VALUES ('44', '儿科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('45', '小儿心血管内科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('46', '小儿呼吸内科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('47', '小儿消化科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('48', '小儿肾内科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('49', '小儿免疫科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('50', '小儿血液科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('51', '小儿神经内科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('52', '小儿内分泌科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('53', '小儿感染科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('54', '小儿普外科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('55', '小儿胸外科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('56', '小儿心血管外科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('57', '小儿泌尿科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('58', '小儿神经外科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('59', '小儿骨科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('60', '小儿整形科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('61', '小儿耳鼻喉科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('62', '小儿皮肤科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('63', '小儿精神科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('64', '小儿保健科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('65', '小儿营养科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('66', '小儿康复科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('67', '小儿急诊科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('68', '新生儿科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('69', '小儿心理科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('70', '儿童保健科', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('71', '其他', '44')");
		db.execSQL("INSERT INTO officetable VALUES ('72', '眼科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('73', '青光眼科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('74', '白内障科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('75', '角膜病科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('76', '眼底病科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('77', '眼眶病眼肿瘤科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('78', '眼外伤科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('79', '眼整形科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('80', '屈光科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('81', '准分子激光科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('82', '小儿眼科', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('83', '其他', '72')");
		db.execSQL("INSERT INTO officetable VALUES ('84', '耳鼻咽喉头颈科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('85', '耳鼻咽喉科', '84')");
		db.execSQL("INSERT INTO officetable VALUES ('86', '头颈外科', '84')");
		db.execSQL("INSERT INTO officetable VALUES ('87', '其他', '84')");
		db.execSQL("INSERT INTO officetable VALUES ('88', '口腔科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('89', '口腔种植科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('90', '牙体牙髓科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('91', '牙周病科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('92', '口腔黏膜科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('93', '口腔修复科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('94', '口腔正畸科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('95', '口腔颌面外科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('96', '口腔预防科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('97', '儿童口腔科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('98', '口腔病理科', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('99', '其他', '88')");
		db.execSQL("INSERT INTO officetable VALUES ('100', '皮肤性病科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('101', '皮肤科', '100')");
		db.execSQL("INSERT INTO officetable VALUES ('102', '性病科', '100')");
		db.execSQL("INSERT INTO officetable VALUES ('103', '肿瘤科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('104', '肿瘤内科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('105', '肿瘤外科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('106', '脑部肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('107', '头颈肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('108', '胸部肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('109', '腹部肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('110', '泌尿肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('111', '妇科肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('112', '骨与软组织肿瘤科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('113', '放射治疗科', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('114', '其他', '103')");
		db.execSQL("INSERT INTO officetable VALUES ('115', '麻醉科', '0')");
		// '116' repeats the name 麻醉科 as the only child of '115', and 疼痛科 does the same at 117/118.
		// A lookup by name alone returns two rows.
		db.execSQL("INSERT INTO officetable VALUES ('116', '麻醉科', '115')");
		db.execSQL("INSERT INTO officetable VALUES ('117', '疼痛科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('118', '疼痛科', '117')");
		db.execSQL("INSERT INTO officetable VALUES ('119', '医学影像科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('120', '放射科', '119')");
		db.execSQL("INSERT INTO officetable VALUES ('121', '超声科', '119')");
		db.execSQL("INSERT INTO officetable VALUES ('122', '核医学科', '119')");
		db.execSQL("INSERT INTO officetable VALUES ('123', '心电图室', '119')");
		db.execSQL("INSERT INTO officetable VALUES ('124', '中医科', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('125', '中医内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('126', '中医心内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('127', '中医呼吸科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('128', '中医神经内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('129', '中医消化科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('130', '中医肝病科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('131', '中医内分泌', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('132', '中医肾病内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('133', '中医免疫内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('134', '中医血液科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('135', '中医感染内科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('136', '中医外科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('137', '中医骨科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('138', '中医乳腺外科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('139', '中医肛肠科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('140', '中医妇产科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('141', '中医儿科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('142', '中医皮肤科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('143', '中医五官科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('144', '中医肿瘤科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('145', '中医老年病科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('146', '中医针灸科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('147', '中医推拿科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('148', '中医男科', '124')");
		db.execSQL("INSERT INTO officetable VALUES ('149', '其他', '124')");
		// '150' 其他 is a top-level group of its own, separate from the 其他 rows that close each
		// earlier group. Code that picks rows by name must also check parent_id.
		db.execSQL("INSERT INTO officetable VALUES ('150', '其他', '0')");
		db.execSQL("INSERT INTO officetable VALUES ('151', '心理科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('152', '精神科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('153', '运动医学科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('154', '介入医学科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('155', '中西医结合科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('156', '康复科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('157', '全科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('158', '老年病科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('159', '职业病科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('160', '男科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('161', '急诊科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('162', '特诊部', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('163', '体检科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('164', '病理科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('165', '检验科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('166', '药剂科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('167', '护理门诊', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('168', '营养科', '150')");
		db.execSQL("INSERT INTO officetable VALUES ('169', '重症医学科', '150')");
		
		/**
		 * 皮肤病科室
		 */
		db.execSQL("create table if not exists skinoffictable(" + "_id varchar(5)," + "name varchar(10))");
		// The _id values are not inserted in order ('39' comes right after '21'). Sorting by _id
		// as text still gives '0' first and then '20' to '39', because all other ids have two
		// digits, so that order differs from the insertion order shown here.
		db.execSQL("INSERT INTO skinoffictable VALUES ('0', '全部')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('20', '痤疮')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('21', '胎记')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('39', '过敏')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('22', '皮肤美容')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('23', '红血丝')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('24', '皮炎湿疹')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('25', '荨麻疹')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('26', '雀斑')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('27', '黄褐斑')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('28', '老年斑')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('29', '疤痕')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('30', '脱发')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('31', '灰指甲')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('32', '鱼鳞病')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('33', '白癜风')");
		// This name is stored with a trailing space, so an exact match on the name without it
		// finds no row.
		db.execSQL("INSERT INTO skinoffictable VALUES ('34', '银屑病 ')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('35', '中医科')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('36', '皮肤综合')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('37', '性病科')");
		db.execSQL("INSERT INTO skinoffictable VALUES ('38', '彩虹门诊')");
		
		/**
		 * 收藏表
		 */
		db.execSQL("create table if not exists storetable("
				  + "type integer"
				  + ",aid varchar(20)"
				  + ",aname varchar(20)"
				  + ",atitle varchar(100)"
				  + ",qid varchar(20)"
				  + ",qname varchar(500)"
				  + ",qasktime varchar(20)"
				  + ",qtitlename varchar(20))");
		
		
				// Created last and left empty, like messagestable and storetable. Its
				// AUTOINCREMENT id keeps rising after deletes instead of reusing freed values.
				db.execSQL("create table if not exists filedownlog(id integer primary key autoincrement, downpath varchar(100), threadid integer, downlength integer)");

	}

	/**
	 * Handles only the step from 1 to 2. It creates messagestable and specialstable if they are
	 * absent and seeds the specials, and leaves every other table as it was. Any other version
	 * pair falls through unchanged, so raising the constructor's version needs a new branch here,
	 * and a jump from 1 straight to 3 would skip this one. It runs inside the framework's
	 * transaction, so a failure leaves the file at version 1.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/**
		 * 跨版本升级数据库
		 */
		if (newVersion == 2 && oldVersion == 1) {
			// 用户消息表
			db.execSQL("create table if not exists messagestable("
					+ "id integer primary key autoincrement,"
					+ "image_url varchar(100)," + "uid varchar(40),"
					+ "identity varchar(20)," + "time varchar(20),"
					+ "content varchar(20)," + "is_read integer,"
					+ "ptype integer," + "ctype integer)");
			// 科目信息表
			db.execSQL("create table if not exists specialstable(" + "id varchar(5)," + "name varchar(20)," + "parent_id varchar(5))");
			// Seeds the specials that a version 1 file lacks. As in onCreate, it must come after
			// the create statement above so the table exists when the inserts run.
			insertSpecials(db);
		}

	}
}
