/*
 * Class-feature tab of the character sheet. The base onCreateView builds mRootView, and this class
 * then creates its business object from that view's context. generateRows gives the list an
 * adapter over empty lists and a layout manager. loadList replaces that adapter with one over this
 * character's rows. Edit and detail both open the same read-only detail screen.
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
import br.com.sellevik.dnd5.adapters.Dnd5PesoClasseCaractListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoClasseCaractBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity

/**
 * Lists the character's class features, which are added from the repository only.
 */
class Dnd5PersoClasseCaractFragment : Dnd5PersoBaseCaractFragment() {

    override var layoutList: Int = R.layout.fragment_dnd5_perso_classe_caract_list

    /**
     * Edit in the base toolbar therefore opens the same screen as activityDetalhe, because class
     * features have no form of their own.
     */
    override var activityForm: Class<*> = Dnd5PersoClasseCaractDetalheActivity::class.java

    override var activityDetalhe: Class<*> = Dnd5PersoClasseCaractDetalheActivity::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This needs mRootView's context, so it must follow super.onCreateView.
        mDnd5Business = Dnd5PersoClasseCaractBusiness(mRootView.context)
        return mRootView
    }

    override fun loadList() {
        val whr = HashMap<String, Any?>()
        // The where map pairs each column with the value to match. Keying on mDnd5PersoId limits
        // the list to the current character.
        whr[DataBaseCons.DND5_CLASSE_CARACT.COLUMNS.ID_DND5_PERSONAGEM] = mDnd5PersoId
        whr[DataBaseCons.DND5_CLASSE_CARACT.COLUMNS.DELETED] = null
        // This cast is unchecked, because getList returns a general list. An element of another
        // type would fail only when the adapter reads it.
        val data = mDnd5Business.getList(whr) as List<Dnd5PersoClasseCaractEntity>
        // One ItemViewStatus per entity, matched by index.
        var viewStatus: List<ItemViewStatus> = ArrayList()
        data.forEach {
            viewStatus += ItemViewStatus()
        }

        // Each load sets a new adapter rather than updating the old one, so the view always shows
        // exactly this query's rows. The data and viewStatus lists always have the same size.
        mRecycleist.adapter = Dnd5PesoClasseCaractListAdapter(data, viewStatus, mInteractionListener)
    }

    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoClasseCaractList)
        // The two empty lists let the view draw with no rows until loadList replaces this adapter.
        mRecycleist.adapter = Dnd5PesoClasseCaractListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }
}
