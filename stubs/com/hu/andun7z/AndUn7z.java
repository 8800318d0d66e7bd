// Stand-in for the native 7-zip extractor (com.hu.andun7z.AndUn7z), done with commons-compress and xz.
package com.hu.andun7z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public final class AndUn7z {

    /**
     * Extracts archive into outDir; 0 when done, -1 when the archive can't be read or written out.
     */
    public static int a(String archive, String outDir, boolean flag) {
        File root = new File(outDir);
        try (SevenZFile sevenZ = new SevenZFile(new File(archive))) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZ.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = sevenZ.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
