/*
 * Lists saved characters in a RecyclerView and sends taps either into multi-row selection or into
 * the screen for the character's game system. onCreateView removes any fragment left under the
 * BASE_REPO_BAIXADO tag and builds the preferences store and business object. generateRows
 * attaches an empty adapter, and loadList then replaces it with one built from the business query.
 * One interaction listener handles both paths: while any row is selected, short taps toggle
 * selection and switch the toolbar mode; otherwise they open the character, after its DND5 id is
 * written to preferences.
 */
package br.com.sellevik.base.views.personagem

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.adapters.PersonagemListAdapter
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.entities.listener.IPersonagemInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.BaseListFragment
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment

class PersonagemListFragment : BaseListFragment() {

    /**
     * Preferences store that hands the chosen DND5 character id to the next screen.
     */
    private lateinit var mStorage: StoragePreferences
    lateinit var mRecycleist: RecyclerView
    override lateinit var mBusiness: IBaseBusiness
    override var idToolbar = R.menu.toolbar_perso
    override var layoutList = R.layout.fragment_personagem_list
    override var activityForm: Class<*> = PersonagemFormActivity::class.java

    companion object {
        fun newInstance() = PersonagemListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Drops an earlier fragment with this tag so it does not stay attached beneath the list.
        val baixadoFragment = fragmentManager.findFragmentByTag(FragmentCons.FRAGMENTS.BASE_REPO_BAIXADO)
        if (baixadoFragment != null) {
            fragmentManager.beginTransaction().remove(baixadoFragment).commit()
        }
        // Both objects use mRootView's context, so they are created only after super.onCreateView
        // has returned.
        mStorage = StoragePreferences(mRootView.context)
        mBusiness = PersoBusiness(mRootView.context)
        return mRootView
    }

    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recyclePersonagemList)

        var mEntities = mutableListOf<PersoEntity>()
        var mListStatus = mutableListOf<ItemViewStatus>()

        // Starts with empty lists so the RecyclerView has an adapter before loadList fills it. The
        // cast throws unless mInteractionListener holds an IPersonagemInteractionListener.
        mRecycleist.adapter = PersonagemListAdapter(mEntities, mListStatus, mInteractionListener as IPersonagemInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }

    override fun loadList() {
        var mWhere = hashMapOf<String, Any?>()
        // The filter maps the DELETED column to null; how that null is matched is decided inside
        // mBusiness.getList.
        mWhere.put(DataBaseCons.PERSONAGEM.COLUMNS.DELETED, null)
        var mEntities = mBusiness.getList(mWhere) as List<PersoEntity>
        var mListStatus: List<ItemViewStatus> = mutableListOf()

        // Adds one new status per entity, so each row's status shares its index with its entity.
        for (mPerso: PersoEntity in mEntities) {
            mListStatus += ItemViewStatus()
        }

        // A new adapter replaces the old one rather than updating it in place.
        mRecycleist.adapter = PersonagemListAdapter(mEntities, mListStatus, mInteractionListener as IPersonagemInteractionListener)

    }

    override fun createInteractionListener(inflater: LayoutInflater, container: ViewGroup) {
        mInteractionListener = (object : IPersonagemInteractionListener {

            override fun onClickDetalhe(idBasePerso: Int, sistema: Int) {
                // A detail tap always clears any selection before opening the screen for the given
                // system.
                if (!mRowSelected.isEmpty()) {
                    resetSelecteds()
                }
                redirectModule(idBasePerso, sistema)
            }

            override fun onClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {

                // Selection mode: a short tap toggles this id in mRowSelected instead of opening
                // it.
                if (!mRowSelected.isEmpty()) {
                    var mLocalList = mutableListOf<Int>()
                    for (mId in mRowSelected) {
                        if (mId == id) {
                            mLocalList.add(mId)
                        }
                    }

                    when {
                        // For example, with {3} selected, tapping 5 adds it, giving size 2 and
                        // MANY_ROWS_SELECTED. Tapping 3 then removes it, giving size 1 and
                        // ONE_ROW_SELECTED.
                        mLocalList.isEmpty() -> mRowSelected.add(id)
                        else -> mRowSelected.remove(id)
                    }

                    when {
                        mRowSelected.isEmpty() -> configActionButtons(toolbarMode.DEFAULT)
                        mRowSelected.size == 1 -> configActionButtons(toolbarMode.ONE_ROW_SELECTED)
                        mRowSelected.size > 1 -> configActionButtons(toolbarMode.MANY_ROWS_SELECTED)
                    }
                    // Flips the row's own flag so baseOnSelect redraws it to match the new
                    // selection state.
                    itemStatus.clicked = !itemStatus.clicked
                    baseOnSelect(itemView, itemStatus)
                } else {
                    if (!mRowSelected.isEmpty()) {
                        resetSelecteds()
                    }
                    // Outside selection mode a short tap opens the row as a DND5 character.
                    redirectModule(id, DataBaseCons.SISTEMA.DND5)
                }
            }

            //LOGIC FOR SELECT ITEMS
            override fun onLongClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {
                baseOnLongClick(id, itemView, itemStatus)
            }

            override fun setSelected(itemView: View, itemStatus: ItemViewStatus) {
                baseOnSelect(itemView, itemStatus)
            }
        })
    }

    private fun redirectModule(idBasePerso: Int, sistema: Int) {

        // Only the DND5 system is handled here; any other system value leaves the screen
        // unchanged.
        if (sistema == DataBaseCons.SISTEMA.DND5) {
            val mBusiness = Dnd5PersoBusiness(mRootView.context)
            var mWhere = hashMapOf<String, Any?>()
            // Finds the DND5 record whose ID_PERSONAGEM column equals the base character id.
            mWhere.put(DataBaseCons.DND5_PERSONAGEM.COLUMNS.ID_PERSONAGEM, idBasePerso)

            val mDndPerso: List<Dnd5PersoEntity> = mBusiness.getList(mWhere)
            // With no match nothing is stored and no navigation happens; with several matches,
            // only the first one's id is used.
            if (!mDndPerso.isEmpty()) {
                mStorage.storeString(StorageCons.KEY.ST_DND5_PERSO_ID, mDndPerso[0].id.toString())
                redirect(Dnd5PersoSobreFragment())
            }

        }
    }

    private fun redirect(mFragment: Fragment) {
        // Throws if the fragment is not attached to an activity. The back stack entry named
        // BASE_PERSONAGEM lets Back return to this list.
        activity!!.supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameContent, mFragment, null)
                .addToBackStack(FragmentCons.FRAGMENTS.BASE_PERSONAGEM)
                .commit()
    }
}
