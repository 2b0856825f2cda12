package com.solvenex.app.domain.model

/** A country with its dial code and flag. */
data class Country(
    val code: String,
    val name: String,
    val dialCode: String,
    val flag: String,
)
