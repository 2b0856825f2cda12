/*
 * Holds the fixed contents of the add-patient buttons as stored composable lambdas, so each one is
 * created once and can be passed into a Row-scoped button slot. Two of them pair an icon, an 8 dp
 * spacer and a label. The other two show white text only. Because every lambda takes RowScope, the
 * icon, spacer and text line up side by side in the slot.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXPrimary

/**
 * Hoisted composable-lambda singletons for [AddPatientScreen].
 */
object ComposableSingletonsAddPatientScreenKt {
  /**
   * The icon's content description is null, so accessibility services skip it as decorative and
   * read only the "Take a photo" label.
   */
  internal val takePhotoContent: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Filled.CameraAlt, contentDescription = null, tint = Color.White) 
      Spacer(modifier = Modifier.size(8.dp)) 
      Text(text = "Take a photo", color = Color.White)
      }

  /**
   * Same layout as the camera row, but the icon and label share AfterXPrimary instead of white.
   */
  internal val chooseFromGalleryContent: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Filled.PhotoLibrary, contentDescription = null, tint = AfterXPrimary) 
      Spacer(modifier = Modifier.size(8.dp)) 
      Text(text = "Choose from gallery", color = AfterXPrimary)
      }

  /**
   * This row has no icon, only white text like the camera row.
   */
  internal val createNewLabel: @Composable RowScope.() -> Unit = { Text(text = "None of these — create new", color = Color.White) }

  /**
   * This row has the same white, text-only form as the create-new row.
   */
  internal val createPatientLabel: @Composable RowScope.() -> Unit = { Text(text = "Create patient", color = Color.White) }
}
