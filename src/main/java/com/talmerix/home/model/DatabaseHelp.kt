/*
 * Lazily created singleton helper for home.db at version 1; it creates its one table,
 * cache_file_info, with raw SQL.
 */
package com.talmerix.home.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource

class DatabaseHelp private constructor(context: Context) :
    OrmLiteSqliteOpenHelper(context, "home.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        // autoincrement makes SQLite record the highest id used so far in sqlite_sequence.
        db.execSQL("create table cache_file_info (id integer primary key autoincrement, path text)")
    }

    override fun onUpgrade(db: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var help: DatabaseHelp? = null

        /**
         * Synchronized so that concurrent first calls build only one instance; context must be
         * non-null only on that first call.
         */
        @Synchronized
        fun getHelp(context: Context?): DatabaseHelp =
            help ?: DatabaseHelp(context!!.applicationContext).also { help = it }
    }
}
