/*
 * Tests the updater that downloads a 7z data archive named in a config file, checks its MD5 and
 * unpacks it. Each test serves the archive from a local HttpServer on a free port, writes
 * camera_function_config.prop into the app's files directory with version, enable, link and
 * verification keys, and calls startDownload. The first test expects a matching archive to be
 * unpacked into function_data1 and loaded by ConfigManager. The second expects an archive whose
 * MD5 differs to be fetched again on a second start and never recorded as installed.
 */
package com.fennomex.camera.lite.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fennomex.camera.lite.store.d.Md5Utils;
import com.fennomex.camera.lite.util.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FunctionDataUpdaterTest {

    @Test
    public void configuredArchiveIsDownloadedCheckedAndUnpacked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File archive = new File(context.getCacheDir(), "served.7z");
        // Builds a 7z holding one entry, functions.json, that lists a single function of type 206;
        // the archive's own File is passed only as the source of the entry's metadata.
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = out.createArchiveEntry(new File(archive.getPath()), "functions.json");
            out.putArchiveEntry(entry);
            out.write("[{\"type\":206,\"badge\":1}]".getBytes("UTF-8"));
            out.closeArchiveEntry();
        }
        final byte[] bytes = Files.readAllBytes(archive.toPath());
        // Port 0 lets the system choose a free port, which is read back from getAddress() to build
        // the link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data.7z", exchange -> {
            // The declared length is the exact archive size, so the client receives the whole
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/data.7z";
        // an updated config copy, newer than the shipped asset
        try (FileOutputStream prop = new FileOutputStream(context.getFileStreamPath("camera_function_config.prop"))) {
            // verification holds the MD5 of the served archive, so the download passes the check.
            prop.write(("version=1\nenable=1\nlink=" + link + "\nverification=" + Md5Utils.getFileMd5(archive.getPath()) + "\n").getBytes("UTF-8"));
        }

        // Clearing functions first makes its becoming non-null the sign that the new data was
        // loaded.
        ConfigManager.getInstance().functions = null;
        FunctionDataUpdater.getInstance().startDownload();
        // Polls up to 200 times, 25 ms apart, for about five seconds, calling
        // ConfigManager.update() each round so that the check sees data unpacked in the meantime.
        for (int i = 0; i < 200 && ConfigManager.getInstance().functions == null; i++) {
            Thread.sleep(25);
            ConfigManager.update();
        }
        server.stop(0);

        // After success, the preferences name the unpack folder and the downloaded link, and the
        // loaded list starts with type 206 from the archive.
        assertEquals("function_data1", AppPreferences.getInstance().getString("download_res_unzip_folder"));
        assertEquals(206, ConfigManager.getInstance().functions.get(0).type);
        assertEquals(link, AppPreferences.getInstance().getString("last_download_success_link"));
    }

    @Test
    public void anArchiveWhoseMd5DiffersIsNotInstalledAndIsFetchedAgainOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger fetches = new AtomicInteger();
        server.createContext("/data.7z", exchange -> {
            fetches.incrementAndGet();
            // Every request gets the same four bytes, and their MD5 differs from the configured
            // verification value.
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("torn".getBytes("UTF-8"));
            }
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/data.7z";
        try (FileOutputStream prop = new FileOutputStream(context.getFileStreamPath("camera_function_config.prop"))) {
            prop.write(("version=1\nenable=1\nlink=" + link + "\nverification=0123456789abcdef0123456789abcdef\n").getBytes("UTF-8"));
        }

        // Two starts in a row, each waiting up to about five seconds for downloading_task_link to
        // be cleared, which marks the end of that attempt.
        for (int start = 0; start < 2; start++) {
            FunctionDataUpdater.getInstance().startDownload();
            for (int i = 0; i < 200 && !"".equals(AppPreferences.getInstance().getString("downloading_task_link")); i++) {
                Thread.sleep(25);
            }
        }
        server.stop(0);

        // A second fetch shows the rejected archive was not remembered as done; no success link is
        // stored and the unpack folder index stays 0.
        assertEquals(2, fetches.get());

        assertNull(AppPreferences.getInstance().getString("last_download_success_link"));
        assertEquals(0, AppPreferences.getInstance().getInt("download_res_unzip_folder_index"));
    }
}
