package com.bellarex.supersound.activity

const val onNextDown = 0x5c0a

const val onCountDownSize = 60
