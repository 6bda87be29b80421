/*
 * Moves RepoEntity objects between callers and the repository layer. insert and update cast the
 * incoming object to RepoEntity and pass it to BaseBusiness. getOnline and getListOnline send a
 * GET for the REPOSITORIO endpoint through repo and turn the returned JSON into entities with
 * Gson. repo is assigned in init from RepoRepository.getInstance(context), before any method can
 * run.
 */
package br.com.sellevik.base.business

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.entities.RepoEntity
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.RepoRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

class RepoBusiness(context : Context) : BaseBusiness(), IBaseBusiness {

    /**
     * data must be a non-null RepoEntity; any other value, null included, makes the cast throw
     * before BaseBusiness.insert is reached.
     */
    override fun insert(data: Any?) {
        if(data as RepoEntity != null) {
            if(true) {
                // go to Repository
                super.insert(data)
            }
        }
    }

    override fun update(data: Any?, id: Int) {
        if(data as RepoEntity != null) {
            if(true) {
                // go to Repository
                super.update(data, id)
            }
        }
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): RepoEntity? {
        val fullParameters = FullParameters(URL, OperationMethod.GET, HashMap())
        val responseWrapper = repo.getOnline(fullParameters, idOnline)

        // a two-character body ("{}" or "[]") means nothing was found
        if(responseWrapper.jsonResponse.length == 2)
            return null;

        val type = object : TypeToken<RepoEntity>() {}.type

        return Gson().fromJson<RepoEntity>(responseWrapper.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): MutableList<RepoEntity>? {
        val fullParameters = FullParameters(URL, OperationMethod.GET, map)
        val responseWrapper = repo.getListOnline(fullParameters)

        // The anonymous TypeToken subclass keeps the element type, so Gson builds RepoEntity
        // objects instead of generic maps; a body of "[]" gives an empty list, not null, because
        // this method makes no length check.
        val listType = object : TypeToken<List<RepoEntity>>() {}.type

        return Gson().fromJson<MutableList<RepoEntity>>(responseWrapper.jsonResponse, listType)
    }

    final override var repo: BaseRepository

    companion object {
        val URL = EndpointCons.BASE.REPOSITORIO;
    }

    init {
        repo = RepoRepository.getInstance(context)
    }
}
