/*
 * Serves a fixed 100,003-byte array from a local HttpServer and checks that DownloadService and
 * FileDownloader rebuild it byte for byte. A "bytes=from-to" request gets status 206 with exactly
 * that slice, and the served bytes are counted. A request without Range gets status 200 and the
 * full length but no body bytes. As a result, bytesServed counts only ranged data, which lets the
 * resume test show that only the missing bytes were fetched.
 */
package com.cs.csgamesdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cs.csgamesdk.download.dao.FileService;
import com.cs.csgamesdk.download.service.DownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The "more games" download: range threads fill the file, a stopped download resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    /**
     * The odd length does not split evenly into three blocks; the byte pattern varies, so bytes
     * written at a wrong offset mostly fail the compare.
     */
    private static final byte[] APK = new byte[100_003];

    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 + 7);
        }
    }

    private HttpServer server;
    private String url;
    private final AtomicInteger bytesServed = new AtomicInteger();
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 makes the server bind a free port on loopback, which is read back into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = 0, to = APK.length - 1;
                if (range != null) {
                    // Expects both ends of the range: "bytes=0-33334" gives from 0 and to 33334,
                    // so 33,335 bytes.
                    String[] r = range.substring("bytes=".length()).split("-");
                    from = Integer.parseInt(r[0]);
                    to = Integer.parseInt(r[1]);
                }
                ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
                if (range != null) {
                    ex.getResponseBody().write(APK, from, to - from + 1);
                    bytesServed.addAndGet(to - from + 1);
                }
                ex.close();
            }
        });
        // Four worker threads let parallel range requests be served at the same time.
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        // The last path segment, game.apk, becomes the saved file's name, as both tests check.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/games/game.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadService_fillsTheFile_andReportsTheEnd() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Holds the latest reported file size and downloaded size.
        final int[] last = new int[2];
        service.download(url, new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int fileSize, int downloadSize) {
                // Progress must arrive on the main thread, which is why the wait loop below keeps
                // idling the main looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                last[0] = fileSize;
                last[1] = downloadSize;
            }
        }, null);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s until a non-zero size is fully downloaded, delivering posted
        // progress every 20 ms.
        while ((last[0] == 0 || last[0] != last[1]) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertArrayEquals(new int[]{APK.length, APK.length}, last);
        FileService records = new FileService(context);
        assertEquals(FileService.STATE_FINISHED, records.getDownLoadState(url));
        assertArrayEquals(new int[]{APK.length, APK.length}, records.getDownloadLength(url));
        assertTrue(records.getSavePath(url).endsWith("CSSDK2.0/game.apk"));
        assertArrayEquals(APK, Files.readAllBytes(new File(records.getSavePath(url)).toPath()));
        // Together with the byte compare, this shows each byte was fetched exactly once across the
        // range threads.
        assertEquals(APK.length, bytesServed.get());
    }

    @Test
    public void aStoppedDownload_resumesWhereEachThreadStopped() throws Exception {
        File dir = context.getFilesDir();
        File part = new File(dir, "game.apk");
        // Each of three threads gets a ceil-sized block: (100003+2)/3 = 33335. That gives 0–33334,
        // 33335–66669, and a last block of 33,333 bytes.
        int block = (APK.length + 2) / 3;
        // Bytes each thread already has: the first thread is complete, the second has 500, and the
        // third has none.
        int[] done = {block, 500, 0};
        RandomAccessFile raf = new RandomAccessFile(part, "rw");
        // The partial file is pre-sized to the full length, and the done bytes are written at
        // their own offsets.
        raf.setLength(APK.length);
        raf.write(APK, 0, block);
        raf.seek(block);
        raf.write(APK, block, 500);
        raf.close();
        // Stores the per-thread progress as paused, which the new downloader reads to resume.
        new FileService(context).update(url, done, FileService.STATE_PAUSED);

        int total = new FileDownloader(context, url, dir, 3).download(null);

        assertEquals(APK.length, total);
        // Only the missing bytes are requested again: 100003 − 33335 − 500 = 66168.
        assertEquals(APK.length - block - 500, bytesServed.get());
        assertArrayEquals(APK, Files.readAllBytes(part.toPath()));
        assertEquals(FileService.STATE_FINISHED, new FileService(context).getDownLoadState(url));
    }
}
