/*
 * Gives typed access to Dnd5PersoMagiaEntity records through the repository in repo. Local calls
 * forward data and ids unchanged and cast the results. Online calls wrap the companion URL and one
 * HTTP method in a FullParameters, pass it to the matching repository method, and turn the JSON
 * body into entities with Gson.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.repository.Dnd5MagiaRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.HashMap
import org.json.JSONObject

class Dnd5PersoMagiaBusiness(context: Context): Dnd5BaseBusiness(), IDnd5BaseBusiness {

    /**
     * Each instance takes its repository from Dnd5MagiaRepository.getInstance with the given
     * context, and every method in the class uses this field.
     */
    override var repo: BaseRepository = Dnd5MagiaRepository.getInstance(context)

    companion object {
        // This value is overwritten in the init block that follows, so every request built here
        // targets EndpointCons.DND5_PERSO.MAGIA.
        var URL: String = "http://www.game-api.example:8080/v1/dnd5/magias"
            private set

        init {
            URL = EndpointCons.DND5_PERSO.MAGIA
        }
    }

    override fun get(id: Int): List<Dnd5PersoMagiaEntity> {
        return repo.get(id) as List<Dnd5PersoMagiaEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoMagiaEntity> {
        // Only the List type is checked at runtime, not the element type, so a mismatched element
        // fails later, where it is used.
        return repo.getList(parameters) as List<Dnd5PersoMagiaEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoMagiaEntity) {
        repo.insert(data)
    }

    fun update(data: Dnd5PersoMagiaEntity, id: Int) {
        repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoMagiaEntity? {
        val params = FullParameters(URL, OperationMethod.GET, HashMap<String, String>())

        val httpResp = repo.getOnline(params, idOnline)

        // An empty JSON body ("{}" or "[]") means nothing was found
        if (httpResp.jsonResponse.length == 2) return null

        val type = object : TypeToken<Dnd5PersoMagiaEntity>() {}.type
        return Gson().fromJson<Dnd5PersoMagiaEntity>(httpResp.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoMagiaEntity>? {
        val fullParameters = FullParameters(URL, OperationMethod.GET, map)

        val httpResp = repo.getListOnline(fullParameters)

        // A plain class token would lose the List element type, so this TypeToken subclass carries
        // it to Gson.
        val type = object : TypeToken<List<Dnd5PersoMagiaEntity>>() {}.type
        return Gson().fromJson<List<Dnd5PersoMagiaEntity>>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoMagiaEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.POST)
        // Only getOnline returns null early for an empty body; here the POST reply goes straight
        // to Gson, and the same holds for PUT and DELETE below.
        val httpResp = repo.insertOnline(fullParameters, data)

        val type = object : TypeToken<Dnd5PersoMagiaEntity>() {}.type
        return Gson().fromJson<Dnd5PersoMagiaEntity>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoMagiaEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.PUT)
        val httpResp = repo.updateOnline(fullParameters, data, id)

        val type = object : TypeToken<Dnd5PersoMagiaEntity>() {}.type
        return Gson().fromJson<Dnd5PersoMagiaEntity>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoMagiaEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.DELETE)
        val httpResp = repo.deleteOnline(fullParameters, id)

        val type = object : TypeToken<Dnd5PersoMagiaEntity>() {}.type
        return Gson().fromJson<Dnd5PersoMagiaEntity>(httpResp.jsonResponse, type)
    }
}
