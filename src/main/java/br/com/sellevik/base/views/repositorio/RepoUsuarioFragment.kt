/*
 * Lists the user's downloaded repositories in a RecyclerView fed by RepoUsuarioBusiness, and
 * deletes selected rows after a confirmation dialog. generateRows attaches an empty adapter and a
 * vertical layout manager. loadList then fetches the entities and replaces that adapter on every
 * onResume and after each delete. The toolbar shows add when nothing is selected and remove when
 * one or more rows are selected.
 */
package br.com.sellevik.base.views.repositorio

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.adapters.RepoUsuarioAdapter
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.views.BaseListFragment
import br.com.sellevik.base.views.personagem.PersonagemFormActivity

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.alert

/**
 * A simple [Fragment] subclass.
 * Use the [RepoUsuarioFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class RepoUsuarioFragment : BaseListFragment() {
    override lateinit var mBusiness: IBaseBusiness
    override var layoutList = R.layout.fragment_repo_usuario
    override var idToolbar: Int = R.menu.toolbar_repo_usuario
    override var activityForm: Class<*> = PersonagemFormActivity::class.java
    lateinit var mRecycleist: RecyclerView
    lateinit var mBaseRepo: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Created after the superclass onCreateView has run, using the root view's context.
        mBusiness = RepoUsuarioBusiness(mRootView.context)

        return mRootView
    }

    override fun onResume() {
        super.onResume()
        loadList()
    }

    companion object {
        fun newInstance(): RepoUsuarioFragment {
            return RepoUsuarioFragment()
        }
    }

    override fun loadList() {
        // Fetches every entry with an empty filter map. The unchecked cast assumes the business
        // layer returns RepoUsuarioEntity items.
        val lista = mBusiness.getList(HashMap<String, Any>()) as List<RepoUsuarioEntity>
        var mFlags: List<ItemViewStatus> = ArrayList()

        // Builds one ItemViewStatus per entity so that the flags match the rows by index. Because
        // mFlags is a read-only List, each += builds a new list and reassigns it.
        lista.forEach {
            mFlags += ItemViewStatus()
        }

        // Each load installs a new adapter. mRecycleist must already have been set by
        // generateRows, or the lateinit read throws.
        mRecycleist.adapter = RepoUsuarioAdapter(lista, mFlags, mInteractionListener)
    }

    override fun generateRows() {
        mRecycleist = mRootView.findViewById(R.id.recycleRepoUsuario)
        var mFlags: MutableList<ItemViewStatus> = mutableListOf()
        var lista: MutableList<RepoUsuarioEntity> = mutableListOf()

         mRecycleist.adapter = RepoUsuarioAdapter(lista, mFlags, mInteractionListener)

        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }

    /**
     * Any mode other than these three leaves the menu items as they are.
     */
    override fun configActionButtons(mode: Int) {
        if (mode == toolbarMode.DEFAULT) {
            mMenu.findItem(idMenuItemRemove).isVisible = false
            mMenu.findItem(idMenuItemAdd).isVisible = true
        } else if (mode == toolbarMode.ONE_ROW_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemAdd).isVisible = false
        } else if (mode == toolbarMode.MANY_ROWS_SELECTED) {
            mMenu.findItem(idMenuItemRemove).isVisible = true
            mMenu.findItem(idMenuItemAdd).isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Adding is not offered here: it shows a toast and clears the selection. The method
        // returns true for every item, so no selection reaches the superclass.
        if (item.itemId == idMenuItemAdd) {
            Toast.makeText(mRootView.context, "Crie seu repositorio pelo site", Toast.LENGTH_LONG).show()
            resetSelecteds()
        } else if (item.itemId == R.id.toolbar_remove) {
            onDelete()
        }

        return true
    }

    override fun onDelete() {
        val contexto = mRootView.context
        // The count is read when the dialog is built. The positive action deletes the selected
        // rows with the flag set to true, then resets the selection and reloads the list so the
        // removed rows drop out.
        contexto.alert ("Tem certeza que deseja excluir ${mRowSelected.size} registro(s)?", "Alerta") {
            positiveButton(android.R.string.yes) {
                mBusiness.delete (mRowSelected, true)

                resetSelecteds()
                loadList()
                Toast.makeText(contexto, "Registro Removido", Toast.LENGTH_SHORT).show()
            }

            negativeButton(android.R.string.no) {
                it.dismiss()
            }
        }.show()
    }
}
