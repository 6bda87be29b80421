/*
 * Shows a settings screen with one checkbox that turns synchronization on or off, kept in
 * StoragePreferences under the STATUS_SYNC key. onCreateView creates the preferences helper and
 * sets the checkbox from the stored value, and onClick then flips that stored value. Because the
 * helper is created in onCreateView, onClick depends on the view having been built first.
 */
package br.com.sellevik.base.views

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import br.com.sellevik.R
import br.com.sellevik.base.constants.StatusCons
import br.com.sellevik.base.util.StoragePreferences

class ConfigFragment : Fragment(), View.OnClickListener {

    private lateinit var mRootView: View

    private lateinit var mStoragePreferences: StoragePreferences

    companion object {
        fun newInstance(): ConfigFragment {
            return ConfigFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mRootView = inflater.inflate(R.layout.fragment_config, container, false)

        mStoragePreferences = StoragePreferences(mRootView.context)

        mRootView.findViewById<CheckBox>(R.id.checkBoxAtivarSincronizacao).apply {

            setOnClickListener(this@ConfigFragment)

            // Checked only when the stored value equals SYNC_ON; a missing or different value
            // shows as unchecked.
            isChecked = mStoragePreferences.getStoredString(StatusCons.SINCRONIZACAO.STATUS_SYNC) == StatusCons.SINCRONIZACAO.SYNC_ON
        }

        return mRootView
    }

    override fun onClick(view: View) {

        if (view.id == R.id.checkBoxAtivarSincronizacao){

            // The new value is chosen from the stored value, not from the checkbox state. Anything
            // other than SYNC_ON, including no value at all, becomes SYNC_ON.
            if (mStoragePreferences.getStoredString(StatusCons.SINCRONIZACAO.STATUS_SYNC) == StatusCons.SINCRONIZACAO.SYNC_ON){
                mStoragePreferences.storeString(StatusCons.SINCRONIZACAO.STATUS_SYNC, StatusCons.SINCRONIZACAO.SYNC_OFF)
            }else{
                mStoragePreferences.storeString(StatusCons.SINCRONIZACAO.STATUS_SYNC, StatusCons.SINCRONIZACAO.SYNC_ON)
            }
        }
    }
}
