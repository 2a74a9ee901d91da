package app.push

import com.soltazo.educational.data.remote.SummariesDto

/** Same, for the course summaries under the "summaries" key. */
suspend fun fetchSummaries(repository: CachedRepository): Cached<SummariesDto> =
    repository.cachedFetch("summaries", SummariesDto.serializer()) {
        // The lambda's argument comes from cachedFetch; its api serves courseSummaries.
        it.api.courseSummaries()
    }
