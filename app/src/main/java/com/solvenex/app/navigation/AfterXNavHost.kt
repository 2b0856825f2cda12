/*
 * Builds the app's navigation graph once the root view model reports a start route, then wires
 * each screen's callbacks to navigation calls. Root state is collected while the lifecycle is
 * active, and until it is Ready the function returns early and composes nothing. After that,
 * onReady fires once and a single controller drives every transition. The entry flow runs from
 * onboarding to country selection, login and patients, and each step removes the screen before it.
 * Sign-out clears the stack back to login, and most other screens leave with popBackStack.
 */
package com.solvenex.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.solvenex.app.feature.account.ChangePasswordScreen
import com.solvenex.app.feature.account.DevicesScreen
import com.solvenex.app.feature.account.InformationScreen
import com.solvenex.app.feature.account.PlansScreen
import com.solvenex.app.feature.account.RecycleScreen
import com.solvenex.app.feature.account.SupportScreen
import com.solvenex.app.feature.account.AccountScreen
import com.solvenex.app.feature.activity.ActivityScreen
import com.solvenex.app.feature.aistudio.AiStudioScreen
import com.solvenex.app.feature.album.AlbumScreen
import com.solvenex.app.feature.auth.LoginScreen
import com.solvenex.app.feature.camera.CameraScreen
import com.solvenex.app.feature.onboarding.CountrySelectScreen
import com.solvenex.app.feature.onboarding.OnboardingScreen
import com.solvenex.app.feature.patients.AddPatientScreen
import com.solvenex.app.feature.patients.EditPatientScreen
import com.solvenex.app.feature.patients.PatientDetailScreen
import com.solvenex.app.feature.patients.PatientsScreen

/**
 * onReady is the caller's hook for when navigation can be shown. model defaults to the
 * RootViewModel provided by Hilt.
 */
