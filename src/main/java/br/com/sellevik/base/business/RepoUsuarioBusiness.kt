/*
 * Moves RepoUsuarioEntity objects between callers and the repository layer for the
 * REPOSITORIO_USUARIOS endpoint. Writes are cast and passed to BaseBusiness. Online reads go
 * through repo, which init fills from RepoUsuarioRepository.getInstance(context), and Gson turns
 * the JSON body into one entity or a list.
 */
package br.com.sellevik.base.business

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.RepoUsuarioRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

class RepoUsuarioBusiness(context : Context) : BaseBusiness(), IBaseBusiness {

    override fun insert(data: Any?) {
        if(data as RepoUsuarioEntity != null) {
            if(true) {
                // go to Repository
                super.insert(data)
            }
        }
    }

    /**
     * update casts before delegating, so a null or non-RepoUsuarioEntity argument throws; id
     * reaches BaseBusiness.update unchanged.
     */
    override fun update(data: Any?, id: Int) {
        if(data as RepoUsuarioEntity != null) {
            if(true) {
                // go to Repository
                super.update(data, id)
            }
        }
    }

    @Throws(IOException::class)
    override fun getOnline(idOnline: String): RepoUsuarioEntity? {
        // The parameter map is empty, so idOnline is the only per-call value handed to
        // repo.getOnline; a body longer than two characters that is not valid JSON makes Gson
        // throw JsonSyntaxException.
        val fullParameters = FullParameters(URL, OperationMethod.GET, HashMap())
        val responseWrapper = repo.getOnline(fullParameters, idOnline)

        // a two-character body ("{}" or "[]") means nothing was found
        if(responseWrapper.jsonResponse.length == 2)
            return null;

        val type = object : TypeToken<RepoUsuarioEntity>() {}.type

        return Gson().fromJson<RepoUsuarioEntity>(responseWrapper.jsonResponse, type)
    }

    override fun getListOnline(map: HashMap<String, String>): MutableList<RepoUsuarioEntity>? {
        val fullParameters = FullParameters(URL, OperationMethod.GET, map)
        val responseWrapper = repo.getListOnline(fullParameters)

        val listType = object : TypeToken<List<RepoUsuarioEntity>>() {}.type

        return Gson().fromJson<MutableList<RepoUsuarioEntity>>(responseWrapper.jsonResponse, listType)
    }

    final override var repo: BaseRepository

    companion object {
        val URL = EndpointCons.BASE.REPOSITORIO_USUARIOS;
    }

    init {
        repo = RepoUsuarioRepository.getInstance(context)
    }
}
