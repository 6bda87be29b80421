/*
 * Base activity for forms that either create or edit a record. onCreate reads the record id from
 * the intent, and mode() turns it into insert or update. Only in update mode is bindForm called,
 * to fill the fields. Confirming from the toolbar menu or a click calls onInsert or onUpdate,
 * shows a save toast and closes the screen.
 */
package br.com.sellevik.base.views

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import br.com.sellevik.R
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons

abstract class BaseForm : AppCompatActivity(), View.OnClickListener {
    /**
     * Subclasses set this to false to skip the toolbar lookup.
     */
    open var toolbar = true

    var id: Int = DataBaseCons.CONDITIONS.NOT_FILTER

    /**
     * START ANDROID METODOS E BASE
     */
    abstract fun bindForm()
    abstract fun onUpdate()
    abstract fun onInsert()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (toolbar) {
            // When toolbar is true, the layout with toolbar_form must already be set before
            // super.onCreate, or this cast fails on null.
            val toolbar = findViewById<View>(R.id.toolbar_form) as Toolbar
            toolbar.title = ""
            setSupportActionBar(toolbar)
        }

        // With no extra, id stays NOT_FILTER, so the form opens in insert mode.
        id = intent.getIntExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, DataBaseCons.CONDITIONS.NOT_FILTER)

        baseBindForm()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first leaves only the form's own menu items.
        menu.clear()
        menuInflater.inflate(R.menu.toolbar_options_form, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This local id hides the record id field and holds the menu item id.
        val id = item.itemId

        if (id == R.id.action_form_confirmation) {
            val mode = mode()
            if (mode == DataBaseCons.CONDITIONS.IS_INSERT)
                onInsert()
            else if (mode == DataBaseCons.CONDITIONS.IS_UPDATE)
                onUpdate()


            Toast.makeText(this, R.string.r_saveSuccess, Toast.LENGTH_SHORT).show()
            onBackPressed()
        }

        // super's result is returned even after the confirm action has been handled.
        return super.onOptionsItemSelected(item)
    }

    private fun baseBindForm() {
        if (mode() == DataBaseCons.CONDITIONS.IS_UPDATE) {
            bindForm()
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.action_form_confirmation) {
            val mode = mode()
            if (mode == DataBaseCons.CONDITIONS.IS_INSERT)
                onInsert()
            else if (mode == DataBaseCons.CONDITIONS.IS_UPDATE)
                onUpdate()

            Toast.makeText(this, R.string.r_saveSuccess, Toast.LENGTH_SHORT).show()
            // Unlike the menu path, this calls super.onBackPressed, so a subclass override of
            // onBackPressed is skipped.
            super.onBackPressed()
        }
    }

    fun mode(): Int {
        // Any id other than NOT_FILTER, such as one passed by a list screen, gives IS_UPDATE.
        return if (id != DataBaseCons.CONDITIONS.NOT_FILTER) DataBaseCons.CONDITIONS.IS_UPDATE else DataBaseCons.CONDITIONS.IS_INSERT
    }
}
