/*
 * Configures Dnd5RepoBaseActivity for attack equipment by overriding its hooks for layout, title,
 * the repository and Perso business objects, the list adapter, and the conversion of a chosen
 * repository item into a Perso entity. getDataToInsert is the only hook with logic: it copies a
 * Dnd5RepoEquipAtaqueEntity's fields into a new Dnd5PersoEquipAtaqueEntity.
 */
package br.com.sellevik.dnd5.views.repositorio.equip

import android.support.v7.widget.RecyclerView

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipAtaqueBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipAtaqueBusiness
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipAtaqueEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity

class Dnd5RepoEquipAtaqueActivity: Dnd5RepoBaseActivity() {

    override var mLayout = R.layout.activity_dnd5_repo
    override var title = "Equipamento de Ataque"
    /**
     * Each call builds a new business object, passing this activity to it. Nothing is cached.
     */
    override fun getRepoBusiness(): IBaseBusiness { return Dnd5RepoEquipAtaqueBusiness(this) }
    override fun getPersoBusiness(): IBaseBusiness { return Dnd5PersoEquipAtaqueBusiness(this) }

    override fun getAdapter(
            list: List<Dnd5BaseRepoEntity>,
            itemStatus: List<ItemViewStatus>,
            mInteractionListener: IDnd5RepoBaseInteractionListener
    ): RecyclerView.Adapter<*> { return Dnd5RepoListAdapter(list, itemStatus,mInteractionListener) }

    /**
     * Only itemRepo[0] is read. An empty list throws IndexOutOfBoundsException, and a first item
     * of another type throws ClassCastException.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val entity = (itemRepo[0] as Dnd5RepoEquipAtaqueEntity)
        // The id is fixed at 0, quantidade starts as the string "1", and dataModificacao is
        // stamped when this runs. ataque and municao are set to null instead of being copied.
        return Dnd5PersoEquipAtaqueEntity(id = 0, idDnd5Perso = dnd5PersoId, dataModificacao = DateControl.getDateTime(), nome = entity.nome, quantidade = "1", pagina = entity.pagina, peso = entity.peso, ataque = null, dano = entity.dano, tipo = entity.tipo, alcance = entity.alcance, municao = null, propriedade = entity.propriedade)
    }
}
