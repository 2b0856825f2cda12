/*
 * Keeps the patients screen's face-scan icon as one stored composable lambda with no parameters,
 * so it fits a plain icon slot.
 */
package com.solvenex.app.feature.patients

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FaceRetouchingNatural
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Hoisted composable-lambda singletons for [PatientsScreen].
 */
object ComposableSingletonsPatientsScreenKt {
  /**
   * Unlike the add-patient icons, this icon has a content description, so accessibility services
   * can announce it.
   */
  internal val faceScanIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Outlined.FaceRetouchingNatural, contentDescription = "Add patient by face scan") }
}
