/*
 * Edits one talent characteristic record of a character. bindForm fills the four text fields from
 * the stored record and keeps its idOnline. onInsert and onUpdate then build an entity from those
 * fields through data() and pass it to the business object.
 */
package br.com.sellevik.dnd5.views.personagem.caract

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoTalentoCaractBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoTalentoCaractFormActivity : Dnd5PersoBaseForm() {

    private lateinit var mCaractBusiness: Dnd5PersoTalentoCaractBusiness
    private var mIdOnline: Int = 0

    /**
     * The layout and business object are set up before super.onCreate, so any form code the base
     * class runs from there can already find the views and mCaractBusiness.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_talento_caract_form)
        mCaractBusiness = Dnd5PersoTalentoCaractBusiness(this)

        super.onCreate(savedInstanceState)
    }

    public override fun bindForm() {
        // Only the first record returned for id is used. An empty result throws here, and a null
        // idOnline throws below.
        val entity = mCaractBusiness.get(id)[0]
        findViewById<EditText>(R.id.nome).setText(entity.nome)
        findViewById<EditText>(R.id.pagina).setText(entity.pagina)
        findViewById<EditText>(R.id.descricao).setText(entity.descricao)
        findViewById<EditText>(R.id.requisito).setText(entity.requisito)
        mIdOnline = entity.idOnline!!
    }

    public override fun onInsert() {
        mCaractBusiness.insert(data())
    }

    public override fun onUpdate() {
        mCaractBusiness.update(data(), id)
    }

    /**
     * Values are read from the views at call time, and the constructor's positional order decides
     * which view fills which property. The kept mIdOnline stays 0 for an insert that never went
     * through bindForm.
     */
    private fun data(): Dnd5PersoTalentoCaractEntity {
        return Dnd5PersoTalentoCaractEntity(
                0,
                mDnd5PersoId,
                mIdOnline,
                DateControl.getDateTime(),
                0,
                null,
                findViewById<EditText>(R.id.nome).text.toString(),
                findViewById<EditText>(R.id.requisito).text.toString(),
                findViewById<EditText>(R.id.pagina).text.toString(),
                findViewById<EditText>(R.id.descricao).text.toString())
    }
}
