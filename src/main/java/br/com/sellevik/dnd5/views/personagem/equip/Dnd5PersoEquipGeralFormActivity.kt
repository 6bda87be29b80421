/*
 * A create/edit form for general equipment items, built on Dnd5PersoBaseForm's bindForm, onInsert
 * and onUpdate overrides. bindForm fills the fields from the stored entity and keeps its online
 * id. onInsert and onUpdate both build an entity through data(), which reads the fields back.
 * mIdOnline is how that online id is carried from bindForm into data(), so an update preserves it.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoEquipGeralBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

class Dnd5PersoEquipGeralFormActivity : Dnd5PersoBaseForm() {

    /**
     * This stays 0 unless bindForm has copied the loaded entity's online id.
     */
    private var mIdOnline: Int = 0
    private lateinit var mBusinessPerso: Dnd5PersoEquipGeralBusiness

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {

        // Indicar visao que sera utilizada
        setContentView(R.layout.activity_dnd5_perso_equip_geral_form)

        // Inicializar camada de negocio
        mBusinessPerso = Dnd5PersoEquipGeralBusiness(this)

        // The layout and business object are assigned before super.onCreate, so any override the
        // base class triggers from there finds them ready.
        super.onCreate(savedInstanceState)

    }

    override fun bindForm() {

        // Coletar dados do banco
        val data = mBusinessPerso.get(id)[0]

        // Lincar informacoes nos componentes graficos
        findViewById<EditText>(R.id.nome).setText(data.nome)
        findViewById<EditText>(R.id.quantidade).setText(data.quantidade)
        findViewById<EditText>(R.id.pagina).setText(data.pagina)
        findViewById<EditText>(R.id.peso).setText(data.peso)
        findViewById<EditText>(R.id.propriedade).setText(data.propriedade)

        // Vincular o id online aa entidade atual
        mIdOnline = data.idOnline!!

    }

    override fun onInsert() {
        mBusinessPerso.insert(data())
    }

    override fun onUpdate() {
        mBusinessPerso.update(data(), id)
    }

    // Internal

    private fun data(): Dnd5PersoEquipGeralEntity {

        // The foreign key comes from the base class's character id and links the item to that
        // character.
        val fk = mDnd5PersoId

        val nome = (findViewById<EditText>(R.id.nome)).text.toString()
        val quantidade = (findViewById<EditText>(R.id.quantidade)).text.toString()
        val pagina = (findViewById<EditText>(R.id.pagina)).text.toString()
        val peso = (findViewById<EditText>(R.id.peso)).text.toString()
        val propriedade = (findViewById<EditText>(R.id.propriedade)).text.toString()

        val idOnline = mIdOnline
        // Every save writes sync as 0 and a fresh modification time from DateControl.getDateTime.
        val sync = 0

        val modificado = DateControl.getDateTime()

        // The local id is passed as 0, because update targets its record through the separate id
        // argument instead.
        return Dnd5PersoEquipGeralEntity(0, fk, idOnline, modificado, sync, null, nome, quantidade, peso, pagina, propriedade)
    }

}
