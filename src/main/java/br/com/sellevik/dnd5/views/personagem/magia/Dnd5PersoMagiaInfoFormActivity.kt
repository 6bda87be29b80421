/*
 * Edits the spell figures of one character: three numeric text fields and eighteen number pickers
 * holding a maximum and a current value for each of levels 1 to 9. bindForm loads the record for
 * mDnd5PersoId through Dnd5PersoBusiness and copies its numbers into the views. onUpdate reads the
 * views back into that same entity, stamps the modification time and hands it to update. The
 * entity is held in mData between the two calls, so bindForm must run before onUpdate.
 */
package br.com.sellevik.dnd5.views.personagem.magia

import android.os.Bundle
import android.widget.EditText

import br.com.sellevik.R
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5PersoBaseForm

import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPickerListener

class Dnd5PersoMagiaInfoFormActivity : Dnd5PersoBaseForm(), ScrollableNumberPickerListener {

    private lateinit var mDnd5Business: Dnd5PersoBusiness
    /**
     * Loaded by bindForm and changed in place by onUpdate; reading it before bindForm has assigned
     * it throws, since it is lateinit.
     */
    private lateinit var mData: Dnd5PersoEntity

    /**
     * The layout and mDnd5Business are set up before super.onCreate, so both already exist if the
     * base form binds the views during its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dnd5_perso_magia_info_form)
        mDnd5Business = Dnd5PersoBusiness(this)
        super.onCreate(savedInstanceState)
    }

    override fun bindForm() {
        // Only the first element of the result is used, so an id with no stored record fails here.
        mData =  mDnd5Business.get(mDnd5PersoId).get(0)
        // The text fields show the stored numbers as text, and onUpdate parses them back with
        // checkNumberIsNull.
        findViewById<EditText>(R.id.inputCD).setText(mData.magiaCd.toString())
        findViewById<EditText>(R.id.inputBA).setText(mData.magiaAtaque.toString())
        findViewById<EditText>(R.id.inputKI).setText(mData.ki.toString())

        // Each !! throws NullPointerException if that slot value is null, so all eighteen slot
        // fields must be set on the record before this form binds.
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv1Maximo).value = mData.magiaNiv1Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv2Maximo).value = mData.magiaNiv2Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv3Maximo).value = mData.magiaNiv3Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv4Maximo).value = mData.magiaNiv4Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv5Maximo).value = mData.magiaNiv5Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv6Maximo).value = mData.magiaNiv6Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv7Maximo).value = mData.magiaNiv7Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv8Maximo).value = mData.magiaNiv8Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv9Maximo).value = mData.magiaNiv9Maximo!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv1Atual).value = mData.magiaNiv1Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv2Atual).value = mData.magiaNiv2Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv3Atual).value = mData.magiaNiv3Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv4Atual).value = mData.magiaNiv4Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv5Atual).value = mData.magiaNiv5Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv6Atual).value = mData.magiaNiv6Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv7Atual).value = mData.magiaNiv7Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv8Atual).value = mData.magiaNiv8Atual!!
        findViewById<ScrollableNumberPicker>(R.id.magiaNiv9Atual).value = mData.magiaNiv9Atual!!
    }

    override fun onInsert() { }

    override fun onUpdate() {
        // Blank text fields, and text that is no Int, store 0.
        mData.magiaCd = checkNumberIsNull(findViewById(R.id.inputCD))
        mData.magiaAtaque = checkNumberIsNull(findViewById(R.id.inputBA))
        mData.ki = checkNumberIsNull(findViewById(R.id.inputKI))

        // Each picker value goes straight into its field, so a level's maximum and current value
        // are stored independently of each other.
        mData.magiaNiv1Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv1Maximo).value
        mData.magiaNiv2Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv2Maximo).value
        mData.magiaNiv3Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv3Maximo).value
        mData.magiaNiv4Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv4Maximo).value
        mData.magiaNiv5Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv5Maximo).value
        mData.magiaNiv6Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv6Maximo).value
        mData.magiaNiv7Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv7Maximo).value
        mData.magiaNiv8Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv8Maximo).value
        mData.magiaNiv9Maximo = findViewById<ScrollableNumberPicker>(R.id.magiaNiv9Maximo).value
        mData.magiaNiv1Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv1Atual).value
        mData.magiaNiv2Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv2Atual).value
        mData.magiaNiv3Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv3Atual).value
        mData.magiaNiv4Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv4Atual).value
        mData.magiaNiv5Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv5Atual).value
        mData.magiaNiv6Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv6Atual).value
        mData.magiaNiv7Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv7Atual).value
        mData.magiaNiv8Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv8Atual).value
        mData.magiaNiv9Atual = findViewById<ScrollableNumberPicker>(R.id.magiaNiv9Atual).value

        // The modification time is set just before the save, so the stored record carries the time
        // of this edit.
        mData.dataModificacao = DateControl.getDateTime()
        // The record is saved under the same id that bindForm used to load it.
        mDnd5Business.update(mData, mDnd5PersoId)
    }

    override fun onNumberPicked(value: Int) { }

    // A blank field counts as 0
    private fun checkNumberIsNull(input: EditText): Int {
        // Non-blank text that is not a valid Int, such as "-" or a value above Int.MAX_VALUE,
        // counts as 0 too.
        return if (input.text.isNullOrBlank()) 0 else input.text.toString().toIntOrNull() ?: 0
    }

}
