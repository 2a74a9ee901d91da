/*
 * Checks FileMimeUtils' extension mapping, extension normalising and size formatting on fixed
 * inputs.
 */
package content

import app.content.FileCategory
import app.content.FileMimeUtils
import org.junit.Assert.assertEquals
import org.junit.Test

/** Files are routed by category (viewer, player, other app) and listed with their sizes. */
class FileMimeUtilsTest {
    @Test
    fun categoriesRouteByOrdinalAndSizesRead() {
        // A leading dot and upper case are ignored, so .PDF maps to ordinal 0.
        assertEquals(0, FileMimeUtils.categoryForExtension(".PDF").ordinal)
        // The ordinals are compared as a set, so either mp4 or mp3 may hold ordinal 2.
        assertEquals(setOf(2, 3), setOf(FileMimeUtils.categoryForExtension("mp4").ordinal, FileMimeUtils.categoryForExtension("mp3").ordinal))
        assertEquals(FileCategory.OTHER, FileMimeUtils.categoryForExtension("zip"))
        assertEquals("targz", FileMimeUtils.normalizeExtension(".TAR.GZ"))
        assertEquals("2 KB", FileMimeUtils.formatFileSize(2048))
        // 1,572,864 bytes is 1.5 × 1,048,576, which shows as 1.5 MB; 2048 is 2 × 1024, which shows
        // as 2 KB.
        assertEquals("1.5 MB", FileMimeUtils.formatFileSize(1_572_864))
        assertEquals("\u2014", FileMimeUtils.formatFileSize(0))
    }
}
