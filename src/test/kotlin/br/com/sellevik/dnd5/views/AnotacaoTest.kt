/*
 * Drives a sheet's Anotações section through a Ficha. A note is typed in the form, checked in its
 * detail screen, renamed there, and then removed, with the list read after each step. The note
 * inserted under f.id + 1 belongs to another sheet, so the list assertions show that only this
 * sheet's notes appear. f.fecha runs after each test.
 */
package br.com.sellevik.dnd5.views

import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.views.personagem.anot.Dnd5PersoAnotacaoDetalheActivity
import br.com.sellevik.dnd5.views.personagem.anot.Dnd5PersoAnotacaoFormActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Anotações section of a sheet. */
@RunWith(RobolectricTestRunner::class)
class AnotacaoTest {
    private val f = Ficha()

    @After
    fun fecha() = f.fecha()

    @Test
    fun noteAddedShownEditedAndRemoved() {
        Dnd5AnotacaoBusiness(f.ctx).insert(Dnd5PersoAnotacaoEntity(idDnd5Perso = f.id + 1, nome = "De outra ficha"))
        f.secao("Anotações")
        f.menu(R.id.dnd5_toolbar_add)
        f.abre(Dnd5PersoAnotacaoFormActivity::class.java)
        f.escreve(R.id.nome, "Dívida")
        f.escreve(R.id.descricao, "10 po ao anão")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        // Only the new note is listed; the other sheet's note is absent.
        assertEquals(listOf("Dívida"), f.linhas())

        f.toca("Dívida")
        f.abre(Dnd5PersoAnotacaoDetalheActivity::class.java)
        assertEquals("10 po ao anão", f.texto(R.id.descricao))
        f.menu(R.id.action_detalhe_edit)
        f.abre(Dnd5PersoAnotacaoFormActivity::class.java)
        f.escreve(R.id.nome, "Dívida paga")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        // After the form is confirmed, the detail screen shows the new name.
        assertEquals("Dívida paga", f.texto(R.id.nome))
        // The detail screen is finished before going back, so the section's list is on top again.
        f.topo.finish()
        f.volta()

        assertEquals(listOf("Dívida paga"), f.linhas())
        f.seleciona("Dívida paga")
        f.menu(R.id.dnd5_toolbar_remove)
        // The removal only happens after the confirmation step.
        f.confirma()
        assertEquals(listOf<String>(), f.linhas())
    }
}
