/*
 * Keeps checklists, their items, app settings and per-item checked flags in a local SQLite
 * database, reached through one shared SQLiteOpenHelper. getInstance lazily builds that helper on
 * the application context. When the database is first created or upgraded, onCreate or onUpgrade
 * builds the four tables and seeds them through initializeDB. Read methods turn cursor rows into
 * Checklist and ChecklistItem objects, write methods run parameterized statements, and the two
 * batch reload methods replace a whole table from a list. The query and update methods wrap their
 * SQL in try/catch and only log failures, so callers get an empty list, an empty string or
 * unchanged data rather than an exception.
 */
package com.weldalia.checklists.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.weldalia.checklists.entities.Checklist
import com.weldalia.checklists.entities.ChecklistItem
import java.sql.SQLException


/**
 * The constructor is private, so getInstance is the only way to obtain a helper and the process
 * keeps just one.
 */
class ChecklistsRepository private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Holds the application context passed in by getInstance, so keeping it does not retain an
     * activity.
     */
    var context: Context = context

    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "checklists.db"
        @Volatile
        private var INSTANCE: ChecklistsRepository? = null

        /**
         * Double-checked locking: an existing instance is returned without locking, and the null
         * check is repeated inside synchronized so two threads racing past the first check still
         * create only one helper; contexts from later callers are ignored.
         */
        fun getInstance(context: Context): ChecklistsRepository {
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: ChecklistsRepository(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Runs only when the database file does not exist yet. Of the four tables only checkedItems
     * has a key, the composite (checklistId, itemNumber) that the upsert in updateChecked
     * conflicts on.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE checklists (checklistId NUMERIC, checklist_name TEXT);")
        db.execSQL("CREATE TABLE checklist_items (checklistId NUMERIC, itemNumber NUMERIC, itemText TEXT);")
        db.execSQL("CREATE TABLE settings(param TEXT,value TEXT);")
        db.execSQL("create table if not exists checkedItems(checklistId NUMERIC, itemNumber NUMERIC, checkedIndicator NUMERIC,PRIMARY KEY (checklistId, itemNumber));")

        // A seeding failure is only printed, so the empty tables remain and the database still
        // opens.
        try{
            initializeDB(db)
        } catch(exException:Exception){
            exException.printStackTrace()
        }
    }

    /**
     * Drops and rebuilds all four tables, so every stored checklist, item, setting and checked
     * flag is lost on a version change before the seed data is inserted again.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("drop table  if exists checklists;")
        db.execSQL("CREATE TABLE checklists (checklistId NUMERIC, checklist_name TEXT);")
        db.execSQL("drop table if exists checklist_items;")
        db.execSQL("CREATE TABLE checklist_items (checklistId NUMERIC, itemNumber NUMERIC, itemText TEXT);")
        db.execSQL("drop table if exists settings;")
        db.execSQL("CREATE TABLE settings(param TEXT,value TEXT);")
        db.execSQL("drop table if exists checkedItems")
        db.execSQL("create table checkedItems(checklistId NUMERIC, itemNumber NUMERIC, checkedIndicator NUMERIC,PRIMARY KEY (checklistId, itemNumber));")
        try{
            initializeDB(db)
        } catch(exException:Exception){
            exException.printStackTrace()
        }
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; here the
     * version is set back and the data is kept.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.version = DATABASE_VERSION
    }

    @Throws(SQLException::class)
    fun initializeDB(db: SQLiteDatabase) {
        // Clearing first keeps a rerun from duplicating rows; checkedItems is not cleared, so
        // flags stored under a (checklistId, itemNumber) pair reapply to the reseeded item with
        // that pair.
        db.execSQL("delete from settings where true")
        db.execSQL("delete from checklist_items where true")
        db.execSQL("delete from checklists where true")
        // Every settings row is created here, and setParameterValue only updates existing rows, so
        // a parameter not listed here can never be stored.
        db.execSQL("INSERT INTO settings (param,value) VALUES\n" +
                "\t ('prefUsername',''),\n" +
                "\t ('prefEmailAddress',''),\n" +
                "\t ('prefUserPassword',''),\n" +
                "\t ('prefChecklistsAPI','https://www.checklists-api.example/api/checklists'),\n" +
                "\t ('prefChecklistItemsAPI','https://www.checklists-api.example/api/checklist_items');")
        db.execSQL("INSERT INTO checklists (checklistId,checklist_name) VALUES\n" +
                "\t (1,'Shopping'),\n" +
                "\t (2,'Payments'),\n" +
                "\t (3,'Reminder'),\n" +
                "\t (4,'Leaving home');")
        // Item numbers restart at 1 within each checklist here, so an item is identified by the
        // pair (checklistId, itemNumber), the pair the update, delete and checkedItems statements
        // match on.
        db.execSQL("INSERT INTO checklist_items (checklistId,itemNumber,itemText) VALUES\n" +
                "\t (2,1,'Pay utility bills'),\n" +
                "\t (2,2,'Visa cards'),\n" +
                "\t (3,1,'Pay bills'),\n" +
                "\t (3,2,'Go shopping'),\n" +
                "\t (3,3,'Pick up kids'),\n" +
                "\t (3,4,'Do payments'),\n" +
                "\t (4,1,'Keys'),\n" +
                "\t (4,2,'Wallet'),\n" +
                "\t (4,3,'Shopping bags'),\n" +
                "\t (1,1,'Apples');")
        db.execSQL("INSERT INTO checklist_items (checklistId,itemNumber,itemText) VALUES\n" +
                "\t (1,2,'Bananas'),\n" +
                "\t (1,3,'Tissues'),\n" +
                "\t (1,4,'Oranges'),\n" +
                "\t (1,5,'Mangoes'),\n" +
                "\t (1,6,'Tangerines'),\n" +
                "\t (1,8,'Cucumbers');\n")
    }

    /**
     * Returns an empty string when the parameter has no row, or when the stored value is NULL.
     */
    fun getParameterValue(parameter:String):String{
        var db = this.writableDatabase
        var value:String? = ""
        var query = "select value from settings where param=?"
        try{
            var cursor = db.rawQuery(query,arrayOf(parameter))
            // Only the first matching row is read; settings has no key on param, so any later
            // duplicates are ignored.
            if (cursor.moveToFirst()) value = cursor.getString(cursor.getColumnIndexOrThrow("value"))
            cursor.close()

        } catch(exException:Exception){
            exException.printStackTrace()
        }
        return value.orEmpty()
    }

    /**
     * Runs an UPDATE only: with no matching row nothing changes and no error is raised. A null
     * parameter binds as NULL, and param = NULL matches no row.
     */
    fun setParameterValue(parameter:String?,value:String){

        var db = this.writableDatabase
        try{
            db.execSQL("update settings set value =? where param =?;", arrayOf(value, parameter))
        } catch(exException:Exception){
            exException.printStackTrace()
        }
    }

    fun getChecklistItems(checklistId:String) : List<ChecklistItem> {
        // The left join keeps items that were never checked, and coalesce turns their missing flag
        // into 0.
        var query = "select ci.checklistId, ci.itemNumber, ci.itemText,coalesce(ci2.checkedIndicator,0)  from checklist_items ci\n" +
                "left join checkedItems ci2 on ci.checklistId =ci2.checklistId and ci.itemNumber =ci2.itemNumber \n" +
                "where ci.checklistId = ?"
        // Sorts by the third column, itemText, not by itemNumber; for seed checklist 4 the order
        // is Keys, Shopping bags, Wallet.
        query = "$query order by 3"
        var checklistItems = mutableListOf<ChecklistItem>()
        var db = this.readableDatabase
        try{
            var cursor = db.rawQuery(query,arrayOf(checklistId))

            while (cursor.moveToNext()) {
                var itemNumber: Int = cursor.getInt(1)
                var itemText: String = cursor.getString(2)
                val itemChecklistId: String = cursor.getString(0)
                // getString returns the NUMERIC flag as text, so an item that was never checked
                // yields "0".
                val checkedIndicator: String = cursor.getString(3)
                checklistItems.add(ChecklistItem(itemNumber, itemText, itemChecklistId,checkedIndicator))
            }
            cursor.close()
        } catch(exException:Exception){
            exException.printStackTrace()
        }
        return checklistItems
    }

    fun getChecklists() : List<Checklist> {
        // Ordered by name, so ids come back out of order; the seed data gives Leaving home (4),
        // Payments (2), Reminder (3), Shopping (1).
        var query = "select checklistId,checklist_name from checklists order by 2"
        var checklists = mutableListOf<Checklist>()
        var db = this.readableDatabase
        try{
            var cursor = db.rawQuery(query,null)
            while (cursor.moveToNext()) {
                var checklistId: Int = cursor.getInt(0)
                var checklistName: String = cursor.getString(1)
                checklists.add(Checklist(checklistId, checklistName))
            }
            cursor.close()
        } catch(exException:Exception){
            exException.printStackTrace()
        }

        return checklists
    }

    fun updateChecked(checklistId:String?,itemListId:String?,checked:String?) {
        var sqlStatement="create table if not exists checkedItems(checklistId NUMERIC, itemNumber NUMERIC, checkedIndicator NUMERIC,PRIMARY KEY (checklistId, itemNumber));"
        var db = this.writableDatabase
        try {
            // Makes sure checkedItems exists before the upsert; a failure here is only logged and
            // the upsert is still attempted.
            try {
                db.execSQL(
                    "create table if not exists checkedItems(checklistId NUMERIC, itemNumber NUMERIC, checkedIndicator NUMERIC,PRIMARY KEY (checklistId, itemNumber));"
                )
            } catch(createException:Exception){
                Log.i("updateChecked", "Failed to create checkedItems $sqlStatement "+createException.message.toString())
            }
            // Upsert: a new (checklistId, itemNumber) pair inserts a row, while a pair that
            // already exists hits the primary key conflict and only overwrites checkedIndicator
            // with the value from the rejected row (excluded).
            sqlStatement = "insert into checkedItems values(?,?,?) on conflict(checklistId,itemNumber) do update set checkedIndicator=excluded.checkedIndicator;"
            db.execSQL(sqlStatement, arrayOf<Any?>(checklistId, itemListId, checked))
            Log.i("updateChecked", "successfully updated the checklist item ")
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("updateChecked", "Failed "+exException.message.toString()+" "+sqlStatement)
        }
    }

    fun batchReloadChecklists(checklists: List<Checklist>) {
        var db = this.writableDatabase
        try {
            // This delete runs before the transaction and commits on its own; only checklists is
            // touched, not items or checked flags.
            db.execSQL("delete from checklists where true")
            val query = "insert into checklists(checklistId,checklist_name) values(?,?)"
            // The inserts are committed together only if every one succeeds and
            // setTransactionSuccessful is reached; otherwise endTransaction in the finally block
            // rolls them back.
            db.beginTransaction()
            try {
                for (checklist in checklists) {
                    db.execSQL(query, arrayOf<Any?>(checklist.id, checklist.checklistName))
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("batchReloadChecklists", exException.toString())
        }
    }

    fun updateChecklist(checklistId: String?, checklistName: String) {
        var db = this.writableDatabase
        try {
            // Matches by id; an id with no row updates nothing and the success message is still
            // logged.
            db.execSQL("update checklists set checklist_name=? where checklistId=?", arrayOf<Any?>(checklistName, checklistId))
            Log.i("updateChecklist", "successfully updated the checklist name ")
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("updateChecklist", exException.message!!)
        }
    }
    //insert a checklist to checklists table
    fun insertChecklist(checklistName: String){
        var db = this.writableDatabase
        try{
            // The new id is one more than the current maximum over all checklists; with seed ids 1
            // to 4 the next checklist gets 5.
            var currentMaxValueQuery ="select max(checklistId) from checklists"
            var cursor = db.rawQuery(currentMaxValueQuery,null)
            var nextAvailablechecklistId = 0
            while (cursor.moveToNext()) {
                nextAvailablechecklistId= cursor.getInt(0)
            }
            cursor.close()
            nextAvailablechecklistId +=1
            db.execSQL("insert into checklists(checklistId,checklist_name) values(?,?)", arrayOf<Any?>(nextAvailablechecklistId, checklistName))
            Log.i("insertChecklist", "New checklist has been added")
        } catch(exException:Exception) {
            exException.printStackTrace()
            Log.i("insertChecklist", exException.message!!)
        }
    }

    //delete a checklist from a checklists and items table
    fun deleteChecklist(checklistId: String) {
        var db = this.writableDatabase
        try {
            // Removes the checklist row and then its items in two separate statements without a
            // transaction; rows in checkedItems for that id stay in place.
            db.execSQL("delete from checklists where checklistId=?", arrayOf<Any?>(checklistId))
            Log.i("deleteChecklist", "successfully deleted the checklist ")
            db.execSQL("delete from checklist_items where checklistId=?", arrayOf<Any?>(checklistId))
            Log.i("deleteChecklist", "successfully deleted the checklist items ")
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("deleteChecklist", exException.message!!)
        }
    }

    fun updateChecklistItem(checklistId: String?,checklistItemId: String?, checklistItemName:String) {
        var db = this.writableDatabase
        try {
            // Renames one item, matched by the pair (checklistId, itemNumber).
            db.execSQL("update checklist_items set itemText=? where checklistId=? and itemNumber =?", arrayOf<Any?>(checklistItemName, checklistId, checklistItemId))
            Log.i("updateChecklistItem", "successfully updated the checklist item ")
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("updateChecklistItem", exException.message!!)
        }
    }

    fun deleteChecklistItem(checklistId: String,checklistItemId: String?) {
        var db = this.writableDatabase
        try {
            // Removes one item by its (checklistId, itemNumber) pair; its checkedItems row is not
            // removed.
            db.execSQL("delete from checklist_items where checklistId=? and itemNumber =?", arrayOf<Any?>(checklistId, checklistItemId))
            Log.i("deleteChecklistItem", "successfully deleted checklist item $checklistItemId")
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.i("deleteChecklistItem", exException.message!!)
        }
    }

    //insert a checklist item to checklist_items table
    fun insertChecklistItem(checklistId: String,checklistItemName:String){
        var db = this.writableDatabase
        try{
            // The maximum is taken over every checklist, not just checklistId, so the new number
            // is unique across the table; with the seed data the max is 8 (Cucumbers), so the next
            // item gets 9 whichever checklist it joins.
            var currentMaxValueQuery ="select max(itemNumber) from checklist_items"
            var cursor = db.rawQuery(currentMaxValueQuery,null)
            var nextAvailableItemNumber = 0
            while (cursor.moveToNext()) {
                nextAvailableItemNumber= cursor.getInt(0)
            }
            cursor.close()
            nextAvailableItemNumber +=1
            db.execSQL("insert into checklist_items(checklistId,itemNumber,itemText) values(?,?,?)", arrayOf<Any?>(checklistId, nextAvailableItemNumber, checklistItemName))
            Log.i("insertChecklistItem", "successfully inserted the checklist item ")
        } catch(exException:Exception) {
            exException.printStackTrace()
            Log.e("insertChecklistItem", exException.message!!)
        }
    }

    fun batchReloadChecklistItems(checklistItems: List<ChecklistItem>) {
        var db = this.writableDatabase
        try {
            // As in batchReloadChecklists, this delete commits before the transaction, and only
            // checklistId, itemNumber and itemText are written back, so checked flags in
            // checkedItems are left untouched.
            db.execSQL("delete from checklist_items where true")
            val query = "insert into checklist_items(checklistId,itemNumber,itemText) values(?,?,?)"
            db.beginTransaction()
            try {
                for (checklistitem in checklistItems) {
                    val itemText = checklistitem.itemText
                    val itemNumber = checklistitem.itemNumber
                    val checklistId = checklistitem.checklistId
                    db.execSQL(query, arrayOf<Any?>(checklistId, itemNumber, itemText))
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (exException: Exception) {
            exException.printStackTrace()
            Log.e("batchReloadChecklistItems", exException.toString())
        }
    }
}
