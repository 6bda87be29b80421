/*
 * Checks the Habilidades section of a sheet opened through FichaAberta. On Info it checks how hit
 * points and other stored numbers are shown and edited, and how the hit point buttons clamp the
 * value and recolor the seek bar. On Perícias it checks how ability modifiers and skill totals are
 * computed and colored by proficiency degree. Each test stores a Dnd5PersoEntity with chosen
 * fields, opens the section from the sheet menu, and opens forms by long-pressing a card;
 * abrirTela checks that each form intent carries idFicha. salvar resumes MainActivity so the
 * values reload, and salvo reads the stored row to prove they were persisted.
 */
package br.com.sellevik.dnd5.views

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.habil.Dnd5HabilCalculadoraPericia
import br.com.sellevik.dnd5.views.personagem.habil.Dnd5PersoHabilInfoFormActivity
import br.com.sellevik.dnd5.views.personagem.habil.Dnd5PersoHabilPericiaFormActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Habilidades section (Info and Perícias) of a character opened from the list.
 */
@RunWith(RobolectricTestRunner::class)
class HabilTest : FichaAberta() {
        /**
         * Unlike EquipTest's tocar, this one clicks a view by id on MainActivity.
         */
        private fun tocar(id: Int) { main.get().findViewById<View>(id).performClick(); idle() }
    private fun cor(cor: Int) = ContextCompat.getColor(ctx, cor)
    private fun corDoTexto(v: View, id: Int) = v.findViewById<TextView>(id).currentTextColor
    /**
     * get returns a list; taking its first row throws if the sheet is missing.
     */
    private fun salvo() = Dnd5PersoBusiness(ctx).get(idFicha)[0]

    /**
     * Info's value views, in the same order as the expected strings below.
     */
    private val info = listOf(R.id.dnd5PersoMagiaDataVidaAtual, R.id.dnd5PersoMagiaDataVidaMaxima, R.id.dnd5PersoMagiaDataDadosVida,
        R.id.dnd5PersoMagiaDataDadosAtuais, R.id.dnd5PersoMagiaDataTemp, R.id.dnd5PersoMagiaDataCA, R.id.dnd5PersoMagiaDataInsp,
        R.id.dnd5PersoMagiaDataIni, R.id.dnd5PersoMagiaDataProf, R.id.dnd5PersoMagiaDataDesl, R.id.dnd5PersoMagiaDataPerc)

    @Test
    fun infoMostraEEditaOsValores() {
        abrir(Dnd5PersoEntity(pvMaximo = 8, pvAtual = 7, pvTemp = 2, dadosVida = "2d8", dadosVidaAtual = "1", ca = 15,
            inspiracao = 1, iniciativa = 3, proficiencia = 2, deslocamento = "9m", percepcaoPassiva = 13))
        menu(R.id.dnd5_btn_voltar, "Habilidades")
        // Temporary hit points are shown as "(+ 2)"; the other values are shown plainly.
        assertEquals(listOf("7", "8", "2d8", "1", "(+ 2)", "15", "1", "3", "2", "9m", "13"), info.map { main.get().texto(it) })
        tocar(R.id.btnPlus)
        tocar(R.id.btnPlus)
        // Starting at 7 of 8, the second plus stays at the maximum of 8.
        assertEquals("8", main.get().texto(R.id.dnd5PersoMagiaDataVidaAtual))
        // The buttons store the value at once, without any form.
        assertEquals(8, salvo().pvAtual)

        main.get().findViewById<View>(R.id.cardHabilBases).performLongClick()
        val form = abrirTela(Dnd5PersoHabilInfoFormActivity::class.java, idFicha)
        val campos = listOf(R.id.inputVidaAtual, R.id.inputVidaMaxima, R.id.inputDadosVida, R.id.inputDadoAtuais, R.id.InputTemp, R.id.inputCA,
            R.id.inputInsp, R.id.inputIniciativa, R.id.inputProf, R.id.inputDesloc, R.id.inputPercPassiva)
        // The form already shows the 8 the plus button stored.
        assertEquals(listOf("8", "8", "2d8", "1", "2", "15", "1", "3", "2", "9m", "13"), campos.map { form.texto(it) })
        listOf("5", "10", "3d8", "3", "", "16", "0", "", "2", "6m", "14").zip(campos).forEach { (t, id) -> form.findViewById<EditText>(id).setText(t) }
        salvar(form)
        // A blank temporary value shows "(+ 0)" and a blank initiative shows "0".
        assertEquals(listOf("5", "10", "3d8", "3", "(+ 0)", "16", "0", "0", "2", "6m", "14"), info.map { main.get().texto(it) })
        // The seek bar's maximum follows the new maximum hit points.
        assertEquals(10, main.get().findViewById<SeekBar>(R.id.seekBar).max)
    }

