/*
 * Shows the donation screen inflated from fragment_doacao and attaches a Dnd5Swipe touch listener
 * to its root view, overriding onSwipeLeft and onSwipeRight.
 */
package br.com.sellevik.base.views

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.sellevik.R
import br.com.sellevik.dnd5.views.personagem.Dnd5Swipe

class DoacaoFragment : Fragment() {

    private lateinit var mRootView: View

    companion object {
        fun newInstance(): DoacaoFragment {
            return DoacaoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mRootView = inflater.inflate(R.layout.fragment_doacao, container, false)

        setListener()

        return mRootView
    }

    private fun setListener() {

        // The listener sits on the root view, so it sees only the touches that no child view
        // consumes first.
        mRootView.setOnTouchListener(object : Dnd5Swipe(){

            override fun onSwipeLeft() {
                print("")
            }

            override fun onSwipeRight() {
                print("")
            }
        })
    }
}
