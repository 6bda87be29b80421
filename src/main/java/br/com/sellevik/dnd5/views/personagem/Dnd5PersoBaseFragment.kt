/*
 * Base screen for lists tied to one character. It inflates the subclass layout, reads the stored
 * character id and routes row clicks from adapters through a listener into a shared selection
 * list. That list drives which toolbar items are visible. A tap with nothing selected opens the
 * detail screen, and a long tap starts multi-selection. Add and edit open the form screen with the
 * first selected id, and remove asks for confirmation, deletes through mDnd5Business and reloads.
 * mMenu is set in onCreateOptionsMenu and mRootView in onCreateView, so both must run before any
 * selection change touches them.
 */
package br.com.sellevik.dnd5.views.personagem

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.constants.ToolbarCons
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener

import org.jetbrains.anko.alert

abstract class Dnd5PersoBaseFragment : Fragment(), View.OnClickListener {

    //!: LAYOUT
    abstract var layoutList: Int
    //!: CLASSES>>>
    abstract var mDnd5Business: IDnd5BaseBusiness

    //!: INTERAÇÃO
    lateinit var mInteractionListener: IDnd5PersoBaseInteractionListener
    lateinit var mMenu: Menu
    lateinit var mRootView: View

    //!: TOOLBAR
    open var idToolbar: Int = R.menu.toolbar_dnd5_perso_base
    open var idMenuItemAdd: Int = R.id.dnd5_toolbar_add
    open var idMenuItemEdit: Int = R.id.dnd5_toolbar_edit
    open var idMenuItemRemove: Int = R.id.dnd5_toolbar_remove
    /**
     * Replaced in onCreateView by the stored preference; toInt() throws NumberFormatException if
     * that string is not numeric.
     */
    open var mDnd5PersoId: Int = DataBaseCons.CONDITIONS.NOT_FILTER

    /* LISTA DE REGISTROS SELECIONADOS */
    private var mRowSelected: MutableList<Int> = ArrayList<Int>()
    /**
     * Holds the mode constants passed to configActionButtons: DEFAULT, ONE_ROW_SELECTED and
     * MANY_ROWS_SELECTED.
     */
    private var toolbarMode = ToolbarCons.TOOLBAR.MODE

    abstract var activityDetalhe: Class<*>

    abstract var activityForm: Class<*>