    @Test
    fun infoEmBrancoOuSemNumeroSalvaZero() {
        abrir(Dnd5PersoEntity(ca = 15, iniciativa = 3, proficiencia = 2, deslocamento = "9m"))
        menu(R.id.dnd5_btn_voltar, "Habilidades")
        main.get().findViewById<View>(R.id.cardHabilBases).performLongClick()
        val form = abrirTela(Dnd5PersoHabilInfoFormActivity::class.java, idFicha)
        val campos = listOf(R.id.inputCA, R.id.inputDesloc, R.id.inputIniciativa, R.id.inputProf)
        // Blank, only spaces, a lone minus sign and an eleven-digit number all save 0. This holds
        // even for deslocamento, which is stored as text.
        listOf(" ", "  ", "-", "99999999999").zip(campos).forEach { (t, id) -> form.findViewById<EditText>(id).setText(t) }
        salvar(form)
        assertEquals(listOf("0", "0", "0", "0"), listOf(R.id.dnd5PersoMagiaDataCA, R.id.dnd5PersoMagiaDataDesl,
            R.id.dnd5PersoMagiaDataIni, R.id.dnd5PersoMagiaDataProf).map { main.get().texto(it) })
    }

    @Test
    fun pontosDeVidaFicamEntreZeroEOMaximoComCorPelaPorcentagem() {
        // With a maximum of 100, the percentage equals the hit points, so the color thresholds can
        // be read off directly.
        abrir(Dnd5PersoEntity(pvMaximo = 100, pvAtual = 62))
        menu(R.id.dnd5_btn_voltar, "Habilidades")
        val barra = main.get().findViewById<SeekBar>(R.id.seekBar)
        // Taps minus the given number of times, then checks the shown value, the bar's progress
        // and the thumb's color filter.
        fun menos(vezes: Int, pv: Int, cor: Int) {
            repeat(vezes) { tocar(R.id.btnMinus) }
            assertEquals(pv.toString(), main.get().texto(R.id.dnd5PersoMagiaDataVidaAtual))
            assertEquals(pv, barra.progress)
            assertEquals(PorterDuffColorFilter(cor(cor), PorterDuff.Mode.SRC_IN), barra.thumb.current.colorFilter)
        }
        menos(0, 62, R.color.r_color_success)
        menos(1, 61, R.color.r_color_success)
        // 61 is still success and 60 turns orange, so success needs more than 60 percent.
        menos(1, 60, R.color.r_color_orange)
        menos(34, 26, R.color.r_color_orange)
        // 26 is still orange and 25 is danger.
        menos(1, 25, R.color.r_color_danger)
        // 25 taps reach 0 and the last tap stays at 0, so the value never goes below zero.
        menos(26, 0, R.color.r_color_danger)
        assertEquals(0, salvo().pvAtual)
    }

