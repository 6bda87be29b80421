package br.com.sellevik.dnd5.business

import android.content.Context
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaClasseEntity
import br.com.sellevik.dnd5.repository.Dnd5RepoMagiaClasseRepository

/**
 * Links between the downloaded spells and classes, by their online ids. It has no endpoint of its
 * own: the links come inside each spell (Dnd5OnlineRepoMagiaEntity.dnd5RepoClasse). delete(ids, _)
 * removes the links of those base repository ids.
 */
class Dnd5RepoMagiaClasseBusiness(context: Context) : Dnd5BaseBusiness(), IDnd5BaseBusiness {

    override var repo: BaseRepository = Dnd5RepoMagiaClasseRepository.getInstance(context)

    override fun getList(parameters: HashMap<String, *>): List<Dnd5RepoMagiaClasseEntity> {
        return repo.getList(parameters) as List<Dnd5RepoMagiaClasseEntity>
    }
}
