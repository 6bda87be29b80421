/*
 * Lists the talent characteristics of the current character in a RecyclerView. generateRows
 * attaches an empty adapter and a linear layout, and loadList later swaps in an adapter built from
 * the records the business object returns. The form and detail activities are named for the base
 * class to open.
 */
package br.com.sellevik.dnd5.views.personagem.caract

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.adapters.Dnd5PesoTalentoCaractListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoTalentoCaractBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity

class Dnd5PersoTalentoCaractFragment : Dnd5PersoBaseCaractFragment() {

    override var layoutList: Int = R.layout.fragment_dnd5_perso_talento_caract_list

    override var activityForm: Class<*> = Dnd5PersoTalentoCaractFormActivity::class.java

    override var activityDetalhe: Class<*> = Dnd5PersoTalentoCaractDetalheActivity::class.java

    /**
     * mRootView is only read after super.onCreateView, which must have set it; the business object
     * is then built from its context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mDnd5Business = Dnd5PersoTalentoCaractBusiness(mRootView.context)
        return mRootView
    }

    override fun loadList() {
        // Rows are filtered by the current character id and by a null value in the deleted column.
        val configFilter = HashMap<String, Int?>()
        configFilter.put(DataBaseCons.DND5_TALENTO_CARACT.COLUMNS.ID_DND5_PERSONAGEM, this.mDnd5PersoId)
        configFilter.put(DataBaseCons.DND5_TALENTO_CARACT.COLUMNS.DELETED, null)

        val entitys: List<Dnd5PersoTalentoCaractEntity> = mDnd5Business.getList(configFilter) as List<Dnd5PersoTalentoCaractEntity>
        // One ItemViewStatus per entity keeps both adapter lists the same length, so three records
        // give three statuses. Each += builds a new list rather than growing the old one.
        var itemsViewStatus: List<ItemViewStatus> = ArrayList()
        for (entity in entitys) {
            itemsViewStatus += ItemViewStatus()
        }
        mRecycleist.adapter = Dnd5PesoTalentoCaractListAdapter(entitys, itemsViewStatus, mInteractionListener)
    }

    /**
     * The adapter starts with two empty lists, so the list is usable before loadList replaces it.
     */
    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoTalentoCaractList)
        mRecycleist.adapter = Dnd5PesoTalentoCaractListAdapter(ArrayList<Dnd5PersoTalentoCaractEntity>(), ArrayList<ItemViewStatus>(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }

    companion object {

        fun newInstance(): Dnd5PersoTalentoCaractFragment {
            return Dnd5PersoTalentoCaractFragment()
        }
    }
}
