/*
 * Edits only the five coin counts of one character. onCreate sets the layout and business object
 * before super.onCreate, so both are ready for whatever the base form runs there. bindForm loads
 * the character and fills the fields. onUpdate writes the edited counts back onto that same entity
 * before saving it, so its other fields are stored as they were loaded.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

/**
 * Form to alter only the coin values
 */
class Dnd5PersoMoedasFormActivity: Dnd5PersoBaseForm(){
    private lateinit var mBusiness: Dnd5PersoBusiness
    private lateinit var mData: Dnd5PersoEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_moedas_form)
        mBusiness = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)
    }

    override fun bindForm() {
        // Takes the first row found for the id; an empty result throws here.
        mData = mBusiness.get(id)[0]
        findViewById<EditText>(R.id.cobre).setText(mData.moedaPc.toString())
        findViewById<EditText>(R.id.prata).setText(mData.moedaPp.toString())
        findViewById<EditText>(R.id.electro).setText(mData.moedaPe.toString())
        findViewById<EditText>(R.id.ouro).setText(mData.moedaPo.toString())
        findViewById<EditText>(R.id.platina).setText(mData.moedaPl.toString())
    }

    override fun onUpdate() {
        mData.moedaPc = checkNumberIsNull(findViewById<EditText>(R.id.cobre))
        mData.moedaPp = checkNumberIsNull(findViewById<EditText>(R.id.prata))
        mData.moedaPe = checkNumberIsNull(findViewById<EditText>(R.id.electro))
        mData.moedaPo = checkNumberIsNull(findViewById<EditText>(R.id.ouro))
        mData.moedaPl = checkNumberIsNull(findViewById<EditText>(R.id.platina))

        // Stamps the modification time before the update, so the saved row records this edit.
        mData.dataModificacao = DateControl.getDateTime()
        mBusiness.update(mData, mDnd5PersoId)
    }

    /**
     * Left empty: this form only changes an existing character.
     */
    override fun onInsert() {}

    private fun checkNumberIsNull(input: EditText):Int{
        // Blank input counts as zero ("" gives 0, "12" gives 12), as does text that is not an
        // integer within Int range.
        return if (input.text.isNullOrBlank()) 0 else input.text.toString().toIntOrNull() ?: 0
    }
}
