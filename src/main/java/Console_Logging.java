import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Leitet die Konsolenausgabe (System.out und System.err) des Programms in die Log-Datei
 * ./Config/Console.log um; neue Ausgaben werden angehängt.
 */
public class Console_Logging
{
  public Console_Logging()
  {
    try
    {
      // Append mode keeps earlier runs; autoflush writes each println to the file immediately.
      PrintStream logDatei = new PrintStream(new FileOutputStream("./Config/Console.log", true), true, StandardCharsets.UTF_8);
      System.setOut(logDatei);
      System.setErr(logDatei);
    }
    catch (FileNotFoundException e)
    {
      // On failure both streams stay on the console.
      e.printStackTrace();
    }
  }
}
