/*
 * Configures Dnd5RepoBaseActivity for general equipment. It supplies the layout, title, the
 * repository and Perso business objects, and the shared list adapter. getDataToInsert builds a
 * Dnd5PersoEquipGeralEntity from the first selected repository record, keeping only name, page,
 * weight and properties.
 */
package br.com.sellevik.dnd5.views.repositorio.equip

import android.support.v7.widget.RecyclerView

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipGeralBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipGeralBusiness
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipGeralEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity

class Dnd5RepoEquipGeralActivity: Dnd5RepoBaseActivity() {

    override var mLayout = R.layout.activity_dnd5_repo
    override var title = "Equipamento de Geral"
    override fun getRepoBusiness(): IBaseBusiness { return Dnd5RepoEquipGeralBusiness(this) }
    /**
     * Like the repository business above, this is rebuilt on each call with this activity passed
     * in.
     */
    override fun getPersoBusiness(): IBaseBusiness { return Dnd5PersoEquipGeralBusiness(this) }

    override fun getAdapter(
            list: List<Dnd5BaseRepoEntity>,
            itemStatus: List<ItemViewStatus>,
            mInteractionListener: IDnd5RepoBaseInteractionListener
    ): RecyclerView.Adapter<*> { return Dnd5RepoListAdapter(list, itemStatus,mInteractionListener) }

    /**
     * Uses itemRepo[0] only. Passing an empty list, or one whose first item is not a
     * Dnd5RepoEquipGeralEntity, throws.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val entity = (itemRepo[0] as Dnd5RepoEquipGeralEntity)
        // This is the leanest mapping of the three activities. Besides the copied nome, pagina,
        // peso and propriedade, it sets id to 0, quantidade to "1" and dataModificacao to the
        // current date-time.
        return Dnd5PersoEquipGeralEntity(id = 0,  idDnd5Perso = dnd5PersoId, dataModificacao = DateControl.getDateTime(), nome = entity.nome, quantidade = "1", pagina = entity.pagina, peso = entity.peso, propriedade = entity.propriedade)
    }
}
