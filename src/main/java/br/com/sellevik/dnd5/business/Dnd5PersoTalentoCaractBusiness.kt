/*
 * Links the talent-characteristic entity to a local repository and to a remote endpoint. Local
 * reads and writes are forwarded to repo, and list results are cast to this entity type. Online
 * methods wrap the companion URL and an HTTP verb in FullParameters, call the matching repo
 * method, and deserialize the JSON response with Gson. Only repo and URL are shared, and URL gets
 * its final value in the companion init before any instance exists.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity
import br.com.sellevik.dnd5.repository.Dnd5TalentoCaractRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import org.json.JSONObject

class Dnd5PersoTalentoCaractBusiness(context: Context) : Dnd5BaseBusiness(),
    IDnd5BaseBusiness {

    /**
     * Taken from the repository's getInstance for the given context; the context is used only
     * here.
     */
    override var repo: BaseRepository = Dnd5TalentoCaractRepository.getInstance(context)

    companion object {
        // Overwritten by the init block with the EndpointCons value before first use; only the
        // companion can assign it.
        var URL: String = "http://www.game-api.example:8080/v1/dnd5/talentoscaracteristicas"
            private set

        init {
            URL = EndpointCons.DND5_PERSO.CARACT_TALENTO
        }
    }

    /**
     * The element type is erased at runtime, so a mismatched list gets through this cast and fails
     * only when an element is used.
     */
    override fun get(id: Int): List<Dnd5PersoTalentoCaractEntity> {
        return repo.get(id) as List<Dnd5PersoTalentoCaractEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoTalentoCaractEntity> {
        return repo.getList(parameters) as List<Dnd5PersoTalentoCaractEntity>
    }

    /**
     * The online flag is passed on unchanged, and repo decides what it means for these ids.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoTalentoCaractEntity) {
        repo.insert(data)
    }

    fun update(data: Dnd5PersoTalentoCaractEntity, id: Int) {
        repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoTalentoCaractEntity? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.GET,
            HashMap<String, String>()
        )

        val response = repo.getOnline(requestParameters, idOnline)

        // An empty JSON body ("{}" or "[]") means nothing was found
        if (response.jsonResponse.length == 2) {
            return null
        }

        // Reached only when the body is not two characters long, for example a full object; a
        // longer array would make Gson throw here.
        val type = object : TypeToken<Dnd5PersoTalentoCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoTalentoCaractEntity>? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.GET,
            map
        )

        // Unlike getOnline, this call passes the caller's map as request parameters instead of an
        // empty one.
        val response = repo.getListOnline(requestParameters)

        // A response of "[]" yields an empty list, because this method has no length check.
        val type = object : TypeToken<List<Dnd5PersoTalentoCaractEntity>>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoTalentoCaractEntity? {
        // POST is built without a parameter map, and the JSON payload goes to repo.insertOnline as
        // its own argument.
        val requestParameters = FullParameters(
            URL,
            OperationMethod.POST
        )

        val response = repo.insertOnline(requestParameters, data)

        val type = object : TypeToken<Dnd5PersoTalentoCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoTalentoCaractEntity? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.PUT
        )

        // The string id is passed to repo alongside the payload, and the reply is parsed as the
        // updated entity.
        val response = repo.updateOnline(requestParameters, data, id)

        val type = object : TypeToken<Dnd5PersoTalentoCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoTalentoCaractEntity? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.DELETE
        )

        // DELETE sends no payload, only the id, and the body is still parsed as a single entity.
        val response = repo.deleteOnline(requestParameters, id)

        val type = object : TypeToken<Dnd5PersoTalentoCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

}
