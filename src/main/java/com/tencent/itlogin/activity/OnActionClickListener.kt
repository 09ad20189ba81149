package com.tencent.itlogin.activity

/** A row of ActionSheetDialog was tapped: 0 the PIN-token row, 1 the password row. */
interface OnActionClickListener {
    fun onActionClick(index: Int)
}
