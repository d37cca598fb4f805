/*
 * Holds one SQLiteDatabase handle for the whole process; reading database before init runs throws,
 * since it is lateinit.
 */
package br.com.ixnorio.igreja.database.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * The app's local SQLite database, opened (and created the first time) once by IgrejaApplication.
 */
object LocalDB {
    lateinit var database: SQLiteDatabase
        private set

    fun init(context: Context) {
        // A second call would open the file again and replace the handle.
        database = context.openOrCreateDatabase("igreja.db", Context.MODE_PRIVATE, null)
    }
}
