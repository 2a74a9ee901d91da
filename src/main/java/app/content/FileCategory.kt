package app.content

/**
 * How a file is shown: PDF in the viewer, VIDEO and AUDIO in the player, the rest in another app.
 */
enum class FileCategory { PDF, IMAGE, VIDEO, AUDIO, SLIDES, DOCUMENT, OTHER }
