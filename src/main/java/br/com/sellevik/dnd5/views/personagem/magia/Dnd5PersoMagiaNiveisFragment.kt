/*
 * Lists a character's spells for one level, chosen on a radio button group. The chosen position is
 * saved in preferences under the same key the form activity reads, and it is restored when the
 * view is created. Each position change rebuilds the list from a condition map of character id,
 * level and deletion column. Positions above 9 switch the level filter to NOT_FILTER. The toolbar
 * add action opens a dialog that leads either to the repository screen or to the blank form.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.adapters.Dnd5PesoMagiaListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoMagiaBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseFragment
import br.com.sellevik.dnd5.views.repositorio.magia.Dnd5RepoMagiaActivity

import co.ceryle.radiorealbutton.RadioRealButton
import co.ceryle.radiorealbutton.RadioRealButtonGroup

class Dnd5PersoMagiaNiveisFragment : Dnd5PersoBaseFragment(), RadioRealButtonGroup.OnPositionChangedListener, RadioRealButtonGroup.OnLongClickedButtonListener, View.OnClickListener {

    // [OPTION]
    companion object {
        /**
         * These values match the indices of the dialog items in onOptionsItemSelected, which the
         * dialog passes back as option.
         */
        val OPT_REPOSITORIO = 0
        var OPT_DIGITAR = 1
            private set

        fun newInstance() : Dnd5PersoMagiaNiveisFragment {
            return Dnd5PersoMagiaNiveisFragment()
        }
    }

    private lateinit var mRecycleist: RecyclerView
    private lateinit var mStorage: StoragePreferences
    private var mNivel: Int = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Both objects must exist before listenerClickNivel, which reads mStorage.
        mDnd5Business = Dnd5PersoMagiaBusiness(mRootView.context)
        mStorage = StoragePreferences(mRootView.context)

        listenerClickNivel()

        return mRootView
    }

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == idMenuItemEdit) {
            redirect(activityForm)
            resetSelecteds()
        } else if (item.itemId == idMenuItemRemove) {
            onDelete()
        }

        // [OPTION]
        if (item.itemId == R.id.dnd5_toolbar_add) {
            // The order of these items must stay in step with OPT_REPOSITORIO (0) and OPT_DIGITAR
            // (1), because the click handler compares the tapped index against those constants.
            val items = arrayOf<CharSequence>("Usar Repositório...", "Quero Digitar...")
            val mBuilder = AlertDialog.Builder(mRootView.context)
            mBuilder.setTitle("Inserir Magia")
            mBuilder.setItems(items, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, option: Int) {
                    if (option == OPT_REPOSITORIO) {
                        redirect(Dnd5RepoMagiaActivity::class.java)
                    }
                    else if (option == OPT_DIGITAR) {
                        redirect(Dnd5PersoMagiaNiveisFormActivity::class.java)
                        resetSelecteds()
                    }
                }});
            mBuilder.show()
        }

        return true
    }

    override fun loadList() {
        // mNivel is either a level from 0 to 9 or NOT_FILTER when the all-levels position is
        // active.
        val conditions = hashMapOf (
                DataBaseCons.DND5_MAGIA.COLUMNS.ID_DND5_PERSONAGEM to mDnd5PersoId,
                DataBaseCons.DND5_MAGIA.COLUMNS.NIVEL to mNivel,
                DataBaseCons.DND5_MAGIA.COLUMNS.DELETED to null
        )

        val rows = mDnd5Business.getList(conditions)
        // One ItemViewStatus is added per row so the status list lines up index by index with the
        // rows handed to the adapter.
        var actives = listOf<ItemViewStatus>()
        for (magia in rows as List<Dnd5PersoMagiaEntity>) {
            actives += ItemViewStatus()
        }

        mRecycleist.adapter = Dnd5PesoMagiaListAdapter(rows, actives, mInteractionListener)
    }

    override var layoutList: Int = R.layout.fragment_dnd5_perso_magia_list

    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recycleDnd5PersoMagiaList)
        // Starts with empty lists so the RecyclerView has an adapter and layout manager before the
        // first loadList replaces the adapter.
        mRecycleist.adapter = Dnd5PesoMagiaListAdapter(arrayListOf(), arrayListOf(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }

    private fun listenerClickNivel() {
        val mRadioGroup = mRootView.findViewById<RadioRealButtonGroup>(R.id.radioRealButtonGroup)
        // Restores the saved position. For example, "10" selects position 10 and sets the filter
        // to NOT_FILTER, while "4" selects position 4 and filters on level 4. A blank value leaves
        // the group unchanged and mNivel at 0. The restore runs before the listeners below are
        // attached, so onPositionChanged is not called for it.
        val lastIndex = mStorage.getStoredString(StorageCons.KEY.ST_DND5_MAGIA_LAST_NIVEL_SELECTED)
        if (!lastIndex.isNullOrBlank()) {
            if (lastIndex.toInt() > 9) {
                mRadioGroup.setPosition(lastIndex.toInt(), true)
                mNivel = DataBaseCons.CONDITIONS.NOT_FILTER
            } else {
                mRadioGroup.setPosition(lastIndex.toInt(), true)
                mNivel = lastIndex.toInt()
            }
        }

        mRadioGroup.setOnPositionChangedListener(this)
        mRadioGroup.setOnLongClickedButtonListener(this)
    }

    override fun onPositionChanged(button: RadioRealButton?, currentPosition: Int, lastPosition: Int) {
        // The raw position is stored, not mNivel, so the all-levels choice is restored as a
        // position above 9; the form activity maps such values to level 0.
        resetSelecteds()
        mNivel = currentPosition
        mStorage.storeString(StorageCons.KEY.ST_DND5_MAGIA_LAST_NIVEL_SELECTED, "$currentPosition")

        // For example, position 10 shows the toast and lists spells of every level.
        if (mNivel > 9) {
            mNivel = DataBaseCons.CONDITIONS.NOT_FILTER
            Toast.makeText(mRootView.context, "Todos os Níveis", Toast.LENGTH_SHORT).show()
        }

        loadList()
    }

    override var activityForm: Class<*> = Dnd5PersoMagiaNiveisFormActivity::class.java

    override var activityDetalhe: Class<*> = Dnd5PersoMagiaNiveisDetalheFragment::class.java

    /**
     * Returning true consumes long presses on the level buttons without any further action.
     */
    override fun onLongClickedButton(button: RadioRealButton?, position: Int): Boolean {
        return true
    }

}
