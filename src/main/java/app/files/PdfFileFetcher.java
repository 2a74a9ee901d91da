/*
 * Produces a local copy of a PDF for preview in a pdf-preview folder under the app cache, and
 * reports progress and failures through the view model's state flow. fetch returns an existing
 * non-empty copy at once. Otherwise it downloads the source URL with the view model's OkHttp
 * client into a .part file, renames that file into place and trims the folder to the KEPT_FILES
 * newest PDFs. Every null return comes with a state update: error for a URL outside /files/view/
 * or a failed download, offline when there is no internet capability.
 */
package app.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.soltazo.educational.core.ServerConfig;

public final class PdfFileFetcher {
    public final PdfViewModel request;

    public PdfFileFetcher(PdfViewModel pdfViewModel) {
        this.request = pdfViewModel;
    }

    /** Runs on an IO thread (PdfViewModel calls it inside withContext(Dispatchers.IO)). */
    public final File fetch() {
        PdfViewModel request = this.request;
        File dir = new File(request.context.getCacheDir(), "pdf-preview");
        dir.mkdirs();
        String fileId = request.documentId;
        // The document id names both the final .pdf and the temporary .part file, so each id maps
        // to a single cache entry.
        File target = new File(dir, fileId + ".pdf");
        // A zero-length file is treated as absent and is downloaded again.
        if (target.exists() && target.length() > 0L) {
            // Reuse the cached copy and mark it as recently used
            target.setLastModified(System.currentTimeMillis());
            // Refreshing the timestamp matters for the trim below, which keeps files by
            // lastModified, so a reused file counts as newest.
            return target;
        }
        String url = request.source;
        // Only URLs starting with /files/view/ are fetched; false means the match is
        // case-sensitive.
        boolean isViewUrl = StringsKt.startsWith(url, "/files/view/", false);
        MutableStateFlow<PdfUiState> state = request._state;
        if (!isViewUrl) {
            PdfUiState current = state.getValue();
            // Stops loading and sets error, keeping offline and fetchPercent as they were.
            PdfUiState failed = copy(current, false, true, current.getOffline(), current.getFetchPercent());
            state.setValue(failed);
            return null;
        }
        if (!request.connectivity.hasInternetCapability()) {
            PdfUiState current = state.getValue();
            // Flags offline rather than error; the error flag keeps its previous value.
            PdfUiState offline = copy(current, false, current.getError(), true, current.getFetchPercent());
            state.setValue(offline);
            return null;
        }
        // The download goes to a separate .part file, so an interrupted transfer never sits under
        // the .pdf name that the cache check at the top accepts.
        File part = new File(dir, fileId + ".part");
        try {
            // Relative view URLs are resolved against the server's base URL
            HttpUrl resolved = HttpUrl.get(ServerConfig.INSTANCE.getBaseUrl()).resolve(url);
            if (resolved == null) {
                throw new IOException("bad url");
            }
            OkHttpClient client = request.httpClient;
            Request httpRequest = new Request.Builder().url(resolved).get().build();
            Response response = client.newCall(httpRequest).execute();
            Throwable responseFailure = null;
            try {
                // Non-2xx codes become an IOException, which the generic catch below turns into
                // the error state.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body");
                }
                long contentLength = body.contentLength();
                InputStream input = body.byteStream();
                Throwable inputFailure = null;
                try {
                    FileOutputStream output = new FileOutputStream(part);
                    Throwable outputFailure = null;
                    try {
                        byte[] buffer = new byte[65536];
                        // -2 differs from every value progress can take (-1 or 0 to 100), so the
                        // first chunk always publishes a state.
                        int lastProgress = -2;
                        long written = 0L;
                        while (true) {
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                            written += (long) read;
                            int progress;
                            if (contentLength > 0L) {
                                // For example, 32768 of 131072 bytes gives 100*32768/131072 = 25.
                                // The product is computed in long, and coerceIn keeps the result
                                // within 0 to 100 if more bytes arrive than announced.
                                progress = RangesKt.coerceIn((int) (100 * written / contentLength), 0, 100);
                            } else {
                                // Unknown length: indeterminate progress
                                progress = -1;
                            }
                            // State is written only when the whole percentage changes, not once
                            // per 64 KiB chunk.
                            if (progress != lastProgress) {
                                PdfUiState current = state.getValue();
                                PdfUiState updated = copy(current, current.getLoading(), current.getError(), current.getOffline(), progress);
                                state.setValue(updated);
                                lastProgress = progress;
                            }
                        }
                    } catch (Throwable t) {
                        outputFailure = t;
                        throw t;
                    } finally {
                        // The nested closeFinally calls close output, then input, then response,
                        // keeping the first failure as the primary exception.
                        CloseableKt.closeFinally(output, outputFailure);
                    }
                } catch (Throwable t) {
                    inputFailure = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(input, inputFailure);
                }
            } catch (Throwable t) {
                responseFailure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(response, responseFailure);
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // reach the cleanup path.
            if (!part.renameTo(target)) {
                throw new IOException("could not save");
            }
            File[] files = dir.listFiles(new PdfFileFilter());
            if (files != null) {
                // Files are sorted newest first, the first KEPT_FILES are skipped and the rest are
                // deleted. For example, 7 PDFs leave the 5 newest, including the one just saved;
                // delete results are ignored.
                Iterator iterator = CollectionsKt.drop(ArraysKt.sortedWith(files, new LastModifiedDescComparator()), KEPT_FILES).iterator();
                while (iterator.hasNext()) {
                    ((File) iterator.next()).delete();
                }
            }
            return target;
        } catch (CancellationException e) {
            part.delete();
            throw e;
        } catch (Exception ignored) {
            // Any other failure is reported as an error state below
        }
        // Reached only after an Exception was caught; it removes the partial file and sets error
        // with fetchPercent cleared to null.
        part.delete();
        PdfUiState current = state.getValue();
        PdfUiState failed = copy(current, false, true, current.getOffline(), null);
        state.setValue(failed);
        return null;
    }

    /** How many PDFs the preview cache keeps, newest first: the one just saved is among them. */
    public static final int KEPT_FILES = 5;

    /**
     * Rebuilds the state with new loading, error, offline and fetchPercent values, carrying title,
     * page ratios, start page and bookmarks over unchanged.
     */
    private static PdfUiState copy(PdfUiState state, boolean loading, boolean error, boolean offline, Integer fetchPercent) {
        return state.copy(loading, error, offline, fetchPercent, state.getTitle(), state.getPageRatios(), state.getStartPage(), state.getBookmarks());
    }
}
