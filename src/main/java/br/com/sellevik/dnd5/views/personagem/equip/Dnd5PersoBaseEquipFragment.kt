/*
 * Shared toolbar handling for equipment list fragments, using the equipment menu and its add, edit
 * and remove item ids.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseFragment

abstract class Dnd5PersoBaseEquipFragment : Dnd5PersoBaseFragment() {

    lateinit var mRecycleist: RecyclerView
    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var idToolbar: Int = R.menu.toolbar_dnd5_perso_equip
    override var idMenuItemAdd: Int = R.id.dnd5_toolbar_perso_equip_add
    override var idMenuItemEdit: Int = R.id.dnd5_toolbar_perso_equip_edit
    override var idMenuItemRemove: Int = R.id.dnd5_toolbar_perso_equip_remove

    /**
     * Edit opens activityForm and then clears the selection, and remove calls onDelete. Add, or
     * any other item, matches no branch here, yet true is still returned, so the event counts as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            idMenuItemEdit -> {
                redirect(activityForm)
                resetSelecteds()
            }
            idMenuItemRemove -> onDelete()
        }
        return true
    }
}
