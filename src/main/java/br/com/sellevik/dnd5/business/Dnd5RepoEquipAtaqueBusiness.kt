package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipAtaqueEntity
import br.com.sellevik.dnd5.repository.Dnd5RepoEquipAtaqueRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The attack equipment of the downloaded repositories (catalog). Locally, delete(ids, _) removes
 * every row of those base repository ids. Online the catalog is only read: getListOnline, filtered
 * by baseRepo_id. The other online calls are BaseBusiness's.
 */
class Dnd5RepoEquipAtaqueBusiness(context: Context) : Dnd5BaseBusiness(), IDnd5BaseBusiness {

    override var repo: BaseRepository = Dnd5RepoEquipAtaqueRepository.getInstance(context)

    override fun getListOnline(map: HashMap<String, String>): List<Dnd5RepoEquipAtaqueEntity>? {
        val parameters = FullParameters(URL, OperationMethod.GET, map)
        val response = repo.getListOnline(parameters)
        // Gson returns null for an empty body, which is why the result type is nullable.
        return Gson().fromJson(response.jsonResponse, object : TypeToken<List<Dnd5RepoEquipAtaqueEntity>>() {}.type)
    }

    companion object {
        val URL: String = EndpointCons.DND5_PERSO.REPO_EQUIPAMENTO_ATAQUE
    }
}
