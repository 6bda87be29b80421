/*
 * Computes a skill bonus as text from an ability score, adding proficiency by index: 1 full, 2
 * double, 3 half, otherwise none.
 */
package br.com.sellevik.dnd5.views.personagem.habil

import kotlin.math.floor

class Dnd5HabilCalculadoraPericia {

    fun calcPericia(index: Int, atributo: Int, prof: Int): String {
        var resultado = modificador(atributo)
        when (index) {
            1 -> resultado += prof
            2 -> resultado += 2 * prof
            3 -> resultado += (0.5 * prof).toInt()
        }
        return resultado.toString()
    }

    fun modificador(atributo: Int): Int {
        // floor rounds down, so score 9 gives -1.
        return floor((atributo.toDouble() - 10) / 2).toInt()
    }

    fun flag(flag: Int): Boolean = flag == 1
}
