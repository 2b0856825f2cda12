package com.solvenex.app

import dagger.hilt.android.HiltAndroidApp

/** Hilt root: extends the generated-style Java base Hilt_AfterXApp, which builds and injects SingletonC. */
@HiltAndroidApp
class AfterXApp : Hilt_AfterXApp()