    //!: CICLO DE VIDA>>
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Cleared first so items already in the menu are not kept beside the ones inflated from
        // idToolbar.
        menu.clear()
        menuInflater.inflate(idToolbar, menu)
        mMenu = menu
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)

        mRootView = inflater.inflate(layoutList, container, false)

        // Built before generateRows so subclasses can hand mInteractionListener to their row
        // adapters.
        createInteractionListener()

        //Id Perso
        mDnd5PersoId = StoragePreferences(mRootView.context).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()

        setListener()
        generateRows()

        return mRootView
    }

    abstract fun generateRows()

    abstract fun loadList()

    override fun onResume() {
        super.onResume()

        // LIMPO
        if (mRowSelected.isNotEmpty()) {
            // A plain tap adds its id before opening the detail screen, so without this reset the
            // next tap after returning would be treated as a selection toggle.
            resetSelecteds()
        }

        //CARREGA AS INFORMAÇÕES>>>
        loadList()
    }
    //!<< CICLO DE VIDA <<

    private fun createInteractionListener() {
        //Interactions Listener
        mInteractionListener = object : IDnd5PersoBaseInteractionListener {
            override fun onClick(id: Int, itemView: View, status: ItemViewStatus) {
                this@Dnd5PersoBaseFragment.baseOnClick(id, itemView, status)
            }

            override fun onLongClick(id: Int, itemView: View, status: ItemViewStatus) {
                this@Dnd5PersoBaseFragment.baseOnLongClick(id, itemView, status)
            }

            override fun setSelected(itemView: View, itemStatus: ItemViewStatus) {
                this@Dnd5PersoBaseFragment.baseOnSelect(itemView, itemStatus)
            }
        }
    }


    //OnClick> CLICK SIMPLES
    open fun baseOnClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {
        // Selection mode toggles membership. Example: with [3], tapping 5 gives [3,5] (many rows),
        // tapping 5 again gives [3] (one row), and tapping 3 gives [] (default toolbar).
        if (this.mRowSelected.isNotEmpty()) {
            if (this.mRowSelected.filter { it == id }.isEmpty()) {
                this.mRowSelected.add(id)
            } else
                this.mRowSelected.remove(id)

            //Configura Actions>>>
            if (this.mRowSelected.isEmpty()) {
                this.configActionButtons(toolbarMode.DEFAULT)
            } else if (this.mRowSelected.size == 1)
                this.configActionButtons(toolbarMode.ONE_ROW_SELECTED)
            else if (this.mRowSelected.size > 1)
                this.configActionButtons(toolbarMode.MANY_ROWS_SELECTED)

            itemStatus.clicked = itemStatus.clicked.not()
            this.baseOnSelect(itemView, itemStatus)
        } else {
            // Stored only so redirect can send it as TRANSPORT_ID; onResume clears it.
            this.mRowSelected.add(id)
            this.redirect(activityDetalhe)
        }
    }

    //OnLongClick> CLICK LONGO
    open fun baseOnLongClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {
        // Only starts a selection; a long tap while rows are selected is ignored, and further rows
        // are added by plain taps.
        if (this.mRowSelected.isEmpty()) {
            this.mRowSelected.add(id)
            this.configActionButtons(toolbarMode.ONE_ROW_SELECTED)
            itemStatus.clicked = itemStatus.clicked.not()
            this.baseOnSelect(itemView, itemStatus)
        }
    }

    /**
     * The row colour reflects itemStatus.clicked, which callers flip just before calling this.
     */
    open fun baseOnSelect(itemView: View, itemStatus: ItemViewStatus) {
        if (itemStatus.clicked)
            itemView.setBackgroundColor(ContextCompat.getColor(mRootView.context, R.color.r_color_primary))
        else itemView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.dnd5_perso_details -> Dnd5MenuPerso.show(mRootView.context)
            else -> null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Add is visible only with an empty selection, so no id is sent. The reset runs after
            // redirect because redirect reads mRowSelected[0].
            idMenuItemAdd -> {
                this.redirect(activityForm)
                this.resetSelecteds()
            }

            // Edit is visible only with exactly one row selected, so the id passed is that row.
            R.id.dnd5_toolbar_edit -> {
                this.redirect(activityForm)
                this.resetSelecteds()
            }

            R.id.dnd5_toolbar_remove -> {
                this.onDelete()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    open fun onDelete() {
        val c = mRootView.context
        // The whole selection list is deleted on confirmation. The selection is then reset and
        // loadList refreshes the rows. Cancelling only dismisses the dialog and keeps the
        // selection.
        c.alert("Tem certeza que deseja excluir ${mRowSelected.size} registro(s)?", "Alerta") {
            positiveButton(android.R.string.yes) {
                //DELETA>>
                mDnd5Business.delete(mRowSelected, false)

                //RESET
                this@Dnd5PersoBaseFragment.resetSelecteds()

                //RELOAD
                loadList()

                //TOAST
                Toast.makeText(c, "Registro Removido", Toast.LENGTH_SHORT).show()
            }
            negativeButton(android.R.string.no) { it.dismiss() }
        }.show()
    }

    /* REDIRECIONA PARA OUTRA ACTIVITY */
    open fun redirect(activity: Class<*>) {
        val intent = Intent(mRootView.context, activity)
        // Only the first selected id is sent; with an empty selection the extra is omitted.
        if (this.mRowSelected.isNotEmpty())
            intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, this.mRowSelected[0])
        startActivity(intent)
    }

    /* Mutiplas seleções Add, Remove ou Edit*/
    private fun configActionButtons(mode: Int) {
        //DEFAULT
        if (mode == toolbarMode.DEFAULT) {
            mMenu.findItem(idMenuItemRemove).isVisible = false
            mMenu.findItem(idMenuItemEdit).isVisible = false
            mMenu.findItem(idMenuItemAdd).isVisible = true
        }

        //APENAS UMA LINHA SELECIONADA
        else if (mode == toolbarMode.ONE_ROW_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemEdit).isVisible = true
            mMenu.findItem(idMenuItemAdd).isVisible = false
        }

        //MAIS DE UMA LINHA SELECIONADA
        else if (mode == toolbarMode.MANY_ROWS_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemEdit).isVisible = false
            mMenu.findItem(idMenuItemAdd).isVisible = false
        }
    }

    fun resetSelecteds() {
        // A fresh list is assigned rather than clearing the old one, so the list object already
        // passed to mDnd5Business.delete is left unchanged.
        this.mRowSelected = ArrayList<Int>()
        this.configActionButtons(toolbarMode.DEFAULT)
    }

    private fun setListener() {
        // Every layoutList must contain an ImageView with this id; its taps reach onClick and open
        // Dnd5MenuPerso.
        mRootView.findViewById<ImageView>(R.id.dnd5_perso_details).setOnClickListener(this)
    }
}
