package br.com.sellevik.dnd5.views.personagem.habil

import kotlin.math.floor

class Dnd5HabilCalculadoraPericia {

    fun calcPericia(index: Int, modificador: Int, prof: Int): String {
        var modificador1 = modificador(modificador)
        when (index) {
            1 -> modificador1 += prof
            2 -> modificador1 += 2 * prof
            // Half proficiency is truncated: prof 3 adds 1.
            3 -> modificador1 += (0.5 * prof).toInt()
        }
        return modificador1.toString()
    }

    fun modificador(data: Int): Int {
        // Floor, not truncation, so odd scores below 10 round down: 9 gives -1, 15 gives 2.
        return floor((data.toDouble() - 10) / 2).toInt()
    }

    fun flag(flag: Int): Boolean = flag == 1
}
