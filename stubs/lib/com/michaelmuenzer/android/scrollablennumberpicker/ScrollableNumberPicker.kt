// Stand-in for ScrollableNumberPicker (com.michaelmuenzer.android:ScrollableNumberPicker, a library that can't be
// had here): only the members the app calls.
package com.michaelmuenzer.android.scrollablennumberpicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A number between a - and a + button, which take one from it and add one to it; it never goes below 0.
 */
class ScrollableNumberPicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val mNumero = TextView(context)

    var value: Int = 0
        set(valor) {
            field = maxOf(0, valor)
            mNumero.text = field.toString()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val menos = Button(context)
        menos.text = "-"
        menos.setOnClickListener { value-- }
        val mais = Button(context)
        mais.text = "+"
        mais.setOnClickListener { value++ }
        mNumero.gravity = Gravity.CENTER
        mNumero.setPadding(24, 0, 24, 0)
        addView(menos)
        addView(mNumero)
        addView(mais)
        value = 0
    }
}
