/*
 * Gives callers typed access to defense-equipment records of a character, both stored locally
 * through the repository and served by a remote endpoint. Local calls hand their arguments to repo
 * and cast what comes back. Online calls pair the companion URL with an HTTP verb in a
 * FullParameters, pass it to the matching repo method, and use Gson to turn the JSON text of the
 * response into entities. The repository is taken from getInstance(context) when the object is
 * built, and URL is fixed when the companion is first loaded. All online calls except
 * getListOnline declare IOException.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.repository.Dnd5EquipDefesaRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.IOException

class Dnd5PersoEquipDefesaBusiness(context: Context) : Dnd5BaseBusiness(), IDnd5BaseBusiness {

    /**
     * Taken from the getInstance of Dnd5EquipDefesaRepository, which decides whether instances are
     * shared.
     */
    override var repo: BaseRepository = Dnd5EquipDefesaRepository.getInstance(context)
    
    override fun get(id: Int): List<Dnd5PersoEquipDefesaEntity> {
        // Only the List type is checked by this cast, so elements of another type fail only when
        // read.
        return repo.get(id) as List<Dnd5PersoEquipDefesaEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEquipDefesaEntity> {
        return repo.getList(parameters) as List<Dnd5PersoEquipDefesaEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        return repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoEquipDefesaEntity) {
        return repo.insert(data)
    }

    fun update(data: Dnd5PersoEquipDefesaEntity, id: Int) {
        return repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoEquipDefesaEntity? {
        // GET goes out with an empty query map, and the id to look up is passed separately as
        // idOnline.
        val parameters = FullParameters(URL, OperationMethod.GET, HashMap<String, String>())
        val response = repo.getOnline(parameters, idOnline)

        // an empty JSON body means nothing was found
        return if (response.jsonResponse.length == 2) {
            null
        } else {
            Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipDefesaEntity>() {}.type)
        }
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoEquipDefesaEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val response = repo.getListOnline(parameters)
        // The response is expected to be a JSON array, and each element becomes one entity.
        return Gson().fromJson(response.jsonResponse, object : TypeToken<List<Dnd5PersoEquipDefesaEntity>>() {}.type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoEquipDefesaEntity? {
        val parameters = FullParameters(URL, OperationMethod.POST)
        val response = repo.insertOnline(parameters, data)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipDefesaEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoEquipDefesaEntity? {
        // The changed fields and the target id both go to the repository as separate arguments,
        // not through the parameters.
        val parameters = FullParameters(URL, OperationMethod.PUT)
        val response = repo.updateOnline(parameters, data, id)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipDefesaEntity>() {}.type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoEquipDefesaEntity? {
        val parameters = FullParameters(URL, OperationMethod.DELETE)
        val response = repo.deleteOnline(parameters, id)
        return Gson().fromJson(response.jsonResponse, object : TypeToken<Dnd5PersoEquipDefesaEntity>() {}.type)
    }
    
    companion object { 
        var URL: String = "http://www.tabletop-app.example:8080/v1/dnd5/equipamentosdefesa"
            private set
        
        /**
         * The init block overwrites the literal default on first use of the companion, so requests
         * go to EndpointCons.DND5_PERSO.EQUIPAMENTO_DEFESA.
         */
        init {
            URL = EndpointCons.DND5_PERSO.EQUIPAMENTO_DEFESA
        }
    }

}
