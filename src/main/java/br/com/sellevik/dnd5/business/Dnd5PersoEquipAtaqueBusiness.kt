/*
 * Gives callers typed access to attack-equipment records of a character, both in local storage
 * through the repository and on a remote endpoint. The local methods forward straight to repo and
 * cast the result to entity lists. Each online method builds a FullParameters from the companion
 * URL and an HTTP verb, calls the matching repo method, and turns the response's JSON text into
 * entities with Gson. The repository comes from getInstance(context) when the object is built, and
 * URL is settled once when the companion first loads. Every online method except getListOnline
 * declares IOException, so callers must handle network failure.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.repository.Dnd5EquipAtaqueRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.IOException

class Dnd5PersoEquipAtaqueBusiness(context: Context) : Dnd5BaseBusiness(), IDnd5BaseBusiness {

    /**
     * Obtained through getInstance, so how it is shared is decided by Dnd5EquipAtaqueRepository
     * rather than by this object.
     */
    override var repo: BaseRepository = Dnd5EquipAtaqueRepository.getInstance(context)
    
    override fun get(id: Int): List<Dnd5PersoEquipAtaqueEntity> {
        // The cast checks only that the result is a List, not its element type, so a wrong element
        // type shows up only when an element is read.
        return repo.get(id) as List<Dnd5PersoEquipAtaqueEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEquipAtaqueEntity> {
        return repo.getList(parameters) as List<Dnd5PersoEquipAtaqueEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        return repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoEquipAtaqueEntity) {
        return repo.insert(data)
    }

    fun update(data: Dnd5PersoEquipAtaqueEntity, id: Int) {
        return repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoEquipAtaqueEntity? {
        // The query map is empty, and the record is chosen by idOnline, which is handed to the
        // repository on its own.
        val parameters = FullParameters(URL, OperationMethod.GET, HashMap<String, String>())
        val response = repo.getOnline(parameters, idOnline)

        // an empty JSON body means nothing was found
        return if (response.jsonResponse.length == 2) {
            null
        } else {
            Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipAtaqueEntity>() {}.type)
        }
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoEquipAtaqueEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val response = repo.getListOnline(parameters)
        // The body is parsed as a JSON array, with Gson mapping each element to an entity.
        return Gson().fromJson(response.jsonResponse, object : TypeToken<List<Dnd5PersoEquipAtaqueEntity>>() {}.type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoEquipAtaqueEntity? {
        // No query map is given here, and the payload goes to the repository as its own argument.
        val parameters = FullParameters(URL, OperationMethod.POST)
        val response = repo.insertOnline(parameters, data)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipAtaqueEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoEquipAtaqueEntity? {
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val response = repo.updateOnline(parameters, data, id)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipAtaqueEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoEquipAtaqueEntity? {
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val response = repo.deleteOnline(parameters, id)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipAtaqueEntity>() {}.type)
    }
    
    companion object { 
        var URL: String = "http://www.tabletop-app.example:8080/v1/dnd5/equipamentosataque"
            private set
        
        /**
         * Runs once when the companion first loads and replaces the literal default, so every
         * request uses the EndpointCons address.
         */
        init {
            URL = EndpointCons.DND5_PERSO.EQUIPAMENTO_ATAQUE
        }
    }

}
