/*
 * Shows the fragment_mesa_list layout as this whole screen, with no further setup or behaviour of
 * its own.
 */
package br.com.sellevik.base.views.mesa

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import br.com.sellevik.R

class MesaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_mesa_list)
    }

}
