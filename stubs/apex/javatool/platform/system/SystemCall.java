package apex.javatool.platform.system;

import java.io.IOException;

/**
 * Stand-in for the apex.javatool library: runs an outside program.
 */
public class SystemCall {
    /**
     * Splits the command at spaces, passes the program's output through and waits for its end.
     */
    public static void execute(String command) {
        try {
            new ProcessBuilder(command.split(" ")).inheritIO().start().waitFor();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
