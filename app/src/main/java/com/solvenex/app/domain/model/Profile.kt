/*
 * Holds one user's account details, plan name and storage byte counts; only id, full name and
 * mobile have no default.
 */
package com.solvenex.app.domain.model

data class Profile(
    val id: String,
    val fullName: String,
    val mobileNumber: String,
    val email: String? = null,
    val country: String? = null,
    val avatarUrl: String? = null,
    val subscriptionPlan: String = "Starter",
    val storageUsedBytes: Long = 0,
    val storageTotalBytes: Long = 0,
)
