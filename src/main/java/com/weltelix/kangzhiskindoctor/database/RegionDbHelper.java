package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RegionDbHelper extends SQLiteOpenHelper {

    /**
     * Changing the file name opens a new empty database and leaves the old file's data behind.
     */
    private static final String dbName        = "region.db";

    private final String messagesTable = "messagestable";
    /**
     * The inserts below write this table name out literally, so renaming it here does not change
     * them.
     */
    private final String specialsTable = "specialstable";
    private final String skinDesTable  = "skindestable";
    private final String regionTable   = "regiontable"; //地区表
    private final String officeTable   = "officetable"; //科室表
    private final String skinOfficTable= "skinoffictable";
    private final String storeTable    = "storetable"; //门店表
    private final String fileDownLog = "filedownlog";

    private static RegionDbHelper instance;
    private        RegionDbHelper(Context context){
        // Version 2 is stored in the database file. Raising it makes SQLiteOpenHelper run its
        // upgrade callback on devices that hold an older file.
        super(context,dbName,null,2);
    }

    /**
     * Only the first call's context is used. Later arguments are ignored once the instance exists.
     */
    public static RegionDbHelper getInstance(Context context){
        if(instance == null){
            instance = new RegionDbHelper(context);
        }
        return instance;
    }

    // Seeds the specials table: id, name, category index
    private static void insertSpecials(SQLiteDatabase sqLiteDatabase) {
        // Values are positional, so the table's columns must stay in the order id, name, group,
        // and adding a column makes every insert here fail. For rows 8 to 40 the group equals the
        // id of a group-0 row. For example, the hair-removal rows carry '4', the id of 脱毛.
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('1','激光美容','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('2','微整形','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('3','青春痘','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('4','脱毛','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('5','祛斑','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('6','美白嫩肤','0')");
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('7','胎记','0')");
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
        // 青春痘 also appears as id 3, so names are not unique and lookups need the id or the group.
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
        sqLiteDatabase.execSQL("INSERT INTO specialstable VALUES ('40','太田痣','7')");
    }
}
