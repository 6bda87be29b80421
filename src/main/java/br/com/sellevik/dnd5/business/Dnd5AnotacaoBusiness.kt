/*
 * Moves Dnd5PersoAnotacaoEntity records between a local repository and a REST endpoint. Untyped
 * interface calls are cast and forwarded to typed overloads, which delegate to the repository from
 * Dnd5AnotacaoRepository.getInstance. Online calls build a FullParameters with the endpoint and
 * HTTP method, let the repository run the request, and turn its JSON response into entities with
 * Gson.
 */
package br.com.sellevik.dnd5.business

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.repository.Dnd5AnotacaoRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import java.io.IOException

class Dnd5AnotacaoBusiness (context: Context): Dnd5BaseBusiness(), IDnd5BaseBusiness {

    /**
     * URL starts as a literal and is overwritten from EndpointCons when the companion initializes;
     * the private setter keeps code outside the companion from changing it.
     */
    companion object {
        var URL = "http://api.example:8080/v1/dnd5/anotacoes"
            private set

        init {
            URL = EndpointCons.DND5_PERSO.ANOTACOES
        }
    }

    override var repo: BaseRepository = Dnd5AnotacaoRepository.getInstance(context)

    override fun insert(data: Any?) {
        // The cast selects the typed overload below rather than recursing; data of any other type,
        // or null, fails with an exception.
        insert(data as Dnd5PersoAnotacaoEntity)
    }

    override fun update(data: Any?, id: Int) {
        update(data as Dnd5PersoAnotacaoEntity, id)
    }

    override fun get(id: Int): List<Dnd5PersoAnotacaoEntity> {
        // Unchecked cast: the element types are not checked here, so a mismatch only shows up when
        // an element is read.
        return repo.get(id) as List<Dnd5PersoAnotacaoEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoAnotacaoEntity> {
        return repo.getList(parameters) as List<Dnd5PersoAnotacaoEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoAnotacaoEntity) {
        repo.insert(data)
    }

    fun update(data: Dnd5PersoAnotacaoEntity, id: Int) {
        repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoAnotacaoEntity? {

        // The parameter map is empty; only idOnline, passed to the repository, identifies the
        // record.
        val parameters = FullParameters(URL, OperationMethod.GET, HashMap<String, String>())
        val result     = this.repo.getOnline(parameters, idOnline)

        // A two-character response is an empty JSON body
        if (result.jsonResponse.length == 2) {
            // For example, a body of "{}" returns null instead of an entity that Gson would build
            // with default fields.
            return null
        }
        else {
            return Gson().fromJson(result.jsonResponse, object: TypeToken<Dnd5PersoAnotacaoEntity>() {}.type)
        }
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoAnotacaoEntity>? {

        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val result     = this.repo.getListOnline(parameters)

        // The TypeToken keeps the List element type, which erasure would lose, so Gson builds
        // Dnd5PersoAnotacaoEntity elements rather than generic maps.
        return Gson().fromJson(result.jsonResponse, object: TypeToken<List<Dnd5PersoAnotacaoEntity>>() {}.type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoAnotacaoEntity? {

        // POST, PUT and DELETE get no parameter map; the JSON body or id goes to the repository
        // call instead.
        val parameters = FullParameters(URL, OperationMethod.POST)
        val result     = this.repo.insertOnline(parameters, data)

        return Gson().fromJson(result.jsonResponse, object: TypeToken<Dnd5PersoAnotacaoEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoAnotacaoEntity? {

        val parameters = FullParameters(URL, OperationMethod.PUT)
        val result     = this.repo.updateOnline(parameters, data, id)

        return Gson().fromJson(result.jsonResponse, object: TypeToken<Dnd5PersoAnotacaoEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String) : Dnd5PersoAnotacaoEntity? {

        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val result     = this.repo.deleteOnline(parameters, id)

        // The response body is parsed as a single entity, the same way as for insert and update.
        return Gson().fromJson(result.jsonResponse, object: TypeToken<Dnd5PersoAnotacaoEntity>() {}.type)
    }
}
