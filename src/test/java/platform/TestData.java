package platform;

import apex.javatool.platform.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Test data: a hand-made data set and the program's printed output.
 */
public class TestData {
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Network A is the square a-b-c-d-a; network B holds a, b, c and e (ids 0..3 in both) with the
     * links a-b, b-c, a-c and c-e. The truth is written to alignment.csv when it is not null.
     */
    public static DataSet square(Path dir, String name, String truth) throws Exception {
        Files.writeString(dir.resolve("networkA.gw"), "LEDA.GRAPH\nstring\nshort\n4\n|{d}|\n|{c}|\n|{b}|\n|{a}|\n"
                + "4\n1 2 0 |{}|\n2 3 0 |{}|\n3 4 0 |{}|\n4 1 0 |{}|\n");
        Files.writeString(dir.resolve("networkB.gw"), "LEDA.GRAPH\nstring\nshort\n-2\n4\n|{a}|\n|{b}|\n|{c}|\n|{e}|\n"
                + "4\n1 2 0 |{}|\n2 3 0 |{}|\n1 3 0 |{}|\n3 4 0 |{}|\n");
        if (truth != null)
            Files.writeString(dir.resolve("alignment.csv"), truth);
        Config.setValue(name, dir + "/");
        return DataSet.fetch(name);
    }

    /**
     * What the action prints on standard output and standard error.
     */
    public static String output(Action action) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }
}
