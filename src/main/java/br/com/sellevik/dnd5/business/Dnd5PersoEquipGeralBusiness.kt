/*
 * Gives typed access to Dnd5PersoEquipGeralEntity records through the shared repository in repo.
 * The local methods hand data and ids straight to the repository and cast what comes back. Each
 * online method builds a FullParameters from the companion URL and one HTTP method (GET, POST, PUT
 * or DELETE), calls the matching repository method, and parses its JSON reply with Gson.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity
import br.com.sellevik.dnd5.repository.Dnd5EquipGeralRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.HashMap
import org.json.JSONObject

class Dnd5PersoEquipGeralBusiness(context: Context): Dnd5BaseBusiness(), IDnd5BaseBusiness {

    /**
     * Every method below goes through this one field, so replacing it changes both local and
     * online behaviour.
     */
    override var repo: BaseRepository = Dnd5EquipGeralRepository.getInstance(context)

    companion object {
        // The init block below replaces this value when the companion is first used, so requests
        // go to EndpointCons.DND5_PERSO.EQUIPAMENTO_GERAL; private set keeps the value from being
        // changed outside the companion.
        var URL: String = "http://www.game-api.example:8080/v1/dnd5/equipamentosgeral"
            private set

        init {
            URL = EndpointCons.DND5_PERSO.EQUIPAMENTO_GERAL
        }
    }

    override fun get(id: Int): List<Dnd5PersoEquipGeralEntity> {
        // The cast checks only that the result is a List; erasure hides the element type, so a
        // wrong element fails only when it is read.
        return repo.get(id) as List<Dnd5PersoEquipGeralEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEquipGeralEntity> {
        return repo.getList(parameters) as List<Dnd5PersoEquipGeralEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoEquipGeralEntity) {
        repo.insert(data)
    }

    fun update(data: Dnd5PersoEquipGeralEntity, id: Int) {
        repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoEquipGeralEntity? {
        val params = FullParameters(URL, OperationMethod.GET, HashMap<String, String>())

        val httpResp = repo.getOnline(params, idOnline)

        // An empty JSON body ("{}" or "[]") means nothing was found
        if (httpResp.jsonResponse.length == 2) return null

        val type = object : TypeToken<Dnd5PersoEquipGeralEntity>() {}.type
        return Gson().fromJson<Dnd5PersoEquipGeralEntity>(httpResp.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoEquipGeralEntity>? {
        val fullParameters = FullParameters(URL, OperationMethod.GET, map)

        val httpResp = repo.getListOnline(fullParameters)

        // The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
        // Dnd5PersoEquipGeralEntity objects rather than generic maps.
        val type = object : TypeToken<List<Dnd5PersoEquipGeralEntity>>() {}.type
        return Gson().fromJson<List<Dnd5PersoEquipGeralEntity>>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoEquipGeralEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.POST)
        val httpResp = repo.insertOnline(fullParameters, data)

        val type = object : TypeToken<Dnd5PersoEquipGeralEntity>() {}.type
        return Gson().fromJson<Dnd5PersoEquipGeralEntity>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoEquipGeralEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.PUT)
        val httpResp = repo.updateOnline(fullParameters, data, id)

        val type = object : TypeToken<Dnd5PersoEquipGeralEntity>() {}.type
        return Gson().fromJson<Dnd5PersoEquipGeralEntity>(httpResp.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoEquipGeralEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.DELETE)
        val httpResp = repo.deleteOnline(fullParameters, id)

        val type = object : TypeToken<Dnd5PersoEquipGeralEntity>() {}.type
        // The DELETE reply is parsed like any other; Gson yields null for an empty body, which the
        // nullable return type allows.
        return Gson().fromJson<Dnd5PersoEquipGeralEntity>(httpResp.jsonResponse, type)
    }
}
