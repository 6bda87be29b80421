/*
 * Edits or creates a defense item for a character. onCreate sets the layout and creates the
 * business object. bindForm fills the fields from the stored record and keeps its idOnline.
 * onInsert and onUpdate both build an entity from the current field text through data(), then pass
 * it to insert, or to update with id.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoEquipDefesaBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoEquipDefesaFormActivity : Dnd5PersoBaseForm() {

    private lateinit var mBusinessPerso: Dnd5PersoEquipDefesaBusiness
    /**
     * Stays 0 unless bindForm runs, so an entity saved without loading a record carries idOnline
     * 0. After bindForm, updates keep the stored value.
     */
    private var mIdOnline: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout and business object are set before super.onCreate, so anything the base runs
        // during that call can already find the views and mBusinessPerso.
        setContentView(R.layout.activity_dnd5_perso_equip_defesa_form)
        mBusinessPerso = Dnd5PersoEquipDefesaBusiness(this)
        super.onCreate(savedInstanceState)
    }

    override fun bindForm() {
        val data = mBusinessPerso.get(id)[0]
        findViewById<EditText>(R.id.nome).setText(data.nome)
        findViewById<EditText>(R.id.quantidade).setText(data.quantidade)
        findViewById<EditText>(R.id.pagina).setText(data.pagina)
        findViewById<EditText>(R.id.ca).setText(data.ca)
        findViewById<EditText>(R.id.furtividade).setText(data.furtividade)
        findViewById<EditText>(R.id.forca).setText(data.forca)
        findViewById<EditText>(R.id.peso).setText(data.peso)
        findViewById<EditText>(R.id.propriedade).setText(data.propriedade)
        // Throws a NullPointerException if the stored idOnline is null.
        mIdOnline = data.idOnline!!
    }

    override fun onInsert() {
        mBusinessPerso.insert(data())
    }

    override fun onUpdate() {
        mBusinessPerso.update(data(), id)
    }

    /**
     * Reads each field's text at call time, so the entity matches what is on screen. idDnd5Perso
     * comes from mDnd5PersoId.
     */
    private fun data(): Dnd5PersoEquipDefesaEntity {
        // Each save stamps dataModificacao with the current date-time, for inserts and updates
        // alike.
        return Dnd5PersoEquipDefesaEntity(
                idDnd5Perso = mDnd5PersoId,
                nome = findViewById<EditText>(R.id.nome).text.toString(),
                quantidade = findViewById<EditText>(R.id.quantidade).text.toString(),
                pagina = findViewById<EditText>(R.id.pagina).text.toString(),
                ca = findViewById<EditText>(R.id.ca).text.toString(),
                furtividade = findViewById<EditText>(R.id.furtividade).text.toString(),
                forca = findViewById<EditText>(R.id.forca).text.toString(),
                peso = findViewById<EditText>(R.id.peso).text.toString(),
                propriedade = findViewById<EditText>(R.id.propriedade).text.toString(),
                idOnline = mIdOnline,
                dataModificacao = DateControl.getDateTime()
        )

    }
}
