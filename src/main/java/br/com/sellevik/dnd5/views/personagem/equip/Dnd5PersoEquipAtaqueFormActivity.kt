/*
 * Edits one attack equipment record of a character. bindForm fills ten text fields from the stored
 * record and keeps its idOnline. onInsert and onUpdate pass an entity freshly built by data() to
 * the business object, and the update is keyed by id.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoEquipAtaqueBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoEquipAtaqueFormActivity : Dnd5PersoBaseForm() {

    private lateinit var mBusinessPerso: Dnd5PersoEquipAtaqueBusiness
    private var mIdOnline: Int = 0

    /**
     * The content view and business object are set before super.onCreate, so the views and
     * mBusinessPerso exist for whatever the base form calls during its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_equip_ataque_form)

        mBusinessPerso = Dnd5PersoEquipAtaqueBusiness(this)

        super.onCreate(savedInstanceState)
    }

    public override fun bindForm() {
        // Only the first record for id is bound. An empty result throws on [0], and a null
        // idOnline throws on !! below.
        val entity = mBusinessPerso.get(id)[0]
        findViewById<EditText>(R.id.nome).setText(entity.nome)
        findViewById<EditText>(R.id.pagina).setText(entity.pagina)
        findViewById<EditText>(R.id.quantidade).setText(entity.quantidade)
        findViewById<EditText>(R.id.peso).setText(entity.peso)
        findViewById<EditText>(R.id.ataque).setText(entity.ataque)
        findViewById<EditText>(R.id.dano).setText(entity.dano)
        findViewById<EditText>(R.id.tipo).setText(entity.tipo)
        findViewById<EditText>(R.id.alcance).setText(entity.alcance)
        findViewById<EditText>(R.id.municao).setText(entity.municao)
        findViewById<EditText>(R.id.propriedade).setText(entity.propriedade)
        mIdOnline = entity.idOnline!!
    }

    public override fun onInsert() {
        mBusinessPerso.insert(data())
    }

    public override fun onUpdate() {
        mBusinessPerso.update(data(), id)
    }

    /**
     * Values are read from the views each time this is called, with the current date-time from
     * DateControl and the same fixed 0, null and 0 slots as the talent form. mIdOnline stays 0 for
     * an insert that never bound a record.
     */
    private fun data(): Dnd5PersoEquipAtaqueEntity {
        return Dnd5PersoEquipAtaqueEntity(
                0,
                mDnd5PersoId,
                mIdOnline,
                DateControl.getDateTime(),
                0,
                null,
                findViewById<EditText>(R.id.nome).text.toString(),
                findViewById<EditText>(R.id.quantidade).text.toString(),
                findViewById<EditText>(R.id.pagina).text.toString(),
                findViewById<EditText>(R.id.peso).text.toString(),
                findViewById<EditText>(R.id.ataque).text.toString(),
                findViewById<EditText>(R.id.dano).text.toString(),
                findViewById<EditText>(R.id.tipo).text.toString(),
                findViewById<EditText>(R.id.alcance).text.toString(),
                findViewById<EditText>(R.id.municao).text.toString(),
                findViewById<EditText>(R.id.propriedade).text.toString())
    }
}
