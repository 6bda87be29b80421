/*
 * Offers the same local and online operations as the character business, but for
 * class-characteristic records, through Dnd5PersoClasseCaractRepository and its own endpoint.
 * Local calls forward to the repository and cast the results. Online calls build FullParameters
 * from URL and an HTTP method, then parse the JSON body with Gson. Only getOnline turns a
 * two-character body into null, and the other online methods pass every body to Gson as it is.
 */
package br.com.sellevik.dnd5.business

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity
import br.com.sellevik.dnd5.repository.Dnd5PersoClasseCaractRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import org.json.JSONObject

class Dnd5PersoClasseCaractBusiness(context: Context): Dnd5BaseBusiness(), IDnd5BaseBusiness {
    /**
     * Assigned at construction from the given context, and every method relies on it.
     */
    override var repo: BaseRepository = Dnd5PersoClasseCaractRepository.getInstance(context)

    fun insert(data: Dnd5PersoClasseCaractEntity) {
        this.repo.insert(data)
    }

    fun update(data: Dnd5PersoClasseCaractEntity, id: Int) {
        this.repo.update(data, id)
    }

    override fun get(id: Int): List<Dnd5PersoClasseCaractEntity> {
        // The cast is unchecked because of erasure, so wrong element types surface only when an
        // element is used.
        return this.repo.get(id) as List<Dnd5PersoClasseCaractEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoClasseCaractEntity> {
        return this.repo.getList(parameters) as List<Dnd5PersoClasseCaractEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        this.repo.delete(ids, online)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoClasseCaractEntity? {
        val resultado: Dnd5PersoClasseCaractEntity?
        val parametros = hashMapOf<String, String>()
        // An empty query map is sent, and idOnline picks the record as a separate repository
        // argument.
        val parameters = FullParameters(URL, OperationMethod.GET, parametros)
        val httpResponse = this.repo.getOnline(parameters, idOnline)
        // A two-character body ("{}" or "[]") means there is no result
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoClasseCaractEntity>() {}.type)
        }
        return resultado
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoClasseCaractEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val httpResponse = this.repo.getListOnline(parameters)
        // There is no length check here, so a body of [] gives an empty list rather than null.
        return Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<List<Dnd5PersoClasseCaractEntity>>() {}.type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoClasseCaractEntity? {
        val parameters = FullParameters(URL, OperationMethod.POST)
        val httpResponse = this.repo.insertOnline(parameters, data)
        // Unlike getOnline, a {} body here becomes an entity instead of null, so callers cannot
        // tell an empty reply from a real one.
        return Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoClasseCaractEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoClasseCaractEntity? {
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val httpResponse = this.repo.updateOnline(parameters, data, id)
        return Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoClasseCaractEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoClasseCaractEntity? {
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val httpResponse = this.repo.deleteOnline(parameters, id)
        return Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoClasseCaractEntity>() {}.type)
    }

    companion object {
        /**
         * All online methods of every instance read it, and only this class can reassign it.
         */
        var URL = EndpointCons.DND5_PERSO.CARACT_CLASSE
            private set
    }
}
