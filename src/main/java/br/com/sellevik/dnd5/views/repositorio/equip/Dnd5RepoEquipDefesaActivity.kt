/*
 * Configures Dnd5RepoBaseActivity for defence equipment. It supplies the layout, title, the
 * repository and Perso business objects, and the shared list adapter. getDataToInsert turns the
 * first selected repository record into a Dnd5PersoEquipDefesaEntity that carries its armour
 * fields (ca, furtividade, forca) along with name, page, weight and properties.
 */
package br.com.sellevik.dnd5.views.repositorio.equip

import android.support.v7.widget.RecyclerView

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipDefesaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipDefesaBusiness
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoEquipDefesaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity

class Dnd5RepoEquipDefesaActivity: Dnd5RepoBaseActivity() {

    override var mLayout = R.layout.activity_dnd5_repo
    override var title = "Equipamento de Defesa"
    override fun getRepoBusiness(): IBaseBusiness { return Dnd5RepoEquipDefesaBusiness(this) }
    /**
     * Returns a new instance on every call, built with this activity. No instance is kept between
     * calls.
     */
    override fun getPersoBusiness(): IBaseBusiness { return Dnd5PersoEquipDefesaBusiness(this) }

    override fun getAdapter(
            list: List<Dnd5BaseRepoEntity>,
            itemStatus: List<ItemViewStatus>,
            mInteractionListener: IDnd5RepoBaseInteractionListener
    ): RecyclerView.Adapter<*> { return Dnd5RepoListAdapter(list, itemStatus,mInteractionListener) }

    /**
     * Expects a non-empty list whose first element is a Dnd5RepoEquipDefesaEntity. Any further
     * elements are ignored.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val entity = (itemRepo[0] as Dnd5RepoEquipDefesaEntity)
        // ca, furtividade and forca are copied as they are. Only id (0), quantidade ("1") and the
        // current date-time are set here instead of being taken from the repository record.
        return Dnd5PersoEquipDefesaEntity(id = 0, idDnd5Perso =  dnd5PersoId, dataModificacao = DateControl.getDateTime(), nome = entity.nome, quantidade = "1", pagina = entity.pagina, peso = entity.peso, ca = entity.ca, furtividade = entity.furtividade, forca = entity.forca, propriedade = entity.propriedade)
    }
}
