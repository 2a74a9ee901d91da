/*
 * Orders File objects by lastModified, latest first, by comparing the second argument's time
 * against the first's.
 */
package app.files;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class LastModifiedDescComparator implements Comparator {
    // Newest files first
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((File) obj2).lastModified(), ((File) obj).lastModified());
    }
}
