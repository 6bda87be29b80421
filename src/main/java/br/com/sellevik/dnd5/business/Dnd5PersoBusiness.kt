/*
 * Gives callers typed access to character records. Local calls go straight to the repository and
 * cast its untyped results. Online calls wrap the shared URL and an HTTP method in FullParameters,
 * send them through the same repository, and parse the JSON body with Gson. Each online method
 * returns null when the body is exactly two characters long.
 */
package br.com.sellevik.dnd5.business

import android.content.Context

import br.com.sellevik.base.business.BaseBusiness
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.repository.Dnd5PersoRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import org.json.JSONObject

class Dnd5PersoBusiness(context: Context): BaseBusiness(), IBaseBusiness {
    /**
     * Set once at construction from the given context, and every method below goes through it.
     */
    override var repo: BaseRepository = Dnd5PersoRepository.getInstance(context)

    fun insert(data: Dnd5PersoEntity) {
        this.repo.insert(data)
    }

    fun update(data: Dnd5PersoEntity, id: Int) {
        this.repo.update(data, id)
    }

    /**
     * Because of type erasure this cast is unchecked, so a list holding other entity types passes
     * here and fails only when an element is read as Dnd5PersoEntity.
     */
    override fun get(id: Int): List<Dnd5PersoEntity> {
        return this.repo.get(id) as List<Dnd5PersoEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEntity> {
        return this.repo.getList(parameters) as List<Dnd5PersoEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        this.repo.delete(ids, online)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoEntity? {
        val resultado: Dnd5PersoEntity?
        val parametros = hashMapOf<String, String>()
        // The query map is empty because idOnline, passed separately to the repository, selects
        // the record.
        val parameters = FullParameters(URL, OperationMethod.GET, parametros)
        val httpResponse = this.repo.getOnline(parameters, idOnline)
        // A two-character body ("{}" or "[]") means there is no result
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            // The anonymous TypeToken keeps the generic type at runtime so Gson can build the
            // entity. For example, a body of {"id":5} has 8 characters and is parsed, while {} has
            // 2 and gives null.
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoEntity>() {}.type)
        }
        return resultado
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoEntity>? {
        val resultado: List<Dnd5PersoEntity>?
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val httpResponse = this.repo.getListOnline(parameters)
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            // The List TypeToken tells Gson the element type, so each array item becomes a
            // Dnd5PersoEntity.
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<List<Dnd5PersoEntity>>() {}.type)
        }
        return resultado
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoEntity? {
        val resultado: Dnd5PersoEntity?
        val parameters = FullParameters(URL, OperationMethod.POST)
        val httpResponse = this.repo.insertOnline(parameters, data)
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoEntity>() {}.type)
        }
        return resultado
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoEntity? {
        val resultado: Dnd5PersoEntity?
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val httpResponse = this.repo.updateOnline(parameters, data, id)
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoEntity>() {}.type)
        }
        return resultado
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoEntity? {
        val resultado: Dnd5PersoEntity?
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val httpResponse = this.repo.deleteOnline(parameters, id)
        if (httpResponse.jsonResponse.length == 2) {
            resultado = null
        } else {
            resultado = Gson().fromJson(httpResponse.jsonResponse, object : TypeToken<Dnd5PersoEntity>() {}.type)
        }
        return resultado
    }

    companion object {
        /**
         * All instances share it and every online method reads it. Its private setter lets only
         * this class reassign it.
         */
        var URL = EndpointCons.DND5_PERSO.PERSONAGEM
            private set
    }
}
