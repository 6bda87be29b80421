/*
 * Shows the current character's general equipment as a list. It supplies the toolbar menu, layout
 * and form and detail activities that the base equipment fragment works with. generateRows
 * attaches an empty adapter to the RecyclerView, and loadList later replaces it with one holding
 * the character's rows from the business object.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.adapters.Dnd5PesoEquipGeralListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipGeralBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity

class Dnd5PersoEquipGeralFragment: Dnd5PersoBaseEquipFragment() {
    override var idToolbar = R.menu.toolbar_dnd5_perso_equip
    override var layoutList = R.layout.fragment_dnd5_perso_equip_geral_list
    override var activityForm: Class<*> = Dnd5PersoEquipGeralFormActivity::class.java
    override var activityDetalhe: Class<*> = Dnd5PersoEquipGeralDetalheActivity::class.java

    /**
     * factory method to create the fragment in the static method newInstance()
     */
    companion object {
        fun newInstance(): Dnd5PersoEquipGeralFragment {
            return Dnd5PersoEquipGeralFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Must come after super.onCreateView, because the business object is built from the
        // context of mRootView.
        mDnd5Business = Dnd5PersoEquipGeralBusiness(mRootView.context)

        return mRootView
    }

    override fun loadList() {
        // Filter for getList: rows of this character, with a null value given for the deleted
        // column.
        val whr = HashMap<String, Any?>()
        whr[DataBaseCons.DND5_EQUIP_GERAL.COLUMNS.ID_DND5_PERSONAGEM] = mDnd5PersoId
        whr[DataBaseCons.DND5_EQUIP_GERAL.COLUMNS.DELETED] = null
        val data = mDnd5Business.getList(whr) as List<Dnd5PersoEquipGeralEntity>
        // One new ItemViewStatus per row keeps the two adapter lists the same size, so three
        // entities give three statuses; each += builds a new list because viewStatus is a
        // read-only List held in a var.
        var viewStatus: List<ItemViewStatus> = ArrayList()
        data.forEach {
            viewStatus += ItemViewStatus()
        }

        mRecycleist.adapter = Dnd5PesoEquipGeralListAdapter(data, viewStatus, mInteractionListener)
    }

    override fun generateRows() {
        // Must run before loadList, which sets its adapter on the RecyclerView found here; until
        // then the list shows nothing.
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoEquipGeralList)
        mRecycleist.adapter = Dnd5PesoEquipGeralListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)

    }
}
