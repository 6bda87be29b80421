/*
 * Declares local get, list, delete, insert and update calls plus online counterparts that take
 * JSON and may throw IOException.
 */
package br.com.sellevik.base.business

import org.json.JSONObject

import java.io.IOException

interface IBaseBusiness {
    fun get(id: Int): List<*>

    /**
     * Defaults to an empty map, so callers may omit filters.
     */
    fun getList(parameters: HashMap<String, *> = HashMap<String, Any>()): List<*>

    /**
     * Omitting online gives false.
     */
    fun delete(ids: List<Int>, online: Boolean = false)

    /**
     * Any? lets PersoBusiness's override return Unit.
     */
    fun insert(data: Any?): Any?

    fun update(data: Any?, id: Int): Any?

    @Throws(IOException::class)
    fun getOnline(idOnline: String): Any?

    fun getListOnline(map: HashMap<String, String> = HashMap()): List<*>?

    @Throws(IOException::class)
    fun insertOnline(data: JSONObject): Any?

    @Throws(IOException::class)
    fun updateOnline(data: JSONObject, id: String): Any?

    @Throws(IOException::class)
    fun deleteOnline(id: String): Any?
}
