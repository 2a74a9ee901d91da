package app.push

import com.soltazo.educational.data.remote.BootstrapDto

/** Fetches the bootstrap through the repository's cache under the "bootstrap" key. */
suspend fun fetchBootstrap(repository: CachedRepository): Cached<BootstrapDto> =
    repository.cachedFetch("bootstrap", BootstrapDto.serializer()) {
        // The lambda's argument comes from cachedFetch and is passed to fetchBootstrapWithFallback unchanged.
        fetchBootstrapWithFallback(it)
    }
