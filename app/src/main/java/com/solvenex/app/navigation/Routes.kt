/*
 * Defines the route strings used for navigation. Fixed routes are plain strings. Parameterized
 * patterns carry brace placeholders whose names match the ARG_ constants. Builder functions fill
 * those placeholders with concrete IDs to produce the path for one screen.
 */
package com.solvenex.app.navigation

object Routes {
    const val LOGIN      = "login"
    const val ONBOARDING = "onboarding"
    const val COUNTRY    = "country_select"
    const val PATIENTS   = "patients"
    const val ACTIVITY   = "activity"
    const val ACCOUNT    = "account"

    // Settings sub-screens (account sub-pages).
    const val SETTINGS_PLANS    = "settings/plans"
    const val SETTINGS_PASSWORD = "settings/password"
    const val SETTINGS_RECYCLE  = "settings/recycle"
    const val SETTINGS_DEVICES  = "settings/devices"
    const val SETTINGS_SUPPORT  = "settings/support"
    const val SETTINGS_INFO     = "settings/info"
    /**
     * Patterns with brace placeholders, where each placeholder name equals one of the ARG_
     * constants below.
     */
    const val EDIT_PATIENT = "patient/{patientId}/edit"
    const val AI_STUDIO    = "ai_studio/{albumId}"
    const val PATIENT_DETAIL = "patient/{patientId}"
    const val ADD_PATIENT    = "add_patient"
    const val ALBUM          = "album/{albumId}"
    const val CAMERA         = "camera/{albumId}/{location}/{category}"

    /**
     * These are the keys for the placeholder values in the patterns above.
     */
    const val ARG_PATIENT_ID = "patientId"
    const val ARG_ALBUM_ID   = "albumId"
    const val ARG_LOCATION   = "location"
    const val ARG_CATEGORY   = "category"

    /**
     * Builders must keep their pattern's segment layout, so patientDetail("42") gives "patient/42"
     * and matches PATIENT_DETAIL.
     */
    fun patientDetail(patientId: String) = "patient/$patientId"
    fun editPatient(patientId: String)   = "patient/$patientId/edit"
    fun album(albumId: String)           = "album/$albumId"
    // A blank category falls back to "face".
    fun camera(albumId: String, location: String, category: String): String =
        "camera/$albumId/$location/${category.ifBlank { "face" }}"
    fun aiStudio(albumId: String)        = "ai_studio/$albumId"
}
