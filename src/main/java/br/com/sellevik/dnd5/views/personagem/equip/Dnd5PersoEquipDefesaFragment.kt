/*
 * Lists one character's defense equipment in a RecyclerView. onCreateView runs the base setup and
 * then creates the defense business object. generateRows binds the RecyclerView with an empty
 * adapter and a vertical linear layout. loadList fetches the character's defense rows and installs
 * an adapter over them. The form and detail activities for defense items are exposed to the base
 * class through overrides.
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
import br.com.sellevik.dnd5.adapters.Dnd5PesoEquipDefesaListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoEquipDefesaBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity

class Dnd5PersoEquipDefesaFragment : Dnd5PersoBaseEquipFragment() {

    override var layoutList = R.layout.fragment_dnd5_perso_equip_defesa_list
    override var activityForm: Class<*> = Dnd5PersoEquipDefesaFormActivity::class.java
    override var activityDetalhe: Class<*> = Dnd5PersoEquipDefesaDetalheActivity::class.java

    override fun loadList() {
        val columns = DataBaseCons.DND5_EQUIP_DEFESA.COLUMNS
        // The query map sets the character id column to mDnd5PersoId and the DELETED column to
        // null; turning these into conditions is left to the business class.
        val listEntity = mDnd5Business.getList(hashMapOf(Pair(columns.ID_DND5_PERSONAGEM, mDnd5PersoId), Pair(columns.DELETED, null))) as List<Dnd5PersoEquipDefesaEntity>
        // Builds a status per row so the adapter receives two lists of equal length, for example
        // two statuses for two rows. += on this read-only List var creates a new list each time.
        var listStatus: List<ItemViewStatus> = ArrayList()
        listEntity.forEach {
            listStatus += ItemViewStatus()
        }
        mRecycleist.adapter = Dnd5PesoEquipDefesaListAdapter(listEntity, listStatus, mInteractionListener)
    }

    override fun generateRows() {
        //Insere no recycle View
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoEquipDefesaList)
        // Starts with empty lists so the view has an adapter before data is loaded.
        mRecycleist.adapter = Dnd5PesoEquipDefesaListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needs mRootView, so it comes after the super call. loadList uses this object, which is
        // assigned nowhere else in this class.
        mDnd5Business = Dnd5PersoEquipDefesaBusiness(mRootView.context)
        return mRootView
    }

    companion object {
        fun newInstance() = Dnd5PersoEquipDefesaFragment()
    }
}
