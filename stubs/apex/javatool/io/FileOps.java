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
     * Creates the folders above path, not path itself.
     */
    public static void createDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null)
            parent.mkdirs();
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
