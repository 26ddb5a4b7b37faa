/*
 * Builds and starts java -jar command lines that run a JAR on the same Java runtime as the current
 * process. Subclasses reuse getProcessBuilder to set their own stream handling, while
 * getRunningProcess starts a child with both outputs discarded.
 */
package launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class JarStarter {
    
    private final String javaHome = System.getProperty("java.home");
    private final String javaBin;
    
    /**
     * The Boolean is unboxed, so null throws NullPointerException; true selects javaw only when
     * os.name contains "win", as "Windows 10" does, giving home/bin/javaw.
     */
    public JarStarter(Boolean consoleless) {
        String javaCmd = "java";
        if (consoleless && System.getProperty("os.name").toLowerCase().contains("win")) {
            javaCmd = "javaw";
        }
        javaBin = javaHome + File.separator + "bin" + File.separator + javaCmd;
    }
    
    
    /**
     * Result order is binary, -jar, JAR path, then the non-null arguments: ("app.jar", "test",
     * null) gives [.../bin/java, -jar, app.jar, test], and a null array adds none. The list is
     * also printed to standard output.
     */
    private String[] createCommand(String jarToExec, String... arguments) {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(getJavaBin());
        cmd.add("-jar");
        cmd.add(jarToExec);
        if (arguments != null) {
            for (String arg : arguments) {
                if (arg != null) {
                    cmd.add(arg);
                }
            }
        }
        System.out.println(cmd.toString());
        return cmd.toArray(new String[]{});
    }
    
    
    protected ProcessBuilder getProcessBuilder(String jarToExec, String... arguments) {
        return new ProcessBuilder(createCommand(jarToExec, arguments));
    }

    /**
     * Starts the process with its output and error output discarded, so it never blocks on a full
     * pipe, and returns without waiting.
     */
    public Process getRunningProcess(String jarToExec, String... arguments) throws IOException {
        ProcessBuilder builder = getProcessBuilder(jarToExec, arguments)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
        return builder.start();
    }
    
    /**
     * Same as getRunningProcess; returns without waiting.
     */
    public Process getSeparaterProcess(String jarToExec, String... arguments) throws IOException {
        return getRunningProcess(jarToExec, arguments);
    }

    public String getJavaHome() {
        return javaHome;
    }

    public String getJavaBin() {
        return javaBin;
    }
    
}
