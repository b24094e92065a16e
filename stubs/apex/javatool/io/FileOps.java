package apex.javatool.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the apex.javatool library: the file operations the project calls.
 */
public class FileOps {
    /**
     * Throws UncheckedIOException when the file can't be read.
     */
    public static List<String> LoadFilebyLine(String path) {
        try {
            return Files.readAllLines(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates the folders of path up to its last '/': all of "a/b/", or "a/" of "a/b.txt".
     */
    public static void createDir(String path) {
        int end = path.lastIndexOf('/');
        if (end > 0)
            new File(path.substring(0, end)).mkdirs();
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }

    /**
     * Renames a file or a folder.
     */
    public static void move(String from, String to) {
        try {
            Files.move(Paths.get(from), Paths.get(to));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
