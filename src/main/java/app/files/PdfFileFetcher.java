package app.files;

import D6.U_2;

import Y5.d0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

/**
 * Returns the cached or downloaded PDF. On any other outcome it returns null after writing a
 * failed or offline state.
 */
public final class PdfFileFetcher extends C5.i_2 implements K5.e_2 {
    public final PdfViewModel request;

    public PdfFileFetcher(PdfViewModel pdfViewModel, A5.d_2 continuation) {
        super(2, continuation);
        this.request = pdfViewModel;
    }

    @Override
    public final Object m(Object obj) {
        w5.a_2.e(obj);
        PdfViewModel request = this.request;
        File dir = new File(request.context.getCacheDir(), "pdf-preview");
        dir.mkdirs();
        String fileId = request.fileId;
        File target = new File(dir, fileId + ".pdf");
        // A zero-length file counts as missing and is downloaded again.
        if (target.exists() && target.length() > 0L) {
            // Reuse the cached copy and mark it as recently used
            target.setLastModified(System.currentTimeMillis());
            return target;
        }
        String url = request.url;
        boolean isViewUrl = S5.y_2.R(url, "/files/view/");
        d0_2 state = request.state;
        // If the URL fails the "/files/view/" check, the state is marked failed and no request is
        // made.
        if (!isViewUrl) {
            PdfPreviewState failed = PdfPreviewState.copy((PdfPreviewState) state.getValue(), true, false, null, null, 252);
            state.m(null, failed);
            return null;
        }
        // Being offline sets the second flag rather than the failure flag, so the two cases can be
        // shown differently.
        if (!request.network.isAvailable()) {
            PdfPreviewState offline = PdfPreviewState.copy((PdfPreviewState) state.getValue(), false, true, null, null, 250);
            state.m(null, offline);
            return null;
        }
        // Bytes go to a .part file that is renamed at the end. This keeps a partial download from
        // ever sitting under the .pdf name that the cache check trusts.
        File part = new File(dir, fileId + ".part");
        try {
            // Relative view URLs are resolved against the server's base URL
            o6.n_2 urlBuilder = new o6.n_2();
            urlBuilder.c(null, "https://app.example/");
            o6.o_2 resolved = urlBuilder.a().h(url);
            if (resolved == null) {
                throw new IOException("bad url");
            }
            o6.u_2 client = request.httpClient;
            U_2 requestBuilder = new U_2();
            requestBuilder.m = resolved;
            requestBuilder.C("GET", null);
            D0.b_2 httpRequest = requestBuilder.o();
            o6.z_2 response = new s6.h(client, httpRequest).e();
            Throwable responseFailure = null;
            try {
                if (!response.b()) {
                    throw new IOException("HTTP " + response.m);
                }
                o6.B_2 body = response.p;
                if (body == null) {
                    throw new IOException("empty body");
                }
                long contentLength = body.a();
                InputStream input = body.d().I();
                Throwable inputFailure = null;
                try {
                    FileOutputStream output = new FileOutputStream(part);
                    Throwable outputFailure = null;
                    try {
                        byte[] buffer = new byte[65536];
                        // Starting at -2 means the first value always gets published, including -1
                        // for unknown length.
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
                                // 100 * written is computed in long to avoid int overflow.
                                // Example: 300,000 of 1,200,000 bytes gives 25.
                                progress = s0.c_2.p((int) (100 * written / contentLength), 0, 100);
                            } else {
                                // Unknown length: indeterminate progress
                                progress = -1;
                            }
                            // State changes only when the percentage changes, not on every 64 KB
                            // read.
                            if (progress != lastProgress) {
                                PdfPreviewState updated = PdfPreviewState.copy((PdfPreviewState) state.getValue(), false, false, new Integer(progress), null, 247);
                                state.m(null, updated);
                                lastProgress = progress;
                            }
                        }
                    } catch (Throwable t) {
                        outputFailure = t;
                        throw t;
                    } finally {
                        A3.b_2.k(output, outputFailure);
                    }
                } catch (Throwable t) {
                    inputFailure = t;
                    throw t;
                } finally {
                    A3.b_2.k(input, inputFailure);
                }
            } catch (Throwable t) {
                responseFailure = t;
                throw t;
            } finally {
                A3.b_2.k(response, responseFailure);
            }
            // If the rename fails, the part file is deleted and an error state is set below.
            if (!part.renameTo(target)) {
                throw new IOException("could not save");
            }
            // The cache's .pdf files are sorted newest first, and every file the resulting
            // iterator yields is deleted. Touching reused files keeps them at the front of this
            // order.
            File[] files = dir.listFiles(new PdfFileFilter());
            if (files != null) {
                Iterator iterator = x5.l_2.z0(x5.k.X(files, new LastModifiedDescComparator())).iterator();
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
        // Reached only after a caught non-cancellation exception.
        part.delete();
        PdfPreviewState failed = PdfPreviewState.copy((PdfPreviewState) state.getValue(), true, false, null, null, 244);
        state.m(null, failed);
        return null;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        V5.w_2 scope = (V5.w_2) obj;
        // Each call creates a fresh instance bound to the same request before running the body.
        return ((PdfFileFetcher) j((A5.d_2) obj2, scope)).m(w5.A_2.a);
    }

    @Override
    public final A5.d_2 j(A5.d_2 continuation, Object obj) {
        return new PdfFileFetcher(this.request, continuation);
    }
}
