package app.content

/**
 * How a file is shown: PDF in the viewer, VIDEO and AUDIO in the player (ordinals 0, 2, 3 are
 * what FileOpenAction routes by), the rest in another app.
 */
enum class FileCategory { PDF, IMAGE, VIDEO, AUDIO, SLIDES, DOCUMENT, OTHER }
