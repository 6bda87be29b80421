package br.com.sellevik.base.business

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.PersoRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import org.json.JSONObject

/**
 * Class representing business rules of personagem.
 *
 * Inherits from [BaseBusiness][br.com.sellevik.base.business.BaseBusiness]
 */
class PersoBusiness(context: Context) : BaseBusiness(), IBaseBusiness {
    /**
     * This URL hides BaseBusiness.URL only inside this class. The inherited online methods would
     * still use the base URL, so every online call is overridden here to reach
     * EndpointCons.BASE.PERSONAGEM.
     */
    companion object {
        var URL = EndpointCons.BASE.PERSONAGEM
            private set
    }

    /**
     * It is built from the constructor context. The local calls below and the inherited insert
     * and update all go through it.
     */
    override var repo: BaseRepository = PersoRepository.getInstance(context)

    /**
     * These satisfy IBaseBusiness with Any? arguments and return the Unit from BaseBusiness's insert
     * and update. A caller with a statically typed PersoEntity argument gets the typed overloads
     * below instead.
     */
    override fun insert(data: Any?) = super.insert(data)

    override fun update(data: Any?, id: Int) = super.update(data, id)

    /**
     * Gets a personagem from repository
     *
     * @param id Personagem's id (local)
     * @return List of personagem entities
     */
    override fun get(id: Int): List<PersoEntity>
            = repo.get(id) as List<PersoEntity>

    /**
     * Gets a personagem's list from repository
     *
     * @return Personagem's list matching the parameters
     */
    override fun getList(parameters: HashMap<String, *>): List<PersoEntity>
            = repo.getList(parameters) as List<PersoEntity>

    /**
     * Deletes one or more personagens on database
     *
     * @param ids List of ids to be deleted
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        // Calling delete through IBaseBusiness without online sends false.
        repo.delete(ids, online)
    }

    /**
     * Inserts a new personagem
     *
     * @param data Complete personagem entity (except id)
     */
    fun insert(data: PersoEntity) {
        repo.insert(data)
    }

    /**
     * Updates a personagem
     *
     * @param data Complete personagem entity
     * @param id Personagem's id
     */
    fun update(data: PersoEntity, id: Int) {
        repo.update(data, id)
    }

    /**
     * Retrieves a specific personagem from database, global data structure
     *
     * @param idOnline Database identification
     * @return Complete personagem or null if the response is empty
     */
    @Throws(IOException::class)
    override fun getOnline(idOnline: String): PersoEntity? {
        val extraParams = HashMap<String, String>()
        val parameters = FullParameters(URL, OperationMethod.GET, extraParams)
        val objAttached = repo.getOnline(parameters, idOnline)
        // An empty JSON object or array has length 2
        if (objAttached.jsonResponse.length == 2) return null
        val attachedType = object : TypeToken<PersoEntity>() {}.type

        // A non-empty body that does not fit PersoEntity makes Gson throw JsonSyntaxException
        // instead of returning null.
        return Gson().fromJson(objAttached.jsonResponse, attachedType)
    }

    /**
     * Retrieves all personagens from database, global data structure
     *
     * @param map Filters and pagination
     * @return List of complete personagens
     */
    override fun getListOnline(map: HashMap<String, String>): List<PersoEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val objAttached = repo.getListOnline(parameters)
        val listAttachedType = object : TypeToken<List<PersoEntity>>() {}.type

        // An empty body makes Gson return null, so the list is nullable.
        return Gson().fromJson(objAttached.jsonResponse, listAttachedType)
    }

    /**
     * Inserts a personagem on database, global data structure
     *
     * @param data Complete personagem (except id)
     * @return Inserted personagem
     */
    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): PersoEntity? {
        val parameters = FullParameters(URL, OperationMethod.POST)
        val objAttached = repo.insertOnline(parameters, data)
        val attachedType = object : TypeToken<PersoEntity>() {}.type

        // The entity returned is the one the server sends back, so fields the server assigns come
        // from the response, not from data.
        return Gson().fromJson(objAttached.jsonResponse, attachedType)
    }

    /**
     * Updates a specific personagem on database, global data structure
     *
     * @param data Complete personagem
     * @param id Database identification
     * @return Updated personagem
     */
    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): PersoEntity? {
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val objAttached = repo.updateOnline(parameters, data, id)
        val attachedType = object : TypeToken<PersoEntity>() {}.type

        return Gson().fromJson(objAttached.jsonResponse, attachedType)
    }

    /**
     * Deletes a personagem from database, global data structure
     *
     * @param id Database identification
     * @return Deleted personagem
     */
    @Throws(IOException::class)
    override fun deleteOnline(id: String): PersoEntity? {
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val objAttached = repo.deleteOnline(parameters, id)
        val attachedType = object : TypeToken<PersoEntity>() {}.type

        return Gson().fromJson(objAttached.jsonResponse, attachedType)
    }
}
