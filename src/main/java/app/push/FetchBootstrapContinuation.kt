/*
 * Obtains bootstrap data, preferring the bootstrap endpoint. If that endpoint answers 404 or 501,
 * it falls back to the legacy batches endpoint, whose response is reshaped into the same
 * BootstrapDto with source "legacy".
 */
package app.push

import app.content.AudienceTopics.BATCH_IDS
import com.soltazo.educational.data.remote.BatchDto
import com.soltazo.educational.data.remote.BootstrapDto
import com.soltazo.educational.data.remote.LegacyBatchesDto
import retrofit2.HttpException

suspend fun fetchBootstrapWithFallback(service: CachedRepository): BootstrapDto {
    val api = service.api

    try {
        val bootstrap = api.bootstrap()
        // A successful response is kept only if it has at least one batch. It is returned as a
        // copy tagged with source "mobile".
        if (bootstrap.success && bootstrap.batches.isNotEmpty()) {
            return BootstrapDto(
                success = bootstrap.success,
                apiVersion = bootstrap.apiVersion,
                batches = bootstrap.batches,
                semesters = bootstrap.semesters,
                source = "mobile"
            )
        }
        // This throws IllegalArgumentException, not HttpException, so it propagates to the caller
        // instead of triggering the legacy fallback.
        require(false) { "invalid bootstrap response" }
    } catch (error: HttpException) {
        // Only fall back to the legacy endpoint when the bootstrap endpoint is missing.
        if (error.code() != 404 && error.code() != 501) throw error
    }

    val legacy = api.legacyBatches()

    return legacyBootstrap(legacy)
}

/** Two digits standing alone (group 2), e.g. the 43 of "batch-43" or "الدفعة 43". */
private val twoDigitPattern = Regex("(^|\\D)(\\d{2})(?!\\d)")

private fun legacyBootstrap(dto: LegacyBatchesDto): BootstrapDto {
    require(dto.success) { "invalid batches response" }
    // A batch number comes from the explicit number first, then from the id, then from the name.
    // For example, id "batch-43" yields 43. Id "batch-143" yields nothing, because a third
    // adjacent digit blocks the match, so the name is tried next.
    val batches = dto.batches.mapNotNull { batch ->
        val number = batch.number
            ?: twoDigitPattern.find(batch.id)?.groupValues?.get(2)?.toIntOrNull()
            ?: twoDigitPattern.find(batch.name)?.groupValues?.get(2)?.toIntOrNull()
            ?: return@mapNotNull null
        // Batches whose number is not in BATCH_IDS are discarded.
        if (!BATCH_IDS.contains(number)) return@mapNotNull null

        // A blank id becomes "batch-" plus the number. The semester is the first entry that is
        // non-blank after trimming, or null.
        BatchDto(
            number = number,
            id = batch.id.ifBlank { "batch-$number" },
            name = batch.name,
            semester = batch.semesters.firstNotNullOfOrNull { semester ->
                semester.trim().takeIf { it.isNotEmpty() }
            },
        )
    }.distinctBy { it.id }

    return BootstrapDto(
        success = true,
        apiVersion = 0,
        batches = batches,
        semesters = emptyList(),
        source = "legacy"
    )
}
