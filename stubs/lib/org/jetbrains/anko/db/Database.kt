// Stand-in for anko-sqlite's SQL helpers (org.jetbrains.anko:anko-sqlite), which no registry serves here: column types,
// createTable/dropTable, insert/update/delete/select on SQLiteDatabase. Values written into "{name}" placeholders are
// bound as selection arguments, never pasted into the SQL text.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class SqlType(val definition: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$definition ${m.modifier}")
}

class SqlTypeModifier(val modifier: String)

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")
val UNIQUE = SqlTypeModifier("UNIQUE")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL("CREATE TABLE $ifNot`$tableName` (${columns.joinToString { "`${it.first}` ${it.second.definition}" }})")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")
}

/** Returns the new row id, -1 on failure (as SQLiteDatabase.insert). */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, contentValues(values))

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) = UpdateQueryBuilder(this, tableName, values)

/** Deletes the rows matching [whereClause], whose "{name}" placeholders take the values of [args]. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (where, bound) = bindPlaceholders(whereClause, args)
    return delete(tableName, where.ifEmpty { null }, bound)
}

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

class UpdateQueryBuilder(private val db: SQLiteDatabase, private val table: String, private val values: Array<out Pair<String, Any?>>) {
    private var where: String? = null
    private var whereValues: Array<String>? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        val (sql, bound) = bindPlaceholders(select, args)
        where = sql
        whereValues = bound
        return this
    }

    /** Returns the number of rows changed. */
    fun exec(): Int = db.update(table, contentValues(values), where, whereValues)
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String) {
    private var where: String? = null
    private var whereValues: Array<String>? = null
    private val order = mutableListOf<String>()

    fun whereArgs(select: String): SelectQueryBuilder {
        where = select
        return this
    }

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val (sql, bound) = bindPlaceholders(select, args)
        where = sql
        whereValues = bound
        return this
    }

    fun orderBy(value: String): SelectQueryBuilder {
        order.add(value)
        return this
    }

    /** Runs SELECT * and hands the cursor to [f], closing it afterwards. */
    fun <T> exec(f: Cursor.() -> T): T =
        db.query(table, null, where, whereValues, null, null, order.joinToString().ifEmpty { null }).use { it.f() }
}

private fun contentValues(values: Array<out Pair<String, Any?>>) = ContentValues().apply {
    values.forEach { (column, value) ->
        when (value) {
            null -> putNull(column)
            is Int -> put(column, value)
            is Long -> put(column, value)
            is Double -> put(column, value)
            is Float -> put(column, value)
            is Boolean -> put(column, value)
            is ByteArray -> put(column, value)
            else -> put(column, value.toString())
        }
    }
}

/** Turns each "{name}" into "?" and returns the SQL with the matching values, in order of appearance. */
private fun bindPlaceholders(sql: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val byName = args.toMap()
    val bound = mutableListOf<String>()
    val text = Regex("\\{(\\w+)\\}").replace(sql) {
        bound.add((byName[it.groupValues[1]] ?: throw IllegalArgumentException("No value for ${it.value} in: $sql")).toString())
        "?"
    }
    return text to bound.toTypedArray()
}