@Composable
fun AfterXNavHost(
    onReady: () -> Unit,
    model: RootViewModel = hiltViewModel(),
) {
    // Each new state from the view model recomposes this function, so the early return below is
    // checked again on every emission.
    val root by model.state.collectAsStateWithLifecycle()
    // Nothing is composed until the root state is Ready. NavHost takes its start destination only
    // once, so the route must be known before the host is built.
    val startRoute = (root as? RootState.Ready)?.startRoute ?: return
    // Signal readiness once the start route is known.
    LaunchedEffect(Unit) { onReady() }

    // Every callback in the graph captures this one controller, so all screens share a single back
    // stack.
    val nav = rememberNavController()

    // startRoute must name one of the routes declared below, such as "onboarding", "login" or
    // "patients". Otherwise the host has no start destination to show.
    NavHost(navController = nav, startDestination = startRoute) {
        composable("onboarding") {
            // Inclusive popUpTo drops onboarding from the stack, so Back from country selection
            // cannot return to it.
            OnboardingScreen { nav.navigate("country_select") { popUpTo("onboarding") { inclusive = true } } }
        }
        // Starting at onboarding, the stack goes from [onboarding] to [country_select] to [login],
        // so login ends up alone on the stack.
        composable("country_select") {
            CountrySelectScreen(onConfirmed = { nav.navigate("login") { popUpTo("country_select") { inclusive = true } } })
        }
        composable("login") {
            LoginScreen(onLoggedIn = {
                // popUpTo(0) with inclusive clears the whole back stack, so patients becomes the
                // root and Back exits instead of reopening login or onboarding.
                nav.navigate("patients") { popUpTo(0) { inclusive = true } }
            })
        }
        // Once login has cleared the stack, patients is the root. Detail, add and account screens
        // are pushed on top of it.
        composable("patients") {
            PatientsScreen(
                onPatientClick = { nav.navigate(Routes.patientDetail(it)) },
                onMyClick = { nav.navigate("account") },
                onAddPatient = { nav.navigate("add_patient") },
            )
        }
        // Opening the new patient replaces this form. For example, [patients, add_patient] becomes
        // [patients, patient/42], so Back from the detail screen returns to the list and not to
        // the filled-in form.
        composable("add_patient") {
            AddPatientScreen(
                onBack = { nav.popBackStack() },
                onOpenPatient = { id ->
                    nav.navigate(Routes.patientDetail(id)) { popUpTo("add_patient") { inclusive = true } }
                },
            )
        }
        // patientId is declared as a string, so the id is passed on as the raw text of the path
        // segment.
        composable(
            "patient/{patientId}",
            arguments = listOf(navArgument("patientId") { type = NavType.StringType }),
        ) {
            PatientDetailScreen(
                onBack = { nav.popBackStack() },
                onOpenAlbum = { nav.navigate(Routes.album(it)) },
                onEdit = { nav.navigate(Routes.editPatient(it)) },
            )
        }
        // The edit route shares the patientId argument name with the detail route. Only the
        // trailing "edit" segment tells the two apart.
        composable(
            "patient/{patientId}/edit",
            arguments = listOf(navArgument("patientId") { type = NavType.StringType }),
        ) {
            // Saving and cancelling both pop the stack and return to the detail screen that opened
            // the editor.
            EditPatientScreen(onBack = { nav.popBackStack() }, onSaved = { nav.popBackStack() })
        }
        composable(
            "album/{albumId}",
            arguments = listOf(navArgument("albumId") { type = NavType.StringType }),
        ) {
            // The camera callback forwards three values in order, and Routes.camera turns them
            // into path segments.
            AlbumScreen(
                onBack = { nav.popBackStack() },
                onOpenCamera = { albumId, location, category -> nav.navigate(Routes.camera(albumId, location, category)) },
                onOpenAiStudio = { nav.navigate(Routes.aiStudio(it)) },
            )
        }
        // The segment order here must match the strings built by Routes.camera, or the navigate
        // call finds no destination.
        composable(
            "camera/{albumId}/{location}/{category}",
            arguments = listOf(
                navArgument("albumId") { type = NavType.StringType },
                navArgument("location") { type = NavType.StringType },
                navArgument("category") { type = NavType.StringType },
            ),
        ) {
            CameraScreen(onBack = { nav.popBackStack() })
        }
        // AI studio is keyed by the album id, which is the same value the album screen passes to
        // Routes.aiStudio.
        composable(
            "ai_studio/{albumId}",
            arguments = listOf(navArgument("albumId") { type = NavType.StringType }),
        ) {
            AiStudioScreen(
                onBack = { nav.popBackStack() },
                onOpenActivity = { nav.navigate("activity") },
            )
        }
        // Activity is reachable from both AI studio and account. Popping it returns to whichever
        // of those screens pushed it.
        composable("activity") {
            ActivityScreen(onBack = { nav.popBackStack() })
        }
        composable("account") {
            // Signing out uses the same full clear as login, so the stack becomes [login] and Back
            // cannot reach account or patient data.
            AccountScreen(
                onBack = { nav.popBackStack() },
                onSignedOut = { nav.navigate("login") { popUpTo(0) { inclusive = true } } },
                onOpenDevices = { nav.navigate("settings/devices") },
                onOpenInformation = { nav.navigate("settings/info") },
                onOpenRecycle = { nav.navigate("settings/recycle") },
                onOpenSupport = { nav.navigate("settings/support") },
                onOpenChangePassword = { nav.navigate("settings/password") },
                onOpenPlans = { nav.navigate("settings/plans") },
                onOpenActivity = { nav.navigate("activity") },
            )
        }
        // Each settings screen is pushed from account and returns to it with a single pop.
        composable("settings/devices") { DevicesScreen(onBack = { nav.popBackStack() }) }
        composable("settings/info") { InformationScreen(onBack = { nav.popBackStack() }) }
        composable("settings/recycle") { RecycleScreen(onBack = { nav.popBackStack() }) }
        composable("settings/support") { SupportScreen(onBack = { nav.popBackStack() }) }
        composable("settings/password") { ChangePasswordScreen(onBack = { nav.popBackStack() }) }
        composable("settings/plans") { PlansScreen(onBack = { nav.popBackStack() }) }
    }
}
