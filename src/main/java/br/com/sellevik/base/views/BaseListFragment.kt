/*
 * A base list screen for item selection: a long press on a row starts selection mode, and later
 * taps add or remove row ids from mRowSelected. The selection count decides which toolbar actions
 * are shown, through configActionButtons. The toolbar's add and edit actions open activityForm,
 * and its remove action confirms and then deletes the selected ids through mBusiness. Subclasses
 * supply the layout, the rows and the loading, and the list is reloaded on every resume.
 */
package br.com.sellevik.base.views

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
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.constants.ToolbarCons
import br.com.sellevik.base.entities.listener.IBaseListInteractionListener
import br.com.sellevik.base.status.ItemViewStatus

import java.util.ArrayList

import org.jetbrains.anko.alert

abstract class BaseListFragment : Fragment() {

    lateinit var mRootView: View
    /**
     * Ids of the rows currently selected, in the order they were picked; an empty list means no
     * selection mode.
     */
    var mRowSelected: MutableList<Int> = ArrayList()
    /**
     * Holds the mode object whose DEFAULT, ONE_ROW_SELECTED and MANY_ROWS_SELECTED values are
     * compared in configActionButtons.
     */
    var toolbarMode: ToolbarCons.TOOLBAR.MODE = ToolbarCons.TOOLBAR.MODE
    abstract var activityForm: Class<*>
    abstract var layoutList: Int
    open lateinit var mInteractionListener: IBaseListInteractionListener
    abstract var mBusiness: IBaseBusiness

    open var idToolbar: Int = R.menu.toolbar
    open var idMenuItemAdd: Int = R.id.toolbar_add
    open var idMenuItemEdit: Int = R.id.toolbar_edit
    open var idMenuItemRemove: Int = R.id.toolbar_remove

    /**
     * Set only in onCreateOptionsMenu, so configActionButtons must not run before the menu exists,
     * or the lateinit access throws.
     */
    lateinit var mMenu: Menu

    abstract fun loadList()
    abstract fun generateRows()

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(idToolbar, menu)
        this.mMenu = menu
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated before the null container check, so the exception below comes after
        // inflation.
        mRootView = inflater.inflate(layoutList, container, false)

        setHasOptionsMenu(true)

        if (container == null) {
            throw NullPointerException()
        }
        /*config actions for adapter*/
        createInteractionListener(inflater, container)

        // generateRows runs after the listener exists, so rows built here can receive
        // mInteractionListener.
        generateRows()

        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Any selection left from before the screen paused is dropped before the list is reloaded.
        if (!mRowSelected.isEmpty()) {
            resetSelecteds()
        }
        loadList()
    }

    open fun createInteractionListener(inflater: LayoutInflater, container: ViewGroup) {

        this.mInteractionListener = object : IBaseListInteractionListener {

            override fun onClick(id: Int, itemView: View, status: ItemViewStatus) {
                baseOnClick(id, itemView, status)
            }

            override fun onLongClick(id: Int, itemView: View, status: ItemViewStatus) {
                baseOnLongClick(id, itemView, status)
            }

            override fun setSelected(itemView: View, itemStatus: ItemViewStatus) {
                baseOnSelect(itemView, itemStatus)
            }
        }

    }

    open fun baseOnClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {
        // Taps only do something while a selection exists; otherwise a long press is needed first.
        if (!mRowSelected.isEmpty()) {
            val hasId = mRowSelected.filter { id == it }
            if (hasId.isEmpty()) {
                mRowSelected.add(id)
            } else {
                mRowSelected.remove(id)
            }

            // For example, with selection [3], tapping row 5 gives [3,5] and the many-rows mode;
            // tapping 3 then gives [5] and the one-row mode; tapping 5 empties the list and goes
            // back to the default mode.
            if (mRowSelected.isEmpty()) {
                configActionButtons(toolbarMode.DEFAULT)
            } else if (mRowSelected.size == 1) {
                configActionButtons(toolbarMode.ONE_ROW_SELECTED)
            } else if (mRowSelected.size > 1) {
                configActionButtons(toolbarMode.MANY_ROWS_SELECTED)
            }

            // The row's clicked flag is flipped and its background redrawn to match the new state.
            itemStatus.clicked = !itemStatus.clicked
            baseOnSelect(itemView, itemStatus)

        }
    }
    open fun baseOnLongClick(id: Int, itemView: View, itemStatus: ItemViewStatus) {
        // A long press only starts selection when nothing is selected; during selection it does
        // nothing.
        if (mRowSelected.isEmpty()) {
            mRowSelected.add(id)
            configActionButtons(toolbarMode.ONE_ROW_SELECTED)
            itemStatus.clicked = !itemStatus.clicked
            baseOnSelect(itemView, itemStatus)
        }
    }
    open fun baseOnSelect(itemView: View, itemStatus: ItemViewStatus) {
        if (itemStatus.clicked) {
            // Selected rows get the primary color; unselected rows get a transparent background.
            itemView.setBackgroundColor(ContextCompat.getColor(mRootView.context, R.color.r_color_primary))
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            idMenuItemAdd -> {
                redirect(activityForm)
                resetSelecteds()
            }
            R.id.toolbar_edit -> {
                // redirect reads mRowSelected before resetSelecteds clears it, so the first
                // selected id reaches the form.
                redirect(activityForm)
                resetSelecteds()
            }
            R.id.toolbar_remove -> {
                onDelete()
            }
        }
        // The result of super is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    open fun onDelete() {
        val context = mRootView.context
        context.alert ("Tem certeza que deseja excluir " + mRowSelected.size +" registro(s)?","Alerta"){
            positiveButton(android.R.string.yes){
                // Every selected id is passed to delete in one call; the list is then reset and
                // reloaded so that removed rows disappear.
                mBusiness.delete(mRowSelected)
                resetSelecteds()
                loadList()
                Toast.makeText(context,"Registro Removido", Toast.LENGTH_SHORT).show()
            }
            negativeButton(android.R.string.no){
                it.dismiss()
            }
        }.show()
    }
    open fun redirect(activity: Class<*>) {
        val context = mRootView.context
        val intent = Intent(context, activity)
        if(!mRowSelected.isEmpty()) {
            // Only the first selected id is sent; in default mode, where the add action is shown,
            // nothing is sent.
            intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, mRowSelected[0])
        }
        startActivity(intent)
    }
    open fun configActionButtons(mode: Int) {
        // Default mode shows only add, one selected row shows edit and remove, and several
        // selected rows show only remove.
        if (mode == toolbarMode.DEFAULT) {
            mMenu.findItem(idMenuItemRemove).isVisible = false
            mMenu.findItem(idMenuItemEdit).isVisible = false
            mMenu.findItem(idMenuItemAdd).isVisible = true
        } else if (mode == toolbarMode.ONE_ROW_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemEdit).isVisible = true
            mMenu.findItem(idMenuItemAdd).isVisible = false
        } else if (mode == toolbarMode.MANY_ROWS_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemEdit).isVisible = false
            mMenu.findItem(idMenuItemAdd).isVisible = false
        }
    }
    fun resetSelecteds(){
        // This assigns a new empty list rather than clearing the old one, and the toolbar goes
        // back to add-only.
        mRowSelected = ArrayList<Int>()
        configActionButtons(toolbarMode.DEFAULT)
    }
}
