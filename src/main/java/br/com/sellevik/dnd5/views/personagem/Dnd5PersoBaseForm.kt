/*
 * Base form that loads the current character id from stored preferences before the base form's
 * onCreate runs.
 */
package br.com.sellevik.dnd5.views.personagem

import android.os.Bundle

import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.BaseForm
import br.com.sellevik.dnd5.constants.StorageCons

/**
 * Formulário base para perso, já com a inforação de id
 */
abstract class Dnd5PersoBaseForm : BaseForm() {

    open var mDnd5PersoId : Int = DataBaseCons.CONDITIONS.NOT_FILTER

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws NullPointerException if no id is stored, and NumberFormatException if the stored
        // value is not numeric.
        mDnd5PersoId = Integer.parseInt(StoragePreferences(this).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID)!!)

        super.onCreate(savedInstanceState)
    }
}
