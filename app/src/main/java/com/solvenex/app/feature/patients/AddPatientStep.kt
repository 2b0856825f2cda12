/*
 * Stages of the add-patient flow, from face scan through creation.
 */
package com.solvenex.app.feature.patients

enum class AddPatientStep { SCAN, SCANNING, MATCH, FORM, CREATING }
