package br.com.sellevik.base.business

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import org.json.JSONObject

/**
 * Abstract class acting like the root of the business model.
 *
 * Subclasses must provide a repository to operate on.
 */
abstract class BaseBusiness {
    /**
     * The setter is private, so URL always stays EndpointCons.BASE.URL. Companion members are not
     * overridden by subclasses: the online methods below always use this URL, so a subclass with
     * its own endpoint has to override each of them.
     */
    companion object {
        var URL = EndpointCons.BASE.URL
            private set
    }

    /**
     * Every method delegates to this repository, which the subclass supplies. The local operations
     * use no URL.
     */
    abstract var repo: BaseRepository

    /**
     * Function to get a specific object list by id
     *
     * @param id Calling object's id
     * @return Calling object's (and related entities) list
     */
    open fun get(id: Int): List<*>
        = repo.get(id)

    /**
     * Function to get a specific object list
     *
     * @param parameters Calling hashmap parameters
     * @return Calling object's (and related entities) list
     */
    open fun getList(parameters: HashMap<String, *>): List<*>
            = repo.getList(parameters)

    /**
     * Function to delete objects from database
     *
     * @param ids List of ids to be deleted
     * @param online Passed on to the repository's deletion
     */
    open fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    /**
     * Function to insert in the database
     *
     * @param data Entity to be inserted
     */
    open fun insert(data: Any?) {
        repo.insert(data)
    }

    /**
     * Function to update in the database
     *
     * @param data Full entity
     * @param id Entity id
     */
    open fun update(data: Any?, id: Int) {
        repo.update(data, id)
    }

    /**
     * Function to get an id from the specific calling type from the global database
     *
     * @param idOnline Distant database identityID
     * @return Calling initial variable entity type, null if the response is empty
     */
    @Throws(IOException::class)
    open fun getOnline(idOnline: String): Any? {
        val extraParams = HashMap<String, String>()
        val parameters = FullParameters(URL, OperationMethod.GET, extraParams)
        val objAttached = repo.getOnline(parameters, idOnline)
        // An empty JSON object or array has length 2
        if (objAttached.jsonResponse.length == 2) return null
        // With Any as the target, Gson builds maps, lists, strings, Double numbers and booleans
        // rather than a typed entity.
        val listAttachedType = object : TypeToken<Any>() {}.type

        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }

    /**
     * Function to get a list from the specific calling type from the global database
     *
     * @param map Calling type extra parameters, if any
     * @return Calling type element list
     */
    open fun getListOnline(map: HashMap<String, String>): List<*>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val objAttached = repo.getListOnline(parameters)
        val listAttachedType = object : TypeToken<List<Any>>() {}.type

        // Gson returns null for an empty body, so the result is nullable.
        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }

    /**
     * Function to insert a specific calling type in the global database
     *
     * @param data JSONObj element to be inserted
     * @return Calling inserted element
     */
    @Throws(IOException::class)
    open fun insertOnline(data: JSONObject): Any? {
        val parameters = FullParameters(URL, OperationMethod.POST)
        val objAttached = repo.insertOnline(parameters, data)
        val listAttachedType = object : TypeToken<Any>() {}.type

        // The value returned is what the server sent back, not the data passed in.
        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }

    /**
     * Function to update a specific calling type in the global database
     *
     * @param data JSONObj of the updated element
     * @param id Global database identification
     * @return Calling updated element
     */
    @Throws(IOException::class)
    open fun updateOnline(data: JSONObject, id: String): Any? {
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val objAttached = repo.updateOnline(parameters, data, id)
        val listAttachedType = object : TypeToken<Any>() {}.type

        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }

    /**
     * Function to delete a specific calling type from the global database
     *
     * @param id Global database identification
     * @return Calling deleted element
     */
    @Throws(IOException::class)
    open fun deleteOnline(id: String): Any? {
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val objAttached = repo.deleteOnline(parameters, id)
        val listAttachedType = object : TypeToken<Any>() {}.type

        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }
}
