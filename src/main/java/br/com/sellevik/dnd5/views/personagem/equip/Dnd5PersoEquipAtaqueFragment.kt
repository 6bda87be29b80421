/*
 * Lists one character's attack equipment in a RecyclerView. onCreateView runs the base setup and
 * then creates the attack business object. generateRows attaches the RecyclerView with an empty
 * adapter and a linear layout. loadList queries the character's rows and swaps in a filled
 * adapter. The layout, form and detail activity classes are supplied to the base class through
 * overrides.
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
import br.com.sellevik.dnd5.adapters.Dnd5PesoEquipAtaqueListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipAtaqueBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity

class Dnd5PersoEquipAtaqueFragment : Dnd5PersoBaseEquipFragment() {

    override var layoutList = R.layout.fragment_dnd5_perso_equip_ataque_list
    override var activityForm: Class<*> = Dnd5PersoEquipAtaqueFormActivity::class.java
    override var activityDetalhe: Class<*> = Dnd5PersoEquipAtaqueDetalheActivity::class.java

    override fun loadList() {
        val columns = DataBaseCons.DND5_EQUIP_ATAQUE.COLUMNS
        // The filter map pairs the character id column with mDnd5PersoId and the DELETED column
        // with null; the business class decides how each pair becomes a query condition.
        val listEntity = mDnd5Business.getList(hashMapOf(Pair(columns.ID_DND5_PERSONAGEM, mDnd5PersoId), Pair(columns.DELETED, null))) as List<Dnd5PersoEquipAtaqueEntity>
        // One status per entity keeps both adapter lists the same size: three rows give three
        // statuses. Each += builds a new list and reassigns the var.
        var listStatus: List<ItemViewStatus> = ArrayList()
        listEntity.forEach {
            listStatus += ItemViewStatus()
        }
        mRecycleist.adapter = Dnd5PesoEquipAtaqueListAdapter(listEntity, listStatus, mInteractionListener)
    }

    override fun generateRows() {
        //Insere no recycle View
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoEquipAtaqueList)
        // An empty adapter lets the list exist before any query has run; loadList later replaces
        // it with a filled one.
        mRecycleist.adapter = Dnd5PesoEquipAtaqueListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Assigned only after super.onCreateView has set mRootView, which supplies the context.
        // loadList reads this business object, so it can only work once this line has run.
        mDnd5Business = Dnd5PersoEquipAtaqueBusiness(mRootView.context)
        return mRootView
    }

    companion object {
        fun newInstance() = Dnd5PersoEquipAtaqueFragment()
    }
}
