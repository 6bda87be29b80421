// Stand-in for ScrollableNumberPicker's listener (com.michaelmuenzer.android:ScrollableNumberPicker, a library that
// can't be had here).
package com.michaelmuenzer.android.scrollablennumberpicker

interface ScrollableNumberPickerListener {
    fun onNumberPicked(value: Int)
}
