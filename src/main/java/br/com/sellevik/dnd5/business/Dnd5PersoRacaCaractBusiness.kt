/*
 * Links the race-characteristic entity to a local repository and to a remote endpoint. Local calls
 * go straight to repo, and their results are cast to entity lists. Each online call builds a
 * FullParameters from the companion URL and an HTTP verb, then passes it to the matching repo
 * method. Gson turns the JSON body of the response into entities. The only shared state is repo
 * and URL, and the companion init sets URL before any instance method can read it.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5PersoRacaCaractEntity
import br.com.sellevik.dnd5.repository.Dnd5RacaCaractRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import org.json.JSONObject

class Dnd5PersoRacaCaractBusiness(context: Context) : Dnd5BaseBusiness(),
    IDnd5BaseBusiness {

    /**
     * Comes from the repository's getInstance, not from a constructor call here, and every local
     * and online method below goes through this one object.
     */
    override var repo: BaseRepository = Dnd5RacaCaractRepository.getInstance(context)

    companion object {
        // The init block below replaces this initializer, so online calls use the EndpointCons
        // value; the private setter leaves the companion as the only writer.
        var URL: String = "http://www.game-api.example:8080/v1/dnd5/racascaracteristicas"
            private set

        init {
            URL = EndpointCons.DND5_PERSO.CARACT_RACA
        }
    }

    /**
     * The cast checks only for List: a list holding other objects passes here and fails later,
     * when an element is read as the entity.
     */
    override fun get(id: Int): List<Dnd5PersoRacaCaractEntity> {
        return repo.get(id) as List<Dnd5PersoRacaCaractEntity>
    }

    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoRacaCaractEntity> {
        // The map values are untyped, so anything repo.getList accepts can pass through; the
        // result gets the same unchecked cast as get.
        return repo.getList(parameters) as List<Dnd5PersoRacaCaractEntity>
    }

    override fun delete(ids: List<Int>, online: Boolean) {
        repo.delete(ids, online)
    }

    fun insert(data: Dnd5PersoRacaCaractEntity) {
        repo.insert(data)
    }

    fun update(data: Dnd5PersoRacaCaractEntity, id: Int) {
        repo.update(data, id)
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): Dnd5PersoRacaCaractEntity? {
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

        // A body of any other length is parsed as one entity, so a JSON array here makes Gson
        // throw instead of returning null.
        val type = object : TypeToken<Dnd5PersoRacaCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5PersoRacaCaractEntity>? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.GET,
            map
        )

        val response = repo.getListOnline(requestParameters)

        // There is no two-character check here, so "[]" gives an empty list instead of null.
        val type = object : TypeToken<List<Dnd5PersoRacaCaractEntity>>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun insertOnline(data: JSONObject): Dnd5PersoRacaCaractEntity? {
        // POST uses the two-argument FullParameters with no query map; the payload travels
        // separately as data.
        val requestParameters = FullParameters(
            URL,
            OperationMethod.POST
        )

        val response = repo.insertOnline(requestParameters, data)

        val type = object : TypeToken<Dnd5PersoRacaCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun updateOnline(data: JSONObject, id: String): Dnd5PersoRacaCaractEntity? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.PUT
        )

        val response = repo.updateOnline(requestParameters, data, id)

        // The response is read as the updated entity; the id goes to repo.updateOnline, not into
        // URL.
        val type = object : TypeToken<Dnd5PersoRacaCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

    @Throws(IOException::class)
    override fun deleteOnline(id: String): Dnd5PersoRacaCaractEntity? {
        val requestParameters = FullParameters(
            URL,
            OperationMethod.DELETE
        )

        val response = repo.deleteOnline(requestParameters, id)

        // The body is parsed as the deleted entity, so the result depends on what the server sends
        // back.
        val type = object : TypeToken<Dnd5PersoRacaCaractEntity>() {}.type
        return Gson().fromJson(response.jsonResponse, type)
    }

}
