/*
 * Drives the sign-up screen under Robolectric against StandIn. cadastrar types an email, clicks
 * the button and returns the view where the answer appears. esperar is given a condition on that
 * view's text. An invalid email must be refused with a toast. A new email must get the
 * confirmation message, and signing it up a second time must get the "already registered" message.
 */
package br.com.sellevik.base.views

import android.widget.EditText
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.views.Telas.esperar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The sign-up screen against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CadastroActivityTest {
    @Before
    fun setUp() {
        // Reading url starts StandIn and sets endpoint.url before any screen reads EndpointCons.
        StandIn.url
    }

    /** Signs up the email; returns textCadastroResponse, where the answer shows. */
    private fun cadastrar(email: String) = Robolectric.setupActivity(CadastroActivity::class.java).run {
        findViewById<EditText>(R.id.inputEmail).setText(email)
        findViewById<TextView>(R.id.btnCadastrar).performClick()
        findViewById<TextView>(R.id.textCadastroResponse)
    }

    @Test
    fun invalidEmailIsRefused() {
        cadastrar("mestre.example.com")
        assertEquals("Informe um email valido", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newEmailGetsConfirmationAndCannotSignUpAgain() {
        // The random part keeps the address unused, even on a server already running from an
        // earlier run.
        val email = "novo${UUID.randomUUID().toString().take(8)}@example.com"
        // The confirmation text quotes the same email, so the expected string is built from it.
        cadastrar(email).let { esperar { it.text.toString() == "Email de Confirmação foi enviado para $email" } }
        cadastrar(email).let { esperar { it.text.toString() == "Email já cadastrado" } }
    }
}
