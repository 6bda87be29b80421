/*
 * Shows one attack equipment record read-only. onCreate builds the business object, and every
 * onResume reads the record by id and copies its ten fields into TextViews.
 */
package br.com.sellevik.dnd5.views.personagem.equip

import android.os.Bundle
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoEquipAtaqueBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseDetalhe

class Dnd5PersoEquipAtaqueDetalheActivity : Dnd5PersoBaseDetalhe() {

    override var activityForm: Class<*> = Dnd5PersoEquipAtaqueFormActivity::class.java

    override var layout: Int = R.layout.activity_dnd5_perso_equip_ataque_detalhe

    override lateinit var mDnd5Business: IDnd5BaseBusiness

    /**
     * The business object is created after super.onCreate. onResume, which reads it, only runs
     * after onCreate in the activity lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDnd5Business = Dnd5PersoEquipAtaqueBusiness(this)
    }

    /**
     * Reloading here rather than in onCreate shows changes saved in the form when this screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        // The generic business interface returns base entities, so the first result is cast. An
        // empty list throws on [0].
        val entity: Dnd5PersoEquipAtaqueEntity = mDnd5Business.get(id)[0] as Dnd5PersoEquipAtaqueEntity
        this.findViewById<TextView>(R.id.nome).text = entity.nome
        this.findViewById<TextView>(R.id.quantidade).text = entity.quantidade
        this.findViewById<TextView>(R.id.pagina).text = entity.pagina
        this.findViewById<TextView>(R.id.ataque).text = entity.ataque
        this.findViewById<TextView>(R.id.dano).text = entity.dano
        this.findViewById<TextView>(R.id.tipo).text = entity.tipo
        this.findViewById<TextView>(R.id.alcance).text = entity.alcance
        this.findViewById<TextView>(R.id.municao).text = entity.municao
        this.findViewById<TextView>(R.id.peso).text = entity.peso
        this.findViewById<TextView>(R.id.propriedade).text = entity.propriedade
    }
}
