/*
 * Drives the login screen under Robolectric: `login` builds a fresh `LoginActivity`, types the two
 * fields and clicks the login button, and each test then reads the latest toast, the token kept in
 * `StoragePreferences` or the activity the screen started. Checks that need a server reply poll
 * with `esperar`, which runs main-thread work until the condition holds. The successful login must
 * run before the second `LoginActivity` is built, because that second screen relies on the token
 * the first one stored.
 */
package br.com.sellevik.base.views

import android.view.View
import android.widget.EditText
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.Telas.esperar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The login screen against the stand-in, as user mestre@example.com (stubs/server/users.txt). */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun setUp() {
        // The value is ignored; reading the property only makes its getter and any initialization
        // it triggers run before each test.
        StandIn.url
    }

    /**
     * Each call creates a new activity and returns it after the click, so callers can inspect its
     * toasts, its finishing state and the intents it recorded.
     */
    private fun login(email: String, senha: String) = Robolectric.setupActivity(LoginActivity::class.java).apply {
        findViewById<EditText>(R.id.inputEmail).setText(email)
        findViewById<EditText>(R.id.inputSenha).setText(senha)
        findViewById<View>(R.id.btnLogar).performClick()
    }

    @Test
    fun missingFieldsAndWrongPasswordAreRefused() {
        val vazio = login("mestre@example.com", "")
        // The empty password is refused without a server round trip, so the toast is already there
        // right after the click and no wait is needed.
        assertEquals("Informe email e senha para logar", ShadowToast.getTextOfLatestToast())
        val errado = login("mestre@example.com", "errada")
        // A wrong password is only refused after the server answers, so this polls until the
        // refusal toast appears.
        esperar { ShadowToast.getTextOfLatestToast() == "Login ou Senha Inválidos" }
        // A refusal must start no activity, for either kind of refusal.
        listOf(vazio, errado).forEach { assertNull(shadowOf(it).nextStartedActivity) }
    }

    @Test
    fun rightPasswordStoresTokenAndLaterStartsSkipLogin() {
        val activity = login("mestre@example.com", "mestre123")
        // The screen finishes only after a successful login, so this wait also waits for the token
        // to be stored.
        esperar { activity.isFinishing }

        // The user's token, as the stand-in gives it
        val conn = URL(EndpointCons.BASE.LOGIN).openConnection() as HttpURLConnection
        // Writing a body makes `HttpURLConnection` send a POST instead of a GET.
        conn.doOutput = true
        conn.outputStream.write("""{"email":"mestre@example.com","senha":"mestre123"}""".toByteArray())
        // Reading the response sends the request, so the token read here comes from a second login
        // of the same user; the next line needs the server to return the same token again.
        val token = JSONObject(conn.inputStream.reader().readText()).getString("token")
        // The stored Authorization value is the token with the "Bearer " prefix.
        assertEquals("Bearer $token", StoragePreferences(activity).getStoredString(EndpointCons.HEADER.AUTHORIZATION))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A new login screen built while the token is stored goes straight to `MainActivity` and
        // closes itself, without any typing.
        val depois = Robolectric.setupActivity(LoginActivity::class.java)
        assertEquals(MainActivity::class.java.name, shadowOf(depois).nextStartedActivity.component!!.className)
        assertTrue(depois.isFinishing)
    }

    @Test
    fun recoverPasswordShowsWhereToGo() {
        Robolectric.setupActivity(LoginActivity::class.java).findViewById<View>(R.id.btnRecSenha).performClick()
        assertEquals("Acesse www.portal.example e recupere sua senha", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cadastrarOpensSignUp() {
        val activity = Robolectric.setupActivity(LoginActivity::class.java)
        activity.findViewById<View>(R.id.btnCadastrar).performClick()
        // The intent is recorded as soon as the click runs, so no wait is needed.
        assertEquals(CadastroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
