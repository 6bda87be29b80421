/*
 * Shows the current character's notes in a RecyclerView. generateRows gives the list an empty
 * adapter and a layout manager. loadList then replaces that adapter with the notes of
 * mDnd5PersoId, each paired with its own ItemViewStatus. Taps on rows go to mInteractionListener
 * from the base fragment, and activityForm and activityDetalhe name the screens it opens.
 */
package br.com.sellevik.dnd5.views.personagem.anot

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.adapters.Dnd5PesoAnotacaoListAdapter
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseFragment

/**
 * Lists the character's notes, with the base fragment's toolbar for add, edit and remove.
 */
class Dnd5PersoAnotacaoFragment : Dnd5PersoBaseFragment() {

    /**
     * Set in generateRows; loadList needs it to be set first.
     */
    lateinit var mRecycleist: RecyclerView
    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override var layoutList = R.layout.fragment_dnd5_perso_anotacao_list
    override var activityForm: Class<*> = Dnd5PersoAnotacaoFormActivity::class.java
    override var activityDetalhe: Class<*> = Dnd5PersoAnotacaoDetalheActivity::class.java

    companion object {
        fun newInstance(): Dnd5PersoAnotacaoFragment {
            return Dnd5PersoAnotacaoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needs mRootView's context, so it comes after the super call.
        mDnd5Business = Dnd5AnotacaoBusiness(mRootView.context)

        return mRootView
    }

    override fun loadList() {
        // Filters by column name: the current character's id, and DELETED with a null value.
        val whr = HashMap<String, Any?>()
        whr[DataBaseCons.DND5_ANOTACAO.COLUMNS.ID_DND5_PERSONAGEM] = mDnd5PersoId
        whr[DataBaseCons.DND5_ANOTACAO.COLUMNS.DELETED] = null
        val data = mDnd5Business.getList(whr) as List<Dnd5PersoAnotacaoEntity>
        // One ItemViewStatus per entity, matched by index.
        var viewStatus: List<ItemViewStatus> = ArrayList()
        data.forEach {
            viewStatus += ItemViewStatus()
        }

        // A new adapter on every load, so the selection state from the previous list is not kept.
        mRecycleist.adapter = Dnd5PesoAnotacaoListAdapter(data, viewStatus, mInteractionListener)
    }

    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoAnotacaoList)
        // An empty adapter, with an empty status list of the same size, so the list has an adapter
        // before loadList runs.
        mRecycleist.adapter = Dnd5PesoAnotacaoListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }
}
