/*
 * Shows the details of a single spell on top of Dnd5PersoBaseDetalhe. The subclass supplies the
 * layout, the form activity class and the business object to the base class. onCreate builds the
 * business object, and onResume reloads the spell using the inherited id, so edits made in the
 * form appear on return.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoMagiaBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

class Dnd5PersoMagiaNiveisDetalheFragment : Dnd5PersoBaseDetalhe() {
    override var layout = R.layout.activity_dnd5_perso_magia_niveis_detalhe

    override var activityForm: Class<*> = Dnd5PersoMagiaNiveisFormActivity::class.java

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    /**
     * mDnd5Business is lateinit and is used by loadData in onResume, so it has to be assigned
     * here, which runs earlier in the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mDnd5Business = Dnd5PersoMagiaBusiness(this)
    }

    override fun onResume() {
        super.onResume()

        loadData()
    }

    private fun loadData()
    {
        // The interface returns a general list. An empty result makes [0] throw, and an element
        // that is not a Dnd5PersoMagiaEntity makes the cast throw ClassCastException.
        val entity = mDnd5Business.get(id)[0] as Dnd5PersoMagiaEntity

        var field = findViewById<TextView>(R.id.nome)
        field.text = entity.nome

        // Only nivel needs toString. The other fields are assigned to the text views as they are.
        field = findViewById(R.id.nivel)
        field.text = entity.nivel.toString()

        field = findViewById(R.id.escola)
        field.text = entity.escola

        field = findViewById(R.id.pagina)
        field.text = entity.pagina

        field = findViewById(R.id.tempo)
        field.text = entity.tempoConjuracao

        field = findViewById(R.id.alcance)
        field.text = entity.alcance

        field = findViewById(R.id.componente)
        field.text = entity.componente

        field = findViewById(R.id.material)
        field.text = entity.material

        field = findViewById(R.id.duracao)
        field.text = entity.duracao

        field = findViewById(R.id.descricao)
        field.text = entity.descricao
    }
}
