/*
 * Base activity for the detail screen of one record. onCreate inflates the subclass layout,
 * optionally installs the toolbar, and reads the record id from the intent, defaulting to
 * NOT_FILTER. Edit opens activityForm with the same id. Remove asks for confirmation, deletes
 * through mDnd5Business, then goes back.
 */
package br.com.sellevik.dnd5.views.personagem

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness

import org.jetbrains.anko.alert

/**
 * Classe base para detalhes individuais
 */
abstract class Dnd5PersoBaseDetalhe : AppCompatActivity() {

    // COnfigurações específicas
    abstract var layout : Int
    abstract var activityForm : Class<*>
    abstract var mDnd5Business : IDnd5BaseBusiness
    var id : Int = 0
    /**
     * When false, no toolbar is installed and edit and remove selections are ignored, though the
     * menu is still inflated.
     */
    open var toolbar : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)

        if (toolbar) {
            val toolbar = findViewById<Toolbar>(R.id.dnd5_main_toolbar)
            toolbar.title = ""
            setSupportActionBar(toolbar)
        }

        // Subclasses that need id must read it after calling super.onCreate.
        id = intent.getIntExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, DataBaseCons.CONDITIONS.NOT_FILTER)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from doubling if the menu is rebuilt.
        menu.clear()
        menuInflater.inflate(R.menu.toolbar_options_detalhe, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toolbar) {
            when (item.itemId) {
                R.id.action_detalhe_edit -> onEditForm()
                R.id.action_detalhe_remove -> onDelete()
            }
        }

        // Always returns the result of super, even for the handled edit and remove items.
        return super.onOptionsItemSelected(item)
    }

    open fun onDelete() {
        alert("Tem certeza que deseja excluir o registro?", "Alerta") {
            positiveButton(android.R.string.yes) {
                // delete takes a list, so the single id is wrapped.
                mDnd5Business.delete(mutableListOf(id))
                Toast.makeText(this@Dnd5PersoBaseDetalhe, "Registro Removido", Toast.LENGTH_SHORT).show()
                // Closes the detail screen after the record is removed.
                onBackPressed()
            }

            negativeButton(android.R.string.no) {
                it.dismiss()
            }
        }.show()
    }

    open fun onEditForm() {
        redirect(activityForm)
    }

    fun redirect(activity: Class<*>) {
        val intent = Intent(this, activity)
        intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, id)
        startActivity(intent)
    }
}
