/*
 * Provides the create-or-edit screen for one of a character's spells, backed by
 * Dnd5PersoMagiaBusiness. onCreate sets the layout, builds the business object and fills the level
 * spinner before calling super.onCreate, so whatever the base form runs there finds both ready.
 * bindForm copies a stored record into the views and keeps its idOnline. onInsert and onUpdate
 * both save the entity that data() builds from the current view contents.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.Dnd5PersoMagiaBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

import kotlinx.android.synthetic.main.activity_dnd5_perso_magia_niveis_form.*

class Dnd5PersoMagiaNiveisFormActivity : Dnd5PersoBaseForm() {

    // Created in onCreate before super.onCreate, so bindForm, onInsert and onUpdate can use it.
    private lateinit var mDnd5PersoMagiaBusiness: Dnd5PersoMagiaBusiness
    private var mIdOnline: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_magia_niveis_form)
        mDnd5PersoMagiaBusiness = Dnd5PersoMagiaBusiness(this)
        spinnerOpt()
        super.onCreate(savedInstanceState)
    }

    override fun bindForm() {
        // Only the first returned row is used, and an empty result throws on the [0] index.
        val magia = mDnd5PersoMagiaBusiness.get(id)[0]

        // Spinner positions map directly to spell levels: position 0 is "Truque" and positions 1–9
        // are levels 1–9, so the stored nivel is used as the index unchanged.
        nivel.setSelection(magia.nivel)
        nome.setText(magia.nome)
        escola.setText(magia.escola)
        pagina.setText(magia.pagina)
        tempoConjuracao.setText(magia.tempoConjuracao)
        alcance.setText(magia.alcance)
        componente.setText(magia.componente)
        material.setText(magia.material)
        duracao.setText(magia.duracao)
        descricao.setText(magia.descricao)

        // The !! throws if the loaded record has a null idOnline; the value is carried into data()
        // so an update keeps it.
        mIdOnline = magia.idOnline!!
    }

    override fun onInsert() {
        mDnd5PersoMagiaBusiness.insert(data())
    }

    override fun onUpdate() {
        mDnd5PersoMagiaBusiness.update(data(), id)
    }

    // dataModificacao is restamped on every save; mIdOnline stays 0 unless bindForm loaded a
    // record.
    private fun data(): Dnd5PersoMagiaEntity {
        return Dnd5PersoMagiaEntity(
                idDnd5Perso = mDnd5PersoId,
                nivel = nivel.selectedItemPosition,
                nome = nome.text.toString(),
                escola = escola.text.toString(),
                pagina = pagina.text.toString(),
                tempoConjuracao = tempoConjuracao.text.toString(),
                alcance = alcance.text.toString(),
                componente = componente.text.toString(),
                material = material.text.toString(),
                duracao = duracao.text.toString(),
                descricao = descricao.text.toString(),
                idOnline = mIdOnline,
                dataModificacao = DateControl.getDateTime()
        )
    }

    private fun spinnerOpt() {
        // The items are mixed, so the list is typed Any: a label for level 0, then the integers
        // 1–9 that show as their own text, giving ten positions, 0 to 9.
        val spinnerArray = mutableListOf<Any>("Truque", 1, 2, 3, 4, 5, 6, 7, 8, 9)

        nivel.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)

        val lastIndex = StoragePreferences(this).getStoredString(StorageCons.KEY.ST_DND5_MAGIA_LAST_NIVEL_SELECTED)
        // The key is shared with the list fragment, which stores radio positions that can exceed 9
        // for its all-levels button. Those values fall back to level 0: for example "10" selects
        // "Truque" and "3" selects level 3. An empty string also gives 0, and any non-numeric text
        // makes toInt throw.
        val index = if (lastIndex.isNotEmpty() && lastIndex.toInt() < 10) {
                        lastIndex.toInt()
                    } else {
                        0
                    }

        nivel.setSelection(index)
    }
}
