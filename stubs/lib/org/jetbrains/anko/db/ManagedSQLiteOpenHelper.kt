// Stand-in for anko-sqlite's ManagedSQLiteOpenHelper (org.jetbrains.anko:anko-sqlite), which no registry serves here:
// an SQLiteOpenHelper whose use { } runs a block on the writable database, closing it when no block is running.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(ctx, name, factory, version) {

    /** Blocks running now (use may nest); the database is closed when it falls back to 0. */
    private var running = 0

    @Synchronized
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        running++
        try {
            return writableDatabase.f()
        } finally {
            if (--running == 0) close()
        }
    }
}
