package app.courses.ui

import app.push.CacheConfig

/** Estado combinado: cursos, contexto y flags de carga. */
data class CoursesUiState(
    val loading: Boolean,
    val refreshing: Boolean,
    val error: Boolean,
    val fromCache: Boolean,
    val context: CacheConfig,
    val courses: List<*>,
)
