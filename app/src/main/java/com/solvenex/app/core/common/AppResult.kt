/*
 * Error extends AppResult<Nothing>, and T is declared out, so a single Error value fits any
 * AppResult<T>, such as a getProfile result, without a type argument.
 */
package com.solvenex.app.core.common

/** Outcome of a repository call: the data, or a message to show with the failure behind it. */
sealed class AppResult<out T> {
    data class Success<out T>(val data: T) : AppResult<T>()
    data class Error(val message: String, val throwable: Throwable? = null) : AppResult<Nothing>()
}