    @Test
    fun periciasMostramModificadoresEProficiencias() {
        abrir(Dnd5PersoEntity(forca = 8, destreza = 9, constituicao = 7, inteligencia = 1, sabedoria = 10, carisma = 15,
            proficiencia = 3, forcaResist = 1, forcaAtletismo = 1, destrezaAcrobacia = 2, destrezaFurtividade = 3, carismaPersuasao = 2))
        menu(R.id.dnd5_btn_voltar, "Habilidades")
        tocar(R.id.dnd5HabilPersoNavBottomLinkPericias)
        val mods = listOf(R.id.dnd5HabilForcaMod, R.id.dnd5HabilDestrezaMod, R.id.dnd5HabilConstituicaoMod, R.id.dnd5HabilInteligenciaoMod,
            R.id.dnd5HabilSabedoriaoMod, R.id.dnd5HabilCarismaoMod)
        // (value, label): saves of Força and Destreza; Atletismo 1x, Acrobacia 2x, Furtividade half, Prestidigitação none, Persuasão 2x.
        val pericias = listOf(R.id.habilDataForcaResist to R.id.habilTextForcaResist, R.id.habilDataDestrezaResist to R.id.habilTextDestrezaResist,
            R.id.habilDataForcaAtlet to R.id.habilTextAtlet, R.id.habilDataDetrezaAcrob to R.id.habilTextAcrob,
            R.id.habilDataDetrezaFurtiv to R.id.habilTextFurtiv, R.id.habilDataDetrezaPrest to R.id.habilTextPrest,
            R.id.habilDataCarismaPersuasao to R.id.habilTextPersuasao)
        // One color per skill, by degree: success for 1x or a checked save, black for none,
        // primary for 2x, orange for half.
        val cores = listOf(R.color.r_color_success, R.color.r_color_black, R.color.r_color_success, R.color.r_color_primary,
            R.color.r_color_orange, R.color.r_color_black, R.color.r_color_primary).map { cor(it) }
        fun confere(tela: View, valores: List<String>, modificadores: List<String>, coresEsperadas: List<Int>) {
            assertEquals(modificadores, mods.map { tela.texto(it) })
            assertEquals(valores, pericias.map { tela.texto(it.first) })
            assertEquals(coresEsperadas, pericias.map { corDoTexto(tela, it.second) })
        }
        // The modifier is floor((score − 10) / 2), e.g. Força 8 gives −1. Adding the proficiency
        // of 3: the Força save 2, Acrobacia 2x −1 + 6 = 5, Furtividade half −1 + 1 = 0, Persuasão
        // 2x 2 + 6 = 8.
        confere(main.get().window.decorView, listOf("2", "-1", "2", "5", "0", "-1", "8"), listOf("-1", "-1", "-2", "-5", "0", "2"), cores)

        // Long-pressing the Carisma card opens the skill form for the sheet.
        main.get().findViewById<View>(R.id.dnd5HabCardCarisma).performLongClick()
        val form = abrirTela(Dnd5PersoHabilPericiaFormActivity::class.java, idFicha)
        // The form shows the same values and colors as the section before anything is changed.
        confere(form.window.decorView, listOf("2", "-1", "2", "5", "0", "-1", "8"), listOf("-1", "-1", "-2", "-5", "0", "2"), cores)
        // Furtividade's spinner is at position 3, the half degree.
        assertEquals(3, form.findViewById<Spinner>(R.id.optFurtividade).selectedItemPosition)
        // Prestidigitação 1x, the Destreza save checked, Força typed as 13.
        form.findViewById<Spinner>(R.id.optPrest).setSelection(1)
        form.findViewById<CheckBox>(R.id.habilBoxDestrezaResist).performClick()
        // The key event for the typed digit follows setText, as typing would.
        form.findViewById<EditText>(R.id.inputForca).apply { setText("13"); dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3)) }
        idle()
        // With Força 13 the modifier is 1, so the save and Atletismo become 1 + 3 = 4. The checked
        // Destreza save and Prestidigitação 1x become −1 + 3 = 2.
        val depois = listOf("4", "2", "4", "5", "0", "2", "8")
        val coresDepois = cores.toMutableList().apply { this[1] = cor(R.color.r_color_success); this[5] = cor(R.color.r_color_success) }
        confere(form.window.decorView, depois, listOf("1", "-1", "-2", "-5", "0", "2"), coresDepois)
        salvar(form)
        // After saving, the section shows the typed Força and the recalculated totals.
        assertEquals("13", main.get().texto(R.id.inputForca))
        confere(main.get().window.decorView, depois, listOf("1", "-1", "-2", "-5", "0", "2"), coresDepois)
    }

    @Test
    fun modificadorArredondaParaBaixoEProficienciaPorGrau() {
        val c = Dnd5HabilCalculadoraPericia()
        // The values round down, not toward zero: 9 gives −1 rather than 0, and 1 gives −5.
        assertEquals(listOf(-5, -5, -4, -1, -1, 0, 0, 1, 5), listOf(0, 1, 2, 8, 9, 10, 11, 12, 20).map { c.modificador(it) })
        // none, 1x, 2x, half (rounded down), an unknown degree as none
        assertEquals(listOf("-1", "2", "5", "0", "-1"), (0..4).map { c.calcPericia(it, 9, 3) })
        // Half the proficiency rounds down: 7 / 2 = 3, plus a modifier of 0 for 10, gives "3". The
        // line above traces 9 and 3 as −1 + 0, −1 + 3, −1 + 6, −1 + 1, and −1 for degree 4.
        assertEquals("3", c.calcPericia(3, 10, 7))
    }
}
