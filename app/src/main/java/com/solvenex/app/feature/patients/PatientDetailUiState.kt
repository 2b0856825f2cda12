/*
 * Holds one immutable snapshot of the patient detail screen: loading and refresh flags, the
 * patient and albums, and the add-album dialog's categories, progress, errors and created id.
 */
package com.solvenex.app.feature.patients

import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.Patient

/**
 * Defaults describe the first frame: loading is true, nothing is shown yet, and the dialog is
 * hidden.
 */
data class PatientDetailUiState(
  val loading: Boolean = true,
  val patient: Patient? = null,
  val albums: List<Album> = emptyList(),
  val error: String? = null,
  val showAddDialog: Boolean = false,
  val categories: List<AlbumCategory> = emptyList(),
  val creating: Boolean = false,
  val createError: String? = null,
  val createdAlbumId: String? = null,
  val refreshing: Boolean = false,
)
