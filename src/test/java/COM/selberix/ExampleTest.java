/*
 * Launches the Example program in its own JVM against the shared server, then checks its exit code
 * and the lines it prints.
 */
package COM.selberix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.junit.Test;

public class ExampleTest extends StandInCase {

    @Test
    public void theExampleRunsAgainstTheStandIn() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Naming a .java file makes the java launcher run it from source, and the server address
        // goes in as its only argument.
        Process p = new ProcessBuilder(java, "-cp", "target/classes", "Example.java", url(server))
            .redirectErrorStream(true).start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            // Draining the merged output before waitFor keeps a full pipe from blocking the child.
            in.transferTo(bytes);
        }
        String out = bytes.toString();
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("Greet answers: Hello Ada Lovelace"));
        assertTrue(out, out.contains("The list holds 1 person(s)"));
        assertTrue(out, out.contains("ByName: id "));
        assertTrue(out, out.contains("SQL: Ada Lovelace, age 36"));
        assertTrue(out, out.contains("Closed"));
    }
}
