/*
 * Binds each domain repository interface to either its Remote* or its Mock* implementation, all in
 * one place. Every provider method receives both implementations as lazy Providers. pick calls
 * get() on only the chosen one, so the other side is never constructed. BuildConfig.USE_MOCK_DATA
 * is fixed per build, so one build always hands out the same side for every repository.
 */
package com.solvenex.app.di

import com.solvenex.app.BuildConfig
import com.solvenex.app.data.repository.MockAiStudioRepository
import com.solvenex.app.data.repository.MockAlbumRepository
import com.solvenex.app.data.repository.MockAuthRepository
import com.solvenex.app.data.repository.MockCatalogRepository
import com.solvenex.app.data.repository.MockPatientRepository
import com.solvenex.app.data.repository.MockProfileRepository
import com.solvenex.app.data.repository.RemoteAiStudioRepository
import com.solvenex.app.data.repository.RemoteAlbumRepository
import com.solvenex.app.data.repository.RemoteAuthRepository
import com.solvenex.app.data.repository.RemoteCatalogRepository
import com.solvenex.app.data.repository.RemotePatientRepository
import com.solvenex.app.data.repository.RemoteProfileRepository
import com.solvenex.app.domain.repository.AiStudioRepository
import com.solvenex.app.domain.repository.AlbumRepository
import com.solvenex.app.domain.repository.AuthRepository
import com.solvenex.app.domain.repository.CatalogRepository
import com.solvenex.app.domain.repository.PatientRepository
import com.solvenex.app.domain.repository.ProfileRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

/** Hands out the Mock* repositories when BuildConfig.USE_MOCK_DATA is true, else the Remote* ones. */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    /**
     * The providers are typed with out T, so Provider<RemoteAuthRepository> and
     * Provider<MockAuthRepository> both fit when T is AuthRepository.
     */
    private fun <T> pick(remote: Provider<out T>, mock: Provider<out T>): T =
        if (BuildConfig.USE_MOCK_DATA) mock.get() else remote.get()

    @Provides
    fun provideAuthRepository(remote: Provider<RemoteAuthRepository>, mock: Provider<MockAuthRepository>): AuthRepository =
        pick(remote, mock)

    @Provides
    fun providePatientRepository(remote: Provider<RemotePatientRepository>, mock: Provider<MockPatientRepository>): PatientRepository =
        pick(remote, mock)

    @Provides
    fun provideAlbumRepository(remote: Provider<RemoteAlbumRepository>, mock: Provider<MockAlbumRepository>): AlbumRepository =
        pick(remote, mock)

    @Provides
    fun provideAiStudioRepository(remote: Provider<RemoteAiStudioRepository>, mock: Provider<MockAiStudioRepository>): AiStudioRepository =
        pick(remote, mock)

    @Provides
    fun provideProfileRepository(remote: Provider<RemoteProfileRepository>, mock: Provider<MockProfileRepository>): ProfileRepository =
        pick(remote, mock)

    @Provides
    fun provideCatalogRepository(remote: Provider<RemoteCatalogRepository>, mock: Provider<MockCatalogRepository>): CatalogRepository =
        pick(remote, mock)
}
