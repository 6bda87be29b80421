/*
 * Second form over the same kind of record. bindForm loads it by id and copies six text properties
 * into EditText views. onUpdate writes the edited text back onto that loaded object, stamps
 * dataModificacao and saves it through update with the id. The loaded object is saved whole, so
 * properties edited on other screens keep whatever values were loaded here.
 */
package br.com.sellevik.dnd5.views.personagem.sobre

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoSobre2FormActivity : Dnd5PersoBaseForm() {

    private lateinit var mBusiness: Dnd5PersoBusiness
    private lateinit var mData: Dnd5PersoEntity

    override fun onCreate(savedInstanceState: Bundle?) {

        // Layout and mBusiness come first because bindForm uses both; they are ready before
        // super.onCreate runs.
        setContentView(R.layout.activity_dnd5_perso_sobre2_form)
        mBusiness = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)

    }

    override fun onInsert() {

    }

    override fun bindForm() {

        // get(0) throws if nothing matches id. mData then stays unset, and a later onUpdate would
        // fail on the lateinit field.
        mData = mBusiness.get(id).get(0)

        val etAntecedente = findViewById<EditText>(R.id.antecedente)
        etAntecedente.setText(mData.antecedente)

        val etPersonalidade = findViewById<EditText>(R.id.personalidade)
        etPersonalidade.setText(mData.personalidade)

        val etIdeal = findViewById<EditText>(R.id.ideal)
        etIdeal.setText(mData.ideal)

        val etVinculo = findViewById<EditText>(R.id.vinculo)
        etVinculo.setText(mData.vinculo)

        val etDefeito = findViewById<EditText>(R.id.defeito)
        etDefeito.setText(mData.defeito)

        val etIdioma = findViewById<EditText>(R.id.idioma)
        etIdioma.setText(mData.idioma)

    }

    override fun onUpdate() {

        val etAntecedente = findViewById<EditText>(R.id.antecedente)
        mData.antecedente = etAntecedente.text.toString()

        val etPersonalidade = findViewById<EditText>(R.id.personalidade)
        mData.personalidade = etPersonalidade.text.toString()

        val etIdeal = findViewById<EditText>(R.id.ideal)
        mData.ideal = etIdeal.text.toString()

        val etVinculo = findViewById<EditText>(R.id.vinculo)
        mData.vinculo = etVinculo.text.toString()

        val etDefeito = findViewById<EditText>(R.id.defeito)
        mData.defeito = etDefeito.text.toString()

        val etIdioma = findViewById<EditText>(R.id.idioma)
        mData.idioma = etIdioma.text.toString()

        mData.dataModificacao = DateControl.getDateTime()

        // Saves under the base form's id, the same one used to load mData.
        mBusiness.update(mData, id)

    }

}
