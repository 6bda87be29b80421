// Stand-in for anko-sqlite's row parsing (org.jetbrains.anko:anko-sqlite), which no registry serves here: parseList
// over a Cursor, and classParser, which builds an entity from each row by column position.
package org.jetbrains.anko.db

import android.database.Cursor
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/** Each row as SQLite gives it (null, Long, Double, String or ByteArray per cell), through [parser]. */
fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val rows = ArrayList<T>(count)
    while (moveToNext()) {
        rows.add(parser.parseRow(Array(columnCount) { i ->
            when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        }))
    }
    return rows
}

inline fun <reified T : Any> classParser(): RowParser<T> = ClassParser(T::class.java)

/**
 * Calls the one public constructor of [clazz] whose parameters are all primitives, boxed primitives or String, with
 * the row's columns in order: the table's columns must follow the constructor's parameters.
 */
class ClassParser<T>(private val clazz: Class<T>) : RowParser<T> {
    private val constructor: Constructor<*> = clazz.declaredConstructors.filter { c ->
        Modifier.isPublic(c.modifiers) && !c.isVarArgs && c.parameterTypes.isNotEmpty() &&
            c.parameterTypes.all { it.isPrimitive || it in BOXED || it == String::class.java }
    }.singleOrNull() ?: throw IllegalArgumentException("${clazz.name} needs exactly one constructor of primitives and Strings")

    override fun parseRow(columns: Array<Any?>): T {
        val types = constructor.parameterTypes
        require(columns.size == types.size) { "${clazz.name}: ${columns.size} columns for ${types.size} parameters" }
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*Array(types.size) { convert(columns[it], types[it], it) }) as T
    }

    private fun convert(value: Any?, type: Class<*>, index: Int): Any? = when {
        value == null -> if (type.isPrimitive) fail(value, type, index) else null
        type == String::class.java -> value as? String ?: fail(value, type, index)
        value !is Number -> fail(value, type, index)
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> value.toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> value.toLong()
        type == Short::class.javaPrimitiveType || type == Short::class.javaObjectType -> value.toShort()
        type == Byte::class.javaPrimitiveType || type == Byte::class.javaObjectType -> value.toByte()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> value.toDouble()
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> value.toFloat()
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value.toLong() != 0L
        else -> fail(value, type, index)
    }

    private fun fail(value: Any?, type: Class<*>, index: Int): Nothing =
        throw IllegalArgumentException("${clazz.name}: column $index value $value (${value?.javaClass?.name}) can't be read as ${type.name}")

    private companion object {
        val BOXED = setOf(Int::class.javaObjectType, Long::class.javaObjectType, Short::class.javaObjectType,
            Byte::class.javaObjectType, Double::class.javaObjectType, Float::class.javaObjectType,
            Boolean::class.javaObjectType)
    }
}
