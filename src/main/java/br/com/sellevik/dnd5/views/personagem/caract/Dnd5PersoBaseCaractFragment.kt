package br.com.sellevik.dnd5.views.personagem.caract

import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseFragment

/**
 * Base of the lists in the Características tabs. Add is handled by Dnd5PersoCaractFragment, which
 * knows the tab shown.
 */
abstract class Dnd5PersoBaseCaractFragment : Dnd5PersoBaseFragment() {

    lateinit var mRecycleist: RecyclerView
    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var idToolbar: Int = R.menu.toolbar_dnd5_perso_caract
    override var idMenuItemAdd: Int = R.id.dnd5_toolbar_perso_caract_add
    override var idMenuItemEdit: Int = R.id.dnd5_toolbar_perso_caract_edit
    override var idMenuItemRemove: Int = R.id.dnd5_toolbar_perso_caract_remove

    /**
     * Edit opens the form and then clears the selection, and remove goes to onDelete. True is
     * returned for every item, so none is passed on.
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
