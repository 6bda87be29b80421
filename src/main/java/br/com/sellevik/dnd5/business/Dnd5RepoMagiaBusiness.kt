package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5OnlineRepoMagiaEntity
import br.com.sellevik.dnd5.repository.Dnd5RepoMagiaRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The spells of the downloaded repositories (catalog). Locally, delete(ids, _) removes every row of
 * those base repository ids. Online the catalog is only read: getListOnline, filtered by
 * baseRepo_id. The other online calls are BaseBusiness's.
 */
class Dnd5RepoMagiaBusiness(context: Context) : Dnd5BaseBusiness(), IDnd5BaseBusiness {

    override var repo: BaseRepository = Dnd5RepoMagiaRepository.getInstance(context)

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5OnlineRepoMagiaEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val response = repo.getListOnline(parameters)
        // Gson returns null for an empty body, which is why the result type is nullable.
        return Gson().fromJson(response.jsonResponse, object : TypeToken<List<Dnd5OnlineRepoMagiaEntity>>() {}.type)
    }

    companion object {
        val URL: String = EndpointCons.DND5_PERSO.REPO_MAGIA
    }
}
