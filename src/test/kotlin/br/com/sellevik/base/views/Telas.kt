package br.com.sellevik.base.views

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.sellevik.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What the screen tests share: the main screen's toolbar menu, rows, waits. */
object Telas {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun menu(main: MainActivity): Menu = main.findViewById<Toolbar>(R.id.main_toolbar).menu.also { idle() }

    /** The menu item as a user taps it: it must be showing. */
    fun tocar(main: MainActivity, id: Int) {
        val item = menu(main).findItem(id)
        assertTrue("item oculto", item.isVisible)
        menu(main).performIdentifierAction(id, 0)
        idle()
    }

    fun visiveis(main: MainActivity) = listOf(R.id.toolbar_add, R.id.toolbar_edit, R.id.toolbar_remove)
        .map { menu(main).findItem(it)?.isVisible == true }

    /** The rows the list lays out in the given height. */
    fun linhas(lista: RecyclerView, altura: Int = 5000): List<View> {
        idle()
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY))
        lista.layout(0, 0, 1080, altura)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    /** Every text shown under v. */
    fun textos(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { textos(v.getChildAt(it)) } else listOf()

    /** Waits (at most 20 s) for work of doAsync, running what it posts to the main thread. */
    fun esperar(condicao: () -> Boolean) {
        val fim = System.currentTimeMillis() + 20000
        while (!condicao()) {
            check(System.currentTimeMillis() < fim) { "tempo esgotado" }
            Thread.sleep(20)
            idle()
        }
    }
}
