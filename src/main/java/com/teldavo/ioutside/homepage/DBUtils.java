/*
 * Keeps the subject channel tabs in the SQLite table db_subject. initTab seeds the table once from
 * two string-array resources, guarded by the MyConfig new-tab flag. queryNewTabs reads the
 * selected or unselected tabs in sorted order. The updateNewTab overloads change a tab's name and
 * selection, change its position, or swap the positions of two tabs. The constructor opens the
 * writable database, and DBClose closes it along with the second helper.
 */
package com.teldavo.ioutside.homepage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.model.SubjectTabs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DBUtils {
    private static final String TAG = "DBUtils";
    private Context context;
    private SQLiteDatabase mDb;
    private DbHelper dbHelper;

    public DBUtils(Context context) {
        this.context = context;
        // Opened on the application context, so the database is not tied to the caller's context;
        // the separate dbHelper is only used when closing.
        mDb = new DbHelper(MyApplication.getInstance()).getWritableDatabase();
        dbHelper = new DbHelper(context);
    }

    //初始化时，要确保数据的数据可以读取
    public boolean initTab() {
        boolean initTab = false;
        // Seeding runs only while the flag is false; the flag is then set from the last insert's
        // result.
        if (!MyConfig.getInstance(context).isNewTab()) {
            // Names and ids are paired by position, so the id array needs at least as many entries
            // as the name array.
            List<String> names = Arrays.asList(context.getApplicationContext().getResources().getStringArray(R.array.subject_channel_name));
            List<String> ids = Arrays.asList(context.getApplicationContext().getResources().getStringArray(R.array.subject_chanel_id));
            // All inserts share one transaction; failed inserts are caught inside insertNewTab, so
            // the transaction is still committed.
            mDb.beginTransaction();
            //批量插入设置为同一个tranaction
            for (int i = 0; i < names.size(); i++) {
                SubjectTabs entity = new SubjectTabs();
                entity.setSubjectTabId(ids.get(i));
                entity.setSubjectTabName(names.get(i));
                // With 8 names, tabs 0 to 4 are selected and tabs 5 to 7 are not; only tab 0 is
                // fixed, and each index equals its position.
                entity.setSubjectChannelSelect(i <= 4);  //the first 5 tabs are selected
                entity.setSubjectChannelIndex(i);
                entity.setSubjectChannelFixed(i == 0);
                // Only the last insert's result is kept; with an empty name array it stays false,
                // so seeding runs again on the next call.
                initTab = insertNewTab(entity);
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();

            MyConfig.getInstance(context).setNewTab(initTab);
        }
        return initTab;
    }

    //插入指定tab
    private boolean insertNewTab(SubjectTabs entity) {
        ContentValues value = new ContentValues();
        value.put("SubjectTabId", entity.getSubjectTabId());
        value.put("SubjectTabName", entity.getSubjectTabName());
        // Booleans are stored as 1 or 0, which queryNewTabs compares against the string "1".
        value.put("subjectChannelSelect", entity.isSubjectChannelSelect() ? 1 : 0);
        value.put("subjectChannelFixed", entity.getSubjectChannelFixed() ? 1 : 0);
        value.put("subjectChannelIndex", entity.getSubjectChannelIndex());
        boolean result = false;
        try {
            // insertOrThrow throws on a constraint violation, such as an existing tab id, and that
            // case returns false.
            mDb.insertOrThrow("db_subject", null, value);
            result = true;
        } catch (Exception e) {
            //which tab id _ is existed
        }
        return result;
    }


    //加载页面时候查询数据 根据选择与否获取数据
    public List<SubjectTabs> queryNewTabs(boolean selected) {
        List<SubjectTabs> tabs = null;
        String sql = "select * from db_subject  where subjectChannelSelect = ?"; //?不能添加单引号
        // The flag is bound as "1" or "0" to match the stored 1/0 values.
        Cursor c = mDb.rawQuery(sql, new String[]{selected ? "1" : "0"});
        if (c == null) {
            throw new RuntimeException("Can't get proper result for ");
        }
        // No matching rows gives an empty list, not null.
        tabs = new ArrayList<SubjectTabs>();
        while (c.moveToNext()) {
            SubjectTabs item = new SubjectTabs();
            item.setSubjectTabId(c.getString(c.getColumnIndex("SubjectTabId")));
            item.setSubjectTabName(c.getString(c.getColumnIndex("SubjectTabName")));
            item.setSubjectChannelSelect(c.getString(c.getColumnIndex("subjectChannelSelect")).equals("1"));
            item.setSubjectChannelIndex(Integer.parseInt(c.getString(c.getColumnIndex("subjectChannelIndex"))));
            item.setSubjectChannelFixed(c.getString(c.getColumnIndex("subjectChannelFixed")).equals("1"));
            tabs.add(item);
        }
        // The order comes from SubjectTabs' own compareTo.
        Collections.sort(tabs);  //正序排序
        if (!c.isClosed()) {
            c.close();
        }
        return tabs;
    }

    //更新数据
    public int updateNewTab(SubjectTabs entity, boolean isselect) {
        ContentValues value = new ContentValues();
        value.put("SubjectTabName", entity.getSubjectTabName());
        // Replaces the name and the selection flag of the row with this tab's id; it returns the
        // number of rows changed, 0 if the id is absent.
        value.put("subjectChannelSelect", isselect ? "1" : "0");
        return mDb.update("db_subject", value, "SubjectTabId = ?", new String[]{entity.getSubjectTabId()});
    }


    public int updateNewTab(SubjectTabs entity, int index) {
        ContentValues value = new ContentValues();
        // Changes only the position and leaves the name and selection untouched.
        value.put("subjectChannelIndex", index);
        return mDb.update("db_subject", value, "SubjectTabId = ?", new String[]{entity.getSubjectTabId()});
    }


    public boolean updateNewTab(SubjectTabs entity1, SubjectTabs entity2) {
        Log.d(TAG, "updateNewTab: tab1->"+entity1.getSubjectTabName()+" "+entity1.getSubjectChannelIndex() + "  tab2->"+entity2.getSubjectTabName()+" "+entity2.getSubjectChannelIndex());
        int result = 0;
        mDb.beginTransaction();
        ContentValues value2 = new ContentValues();
        value2.put("subjectChannelIndex", entity2.getSubjectChannelIndex());
        ContentValues value1 = new ContentValues();
        value1.put("subjectChannelIndex", entity1.getSubjectChannelIndex());
        // Each row receives the other tab's index: tab A at 2 and tab B at 5 become A at 5 and B
        // at 2. The entity objects are not changed, so the later log shows the old indices.
        result += mDb.update("db_subject", value2, "SubjectTabId = ?", new String[]{entity1.getSubjectTabId()});
        result += mDb.update("db_subject", value1, "SubjectTabId = ?", new String[]{entity2.getSubjectTabId()});
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
        // Succeeds only when both updates changed rows; the transaction is committed either way.
        if(result >= 2){
            Log.d(TAG, "updateNewTab: tab1->"+entity1.getSubjectTabName()+" "+entity1.getSubjectChannelIndex() + "  tab2->"+entity2.getSubjectTabName()+" "+entity2.getSubjectChannelIndex());
            return true;
        }else {
            return false;
        }

    }

    //close DB
    public void DBClose() {
        // The database is closed before the helper; the object cannot be used after this call.
        mDb.close();
        dbHelper.close();
    }

}
